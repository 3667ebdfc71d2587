/*
 * Counts down on the main thread with one Runnable that reposts itself every second. startTimer
 * sets secondsLeft to 60, disables the view and posts the first tick; each tick lowers the count
 * and shows it, and the tick that reaches zero calls stopTimer. secondsLeft is the only state, and
 * isCounting and onClick read it so that a tap during the count reaches no listener. Detaching
 * from the window removes the pending tick.
 */
package com.veldato.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.veldato.listener.ConfirmDialogAdapter;
import com.dalbevio.R;

/**
 * The "获取验证码" text button of the code forms. {@link #startTimer()} disables it and counts
 * down {@link #SECONDS} seconds ("N秒后重发"); at the end, or on {@link #stopTimer()}, it reads
 * "重新发送" and can be pressed again. A click while it is enabled goes to the listener set with
 * {@link #setIBtnListener} (btnOk(this, 0)) or to a plain OnClickListener.
 */
public class TimerDownTextView extends TextView implements View.OnClickListener {

    public static final int SECONDS = 60;

    /**
     * Bound to the main looper, so the ticks change the text and the enabled state on the main
     * thread whatever thread built the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConfirmDialogAdapter btnListener;
    /**
     * Above zero while counting; zero before the first start and after a stop.
     */
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, the first tick shows 59, and the sixtieth tick, 60 seconds after
            // the start, reaches 0 and stops.
            secondsLeft--;
            if (secondsLeft <= 0) {
                stopTimer();
            } else {
                showSeconds();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TimerDownTextView(Context context) {
        super(context);
        init();
    }

    public TimerDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimerDownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (getText() == null || getText().length() == 0) {
            // Keeps text given in a layout; only an empty view gets the default label.
            setText(R.string.modifyTel_sendCode);
        }
        setGravity(android.view.Gravity.CENTER);
    }

    public void setIBtnListener(ConfirmDialogAdapter listener) {
        this.btnListener = listener;
        // Setting this view as its own click listener replaces any OnClickListener set earlier.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (btnListener != null && !isCounting()) {
            btnListener.btnOk(this, 0);
        }
    }

    public boolean isCounting() {
        return secondsLeft > 0;
    }

    /** Starts (or restarts) the count-down. */
    public void startTimer() {
        // Removing a pending tick first keeps a restart from running two ticks every second.
        handler.removeCallbacks(tick);
        secondsLeft = SECONDS;
        setEnabled(false);
        showSeconds();
        handler.postDelayed(tick, 1000);
    }

    /** Ends the count-down at once; the button can be pressed again. */
    public void stopTimer() {
        handler.removeCallbacks(tick);
        secondsLeft = 0;
        setText(R.string.register_reSend);
        setEnabled(true);
    }

    private void showSeconds() {
        setText(getResources().getString(R.string.views_code_countdown, secondsLeft));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the pending tick is removed; secondsLeft and the disabled state stay as they were.
        handler.removeCallbacks(tick);
    }
}
