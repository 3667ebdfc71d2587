/*
 * Builds a loading dialog in code: a spinner and a line of text side by side. The same 20dp value
 * pads the box and separates the spinner from the text.
 */
package com.weltaro.util2;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogUtils {

    /**
     * 建立并显示加载框（转圈加一行文字）；msg 为空时显示“加载中...”。
     */
    public static AlertDialog createLoadingDialog(Activity activity, String msg, boolean cancelable) {
        // Padding is converted once from dp so the spacing looks the same across screen densities.
        int padding = DimenUtils.dp2px(activity, 20);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(StringUtils.isBlank(msg) ? "加载中..." : msg);
        text.setTextColor(Color.parseColor("#666666"));
        text.setTextSize(14.0F);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setCancelable(cancelable)
                .create();
        // One flag controls both the back key and touches outside, so the dialog is either fully
        // dismissible or not at all.
        dialog.setCanceledOnTouchOutside(cancelable);
        // show is skipped while the activity is finishing. The unshown dialog is still returned,
        // so callers must not assume it is visible.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
