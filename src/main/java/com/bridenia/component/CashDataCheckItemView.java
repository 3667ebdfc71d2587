/*
 * Renders one row of the cash-data check list. updateType fills the logo, title and description
 * from resources for one of the TYPE_ codes. updateTailContent sets the status text on the right
 * and records whether the item is verified. updateTailContent reads the stored type, so updateType
 * should run first for the sesame row to get its own unverified label. A tap on the inflated root
 * layout is passed to the DialogButtonListener set through setIItemListener.
 */
package com.bridenia.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.listener.DialogButtonListener;

/**
 * 
 * 用于现金贷数据审核页面
 */
public class CashDataCheckItemView extends RelativeLayout implements  View.OnClickListener {

	public static final int TYPE_IDENTITY = 1;	// 身份认证
	public static final int TYPE_CONTACT = 2;
	public static final int TYPE_BANKCARD = 3;	// 银行卡
	public static final int TYPE_FRIEND = 4;
	public static final int TYPE_DEGREE = 5;
	public static final int TYPE_CONTACT_LIST= 6;	// 通信录
	public static final int TYPE_SESAME= 7;	// 芝麻信用
	public static final int TYPE_LOCATION= 8;
	
	private TextView titleView;
	private TextView contentView;
	private TextView tailView;
	private ImageView logoView;
	private RelativeLayout rootLayout;
	/**
	 * Holds the last value passed to updateTailContent and is read back through isVerify; it stays
	 * false until that method is called.
	 */
	private boolean verify;
	
	/**
	 * Item kind set by updateType, one of the TYPE_ codes; updateTailContent compares it with
	 * TYPE_SESAME to choose its unverified label.
	 */
	private int type;
	
	/**
	 * Receives row taps; while it is null, taps are ignored.
	 */
	private DialogButtonListener listener;
	
	public CashDataCheckItemView(Context context) {
		super(context);
		initView();
	}
	
	/**
	 * Inflates the row layout into this view and caches its child views. Both constructors call
	 * it, so the other methods can use the cached fields.
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cash_data_check_itemview_layout, this, true);

		rootLayout = (RelativeLayout) findViewById(R.id.rela_main);
		// The root layout is the only child given this listener, so onClick reacts only to taps on
		// it.
		rootLayout.setOnClickListener(this);
		
		logoView = (ImageView) findViewById(R.id.cash_data_check_logo);
		titleView = (TextView) findViewById(R.id.cash_data_checking_title);
		contentView = (TextView) findViewById(R.id.cash_data_checking_content);
		tailView = (TextView) findViewById(R.id.cash_data_checking_tail);
	}

	public CashDataCheckItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public boolean isVerify(){
		return verify;
	}
	
	/**
	 * Passes a tap on the root layout to btnOk with -1 as the second argument, because the row has
	 * a single tap target.
	 */
	@Override
	public void onClick(View v) {
		if(listener != null) {
			if(v == rootLayout) {
				listener.btnOk(v, -1);
			}
		}
	}
	
	public void setIItemListener(DialogButtonListener listener) {
		this.listener = listener;
	}

	/**
	 * Stores the verified flag, then picks the status label and colour. Verified gives 已完成 in the
	 * black font colour. Unverified uses the red colour, with 可认证 for TYPE_SESAME and 待认证 for
	 * every other type; for example, type 3 unverified shows 待认证.
	 */
	public void updateTailContent(boolean b){
		verify = b;
		String content = null;
		int color;
		if(verify){
			content = "已完成";
			color = this.getResources().getColor(R.color.loan_common_font_black_v2);
		}else{
			if(type == TYPE_SESAME) {
				color = this.getResources().getColor(R.color.loan_data_check_color_font_red);
				content = "可认证";
			} else {
				color = this.getResources().getColor(R.color.loan_data_check_color_font_red);
				content = "待认证";
			}
		}
		if(!TextUtils.isEmpty(content)) {
			tailView.setText(content);
			tailView.setTextColor(color);
		}
	}
	
	/**
	 * Stores the type, then looks up the matching logo drawable and two resource strings; for
	 * example, TYPE_BANKCARD (3) loads the bankcard drawable, title and content.
	 */
	public void updateType(int type) {
		this.type = type;
		
		String title = "";
		String content = "";
		Drawable drawable = null;
		switch (this.type) {
		case TYPE_IDENTITY:
			drawable = this.getResources().getDrawable(R.drawable.cash_data_check_identity);
			title = this.getResources().getString(R.string.cash_data_check_identity_title);
			content = this.getResources().getString(R.string.cash_data_check_identity_content);
			break;
		case TYPE_CONTACT:
			drawable = this.getResources().getDrawable(R.drawable.cash_data_check_contact);
			title = this.getResources().getString(R.string.cash_data_check_contact_title);
			content = this.getResources().getString(R.string.cash_data_check_contact_content);
			break;
		case TYPE_BANKCARD:
			drawable = this.getResources().getDrawable(R.drawable.cash_data_check_bankcard);
			title = this.getResources().getString(R.string.cash_data_check_bankcard_title);
			content = this.getResources().getString(R.string.cash_data_check_bankcard_content);
			break;
		case TYPE_FRIEND:
			drawable = this.getResources().getDrawable(R.drawable.cash_data_check_firend);
			title = this.getResources().getString(R.string.cash_data_check_friend_title);
			content = this.getResources().getString(R.string.cash_data_check_friend_content);
			break;
		case TYPE_DEGREE:
			drawable = this.getResources().getDrawable(R.drawable.cash_data_check_degree);
			title = this.getResources().getString(R.string.cash_data_check_degree_title);
			content = this.getResources().getString(R.string.cash_data_check_degree_content);
			break;
		case TYPE_CONTACT_LIST:
			drawable = this.getResources().getDrawable(R.drawable.cash_data_check_contactlist);
			title = this.getResources().getString(R.string.cash_data_check_contactlist_title);
			content = this.getResources().getString(R.string.cash_data_check_contactlist_content);
			break;
		case TYPE_SESAME:
			drawable = this.getResources().getDrawable(R.drawable.cash_data_check_sesame);
			title = this.getResources().getString(R.string.cash_data_check_sesame_title);
			content = this.getResources().getString(R.string.cash_data_check_sesame_content);
			break;
		case TYPE_LOCATION:
			drawable = this.getResources().getDrawable(R.drawable.cash_data_check_location);
			title = this.getResources().getString(R.string.cash_data_check_loc_title);
			content = this.getResources().getString(R.string.cash_data_check_loc_content);
			break;
		// An unknown type leaves the drawable null and both strings empty, so the guards below
		// skip every setter and the row keeps what it showed before.
		default:
			break;
		}
		// The logo is set as the ImageView's background drawable, not as its image source.
		if(drawable != null) logoView.setBackgroundDrawable(drawable);
		if(!TextUtils.isEmpty(title)) titleView.setText(title);
		if(!TextUtils.isEmpty(content)) contentView.setText(content);
	}
}
