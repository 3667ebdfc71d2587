/*
 * Holds a row's content and its menu side by side, with the menu laid just right of the content;
 * both move left together by a shift in pixels. The list passes touch events to onSwipe, which
 * drags the shift with the finger and, on release, starts one of two OverScrollers. computeScroll
 * then lays the views out on every animation frame. state decides both which scroller
 * computeScroll reads and where onLayout places the views, so a relayout keeps an open row open.
 */
package com.veldato.msglist.swipe;

import android.content.Context;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * A list row that can be swiped left to uncover its menu (SwipeMenuView) on the right. The
 * SwipeMenuListView feeds it the touch events of a horizontal swipe (onSwipe); on release it
 * snaps open when swiped past half the menu or flung left, else closed.
 */
public class SwipeMenuLayout extends FrameLayout {

	private static final int STATE_CLOSE = 0;
	private static final int STATE_OPEN = 1;

	/**
	 * Length in milliseconds of both the open and the close animation.
	 */
	private static final int ANIM_DURATION = 350;

	private final View contentView;
	private final SwipeMenuView menuView;

	/**
	 * Finger x at ACTION_DOWN, in this row's coordinates; each move is measured from it.
	 */
	private int downX;
	private int state = STATE_CLOSE;
	private boolean isFling;
	private final int minFling;
	private final int maxVelocityX;

	private GestureDetector gestureDetector;
	private OverScroller openScroller;
	private OverScroller closeScroller;
	/**
	 * The shift at the moment a close started. The close scroller counts 0..baseX, and the row is
	 * laid out at baseX minus that count.
	 */
	private int baseX;
	private int position;

	public SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
		this(contentView, menuView, null, null);
	}

	public SwipeMenuLayout(View contentView, SwipeMenuView menuView, Interpolator closeInterpolator, Interpolator openInterpolator) {
		super(contentView.getContext());
		this.contentView = contentView;
		this.menuView = menuView;
		// Fling thresholds: more than 15 dp of leftward travel and a velocity below -500 dp/s. The
		// velocity is stored negative because GestureDetector reports leftward velocities as
		// negative.
		minFling = dp2px(15);
		maxVelocityX = -dp2px(500);
		Context context = getContext();
		// A null interpolator falls back to the scroller's default one.
		openScroller = openInterpolator != null ? new OverScroller(context, openInterpolator) : new OverScroller(context);
		closeScroller = closeInterpolator != null ? new OverScroller(context, closeInterpolator) : new OverScroller(context);
		init();
	}

	private void init() {
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				isFling = false;
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// e1 may be null, so it is checked before its x is read; a fling without it is not
				// counted.
				if (e1 != null && e1.getX() - e2.getX() > minFling && velocityX < maxVelocityX) {
					isFling = true;
				}
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		});
		menuView.setLayout(this);
		if (contentView.getId() == View.NO_ID) {
			contentView.setId(View.generateViewId());
		}
		contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The menu wraps its own width; onMeasure later measures that width unconstrained.
		menuView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(contentView);
		addView(menuView);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
		menuView.setPosition(position);
	}

	public View getContentView() {
		return contentView;
	}

	public SwipeMenuView getMenuView() {
		return menuView;
	}

	public boolean isOpen() {
		return state == STATE_OPEN;
	}

	/** Follows one event of a horizontal swipe on this row. */
	public boolean onSwipe(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getX();
				isFling = false;
				break;
			case MotionEvent.ACTION_MOVE: {
				// A positive dis means the finger moved left. On an open row the drag starts from
				// the menu width: a 200 px menu dragged 50 px right gives dis 150.
				int dis = (int) (downX - event.getX());
				if (state == STATE_OPEN) {
					dis += menuView.getWidth();
				}
				swipe(dis);
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				float moved = downX - event.getX();
				// Opens only on a net leftward move that is a recognised fling or longer than half
				// the menu. With a 200 px menu, a 120 px drag opens and an 80 px one closes.
				if ((isFling || moved > menuView.getWidth() / 2f) && moved > 0) {
					smoothOpenMenu();
				} else {
					smoothCloseMenu();
				}
				break;
			}
			default:
				break;
		}
		// Always true: once the list hands a swipe here, the row consumes it.
		return true;
	}

	/** Shifts the row dis pixels left (0 = closed, menu width = open). */
	private void swipe(int dis) {
		// The shift is clamped to 0..menu width, so the row never moves right of its place or past
		// the full menu.
		if (dis > menuView.getWidth()) {
			dis = menuView.getWidth();
		}
		if (dis < 0) {
			dis = 0;
		}
		// The children are laid out directly instead of scrolled, so the content's left edge,
		// which the smooth methods read back, equals minus the current shift.
		contentView.layout(-dis, contentView.getTop(), contentView.getWidth() - dis, getMeasuredHeight());
		menuView.layout(contentView.getWidth() - dis, menuView.getTop(), contentView.getWidth() + menuView.getWidth() - dis, menuView.getBottom());
	}

	@Override
	public void computeScroll() {
		if (state == STATE_OPEN) {
			if (openScroller.computeScrollOffset()) {
				// The open scroller yields absolute shifts, which go to swipe as they are; the
				// close scroller counts up from 0, so its value is subtracted from baseX.
				swipe(openScroller.getCurrX());
				postInvalidate();
			}
		} else {
			if (closeScroller.computeScrollOffset()) {
				swipe(baseX - closeScroller.getCurrX());
				postInvalidate();
			}
		}
	}

	public void smoothCloseMenu() {
		state = STATE_CLOSE;
		// baseX is the current shift, e.g. 120 when the content's left is -120; the close then
		// runs the shift down to 0.
		baseX = -contentView.getLeft();
		closeScroller.startScroll(0, 0, baseX, 0, ANIM_DURATION);
		postInvalidate();
	}

	public void smoothOpenMenu() {
		state = STATE_OPEN;
		// The scroll runs from the current shift to the menu width: from a shift of 120 with a 200
		// px menu, it starts at 120 with a delta of 80.
		openScroller.startScroll(-contentView.getLeft(), 0, menuView.getWidth() + contentView.getLeft(), 0, ANIM_DURATION);
		postInvalidate();
	}

	/** Closes at once (a row being reused for other data). */
	public void closeMenu() {
		// Both animations are stopped, so computeScroll cannot move the row after it has been
		// reset.
		if (!closeScroller.isFinished()) {
			closeScroller.abortAnimation();
		}
		if (!openScroller.isFinished()) {
			openScroller.abortAnimation();
		}
		// A closed row needs no relayout; an open one is put back to shift 0 at once.
		if (state == STATE_OPEN) {
			state = STATE_CLOSE;
			swipe(0);
		}
	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The menu is measured as wide as its items want and exactly as tall as the row, so it
		// fills the row's height.
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The views are placed by state, so a layout pass keeps an open menu open; a partial drag
		// in progress snaps to its state's position.
		int offset = state == STATE_OPEN ? menuView.getMeasuredWidth() : 0;
		contentView.layout(-offset, 0, getMeasuredWidth() - offset, contentView.getMeasuredHeight());
		menuView.layout(getMeasuredWidth() - offset, 0, getMeasuredWidth() + menuView.getMeasuredWidth() - offset, contentView.getMeasuredHeight());
	}
}
