/*
 * Pairs a selectable flag icon with an amount input row. Tapping the flag or the tip text toggles
 * the selection, which shows or hides the input LoanItemView and its tip and swaps the flag
 * drawable. Text handling is delegated to LoanItemView, and setHint builds a hint bounding the
 * amount between 10% and 90% of a given payment. A DialogButtonListener hears every tap and is
 * told whether the toggle happened.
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
import com.bridenia.listener.TextStateListener;
import com.bridenia.util.LoanCalculator;

public class LoanInitalPayItemView extends RelativeLayout implements android.view.View.OnClickListener {
	private ImageView flagImg;
	private LoanItemView itemView;
	private TextView tipsTxt, tipsView;
	/**
	 * selected starts false, so the input starts hidden, and clickable starts true.
	 */
	private boolean selected, clickable = true;
	
	private DialogButtonListener imgSelectListener;
	
	
	public LoanInitalPayItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public LoanInitalPayItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        inflater.inflate(R.layout.loan_initalpay_itemview_layout, this, true);  
		
		flagImg = (ImageView)findViewById(R.id.loan_inital_imgview_flag);
		
		itemView = (LoanItemView)findViewById(R.id.loan_inital_loanitemview);
		// The input is configured once, with type 0, limit 7 and input type 3 through
		// LoanItemView's setters, before its title is set.
		itemView.setType(0);
		itemView.setMaxCntInput(7);
		itemView.setInputTypeNumber(3);
		String title = getResources().getString(R.string.loan_first_initalitemview_title);
		itemView.setTitle(title);
		flagImg.setOnClickListener(this);
		
		tipsTxt = (TextView)findViewById(R.id.loan_inital_txttips);
		tipsView = (TextView)findViewById(R.id.loan_inital_txtview_tips);
		tipsView.setOnClickListener(this);
		
		// Applies the initial unselected state, which hides the input and its tip.
		updateSelectState();
	}
	
	private void updateSelectState() {
		int visibility;
		Drawable d;
		if (selected) {
			visibility = View.VISIBLE;
			d = getResources().getDrawable(R.drawable.loan_pic_ablum_flag_selected);
		} else {
			// GONE, unlike INVISIBLE, frees the layout space, so the row collapses while
			// unselected.
			visibility = View.GONE;
			d = getResources().getDrawable(R.drawable.loan_pic_ablum_flag_nor);
		}
		tipsTxt.setVisibility(visibility);
		itemView.setVisibility(visibility);
		
		flagImg.setBackgroundDrawable(d);
	}
	
	public void cleanInputTxt() {
		// This goes straight to itemView so the empty string reaches it; setEditTxt below would
		// ignore it.
		itemView.setEditTxt("");
	}
	
	public String getInputTxt() {
		return itemView.getInputTxt();
	}
	
	public boolean getIsKZCardSelect() {
		return selected;
	}

	@Override
	public void onClick(View v) {
		if(v == flagImg || v == tipsView){
			// When clickable, the state flips first and the listener then gets true, so it can
			// read the new state through getIsKZCardSelect. Otherwise the selection stays as it is
			// and the listener gets false.
			if(clickable){
				selected = !selected;
				updateSelectState();
				if(imgSelectListener == null) return;
				imgSelectListener.btnOk(true, -1);
			}else{
				if(imgSelectListener == null) return;
				imgSelectListener.btnOk(false, -1);
			}
		}
	}
	
	public void setEditTxt(String text){
		// Null or empty text is ignored, so the current input is kept.
		if(TextUtils.isEmpty(text)) return;
		itemView.setEditTxt(text);
	}
	
	public void setHint(double payAmt){
		// For example, payAmt 50000 gives bounds 5000 and 45000, each formatted by
		// LoanCalculator.getStrResult. A zero or negative amount leaves the previous hint in
		// place.
		if(payAmt > 0){
			String hint = "输入¥" + LoanCalculator.getStrResult(payAmt * 0.1) + "-" +  LoanCalculator.getStrResult(payAmt * 0.9) + "之间金额";
			itemView.setHint(hint);
		}
	}
	
	public void setIImgSelectListener(DialogButtonListener listener){
		this.imgSelectListener = listener;
	}
	
	public void setITxtChangeListener(TextStateListener listener){
		itemView.setITxtChangeListener(listener);
	}
	
	/** 设置选中状态*/
	public void setIsSelect(boolean isSelect){
		// Unlike a tap, this sets the state without calling the listener and whatever the
		// clickable flag is.
		this.selected = isSelect;
		updateSelectState();
	}
	
	public void setMClickAble(boolean clickAble){
		// This only affects later taps; the current selection is left as it is.
		this.clickable = clickAble;
	}
}
