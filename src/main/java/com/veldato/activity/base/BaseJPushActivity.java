/*
 * Reads from_jpush once in onCreate and checks it in finish. When the flag is set and the activity
 * is the root of its task, finish starts the main screen before closing.
 */
package com.veldato.activity.base;

import android.os.Bundle;

import com.veldato.util.IntentUtils;

/**
 * Base of the screens a push notification can open (IntentUtils.getIntentByUrl sets from_jpush).
 * Opened that way they are the only screen of their task, so closing them opens the main screen
 * instead of leaving the app.
 */
public abstract class BaseJPushActivity extends BaseNormalActivity {

    protected boolean fromJPush = false;

    private boolean mainStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromJPush = getIntent() != null && getIntent().getBooleanExtra("from_jpush", false);
    }

    @Override
    public void finish() {
        // isTaskRoot limits this to a screen that is alone in its task. mainStarted stops a second
        // finish call from starting the main screen again.
        if (fromJPush && !mainStarted && isTaskRoot()) {
            mainStarted = true;
            IntentUtils.startMainActivity(this);
        }
        super.finish();
    }
}
