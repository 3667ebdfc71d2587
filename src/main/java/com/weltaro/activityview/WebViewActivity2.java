/*
 * Shows a JavaScript-bridge web page and turns its device-info request into a signed server call
 * whose result ends the host activity. initData reads the request bean, validates it in
 * checkParams, and only then configures and loads the page in initWebView, which relies on the
 * webView that initView created. The page can call closeView to cancel, or uploadDeviceInfo, which
 * collects device data, checks the location for operation types 3 and 4, and hands off to
 * submitDeviceInfo. That method merges the page's parameters into the collected JSON, signs the
 * request, and maps the server's result code to success, failure, network error or a follow-up
 * screen.
 */
package com.weltaro.activityview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.weltaro.constant.Constants;
import com.weltaro.constant.ErrorMessages;
import com.weltaro.bean.TotalDeviceInfoBean;
import com.weltaro.bean.WebDeviceInfoBean;
import com.weltaro.bean.request.GetDeviceInfoReqBean;
import com.weltaro.bean.response.GetDeviceInfoResBean;
import com.alibaba.fastjson.JSON;
import com.weltaro.http.api.HttpApi;
import com.weltaro.http.callback.JsonCallback;
import com.weltaro.open.RongCapitalReqBean;
import com.weltaro.ui.RongCapitalSDKActivity;
import com.weltaro.util2.DeviceInfoCollector;
import com.weltaro.util2.LogUtil;
import com.weltaro.util2.Md5Util;
import com.weltaro.util2.StringUtils;
import com.weltaro.util2.TimeUtils;
import com.weltaro.widget.jsbridge.BridgeHandler;
import com.weltaro.widget.jsbridge.BridgeMessage;
import com.weltaro.widget.jsbridge.BridgeWebView;
import com.weltaro.widget.jsbridge.BridgeWebViewClient;
import com.weltaro.widget.jsbridge.DefaultBridgeHandler;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class WebViewActivity2 extends ActivityView implements View.OnClickListener {

    private BridgeWebView webView;
    /**
     * Read from the intent in initData and again in checkParams; the device collector and
     * submitDeviceInfo use its channel and opertype.
     */
    private RongCapitalReqBean reqBean;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The back key ends the host with a cancel message; false is returned for every key, so the
     * event is reported as not handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finishWithMessage(ErrorMessages.cancel());
        }
        return false;
    }

    @Override
    protected void initView() {
        webView = new BridgeWebView(activity);
        activity.setContentView(webView);
    }

    @Override
    protected void initTimer() {

    }

    @Override
    protected void initData() {
        reqBean = activity.getIntent().getParcelableExtra(Constants.EXTRA_REQ_BEAN);
        // The web view is set up only when the bean passes validation; otherwise the host finishes
        // with a parameter error and no page is loaded.
        if (checkParams()) {
            initWebView();
        } else {
            activity.finishWithMessage(ErrorMessages.paramError());
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void initWebView() {
        webView.setDefaultHandler(new DefaultBridgeHandler());
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
            }

            // Any load error reported here ends the host with a page-load failure, after the base
            // client has handled it.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                activity.finishWithMessage(ErrorMessages.pageLoadFailed());
            }

            // Every SSL error cancels the request first, and the base client is called only after
            // that.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        // JavaScript, WebSQL and DOM storage are switched on, and databases are kept in the
        // app-private directory named database, which getDir creates if it does not exist.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        String dir = activity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dir);
        webView.setWebChromeClient(new DatabaseChromeClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.loadUrl(HttpApi.served(HttpApi.webUrl));
        // A closeView call from the page ignores its data and ends the host with a cancel message.
        webView.registerHandler("closeView", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeMessage message) {
                activity.finishWithMessage(ErrorMessages.cancel());
            }
        });
        webView.registerHandler("uploadDeviceInfo", new BridgeHandler() {
            @Override
            public void handle(final String data, BridgeMessage message) {
                new DeviceInfoCollector(activity, data, reqBean).collect(new DeviceInfoCollector.DeviceInfoCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCollected(TotalDeviceInfoBean infoBean) {
                        // A blank GPS location is fatal only for opertype 3 or 4, which finish
                        // with a location-missing message; any other type submits without a
                        // location.
                        if (StringUtils.isBlank(infoBean.gpslocation)) {
                            if (reqBean.opertype == 3
                                    || reqBean.opertype == 4) {
                                activity.finishWithMessage(ErrorMessages.locationMissing());
                            } else {
                                submitDeviceInfo(infoBean, data);
                            }
                        } else {
                            submitDeviceInfo(infoBean, data);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A collection failure ends the host with the throwable's text, which is
                        // also logged.
                        activity.finishWithError(throwable.toString());
                        LogUtil.logWarn(throwable.toString());
                    }
                });
            }
        });
    }

    /**
     * Merges two JSON texts by string editing: the page's param loses two characters at each end,
     * gains a leading comma and a closing brace, and replaces the final brace of the collected
     * info's JSON. For example, param [{"k":1}] gives ,"k":1}, and {"x":2} then becomes
     * {"x":2,"k":1}. param must be at least four characters long for substring to succeed.
     */
    private void submitDeviceInfo(TotalDeviceInfoBean infoBean, String data) {
        WebDeviceInfoBean infoBean1 = JSON.parseObject(data, WebDeviceInfoBean.class);
        String sd = "," + infoBean1.getParam().substring(2, infoBean1.getParam().length() - 2) + "}";
        LogUtil.logWarn("拼接的json:" + sd);
        GetDeviceInfoReqBean reqBean1 = new GetDeviceInfoReqBean();
        reqBean1.setChannel(reqBean.channel);
        String s = JSON.toJSONString(infoBean);
        reqBean1.setJsondata(s.substring(0, s.length() - 1) + sd);
        LogUtil.logWarn("完成状态的json:" + s.substring(0, s.length() - 1) + sd);
        reqBean1.setRequesttype(Constants.REQUEST_TYPE_DEVICE_INFO);
        reqBean1.setOpertype(reqBean.getOpertype());
        String opertime = TimeUtils.currentTime();
        reqBean1.setOpertime(opertime);
        // The hmac is the MD5 of requesttype, opertype, opertime, sign key and sign secret,
        // concatenated in that order. channel and jsondata are not part of it, and because
        // opertime is the current time, the signature changes with each call's time.
        reqBean1.setHmac(Md5Util.stringMd5(reqBean1.getRequesttype()
                + reqBean1.getOpertype() + reqBean1.getOpertime() + Constants.SIGN_KEY + Constants.SIGN_SECRET));
        HttpApi.getDeviceInfo(activity, reqBean1, new JsonCallback<GetDeviceInfoResBean>() {
            @Override
            public void onSuccess(GetDeviceInfoResBean resBean, Call call, Response response) {
                super.onSuccess(resBean, call, response);
                try {
                    // A null resultcode throws here and is caught below, which ends the host with
                    // the exception text; a code other than 0, 1, 2 or 99 finishes nothing and
                    // leaves this screen open.
                    if (resBean.resultcode.equals("0")) {
                        activity.finishWithMessage(ErrorMessages.success(resBean.getFingerprint()));
                        return;

                    } else if (resBean.resultcode.equals("1")) {
                        // Code 1 opens RongCapitalSDKActivity with the request bean, the response
                        // and view type 12, without finishing the current activity.
                        Intent intent = new Intent(activity, RongCapitalSDKActivity.class);
                        intent.putExtra(Constants.EXTRA_REQ_BEAN, reqBean);
                        intent.putExtra(Constants.EXTRA_VIEW_TYPE, 12);
                        intent.putExtra(Constants.EXTRA_RES_BEAN, resBean);
                        activity.startActivity(intent);
                        return;
                    } else if (resBean.resultcode.equals("2")) {
                        activity.finishWithMessage(ErrorMessages.failure(resBean.resultmsg));
                    } else if (resBean.resultcode.equals("99")) {
                        activity.finishWithMessage(ErrorMessages.networkError());
                    }

                } catch (Exception e) {
                    activity.finishWithError(e.toString());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Any error the callback reports ends the host with a network-error message.
                activity.finishWithMessage(ErrorMessages.networkError());
            }

            @Override
            public void onBefore(Request error) {
                super.onBefore(error);
            }
        });
    }

    /**
     * Returns true only when the bean exists and the mobile phones, SMS channel and channel are
     * all non-blank. A missing bean makes the toString log throw, and the catch turns that, like
     * any other throwable, into false.
     */
    private boolean checkParams() {
        try {
            reqBean = activity.getIntent().getParcelableExtra(Constants.EXTRA_REQ_BEAN);
            LogUtil.logWarn(reqBean.toString());
            if (reqBean == null) {
                return false;
            }
            if (StringUtils.isBlank(reqBean.getMobilePhones())) {
                return false;
            }
            if (StringUtils.isBlank(reqBean.getSmsChannel())) {
                return false;
            }
            return !StringUtils.isBlank(reqBean.getChannel());
        } catch (Throwable throwable) {
            return false;
        }
    }

    class DatabaseChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants double the size the page estimated, so a 5 MB estimate yields a 10 MB quota;
            // the current and total quotas are not consulted.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }
    }
}
