/*
 * Binds one teacher. onInflate finds the picture, name and introduction views, and setMsg fills
 * them from the entity and keeps it for getMsg. An empty introduction is hidden, and a missing
 * picture url shows a grey circle instead of a request.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.entity.PTeacherEntity;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

/**
 * One teacher of a school: picture, name and introduction.
 */
public class SchInfoTeacherDetaiItemView extends BaseItemView<PTeacherEntity> {

    private final String TAG = "SchInfoTeacherDetaiItemView";

    private PTeacherEntity teacher;
    private ImageView headImg;
    private TextView nameText;
    private TextView despText;

    public SchInfoTeacherDetaiItemView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.views_item_sch_teacher, this, true);
        headImg = (ImageView) findViewById(R.id.img_head);
        nameText = (TextView) findViewById(R.id.txt_name);
        despText = (TextView) findViewById(R.id.txt_desc);
    }

    @Override
    public void setMsg(PTeacherEntity msg) {
        this.teacher = msg;
        nameText.setText(msg.name != null ? msg.name : "");
        despText.setText(msg.desp != null ? msg.desp : "");
        // Hidden rather than left blank, so an empty introduction takes no space.
        despText.setVisibility(TextUtils.isEmpty(msg.desp) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(msg.head_pic)) {
            PicListViewManager.getInstance().requestImg(headImg, msg.head_pic, TAG);
        } else {
            // Set on every bind without a url, so a view bound again does not keep an earlier
            // teacher's picture.
            headImg.setImageResource(R.drawable.circle_grey_bg_color);
        }
    }

    @Override
    public PTeacherEntity getMsg() {
        return teacher;
    }
}
