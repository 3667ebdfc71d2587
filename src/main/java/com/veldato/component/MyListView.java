/*
 * ListView used as a picker wheel. After drawing its rows, it paints two thin grey lines one item
 * height apart around its vertical center to frame the selected row. init loads the item height,
 * side margin, line colour and text sizes from resources and installs a scroll listener.
 * getMiddleHolder and getMiddleIndex let callers read the centered row, and a ScrollListener can
 * be registered for selection callbacks.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import com.veldato.adapter.PickerAdapter;
import com.dalbevio.R;

public class MyListView extends ListView{
	private Context context;

	private float downX;
	private float downY;

	private float lastX;
	private float lastY;

	private Paint paint;

	private final String TAG = "MyListView";

	/**
	 * Height of one picker row in pixels; dispatchDraw places the two lines this far apart.
	 */
	private int itemHeight = 0;

	private RectF topLineRect = null;
	private RectF bottomLineRect = null;

	/**
	 * 文字的方向
	 */
	private int textOrentation;

	int bigTextSize;
	int middleTextSize;
	int smallTextSize;
	int selectedTextColor;
	int dividerColor;

	ScrollListener scrollListener;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		this.context = context;
		// getDimension returns a float pixel size, which is truncated to int here.
		this.itemHeight = (int) getContext().getResources().getDimension(R.dimen.loan_installm_dialog_item_height);
		this.topLineRect = new RectF();
		this.bottomLineRect = new RectF();
		this.paint = new Paint();

		this.paint.setColor(getContext().getResources().getColor(R.color.common_grey));
		this.marginLr = ((int)getContext().getResources().getDimension(R.dimen.loan_installm_dialog_listview_marginlr));

		setOnScrollListener(new MyListViewScrollListener(this));

		this.dividerColor = getContext().getResources().getColor(R.color.common_grey);
		this.selectedTextColor = getContext().getResources().getColor(R.color.common_font_black);
		this.bigTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.loan_picker_txt_size_big);
		this.middleTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.loan_txt_size_middle);
		this.smallTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.loan_txt_size_small);

	}

	boolean isScrolling = false;
	int visibleItemCount = 13;

	/**
	 * 在选中项的上下边缘各画一条分隔线
	 */
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Drawing after super.dispatchDraw puts the lines on top of the rows. With a height of 300
		// and an itemHeight of 60, top is 120 and bottom is 180, so the lines cover pixel rows 120
		// to 121 and 179 to 180, inset by marginLr on each side.
		super.dispatchDraw(canvas);

		int left = this.marginLr;
		int right = getWidth();
		int top = (getHeight() - this.itemHeight) / 2;
		int bottom = (getHeight() + this.itemHeight) / 2;
		Paint paint = this.paint;

		this.topLineRect.left = left;
		this.topLineRect.right = (right - this.marginLr);
		this.topLineRect.top = top;
		this.topLineRect.bottom = (top + 1);

		canvas.drawRect(this.topLineRect, paint);

		this.bottomLineRect.left = left;
		this.bottomLineRect.right = (right - this.marginLr);
		this.bottomLineRect.top = (bottom - 1);
		this.bottomLineRect.bottom = bottom;

		canvas.drawRect(this.bottomLineRect, paint);
	}

	Runnable scrollUpRunnable = new ScrollUpRunnable(this);
	Runnable scrollDownRunnable = new ScrollDownRunnable(this);

	/**
	 * init always replaces this 30, since field initializers run before each constructor's body
	 * calls init.
	 */
	private int marginLr = 30;

	final void setItemStyle(TextView textView , int position, int middlePosition, int orientation){

	}

	public PickerAdapter.ViewHolder getMiddleHolder()
	{
		// Picks the center child: with 5 children the index is 2, with 4 it is 1 (the upper of the
		// two middle rows). That child's tag must be a PickerAdapter.ViewHolder.
		int index = getChildCount();

		if (index % 2 == 0)
			index = index / 2 - 1;
		else {
			index = index / 2;
		}

		PickerAdapter.ViewHolder holder = (PickerAdapter.ViewHolder) getChildAt(index).getTag();

		return holder;
	}

	public int getMiddleIndex()
	{
		int firstPosition = getFirstVisiblePosition();
		// Takes the center as two rows below the first visible one, as with five visible rows; a
		// first visible position of 7 gives 9.
		return firstPosition + 2;
	}

	public int getTextOrentation()
	{
		return this.textOrentation;
	}

	/**
	 * Holds a single listener; a later call replaces the earlier one.
	 */
	public void setIScollListener(ScrollListener listener) {
		this.scrollListener = listener;
	}

	public void setTextOrentation(int orientation) {
		this.textOrentation = orientation;
	}

	/**
	 * Callers subclass this and override onListSelected; the default does nothing.
	 */
	public abstract static class ScrollListener
	{
		public void onListSelected() {}
	}

}
