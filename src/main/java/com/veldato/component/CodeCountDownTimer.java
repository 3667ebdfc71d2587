/*
 * Counts down SECONDS seconds in one-second ticks on an Android CountDownTimer, writing the
 * seconds left into the given button and keeping it disabled; onFinish puts back the finishTextRes
 * text and enables it again. Nothing here starts the timer, so the caller must call start().
 */
package com.veldato.component;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.dalbevio.R;

/**
 * The count-down of an SMS code button: while it runs the button is disabled and reads
 * "N秒后重发"; when it ends (or a caller ends it with cancel() and onFinish()) the button shows
 * the given text and can be pressed again.
 */
public class CodeCountDownTimer extends CountDownTimer {

    /** Seconds before the code can be sent again. */
    public static final int SECONDS = 60;

    private final TextView button;
    private final int finishTextRes;

    /**
     * @param button        the send-code button
     * @param finishTextRes its text once the count-down is over, e.g. R.string.register_reSend
     */
    public CodeCountDownTimer(TextView button, int finishTextRes) {
        // 60000 ms in all, with a tick every 1000 ms.
        super(SECONDS * 1000L, 1000L);
        this.button = button;
        this.finishTextRes = finishTextRes;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounded up, so the first tick reads 60 and the last 1.
        int seconds = (int) ((millisUntilFinished + 999) / 1000);
        // Disabled on every tick, so the button stays off even if something enables it during the
        // count.
        button.setEnabled(false);
        button.setText(button.getResources().getString(R.string.views_code_countdown, seconds));
    }

    @Override
    public void onFinish() {
        button.setText(finishTextRes);
        button.setEnabled(true);
    }
}
