/*
 * Static helpers shared by the app: dip-to-pixel conversion, a single custom-layout toast,
 * clipboard copy and two MD5-based token builders. All of them get resources or services from the
 * AppContext context. The toast methods share the static currentToast, so each new message cancels
 * the one still showing. Both token methods hash a derived string with Md5Util and keep a
 * 21-character slice of the digest.
 */
package com.veldato.util;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.DeviceUtil;
import com.common.util.Md5Util;
import com.veldato.async.AppConstants;
import com.veldato.async.AppContext;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

public class CommonUtil {

	private static Toast currentToast;

	/**
	 * (适应dpi以及标准尺寸适配)
	 * 
	 * @param dp
	 * @return
	 */

	public final static int dp2px(int dp) {
		// applyDimension scales by screen density and the cast truncates, e.g. 10 dp at density
		// 2.0 gives 20 px and 3 dp at 1.5 gives 4 (4.5 cut down).
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppContext.context.getResources().getDisplayMetrics());
	}

	public static final void toast(String msg, boolean isShortDuration) {
		toast(msg, isShortDuration, false);
	}

	public static final void toast(String msg, boolean isShortDuration, boolean isDown) {
		// Cancelling the previous toast first keeps at most one on screen at a time.
		if (currentToast != null) {
			currentToast.cancel();
			currentToast = null;
		}

		Context context = AppContext.getContext();
		currentToast = new Toast(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.toast, null);
		TextView tv = (TextView) view.findViewById(R.id.text);
		tv.setText(msg);
		currentToast.setView(view);

		// The toast hangs from the top at 20 px plus a quarter of the screen height, or three
		// quarters when isDown; a 1920 px screen gives 500 or 1460. height / 4 is taken before the
		// multiply, so 1918 gives 479 * 3 + 20 = 1457.
		int height = DeviceUtil.getDeviceHeight();
		if (isDown) {
			int offset = (height / 4) * 3;
			currentToast.setGravity(Gravity.TOP, 0, 20 + offset);
		} else {
			currentToast.setGravity(Gravity.TOP, 0, 20 + height / 4);
		}

		if (isShortDuration)
			currentToast.setDuration(Toast.LENGTH_LONG);
		else
			currentToast.setDuration(Toast.LENGTH_SHORT);

		currentToast.show();
	}

	/**
	 * copy到粘贴板
	 * 
	 * @param content
	 */

	public static boolean copyContentToClipboard(String content) {
		boolean res = false;
		// Empty content returns false and touches nothing; any non-empty content returns true.
		if (content.length() > 0) {
			res = true;
			try {
				ClipboardManager clipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(content);
			} catch (NoClassDefFoundError ex) {
				ClipboardManager clipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(content);
			}
		}

		return res;
	}

	public static final String getTokenByTel(String tel) {
		String tokenStr = "";
		boolean canRun = true;
		List<Integer> telNums = new ArrayList<Integer>();
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(tel)) {
			// Each character is parsed on its own; non-digits such as '-' are logged and skipped,
			// so "138-0013" yields digits 1,3,8,0,0,1,3.
			for (int i = 0; i < tel.length(); i++) {
				Character telNum = tel.charAt(i);
				try {
					int num = Integer.parseInt(telNum + "");
					telNums.add(num);
				} catch (Exception e) {
					Logger.error("Utils", e);
				}
			}

			// Each AppConstants.pattern entry is an index into those digits, concatenated in
			// pattern order: digits 1,3,8 with pattern {2,0} give "81". An index past the last
			// digit stops here and the method returns "" unhashed.
			for (int i = 0; i < AppConstants.pattern.length; i++) {
				int idx = AppConstants.pattern[i];

				if (idx < telNums.size()) {
					int num = telNums.get(idx);
					builder.append(num + "");
				} else {
					canRun = false;
					break;
				}
			}
		}

		if (canRun) {
			String inputStr = builder.toString();

			tokenStr = Md5Util.getMd5(inputStr);
			// Keeps digest characters 7 to 27, 21 in all.
			if (!TextUtils.isEmpty(tokenStr) && tokenStr.length() > 27) {
				tokenStr = tokenStr.substring(7, 28);
			}
		}

		return tokenStr;
	}

	/**
	 * 根据密码设置token
	 */
	public static final String getTokenByPwd(long time) {
		String timeStr = "";

		// The timestamp is joined in front of a fixed suffix, so each distinct time value hashes
		// to a different token.
		timeStr = time + "" + "10CgBWWldQAw0CVgBeA1RSAVNTXAZdBwpWBwRWBlZXCFY";

		if (!TextUtils.isEmpty(timeStr)) {
			timeStr = Md5Util.getMd5(timeStr);
			int strLen = timeStr.length();
			if (strLen > 27) {
				timeStr = timeStr.substring(7, 28);
			} else {
				timeStr = timeStr.substring(7);
			}
		}

		return timeStr;
	}

}
