/*
 * Relays WebView chrome events to the owning ManDaoH5View: console output is logged, and the page
 * title is stored in host.webTitle for the navigation bar's fallback title. On the prompt route,
 * defaultValue is the rid that callJSMethodForReturnValue used as the key in host.promptMap, so
 * the stored {module, method, rid} path is paired with the message before host.analyParams
 * dispatches it.
 */
package com.lanlato.verifypaysdk.view.component.widget;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanlato.verifypaysdk.view.component.utils.LogUtils;

class JsChromeClient extends WebChromeClient {
	final ManDaoH5View host;

	JsChromeClient(ManDaoH5View manDaoH5View) {
		host = manDaoH5View;
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber,
                                 String sourceID) {
		LogUtils.d("+++++++++ConsoleMessage" + message + "(" + sourceID
                + ":" + lineNumber + ")");
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage cm) {
		LogUtils.d("+++++++++ConsoleMessage[" + cm.messageLevel() + "] "
				+ cm.message() + "(" + cm.sourceId() + ":" + cm.lineNumber()
				+ ")");
		LogUtils.d("+++++++++###ConsoleMessage" + cm);
		return super.onConsoleMessage(cm);
	}

	// 低版本下js通过prompt回传参数，defaultValue为rid
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
		LogUtils.d("Prompt--->本地:" + host.promptMap.get(defaultValue)
				       + "...返回的:message-" + message + "...defaultValue-"
				       + defaultValue);

		// A null or empty message is not dispatched, but the prompt is still confirmed below.
		if (message != null && !message.equals("")) {
			host.analyParams(host.promptMap.get(defaultValue), message);
		}
		// Confirming and returning true tells the WebView the prompt was handled, so no browser
		// dialog is shown and the page's prompt() returns at once.
		result.confirm();
		return true;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		host.webTitle = title;
	}

}
