/*
 * Keeps one extra field, errorTips, which setErrorTips writes and reSetState clears. Each time
 * showErrorState runs, the text is applied again after the parent has drawn its error state.
 */
package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;

import com.veldato.component.BlankEmptyView;

/**
 * 空白页 of the loan screens: the course app's BlankEmptyView (loading, error with retry, gone
 * once loaded). The loan screens may set the error text before showing the error state, so a
 * text set with setErrorTips stays until reSetState.
 */
public class LoanBlankEmptyView extends BlankEmptyView {

	/** The loan screens' name of the retry listener. */
	public interface BlankRefreshListener extends BlankListener {
	}

	private String errorTips;

	public LoanBlankEmptyView(Context c) {
		super(c);
	}

	public LoanBlankEmptyView(Context c, AttributeSet a) {
		super(c, a);
	}

	@Override
	public void setErrorTips(String tips) {
		errorTips = tips;
		super.setErrorTips(tips);
	}

	@Override
	public void showErrorState() {
		super.showErrorState();
		// Applied after the parent's call so it replaces whatever text the parent's error state
		// puts up; null means no text was set since the last reset.
		if (errorTips != null) {
			super.setErrorTips(errorTips);
		}
	}

	@Override
	public void reSetState() {
		errorTips = null;
		super.reSetState();
	}
}
