/*
 * Builds the general page header from kezhan_header_layout: a left tap area with image and text, a
 * title, and a right tap area with text or image that starts hidden. Taps on the left area, the
 * left text or the right area reach onClick, which forwards them to the HeaderClickListener set
 * via setBtnClickListener. updateType applies one of twelve preset looks. Several presets also
 * re-center the right text by editing its RelativeLayout params, so those layout changes persist
 * on the view after later calls.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.dalbevio.R;

public class KeZhanHeaderView extends RelativeLayout implements View.OnClickListener{

	/**
	 * Preset codes for updateType; values outside 1–12 reach the default branch and change
	 * nothing.
	 */
	public static final int TYPE_1 	 = 1;
	public static final int TYPE_2 	 = 2;
	public static final int TYPE_3 	 = 3;
	public static final int TYPE_4 	 = 4;
	public static final int TYPE_5 	 = 5;
	public static final int TYPE_6 	 = 6;
	public static final int TYPE_7 	 = 7;
	public static final int TYPE_8 	 = 8;
	public static final int TYPE_9 	 = 9;
	public static final int TYPE_10  = 10;
	public static final int TYPE_11  = 11;
	public static final int TYPE_12  = 12;
	
	private RelativeLayout mainLayout;
	private RelativeLayout leftLayout;
	private ImageView 		leftImage;
	private TextView    leftText;
	private TextView          title;
	private TextView        rightText;
	private ImageView       rightImage;
	private RelativeLayout rightLayout;
	
	/**
	 * Null until setBtnClickListener is called; onClick checks for null before forwarding.
	 */
	private HeaderClickListener listener;
	
	public KeZhanHeaderView(Context context, AttributeSet attrs){
		super(context,attrs);
		this.initView();
	}
	public KeZhanHeaderView(Context context){
		super(context);
		this.initView();
	}
	public KeZhanHeaderView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		this.initView();
	}
	/**
	 * Runs from every constructor before any setter can be used. Only rela_left, text_back and
	 * rela_right are registered for clicks.
	 */
	private void initView(){
		LayoutInflater inflater = (LayoutInflater)AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.kezhan_header_layout,this,true);
		
		leftLayout = (RelativeLayout)this.findViewById(R.id.rela_left);
		leftLayout.setOnClickListener(this);
		rightLayout = (RelativeLayout)this.findViewById(R.id.rela_right);
		rightLayout.setOnClickListener(this);
		
		leftImage  = (ImageView)this.findViewById(R.id.img_back);
		leftText   = (TextView)this.findViewById(R.id.text_back);
		leftText.setOnClickListener(this);
		title      = (TextView)this.findViewById(R.id.title);
		rightText  = (TextView)this.findViewById(R.id.textView_header_right);
		rightImage = (ImageView)this.findViewById(R.id.img_header_right);
		// The right area starts hidden; presets 2, 3, 4, 5, 7, 9, 10 and 12 make it visible.
		rightLayout.setVisibility(View.GONE);
		
		mainLayout = (RelativeLayout)this.findViewById(R.id.rela_main);
	}
	
	@Override
	public void onClick(View v) {
		
		// Matches by reference against each side's views; a tap with no listener set is ignored.
		if (v == leftImage || v == leftText || v == leftLayout) {
			if (listener != null) {
				listener.btnLeftClick();
			}
		}else if (v == rightImage || v == rightText || v == rightLayout) {
			if (listener != null) {
				listener.btnRightClick();
			}
		}
		
		
	}
	
	/**
	 * Both callbacks are no-ops by default, so a subclass overrides only the side it needs.
	 */
	public static abstract class HeaderClickListener {
		public void btnLeftClick() {
		}

		public void btnRightClick() {
		}
	}
	public void setBtnClickListener(HeaderClickListener listeners) {
		listener = listeners;
	}
	public void setLeftImage(int resImage){
		leftImage.setImageResource(resImage);
	}
	public void setTitle(int resTitle){
		title.setText(resTitle);
	}
	
	
	/**
	 * Sets the main bar background to the transparent1 color resource; a later updateType with
	 * TYPE_5, 6, 7 or 12 overwrites it with the album color.
	 */
	public void setHeaderViewBackground()
	{
		
		mainLayout.setBackgroundResource(R.color.transparent1);
		
	}
	
	
	public void setTitle(String strTitle){
		title.setText(strTitle);
	}
	
	public void setRightImage(int resImage){
		rightImage.setImageResource(resImage);
	}
	public void setLeftText(int resText){
		leftText.setText(resText);
	}
	public void setRightText(int resText){
		rightText.setText(resText);
	}
	public void setRightText(String resText){
		rightText.setText(resText);
	}
	/**
	 * Each case sets only the views it names, so results stack across calls. rlp is reused by the
	 * cases that re-center the right text.
	 */
	public void updateType(int type) {
		Drawable drawable  = null;
		RelativeLayout.LayoutParams rlp = null;
		
		switch (type) {
		// TYPE_1 and TYPE_9 share the left image and title; TYPE_1 then hides the right side, and
		// TYPE_9 shows only the right text, centered, with the right image hidden.
		case TYPE_1:
		case TYPE_9:{
			leftImage.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			if (type == TYPE_1) {
				rightLayout.setVisibility(View.GONE);
				rightText.setVisibility(View.GONE);
			}else{
				rightLayout.setVisibility(View.VISIBLE);
				rightText.setVisibility(View.VISIBLE);
				
				// The cast requires the right text's parent to be a RelativeLayout, or it throws
				// ClassCastException. The rule is added to the view's own params object, and
				// nothing here removes it, so the text stays centered with zero right margin for
				// later presets too.
				rlp = (android.widget.RelativeLayout.LayoutParams) rightText.getLayoutParams();
				rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
				rlp.rightMargin = 0;
				rightText.setLayoutParams(rlp);
				rightImage.setVisibility(View.GONE);
			}
			break;
		}
		// The only preset that makes leftLayout visible again after TYPE_8 hid it.
		case TYPE_2:{
			leftLayout.setVisibility(View.VISIBLE);
			leftImage.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.VISIBLE);
			break;
		}
		case TYPE_3:{
			leftImage.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			
			rlp = (android.widget.RelativeLayout.LayoutParams) rightText.getLayoutParams();
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			rlp.rightMargin = 0;
			rightText.setLayoutParams(rlp);
			rightText.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.GONE);
			break;
		}	
		// Swaps the left image for the close drawable and shows a centered right text with the
		// right image hidden; title visibility is not touched.
		case TYPE_4:{
			leftImage.setImageDrawable(AppContext.context.getResources().getDrawable(R.drawable.close));
			rightLayout.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.VISIBLE);
			
			rlp = (android.widget.RelativeLayout.LayoutParams) rightText.getLayoutParams();
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			rlp.rightMargin = 0;
			rightText.setLayoutParams(rlp);
			rightImage.setVisibility(View.GONE);
			break;
		}	
		// TYPE_10 sets the same visibility as TYPE_5 but skips the bar color and the side
		// backgrounds, so those keep their earlier values.
		case TYPE_5:
		case TYPE_10:{
			if (type == TYPE_5) {
				int intDraw = getResources().getColor(R.color.header_rela_bg_ablum);
				this.mainLayout.setBackgroundColor(intDraw);
			}
			
			leftImage.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			
			if (type == TYPE_5) {
				// Each side gets a separate Drawable loaded from the resource rather than one
				// shared instance.
				drawable = getResources().getDrawable(R.drawable.header_rela_bg_ablum);
				leftLayout.setBackgroundDrawable(drawable);
			}
			
			if (type == TYPE_5) {
				drawable = getResources().getDrawable(R.drawable.header_rela_bg_ablum);
				rightLayout.setBackgroundDrawable(drawable);
			}
			
			break;
		}	
		case TYPE_6:{
			int intDraw = getResources().getColor(R.color.header_rela_bg_ablum);
			this.mainLayout.setBackgroundColor(intDraw);
			
			leftImage.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			drawable = getResources().getDrawable(R.drawable.header_rela_bg_ablum);
			leftLayout.setBackgroundDrawable(drawable);
			break;
		}	
		case TYPE_7:{
			int intDraw = getResources().getColor(R.color.header_rela_bg_ablum);
			this.mainLayout.setBackgroundColor(intDraw);
			
			leftImage.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			rightImage.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			drawable = getResources().getDrawable(R.drawable.header_rela_bg_ablum);
			leftLayout.setBackgroundDrawable(drawable);
			drawable = getResources().getDrawable(R.drawable.header_rela_bg_ablum);
			rightLayout.setBackgroundDrawable(drawable);
			break;
		}	
		// Leaves only the title shown; both side areas and their contents are hidden.
		case TYPE_8:{
			leftLayout.setVisibility(View.GONE);
			leftImage.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.GONE);
			rightText.setVisibility(View.GONE);
			break;
		}	
		// Clears the left image and background and removes the left area's click listener. Nothing
		// in this class registers it again, so later taps on that area no longer reach onClick,
		// while the left text stays registered. The right text is centered even though it is
		// hidden here.
		case TYPE_11:{
			leftImage.setImageDrawable(null);
			leftLayout.setBackgroundDrawable(null);
			leftLayout.setOnClickListener(null);
			rightLayout.setVisibility(View.GONE);
			rightText.setVisibility(View.GONE);
			
			rlp = (android.widget.RelativeLayout.LayoutParams) rightText.getLayoutParams();
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			rlp.rightMargin = 0;
			rightText.setLayoutParams(rlp);
			rightImage.setVisibility(View.GONE);
			break;
		}
		// Album-colored bar with a centered right text and both side areas on the album drawable;
		// the right image is left as it was.
		case TYPE_12:{
			int intDraw = getResources().getColor(R.color.header_rela_bg_ablum);
			this.mainLayout.setBackgroundColor(intDraw);
			
			leftImage.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			rlp = (android.widget.RelativeLayout.LayoutParams) rightText.getLayoutParams();
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			rlp.rightMargin = 0;
			rightText.setLayoutParams(rlp);
			rightText.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			
			drawable = getResources().getDrawable(R.drawable.header_rela_bg_ablum);
			leftLayout.setBackgroundDrawable(drawable);
			drawable = getResources().getDrawable(R.drawable.header_rela_bg_ablum);
			rightLayout.setBackgroundDrawable(drawable);
			break;
		}
		
		default:
			break;
		}

	}
}
