/*
 * Converts dp to whole pixels using the screen density.
 */
package com.weltaro.util2;

import android.content.Context;

public class DimenUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds the result. For example, 13dp at density 1.5 is
        // 19.5, and adding 0.5 gives 20.
        return (int) (dp * density + 0.5f);
    }
}
