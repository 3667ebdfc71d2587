/*
 * Inflates one row layout and keeps references to its parts. setType then chooses which right-hand
 * control is visible and how the input behaves, while the other setters adjust title, star, arrow,
 * line and input one at a time. One click listener serves both the text button and the image and
 * reports type to the DialogButtonListener; a TextWatcher reports empty or not to the
 * TextStateListener after every change. For type 1 the count-down runs on a main-thread Handler:
 * startTimerDown posts tick each second, tick rewrites the button until secondsLeft reaches 0, and
 * reSetTimer or detaching from the window removes it.
 */
package com.bridenia.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.listener.TextStateListener;

/**
 * 表单行: star, title, input, tail text and, by type, a right-hand button.
 * Types: 0 plain, 1 SMS code (button with a 60 s count-down), 2 image code (the picture is the
 * button), 3 ID number (digits and X, 18 chars), 4 phone (button opens the contacts), 5 number
 * with a tail unit.
 */
public class LoanItemView extends LinearLayout {

	/** Seconds of the SMS button's count-down. */
	public static final int TIMER_SECONDS = 60;

	private TextView starView;
	private TextView starV2View;
	private TextView titleView;
	private EditText editText;
	private TextView tailView;
	private ImageView imgView;
	private TextView btnView;
	private TextView arrowView;
	private View lineView;
	private View rowView;

	/**
	 * Last value given to setType; taps report it to btnListener and reSetTimer checks it before
	 * restoring the label.
	 */
	private int type;
	private DialogButtonListener btnListener;
	private TextStateListener txtChangeListener;
	/**
	 * Seconds still to count; 0 means no count-down is running and the button accepts taps.
	 */
	private int secondsLeft;
	/**
	 * Bound to the main looper so tick always runs on the UI thread, where it may change the
	 * button text.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** Local path of a picture this row stands for, if any. */
	public String path;

	/**
	 * Runs once a second while the count-down is on; from 60 it shows 59, 58 and so on. The tick
	 * that brings secondsLeft to 0 calls reSetTimer instead of posting again, so the last count
	 * shown before the reset is 1.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			secondsLeft--;
			if (secondsLeft <= 0) {
				reSetTimer();
			} else {
				btnView.setText(getResources().getString(R.string.loan_item_view_code_countdown, secondsLeft));
				handler.postDelayed(this, 1000);
			}
		}
	};

	public LoanItemView(Context c) {
		super(c);
		init(c);
	}

	public LoanItemView(Context c, AttributeSet a) {
		super(c, a);
		init(c);
	}

	private void init(Context c) {
		setOrientation(VERTICAL);
		LayoutInflater.from(c).inflate(R.layout.loan_item_view_row_layout, this, true);
		rowView = findViewById(R.id.loan_item_view_row);
		starView = (TextView) findViewById(R.id.loan_item_view_star);
		starV2View = (TextView) findViewById(R.id.loan_item_view_star_v2);
		titleView = (TextView) findViewById(R.id.loan_item_view_title);
		editText = (EditText) findViewById(R.id.loan_item_view_edit);
		tailView = (TextView) findViewById(R.id.loan_item_view_tail);
		imgView = (ImageView) findViewById(R.id.loan_item_view_img);
		btnView = (TextView) findViewById(R.id.loan_item_view_btn);
		arrowView = (TextView) findViewById(R.id.loan_item_view_arrow);
		lineView = findViewById(R.id.loan_item_view_line);

		OnClickListener btnClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While secondsLeft is above 0 both controls ignore taps, so a second SMS request
				// cannot start mid count-down; type is read at tap time, so the listener sees the
				// latest setType.
				if (btnListener != null && secondsLeft <= 0) {
					btnListener.btnOk(LoanItemView.this, type);
				}
			}
		};
		btnView.setOnClickListener(btnClick);
		imgView.setOnClickListener(btnClick);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reported after every change, including setEditTxt from code; whitespace alone
				// counts as empty.
				if (txtChangeListener != null) {
					// true while the field is empty, as the listeners read it
					txtChangeListener.onTxtState(s.toString().trim().length() == 0);
				}
			}
		});
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void hideTitle() {
		titleView.setVisibility(View.GONE);
	}

	public void setTitleGrey() {
		titleView.setTextColor(getResources().getColor(R.color.loan_item_view_title_grey));
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}

	public void setEditTxt(String txt) {
		editText.setText(txt);
		// Moves the cursor to the end only when the field can take focus; a null text leaves the
		// selection alone.
		if (txt != null && editText.isFocusable()) {
			editText.setSelection(editText.getText().length());
		}
	}

	/** The input, trimmed ("" when empty). */
	public String getInputTxt() {
		return editText.getText().toString().trim();
	}

	public EditText getEditTxt() {
		return editText;
	}

	public void setEditTextColor(int color) {
		editText.setTextColor(color);
	}

	/** false makes the input read-only; a click on it then goes to setEditTxtBtnListener's listener. */
	public void setEditAble(boolean editable) {
		// All four are switched together, so a read-only field shows neither a keyboard, a cursor
		// nor a long-press menu.
		editText.setFocusable(editable);
		editText.setFocusableInTouchMode(editable);
		editText.setCursorVisible(editable);
		editText.setLongClickable(editable);
	}

	/** Whether the row answers clicks at all. */
	public void setIClickable(boolean clickable) {
		// setEnabled stops the input; rowView also needs clickable off so its own click listener
		// stops firing.
		editText.setEnabled(clickable);
		rowView.setEnabled(clickable);
		rowView.setClickable(clickable);
	}

	public void setEditTxtBtnListener(OnClickListener listener) {
		// Set on both so that a click anywhere on the row, or on a read-only input, reaches the
		// same listener.
		editText.setOnClickListener(listener);
		rowView.setOnClickListener(listener);
	}

	public void setEditTxtOnFocusChangeListener(OnFocusChangeListener listener) {
		editText.setOnFocusChangeListener(listener);
	}

	public void setITxtChangeListener(TextStateListener listener) {
		txtChangeListener = listener;
	}

	public void setBtnListener(DialogButtonListener listener) {
		btnListener = listener;
	}

	/** 1 integer, 2 bank card number, 3 decimal, 4 phone number. */
	public void setInputTypeNumber(int numberType) {
		switch (numberType) {
			case 1:
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case 2:
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				// Caps the length at 23 characters.
				setMaxCntInput(23);
				break;
			case 3:
				editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				break;
			case 4:
				editText.setInputType(InputType.TYPE_CLASS_PHONE);
				setMaxCntInput(11);
				break;
			default:
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
				break;
		}
	}

	public void setMaxCntInput(int max) {
		// Replaces every filter on the input, so a later call drops a limit set earlier here or a
		// filter from setEditFilter, and the other way round.
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
	}

	public void setEditFilter(InputFilter[] filters) {
		editText.setFilters(filters);
	}

	public void setType(int type) {
		this.type = type;
		// Both right-hand controls are hidden first so a second setType never leaves the previous
		// type's control showing.
		btnView.setVisibility(View.GONE);
		imgView.setVisibility(View.GONE);
		switch (type) {
			case 1:
				btnView.setVisibility(View.VISIBLE);
				btnView.setText(R.string.loan_item_view_get_code);
				// The SMS row forces number input; an earlier setInputTypeNumber is overwritten,
				// and a later one wins.
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case 2:
				imgView.setVisibility(View.VISIBLE);
				imgView.setImageDrawable(null);
				imgView.setBackgroundColor(getResources().getColor(R.color.loan_img_placeholder));
				break;
			case 3:
				// The key listener limits typing to digits and X in either case, and the length
				// filter caps the input at 18 characters.
				editText.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
				setMaxCntInput(18);
				break;
			case 4:
				btnView.setVisibility(View.VISIBLE);
				btnView.setText(R.string.loan_item_view_contacts);
				break;
			case 5:
				tailView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	public void setTxtTail(String tail) {
		tailView.setText(tail);
		tailView.setVisibility(TextUtils.isEmpty(tail) ? View.GONE : View.VISIBLE);
	}

	/** Title width: 1 narrow (70dp), 2 middle (90dp), 3 wide (110dp). */
	public void setLeftTxtWidthType(int widthType) {
		// Any value other than 1 or 2 falls to 110dp; e.g. 2 at density 3.0 gives 270 px.
		int dp = widthType == 1 ? 70 : (widthType == 2 ? 90 : 110);
		// Cast to LinearLayout's LayoutParams, so the title's parent in the row layout must be a
		// LinearLayout or this cast fails.
		LayoutParams lp = (LayoutParams) titleView.getLayoutParams();
		lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
		titleView.setLayoutParams(lp);
	}

	/** Left margin of the bottom line in px; -1 (or less) draws it across the whole row. */
	public void setBottomLineMargin(int margin) {
		LayoutParams lp = (LayoutParams) lineView.getLayoutParams();
		// Negative margins are clamped to 0, so -1 and 0 behave alike.
		lp.leftMargin = Math.max(0, margin);
		lineView.setLayoutParams(lp);
	}

	public void showStar() {
		starView.setVisibility(View.VISIBLE);
	}

	public void hideStar() {
		starView.setVisibility(View.GONE);
	}

	/** The star after the input instead of before the title. */
	public void showStartV2() {
		starV2View.setVisibility(View.VISIBLE);
	}

	public void hideStarV2() {
		starV2View.setVisibility(View.GONE);
	}

	public void showArrow() {
		arrowView.setVisibility(View.VISIBLE);
	}

	public void hideArrow() {
		arrowView.setVisibility(View.GONE);
	}

	/** Starts the SMS button's count-down; the button takes no clicks until it ends. */
	public void startTimerDown() {
		// Removes a pending tick first, so calling this twice does not run two count-downs at
		// double speed.
		handler.removeCallbacks(tick);
		secondsLeft = TIMER_SECONDS;
		// The first count is shown at once; tick changes it only a second later.
		btnView.setText(getResources().getString(R.string.loan_item_view_code_countdown, secondsLeft));
		handler.postDelayed(tick, 1000);
	}

	/** Stops the count-down and offers the button again. */
	public void reSetTimer() {
		handler.removeCallbacks(tick);
		secondsLeft = 0;
		// Only the SMS row gets its label back; other types keep whatever text the button has.
		if (type == 1) {
			btnView.setText(R.string.loan_item_view_get_code);
		}
	}

	/** The image code picture. */
	public void updateBitmap(Bitmap bitmap) {
		imgView.setImageBitmap(bitmap);
	}

	public void updateBitmap(Drawable drawable) {
		imgView.setImageDrawable(drawable);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the pending tick once the row leaves the window. secondsLeft keeps its value, so
		// after reattaching the button keeps ignoring taps until reSetTimer or startTimerDown
		// runs.
		handler.removeCallbacks(tick);
	}
}
