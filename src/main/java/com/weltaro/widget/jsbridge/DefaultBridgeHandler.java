/*
 * Fallback handler that answers every message with an empty string through that message's own
 * callback.
 */
package com.weltaro.widget.jsbridge;

/**
 * 页面调用了没有注册的处理者时使用：应答空数据，页面的回调照常执行。
 */
public class DefaultBridgeHandler implements BridgeHandler {
    @Override
    public void handle(String data, BridgeMessage message) {
        message.onCallBack("");
    }
}
