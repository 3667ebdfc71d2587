package com.common.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

/**
 * 视图位置: where a view lies, relative to an ancestor or to the screen.
 */
public class ViewUtils {

	/**
	 * Fills pos with the place of child: pos[0], pos[1] = left and top relative to ancestor (or on
	 * the screen when ancestor is null or not an ancestor of child); with four slots also pos[2],
	 * pos[3] = width and height.
	 */
	public static void getChildPos(View child, View ancestor, int[] pos) {
		if (child == null || pos == null || pos.length < 2) {
			return;
		}
		int x = 0;
		int y = 0;
		boolean found = false;
		if (ancestor != null) {
			View v = child;
			while (v != null && v != ancestor) {
				x += v.getLeft() - v.getScrollX();
				y += v.getTop() - v.getScrollY();
				ViewParent parent = v.getParent();
				v = parent instanceof View ? (View) parent : null;
			}
			found = v == ancestor;
		}
		if (!found) {
			int[] screen = new int[2];
			child.getLocationOnScreen(screen);
			x = screen[0];
			y = screen[1];
		}
		pos[0] = x;
		pos[1] = y;
		if (pos.length >= 4) {
			pos[2] = child.getWidth();
			pos[3] = child.getHeight();
		}
	}

	/** The block the view covers on the screen. */
	public static Rect getRectBlock(View view) {
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
	}
}
