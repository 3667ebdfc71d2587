package com.weltaro.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.weltaro.constant.Constants;
import com.weltaro.constant.ErrorMessages;
import com.weltaro.ui.RongCapitalSDKActivity;
import com.weltaro.util2.Md5Util;
import com.weltaro.widget.jsbridge.BridgeWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * The SDK's jobs against a risk service on loopback (kezhan.server points the SDK at it): the
 * native check (login: RequestExecutor) and the WebView check (loan application: the page's
 * "uploadDeviceInfo" through the JS bridge); the result reaches the caller as {code, msg}.
 */
@RunWith(RobolectricTestRunner.class)
public class RongCapitalSDKTest {

    private RiskServer server;
    private Activity caller;
    private final Result result = new Result();

    static class Result implements RongCapitalCallBack {
        int before;
        String success;
        Throwable error;

        @Override public void onBefore() { before++; }
        @Override public void onSuccess(String r) { success = r; }
        @Override public void onError(Throwable e) { error = e; }
        boolean done() { return success != null || error != null; }
    }

    @Before
    public void setUp() throws Exception {
        server = new RiskServer();
        System.setProperty(Constants.SERVER_PROPERTY, server.url());
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(Constants.SERVER_PROPERTY);
        server.stop();
    }

    private static RongCapitalReqBean bean(int opertype) {
        RongCapitalReqBean bean = new RongCapitalReqBean();
        bean.opertype = opertype;
        bean.mobilePhones = "13800000000";
        bean.channel = "M000004";
        bean.smsChannel = "0004";
        return bean;
    }

    private void start(int opertype) {
        RongCapitalSDK sdk = new RongCapitalSDK();
        sdk.setUrlProperty(RongCapitalURLType.RC_URL_TEST);
        sdk.startRongCapitalSDKForInfo(caller, bean(opertype), result);
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 1000 && !result.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no result from the SDK", result.done());
    }

    @Test
    public void loginPostsSignedDeviceDataAndHandsBackTheFingerprint() throws Exception {
        start(RongCapitalOperType.LOGIN);
        await();

        assertEquals(1, result.before);
        assertEquals(1, server.deviceInfoPosts.size());
        Map<String, String> post = server.deviceInfoPosts.get(0);
        assertEquals("M000004", post.get("channel"));
        assertEquals("1", post.get("opertype"));
        assertEquals(Constants.REQUEST_TYPE_DEVICE_INFO, post.get("requesttype"));
        JSONObject device = JSONObject.parseObject(post.get("jsondata"));
        assertEquals("13800000000", device.getString("phone"));
        assertEquals("android", device.getString("os"));
        assertEquals(caller.getPackageName(), device.getString("packagename"));

        JSONObject res = JSONObject.parseObject(result.success);
        assertEquals("0", res.getString("code"));
        assertEquals(Md5Util.stringMd5(post.get("jsondata")), res.getString("msg"));
        assertNull(result.error);
    }

    @Test
    public void aRejectionComesBackWithTheServersMessage() throws Exception {
        server.reject = "设备存在风险";
        start(RongCapitalOperType.LOGIN);
        await();
        JSONObject res = JSONObject.parseObject(result.success);
        assertEquals(ErrorMessages.CODE_REJECTED, res.getString("code"));
        assertEquals("设备存在风险", res.getString("msg"));
    }

    @Test
    public void anHttpErrorComesBackAsNetworkError() throws Exception {
        server.failWith = 500;
        start(RongCapitalOperType.LOGIN);
        await();
        assertEquals(ErrorMessages.CODE_NETWORK_ERROR, JSONObject.parseObject(result.success).getString("code"));
    }

    @Test
    public void invalidParametersAnswerAtOnceWithoutARequest() {
        RongCapitalReqBean bean = bean(RongCapitalOperType.LOGIN);
        bean.channel = " ";
        new RongCapitalSDK().startRongCapitalSDKForInfo(caller, bean, result);
        assertEquals(ErrorMessages.CODE_FAILURE, JSONObject.parseObject(result.success).getString("code"));
        assertTrue(server.deviceInfoPosts.isEmpty());
    }

    @Test
    public void submittingALoanWithoutALocationStopsBeforeTheRequest() throws Exception {
        start(RongCapitalOperType.SUBMMIT_LOAN);
        await();
        assertEquals(ErrorMessages.CODE_LOCATION_MISSING, JSONObject.parseObject(result.success).getString("code"));
        assertTrue(server.deviceInfoPosts.isEmpty());
    }

    @Test
    public void loanApplicationSplicesThePagesFingerprintIntoTheDeviceData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        start(RongCapitalOperType.APPLY_LOAN);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(RongCapitalSDKActivity.class.getName(), started.getComponent().getClassName());
        RongCapitalSDKActivity screen = Robolectric.buildActivity(RongCapitalSDKActivity.class, started).setup().get();
        BridgeWebView web = (BridgeWebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url() + "/#/", shadowOf(web).getLastLoadedUrl());

        // the page: WebViewJavascriptBridge.callHandler('uploadDeviceInfo', {param: '[{…}]'}, cb)
        Object page = shadowOf(web).getJavascriptInterface(BridgeWebView.NATIVE_INTERFACE);
        Method send = page.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(page, "uploadDeviceInfo",
                "{\"param\":\"[{\\\"canvasFingerprint\\\":\\\"c4f\\\",\\\"jsFont\\\":\\\"12\\\"}]\"}", "cb_1");
        await();

        Map<String, String> post = server.deviceInfoPosts.get(0);
        assertEquals("3", post.get("opertype"));
        JSONObject device = JSONObject.parseObject(post.get("jsondata"));
        assertEquals("31.25,121.5", device.getString("gpslocation"));
        assertEquals("c4f", device.getString("canvasFingerprint"));
        assertEquals("12", device.getString("jsFont"));
        JSONObject res = JSONObject.parseObject(result.success);
        assertEquals("0", res.getString("code"));
        assertNotNull(res.getString("msg"));
        assertTrue(screen.isFinishing());
    }
}
