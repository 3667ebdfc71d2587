/*
 * The header sits above the list with a negative top margin equal to its height, and offset moves
 * it down by changing that margin. Touch handling decides when a drag begins, moves offset by half
 * the finger's travel and picks PULL or RELEASE. slideTo animates offset by reposting a Runnable
 * each frame, and hideRunnable delays the slide-away after finishRefresh. State runs IDLE, PULL
 * and RELEASE back and forth, REFRESHING, DONE, then IDLE again; canPull blocks new drags during
 * REFRESHING and DONE.
 */
package com.veldato.msglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldato.msglist.listener.RefreshListener;
import com.veldato.pref.RefreshTimePrefs;
import com.veldato.util.Logger;
import com.dalbevio.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新: a vertical layout of a hidden header and one list. When the list is at its top, a
 * downward drag pulls the header into view ("下拉刷新", then past its height "释放立即刷新"); a
 * release past the header's height starts a refresh ("正在刷新…", RefreshListener.onRefresh),
 * which finishRefresh ends; an earlier release lets it slide back. The time of the last
 * successful refresh is kept (RefreshTimePrefs) and shown under the title.
 */
public class NLPullRefreshView extends LinearLayout {
	private static final String TAG = "NLPullRefreshView";

	static final int STATE_IDLE = 0;
	static final int STATE_PULL = 1;
	static final int STATE_RELEASE = 2;
	static final int STATE_REFRESHING = 3;
	static final int STATE_DONE = 4;

	/** The header follows the finger at half its speed. */
	private static final float RESISTANCE = 2f;
	private static final long SLIDE_DURATION = 250;
	/** How long "刷新成功/失败" stays before the header slides away. */
	private static final long DONE_DELAY = 600;

	private View header;
	private ImageView arrowView;
	private ProgressBar progressBar;
	private TextView titleView;
	private TextView timeView;
	/**
	 * Taken from resources; a release with offset at or past it starts a refresh, and during the
	 * refresh the header is held at exactly this offset.
	 */
	private int headerHeight;

	private AbsListView contentView;
	private RefreshListener refreshListener;
	private RefreshTimePrefs timePrefs = new RefreshTimePrefs();

	private boolean enablePullDown = true;
	private int state = STATE_IDLE;
	private int touchSlop;
	private float downY;
	private float lastY;
	private boolean dragging;
	/**
	 * How far the header is pulled into view, in pixels; 0 hides it fully.
	 */
	private int offset;

	private final Runnable slideRunnable = new Runnable() {
		@Override
		public void run() {
			slideStep();
		}
	};
	private int slideFrom;
	private int slideTo;
	private long slideStart;

	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			slideTo(0);
		}
	};

	public NLPullRefreshView(Context context) {
		super(context);
		init();
	}

	public NLPullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		headerHeight = getResources().getDimensionPixelSize(R.dimen.msglist_pull_header_height);
		header = LayoutInflater.from(getContext()).inflate(R.layout.msglist_pull_header, this, false);
		arrowView = (ImageView) header.findViewById(R.id.msglist_pull_arrow);
		progressBar = (ProgressBar) header.findViewById(R.id.msglist_pull_progress);
		titleView = (TextView) header.findViewById(R.id.msglist_pull_title);
		timeView = (TextView) header.findViewById(R.id.msglist_pull_time);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// The negative margin puts the whole header above the top edge at first, so only the list
		// shows.
		lp.topMargin = -headerHeight;
		addView(header, lp);
	}

	/** The list under the header (one). */
	public void setContentView(AbsListView list) {
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = list;
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setEnablePullDown(boolean enable) {
		this.enablePullDown = enable;
	}

	public boolean isRefreshing() {
		return state == STATE_REFRESHING;
	}

	/**
	 * Ends a refresh: shows "刷新成功" (keeping the time) or "刷新失败", then hides the header
	 * (at once when noDelay). Does nothing when no refresh runs.
	 */
	public void finishRefresh(boolean succ, boolean noDelay) {
		// Checked first, so a call with no refresh running, or a second call, neither saves a time
		// nor restarts the hide.
		if (state != STATE_REFRESHING) {
			return;
		}
		if (succ) {
			timePrefs.saveTime(System.currentTimeMillis());
		}
		setState(STATE_DONE);
		titleView.setText(succ ? R.string.msglist_pull_succ : R.string.msglist_pull_fail);
		removeCallbacks(hideRunnable);
		if (noDelay) {
			slideTo(0);
		} else {
			postDelayed(hideRunnable, DONE_DELAY);
		}
	}

	/**
	 * An empty list counts as at the top; otherwise the first item must be visible and not
	 * scrolled above the list's top padding.
	 */
	private boolean isContentAtTop() {
		if (contentView == null) {
			return false;
		}
		if (contentView.getChildCount() == 0) {
			return true;
		}
		return contentView.getFirstVisiblePosition() == 0
				&& contentView.getChildAt(0).getTop() >= contentView.getPaddingTop();
	}

	private boolean canPull() {
		return enablePullDown && state != STATE_REFRESHING && state != STATE_DONE && isEnabled();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes the gesture from the list only for a downward move past the touch slop while the
		// list is at its top; upward moves and moves in mid-list stay with the list.
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE: {
				float dy = ev.getY() - downY;
				if (canPull() && dy > touchSlop && isContentAtTop()) {
					dragging = true;
					removeCallbacks(slideRunnable);
					// lastY restarts at the point of capture, so the slop itself does not move the
					// header.
					lastY = ev.getY();
					return true;
				}
				break;
			}
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = ev.getY();
				// Returning canPull keeps this view receiving the gesture when no child took the
				// down event.
				return canPull();
			case MotionEvent.ACTION_MOVE: {
				if (!dragging) {
					if (canPull() && ev.getY() - downY > touchSlop && isContentAtTop()) {
						dragging = true;
						removeCallbacks(slideRunnable);
						lastY = ev.getY();
					}
					return dragging;
				}
				// Half the finger's travel since the last move: 60 px down gives +30, and moving
				// back up shrinks offset, never below 0; a headerHeight of 120 needs 240 px of
				// travel to reach RELEASE.
				float delta = (ev.getY() - lastY) / RESISTANCE;
				lastY = ev.getY();
				setOffset(Math.max(0, offset + (int) delta));
				setState(offset >= headerHeight ? STATE_RELEASE : STATE_PULL);
				return true;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					// A CANCEL, even past the threshold, never starts a refresh; it slides back
					// like an early release.
					if (state == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
						startRefresh();
					} else {
						setState(STATE_IDLE);
						slideTo(0);
					}
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		setState(STATE_REFRESHING);
		// Slides to exactly the header's height, so a pull past it settles back to show just the
		// header while refreshing.
		slideTo(headerHeight);
		if (Logger.isNLRefreshDebugable()) {
			Logger.debug(TAG, "[startRefresh]");
		}
		if (refreshListener != null) {
			// onRefresh gets this view; the header stays in REFRESHING until finishRefresh is
			// called.
			refreshListener.onRefresh(this);
		}
	}

	private void setState(int newState) {
		// Moves set the same state many times; returning early keeps the arrow animation from
		// restarting on each move.
		if (state == newState) {
			return;
		}
		int old = state;
		state = newState;
		switch (newState) {
			case STATE_PULL:
				progressBar.setVisibility(View.GONE);
				arrowView.setVisibility(View.VISIBLE);
				titleView.setText(R.string.msglist_pull_down);
				// Coming back from RELEASE turns the arrow back down; entering PULL from elsewhere
				// resets it and refreshes the time text.
				if (old == STATE_RELEASE) {
					rotateArrow(180, 0);
				} else {
					arrowView.clearAnimation();
					showTime();
				}
				break;
			case STATE_RELEASE:
				titleView.setText(R.string.msglist_pull_release);
				rotateArrow(0, 180);
				break;
			case STATE_REFRESHING:
				arrowView.clearAnimation();
				arrowView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				titleView.setText(R.string.msglist_pull_refreshing);
				break;
			// DONE keeps the title set by finishRefresh and only hides the spinner; the arrow
			// stays hidden until IDLE.
			case STATE_DONE:
				progressBar.setVisibility(View.GONE);
				break;
			default:
				arrowView.clearAnimation();
				arrowView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				titleView.setText(R.string.msglist_pull_down);
				break;
		}
	}

	private void rotateArrow(float from, float to) {
		RotateAnimation anim = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(200);
		anim.setFillAfter(true);
		arrowView.startAnimation(anim);
	}

	private void showTime() {
		long time = timePrefs.loadTime();
		if (time <= 0) {
			timeView.setText(R.string.msglist_pull_time_never);
		} else {
			String text = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
			timeView.setText(getResources().getString(R.string.msglist_pull_time, text));
		}
	}

	private void setOffset(int value) {
		offset = value;
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		// offset 0 gives margin -headerHeight (hidden), offset headerHeight gives 0 (fully shown),
		// and a larger offset pushes the header and the list below it further down.
		lp.topMargin = value - headerHeight;
		header.setLayoutParams(lp);
	}

	private void slideTo(int target) {
		// Any slide under way is cut off and the new one starts from the current offset, so a new
		// pull or finish never jumps.
		removeCallbacks(slideRunnable);
		slideFrom = offset;
		slideTo = target;
		slideStart = System.currentTimeMillis();
		slideStep();
	}

	private void slideStep() {
		// Linear over 250 ms: sliding from 120 to 0, at 100 ms t is 0.4 and the offset 72.
		float t = Math.min(1f, (System.currentTimeMillis() - slideStart) / (float) SLIDE_DURATION);
		setOffset(slideFrom + Math.round((slideTo - slideFrom) * t));
		if (t < 1f) {
			postOnAnimation(slideRunnable);
		} else if (slideTo == 0 && state != STATE_REFRESHING) {
			setState(STATE_IDLE);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(slideRunnable);
		removeCallbacks(hideRunnable);
	}
}
