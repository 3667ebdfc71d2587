/*
 * Shows toasts through one shared static Toast. The first call creates it with that call's context
 * and duration, and later calls only replace its text and show it again. As a result the first
 * call's duration stays in effect, so showLongToast after an earlier short toast still shows for
 * the short duration.
 */
package com.weltaro.util2;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    /**
     * Shared by every method and never reset, so it keeps the context and duration given on its
     * first creation.
     */
    private static Toast toast;

    private ToastUtils() {
        // Throwing here blocks instances even through reflection, so the class is used only
        // through its static methods.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static final void showShortToast(Context ctx, int resId) {
        if (toast == null) {
            toast = Toast.makeText(ctx, resId, Toast.LENGTH_SHORT);
        } else {
            // Resolves the text through the passed context's resources, which may be a different
            // context from the one the toast was created with.
            toast.setText(ctx.getResources().getText(resId));
        }
        toast.show();
    }

    public static final void showToastWithDuration(Context ctx, int resId, int duration) {
        if (toast == null) {
            toast = Toast.makeText(ctx, resId, duration);
        } else {
            // The duration argument is ignored on this branch; it only takes effect when the toast
            // is first created.
            toast.setText(ctx.getResources().getText(resId));
        }
        toast.show();
    }

    public static final void showShortText(Context ctx, CharSequence text) {
        if (toast == null) {
            toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static final void showTextWithDuration(Context ctx , CharSequence text, int duration
            ) {
        if (toast == null) {
            toast = Toast.makeText(ctx, text, duration);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static final void showLongToast(Context ctx, int resId) {
        if (toast == null) {
            toast = Toast.makeText(ctx, resId, Toast.LENGTH_LONG);
        } else {
            toast.setText(ctx.getResources().getText(resId));
        }
        toast.show();
    }

    public static final void showLongText(Context ctx, CharSequence text) {
        if (toast == null) {
            toast = Toast.makeText(ctx, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

}
