/*
 * Collapses a view to zero height by posting a chain of messages to a main-looper Handler, each
 * shrinking the layout height by one step. When the chain ends it restores the original height and
 * notifies the listener. onItemViewDismiss starts the chain, and recyle clears the listener and
 * any pending messages, so calling it mid-collapse stops the animation. step and fullHeight are
 * per-instance fields, so starting a second collapse before the first ends overwrites them.
 */
package com.veldato.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.veldato.listener.TaskProgressAdapter;

/**
 * 功能：销毁动画处理
 */
public class DismissAnimator {

    private TaskProgressAdapter listener;

    private final int collapseWhat = 0x100;

    private int step = 6;

    private int fullHeight;

    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == collapseWhat) {
                int arg = msg.arg1;
                // With height 90 the step is 6, so the view is set to 90, 84, ... 6, then arg
                // reaches 0 and the else branch ends the chain.
                if (arg >= 1) {
                    View v = (View) msg.obj;
                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                    layoutParams.height = arg;
                    v.setLayoutParams(layoutParams);
                    Message m = Message.obtain();
                    m.what = collapseWhat;
                    m.obj = v;
                    m.arg1 = arg - step;
                    handler.sendMessage(m);
                } else {
                    // The listener runs before the height is restored, so it still sees the
                    // collapsed view.
                    if (listener != null) {
                        listener.onFinish();
                    }
                    View v = (View) msg.obj;
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    lp.height = fullHeight;
                    v.setLayoutParams(lp);
                    // Dropping the listener here means onFinish fires at most once per setListener
                    // call.
                    recyle();
                }
            }
        }
    };

    public DismissAnimator() {

    }

    public final void onItemViewDismiss(View v) {
        int height = v.getHeight();
        // 步长至少为1，否则高度不足15的视图永远无法收起
        step = Math.max(1, height / 15);
        fullHeight = height;
        Message m = Message.obtain();
        m.what = collapseWhat;
        m.obj = v;
        m.arg1 = height;
        handler.sendMessage(m);
    }

    public void recyle() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void setListener(TaskProgressAdapter listener) {
        this.listener = listener;
    }
}
