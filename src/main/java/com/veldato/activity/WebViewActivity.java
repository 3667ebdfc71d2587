/*
 * Hosts one page in an MWebView from the Tencent smtt SDK, set up from intent extras: url, title,
 * share text, picture, title and share-button flags, and a news id. webViewClient drives the
 * loading indicator and sends tel:, mailto: and geo: links to the system. On a load error it posts
 * errorWhat, and handleMessage2 then shows a retry view. chromeClient updates the progress bar and
 * the header title. Login cookies from LoginController are written to the cookie store before
 * loads to the app's domain, and the share button builds a ShareEntity shown in a ShareDialog.
 */
package com.veldato.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.common.dialog.ShareDialog;
import com.common.util.AppInfoUtils;
import com.common.util.DeviceUtil;
import com.common.pic.PicListViewManager;
import com.veldato.activity.base.BaseJPushActivity;
import com.veldato.async.AppConstants;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.KeZhanDetailHeaderView;
import com.veldato.component.MWebView;
import com.veldato.controller.LoginController;
import com.veldato.controller.ReportController;
import com.veldato.listener.WebViewScrollListener;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.veldato.share.ShareEntity;
import com.dalbevio.R;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewActivity extends BaseJPushActivity {

    /**
     * Message code that onReceivedError posts and handleMessage2 handles.
     */
    private final int errorWhat = 0x0A;

    private KeZhanDetailHeaderView headerView;
    private ProgressBar progressBar;

    private MWebView webView;

    private String url;
    /**
     * Read from the newsId extra with a default of 0; share clicks are reported only when it is
     * positive.
     */
    private long newsId;
    private String title;

    private BlankEmptyView blankView;

    private ShareDialog shareDialog;

    //分享内容
    private String contents;
    private String picUrl;

    /**
     * Both default to true when the extras are absent.
     */
    private boolean showTitle;
    private boolean showShare;

    private WebViewScrollListener scrollListener = new WebViewScrollListener() {
        @Override
        public void onWebViewScroll(int firstItem) {
            // the header keeps its opacity while scrolling
            headerView.getHeaderHeight();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);

        // Order matters: initViews reads url, title, showTitle and showShare, which readIntent
        // fills in.
        readIntent();
        initViews();
    }


    private void initViews() {
        headerView = (KeZhanDetailHeaderView) findViewById(R.id.webview_header);
        headerView.setBtnClickListener(new KeZhanDetailHeaderView.KeZhanDetailHeaderListener() {

            @Override
            public void btnLeftClick() {
                WebViewActivity.this.finish();
            }

            @Override
            public void btnRightClick() {
                share();
                if(newsId > 0) {
                    ReportController.getInstance().onBtnClick("enewsdetail_share",newsId);
                }
            }
        });

        // When the title is shown, the extra's title is set now, and onReceivedTitle may later
        // replace it with the page's own title. The header also gets alpha 0xFE, a blue background
        // and a white title color.
        if (showTitle) {
            if (!TextUtils.isEmpty(title)) {
                headerView.setTile(title);
            }
            headerView.setAlpha(0xFE);
            headerView.setIBackGroundBlue();
            int color = getResources().getColor(R.color.common_white);
            headerView.setTitleColor(color);
        }
        if (showShare) {
            headerView.showShareIcon();
        } else {
            headerView.hideShareIcon();
        }

        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        webView = (MWebView) findViewById(R.id.webview);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setIWebViewListener(scrollListener);

        // Turns on zoom, wide viewport, JavaScript, automatic window opening, file access, app
        // cache and database storage. Later lines add layout, overview mode, DOM storage,
        // geolocation, plugin and cache settings.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);

        WebSettings webSettings = webView.getSettings();

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局

        webView.getSettings().setUseWideViewPort(true);//设置webview推荐使用的窗口

        webView.getSettings().setSupportMultipleWindows(true);

        webSettings.setLoadWithOverviewMode(true); //设置为使用webview推荐的窗口

        webSettings.setAppCacheEnabled(true);//是否使用缓存

        webSettings.setDatabaseEnabled(true);//开启本地DOM存储
        webSettings.setDomStorageEnabled(true);

        webSettings.setGeolocationEnabled(true);//开启定位

        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);//设置缓冲大小

        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染优先级

        //不使用缓存
        webSettings.setCacheMode(2);

        // Appends the SDK level, app version name and AppConstants.token to the default user
        // agent. It is joined directly, with no space before andr_.
        String Agent = webView.getSettings().getUserAgentString() + "andr_" + DeviceUtil.getAndroidSDKVersion() + " eduapp/" + AppInfoUtils.getVersionName() + "_" + AppConstants.token;
        webView.getSettings().setUserAgentString(Agent);

        blankView = (BlankEmptyView) findViewById(R.id.blank_empty);

        // Removes the named JavaScript interface only on SDK levels 11 through 18 inclusive; for
        // example, level 16 removes it and level 19 does not.
        int aip = DeviceUtil.getAndroidSDKVersion();
        if (aip >= 11 && aip <= 18) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        // Cookies are synced before the first load so the request carries them; with no url,
        // nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            syncCookies(url);
            webView.loadUrl(url);
        }

    }

    /**
     * 数据加载失败
     */
    private void showLoadError(int errorCode, String arg1) {
        // Swaps the page for the blank view and shows the error tip with the code in brackets; for
        // example, code -2 gives the tip followed by [-2].
        blankView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        String errorTips = getResources().getString(R.string.msgitem_bottom_error_tips) + "[" + errorCode + "]";
        blankView.setErrorTips(errorTips);
        // Retry hides the blank view, shows the page and the loading indicator, resyncs cookies
        // and reloads the same url.
        blankView.setBlankListener(new BlankEmptyView.BlankListener() {

            @Override
            public void btnRefresh() {
                blankView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                showDefaultLoading();

                if (webView != null && !TextUtils.isEmpty(url)) {
                    syncCookies(url);
                    webView.loadUrl(url);
                }
            }
        });
    }


    /**
     * Acts only when the url contains the app's domain; otherwise the cookie store is left alone.
     * It removes session cookies, writes the LoginController cookie string with max-age, domain
     * and path attributes appended, and then flushes with sync.
     */
    private void syncCookies(String cookieUrl) {
        if (!TextUtils.isEmpty(cookieUrl) && cookieUrl.contains(".eduapp.example")) {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager manager = CookieManager.getInstance();
            manager.setAcceptCookie(true);
            manager.removeSessionCookie();


            String strCookie = LoginController.getInstance().getCookie();
            strCookie += "Max-Age=3600;";
            strCookie += "Domain=" + ".eduapp.example" + ";";
            strCookie += "Path = /";
            String key = ".eduapp.example";
            manager.setCookie(key, strCookie);
            if (Logger.isDebugable()) {
                Logger.debug(className, "[setSynCookies] key:" + cookieUrl);
            }
            CookieSyncManager.getInstance().sync();
        }

    }

    /**
     * Closes any open dialog first, so only one is held in shareDialog. A missing title, contents
     * or picture falls back to the app name, the app content text and a default icon. The summary
     * is set only when contents were supplied. The default icon is also requested through
     * PicListViewManager.
     */
    private void share() {
        dismissShare();
        ShareEntity entity = new ShareEntity();
        entity.targetUrl = url;

        if (!TextUtils.isEmpty(title)) {
            entity.title = title;
        } else {
            entity.title = getResources().getString(R.string.app_name);
        }
        if (!TextUtils.isEmpty(contents)) {
            entity.contents = contents;
            entity.summary = contents;
        } else {
            entity.contents = getResources().getString(R.string.app_content);
        }

        if (!TextUtils.isEmpty(picUrl)) {
            entity.picUrl = picUrl;
        } else {
            entity.picUrl = "http://res2.eduapp.example/images/app/icon_share.png";
            PicListViewManager.getInstance().reqMsgPageImg(null, entity.picUrl, className);
        }

        shareDialog = new ShareDialog(this, R.style.MyDialogBg);
        shareDialog.setShareEntity(entity);
        shareDialog.show();
    }

    /**
     * Clears the field after dismissing, so later calls from share or onDestroy do nothing.
     */
    private void dismissShare() {
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // The loading indicator is shown when each page starts and hidden when it finishes.
            dismissLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoading("");
        }

        @SuppressWarnings("deprecation")
		@Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.debug(className, "[onReceivedError] errorCode:" + errorCode);
            // Passes the code and description to handleMessage2 through sendHandlerMessage instead
            // of handling the error inside the callback.
            Message msg = Message.obtain();
            msg.what = errorWhat;
            msg.arg1 = errorCode;
            msg.obj = description;
            WebViewActivity.this.sendHandlerMessage(msg);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
            if (webView != null) {
                syncCookies(url);
                if (Logger.isDebugable()) {
                    Logger.debug(className, "[shouldOverrideUrlLoading]url:" + urlStr);

                }

                if (!TextUtils.isEmpty(urlStr)) {
                    //电话、邮件、地图链接交给系统处理
                    if (urlStr.startsWith("tel:") || urlStr.startsWith("mailto:") || urlStr.startsWith("geo:")) {
                        IntentUtils.startSysActivity(WebViewActivity.this, urlStr);
                    } else {
                        webView.loadUrl(urlStr);
                    }
                } else {
                    webView.loadUrl(urlStr);
                }

            }
            return true;
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
            // Hides the bar at 100 or more and shows it from 1 to 99; at 0, visibility stays as it
            // was.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else if (newProgress > 0) {
                progressBar.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (headerView != null) {
                // The page's own title replaces the header title only when showTitle is set and
                // that title is not empty.
                if (showTitle) {
                    if (!TextUtils.isEmpty(title)) {
                        headerView.setTile(title);
                    }
                }
            }
        }

    };

    @Override
    public void handleReceiveMsg(int msgId, int seqNo, Object obj) {

    }

    private void readIntent() {
        Intent intent = this.getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("key_title");
            contents = intent.getStringExtra("key_contents");
            picUrl = intent.getStringExtra("key_picUrl");
            showTitle = intent.getBooleanExtra("key_isTitle", true);
            newsId = intent.getLongExtra("newsId",0);

            showShare = intent.getBooleanExtra("key_isShare", true);
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case errorWhat:
                showLoadError(msg.arg1, (String) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any share dialog still open when the activity is destroyed.
        dismissShare();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history when possible and consumes the key. With no history
        // it calls finish and still passes the key on to super.
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            if(webView!=null&&webView.canGoBack()) {
                webView.goBack();
                return true;
            }else{
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
