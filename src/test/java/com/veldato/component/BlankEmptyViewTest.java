/*
 * Drives one BlankEmptyView through a full sequence of states and checks each step. It checks the
 * visibility of its loading and error layouts, the error text, the retry callback and the success
 * flag.
 */
package com.veldato.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dalbevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The loading / error-with-retry / loaded states the screens drive BlankEmptyView through. */
@RunWith(RobolectricTestRunner.class)
public class BlankEmptyViewTest {

    @Test
    public void loadingThenErrorWithRetryThenLoaded() {
        BlankEmptyView view = new BlankEmptyView(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener bump a count that the test can read
        // afterwards.
        final int[] retries = {0};
        view.setBlankListener(new BlankEmptyView.BlankListener() {
            @Override
            public void btnRefresh() {
                retries[0]++;
            }
        });
        View loading = view.findViewById(R.id.blank_loading_layout);
        View error = view.findViewById(R.id.blank_error_layout);
        TextView tips = (TextView) view.findViewById(R.id.blank_error_text);

        view.showLoadingState();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());

        view.showErrorState();
        // The tip is set after showErrorState, so the custom text is what the following asserts
        // see.
        view.setErrorTips("数据发生错误！");
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("数据发生错误！", tips.getText().toString());

        // A click on the retry button calls btnRefresh once and switches the view back to its
        // loading layout.
        view.findViewById(R.id.blank_retry_btn).performClick();
        assertEquals(1, retries[0]);
        assertEquals("a retry shows the spinner again", View.VISIBLE, loading.getVisibility());

        view.showErrorState();
        // Calling showErrorState again puts back its default message, replacing the tip set
        // earlier.
        assertEquals("an earlier message doesn't stick", "网络不给力，加载失败", tips.getText().toString());

        assertFalse(view.isSucc());
        // loadSucc hides the whole view, not just its inner layouts, and sets the flag that isSucc
        // reports.
        view.loadSucc();
        assertTrue(view.isSucc());
        assertEquals(View.GONE, view.getVisibility());

        // reSetState clears the success flag, so the view can go through another load.
        view.reSetState();
        assertFalse(view.isSucc());
    }
}
