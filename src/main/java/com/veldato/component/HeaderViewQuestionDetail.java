/*
 * Shows the header of a question detail screen. It inflates a fixed layout, caches its child
 * views, fills them from a PQuestionBaseEntity in setData, and turns taps on the focus and share
 * areas into ShareActionListener calls. setData must run before the first focus tap, because
 * onClick reads and changes the held question. The focus state lives in isFocused and in
 * question.num_focus. onClick updates both, together with the icon and count text, before any
 * reply to the listener's request arrives.
 */
package com.veldato.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.async.AppContext;
import com.veldato.controller.LoginController;
import com.veldato.emoji.SmileyParser;
import com.veldato.entity.PQuestionBaseEntity;
import com.veldato.listener.ShareActionListener;
import com.dalbevio.R;

import java.util.ArrayList;

public class HeaderViewQuestionDetail extends RelativeLayout implements View.OnClickListener {


    private CircleImageView avatarView;

    private TextView userNameView, titleView, contentView, timeView;
    private TextView focusText, shareText;
    private TextView replyNumView, replyText;
    private QAPicItem picView;

    private ImageView focusImg, shareImg;

    private LinearLayout focusLayout, shareLayout;

    private RelativeLayout emptyLayout;

    private View questionLine, line2View;

    /**
     * Entity last passed to setData; onClick changes its num_focus in place, so getData returns
     * the adjusted count.
     */
    private PQuestionBaseEntity question;

    private ShareActionListener clickListener;

    /**
     * Mirrors the focus state on screen; seeded from question.isFocus in setData and flipped on
     * each accepted focus tap.
     */
    private boolean isFocused;

    private final String tag = "HeaderViewQuestionDetail";

    /**
     * Codes passed to btnFocus: focusAddCode when following, focusCancelCode when unfollowing.
     */
    private final String focusAddCode = "1";
    private final String focusCancelCode = "2";

    public HeaderViewQuestionDetail(Context context) {
        super(context);
        initView();
    }


    public HeaderViewQuestionDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public HeaderViewQuestionDetail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot true, so the layout's views become children of this view,
        // which is why findViewById below finds them.
        LayoutInflater inflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.headerview_question_detail, this, true);

        avatarView = (CircleImageView) findViewById(R.id.icon_question_user);

        userNameView = (TextView) findViewById(R.id.text_question_userName);
        timeView = (TextView) findViewById(R.id.text_questiont_time);
        titleView = (TextView) findViewById(R.id.text_question_title);
        contentView = (TextView) findViewById(R.id.text_question_content);
        focusImg = (ImageView) findViewById(R.id.img_focus);
        focusText = (TextView) findViewById(R.id.text_focus);
        shareImg = (ImageView) findViewById(R.id.img_share);
        shareText = (TextView) findViewById(R.id.text_share);
        replyNumView = (TextView) findViewById(R.id.textReply_num);
        replyText = (TextView) findViewById(R.id.textReply);

        picView = (QAPicItem) findViewById(R.id.commentPic_question);
        focusLayout = (LinearLayout) findViewById(R.id.layout_focus);
        focusLayout.setOnClickListener(this);
        shareLayout = (LinearLayout) findViewById(R.id.layout_share);
        shareLayout.setOnClickListener(this);

        questionLine = findViewById(R.id.view_question);

        emptyLayout = (RelativeLayout) findViewById(R.id.rela_empty);
        line2View = findViewById(R.id.view_line2);

    }


    public PQuestionBaseEntity getData() {
        return this.question;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps on either area do nothing at all.
        if (clickListener != null) {
            if (view == focusLayout) {
                // A logged-out user only triggers noLogin; the icon, count and isFocused stay
                // unchanged.
                if (!LoginController.getInstance().isLogin()) {
                    clickListener.noLogin();
                    return;
                }
                // Example: num_focus 5 and not focused: a tap sends "1", shows the filled icon and
                // 6, and sets isFocused; a second tap sends "2", restores the outline icon and
                // shows 5.
                if(isFocused){
                    clickListener.btnFocus(focusCancelCode);
                    focusImg.setImageResource(R.drawable.question_collect_nor);
                    question.num_focus -= 1;
                    String numFocusStr = question.num_focus + "";
                    focusText.setText(numFocusStr);
                }else {
                    clickListener.btnFocus(focusAddCode);
                    focusImg.setImageResource(R.drawable.question_collect);
                    question.num_focus += 1;
                    String numFocusStr = question.num_focus + "";
                    focusText.setText(numFocusStr);
                }

                // Flipped after the branch so the next tap takes the opposite path.
                isFocused = !isFocused;

            } else if (view == shareLayout) {
                clickListener.btnShare();

            }
        }
    }

    /**
     * set listener
     *
     * @param listener - the listener
     */
    public void setClickListener(ShareActionListener listener) {
        this.clickListener = listener;
    }

    public void setData(PQuestionBaseEntity question) {
        this.question = question;

        userNameView.setText(question.username);

        String url = question.head_pic;
        // A null or empty URL skips the image request, leaving whatever avatar the layout already
        // shows.
        if (!TextUtils.isEmpty(url)) {
            PicListViewManager.getInstance().requestGlideImg(this.getContext(), avatarView, url, -1);
        }

        String title = question.title;
        CharSequence content = title;
        // Only is_hot equal to 1 appends the tag; the tagged title then goes through
        // SmileyParser.strToSmiley, and its CharSequence is shown instead of the plain string.
        if (question.is_hot == 1) {
            title += "[热门]";
            content = SmileyParser.getInstance().strToSmiley(title);
        }
        titleView.setText(content);
        contentView.setText(question.content);
        timeView.setText(question.ctime);

        if (question.isFocus) {
            focusImg.setImageResource(R.drawable.question_collect);
        } else {
            focusImg.setImageResource(R.drawable.question_collect_nor);
        }
        // Set from the entity so that the first tap in onClick chooses add or cancel to match the
        // icon just drawn.
        isFocused = question.isFocus;

        focusText.setText(question.num_focus + "");

        ArrayList<String> picBig = question.pic;
        ArrayList<String> picSmall = question.small_pic;
        // Pictures are shown only when small_pic has entries; the large list is passed along as it
        // is.
        if (picSmall != null && picSmall.size() > 0) {
            picView.setData(picBig, picSmall);
        } else {
            picView.setVisibility(GONE);
        }
        int commentNum = question.num_note;
        // With at least one note, the reply count, its label and both divider lines show and the
        // empty placeholder hides; with zero or fewer, the reverse holds.
        if (commentNum > 0) {
            replyNumView.setText("" +commentNum);
            questionLine.setVisibility(View.VISIBLE);
            replyNumView.setVisibility(View.VISIBLE);
            replyText.setVisibility(View.VISIBLE);
            line2View.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            questionLine.setVisibility(View.GONE);
            replyNumView.setVisibility(View.GONE);
            replyText.setVisibility(View.GONE);
            line2View.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

}
