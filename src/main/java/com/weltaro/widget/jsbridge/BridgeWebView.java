/*
 * A WebView that lets page JavaScript call named native handlers and receive replies. injectBridge
 * defines window.WebViewJavascriptBridge and fires the ready event. callHandler forwards to
 * NativeInterface.send, which moves to the main thread and dispatches by name. A BridgeMessage
 * keeps the callback id, so respond can call the matching page callback with the reply.
 */
package com.weltaro.widget.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * 带 JS 桥的 WebView。页面里：
 * <pre>
 * document.addEventListener('WebViewJavascriptBridgeReady', function () {
 *     WebViewJavascriptBridge.callHandler('uploadDeviceInfo', {param: '[{…}]'}, function (resp) {…});
 * });
 * </pre>
 * 调用经 JavascriptInterface 到本地，按名字交给 registerHandler 注册的处理者（没有时交给默认处理者）；
 * data 是对象时以 JSON 文本交给处理者。
 */
public class BridgeWebView extends WebView {

    /** 页面调用本地用的 JavascriptInterface 名 */
    public static final String NATIVE_INTERFACE = "RongCapitalNative";

    /**
     * The script returns early if the bridge already exists, so a second injection on one page
     * keeps the first callbacks table. Callback ids join a counter and a timestamp, and calls
     * without a callback send an empty id. Objects are stringified before crossing, so native code
     * receives only strings or null.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},uid=0,handlers={};"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){handlers['']=h;},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(name,data,cb){var id='';"
            + "if(cb){id='cb_'+(++uid)+'_'+new Date().getTime();callbacks[id]=cb;}"
            + "window." + NATIVE_INTERFACE + ".send(name,"
            + "(typeof data==='string'||data==null)?data:JSON.stringify(data),id);},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];"
            + "if(cb){delete callbacks[id];cb(data);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    /**
     * Read in dispatch on the main thread. A name registered twice keeps the last handler.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    /**
     * Used for unknown names. Setting it to null makes such calls drop silently.
     */
    private BridgeHandler defaultHandler = new DefaultBridgeHandler();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        // JavaScript must be enabled for both the injected script and the interface to work.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeInterface(), NATIVE_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    void respond(String callbackId, String data) {
        // Both values are JSON-encoded, so quotes and backslashes in them stay inside JavaScript
        // string literals. A null data arrives in the page as null.
        evaluateJavascript("WebViewJavascriptBridge._handleResponse("
                + JSON.toJSONString(callbackId) + "," + JSON.toJSONString(data) + ");", null);
    }

    private void dispatch(String handlerName, String data, String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        // A name with no registered handler falls back to the default handler.
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handle(data, new BridgeMessage(this, callbackId));
        }
    }

    /** 页面在 JavaBridge 线程调用，转到主线程处理 */
    class NativeInterface {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            // Posting keeps handler code, and any respond call it makes, on the main thread, where
            // evaluateJavascript is called. send itself returns to the page at once without
            // waiting for the handler.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}
