/*
 * Keeps per-gesture state in fields and updates it from each event passed to inputTouchEvent. A
 * down resets the single-finger flags, and a second pointer records the start distance and angle.
 * Moves go to onMove, which marks the finger as moved past the slop, checks for a long press and
 * reports pinch, rotate and drag; up, pointer-up and cancel end any running pinch or rotation.
 * Clicks are settled on up from the flags and from the last tap's time and place. Listeners live
 * in an EnumMap, and a pinch, rotation, long press or double click is only started when its type
 * has a listener.
 */
package com.veldato.component.touchanalizer;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.EnumMap;

/**
 * Turns a stream of touch events into gestures and reports each to the listener set for its type.
 * A gesture with no listener is not recognised.
 * <p>
 * Arguments per type:
 * <ul>
 * <li>SINGLE_CLICK, DOUBLE_CLICK, LONG_CLICK: the touch point, pointerCount 1.</li>
 * <li>SINGLE_DRAG (one finger) and DRAG (one or two fingers): the current point (the middle of two
 * fingers), pointerCount the fingers down.</li>
 * <li>PINCH: pointerCount 0 at the start with the middle point in x, y; 1 while it runs with the
 * current finger distance in x and the previous one in y; 2 at the end.</li>
 * <li>ROTATE: 0 at the start with the middle point; 1 while it runs with the start angle in x and
 * the current angle in y (degrees); 2 at the end.</li>
 * </ul>
 * Clicks are decided on the finger going up: a tap within the double-tap time of the previous tap
 * and near it is a DOUBLE_CLICK, a finger held still for the long-press time is a LONG_CLICK
 * (reported on the first event after that time, or on up).
 */
public class TouchAnalizer {

    public enum BehaviorType {
        SINGLE_CLICK, DOUBLE_CLICK, LONG_CLICK, SINGLE_DRAG, DRAG, PINCH, ROTATE
    }

    /** Finger movement in px below which a touch is still a tap. */
    private static final float TOUCH_SLOP = 16f;
    /** Change of finger distance in px before two fingers count as a pinch. */
    private static final float PINCH_SLOP = 10f;
    /** Change of angle in degrees before two fingers count as a rotation. */
    private static final float ROTATE_SLOP = 15f;

    /**
     * One listener per type; setting a type again replaces the earlier listener.
     */
    private final EnumMap<BehaviorType, BehaviorListener> listeners =
            new EnumMap<BehaviorType, BehaviorListener>(BehaviorType.class);

    /**
     * System timeouts, read once when the analyser is created.
     */
    private final long longPressTime = ViewConfiguration.getLongPressTimeout();
    private final long doubleTapTime = ViewConfiguration.getDoubleTapTimeout();

    /**
     * Where the first finger went down; the tap slop is measured from here.
     */
    private float downX, downY;
    private long downTime;
    private boolean moved;
    private boolean longFired;
    /**
     * Set once a second finger has touched during this gesture; it blocks taps and long presses
     * until the next down.
     */
    private boolean multi;

    /**
     * Time of the last single tap, 0 when none is pending, as after a double click.
     */
    private long lastTapTime;
    private float lastTapX, lastTapY;

    private float startDistance, lastDistance;
    private float startAngle;
    private boolean pinching, rotating;

    public void setListener(BehaviorType type, BehaviorListener listener) {
        if (listener == null) {
            listeners.remove(type);
        } else {
            listeners.put(type, listener);
        }
    }

    private boolean fire(BehaviorType type, float x, float y, int count) {
        BehaviorListener l = listeners.get(type);
        // A missing listener counts as unhandled, which lets onMove fall back from SINGLE_DRAG to
        // DRAG.
        return l != null && l.onInvoke(type, x, y, count);
    }

    public void inputTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Events without a time use the uptime clock, the same clock that MotionEvent times use.
        long now = ev.getEventTime() > 0 ? ev.getEventTime() : SystemClock.uptimeMillis();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTime = now;
                moved = false;
                longFired = false;
                multi = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the arrival of the second finger starts pinch and rotation tracking; a
                // third finger leaves the start values alone.
                if (ev.getPointerCount() == 2) {
                    multi = true;
                    startDistance = lastDistance = distance(ev);
                    startAngle = angle(ev);
                    pinching = false;
                    rotating = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(ev, now);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                endTwoFingers(ev);
                break;
            case MotionEvent.ACTION_UP:
                endTwoFingers(ev);
                // A finger held past the timeout without moving is reported here, on up, before
                // the tap check, and longFired then keeps it from also being a click.
                checkLongPress(now, ev.getX(), ev.getY());
                if (!moved && !multi && !longFired) {
                    float x = ev.getX(), y = ev.getY();
                    // Within 48 px of the last tap on each axis, which is three times TOUCH_SLOP.
                    boolean near = Math.abs(x - lastTapX) < TOUCH_SLOP * 3 && Math.abs(y - lastTapY) < TOUCH_SLOP * 3;
                    // E.g. two taps 200 ms and 10 px apart give a DOUBLE_CLICK when the double-tap
                    // timeout is at least 200 ms; without a DOUBLE_CLICK listener the second tap
                    // is just another SINGLE_CLICK.
                    if (lastTapTime > 0 && now - lastTapTime <= doubleTapTime && near
                            && listeners.containsKey(BehaviorType.DOUBLE_CLICK)) {
                        // Reset so that a third quick tap starts a new pair instead of making a
                        // second double click.
                        lastTapTime = 0;
                        fire(BehaviorType.DOUBLE_CLICK, x, y, 1);
                    } else {
                        // Every single tap is stored as the possible first half of a double click,
                        // and SINGLE_CLICK fires at once, so a double click is always preceded by
                        // a single click.
                        lastTapTime = now;
                        lastTapX = x;
                        lastTapY = y;
                        fire(BehaviorType.SINGLE_CLICK, x, y, 1);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                endTwoFingers(ev);
                break;
            default:
                break;
        }
    }

    private void onMove(MotionEvent ev, long now) {
        int count = ev.getPointerCount();
        // Measured from the down point with getX() and getY() of pointer 0; once set, moved stays
        // true until the next down.
        if (!moved && (Math.abs(ev.getX() - downX) > TOUCH_SLOP || Math.abs(ev.getY() - downY) > TOUCH_SLOP)) {
            moved = true;
        }
        // The long press is also checked on moves, because the timeout can pass while the finger
        // rests within the slop.
        if (!moved && !multi) {
            checkLongPress(now, ev.getX(), ev.getY());
        }
        if (count >= 2) {
            float d = distance(ev);
            // The two loops after this bring the angle within 180 degrees of the start, e.g. a
            // start of 170 and a raw -175 become 185, a turn of 15 rather than -345.
            float a = angle(ev);
            while (a - startAngle > 180f) a -= 360f;
            while (a - startAngle < -180f) a += 360f;
            // Midpoint of pointers 0 and 1; any further finger does not affect the position.
            float mx = (ev.getX(0) + ev.getX(1)) / 2f;
            float my = (ev.getY(0) + ev.getY(1)) / 2f;
            // E.g. with fingers 200 px apart at the start, the distance must pass 210 or fall
            // below 190 before PINCH starts; that first call carries the midpoint.
            if (!pinching && Math.abs(d - startDistance) > PINCH_SLOP && listeners.containsKey(BehaviorType.PINCH)) {
                pinching = true;
                lastDistance = d;
                fire(BehaviorType.PINCH, mx, my, 0);
            } else if (pinching && lastDistance > 0) {
                fire(BehaviorType.PINCH, d, lastDistance, 1);
                lastDistance = d;
            }
            // Rotation is tracked apart from the pinch, so both can run during the same gesture.
            if (!rotating && Math.abs(a - startAngle) > ROTATE_SLOP && listeners.containsKey(BehaviorType.ROTATE)) {
                rotating = true;
                fire(BehaviorType.ROTATE, mx, my, 0);
            } else if (rotating) {
                // Reported against the fixed start angle, not the previous move, so y - x is the
                // total turn so far.
                fire(BehaviorType.ROTATE, startAngle, a, 1);
            }
            // DRAG is reported on every move with two or more fingers, alongside any pinch or
            // rotation.
            fire(BehaviorType.DRAG, mx, my, count);
        } else if (moved && !longFired) {
            // A handled SINGLE_DRAG suppresses DRAG; otherwise the same move goes to DRAG.
            if (!fire(BehaviorType.SINGLE_DRAG, ev.getX(), ev.getY(), 1)) {
                fire(BehaviorType.DRAG, ev.getX(), ev.getY(), 1);
            }
        }
    }

    private void checkLongPress(long now, float x, float y) {
        // Fires at most once per down, and only for a single finger that has not moved past the
        // slop.
        if (!longFired && !moved && !multi && now - downTime >= longPressTime
                && listeners.containsKey(BehaviorType.LONG_CLICK)) {
            longFired = true;
            fire(BehaviorType.LONG_CLICK, x, y, 1);
        }
    }

    /**
     * The end calls carry 0, 0 in x and y, with pointerCount 2.
     */
    private void endTwoFingers(MotionEvent ev) {
        if (pinching) {
            pinching = false;
            fire(BehaviorType.PINCH, 0, 0, 2);
        }
        if (rotating) {
            rotating = false;
            fire(BehaviorType.ROTATE, 0, 0, 2);
        }
    }

    private static float distance(MotionEvent ev) {
        float dx = ev.getX(0) - ev.getX(1);
        float dy = ev.getY(0) - ev.getY(1);
        // Straight-line distance between pointers 0 and 1.
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent ev) {
        // Angle of the line from pointer 0 to pointer 1, from -180 to 180 degrees, with y pointing
        // down.
        return (float) Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0)));
    }
}
