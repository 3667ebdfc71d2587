/*
 * Stand-in for com.baidu.mapapi.map.MapView of the Baidu Map Android SDK, whose renderer needs
 * native libraries and map tiles from Baidu's servers. A plain view: no base map; it draws the
 * markers of its BaiduMap where the map status puts them (see Projection), shows the info window's
 * view above its position, and hands a tap back to the app's listeners: on a marker's icon to
 * OnMarkerClickListener, elsewhere to OnMapClickListener with the tapped position.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Of gestures on the map itself only a tap acts: a drag, pinch or fling never moves the map
 * status, unlike the real MapView, which pans and zooms on them.
 */
public final class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private float downX;
    private float downY;
    private boolean tapping;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The real SDK resumes its renderer here; this view has none. */
    public void onResume() {
    }

    /** The real SDK pauses its renderer here; this view has none. */
    public void onPause() {
    }

    /** The real SDK releases its native map here; this view holds nothing native. */
    public void onDestroy() {
    }

    void showInfoWindowView(View view) {
        if (view.getParent() == null) {
            addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    void removeInfoWindowView(View view) {
        if (view.getParent() == this) {
            removeView(view);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.getInfoWindow();
        if (window != null && window.view.getParent() == this) {
            Point p = map.getProjection().toScreenLocation(window.position);
            int w = window.view.getMeasuredWidth();
            int h = window.view.getMeasuredHeight();
            window.view.layout(p.x - w / 2, p.y + window.yOffset - h, p.x - w / 2 + w, p.y + window.yOffset);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : map.markers()) {
            Drawable icon = icon(marker);
            if (icon != null) {
                icon.setBounds(iconBounds(marker, icon));
                icon.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapping = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    tapping = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tapping) {
                    tapping = false;
                    performClick();
                    onTap((int) event.getX(), (int) event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tapping = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The topmost marker under the point, else the map. */
    private void onTap(int x, int y) {
        List<Marker> markers = map.markers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Drawable icon = icon(marker);
            if (icon != null && iconBounds(marker, icon).contains(x, y)) {
                BaiduMap.OnMarkerClickListener listener = map.getMarkerClickListener();
                if (listener != null) {
                    listener.onMarkerClick(marker);
                }
                return;
            }
        }
        BaiduMap.OnMapClickListener listener = map.getMapClickListener();
        if (listener != null) {
            listener.onMapClick(map.getProjection().fromScreenLocation(new Point(x, y)));
        }
    }

    /**
     * Only icons that load by resource id are drawn; a failed load leaves the marker undrawn and
     * untappable, unlike the real MapView.
     */
    private Drawable icon(Marker marker) {
        try {
            return getContext().getResources().getDrawable(marker.icon.resourceId, getContext().getTheme());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The icon's bottom centre sits on the marker's position, as with the real SDK's default anchor. */
    private Rect iconBounds(Marker marker, Drawable icon) {
        float density = getResources().getDisplayMetrics().density;
        // A fixed 24 by 32 dp, e.g. 48 by 64 px at density 2, sizes an icon with no intrinsic
        // size; the real MapView uses the bitmap's size.
        int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : Math.round(24 * density);
        int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : Math.round(32 * density);
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
    }
}
