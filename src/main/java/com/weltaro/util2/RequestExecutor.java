/*
 * Runs a risk check without showing a page. It collects device info on the caller's activity,
 * signs it and posts it to getDeviceInfo, then turns the reply into a result broadcast. Each
 * outcome sends exactly one broadcast: collection failure, missing location on a loan submission,
 * each result code, and HTTP errors. The exception is code "1", which starts
 * RongCapitalSDKActivity and sends nothing from here. The broadcast goes only to the app's own
 * package, on the action built from the package prefix.
 */
package com.weltaro.util2;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.weltaro.bean.TotalDeviceInfoBean;
import com.weltaro.bean.request.GetDeviceInfoReqBean;
import com.weltaro.bean.response.GetDeviceInfoResBean;
import com.weltaro.constant.Constants;
import com.weltaro.constant.ErrorMessages;
import com.weltaro.http.api.HttpApi;
import com.weltaro.http.callback.JsonCallback;
import com.weltaro.open.RongCapitalCallBack;
import com.weltaro.open.RongCapitalOperType;
import com.weltaro.open.RongCapitalReqBean;
import com.weltaro.ui.RongCapitalSDKActivity;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 不打开页面的操作（登录、注册、提交借款、查询、还款、改密码）：在调用方界面上采集设备信息，
 * 按WebView流程的规则上报 getDeviceInfo，并同样处理结果：
 * "0" 通过（带指纹），"1" 转短信验证界面，"2" 拒绝，"99" 及请求失败为网络错误。
 * 结果以与SDK界面相同的结果广播发出，RongCapitalSDK 的接收者收到后回调并注销。
 */
public class RequestExecutor {

    private final Activity activity;
    private final RongCapitalReqBean reqBean;

    public RequestExecutor(Activity activity, RongCapitalReqBean reqBean) {
        this.activity = activity;
        this.reqBean = reqBean;
    }

    public void execute(final RongCapitalCallBack callBack) {
        // Passing null h5Data skips the page-data check, so only native fields are collected.
        new DeviceInfoCollector(activity, null, reqBean).collect(new DeviceInfoCollector.DeviceInfoCallback() {
            @Override
            public void onStart() {
                // The caller's callback is optional. Without it the outcome is still sent as a
                // broadcast.
                if (callBack != null) {
                    callBack.onBefore();
                }
            }

            @Override
            public void onCollected(TotalDeviceInfoBean infoBean) {
                // Only SUBMMIT_LOAN requires a location. Other operations continue with an empty
                // gpslocation.
                if (StringUtils.isBlank(infoBean.gpslocation)
                        && reqBean.opertype == RongCapitalOperType.SUBMMIT_LOAN) {
                    finishWithMessage(ErrorMessages.locationMissing());
                } else {
                    submitDeviceInfo(infoBean);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Collection errors use type 202 with the exception text, not a JSON result from
                // ErrorMessages.
                broadcast(202, throwable.toString());
            }
        });
    }

    private void submitDeviceInfo(TotalDeviceInfoBean infoBean) {
        GetDeviceInfoReqBean req = new GetDeviceInfoReqBean();
        req.setChannel(reqBean.channel);
        // The whole bean is sent as one JSON string field rather than as separate form fields.
        req.setJsondata(JSON.toJSONString(infoBean));
        req.setRequesttype(Constants.REQUEST_TYPE_DEVICE_INFO);
        req.setOpertype(reqBean.getOpertype());
        req.setOpertime(TimeUtils.currentTime());
        // The digest covers requesttype, opertype, opertime and the two constants, joined in this
        // order with no separators. Changing the order or any value produces a different hmac.
        // opertime is the same string just set on the request.
        req.setHmac(Md5Util.stringMd5(req.getRequesttype()
                + req.getOpertype() + req.getOpertime() + Constants.SIGN_KEY + Constants.SIGN_SECRET));
        HttpApi.getDeviceInfo(activity, req, new JsonCallback<GetDeviceInfoResBean>() {
            @Override
            public void onSuccess(GetDeviceInfoResBean resBean, Call call, Response response) {
                try {
                    if ("0".equals(resBean.resultcode)) {
                        finishWithMessage(ErrorMessages.success(resBean.getFingerprint()));
                    } else if ("1".equals(resBean.resultcode)) {
                        // The activity receives the original request, view type 12 and the server
                        // reply.
                        Intent intent = new Intent(activity, RongCapitalSDKActivity.class);
                        intent.putExtra(Constants.EXTRA_REQ_BEAN, reqBean);
                        intent.putExtra(Constants.EXTRA_VIEW_TYPE, 12);
                        intent.putExtra(Constants.EXTRA_RES_BEAN, resBean);
                        activity.startActivity(intent);
                    } else if ("2".equals(resBean.resultcode)) {
                        finishWithMessage(ErrorMessages.failure(resBean.resultmsg));
                    } else {
                        finishWithMessage(ErrorMessages.networkError());
                    }
                } catch (Exception e) {
                    // Any exception while handling the reply is broadcast as type 202, for example
                    // one caused by a null resBean.
                    broadcast(202, e.toString());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                LogUtil.logWarn(String.valueOf(e));
                // Transport failures, timeouts, non-2xx replies and parse failures all collapse
                // into the network error result.
                finishWithMessage(ErrorMessages.networkError());
            }
        });
    }

    private void finishWithMessage(String message) {
        broadcast(201, message);
    }

    /** 与 BaseActivity.broadcastMessage 相同的结果广播：201 结果，202 出错 */
    private void broadcast(int type, String message) {
        // The action is the package prefix plus the suffix, and setPackage limits delivery to this
        // app.
        Intent intent = new Intent(AppUtils.getPackagePrefix(activity) + Constants.ACTION_SUFFIX);
        intent.setPackage(activity.getPackageName());
        intent.putExtra("intent", type);
        intent.putExtra(Constants.REQUEST_KEY, message);
        activity.sendBroadcast(intent);
    }
}
