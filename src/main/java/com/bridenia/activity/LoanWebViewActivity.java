/*
 * Hosts a WebView that opens the page URL passed in the launching intent, sets the login cookie
 * first and reports back to the caller through an activity result. Setup runs in a fixed order:
 * onCreate reads the extras, then initViews configures the WebView and starts the load. Load
 * errors leave the WebView callback as a Message and return through handleMsg, which swaps the
 * WebView for a retry panel. The caller gets "key_public" = 2 when the user backs out and 1 when
 * page script calls the "Android" bridge.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseHandlerActivity;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.component.LoanBlankEmptyView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.http.LoanSessionUtil;
import com.bridenia.util.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LoanWebViewActivity extends LoanBaseHandlerActivity {
    private LoanKeZhanHeaderView headerView;
    private WebView webView;
    private ProgressBar progressBar;
    private LoanBlankEmptyView blankEmptyView;

    private String title;
    private String webUrl;
    private String htmlData;

    /**
     * Final with a constant initializer, so it is a compile-time constant and can serve as the
     * case label in handleMsg.
     */
    private final int errorWhat = 10;
    /**
     * Read from the "key_js_inject" extra; the "Android" bridge is added only when this is true.
     */
    private boolean injectJs = false;

    private LoanKeZhanHeaderView.HeaderClickListener headerClickListener = new LoanKeZhanHeaderView.HeaderClickListener(){

        @Override
        public void btnLeftClick() {
            Intent intent = new Intent();
            intent.putExtra("key_public", 2);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView webView, String s) {
            hideLoadingDialog();
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap favicon) {
            showLoading("");
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Posted through sendMsg rather than handled here, so showErrorView runs from
            // handleMsg; arg1 carries the WebView error code and obj the description.
            Message msg = Message.obtain();
            msg.what = errorWhat;
            msg.arg1 = errorCode;
            msg.obj = description;
            sendMsg(msg);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is kept inside this WebView; returning true stops the system from
            // handing the URL to another app. The cookie is rebuilt from webUrl, not from the
            // clicked url, before the load.
            if(webView != null){
                syncCookies(webUrl);
                webView.loadUrl(url);
            }
            return true;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView webView, int i) {
            if(progressBar != null){
                progressBar.setProgress(i);
            }

            // Values of 100 or more hide the bar, 1 to 99 show it, and 0 leaves its visibility as
            // it was.
            if(i >= 100){
                progressBar.setVisibility(View.GONE);
            }else if(i > 0){
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String s) {
            if(headerView != null){
                // The page's own title replaces the one passed in the intent once the document
                // reports it.
                headerView.setTitle(s);
            }
        }
    };

    private void initViews(){
        headerView = (LoanKeZhanHeaderView)findViewById(R.id.webview_header);
        headerView.setBtnClickListener(headerClickListener);
        // A missing "key_title" extra gives an empty header until onReceivedTitle supplies the
        // page title.
        String headerTitle = (!TextUtils.isEmpty(title))?title:"";
        headerView.setTitle(headerTitle);

        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        webView = (WebView)findViewById(R.id.webview);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        try{
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }catch (Exception e){
            DebugLog.error(TAG, e);
        }
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        WebSettings settings = webView.getSettings();
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);

        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String ua = webView.getSettings().getUserAgentString();
        // The suffix is joined with no separator, giving "<default UA>andr_<sdk>
        // lendapp/<versionName>_<channel>", so server code can recognise the app and its channel.
        ua = ua + "andr_" + DeviceInfo.getAndroidSDKVersion() +" lendapp/" + DeviceInfo.getVersionName() + "_" + AppGlobals.channel;
        webView.getSettings().setUserAgentString(ua);

        blankEmptyView = (LoanBlankEmptyView)findViewById(R.id.blank_empty);

        // remove the bridge that older WebView versions expose to page scripts
        int platformVersion = DeviceInfo.getAndroidSDKVersion();
        if (platformVersion >= 11 && platformVersion <= 18) {
            // removeJavascriptInterface exists only from API 11, so the SDK_INT check guards the
            // call even though the outer range already starts at 11.
            if (Build.VERSION.SDK_INT >= 11) {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
            }
        }

        if(!TextUtils.isEmpty(webUrl)){
            // The cookie must be in CookieManager before loadUrl, so the first request carries it.
            syncCookies(webUrl);
            webView.loadUrl(webUrl);
        }

        if(!TextUtils.isEmpty(htmlData)){
            try{
                String html = URLDecoder.decode(htmlData,"UTF-8");
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }

        // Runs after loadUrl has been issued; the bridge object is registered under the name
        // "Android".
        if(injectJs){
            addJsBridge();
        }
    }

    private void showErrorView(int code, String description){
        blankEmptyView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        // The code goes in brackets after the localized message, e.g. code -2 gives
        // "<message>[-2]"; the description argument is not shown.
        String tips = getResources().getString(R.string.msgitem_bottom_error_tips) + "[" + code + "]";
        blankEmptyView.setErrorTips(tips);

        blankEmptyView.setBlankListener(new LoanBlankEmptyView.BlankRefreshListener() {
            @Override
            public void btnRefresh() {
                blankEmptyView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                showLoading();

                // Retry always reloads the original webUrl, not the URL that failed, and it does
                // not call syncCookies again.
                if((webView != null) && !TextUtils.isEmpty(webUrl)){
                    webView.loadUrl(webUrl);
                }
            }
        });
    }

    /**
     * Clears session cookies, then writes one cookie for the fixed domain whose value is the login
     * status followed by the attributes. With an empty status the value is just
     * "Max-Age=3600;Domain=...;Path = /", a one-hour lifetime. Does nothing when url is empty.
     */
    private void syncCookies(String url){

        if (!TextUtils.isEmpty(url)) {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();

            String value = LoanSessionUtil.getLoginStatus();
            // A null login status would turn into the text "null" on the following concatenation,
            // so it is first set to an empty string.
            if(TextUtils.isEmpty(value)) value = "";
            value += "Max-Age=3600;Domain=" + ".lendingportal.example" + ";Path = /";
            cookieManager.setCookie(".lendingportal.example", value);

            CookieSyncManager.getInstance().sync();
            if (DebugLog.debugEnabled) {
                DebugLog.debug(TAG, "[setSynCookies] cookie synced");
            }
        }
    }

    private void addJsBridge(){
        webView.addJavascriptInterface(new CallRecordsJsInterface(), "Android");
    }

    private final class CallRecordsJsInterface{
        @JavascriptInterface
        public void getCallRecordsFinish(){
            if (DebugLog.debugEnabled) {
                showToast("getCallRecordsFinish function callBack");
            }

            Intent intent = new Intent();
            // Result value 1 tells the caller that the page finished its flow, as opposed to 2
            // from the back path.
            intent.putExtra("key_public", 1);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void readIntentExtras(){
        Intent intent = getIntent();
        if(intent != null){
            // All three values must be set before initViews, which reads them when it configures
            // and loads the WebView.
            webUrl = intent.getStringExtra("key_weburl");
            title = intent.getStringExtra("key_title");
            injectJs = intent.getBooleanExtra("key_js_inject", false);
        }
    }

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what){
            // Only the load-error message is handled; other what values are ignored here.
            case errorWhat:
                int errorCode = msg.arg1;
                String description = (String)msg.obj;
                showErrorView(errorCode, description);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loansdk_webview_activity);

        readIntentExtras();

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back first walks the WebView history; only when there is none left does it exit with
            // the same result as the header's left button.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                if(headerClickListener != null){
                    headerClickListener.btnLeftClick();
                }else{
                    this.finish();
                }
            }
        }

        // Reached for every key other than back, and also after the exit branch above has already
        // called finish.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
