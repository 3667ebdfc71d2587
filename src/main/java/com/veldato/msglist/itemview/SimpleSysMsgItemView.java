/*
 * Shows one system message row: its time, its content, its title, a read or unread style, a type
 * icon chosen from `op`, and in edit mode a selection flag. `setMsg` reads `adapter.getIsEdit()`,
 * so `setAdapter` has to be called before the first bind. Tapping the flag flips `vIsSelect` on
 * the entity itself and then calls `setMsg` again to redraw, so the selection lives on the data
 * and not on the view.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.adapter.SysMsgAdapter;
import com.veldato.component.CircleImageView;
import com.veldato.entity.PSysMsgItemEntity;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

/**
 * 系统消息 条目
 */
public class SimpleSysMsgItemView extends BaseItemView<PSysMsgItemEntity> implements View.OnClickListener {
	private PSysMsgItemEntity sysMsg;

	private TextView titleText, contentText, typeText;
	private ImageView arrowImage;
	private CircleImageView typeImage;

	private ImageView flagImage;
	/**
	 * Loaded the first time they are needed and then reused on every later bind of this view.
	 */
	private Drawable selectedDrawable;
	private Drawable normalDrawable;

	private SysMsgAdapter adapter;

	/**
	 * Both colors are resolved once, while the view is being constructed.
	 */
	private int subheaderColor = this.getResources().getColor(R.color.sysmsg_subheader_txt_black_color);
	private int timeColor = this.getResources().getColor(R.color.myQa_timeColor);

	public SimpleSysMsgItemView(Context context) {
		super(context);
	}

	@Override
	public PSysMsgItemEntity getMsg() {
		return sysMsg;
	}

	@Override
	public void onClick(View v) {
		if (v == flagImage) {
			// Flipping the flag on the shared entity keeps the selection when the row is bound
			// again; calling `setMsg` then redraws the flag.
			sysMsg.vIsSelect = !sysMsg.vIsSelect;
			this.setMsg(sysMsg);
		}
	}

	@Override
	public void onInflate() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.simple_sysmsg_itemview, this, true);

		titleText = (TextView) findViewById(R.id.txt_title);
		contentText = (TextView) findViewById(R.id.txt_contents);

		flagImage = (ImageView) findViewById(R.id.img_flag);
		flagImage.setOnClickListener(this);

		typeText = (TextView) findViewById(R.id.txt_msgtype);

		typeImage = (CircleImageView) findViewById(R.id.img_sysmsg_type);
		arrowImage = (ImageView) findViewById(R.id.img_arrow);
	}

	public void setAdapter(SysMsgAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void setMsg(PSysMsgItemEntity item) {
		sysMsg = item;

		// `ctime` is shown as the title; an empty value sets an empty string, so a reused row does
		// not keep the old text.
		String titleTxt = sysMsg.ctime;
		if (!TextUtils.isEmpty(titleTxt)) {
			titleText.setText(titleTxt);
		} else {
			titleText.setText("");
		}

		String contextTxt = sysMsg.content;
		if (!TextUtils.isEmpty(contextTxt)) {
			contentText.setText(contextTxt);
		} else {
			contentText.setText("");
		}

		// Any non-zero `is_view` counts as read and uses the muted `timeColor`; 0 counts as unread
		// and uses `subheaderColor`.
		if(sysMsg.is_view != 0){
			contentText.setTextColor(timeColor);
			typeText.setTextColor(timeColor);
			arrowImage.setBackgroundResource(R.drawable.sys_msg_read);
		} else {
			contentText.setTextColor(subheaderColor);
			typeText.setTextColor(subheaderColor);
			arrowImage.setBackgroundResource(R.drawable.sys_msg_no_read);
		}

		// `op` values 12 and 13 each have their own icon; any other value falls back to
		// message_kezhan.
		if (sysMsg.op == 12) {
			typeImage.setImageResource(R.drawable.message_class);
		} else if (sysMsg.op == 13) {
			typeImage.setImageResource(R.drawable.message_signin);
		} else {
			typeImage.setImageResource(R.drawable.message_kezhan);
		}

		typeText.setText(sysMsg.title);

		// Throws if `setAdapter` was never called, because `adapter` is read here without a check.
		if (adapter.getIsEdit()) {
			flagImage.setVisibility(View.VISIBLE);
			if (sysMsg.vIsSelect) {
				if (selectedDrawable == null) {
					selectedDrawable = this.getResources().getDrawable(R.drawable.pic_ablum_flag_selected);
				}
				flagImage.setBackgroundDrawable(selectedDrawable);
			} else {
				if (normalDrawable == null) {
					normalDrawable = this.getResources().getDrawable(R.drawable.pic_ablum_flag_nor);
				}
				flagImage.setBackgroundDrawable(normalDrawable);
			}
		} else {
			// Outside edit mode the flag is hidden and `vIsSelect` has no effect on what is shown.
			flagImage.setVisibility(View.GONE);
		}
	}
}
