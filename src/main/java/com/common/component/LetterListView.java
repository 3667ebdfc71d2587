/*
 * Draws a vertical strip of index letters and turns touches on it into letter events. The
 * constructor reads the margins and text size from styled attributes and loads the letter array,
 * the hit-point bitmap and the background. landLetters starts as the same array as letters and can
 * be replaced through changeLetterListInLandMode. onDraw and getLetterAt share one layout: the
 * height between topMargin and bottomMargin is split into equal slots, one per entry of
 * landLetters. onTouchEvent tracks the touch position and current letter, calls the listener, and
 * invalidates so that onDraw shows the background and hit point while touching is true.
 */
package com.common.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.dalbevio.R;

/**
 * Vertical letter index bar. Touches report start, letter change and end to the listener. Drawing
 * and hit-testing both use landLetters.
 */
public class LetterListView extends View {
	private String[] letters;
	private String[] landLetters;
	private OnTouchingLetterChangedListener listener;
	private boolean touching = false;
	private Paint paint;
	/**
	 * Default passed to getDimension, so when the attribute is unset the paint gets 14 raw pixels.
	 */
	private float textSize = 14;
	private Drawable background;

	private int letterColor;
	private int topMargin;
	private int bottomMargin;
	private int rightMargin;

	/**
	 * Last letter reported to the listener; ACTION_MOVE compares against it so onLetterChanged
	 * fires once each time the touch enters a different slot.
	 */
	private String currentLetter;

	private Bitmap hitPointBitmap;

	/**
	 * touchY places the hit-point bitmap in onDraw.
	 */
	private float touchX, touchY;

	public LetterListView(Context context) {
		this(context, null);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressWarnings("deprecation")
	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 读进属性
		TypedArray a = context.obtainStyledAttributes(attrs, com.dalbevio.R.styleable.LetterList, defStyle, 0);

		letterColor = context.getResources().getColor(R.color.common_font_blue);
		textSize = a.getDimension(4, textSize);
		// Fallbacks when the attributes are missing are 4 px top and bottom and 3 px right.
		topMargin = a.getDimensionPixelSize(2, 4);
		bottomMargin = a.getDimensionPixelSize(0, 4);
		rightMargin = a.getDimensionPixelSize(1, 3);

		a.recycle();

		paint = new Paint();
		paint.setColor(letterColor);
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);

		letters = getResources().getStringArray(R.array.letter_list_histroy);
		landLetters = letters;

		BitmapDrawable bd = (BitmapDrawable)getResources().getDrawable(R.drawable.ic_hit_point);
		hitPointBitmap = bd.getBitmap();

		background = getResources().getDrawable(R.drawable.bg_indexbar);
	}

	/**
	 * Maps a touch y to a slot and ignores x. With height 500, margins 4 and 4 and 26 letters,
	 * each slot is 492/26 ≈ 18.9 px, so y = 50 gives (50-4)/18.9 ≈ 2.4, which is index 2. The int
	 * cast truncates toward zero, so a y just above topMargin still lands on index 0. Null comes
	 * back only past either end.
	 */
	private String getLetterAt(float x, float y) {
		String[] b = landLetters;
		int height = getHeight();
		int lettersHeight = height - topMargin - bottomMargin; // 字母占内容的高度
		float singleLetterHeight = ((float)lettersHeight) / b.length;
		int index = (int)((y - topMargin) / singleLetterHeight);

		String ret = null;
		if (index >= 0 && index < b.length) {
			ret = b[index];
		}
		return ret;
	}

	public void changeLetterListInLandMode(String[] landLetters2) {
		landLetters = landLetters2;
		invalidate();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		if (background != null && touching) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			float density = dm.density;

			// The background is inset 6 dp from the top (12 px at density 2) and by rightMargin
			// from the right, and it is drawn only during a touch.
			int offset_top = (int)(density * 6);
			background.setBounds(0, offset_top, getRight() - getLeft() - rightMargin, getBottom() - getTop());
			background.draw(canvas);
		}

		int width = getWidth();
		int height = getHeight();
		int lettersHeight = height - topMargin - bottomMargin; // 字母占内容的高度
		float singleLetterHeight = ((float)lettersHeight) / landLetters.length;

		Paint paint = this.paint;
		String[] a = landLetters;
		// The loop is 1-based so each letter's baseline sits at the bottom of its slot; text is
		// centred in the width left of rightMargin.
		for (int i = 1; i <= a.length; i++) {
			float xPos = (width - rightMargin) / 2.0F;
			float yPos = topMargin + singleLetterHeight * i;
			canvas.drawText(a[i - 1], xPos, yPos, paint);
		}

		if (touching) {
			Bitmap b = hitPointBitmap;
			// Centres the hit-point bitmap on the touch y, in the same column as the letters.
			float xPos = (width - rightMargin) / 2.0F - b.getWidth() / 2;
			float yPos = touchY - b.getHeight() / 2;

			canvas.drawBitmap(b, xPos, yPos, paint);
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float y = event.getY();
		final float x = event.getX();
		touchX = x;
		touchY = y;
		String now = null;
		// Every path returns true so the view keeps receiving the rest of the gesture. invalidate
		// is reached only after a new letter is found on down or move, or on up and cancel.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			now = getLetterAt(x, y);
			// A down outside all slots still sets touching but skips the listener and the redraw.
			if (now == null) {
				return true;
			}
			currentLetter = now;
			if (listener != null) {
				listener.onStartTouch(currentLetter);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touching = false;
			// Only ACTION_UP and ACTION_CANCEL clear touching. Other actions fall to default and
			// return without changing state.
			setBackgroundColor(0);

			if (listener != null) {
				listener.onEndTouch();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			now = getLetterAt(x, y);
			if (now == null || now.equals(currentLetter)) {
				return true;
			}
			currentLetter = now;
			if (listener != null) {
				listener.onLetterChanged(currentLetter);
			}
			break;
		default:
			return true;

		}
		invalidate();
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		void onStartTouch(String s);

		void onEndTouch();

		void onLetterChanged(String s);
	}
}
