/*
 * A bottom-anchored sheet of up to three text rows plus a cancel row. Its texts, top-row colour
 * and top-row size are chosen by updateType and setTel before the dialog is first shown. Those
 * calls only store values in fields. onCreate inflates the layout and copies the fields into the
 * views, so calls made after the first show do not change what is displayed. A tap on one of the
 * three rows is passed to the ListItemClickAdapter and then closes the dialog, while the cancel
 * row only closes it.
 */
package com.veldato.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.common.util.DeviceUtil;
import com.veldato.async.AppContext;
import com.veldato.listener.ListItemClickAdapter;
import com.dalbevio.R;

public class ModifyDialog extends Dialog implements View.OnClickListener{

	private final String tag = "ModifyDialog";
	/**
	 * Filled in onCreate and null until the dialog is first created; onClick compares clicked
	 * views against them by identity.
	 */
	private TextView topItem, middleItem, bottomItem, cancelItem;
	private String topText, middleText, bottomText;
	private ListItemClickAdapter dialogClickListener;
	private Activity activity;
	private int textColor;
	/**
	 * Top-row text size in pixels; 0 keeps the layout's size and background. Only types 3, 4 and 5
	 * set it, and no type resets it, so a value carries over into later updateType calls.
	 */
	private int textSize = 0;
	// when true the bottom item is hidden
	private boolean hasBottomItem;

	public ModifyDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		setupWindow();
	}

	public ModifyDialog(Activity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
		setupWindow();
	}
	/**
	 * Shared by both constructors: it anchors the window at the bottom with the slide animation
	 * and lets the back key or an outside touch cancel it.
	 */
	private void setupWindow() {
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.popwin_animation);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}


	@Override
	public void onClick(View v) {

		// Rows one to three notify the listener when one is set and then fall through to dismiss.
		// The cancel row reaches dismiss directly, and any other view returns so the dialog stays
		// open.
		if(v == topItem) {
			if(dialogClickListener != null) {
				dialogClickListener.itemTopClick();
			}
		}
		else if(v == middleItem) {
			if(dialogClickListener != null) {
				dialogClickListener.itemMiddleClick();
			}
		}
		else if(v == bottomItem) {
			if(dialogClickListener != null) {
				dialogClickListener.itemBottomClick();
			}
		}
		else if(v != cancelItem) {
			return;
		}
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(R.layout.dialog_modify, null);

		topItem = (TextView) dialogLayout.findViewById(R.id.textView_dialog_modify_item1);
		topItem.setText(topText);
		// textColor is applied to the top row only; the other rows keep the layout's colour.
		topItem.setTextColor(textColor);
		// A non-zero size also swaps the top row's background, so only types 3, 4 and 5 get the
		// flot_but_1 drawable.
		if(textSize != 0){
			topItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			topItem.setBackgroundResource(R.drawable.flot_but_1);
		}
		topItem.setOnClickListener(this);

		middleItem = (TextView) dialogLayout.findViewById(R.id.textView_dialog_modify_item2);
		middleItem.setText(middleText);
		middleItem.setOnClickListener(this);

		bottomItem = (TextView) dialogLayout.findViewById(R.id.textView_dialog_modify_item3);
		bottomItem.setText(bottomText);
		bottomItem.setOnClickListener(this);

		// Hiding the bottom row moves the bottom-edge selector onto the middle row, which is now
		// the last visible item; types 1 and 5 take this path.
		if(hasBottomItem){
			bottomItem.setVisibility(View.GONE);
			middleItem.setBackgroundResource(R.drawable.menu_btn_item_bottom_selector);
		}

		cancelItem = (TextView) dialogLayout.findViewById(R.id.textView_dialog_modify_cancel);
		cancelItem.setOnClickListener(this);

		// The width is the DeviceUtil screen width minus 50 pixels.
		int winWidth = DeviceUtil.screenWidth - 50;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				winWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(dialogLayout, params);

		getWindow().setGravity(Gravity.BOTTOM);
	}

	public void setDialogClickListener(ListItemClickAdapter dialogClickListener) {
		this.dialogClickListener = dialogClickListener;
	}

	/**
	 * Overwrites the middle and bottom texts, so call it after updateType, because types 2, 3 and
	 * 5 would replace them. For example, updateType(4) then setTel(t, e) gives the rows tel title,
	 * t and e, with the bottom row shown.
	 */
	public void setTel(String tel, String email){
		middleText = tel;
		bottomText = email;
	}

	/**
	 * onCreate reads these fields, so call this before show(). Fields that a type does not set
	 * keep their earlier values, and an unknown type changes nothing.
	 */
	public void updateType(int type){
		switch (type){
			case 1:
				textColor = AppContext.context.getResources().getColor(R.color.modifyDialog_textColor);
				topText = AppContext.context.getResources().getString(R.string.modify_photo_camera);
				middleText= AppContext.context.getResources().getString(R.string.modify_photo_select);
				hasBottomItem = true;
				break;
			case 2:
				textColor = AppContext.context.getResources().getColor(R.color.modifyDialog_textColor);
				topText = AppContext.context.getResources().getString(R.string.modify_secrecy);
				middleText= AppContext.context.getResources().getString(R.string.modify_man);
				bottomText = AppContext.context.getResources().getString(R.string.modify_woman);
				hasBottomItem = false;
				break;
			case 3:
				textColor = AppContext.context.getResources().getColor(R.color.common_grey);
				topText = AppContext.context.getResources().getString(R.string.setting_tel_title);
				middleText= AppContext.context.getResources().getString(R.string.setting_tel_call);
				bottomText = AppContext.context.getResources().getString(R.string.setting_service_email_title);
				textSize = (int)AppContext.context.getResources().getDimension(R.dimen.modifyDialog_textSize_small);
				hasBottomItem = false;
				break;
			case 4:
				textColor = AppContext.context.getResources().getColor(R.color.common_grey);
				topText = AppContext.context.getResources().getString(R.string.setting_tel_title);
				textSize = (int)AppContext.context.getResources().getDimension(R.dimen.modifyDialog_textSize_small);
				hasBottomItem = false;
				break;
			case 5:
				textColor = AppContext.context.getResources().getColor(R.color.common_grey);
				topText = AppContext.context.getResources().getString(R.string.setting_exit_dialog_tips);
				middleText= AppContext.context.getResources().getString(R.string.ok);
				bottomText = AppContext.context.getResources().getString(R.string.cancle);
				textSize = (int)AppContext.context.getResources().getDimension(R.dimen.modifyDialog_textSize_small);
				hasBottomItem = true;
				break;
		}
	}
}
