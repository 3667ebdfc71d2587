/*
 * One page of a guide. It inflates a layout holding an image and a confirm button, and
 * initPageType chooses the page's image and whether the button shows. Taps on the page body and on
 * the button both go through onClick, which forwards to the listener set by setBtnClickListener
 * only when the page type is 2, so initPageType must run before taps can reach the listener.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalbevio.R;

public class GuideViewItem extends RelativeLayout implements View.OnClickListener {
	private final String tag = "GuideViewItem";
	
	private View mainLayout;
	private ImageView imageView;
	private Button confirmButton;
	private int pageType;
	private KeZhanHeaderView.HeaderClickListener btnClickListener;
	
	public GuideViewItem ( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
		initView();
	}

	public GuideViewItem ( Context context, AttributeSet attrs ) {
		super( context, attrs );
		initView();
	}

	public GuideViewItem ( Context context ) {
		super( context );
		initView();
	}

	private void initView(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		inflater.inflate( R.layout.guide_item_layout, this, true );
		
		imageView = (ImageView) findViewById( R.id.imgview );
		
		mainLayout = findViewById( R.id.rela_main);
		mainLayout.setOnClickListener(this);
		
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
	}
	
	/**
	 * Types 0 and 1 hide the button and type 2 shows it, each with its own image. Any other value
	 * still stores the type, but the image and the button visibility stay as they were, because
	 * drawable remains null.
	 */
	public void initPageType( int pageType ){
		this.pageType = pageType;
		
		Drawable drawable = null;
		switch ( pageType ) {
			case 0:
				drawable = getResources().getDrawable(R.drawable.guide1_img2);
				confirmButton.setVisibility(GONE);
				break;
			case 1:
				drawable = getResources().getDrawable(R.drawable.guide2_img2);
				confirmButton.setVisibility(GONE);
				break;
			case 2:
				drawable = getResources().getDrawable(R.drawable.guide3_img2);
				confirmButton.setVisibility(VISIBLE);
				break;
			default:
				break;
		}
		
		if(drawable != null){
			imageView.setBackgroundDrawable(drawable);
		}
	}
	
	@Override
	public void onClick( View v ) {
		// Both the whole page and the button land here, so on pages 0 and 1 a tap does nothing. On
		// page 2 either tap calls btnLeftClick.
		if(btnClickListener != null && pageType == 2){
			btnClickListener.btnLeftClick();
		}
	}
	
	public void recyle(){
		
	}
	
	public void setBtnClickListener(KeZhanHeaderView.HeaderClickListener btnClickListener){
		this.btnClickListener = btnClickListener;
	}
	
}
