/*
 * A selectable payment-method row. updateType sets the title and logo for one of two known types,
 * setSelect swaps the indicator drawable and records the selected state, and setImgLogo loads a
 * remote logo into the same image. A tap anywhere on the row is reported to the listener as
 * btnOk(null, -1). The tap does not change the selection, so the caller must call setSelect
 * itself.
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
import com.bridenia.util.ImageLoader;
import com.bridenia.util.LoanStrUtil;

public class LoanPayItemView extends RelativeLayout implements View.OnClickListener{
	private ImageView logoImage, selectImage;
	private TextView titleText;
	private RelativeLayout mainLayout;
	private DialogButtonListener listener;
	
	/**
	 * Changed only by setSelect; onClick never toggles it.
	 */
	private boolean selected;//true:选中
	
	/**
	 * The only type values updateType maps to a title and logo.
	 */
	public final static int TYPE_LIANLIAN = 1;
	public final static int TYPE_WECHAT = 2;
	
	private int payType;
	
	private final String TAG = "LoanPayItemView";

	public LoanPayItemView(Context context) {
		super(context);
		initViews();
	}
	
	public LoanPayItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public LoanPayItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews(){
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.loan_pay_itemview_layout,this,true);
		logoImage = (ImageView)findViewById(R.id.loan_pay_img_logo);
		titleText = (TextView)findViewById(R.id.loan_pay_txt_title);
		selectImage = (ImageView)findViewById(R.id.loan_pay_imgselect);
		
		mainLayout = (RelativeLayout)findViewById(R.id.loan_pay_rela_main);
		// The whole row, not just the indicator, is the click target.
		mainLayout.setOnClickListener(this);
	}
	
	public void setImgLogo(String url,Context context){
		// logoImage is shared with updateType, so whichever writes it last decides the logo shown.
		ImageLoader.getInstance().requestGlideImg(context, logoImage, url, 1);
	}
	
	public void setSelect(boolean istrue){
		selected = istrue;
		Drawable drawable;
		if(istrue){
			drawable = getResources().getDrawable(R.drawable.select_item);
		}else{
			drawable = getResources().getDrawable(R.drawable.no_select_item);
		}
		selectImage.setImageDrawable(drawable);
	}
	
	public boolean getIsSelect(){
		return selected;
	}

	@Override
	public void onClick(View v) {
		if(v==mainLayout){
			if(listener!=null){
				// The row does not identify itself in the call, so a listener shared by several
				// rows cannot tell them apart from the arguments.
				listener.btnOk(null, -1);
			}
		}
		
	}
	
	public void setIListener(DialogButtonListener l){
		listener =l;
	}

	/**
	 * Example: type 2 sets the title to WeChat Pay and the WeChat logo. An unknown type such as 5
	 * is stored in payType but keeps the previous title and logo, because empty or null results
	 * are skipped below.
	 */
	public void updateType(int type){
		payType = type;
		String title = "";
		Drawable drawable = null;
		switch (payType) {
		case TYPE_LIANLIAN:
			title = "连连支付";
			drawable = getResources().getDrawable(R.drawable.pay_type_lianlian);
			break;
		case TYPE_WECHAT:
			title = "微信支付";
			drawable = getResources().getDrawable(R.drawable.pay_type_wechat);
			break;

		default:
			break;
		}
		
		if(!TextUtils.isEmpty(title)){
			titleText.setText(title);
		}
		
		if(drawable!=null){
			logoImage.setImageDrawable(drawable);
		}
	}
	
	public void setBankCard(String cardNo){
		LoanStrUtil.showBankAccNumber(cardNo);
	}
}
