package com.bridenia.util;

/**
 * Screen size in pixels (the values DeviceInfo read from the display).
 */
public class ScreenUtil {
	public static int screenWidth = DeviceInfo.screenWidth;
	public static int screenHeight = DeviceInfo.screenHeight;
}
