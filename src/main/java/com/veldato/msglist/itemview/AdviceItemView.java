/*
 * Shows one chat bubble, either on the right for the user's own message or on the left for an
 * answer. Both halves come from one layout, and setMsg shows one and hides the other. The right
 * side also loads the sender's picture through PicListViewManager, or falls back to a built-in
 * drawable.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.entity.MsgEntity;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

/**
 * One message of the feedback chat: the user's own (isSelf) on the right with the user's picture,
 * the app's answers on the left with the app's icon.
 */
public class AdviceItemView extends BaseItemView<MsgEntity> {

    private final String TAG = "AdviceItemView";

    private MsgEntity msg;
    private View leftLayout;
    private View rightLayout;
    private TextView leftText;
    private TextView rightText;
    private ImageView rightHead;

    public AdviceItemView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.views_item_advice, this, true);
        leftLayout = findViewById(R.id.linear_left);
        rightLayout = findViewById(R.id.linear_right);
        leftText = (TextView) findViewById(R.id.txt_content_left);
        rightText = (TextView) findViewById(R.id.txt_content_right);
        rightHead = (ImageView) findViewById(R.id.img_head_right);
    }

    @Override
    public void setMsg(MsgEntity entity) {
        this.msg = entity;
        // A null content shows as empty text instead of reaching setText.
        String content = entity.content != null ? entity.content : "";
        // Each branch sets both halves, since a reused view may still show the other side from its
        // previous message.
        if (entity.isSelf) {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            rightText.setText(content);
            // Without a headPic the default drawable is set, so a reused row never keeps the
            // previous sender's picture.
            if (!TextUtils.isEmpty(entity.headPic)) {
                PicListViewManager.getInstance().requestImg(rightHead, entity.headPic, TAG);
            } else {
                rightHead.setImageResource(R.drawable.myinfo_useric_notlogin);
            }
        } else {
            // The left half's picture is left as the layout has it; only its text changes.
            rightLayout.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);
            leftText.setText(content);
        }
    }

    @Override
    public MsgEntity getMsg() {
        return msg;
    }
}
