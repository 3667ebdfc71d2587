package com.weltaro.constant;

import com.common.env.DevEnvironment;

/**
 * SDK的全部常量：界面间传参的键、结果广播、签名与协议值。
 * 结果广播的action是 包名 + ACTION_SUFFIX，结果放在 REQUEST_KEY 下（RongCapitalSDK 的接收者按它读取）。
 */
public class Constants {

    /** 对外公开的请求码（RongCapitalSDK.REQUEST_CODE） */
    public static final int REQUEST_CODE = 0x5243;
    /** 结果广播里结果JSON的键 */
    public static final String REQUEST_KEY = "rong_capital_result";
    /** 结果广播action的后缀，前面接宿主包名 */
    public static final String ACTION_SUFFIX = ".rongcapital.action.RESULT";
    /** API 33 以下结果广播接收者要求的签名级权限的后缀，前面接宿主包名（清单里声明并申请） */
    public static final String RECEIVER_PERMISSION_SUFFIX = ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

    /** 请求参数 RongCapitalReqBean */
    public static final String EXTRA_REQ_BEAN = "rong_capital_req_bean";
    /** 选择界面：11 WebView指纹页，12 短信验证 */
    public static final String EXTRA_VIEW_TYPE = "rong_capital_view_type";
    /** 设备信息接口的应答 GetDeviceInfoResBean（短信验证要用其 flownum、fingerprint） */
    public static final String EXTRA_RES_BEAN = "rong_capital_res_bean";

    /** 短信模板，签名串里写的是 smsModel=smsCode */
    public static final String SMS_MODEL = "smsCode";
    /** getDeviceInfo 的请求类型 */
    public static final String REQUEST_TYPE_DEVICE_INFO = "1";
    /** hmac 签名用的渠道密钥，由合作方分配 */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    /** 处理广播出错时的提示 */
    public static final String DEFAULT_ERROR = "操作失败，请稍后重试";

    /** 宿主的服务器设置（kezhan.server）；设置后，SDK的所有地址改由这个服务器应答（见 HttpApi.served） */
    public static final String SERVER_PROPERTY = DevEnvironment.SERVER_PROPERTY;
}
