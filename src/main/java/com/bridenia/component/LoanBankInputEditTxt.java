/*
 * An EditText whose behaviour follows setType. For a bank card, a TextWatcher rewrites the text
 * into groups of four digits after each edit. For an ID number, only digits and X are accepted.
 * getInputTxt strips the grouping spaces so callers receive the bare value.
 */
package com.bridenia.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框 of the identity forms. setType: 1 bank card number, shown in groups of four;
 * 2 ID number (digits and X). getInputTxt gives the text without the spaces.
 */
public class LoanBankInputEditTxt extends EditText {

	private int type;
	/**
	 * Set while the watcher rewrites the text; replace() fires the watcher again, and this flag
	 * stops that nested call.
	 */
	private boolean formatting;

	public LoanBankInputEditTxt(Context c) {
		super(c);
		init();
	}

	public LoanBankInputEditTxt(Context c, AttributeSet a) {
		super(c, a);
		init();
	}

	private void init() {
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only type 1 is grouped; the other types keep the text as typed.
				if (formatting || type != 1) {
					return;
				}
				String digits = s.toString().replace(" ", "");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digits.length(); i++) {
					// A space goes before every fourth digit: 6222020 becomes 6222 020, and spaces
					// the user typed are dropped and regrouped.
					if (i > 0 && i % 4 == 0) {
						sb.append(' ');
					}
					sb.append(digits.charAt(i));
				}
				// The text is replaced only when the grouping differs, so an already grouped text
				// is left as it is.
				if (!sb.toString().equals(s.toString())) {
					formatting = true;
					s.replace(0, s.length(), sb);
					formatting = false;
				}
			}
		});
	}

	public void setType(int type) {
		this.type = type;
		if (type == 1) {
			setInputType(InputType.TYPE_CLASS_NUMBER);
			setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
		} else if (type == 2) {
			// Type 2 sets only the key listener; the input type is left as it was.
			setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
		}
	}

	/** The input without spaces; an ID number's x upper-cased. */
	public String getInputTxt() {
		String txt = getText().toString().replace(" ", "").trim();
		// For an ID number, a typed x is returned as X.
		return type == 2 ? txt.toUpperCase() : txt;
	}
}
