/*
 * Stand-in for com.qq.e.ads.nativ.NativeExpressADView of Tencent's ad SDK (GDT): the view of one
 * served template ad. No ad is ever served here, so none is ever made.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }
}
