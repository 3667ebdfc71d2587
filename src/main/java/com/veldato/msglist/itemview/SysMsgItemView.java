/*
 * Renders one system-message row. setMsg copies the sender name, content and time into text views,
 * colours them by the entity's is_view read flag, and loads the avatar or a fallback icon. It
 * shows a selection flag only while the attached adapter is in edit mode. Tapping the flag flips
 * the entity's vIsSelect and redraws through setMsg, so selection is stored in the data object
 * rather than in the view.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.adapter.SysMsgAdapter;
import com.veldato.entity.PSysMsgItemEntity;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

public class SysMsgItemView extends BaseItemView<PSysMsgItemEntity> implements View.OnClickListener{

    private final String TAG = "SysMsgItemView";

    /**
     * Entity currently bound; onClick changes its vIsSelect directly before rebinding it.
     */
    private PSysMsgItemEntity msg;
    /**
     * Must be set through setAdapter before setMsg runs, because setMsg reads its edit mode on
     * every bind.
     */
    private SysMsgAdapter adapter;

    private ImageView userIcon;
    private TextView nicknameView;
    private TextView contentView;
    private TextView timeView;
    private ImageView flagView;
    private ImageView arrowView;
    /**
     * Loaded lazily on first use in setMsg and then reused for every later bind of this view.
     */
    private Drawable selectedFlag, normalFlag;
    /**
     * Resolved once per view; setMsg uses subheaderColor for unread entries and timeColor for read
     * ones.
     */
    private int subheaderColor = getResources().getColor(R.color.sysmsg_subheader_txt_black_color);//先定好颜色 用于下面
    private int timeColor = getResources().getColor(R.color.myQa_timeColor);

    public SysMsgItemView(Context context) {
        super(context);
    }

    @Override
    public PSysMsgItemEntity getMsg() {
        return this.msg;
    }



    @Override
    public void onClick(View v) {
        // Only the flag image has this listener, registered in onInflate.
        if(flagView == v){
            msg.vIsSelect = !msg.vIsSelect;
            // Rebinding the same entity redraws the flag with the drawable matching the new
            // selection.
            setMsg(msg);
        }
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, this view becomes the parent of the inflated layout, so
        // the findViewById calls below search inside it.
        inflater.inflate(R.layout.sysmsg_itemview_layout, this, true);

        nicknameView = (TextView) findViewById(R.id.txt_nickname);
        userIcon = (ImageView) findViewById(R.id.usericon);
        contentView = (TextView) findViewById(R.id.txt_contents);
        timeView = (TextView) findViewById(R.id.txt_time);
        flagView = (ImageView) findViewById(R.id.img_flag);
        flagView.setOnClickListener(this);
        arrowView = (ImageView) findViewById(R.id.img_arrow);
    }

    public void setAdapter(SysMsgAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void setMsg(PSysMsgItemEntity msg) {
        this.msg = msg;

        String nickname = msg.from_name;
        // Null or empty fields get empty text, so a reused row never keeps the previous entity's
        // text; the same applies to content and time below.
        if(!TextUtils.isEmpty(nickname)){
            nicknameView.setText(nickname);
        }else{
            nicknameView.setText("");
        }
        // Any non-zero is_view counts as read for these two colours, while the time colour and
        // arrow below switch only when it is exactly 1.
        nicknameView.setTextColor(this.msg.is_view != 0 ? timeColor : subheaderColor);

        String content = msg.content;
        if(!TextUtils.isEmpty(content)){
            contentView.setText(content);
        }else{
            contentView.setText("");
        }
        contentView.setTextColor(this.msg.is_view != 0 ? timeColor : subheaderColor);

        String time = msg.ctime;
        if(!TextUtils.isEmpty(time)){
            timeView.setText(time);
        }else{
            timeView.setText("");
        }

        if(msg.is_view == 1){//已读的话就显示神马颜色
            timeView.setTextColor(timeColor);
            arrowView.setBackgroundResource(R.drawable.sys_msg_read);
        }else{
            timeView.setTextColor(subheaderColor);
            arrowView.setBackgroundResource(R.drawable.sys_msg_no_read);
        }

        String avatar = msg.head_pic;
        // Without a URL a placeholder is set explicitly, so a reused view does not keep an earlier
        // avatar.
        if(!TextUtils.isEmpty(avatar))
            PicListViewManager.getInstance().requestGlideImg(getContext(), userIcon, avatar , 2);
        else
            userIcon.setImageResource(R.drawable.myinfo_useric_notlogin);


        // In edit mode the flag picks the selected or normal drawable from vIsSelect; otherwise
        // GONE removes it from the layout.
        if(adapter.getIsEdit()){
            flagView.setVisibility(VISIBLE);
            if(this.msg.vIsSelect){
                if(selectedFlag == null)
                    selectedFlag = getResources().getDrawable(R.drawable.pic_ablum_flag_selected);
                flagView.setBackgroundDrawable(selectedFlag);
            }else{
                if(normalFlag == null)
                    normalFlag = getResources().getDrawable(R.drawable.pic_ablum_flag_nor);
                flagView.setBackgroundDrawable(normalFlag);
            }
        }else{
            flagView.setVisibility(GONE);
        }
    }
}
