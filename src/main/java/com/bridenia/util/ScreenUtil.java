package com.bridenia.util;

import com.common.util.DeviceUtil;

/**
 * Screen size in pixels: the course app's DeviceUtil under the name the loan screens use
 * (ScreenUtil.screenWidth is DeviceUtil.screenWidth).
 */
public class ScreenUtil extends DeviceUtil {
}
