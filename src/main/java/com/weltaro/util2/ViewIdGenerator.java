/*
 * Hands out view ids from the platform generator, which never collide with ids generated for
 * resources.
 */
package com.weltaro.util2;

import android.view.View;

public class ViewIdGenerator {

    /** 代码建的界面用的不冲突的 view id */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
