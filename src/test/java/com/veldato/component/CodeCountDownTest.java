/*
 * Uses Robolectric's paused main looper as a virtual clock: idleFor runs every delayed tick due
 * within the given span, so a 60-second wait takes no real time. The first test drives
 * CodeCountDownTimer on a plain TextView. The second drives TimerDownTextView, whose click goes to
 * its listener only while it is not counting.
 */
package com.veldato.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.dalbevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * After an SMS code is sent its button waits out 60 s, counting down, before it can send again
 * (CodeCountDownTimer in the phone screens, TimerDownTextView in the sign-up forms); a reply can
 * end the wait early.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeCountDownTest {

    @Test
    public void theSendButtonCountsDownSixtySecondsThenSendsAgain() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        button.setText(R.string.modifyTel_sendCode);
        // The second argument is the string resource the button shows once the wait ends.
        CodeCountDownTimer timer = new CodeCountDownTimer(button, R.string.register_reSend);
        timer.start();
        // idle() runs whatever start() queued on the main looper, so the first countdown label and
        // the disabled state are in place.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isEnabled());
        assertEquals("60秒后重发", button.getText().toString());

        // Twenty virtual seconds after the start, the label reads 60 − 20 = 40.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(button.isEnabled());
        assertEquals("40秒后重发", button.getText().toString());

        // Adding 41 s makes 61 s in all, one past the full 60, so the final tick has run and the
        // button is enabled again with its resend label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertTrue(button.isEnabled());
        assertEquals("重新发送", button.getText().toString());
    }

    @Test
    public void theFormsButtonIsDeafWhileCountingAndAReplyCanEndTheWait() {
        TimerDownTextView button = new TimerDownTextView(RuntimeEnvironment.getApplication());
        final int[] sends = {0};
        button.setIBtnListener(new com.veldato.listener.ConfirmDialogAdapter() {
            @Override
            public void btnOk(Object t, int dialogType) {
                sends[0]++;
            }
        });
        // With no countdown running, a click goes straight to btnOk: one send.
        button.performClick();
        assertEquals(1, sends[0]);

        // The countdown starts only when startTimer is called, not on the click itself.
        button.startTimer();
        button.performClick();
        assertEquals("no second code while counting", 1, sends[0]);
        // After 5 s the label reads 60 − 5 = 55.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("55秒后重发", button.getText().toString());

        // stopTimer ends the wait at once, restoring the resend label and letting the next click
        // through to the listener.
        button.stopTimer();
        assertEquals("重新发送", button.getText().toString());
        button.performClick();
        assertEquals(2, sends[0]);
    }
}
