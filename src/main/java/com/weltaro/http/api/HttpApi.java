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
import com.weltaro.http.okhttputils.cache.CacheMode;
import com.weltaro.http.okhttputils.e_2;
import com.weltaro.util2.LogUtil;

public class HttpApi {

    private static final String TAG = "HttpApi";

    public static String webUrl = ApiUrls.webUrl2;
    public static String riskUrl = ApiUrls.riskUrl2;
    public static String robotUrl = ApiUrls.robotUrl2;
    public static String mapUrl = ApiUrls.mapUrl;

    /**
     * 获取设备信息
     */
    public static void getDeviceInfo(Context context, GetDeviceInfoReqBean reqBean, JsonCallback<GetDeviceInfoResBean> callback) {
        LogUtil.logWarnWithTag(TAG,"地址" + riskUrl + ApiUrls.deviceInfoPath + "请求参数" + reqBean.toString());
        e_2.b(riskUrl + ApiUrls.deviceInfoPath)
                .a(context)
                .a(CacheMode.NO_CACHE)  // 不采用缓存策略
                .a(reqBean,false)
                .b(callback);
    }

    /**
     * 获得设备手机短信状态
     */
    public static void getDeviceSmsStatus(Context context, GetDeviceSMSStatusReqBean reqBean, JsonCallback<GetDeviceSMSStatusResBean> callback) {
        LogUtil.logWarnWithTag(TAG,"地址" + riskUrl + ApiUrls.deviceSmsStatusPath + "请求参数" + reqBean.toString());
        e_2.b(riskUrl + ApiUrls.deviceSmsStatusPath)
                .a(context)
                .a(CacheMode.NO_CACHE)  // 不采用缓存策略
                .a(reqBean,false)
                .b(callback);
    }

    /**
     * 获取用户地址信息
     */
    public static void getLocation(Context context, LocationReqbean reqBean,JsonCallback<LocationResBean> callback){
        LogUtil.logWarnWithTag(TAG,"地址" + mapUrl + "请求参数" + reqBean.toString());
        e_2.b(mapUrl)
                .a(context)
                .a(CacheMode.NO_CACHE)  // 不采用缓存策略
                .a(reqBean,false)
                .b(callback);
    }

    /**
     * 发送短信验证码
     *
     * @param reqBean  请求参数
     * @param callback 回调
     */
    public static void sendSmsCode(Context context, SendSMSReqBean reqBean, JsonCallback<SimpleResponseBean> callback) {
        LogUtil.logWarnWithTag(TAG,"地址" + robotUrl + ApiUrls.sendSmsCodePath + "请求参数" + reqBean.toString());
        e_2.b(robotUrl + ApiUrls.sendSmsCodePath)
                .a(context)
                .a(CacheMode.NO_CACHE)  // 不采用缓存策略
                .a(reqBean,false)
                .b(callback);
    }

    /**
     * 校验短信验证码
     *
     * @param reqBean  请求参数
     * @param callback 回调
     */
    public static void checkSmsCode(Context context, VerifySMSReqBean reqBean, JsonCallback<SimpleResponseBean> callback) {
        LogUtil.logWarnWithTag(TAG,"地址" + robotUrl + ApiUrls.checkSmsCodePath + "请求参数" + reqBean.toString());
        e_2.b(robotUrl + ApiUrls.checkSmsCodePath)
                .a(context)
                .a(CacheMode.NO_CACHE)  // 不采用缓存策略
                .a(reqBean,false)
                .b(callback);
    }
}
