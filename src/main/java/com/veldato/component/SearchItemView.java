/*
 * A compact search field with a search icon that reports the entered text through a
 * DialogButtonAdapter. The keyboard's search action and a tap on the icon both call btnOk with the
 * text and -1 as the second argument, then hide the keyboard. updateType switches the field into
 * the quick search mode, which limits input to nine characters typed on a numeric keyboard.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.KeyboardUtils;
import com.veldato.listener.DialogButtonAdapter;
import com.veldato.util.ViewHelper;
import com.dalbevio.R;

import java.io.Serializable;

public class SearchItemView extends RelativeLayout implements View.OnClickListener, Serializable {
	public final static int TYPE_QUCIK_SEARCH = 1;
	public EditText mEditTxt;
	private ImageView searchIcon;
	private DialogButtonAdapter listener;
	private int type;

	public SearchItemView(Context context) {
		super(context);
		initView();
	}

	public SearchItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.quick_search_headerview_layout, this, true);
		mEditTxt = (EditText) findViewById(R.id.edit_find);
		// The cursor is tinted white through ViewHelper. The IME action is set to search so that
		// the editor listener below receives IME_ACTION_SEARCH.
		ViewHelper.setEditCursorColor(mEditTxt, Color.WHITE);
		mEditTxt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchIcon = (ImageView) findViewById(R.id.img_ic_find);
		searchIcon.setOnClickListener(this);
		mEditTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (listener != null) {
						String searchKey = mEditTxt.getText().toString();
						// The keyboard is hidden only when a listener exists; without one the
						// action is still consumed by returning true.
						listener.btnOk(searchKey, -1);
						KeyboardUtils.hideSoftKeyBroad(getContext(), mEditTxt);
					}
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == searchIcon) {
			if (listener != null) {
				String searchKey = mEditTxt.getText().toString();
				listener.btnOk(searchKey, -1);
				KeyboardUtils.hideSoftKeyBroad(getContext(), mEditTxt);
			}
		}
	}

	public void setListener(DialogButtonAdapter listener) {
		this.listener = listener;
	}

	public void updateType(int type) {
		this.type = type;
		// Any other type value leaves the field as the layout configured it.
		if (this.type == TYPE_QUCIK_SEARCH) {
			String hint = getResources().getString(R.string.quick_apply_edit_hint);
			mEditTxt.setHint(hint);
			// setFilters replaces all existing input filters with this single length limit of 9
			// characters, and the number input type requests a numeric keyboard.
			mEditTxt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
			mEditTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
			int color = getResources().getColor(R.color.quick_apply_hint_color);
			mEditTxt.setHintTextColor(color);
		}
	}
}
