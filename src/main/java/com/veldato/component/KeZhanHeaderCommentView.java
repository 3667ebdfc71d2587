/*
 * Builds a header bar from the kezhan_comment_header layout, with a left tap area, a title, a
 * right tap area that starts hidden, and a count text. initView inflates the layout and registers
 * this view as click handler on the left area, the left text and the right area. onClick then
 * forwards taps on either side to the CommentHeaderClickListener given to setBtnClickListener.
 * Callers fill in text and images through the setters and choose a preset look with updateType,
 * which changes only the views its case names.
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

public class KeZhanHeaderCommentView extends RelativeLayout implements View.OnClickListener{


	/**
	 * Preset codes for updateType; any other value falls to the default branch and changes
	 * nothing.
	 */
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	
	public static final int TYPE_8 = 8;
	
	private RelativeLayout mainLayout;
	private RelativeLayout leftLayout;
	private ImageView 		leftImage;
	private TextView    leftText;
	private TextView          title;
	private TextView        rightText;
	private ImageView       rightImage;
	private RelativeLayout rightLayout;
	private TextView num;
	
	/**
	 * Stays null until setBtnClickListener is called; onClick checks for null, so taps before then
	 * are dropped.
	 */
	private CommentHeaderClickListener listener;
	
	public KeZhanHeaderCommentView(Context context, AttributeSet attrs){
		super(context,attrs);
		this.initView();
	}
	public KeZhanHeaderCommentView(Context context){
		super(context);
		this.initView();
	}
	public KeZhanHeaderCommentView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		this.initView();
	}
	/**
	 * Every constructor calls this, so all fields are set before any setter can run. The layout is
	 * inflated with attachToRoot true, so its views become children of this one and findViewById
	 * on this finds them.
	 */
	private void initView(){
		LayoutInflater inflater = (LayoutInflater)AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.kezhan_comment_header,this,true);
		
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
		// The right area stays hidden until an updateType case such as TYPE_3, TYPE_4, TYPE_5 or
		// TYPE_7 makes it visible.
		rightLayout.setVisibility(View.GONE);
		
		mainLayout = (RelativeLayout)this.findViewById(R.id.rela_main);
		
		num = (TextView)this.findViewById(R.id.text_num);
	}
	
	@Override
	public void onClick(View v) {
		// Chooses a side by comparing the tapped view by reference against that side's views; a
		// tap on either side with no listener set does nothing.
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
	 * Both callbacks default to no-ops, so a subclass needs to override only the side it handles.
	 */
	public static abstract class CommentHeaderClickListener {
		public void btnLeftClick() {
		}

		public void btnRightClick() {
		}
	}
	
	/**
	 * Replaces any earlier listener; passing null turns forwarding off.
	 */
	public void setBtnClickListener(CommentHeaderClickListener listeners) {
		listener = listeners;
	}
	public void setLeftImage(int resImage){
		leftImage.setImageResource(resImage);
	}
	public void setTitle(int resTitle){
		title.setText(resTitle);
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
	 * Sets only the text; the count's visibility stays as the layout gives it until
	 * updateType(TYPE_8) shows it.
	 */
	public void setNum(String snum){
		num.setText(snum);
	}
	/**
	 * Calls accumulate: each case sets only the views it lists, so anything an earlier call
	 * showed, recolored or replaced stays that way unless this case overrides it.
	 */
	public void updateType(int type) {
		Drawable drawable  = null;
		switch (type) {
		case TYPE_1:{
			leftImage.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			break;
		}
		// leftImage is first made visible and then gone, so this preset ends with the left image
		// hidden. The right image is shown, but rightLayout is not touched, so it stays inside a
		// hidden area unless an earlier call showed it.
		case TYPE_2:{
			leftImage.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.VISIBLE);
			leftImage.setVisibility(View.GONE);
			break;
		}
		case TYPE_3:{
			leftImage.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.VISIBLE);
			break;
		}	
		// Replaces the left image with the close drawable and shows the right text area; title
		// visibility is left unchanged.
		case TYPE_4:{
			leftImage.setImageDrawable(AppContext.context.getResources().getDrawable(R.drawable.close));
			rightLayout.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.VISIBLE);
			break;
		}	
		// The bar gets the header_rela_bg_ablum color, and both side areas get the drawable of the
		// same name. Each side loads its own getDrawable result rather than sharing one Drawable
		// object.
		case TYPE_5:{
			
			int intDraw = getResources().getColor(R.color.header_rela_bg_ablum);
			this.mainLayout.setBackgroundColor(intDraw);
			
			leftImage.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			drawable = getResources().getDrawable(R.drawable.header_rela_bg_ablum);
			leftLayout.setBackgroundDrawable(drawable);
			drawable = getResources().getDrawable(R.drawable.header_rela_bg_ablum);
			rightLayout.setBackgroundDrawable(drawable);
			break;
		}	
		// Like TYPE_5, but only the left area gets the drawable background, and the right area
		// keeps whatever visibility it had.
		case TYPE_6:{
			int intDraw = getResources().getColor(R.color.header_rela_bg_ablum);
			this.mainLayout.setBackgroundColor(intDraw);
			
			leftImage.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			drawable = getResources().getDrawable(R.drawable.header_rela_bg_ablum);
			leftLayout.setBackgroundDrawable(drawable);
			break;
		}	
		// Hides the title and shows the right image in a visible right area, both sides on the
		// album background.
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
		// Touches only the count text and leaves the rest of the bar unchanged.
		case TYPE_8:{
			num.setVisibility(View.VISIBLE);
			break;
		}	
		
		default:
			break;
		}

	}
}
