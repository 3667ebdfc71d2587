package com.weltaro.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.weltaro.constant.ErrorMessages;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK's own rules, against the backend replacement (kezhan.server points the SDK at it): what
 * it hands back, as {code, msg}, when its parameters are incomplete, when a loan submission has no
 * location, and when the risk service cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class RongCapitalSDKTest {

    @ClassRule
    @Rule
    public static final BackendRule backend = new BackendRule();

    private final String[] result = new String[1];

    private void start(int opertype, String channel) {
        RongCapitalReqBean bean = new RongCapitalReqBean();
        bean.opertype = opertype;
        bean.mobilePhones = "13800000000";
        bean.channel = channel;
        bean.smsChannel = "0004";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new RongCapitalSDK().startRongCapitalSDKForInfo(caller, bean, new RongCapitalCallBack() {
            @Override public void onBefore() { }
            @Override public void onSuccess(String r) { result[0] = r; }
            @Override public void onError(Throwable e) { result[0] = "error " + e; }
        });
        AppStart.waitUntil(AppStart.WAIT, () -> result[0] != null);
    }

    private String code() {
        return JSONObject.parseObject(result[0]).getString("code");
    }

    @Test
    public void invalidParametersAnswerAtOnceWithoutARequest() {
        start(RongCapitalOperType.LOGIN, " ");
        assertEquals(ErrorMessages.CODE_FAILURE, code());
        assertTrue(backend.store().deviceChecks.isEmpty());
    }

    @Test
    public void submittingALoanWithoutALocationStopsBeforeTheRequest() {
        start(RongCapitalOperType.SUBMMIT_LOAN, "M000004");
        assertEquals(ErrorMessages.CODE_LOCATION_MISSING, code());
        assertTrue(backend.store().deviceChecks.isEmpty());
    }

    @Test
    public void anUnreachableRiskServiceComesBackAsNetworkError() {
        backend.server().setDown(true);
        start(RongCapitalOperType.LOGIN, "M000004");
        assertEquals(ErrorMessages.CODE_NETWORK_ERROR, code());
    }
}
