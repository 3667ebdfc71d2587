/*
 * Drives WeChat login and WeChat account binding in two phases. loginWithWeixin stores the
 * callback and the requested type, then sends a SendAuth request. Later, loadWXInfo runs on a
 * DevEnvironment worker: it trades the code for an access token and openid, fetches the profile,
 * and sends it through ProtocolManager with waitingServer set. The server's answer arrives as
 * event 255 or 256 at the receivers registered in the constructor. onLoginResult is the single
 * exit for every outcome: it clears loggingIn and posts success or failure to the stored
 * WeChatCallback on the main thread.
 */
package com.veldato.controller;

import android.text.TextUtils;

import com.common.env.DevEnvironment;
import com.common.net.HttpTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veldato.async.AppContext;
import com.veldato.entity.LoginTypeEntity;
import com.veldato.entity.PWXUserInfoEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.http.rsp.RspWXLoginEntity;
import com.veldato.listener.MessageReceiver;
import com.veldato.listener.WeChatCallback;
import com.veldato.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 微信登录与绑定: sends WeChat's authorisation request, and when WXEntryActivity hands back the
 * code, exchanges it for the user's WeChat profile (WeChat's OAuth API), then logs in (event 255)
 * or binds the WeChat account to the logged-in user (event 256). The caller's WeChatCallback hears
 * the end result on the main thread.
 */
public class WeChatLoginController {

    private static final String TAG = "WeChatLoginController";

    /**
     * Used both to create the IWXAPI and as the appid of the access_token request.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /** WeChat's OAuth API; the kezhan.server setting replaces it like every other host. */
    public static final String WX_API_HOST = "https://api.weixin.qq.com";

    private static WeChatLoginController instance;

    /** True from WeChat's answer until the login or binding has finished. */
    public volatile boolean loggingIn = false;

    /**
     * Replaced by each loginWithWeixin and nulled by unRegisterListener; a callback removed before
     * the result arrives is not called.
     */
    private WeChatCallback callback;
    /**
     * Written only by loginWithWeixin, before the request is sent.
     */
    private LoginTypeEntity latestLoginType;
    /** Set while the server's answer to loginByWX / reqBoundWX is awaited. */
    private volatile boolean waitingServer = false;
    private IWXAPI api;

    private final MessageReceiver loginReceiver = new MessageReceiver() {
        @Override
        public void onReceiveMsg(int eventType, int requestId, Object obj) {
            // Events 255 that arrive while no request from this class is pending are ignored.
            if (!waitingServer) {
                return;
            }
            RspBaseEntity rsp = (RspBaseEntity) obj;
            // Only a successful RspWXLoginEntity passes its entity to LoginController; every
            // response, failed or not, still goes to onServerResult for the final code.
            if (rsp != null && rsp.isSucc && rsp instanceof RspWXLoginEntity) {
                LoginController.getInstance().loginSucc(((RspWXLoginEntity) rsp).mEntity);
            }
            onServerResult(rsp, LoginTypeEntity.TYPE_LOGIN);
        }
    };

    private final MessageReceiver bindReceiver = new MessageReceiver() {
        @Override
        public void onReceiveMsg(int eventType, int requestId, Object obj) {
            if (!waitingServer) {
                return;
            }
            // Binding needs no LoginController step, so the response goes straight to
            // onServerResult.
            onServerResult((RspBaseEntity) obj, LoginTypeEntity.TYPE_BIND);
        }
    };

    private WeChatLoginController() {
        // Registered once, in the private constructor, so the singleton holds the only
        // registrations for events 255 and 256.
        EventController.getInstance().registerReceiver(loginReceiver, 255);
        EventController.getInstance().registerReceiver(bindReceiver, 256);
    }

    public static synchronized WeChatLoginController getInstance() {
        if (instance == null) {
            instance = new WeChatLoginController();
        }
        return instance;
    }

    private IWXAPI getApi() {
        // Created on first use and registered with APP_ID just once.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(AppContext.getContext(), APP_ID, false);
            api.registerApp(APP_ID);
        }
        return api;
    }

    public boolean isWxInstalled() {
        return getApi().isWXAppInstalled();
    }

    public LoginTypeEntity getLatestLoginType() {
        return latestLoginType;
    }

    /**
     * Asks WeChat for an authorisation code.
     *
     * @param isLogin true to log in with WeChat, false to bind WeChat to the logged-in user
     */
    public void loginWithWeixin(WeChatCallback cb, boolean isLogin) {
        this.callback = cb;
        // Recorded before the request, so getLatestLoginType tells later code what this
        // authorisation was for.
        this.latestLoginType = new LoginTypeEntity(isLogin ? LoginTypeEntity.TYPE_LOGIN : LoginTypeEntity.TYPE_BIND);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state separates a login request from a binding request in WeChat's reply.
        req.state = isLogin ? "kezhan_login" : "kezhan_bind";
        getApi().sendReq(req);
    }

    public void unRegisterListener() {
        // Only stops delivery; a pending exchange or server request still completes and clears
        // loggingIn.
        this.callback = null;
    }

    /**
     * Exchanges WeChat's code for the user's profile off the main thread, then sends it to the
     * server for the given type.
     */
    public void loadWXInfo(final String code, final int type) {
        // Runs as a DevEnvironment task because requestUserInfo does blocking network I/O.
        DevEnvironment.getInstance().addTask(new HttpTask(code) {
            @Override
            public void doTask() {
                PWXUserInfoEntity info = null;
                // Any exception, from the network or from JSON parsing, leaves info null and is
                // reported as -101.
                try {
                    info = requestUserInfo(code);
                } catch (Exception e) {
                    Logger.error(TAG, "[loadWXInfo]", e);
                }
                // A missing profile, or one without an openid, ends with code -101 and no server
                // call.
                if (info == null || TextUtils.isEmpty(info.openid)) {
                    onLoginResult(-101, type, "微信授权失败");
                    return;
                }
                // Set before the request, so the receiver does not ignore the answer.
                waitingServer = true;
                if (type == LoginTypeEntity.TYPE_BIND) {
                    ProtocolManager.getInstance().reqBoundWX(info);
                } else {
                    ProtocolManager.getInstance().loginByWX(info);
                }
            }
        });
    }

    private PWXUserInfoEntity requestUserInfo(String code) throws Exception {
        String host = DevEnvironment.getInstance().getHost(WX_API_HOST);
        // First call: trades the code for access_token and openid. Only the code is URL-encoded
        // here.
        JSONObject token = new JSONObject(get(host + "/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
                + "&code=" + URLEncoder.encode(code, "UTF-8") + "&grant_type=authorization_code"));
        String accessToken = token.optString("access_token");
        String openid = token.optString("openid");
        // If either field is missing, null is returned, which loadWXInfo reports as -101.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openid)) {
            return null;
        }
        String userInfo = get(host + "/sns/userinfo?access_token=" + URLEncoder.encode(accessToken, "UTF-8")
                + "&openid=" + URLEncoder.encode(openid, "UTF-8"));
        // Gson maps the userinfo JSON onto PWXUserInfoEntity by field name.
        return new Gson().fromJson(userInfo, PWXUserInfoEntity.class);
    }

    private static String get(String url) throws Exception {
        // Blocking GET with 15-second connect and read timeouts; an HTTP error status makes
        // getInputStream throw, which surfaces as -101.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int n;
            // Reads in 2 KB chunks until end of stream, then decodes the whole body as UTF-8.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs even when reading throws.
            conn.disconnect();
        }
    }

    private void onServerResult(RspBaseEntity rsp, int type) {
        // Cleared first, so a repeated event for the same request is ignored.
        waitingServer = false;
        if (rsp != null && rsp.isSucc) {
            onLoginResult(0, type, null);
        } else {
            // A null response gives code -100 with "网络连接失败". A failure with an empty msg keeps its
            // own code but gets the same text.
            String msg = rsp == null || TextUtils.isEmpty(rsp.msg) ? "网络连接失败" : rsp.msg;
            onLoginResult(rsp == null ? -100 : rsp.code, type, msg);
        }
    }

    /**
     * Ends a login or binding: code 0 is success, any other code a failure with msg. The
     * callback runs on the main thread.
     */
    public void onLoginResult(final int code, int type, final String msg) {
        // Read once, so the posted runnable uses this callback even if it is replaced or cleared
        // before the runnable runs.
        final WeChatCallback cb = callback;
        // Cleared even when no callback is registered.
        loggingIn = false;
        if (cb == null) {
            return;
        }
        AppContext.post2UI(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    cb.onWeChatSucc();
                } else {
                    cb.onWeChatFailure(code, msg);
                }
            }
        });
    }
}
