/*
 * Shows a rotating loading image with a tip text. showLoading starts an endlessly repeating
 * rotation loaded from resources and sets the tip text, colour and visibility.
 * onDetachedFromWindow clears the animation when the view leaves the window.
 */
package com.bridenia.component;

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

public class LoadingView extends RelativeLayout{

	private ImageView loadingImage;
	private TextView tipsText;

	public LoadingView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, inflate returns this view itself, so the lookups below
		// search this view's own children.
		View view = inflater.inflate(R.layout.loan_dialog_loading, this, true);

		loadingImage = (ImageView) view.findViewById(R.id.loading_img);
		tipsText = (TextView) view.findViewById(R.id.load_tips);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the endlessly repeating rotation started by showLoading once the view is no longer
		// attached.
		loadingImage.clearAnimation();
	}
	

	public void showLoading(String pTips) {
		Animation key = AnimationUtils.loadAnimation(this.getContext(), R.anim.loan_loading_anim_rotate);
		// The repeat count is forced to INFINITE here, so the rotation runs until clearAnimation
		// is called.
		key.setRepeatCount(Animation.INFINITE);
		loadingImage.startAnimation(key);
		tipsText.setText(pTips);
		int color = getResources().getColor(R.color.loan_common_white_below);
		tipsText.setTextColor(color);
		tipsText.setVisibility(View.VISIBLE);
	}
	
}
