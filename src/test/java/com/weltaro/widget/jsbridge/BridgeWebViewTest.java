package com.weltaro.widget.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page calls a native handler by name and gets its answer in the callback it gave. */
@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {

    private BridgeWebView web;

    private void pageCalls(String handler, String data, String callbackId) {
        ((BridgeWebView.NativeInterface) shadowOf(web).getJavascriptInterface(BridgeWebView.NATIVE_INTERFACE))
                .send(handler, data, callbackId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aHandlerAnswersThePagesCallbackAndUnknownNamesGetTheDefault() {
        web = new BridgeWebView(Robolectric.buildActivity(Activity.class).setup().get());
        final String[] got = new String[1];
        web.registerHandler("echo", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeMessage message) {
                got[0] = data;
                message.onCallBack("re:" + data);
            }
        });

        pageCalls("echo", "{\"a\":\"1\"}", "cb_7");
        assertEquals("{\"a\":\"1\"}", got[0]);
        assertEquals("WebViewJavascriptBridge._handleResponse(\"cb_7\",\"re:{\\\"a\\\":\\\"1\\\"}\");",
                shadowOf(web).getLastEvaluatedJavascript());

        pageCalls("nosuch", "x", "cb_8");
        assertEquals("WebViewJavascriptBridge._handleResponse(\"cb_8\",\"\");",
                shadowOf(web).getLastEvaluatedJavascript());
    }
}
