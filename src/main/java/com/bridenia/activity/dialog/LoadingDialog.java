/*
 * Shows a cancelable dialog with an endlessly spinning image and an optional tip text. Both
 * constructors run init, which fetches the layout inflater and lets the back key or an outside
 * touch dismiss the dialog. onCreate then inflates the layout, starts the rotation and fills the
 * window. setMyTips only has an effect once onCreate has bound the tip view.
 */
package com.bridenia.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevio.R;

/**
 * @Description 加载等待默认对话框
 */
public class LoadingDialog extends Dialog
{
	private TextView	tipsView;
	private LayoutInflater	inflater	= null;

	public LoadingDialog( Context context )
	{
		super( context );
		init();
	}

	public LoadingDialog( Context context, int theme )
	{
		super( context, theme );
		init();
	}

	private void init()
	{
		inflater = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		setCancelable( true );
		setCanceledOnTouchOutside( true );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		View view = inflater.inflate( R.layout.loan_dialog_loading, null );
		ImageView loadingImg = (ImageView)view.findViewById( R.id.loading_img );
		tipsView = (TextView)view.findViewById( R.id.load_tips );

		Animation animation = AnimationUtils.loadAnimation( getContext(), R.anim.loan_loading_anim_rotate );
		// Forcing an infinite repeat keeps the spinner turning for as long as the dialog is shown,
		// whatever the animation resource itself sets.
		animation.setRepeatCount( Animation.INFINITE );
		loadingImg.startAnimation( animation );

		setContentView( view, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
	}

	public void setMyTips( String tips )
	{
		// Before the first show, onCreate has not run and tipsView is still null, so the text is
		// silently dropped and not kept for later.
		if ( tipsView != null )
		{
			tipsView.setVisibility( View.VISIBLE );
			tipsView.setText( tips );
		}
	}
}
