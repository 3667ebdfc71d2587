/*
 * Shows a loading indicator from the dialog_loading layout: an image that rotates and a tip text
 * below it. showLoading starts an endlessly repeating rotation and shows the tip in a fixed color.
 * The animation is cleared in onDetachedFromWindow so it stops once the view leaves the window.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;

/**
 * 正在加载
 *
 */
public class LoadingView extends RelativeLayout {

	private ImageView loadingImage;
	private TextView tipsText;
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public LoadingView(Context context) {
		super(context);
		initView();
	}
	public LoadingView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView(){
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns this view, so the lookups on v search the
		// inflated children.
		View v = inflater.inflate(R.layout.dialog_loading, this, true);
		loadingImage = (ImageView)v.findViewById(R.id.loading_img);
		tipsText		 = (TextView)v.findViewById(R.id.load_tips);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The rotation repeats forever, so it has to be cleared here or it would keep running on
		// the detached image.
		loadingImage.clearAnimation();
	}
	
	/**
	 * Each call loads a fresh rotation and starts it, replacing any animation already on the
	 * image, then updates and shows the tip text.
	 */
	public void showLoading(String tips){
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim_rotate);
		anim.setRepeatCount(Animation.INFINITE);	//动画重复执行
		loadingImage.startAnimation(anim);
		tipsText.setText(tips);
		int loading_white = getResources().getColor(R.color.common_white_below);
		tipsText.setTextColor(loading_white);
		tipsText.setVisibility(View.VISIBLE);
	}
}
