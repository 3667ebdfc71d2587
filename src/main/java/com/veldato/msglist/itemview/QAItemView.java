/*
 * Shows a question-and-answer entry as a row: title, content, time, view and comment counts,
 * author nickname, avatar and an optional picture strip. onInflate binds the views and a click
 * listener on the rela_qa container. setMsg fills them all, adding a hot tag through SmileyParser
 * when is_hot is 1. Tapping the container passes the entity to QaReplyListener.replyQa. The
 * divider can be restyled, and hideQA collapses the container.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.component.QAPicItem;
import com.veldato.emoji.SmileyParser;
import com.veldato.entity.PQAEntity;
import com.veldato.listener.QaReplyListener;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

import java.util.ArrayList;

/**
 * qa 文章cell
 */
public class QAItemView extends BaseItemView<PQAEntity> implements View.OnClickListener {

    private PQAEntity msg;
    private RelativeLayout qaLayout;

    private ImageView userIcon;
    private TextView commentCountText;
    private TextView scanCountText;
    private TextView contentText;
    private TextView subContentText;
    private TextView nicknameText;
    private TextView timeText;
    private QAPicItem picItem;

    private View dividerView;

    private QaReplyListener listener;

    public QAItemView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.itemview_qsearch_layout, this, true);

        this.userIcon = (ImageView)this.findViewById(R.id.usericon);
        this.timeText = (TextView)this.findViewById(R.id.txt_time);
        this.nicknameText = (TextView)this.findViewById(R.id.txt_nickname);
        this.contentText = (TextView)this.findViewById(R.id.txt_contents);
        this.subContentText = (TextView)this.findViewById(R.id.txt_subcontents);
        this.scanCountText = (TextView)this.findViewById(R.id.txt_scan_cnt);
        this.picItem = (QAPicItem)this.findViewById(R.id.ablume_item);
        this.commentCountText = (TextView)this.findViewById(R.id.txt_comment_cnt);
        this.qaLayout = (RelativeLayout)this.findViewById(R.id.rela_qa);
        this.qaLayout.setOnClickListener(this);

        this.dividerView = this.findViewById(R.id.view_divider);
    }

    /**
     * Like setMsg, this depends on the views bound in onInflate.
     */
    public void  setDividerColor(int clr){
        this.dividerView.setBackgroundColor(clr);
    }

    public void setDividerHeight(int height, int leftMargin){
        // A height of zero or less changes nothing, leftMargin included: setDividerHeight(0, 20)
        // is a no-op.
        if(height > 0){
            // The cast throws ClassCastException unless the divider's layout params are
            // RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.dividerView.getLayoutParams();
            params.height = height;
            params.leftMargin = leftMargin;
            this.dividerView.setLayoutParams(params);
        }
    }

    public void setListener(QaReplyListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMsg(PQAEntity _msg) {
        this.msg = _msg;


        // The title stays a plain string unless is_hot is 1.
        CharSequence title = this.msg.title;
        if(this.msg.is_hot == 1){
            // The tag is appended before strToSmiley is called, so the parser sees it as part of
            // the title text.
            String __title = this.msg.title + "[热门]";
            SmileyParser parser = SmileyParser.getInstance();
            title = parser.strToSmiley(__title);
        }

        this.contentText.setText(title);

        // Because of the concatenation, a null content shows as the text "null" instead of
        // failing.
        String newContent = "" + this.msg.content;
        this.subContentText.setText(newContent);

        String time = this.msg.ctime;
        this.timeText.setText(time);

        int scanCount = this.msg.num_view;
        // For example, num_view 0 shows "0" and num_view 125 shows "125".
        this.scanCountText.setText(""+scanCount);

        int comCount = this.msg.num_note;
        this.commentCountText.setText(""+comCount);

        String nickname = this.msg.username;
        this.nicknameText.setText(nickname);

        String picPath = this.msg.head_pic;
        // With an empty head_pic no request is made, and the icon shows the default avatar.
        if(!TextUtils.isEmpty(picPath)){
            // The context, the icon view, the URL and a fixed argument of 2 go to
            // PicListViewManager.requestGlideImg.
            PicListViewManager.getInstance().requestGlideImg(getContext(), this.userIcon, picPath, 2);
        }else{
            this.userIcon.setImageResource(R.drawable.myinfo_useric_notlogin);
        }

        ArrayList<String> origList = this.msg.pic;
        ArrayList<String> smallList = this.msg.small_pic;

        // The picture strip shows only when the original-picture list is non-empty, and the small
        // list is passed along unchecked, even if null.
        if(origList != null && origList.size() > 0){
            this.picItem.setVisibility(View.VISIBLE);
            this.picItem.setData(origList, smallList);
        }else{
            this.picItem.setVisibility(View.GONE);
        }
    }

    @Override
    public PQAEntity getMsg() {
        return this.msg;
    }

    @Override
    public void onClick(View v) {
        if(this.listener != null && v == this.qaLayout){
            // Only taps on the rela_qa container reach the listener, with the entity from the
            // latest setMsg call.
            this.listener.replyQa(this.msg);
        }
    }

    /**
     * 隐藏问答
     */
    public void hideQA(){
        // Only the rela_qa container is set GONE, and setMsg never makes it visible again, so a
        // view reused for another entity stays hidden.
        this.qaLayout.setVisibility(GONE);
    }
}
