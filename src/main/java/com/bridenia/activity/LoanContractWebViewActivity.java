/*
 * Shows a contract page in a WebView loaded from a URL passed in the launching intent, with a
 * header whose title is later replaced by the page's own title. The agree button gets its click
 * listener only once the scroll view reports the page end; a click sends a contract request with
 * the loan id, and onRsp matches the reply by request id, shows its message and closes the screen
 * on success. WebView load errors are posted as message what=1 to handleMsg, which swaps the page
 * for a blank view whose retry button reloads it. Cookies are synced again before each load.
 */
package com.bridenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseTaskActivity;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.component.LoanBlankEmptyView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.component.ScrollWebView;
import com.bridenia.http.LoanSessionUtil;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspContractCfEntity;
import com.bridenia.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 信用协议
 */
public class LoanContractWebViewActivity extends LoanBaseTaskActivity implements View.OnClickListener,ScrollWebView.OnScrollChangeListener{

    /** 网页链接 */
    private String weburl;
    /** 标题*/
    private String title;
    /** lid：借款id */
    private String lid;

    /** 签署提示*/
    private TextView hintView;
    /** 顶部栏 */
    private LoanKeZhanHeaderView header;
    /** 协议 */
    private ScrollWebView webView;
    /** 空视图 */
    private LoanBlankEmptyView blankView;
    /** 同意按钮 */
    private Button agreeButton;


    /** list of request id */
    private List<Integer> requestIds = new ArrayList<Integer>();


    /**
     * Any of the three fields stays null if the intent or its extra is missing, so initViews and
     * onClick must cope with null values.
     */
    private void loadIntentExtras(){
        Intent intent = this.getIntent();
        if(intent != null){
            weburl = intent.getStringExtra("key_weburl");
            title = intent.getStringExtra("key_title");
            lid = intent.getStringExtra("key_lid");
        }
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Any scroll shows the hint, and onPageTop hides it again once the page is back at the
        // top.
        hintView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageTop(int l, int t, int oldl, int oldt) {
        hintView.setVisibility(View.GONE);
    }

    /**
     * Until this runs the button has no click listener, so taps do nothing; reaching the end again
     * just sets the same listener again.
     */
    @Override
    public void onPageEnd(int l, int t, int oldl, int oldt) {
        // 滚动到底部后启用同意按钮
        agreeButton.setBackgroundColor(getResources().getColor(R.color.loan_textColor));
        agreeButton.setTextColor(getResources().getColor(R.color.loan_common_white));
        agreeButton.setOnClickListener(this);
    }

    /**
     * 确定按钮事件
     */
    @Override
    public void onClick(View view) {
        // The returned id is stored so that onRsp handles only replies to requests made here; lid
        // may be null if the extra was absent.
        int reqId = ProtocolManager.getInstance().reqContractDetail(lid,true,this.getCallBack());
        requestIds.add(reqId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_contract);
        // This must run before initViews, which reads title and weburl.
        loadIntentExtras();
        initViews();
    }


    /**
     * 初始化界面
     */
    private void initViews(){

        hintView = (TextView)findViewById(R.id.tv_contract_hint);

        header = (LoanKeZhanHeaderView)findViewById(R.id.contract_header);
        header.setBtnClickListener(headerListener);

        // A null or empty intent title becomes "", so the header is set before the page title
        // arrives.
        String headerTitle = !TextUtils.isEmpty(title) ? title : "";
        header.setTitle(headerTitle);

        blankView = (LoanBlankEmptyView)findViewById(R.id.contract_blank);
        agreeButton = (Button) findViewById(R.id.btn_agree_contract);
        webView = (ScrollWebView)findViewById(R.id.contract_webView);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        WebSettings webSetting = webView.getSettings();
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes the page load from the network, not from the cache enabled above.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The suffix is appended with no separator, e.g. a default agent ending "Safari/537.36" on
        // SDK 28, version 1.2.0, channel x gives "...Safari/537.36andr_28 loanapp/1.2.0_x".
        String ua = webView.getSettings().getUserAgentString() + "andr_" + DeviceInfo.getAndroidSDKVersion() + " loanapp/" + DeviceInfo.getVersionName() + "_" + AppGlobals.channel;
        webView.getSettings().setUserAgentString(ua);
        webView.setOnScrollChangeListener(this);

        int androidSDKVersion = DeviceInfo.getAndroidSDKVersion();
        // The named bridge is removed only on SDK 11 to 18; the SDK_INT check also ensures
        // removeJavascriptInterface, added in API 11, exists.
        if(androidSDKVersion >= 11 && androidSDKVersion <= 18 && Build.VERSION.SDK_INT >= 11){
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        // Without a URL the WebView stays empty; cookies are synced before loadUrl so the first
        // request already carries them.
        if(!TextUtils.isEmpty(weburl)){
            syncCookies(weburl);
            webView.loadUrl(weburl);
        }
    }


    /**
     * 显示错误界面
     * @param code 错误码
     * @param desc 错误描述
     */
    private void showError(int code, String desc){
        blankView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        // Only the code is shown and desc is unused, e.g. code -2 gives the tips text followed by
        // "[-2]".
        String tips = getResources().getString(R.string.msgitem_bottom_error_tips)+"["+code+"]";
        blankView.setErrorTips(tips);
        // Each error replaces the previous listener, so one tap triggers one reload.
        blankView.setBlankListener(new LoanBlankEmptyView.BlankRefreshListener() {
            @Override
            public void btnRefresh() {
                blankView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                showLoading();
                if(webView != null && !TextUtils.isEmpty(weburl)){
                    syncCookies(weburl);
                    webView.loadUrl(weburl);
                }
            }
        });
    }


    /**
     * Sync Cookies
     */
    private void syncCookies(String url){
        if(TextUtils.isEmpty(url))
            return;

        // createInstance must run before the getInstance().sync() call below.
        CookieSyncManager.createInstance(this.getApplicationContext());
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        // Session cookies, those without an expiry, are cleared before the new cookie is set.
        cm.removeSessionCookie();
        String cookie = "";
        String cstuid = LoanSessionUtil.getLoginStatus();
        // If the login status is empty, the cookie holds only the attributes added next.
        cookie = TextUtils.isEmpty(cstuid) ? cookie : cstuid;
        // The status is joined with no separator added here, e.g. status "a=b;" gives
        // "a=b;Max-Age=3600;Domain=...;Path = /", valid for one hour.
        cookie += "Max-Age=3600;Domain="+".loanapp.example"+";Path = /";
        cm.setCookie(".loanapp.example", cookie);

        CookieSyncManager.getInstance().sync();

        // Only the length is logged, not the cookie value.
        if(DebugLog.debugEnabled){
            DebugLog.debug(TAG,"[setSynCookies] cookie synced, length:" + cookie.length());
        }
    }

    @Override
    protected void onRsp(Object object, boolean ok, int errCode, int id, int src) {
        // Ids are never removed from the list, so replies to every earlier click are still
        // accepted.
        if (requestIds.contains(id)) {
            hideLoadingDialog();
            // Other reply types just hide the loading dialog and are otherwise ignored.
            if (object instanceof LoanRspContractCfEntity) {
                LoanRspContractCfEntity entity = (LoanRspContractCfEntity) object;
                // On success the screen closes after the toast; on failure it stays open so the
                // user can try again.
                if (ok) {
                    showToast(entity.msg);
                    finish();
                } else {
                    showToast(entity.msg);
                }
            }
        }
    }


    @Override
    protected void handleMsg(Message message) {
        // Only what 1, sent from onReceivedError, is handled; other messages are dropped.
        switch (message.what){
            case 1:
                int code = message.arg1;
                String desc = ((String)message.obj);
                showError(code,desc);
                break;
        }
    }


    /**
     * 点击事件
     */
    private LoanKeZhanHeaderView.HeaderClickListener headerListener = new LoanKeZhanHeaderView.HeaderClickListener() {
        @Override
        public void btnLeftClick() {
            // Returns RESULT_OK with key_public set to 2 to the caller before closing.
            Intent intent = new Intent();
            intent.putExtra("key_public",2);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };



    private WebViewClient webViewClient = new WebViewClient(){

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = errorCode;
            msg.obj = description;
            LoanContractWebViewActivity.this.sendMsg(msg);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads inside this WebView, and returning true stops the system from
            // handling the URL itself; cookies are synced for weburl, not for the link URL.
            if(webView != null){
                syncCookies(weburl);
                webView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The loading indicator shown here is hidden in onPageFinished below.
            showLoading("");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideLoadingDialog();
        }
    };


    /***
     * 用于标题修改
     */
    private WebChromeClient chromeClient = new WebChromeClient(){
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // The page title, once received, replaces the title taken from the intent.
            if(header != null){
                header.setTitle(title);
            }
        }
    };



}
