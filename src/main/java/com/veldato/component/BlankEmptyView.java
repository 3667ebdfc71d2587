/*
 * Inflates msglist_blank_empty_view into itself and switches between a loading layout with a
 * rotating image and an error layout with a message and retry button, hiding itself entirely once
 * loadSucc is called. The succ flag is set only by loadSucc and cleared only by reSetState, and
 * callers read it through isSucc. Every path that leaves the loading state clears the rotation so
 * it does not keep running on a hidden image.
 */
package com.veldato.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevio.R;

/**
 * 加载状态页: covers a screen's content until its first answer. showLoadingState shows a spinner;
 * showErrorState a message (setErrorTips) with a retry button that calls the BlankListener;
 * loadSucc hides the view for good (isSucc), until reSetState.
 */
public class BlankEmptyView extends FrameLayout implements View.OnClickListener {

	/** Told when the retry button is tapped. */
	public interface BlankListener {
		void btnRefresh();
	}

	private View loadingLayout;
	private ImageView loadingImage;
	private View errorLayout;
	private TextView errorText;
	private Button retryButton;

	private BlankListener blankListener;
	private boolean succ;

	public BlankEmptyView(Context context) {
		super(context);
		init();
	}

	public BlankEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BlankEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// attachToRoot true puts the inflated views directly under this FrameLayout, so the
		// findViewById calls below search that tree.
		LayoutInflater.from(getContext()).inflate(R.layout.msglist_blank_empty_view, this, true);
		loadingLayout = findViewById(R.id.blank_loading_layout);
		loadingImage = (ImageView) findViewById(R.id.blank_loading_img);
		errorLayout = findViewById(R.id.blank_error_layout);
		errorText = (TextView) findViewById(R.id.blank_error_text);
		retryButton = (Button) findViewById(R.id.blank_retry_btn);
		retryButton.setOnClickListener(this);
		// taps don't fall through to the content underneath
		setClickable(true);
	}

	public void setBlankListener(BlankListener listener) {
		this.blankListener = listener;
	}

	/** The spinner, over everything. */
	public void showLoadingState() {
		// The whole view is made visible first, because loadSucc may have set it GONE.
		setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		// A fresh rotate animation is loaded on each call and replaces any animation already
		// running on the image.
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim_rotate);
		loadingImage.startAnimation(anim);
	}

	/** The default error message and the retry button. */
	public void showErrorState() {
		showError();
		errorText.setText(R.string.blank_error_tips);
	}

	/** The error state with this message (e.g. the server's msg); empty gives the default one. */
	public void setErrorTips(String tips) {
		showError();
		// Null or empty tips fall back to the default message, the same text showErrorState uses.
		if (TextUtils.isEmpty(tips)) {
			errorText.setText(R.string.blank_error_tips);
		} else {
			errorText.setText(tips);
		}
	}

	/**
	 * Shared by both error paths: it stops the spinner and swaps the layouts, and each caller sets
	 * the text afterwards.
	 */
	private void showError() {
		setVisibility(View.VISIBLE);
		loadingImage.clearAnimation();
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/** The content has loaded: the view goes away. */
	public void loadSucc() {
		succ = true;
		loadingImage.clearAnimation();
		setVisibility(View.GONE);
	}

	/** Whether the content has loaded (loadSucc) since the start or the last reSetState. */
	public boolean isSucc() {
		return succ;
	}

	/** Back to "not loaded", e.g. before showing an error over content that went away. */
	public void reSetState() {
		// Unlike loadSucc this leaves the view's own visibility alone; with both inner layouts
		// hidden it shows neither state until showLoadingState or an error call.
		succ = false;
		loadingImage.clearAnimation();
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// With no listener the retry button does nothing; with one, the spinner is shown before
		// the callback so the screen is already in the loading state while the refresh runs.
		if (v == retryButton && blankListener != null) {
			showLoadingState();
			blankListener.btnRefresh();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the rotation when the view leaves the window.
		loadingImage.clearAnimation();
	}
}
