/*
 * Binds one answer and turns taps into listener calls. setMsg keeps the entity, fills the author,
 * time and avatar, builds the text with buildContent and draws the like state with showUp. onClick
 * checks login before anything else. A like tap then flips is_up and num_up on the stored entity
 * itself, redraws, and calls upClick with the operation chosen from the state before the flip; a
 * body tap calls itemClick. The long press skips the login check and always consumes the event.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.controller.LoginController;
import com.veldato.entity.PQuestionAnswerEntity;
import com.veldato.listener.QuestionItemAdapter;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

/**
 * An answer of the question page. A tap asks to answer its author (itemClick with the author's
 * uid, name, uid again, the question id and the answer id); a long press offers copy or delete
 * (onItemLongClick); the like button toggles the like at once and sends it (upClick with the
 * answer id and "1" to like, "3" to take the like back). Taps that need an account go to
 * noLogin() while logged out.
 */
public class QuestionDetailItem extends BaseItemView<PQuestionAnswerEntity>
        implements View.OnClickListener, View.OnLongClickListener {

    /** upClick's operation: like, and take the like back. */
    public static final String OP_UP = "1";
    public static final String OP_CANCEL_UP = "3";

    private final String TAG = "QuestionDetailItem";

    private PQuestionAnswerEntity answer;
    private View mainLayout;
    private ImageView headImg;
    private TextView nameText;
    private TextView timeText;
    private View upLayout;
    private ImageView upImg;
    private TextView upText;
    private TextView contentText;
    /**
     * Set from outside; while it is null every tap does nothing, and a long press is still
     * consumed.
     */
    private QuestionItemAdapter listener;

    public QuestionDetailItem(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.views_item_question_answer, this, true);
        mainLayout = findViewById(R.id.linear_main);
        mainLayout.setOnClickListener(this);
        mainLayout.setOnLongClickListener(this);
        headImg = (ImageView) findViewById(R.id.img_head);
        nameText = (TextView) findViewById(R.id.txt_name);
        timeText = (TextView) findViewById(R.id.txt_time);
        upLayout = findViewById(R.id.linear_up);
        upLayout.setOnClickListener(this);
        upImg = (ImageView) findViewById(R.id.img_up);
        upText = (TextView) findViewById(R.id.txt_up);
        contentText = (TextView) findViewById(R.id.txt_content);
    }

    public void setClickListener(QuestionItemAdapter listener) {
        this.listener = listener;
    }

    @Override
    public void setMsg(PQuestionAnswerEntity msg) {
        this.answer = msg;
        nameText.setText(msg.username != null ? msg.username : "");
        timeText.setText(msg.ctime != null ? msg.ctime : "");
        if (!TextUtils.isEmpty(msg.head_pic)) {
            PicListViewManager.getInstance().requestImg(headImg, msg.head_pic, TAG);
        } else {
            // A placeholder, so a view bound again does not keep an earlier author's picture.
            headImg.setImageResource(R.drawable.myinfo_useric_notlogin);
        }
        contentText.setText(buildContent(msg));
        showUp();
    }

    /** The answer, after "回复@name：" in the reply colour when it answers another answer. */
    private CharSequence buildContent(PQuestionAnswerEntity msg) {
        String content = msg.content != null ? msg.content : "";
        // A reply needs both a name and an id other than "0"; a reply name with reply_id "0" shows
        // the plain content.
        boolean isReply = !TextUtils.isEmpty(msg.reply_name) && !TextUtils.isEmpty(msg.reply_id) && !"0".equals(msg.reply_id);
        if (!isReply) {
            return content;
        }
        String prefix = getResources().getString(R.string.views_answer_reply_prefix, msg.reply_name);
        SpannableStringBuilder sb = new SpannableStringBuilder(prefix).append(content);
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qa_detail_replyColor)),
                0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    private void showUp() {
        upImg.setImageResource(answer.is_up ? R.drawable.zan_highlighted1 : R.drawable.zan_normal1);
        // A negative count shows as 0.
        upText.setText(String.valueOf(Math.max(0, answer.num_up)));
    }

    @Override
    public PQuestionAnswerEntity getMsg() {
        return answer;
    }

    @Override
    public void onClick(View v) {
        // Taps before setMsg, or before a listener is set, are ignored.
        if (answer == null || listener == null) {
            return;
        }
        if (!LoginController.getInstance().isLogin()) {
            listener.noLogin();
            return;
        }
        if (v == upLayout) {
            // The operation comes from the state before the flip, so an answer already liked sends
            // OP_CANCEL_UP.
            String op = answer.is_up ? OP_CANCEL_UP : OP_UP;
            answer.is_up = !answer.is_up;
            // Worked example: with num_up 4 and no like, a tap gives is_up true, count 5 and op
            // "1"; a second tap gives false, 4 and "3". A take-back on 0 stays at 0.
            answer.num_up = Math.max(0, answer.num_up + (answer.is_up ? 1 : -1));
            showUp();
            listener.upClick(answer.id, op);
        } else if (v == mainLayout) {
            // uid is passed twice, once as the tapped author and again as a separate argument.
            listener.itemClick(answer.uid, answer.username, answer.uid, answer.question_id, answer.id);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (answer != null && listener != null) {
            listener.onItemLongClick(answer);
        }
        // Returning true consumes the long press, so the click listener does not fire for it as
        // well.
        return true;
    }
}
