/*
 * Static entry points that build each service address from a chosen base plus a path suffix, log
 * it with the request bean, and hand both to HttpManager's post together with a typed
 * JsonCallback. Every posted address first goes through served, which can redirect all traffic to
 * one host through a system property without changing any base field. Parsing of the reply happens
 * in the callback, not here.
 */
package com.weltaro.http.api;

import android.content.Context;

import com.weltaro.bean.request.GetDeviceInfoReqBean;
import com.weltaro.bean.request.GetDeviceSMSStatusReqBean;
import com.weltaro.bean.request.LocationReqbean;
import com.weltaro.bean.request.SendSMSReqBean;
import com.weltaro.bean.request.VerifySMSReqBean;
import com.weltaro.bean.response.GetDeviceInfoResBean;
import com.weltaro.bean.response.GetDeviceSMSStatusResBean;
import com.weltaro.bean.response.LocationResBean;
import com.weltaro.bean.response.SimpleResponseBean;
import com.weltaro.http.callback.JsonCallback;
import com.weltaro.constant.Constants;
import com.weltaro.http.okhttputils.HttpManager;
import com.weltaro.util2.LogUtil;
import com.weltaro.util2.StringUtils;

public class HttpApi {

    private static final String TAG = "HttpApi";

    /**
     * Selected variant 2 of each base. These fields are public and mutable, so reassigning one
     * changes every later request to that service.
     */
    public static String webUrl = ApiUrls.webUrl2;
    public static String riskUrl = ApiUrls.riskUrl2;
    public static String robotUrl = ApiUrls.robotUrl2;
    public static String mapUrl = ApiUrls.mapUrl;

    /**
     * 系统属性 kezhan.server（如 http://127.0.0.1:18080）设置时，把地址的协议和主机换成它，路径不变；
     * 未设置时地址不变。
     */
    public static String served(String url) {
        String server = System.getProperty(Constants.SERVER_PROPERTY);
        if (StringUtils.isBlank(server)) {
            return url;
        }
        return server.replaceAll("/+$", "") + url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", "");
    }

    /**
     * 获取设备信息
     */
    public static void getDeviceInfo(Context context, GetDeviceInfoReqBean reqBean, JsonCallback<GetDeviceInfoResBean> callback) {
        // reqBean must be non-null, since toString is called here before posting. The log shows
        // the base address, not the served one, so with the override set, the logged and posted
        // addresses differ.
        LogUtil.logWarnWithTag(TAG,"地址" + riskUrl + ApiUrls.deviceInfoPath + "请求参数" + reqBean.toString());
        HttpManager.getInstance().post(context, served(riskUrl + ApiUrls.deviceInfoPath), reqBean, callback);
    }

    /**
     * 获得设备手机短信状态
     */
    public static void getDeviceSmsStatus(Context context, GetDeviceSMSStatusReqBean reqBean, JsonCallback<GetDeviceSMSStatusResBean> callback) {
        LogUtil.logWarnWithTag(TAG,"地址" + riskUrl + ApiUrls.deviceSmsStatusPath + "请求参数" + reqBean.toString());
        HttpManager.getInstance().post(context, served(riskUrl + ApiUrls.deviceSmsStatusPath), reqBean, callback);
    }

    /**
     * 获取用户地址信息
     */
    public static void getLocation(Context context, LocationReqbean reqBean,JsonCallback<LocationResBean> callback){
        LogUtil.logWarnWithTag(TAG,"地址" + mapUrl + "请求参数" + reqBean.toString());
        // mapUrl ends in "?" and nothing is appended; served keeps the "?" because it belongs to
        // the path part.
        HttpManager.getInstance().post(context, served(mapUrl), reqBean, callback);
    }

    /**
     * 发送短信验证码
     *
     * @param reqBean  请求参数
     * @param callback 回调
     */
    public static void sendSmsCode(Context context, SendSMSReqBean reqBean, JsonCallback<SimpleResponseBean> callback) {
        LogUtil.logWarnWithTag(TAG,"地址" + robotUrl + ApiUrls.sendSmsCodePath + "请求参数" + reqBean.toString());
        // Same pattern as the risk calls, but on robotUrl. The reply is typed as
        // SimpleResponseBean.
        HttpManager.getInstance().post(context, served(robotUrl + ApiUrls.sendSmsCodePath), reqBean, callback);
    }

    /**
     * 校验短信验证码
     *
     * @param reqBean  请求参数
     * @param callback 回调
     */
    public static void checkSmsCode(Context context, VerifySMSReqBean reqBean, JsonCallback<SimpleResponseBean> callback) {
        LogUtil.logWarnWithTag(TAG,"地址" + robotUrl + ApiUrls.checkSmsCodePath + "请求参数" + reqBean.toString());
        HttpManager.getInstance().post(context, served(robotUrl + ApiUrls.checkSmsCodePath), reqBean, callback);
    }
}
