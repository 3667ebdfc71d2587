/*
 * Sorts each touch into no direction, a horizontal swipe or a vertical scroll. dispatchTouchEvent
 * notes the row on every down, and onInterceptTouchEvent and onTouchEvent choose the direction
 * once the finger passes the slop. A horizontal gesture is fed to that row's SwipeMenuLayout while
 * the list itself is sent a cancel. setAdapter wraps the adapter only when a creator is set, and
 * setMenuCreator wraps the last adapter again, so the two can be called in either order.
 */
package com.veldato.msglist.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows can be swiped left to show a menu (e.g. "删除"), once a SwipeMenuCreator
 * is set: a horizontal drag on a row moves the row, a vertical one scrolls the list, a tap on
 * a menu item goes to the MenuItemClickListener with the row's position in the adapter. Only
 * one row is open at a time; touching another row closes it. Without a creator it is a plain
 * ListView.
 */
public class SwipeMenuListView extends ListView {

	/**
	 * touchState values: no direction yet, a row swipe, or a list scroll. The state is reset on
	 * each down and when a swipe ends.
	 */
	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;

	/**
	 * Told when a menu item is tapped.
	 */
	public interface MenuItemClickListener {
		/**
		 * @param position the row's position in the adapter given to setAdapter
		 * @param index    the item's index in the menu
		 * @return true to keep the menu open, false to close it
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private int touchSlop;
	private float downX;
	private float downY;
	private int touchState = TOUCH_STATE_NONE;
	/**
	 * Adapter position of the row under the last down, or INVALID_POSITION when no row is tracked.
	 */
	private int touchPosition = INVALID_POSITION;
	private SwipeMenuLayout touchView;

	private SwipeMenuCreator menuCreator;
	private MenuItemClickListener menuItemClickListener;
	private Interpolator closeInterpolator;
	private Interpolator openInterpolator;
	/**
	 * The caller's adapter as given, kept so it can be wrapped again when the creator changes.
	 */
	private ListAdapter rawAdapter;

	public SwipeMenuListView(Context context) {
		super(context);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Slop from the system configuration: moves shorter than this have no direction yet.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Stored unwrapped, so a later setMenuCreator wraps the original adapter and never a
		// SwipeMenuAdapter.
		rawAdapter = adapter;
		if (adapter != null && menuCreator != null) {
			super.setAdapter(new SwipeMenuAdapter(getContext(), adapter, this));
		} else {
			super.setAdapter(adapter);
		}
	}

	/** Rows get menus from now on (the adapter set is wrapped again). */
	public void setMenuCreator(SwipeMenuCreator creator) {
		this.menuCreator = creator;
		if (rawAdapter != null) {
			setAdapter(rawAdapter);
		}
	}

	public void setOnMenuItemClickListener(MenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	public Interpolator getCloseInterpolator() {
		return closeInterpolator;
	}

	public Interpolator getOpenInterpolator() {
		return openInterpolator;
	}

	/**
	 * Interpolators are read when rows are built, so setting them after setAdapter affects only
	 * rows made afterwards.
	 */
	public void setCloseInterpolator(Interpolator interpolator) {
		this.closeInterpolator = interpolator;
	}

	public void setOpenInterpolator(Interpolator interpolator) {
		this.openInterpolator = interpolator;
	}

	void createMenu(SwipeMenu menu) {
		if (menuCreator != null) {
			menuCreator.create(menu);
		}
	}

	/**
	 * Called by SwipeMenuAdapter on a menu tap; the tracked row closes unless the listener returns
	 * true.
	 */
	void onMenuItemClick(int position, SwipeMenu menu, int index) {
		boolean keepOpen = false;
		if (menuItemClickListener != null) {
			keepOpen = menuItemClickListener.onMenuItemClick(position, menu, index);
		}
		if (touchView != null && !keepOpen) {
			touchView.smoothCloseMenu();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The down is handled at dispatch, before any child sees it, so the row is known even when
		// a child consumes the gesture later.
		if (menuCreator != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			handleDown(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/** Notes the row under the finger and closes another row's open menu. */
	private void handleDown(MotionEvent ev) {
		int oldPos = touchPosition;
		downX = ev.getX();
		downY = ev.getY();
		touchState = TOUCH_STATE_NONE;
		touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
		// Another row's open menu closes when a different position is touched; touching the open
		// row again leaves the decision to the swipe.
		if (touchView != null && touchView.isOpen() && touchPosition != oldPos) {
			touchView.smoothCloseMenu();
		}
		// pointToPosition gives an adapter position, and subtracting the first visible one gives
		// the child index. INVALID_POSITION yields a negative index, getChildAt returns null, and
		// touchView becomes null.
		View view = getChildAt(touchPosition - getFirstVisiblePosition());
		touchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
		if (touchView != null) {
			// The row gets the down too, so its start point and its fling detector are set.
			touchView.onSwipe(ev);
		}
	}

	/** A drag that is more sideways than down, past the slop, on a row with a menu. */
	private boolean isHorizontalDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		// dx > dy: a move of 30 px sideways and 10 px down is horizontal, while 10 px sideways and
		// 30 px down is not. Without a touched row, no move is horizontal.
		return touchView != null && dx > touchSlop && dx > dy;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// a row that handles its own clicks gets the press; a sideways drag is taken from it
		if (menuCreator != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& touchState == TOUCH_STATE_NONE && isHorizontalDrag(ev)) {
			// Intercepting sends this and all later events of the gesture to onTouchEvent and
			// cancels the child's press.
			touchState = TOUCH_STATE_X;
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (menuCreator == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// The direction is chosen once per gesture; later moves keep it.
				if (touchState == TOUCH_STATE_NONE) {
					if (isHorizontalDrag(ev)) {
						touchState = TOUCH_STATE_X;
					} else if (Math.abs(ev.getY() - downY) > touchSlop) {
						// A vertical move past the slop rules out swiping for the rest of the
						// gesture, so the list scrolls normally.
						touchState = TOUCH_STATE_Y;
					}
				}
				if (touchState == TOUCH_STATE_X) {
					touchView.onSwipe(ev);
					// The list gets a cancel, so it neither scrolls nor treats the gesture as a
					// click while the row moves.
					cancelListTouch(ev);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (touchState == TOUCH_STATE_X) {
					touchView.onSwipe(ev);
					// A row left closed is forgotten; an open one stays as touchView, so the next
					// down on another row closes it.
					if (!touchView.isOpen()) {
						touchPosition = INVALID_POSITION;
						touchView = null;
					}
					touchState = TOUCH_STATE_NONE;
					cancelListTouch(ev);
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	/** Lets the list drop the press (no click, no scroll) while a row is swiped. */
	private void cancelListTouch(MotionEvent ev) {
		// A copy is changed and recycled, so the caller's event is left untouched.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}
}
