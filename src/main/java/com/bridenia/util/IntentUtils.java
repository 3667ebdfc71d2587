/*
 * Builds explicit Intents for the loan, payment, identity, bank-card, address, picture and web
 * screens, fills them with extras under string keys, and starts them. The key names, such as
 * key_public, key_cookie, key_la and key_lo, must match what each receiving screen reads back, so
 * renaming one here without changing its reader loses that value. Most helpers check their
 * required arguments first and throw a checked Exception with a user-facing message, so callers
 * must catch it, and nothing opens when a check fails. Helpers that take a Context start for a
 * result only when given an Activity; any other context gets FLAG_ACTIVITY_NEW_TASK and a plain
 * start, with no result. Three helpers use the shared static extraKey as an extra name, so it has
 * to be assigned before they run.
 */
package com.bridenia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.baidu.idl.face.example.BaiduFaceVerifyMainActivity;
import com.baidu.ocr.demo.LoanBaiduIDCardActivity;
import com.baidu.ocr.demo.MainActivity;
import com.bridenia.activity.LoanActivity;
import com.bridenia.activity.LoanAddBankCardActivity;
import com.bridenia.activity.LoanApplyActivity;
import com.bridenia.activity.LoanApplyCfgActivity;
import com.bridenia.activity.LoanApplyCfgTransActivity;
import com.bridenia.activity.LoanApplyContactListActivity;
import com.bridenia.activity.LoanApplyResultActivity;
import com.bridenia.activity.LoanApplyTransferActivity;
import com.bridenia.activity.LoanApplyTransferNewActivity;
import com.bridenia.activity.LoanBankCardManagerActivity;
import com.bridenia.activity.LoanBindCardActivity;
import com.bridenia.activity.LoanCalActivity;
import com.bridenia.activity.LoanContactListActivity;
import com.bridenia.activity.LoanContactWayActivity;
import com.bridenia.activity.LoanContractWebViewActivity;
import com.bridenia.activity.LoanDataCheckActivity;
import com.bridenia.activity.LoanDegreeActivity;
import com.bridenia.activity.LoanEPayRechargeActivity;
import com.bridenia.activity.LoanEPayTransActivity;
import com.bridenia.activity.LoanFirstActivity;
import com.bridenia.activity.LoanForthActivity;
import com.bridenia.activity.LoanIDActivity;
import com.bridenia.activity.LoanIDTransActivity;
import com.bridenia.activity.LoanInstalmentOrderInfoActivity;
import com.bridenia.activity.LoanKeZhanCardSecondActivity;
import com.bridenia.activity.LoanKezhanCardForthActivity;
import com.bridenia.activity.LoanPayActivity;
import com.bridenia.activity.LoanPayDetailActivity;
import com.bridenia.activity.LoanPayResultActivity;
import com.bridenia.activity.LoanPicScanActivity;
import com.bridenia.activity.LoanReBindCardActivity;
import com.bridenia.activity.LoanRecLoanActivity;
import com.bridenia.activity.LoanSecondActivity;
import com.bridenia.activity.LoanSelectAddressActivity;
import com.bridenia.activity.LoanThirdActivity;
import com.bridenia.activity.LoanTransparentActivity;
import com.bridenia.activity.LoanWebViewActivity;
import com.bridenia.app.DebugLog;
import com.bridenia.baidu.activity.LoanBaiduFaceVerifyActivity;
import com.bridenia.baidu.activity.LoanBaiduVerifyResultActivity;
import com.bridenia.baidu.activity.LoanBaiduVerifyTestActivity;
import com.bridenia.entity.LoanBindCardParaEntity;
import com.bridenia.entity.LoanEPayBillEntity;
import com.bridenia.entity.LoanEPayParaEntity;
import com.bridenia.entity.LoanEPayRechargeParaEntity;
import com.bridenia.entity.LoanPApplyCfgGetSureEntity;
import com.bridenia.entity.LoanPCalInitialEntity;
import com.bridenia.entity.LoanPLoanTypeEntity;
import com.bridenia.entity.LoanPRopPayEntity;
import com.bridenia.entity.LoanPSelectAddressItemEntity;
import com.bridenia.entity.LoanPThirdCheckEntity;
import com.bridenia.entity.LoanPUDCreditEntity;
import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.entity.LoanVApplyResultEntity;
import com.bridenia.entity.LoanVPayResultEntity;
import com.bridenia.http.rsp.LoanApplyRspLoanEntity;
import com.bridenia.http.rsp.LoanRspCalEntity;
import com.bridenia.http.rsp.LoanRspPreInfoEntity;
import com.bridenia.http.rsp.LoanRspUserCfgEntity;
import com.bridenia.http.rsp.LoanRspUserInfoEntity;
import com.bridenia.photo.activity.LoanPhotoAlblumActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds only static helpers. Its one piece of state is the public static extraKey, which every
 * caller in the process shares, so changing it affects all later calls that use it.
 */
public class IntentUtils {
    /**
     * extra接受key
     */
    public static String extraKey;

    /**
     * Shared by the two startPicScanAblueActivity overloads. The path list goes under key_public,
     * the start index under key_pos and the mode number under key_type. The context type then
     * decides how the screen is started.
     */
    private static final void startPicScan(Context context, int requestCode, ArrayList<String> paths, int pos, int type) {
        Intent intent = new Intent(context, LoanPicScanActivity.class);
        intent.putStringArrayListExtra("key_public", paths);
        intent.putExtra("key_pos", pos);
        intent.putExtra("key_type", type);
        // Only an Activity can receive onActivityResult, so an Activity caller starts for a result
        // with requestCode. Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started
        // from a non-Activity context, so the else branch adds it, and requestCode is then unused.
        if (context instanceof Activity)
            ((Activity) context).startActivityForResult(intent, requestCode);
        else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * 刷新图片和媒体库
     *
     * @param mContext 上下文
     * @param filePath 文件路径
     */
    public static void refreshImgToSys(Context mContext, String filePath) {
        File updateFile = new File(filePath);
        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScannerIntent.setData(Uri.fromFile(updateFile));
        mContext.sendBroadcast(mediaScannerIntent);
    }

    /**
     * 跳转新增银行卡页面
     *
     * @param activity 上下文
     * @param entity   Epay充值参数
     * @param bank     银行卡信息
     * @param cfg      接口数据
     */
    public static final void startAddBankCardActivity(Activity activity,
                                                      LoanEPayRechargeParaEntity entity,
                                                      LoanPRopPayEntity bank, LoanPApplyCfgGetSureEntity cfg, int requestCode) {
        // Each of the three optional objects is added only when it is non-null. The receiving
        // screen can therefore use hasExtra to tell which of them the caller supplied. requestCode
        // is used for the result in every case.
        Intent intent = new Intent(activity, LoanAddBankCardActivity.class);
        if (entity != null)
            intent.putExtra("key_data", entity);
        if (bank != null)
            intent.putExtra("key_bank", bank);
        if (cfg != null)
            intent.putExtra("key_loan_cfg_rsp", cfg);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到新增银行卡
     *
     * @param activity 上下文
     * @param name     持卡人姓名
     */
    public static final void startAddBankCardActivity(Activity activity, String name, String skipType) {
        // Unlike the other overload, this starts the screen without a result and then finishes the
        // calling activity. The caller leaves the back stack, so pressing back on the new screen
        // returns to whatever was below the caller. name and skipType are stored as given, null
        // included.
        Intent intent = new Intent(activity, LoanAddBankCardActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("skipType", skipType);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 跳转百度sdk人脸采集页面
     *
     * @param activity    上下文
     * @param requestCode
     */
    public static final void startBaiduFaceVerify(Activity activity, int requestCode) {
        // Opens the face-capture screen imported from the SDK package with no extras. The capture
        // outcome reaches the caller's onActivityResult under requestCode.
        Intent intent = new Intent(activity, BaiduFaceVerifyMainActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转百度人脸识别
     *
     * @param activity    上下文
     * @param requestCode 请求代码
     * @param rsp         数据
     * @param extr        扩展参数
     */
    public static final void startBaiduFaceVerifyActivity(Activity activity, int requestCode,
                                                          LoanRspUserCfgEntity rsp, String extr) {
        // The user configuration goes under userConfig. extr is stored under whatever name
        // extraKey holds at call time, and the receiving screen must read it with that same name.
        // So extraKey has to be set before this runs, and must not be changed by another caller in
        // between.
        Intent intent = new Intent(activity, LoanBaiduFaceVerifyActivity.class);
        intent.putExtra("userConfig", rsp);
        intent.putExtra(extraKey, extr);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转百度人脸识别
     *
     * @param activity    上下文
     * @param cookie      用户登录身份
     * @param la          lAC
     * @param lo          LO
     * @param requestCode 请求代码
     */
    public static final void startBaiduFaceVerifyActivity(Activity activity,
                                                          String cookie, String la, String lo, int requestCode) throws Exception {
        // The intent is created first, but nothing starts when cookie is null or empty, because
        // the exception leaves the method before startActivityForResult. la and lo are stored as
        // given, null included, and are not required.
        Intent intent = new Intent(activity, LoanBaiduFaceVerifyActivity.class);
        if (TextUtils.isEmpty(cookie))
            throw new Exception("登录身份不能为空~");
        intent.putExtra("key_la", la);
        intent.putExtra("key_lo", lo);
        intent.putExtra("key_cookie", cookie);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转百度身份证识别界面
     *
     * @param activity    上下文
     * @param requestCode 请求代码
     */
    public static final void startBaiduIDVerifyActivity(Activity activity, int requestCode) {
        // Plain start for a result with no extras. Whatever the card screen recognises comes back
        // to the caller through onActivityResult under requestCode.
        Intent intent = new Intent(activity, LoanBaiduIDCardActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param activity 上下文
     */
    public static final void startBaiduOcrActivity(Activity activity) {
        // Opens the MainActivity imported from the OCR demo package. No extras are sent and no
        // result is expected.
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }


    /**
     * 跳转百度人脸识别结构展示页面
     *
     * @param activity
     * @param flag     是否成功 true=成功 false=失败
     * @param msg      msg
     */
    public static final void startBaiduVerifyResultActivity(Activity activity, boolean flag, String msg, int requestCode) {
        // flag travels as a boolean under key_public and msg under key_data. Other helpers use the
        // same key names for strings and entities, so each receiving screen must read the type its
        // own caller stores.
        Intent intent = new Intent(activity, LoanBaiduVerifyResultActivity.class);
        intent.putExtra("key_public", flag);
        intent.putExtra("key_data", msg);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转手机联系人
     *
     * @param activity 上下文
     */
    public static final boolean startContactListActivity(Activity activity, int requestCode) {
        // result stays true unless starting the picker throws. On a device with no app that
        // handles ACTION_PICK for phone numbers, ActivityNotFoundException is raised. It is logged
        // and reported as false, so the caller can show its own message instead of crashing.
        boolean result = true;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The phone content type limits the picker to phone-number rows. The data Uri that
            // comes back points at one phone entry rather than at a whole contact.
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            DebugLog.error("IntentUtils", e);
            result = false;
        }
        return result;
    }

    /**
     * 跳转合同
     *
     * @param context
     * @param url
     * @param title
     * @param id
     */
    public static final void startContractWebViewActivity(Context context, String url, String title, String id, int requestCode) {
        // url, title and id go under key_weburl, key_title and key_lid, and none of them is
        // checked. The Activity-versus-other-context rule follows: only an Activity caller gets a
        // result. setFlags replaces any flags already on the intent, although a new intent has
        // none.
        Intent intent = new Intent(context, LoanContractWebViewActivity.class);
        intent.putExtra("key_weburl", url);
        intent.putExtra("key_title", title);
        intent.putExtra("key_lid", id);
        if(context instanceof Activity)
            ((Activity)context).startActivityForResult(intent,requestCode);
        else{
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转课程详情
     *
     * @param activity
     * @param cid      课程ID
     */
    public static final void startCourseDetailActivity(Activity activity, String cid) {
        // The target is resolved by action plus setPackage, so only that one package can answer.
        // If it is not installed, startActivity throws ActivityNotFoundException, which is not
        // caught here. An empty cid is left out rather than sent as an empty string.
        Intent intent = new Intent();
        intent.setAction("com.dalbevio.action.detail.course");
        intent.setPackage("com.dalbevio");
        if (!TextUtils.isEmpty(cid))
            intent.putExtra("key_public", cid);
        activity.startActivity(intent);
    }


    /**
     * 跳转特价课程列表
     *
     * @param activity 上下文
     * @param url      activity中配置url
     */
    public static final void startCourseListActivity(Activity activity, String url) {
        // Uses the same package-bound implicit intent as startCourseDetailActivity, but with the
        // list action. url is added under key_url only when it is non-empty.
        Intent intent = new Intent();
        intent.setAction("com.dalbevio.action.courselist");
        intent.setPackage("com.dalbevio");
        if (!TextUtils.isEmpty(url))
            intent.putExtra("key_url", url);
        activity.startActivity(intent);
    }

    /**
     * 跳转账单详情
     *
     * @param activity    上下文
     * @param requestCode 请求代码
     * @param cid         课程ID
     */
    public static final void startInstalmentOrderInfoActivity(Activity activity, int requestCode,
                                                              String cid) {
        // The minimal form: only the id under key_public, with no cookie, la, lo or area, and
        // always started for a result.
        Intent intent = new Intent(activity, LoanInstalmentOrderInfoActivity.class);
        intent.putExtra("key_public", cid);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转分期订单详情
     *
     * @param context     上下文
     * @param la          lAC
     * @param lo          LO
     * @param cookie      用户身份
     * @param areaId      区域id
     * @param requestCode 请求code
     * @param lid         订单号
     */
    public static final void startInstalmentOrderInfoActivity(Context context, String la, String lo, String cookie, String areaId, int requestCode,
                                                              String lid) throws Exception {
        // Both checks run before the intent is built, so a null or empty cookie or lid throws and
        // opens nothing. la, lo and areaId are not checked and are stored even when null.
        if (TextUtils.isEmpty(cookie))
            throw new Exception("身份不能为空~");
        if (TextUtils.isEmpty(lid))
            throw new Exception("订单号不能为空~");
        Intent intent = new Intent(context, LoanInstalmentOrderInfoActivity.class);
        intent.putExtra("key_la", la);
        intent.putExtra("key_lo", lo);
        intent.putExtra("key_cookie", cookie);
        intent.putExtra("key_area_id", areaId);
        intent.putExtra("key_public", lid);
        // An Activity caller gets a result under requestCode. Any other context gets NEW_TASK and
        // a plain start, so requestCode is unused.
        if(context instanceof Activity)
            ((Activity)context).startActivityForResult(intent,requestCode);
        else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转分期申请
     *
     * @param activity 上下文
     * @param cid      课程ID
     * @param tuition  课程费用
     * @param cookie   用户身份
     * @param requestCode
     * @param la      ac
     * @param lo         LO
     */
    public static final void startLoanActivity(Activity activity, String cid, String tuition, String cookie, int requestCode, String la, String lo) throws Exception {
        // Passes null for initial and payType, so LoanFirstActivity receives no key_initial or
        // key_paytype extras. All checks and thrown exceptions come from startLoanFirstActivity,
        // with cid checked before cookie.
        startLoanFirstActivity(activity, cid, tuition, cookie, requestCode, la, lo, null, null);
    }

    /**
     * 跳转贷款信息确认页面
     *
     * @param activity 上下文
     * @param cid      课程ID
     */
    public static final void startLoanApplyActivity(Activity activity, String cid, int requestCode) {
        // Sends only the id under key_public, with nothing checked.
        Intent intent = new Intent(activity, LoanApplyActivity.class);
        intent.putExtra("key_public", cid);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转贷款信息确认页面
     *
     * @param activity 上下文
     * @param cid      课程ID
     */
    public static final void startLoanApplyActivity(Activity activity, String cid, LoanPUserInfoEntity info, int requestCode) {
        // info is stored under key_user even when it is null, unlike the optional objects in the
        // longer overload below.
        Intent intent = new Intent(activity, LoanApplyActivity.class);
        intent.putExtra("key_public", cid);
        intent.putExtra("key_user", info);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转贷款确认页面 ,加入LAC、LO、COOKIE
     *
     * @param activity    上下文
     * @param id          课程ID
     * @param la          LA
     * @param lo          LO
     * @param cookie      用户登录身份
     * @param requestCode 请求ID
     * @param data        扩展的数据
     */
    public static final void startLoanApplyActivity(Activity activity, String id, String la,
                                                    String lo, String cookie, int requestCode, LoanRspPreInfoEntity data) throws Exception {
        // id is checked before cookie, so when both are empty the course-ID message is thrown. la
        // and lo are added together only when both are non-empty. If either is missing neither is
        // sent, so the receiver never sees half a pair. data is optional and added only when
        // non-null.
        Intent intent = new Intent(activity, LoanApplyActivity.class);
        if (TextUtils.isEmpty(id))
            throw new Exception("课程ID不能为空~");
        if (TextUtils.isEmpty(cookie))
            throw new Exception("身份不能为空~");
        if (!TextUtils.isEmpty(la) && !TextUtils.isEmpty(lo)) {
            intent.putExtra("key_la", la);
            intent.putExtra("key_lo", lo);
        }
        intent.putExtra("key_public", id);
        intent.putExtra("key_cookie", cookie);
        if (data != null)
            intent.putExtra("key_data", data);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * lid goes under key_lid and the loan response under key_data, stored even when null. An
     * Activity caller gets a result under requestCode, and any other context starts in a new task
     * without one.
     */
    public static final void startLoanApplyCfgActivity(Context context, String lid, LoanApplyRspLoanEntity data, int requestCode) {
        Intent intent = new Intent(context, LoanApplyCfgActivity.class);
        intent.putExtra("key_lid", lid);
        intent.putExtra("key_data", data);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转首贷中转界面
     *
     * @param context     上下文
     * @param lid         ID
     * @param requestCode 请求ID
     */
    public static final void startLoanApplyCfgTransActivity(Context context, String lid, int requestCode) {
        // Delegates with isNewTask false, so an Activity caller gets an ordinary for-result start.
        // Only non-Activity contexts get NEW_TASK.
        startLoanApplyCfgTransActivity(context, lid, requestCode, false);
    }

    /**
     * 跳转首贷中转界面
     *
     * @param context
     * @param lid
     * @param requestCode
     * @param isNewTask
     */
    public static final void startLoanApplyCfgTransActivity(Context context, String lid, int requestCode, boolean isNewTask) {
        // When isNewTask is true, NEW_TASK is added even for an Activity caller. For non-Activity
        // contexts it is added again below, which changes nothing because addFlags ORs the bits.
        // lid is stored unchecked.
        Intent intent = new Intent(context, LoanApplyCfgTransActivity.class);
        if (isNewTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_lid", lid);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转首贷中转界面
     *
     * @param context 上下文
     * @param lid     ID
     * @param cookie
     * @param la      ac
     * @param lo         LO
     */
    public static final void startLoanApplyCfgTransActivity(Context context, String lid, String cookie, String la, String lo) throws Exception {
        // Unlike the other two overloads, this one always starts without a result and always in a
        // new task, whether or not context is an Activity, so it takes no requestCode. Only cookie
        // is required; lid, la and lo are stored as given.
        if (TextUtils.isEmpty(cookie))
            throw new Exception("登录信息不能为空~");
        Intent intent = new Intent(context, LoanApplyCfgTransActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_lid", lid);
        intent.putExtra("key_la", la);
        intent.putExtra("key_lo", lo);
        intent.putExtra("key_cookie", cookie);
        context.startActivity(intent);
    }

    /**
     * 直接跳转到申请信息-联系人页面
     *
     * @param activity 上下文
     * @param courseId 课程ID
     */
    public static final void startLoanApplyContactListActivity(Activity activity,
                                                               String courseId, String title, int requestCode) {
        // The title travels under key_type, which other helpers use for an int mode. Each
        // receiving screen has to know which type its caller stores there.
        Intent intent = new Intent(activity, LoanApplyContactListActivity.class);
        intent.putExtra("key_cid", courseId);
        intent.putExtra("key_type", title);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转删课申请
     *
     * @param activity 上下文
     * @param cid      课程ID
     * @param la      ac
     * @param lo         LO
     * @param cookie   用户cookie
     * @param phone    预留手机号
     */
    public static final void startLoanApplyTransferActivity(Activity activity, String cid, String la, String lo, String cookie,
                                                            String phone, int requestCode) throws Exception {
        // Checks cid, then cookie. la and lo are added only as a complete pair. phone goes under
        // key_phone unchecked, null included.
        Intent intent = new Intent(activity, LoanApplyTransferActivity.class);
        if (TextUtils.isEmpty(cid))
            throw new Exception("课程ID不能为空~");
        if (TextUtils.isEmpty(cookie))
            throw new Exception("身份不能为空~");
        if (!TextUtils.isEmpty(la) && !TextUtils.isEmpty(lo)) {
            intent.putExtra("key_la", la);
            intent.putExtra("key_lo", lo);
        }
        intent.putExtra("key_public", cid);
        intent.putExtra("key_cookie", cookie);
        intent.putExtra("key_phone", phone);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 进入百度人脸识别测试页面
     *
     * @param activity
     */
    public static final void startLoanBaiduVerify(Activity activity, int requestCode) {
        // Opens the face-verification test screen with no extras and waits for its result under
        // requestCode.
        Intent intent = new Intent(activity, LoanBaiduVerifyTestActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转银行卡管理界面
     *
     * @param activity 上下文
     * @param cookie   用户登录身份
     * @param la      ac
     * @param lo         LO
     */
    public static final void startLoanBankCardManagerActivity(Activity activity, String cookie, String la, String lo, int src,
                                                              int requestCode) throws Exception {
        // cookie is the only checked argument. src is an int the manager screen reads under
        // key_src, and la and lo are stored even when empty.
        if (TextUtils.isEmpty(cookie))
            throw new Exception("登录身份为空~");
        Intent intent = new Intent(activity, LoanBankCardManagerActivity.class);
        intent.putExtra("key_la", la);
        intent.putExtra("key_lo", lo);
        intent.putExtra("key_cookie", cookie);
        intent.putExtra("key_src", src);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * 跳转绑卡界面
     *
     * @param activity 上下文
     * @param para     请求参数
     */
    public static final void startLoanBindCardActivity(Activity activity, LoanBindCardParaEntity para, int requestCode) {
        // The whole parameter object travels under key_public. Nothing is checked, so a null para
        // reaches the screen as a null extra.
        Intent intent = new Intent(activity, LoanBindCardActivity.class);
        intent.putExtra("key_public", para);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转计算器
     *
     * @param activity 上下文
     * @param data     预约信息
     */
    public static final void startLoanCalActivity(Activity activity, LoanRspCalEntity data, int requestCode) {
        // The calculator data goes under key_public unchecked, in the same shape as the bind-card
        // helper.
        Intent intent = new Intent(activity, LoanCalActivity.class);
        intent.putExtra("key_public", data);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转联系人
     *
     * @param activity 上下文
     */
    public static final void startLoanContactActivity(Activity activity,
                                                      LoanPUserInfoEntity entity, String
                                                              course, String clazz, int requestCode) {
        // entity, course and clazz go under key_public, key_cid and key_loan_type. None of them is
        // checked, and each is stored even when null.
        Intent intent = new Intent(activity, LoanContactListActivity.class);
        intent.putExtra("key_public", entity);
        intent.putExtra("key_cid", course);
        intent.putExtra("key_loan_type", clazz);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转联系人介绍
     *
     * @param activity 上下文
     */
    public static final void startLoanContactWayActivity(Activity activity, LoanPUserInfoEntity
            entity, String course, String title, int requestCode) {
        // Uses the same extras as startLoanContactActivity, except that title replaces the loan
        // type and goes under key_type.
        Intent intent = new Intent(activity, LoanContactWayActivity.class);
        intent.putExtra("key_public", entity);
        intent.putExtra("key_cid", course);
        intent.putExtra("key_type", title);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转资料确认页面
     *
     * @param activity 上下文
     * @param data     默认展示数据
     * @param title    导航栏标题
     */
    public static final void startLoanDataCheckActivity(Activity activity, String data, String title, int requestCode) {
        // Both strings are stored as given, data under key_public and title under key_type, with
        // no checks.
        Intent intent = new Intent(activity, LoanDataCheckActivity.class);
        intent.putExtra("key_public", data);
        intent.putExtra("key_type", title);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转资料修改
     *
     * @param activity
     */
    public static final void startLoanDataModifyActivity(Activity activity) {
        // Opens the same LoanDataCheckActivity as startLoanDataCheckActivity, but with no extras
        // and without a result. Every key that screen reads is therefore absent on this path.
        Intent intent = new Intent(activity, LoanDataCheckActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转资料确认页面
     *
     * @param la          ac
     * @param lo             LO
     * @param cookie      cookie
     * @param cid         课程ID
     * @param activity    上下文
     * @param userInfo    用户信息
     * @param requestCode 请求码
     */
    public static final void startLoanDataModifyActivity(String la,
                                                         String lo,
                                                         String cookie,
                                                         String cid,
                                                         boolean isTakeCash,
                                                         Activity activity,
                                                         LoanRspUserInfoEntity userInfo,
                                                         int requestCode) throws Exception {
        // cookie is always required, but cid only when isTakeCash is true. With isTakeCash false,
        // an empty cid still goes in under key_cid. isTakeCash itself travels under key_flag so
        // the screen can tell the two modes apart. Example: isTakeCash=false, cid=null and a
        // non-empty cookie starts normally, while the same call with isTakeCash=true throws the
        // course-ID message.
        Intent intent = new Intent(activity, LoanDataCheckActivity.class);
        if (TextUtils.isEmpty(cookie))
            throw new Exception("登录身份不能为空~");
        if (isTakeCash) {
            if (TextUtils.isEmpty(cid))
                throw new Exception("课程ID不能为空~");
        }
        intent.putExtra("key_cid", cid);
        intent.putExtra("key_flag", isTakeCash);
        intent.putExtra("key_la", la);
        intent.putExtra("key_lo", lo);
        intent.putExtra("key_cookie", cookie);
        if (userInfo != null)
            intent.putExtra("key_data", userInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转最高学历
     *
     * @param activity 上下文
     */
    public static final void startLoanDegreeActivity(Activity activity,
                                                     LoanPUserInfoEntity entity, String
                                                             course, String title, int requestCode) {
        // Uses the same extra layout as startLoanContactWayActivity (entity, course and title) but
        // targets LoanDegreeActivity.
        Intent intent = new Intent(activity, LoanDegreeActivity.class);
        intent.putExtra("key_public", entity);
        intent.putExtra("key_cid", course);
        intent.putExtra("key_type", title);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转还款界面
     *
     * @param activity 上下文
     * @param para     支付参数
     */
    public static final void startLoanEPayByLidActivity(Activity activity, LoanEPayBillEntity para, String cookie, String la, String lo,
                                                        int requestCode) throws Exception {
        // para is checked for null before para.lid is read, so a null para throws the Exception
        // with its message rather than a NullPointerException; this order must be kept. After
        // that, the bill id and cookie must both be non-empty.
        if (para == null)
            throw new Exception("参数LoanEPayBillEntity实体类不能为空~");
        if (TextUtils.isEmpty(para.lid))
            throw new Exception("订单号码不能为空~");
        if (TextUtils.isEmpty(cookie))
            throw new Exception("身份信息不能为空~");
        // The bill goes to LoanEPayTransActivity under key_public. cookie, la and lo are stored as
        // given, without the both-or-neither rule other helpers use.
        Intent intent = new Intent(activity, LoanEPayTransActivity.class);
        intent.putExtra("key_public", para);
        intent.putExtra("key_cookie", cookie);
        intent.putExtra("key_la", la);
        intent.putExtra("key_lo", lo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动还款界面
     *
     * @param activity
     * @param cookie
     * @param la
     * @param lo
     * @param requestCode
     * @throws Exception
     */
    public static final void startLoanEPayRechargeActivity(int type, LoanEPayRechargeParaEntity para, Activity activity, String cookie, String la, String lo,
                                                           int requestCode) throws Exception {
        // Only cookie is required. type and para go in unchecked under key_type and key_data, and
        // la and lo only when both are non-empty.
        if (TextUtils.isEmpty(cookie))
            throw new Exception("登录信息不能为空~");
        Intent intent = new Intent(activity, LoanEPayRechargeActivity.class);
        if (!TextUtils.isEmpty(la) && !TextUtils.isEmpty(lo)) {
            intent.putExtra("key_la", la);
            intent.putExtra("key_lo", lo);
        }
        intent.putExtra("key_cookie", cookie);
        intent.putExtra("key_type", type);
        intent.putExtra("key_data", para);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动人脸识别
     *
     * @param activity
     * @param la
     * @param lo
     * @param cookie
     * @param requestCode
     * @throws Exception
     */
    public static final void startLoanFaceVerifyActivity(Activity activity, String la, String lo, String cookie,
                                                         int requestCode) throws Exception {
        // Opens LoanIDActivity with key_detail set to true, along with cookie, la and lo. No
        // entity, course or title is sent, unlike startLoanIDActivity.
        if (TextUtils.isEmpty(cookie))
            throw new Exception("登录身份不能为空");
        Intent intent = new Intent(activity, LoanIDActivity.class);
        intent.putExtra("key_cookie", cookie);
        intent.putExtra("key_la", la);
        intent.putExtra("key_lo", lo);
        intent.putExtra("key_detail", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动人脸识别
     *
     * @param activity
     * @param la
     * @param lo
     * @param cookie
     * @param requestCode
     * @throws Exception
     */
    public static final void startLoanFaceVerifyNeedFill(Activity activity, String la, String lo, String cookie,
                                                         boolean isfill, int requestCode) throws Exception {
        // Uses the same target and extras as startLoanFaceVerifyActivity, except that key_detail
        // is not set and isfill is passed under key_fill_val.
        if (TextUtils.isEmpty(cookie))
            throw new Exception("登录身份不能为空");
        Intent intent = new Intent(activity, LoanIDActivity.class);
        intent.putExtra("key_cookie", cookie);
        intent.putExtra("key_la", la);
        intent.putExtra("key_lo", lo);
        intent.putExtra("key_fill_val", isfill);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转首贷界面
     *
     * @param activity 上下文
     * @param cid      课程ID
     * @param tuition  学费
     * @param cookie   用户登录身份
     * @param la      ac
     * @param lo         LO
     */
    public static final void startLoanFirstActivity(Activity activity, String cid, String tuition, String cookie, int requestCode,
                                                    String la, String lo, LoanPCalInitialEntity initial, LoanPLoanTypeEntity payType) throws Exception {
        // cid and cookie are required, checked in that order, while tuition is stored unchecked.
        // la and lo go in only as a complete pair, and initial and payType only when non-null, so
        // callers such as startLoanActivity can leave them out.
        if (TextUtils.isEmpty(cid))
            throw new Exception("课程ID不能为空!");
        if (TextUtils.isEmpty(cookie))
            throw new Exception("登录身份不能为空!");
        Intent intent = new Intent(activity, LoanFirstActivity.class);
        intent.putExtra("key_public", cid);
        intent.putExtra("key_tuition", tuition);
        intent.putExtra("key_cookie", cookie);
        if (!TextUtils.isEmpty(la) && !TextUtils.isEmpty(lo)) {
            intent.putExtra("key_la", la);
            intent.putExtra("key_lo", lo);
        }
        if (initial != null)
            intent.putExtra("key_initial", initial);
        if (payType != null)
            intent.putExtra("key_paytype", payType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转第四次上传页面
     *
     * @param activity     上下文
     * @param publicParams 公共参数
     * @param data         数据
     */
    public static final void startLoanForthActivity(Activity activity, String publicParams, LoanPThirdCheckEntity data, int requestCode) {
        // publicParams is a plain String stored under key_public, and data is added only when
        // non-null.
        Intent intent = new Intent(activity, LoanForthActivity.class);
        intent.putExtra("key_public", publicParams);
        if (data != null)
            intent.putExtra("key_data", data);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * 跳转人脸识别
     *
     * @param activity
     */
    public static final void startLoanIDActivity(Activity activity,
                                                 LoanPUserInfoEntity entity, String
                                                         course, String title, int requestCode) {
        // The unchecked variant: entity, course and title only, with no cookie, la or lo.
        Intent intent = new Intent(activity, LoanIDActivity.class);
        intent.putExtra("key_public", entity);
        intent.putExtra("key_cid", course);
        intent.putExtra("key_type", title);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转人脸识别
     *
     * @param activity
     */
    public static final void startLoanIDActivity(Activity activity,
                                                 LoanPUserInfoEntity entity,
                                                 String course, String title, String la, String lo, String cookie, int requestCode) throws Exception {
        // Adds cookie, la and lo to the extras of the unchecked variant and requires a non-empty
        // cookie. la and lo are stored even when empty.
        if (TextUtils.isEmpty(cookie))
            throw new Exception("登录身份不能为空");
        Intent intent = new Intent(activity, LoanIDActivity.class);
        intent.putExtra("key_public", entity);
        intent.putExtra("key_cid", course);
        intent.putExtra("key_type", title);
        intent.putExtra("key_la", la);
        intent.putExtra("key_lo", lo);
        intent.putExtra("key_cookie", cookie);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转人脸识别中转页面
     *
     * @param activity
     * @param entity
     * @param course
     * @param title
     * @param requestCode
     */
    public static final void startLoanIDTransActivity(Activity activity, LoanPUserInfoEntity entity, String course, String title, int requestCode, String extr) {
        // extr is stored under the shared extraKey, as in startBaiduFaceVerifyActivity, so
        // LoanIDTransActivity must read it under that same name.
        Intent intent = new Intent(activity, LoanIDTransActivity.class);
        intent.putExtra("key_public", entity);
        intent.putExtra("key_cid", course);
        intent.putExtra("key_type", title);
        intent.putExtra(extraKey, extr);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转人脸识别中转页面
     *
     * @param activity
     * @param cookie
     * @param la
     * @param lo
     * @param extr
     */
    public static final void startLoanIDTransActivityByCookie(Activity activity, String cookie,
                                                              String la, String lo, int requestCode, String extr) throws Exception {
        // The cookie-based form for LoanIDTransActivity sends no user entity, course or title.
        // cookie must be non-empty, and extr again uses extraKey.
        if (TextUtils.isEmpty(cookie))
            throw new Exception("登录身份不能为空");
        Intent intent = new Intent(activity, LoanIDTransActivity.class);
        intent.putExtra("key_cookie", cookie);
        intent.putExtra("key_la", la);
        intent.putExtra("key_lo", lo);
        intent.putExtra(extraKey, extr);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * 跳转贷款第三次
     *
     * @param activity 上下文
     * @param entity   公共参数
     * @param data     数据
     */
    public static final void startLoanKZCardForthActivity(Activity activity, String entity, LoanPThirdCheckEntity data, int requestCode) {
        // Targets LoanKezhanCardForthActivity. entity is a String placed under key_public, and the
        // check data is added only when non-null.
        Intent intent = new Intent(activity, LoanKezhanCardForthActivity.class);
        intent.putExtra("key_public", entity);
        if (data != null) {
            intent.putExtra("key_data", data);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转课栈贷款第二次
     *
     * @param activity 上下文
     * @param entity   公共参数
     * @param data     数据
     */
    public static final void startLoanKZCardSecondActivity(Activity activity, String entity, LoanPUDCreditEntity data, int requestCode) {
        // Follows the same pattern for LoanKeZhanCardSecondActivity, with the credit data as the
        // optional key_data payload.
        Intent intent = new Intent(activity, LoanKeZhanCardSecondActivity.class);
        intent.putExtra("key_public", entity);
        if (data != null) {
            intent.putExtra("key_data", data);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转账单详情
     *
     * @param context     上下文
     * @param lid         账单ID
     * @param la          ac
     * @param lo             LO
     * @param cookie      用户身份
     * @param requestCode 请求代号
     */
    public static final void startLoanOrderDetailActivity(Context context,
                                                          String lid, String la, String lo, String cookie, int requestCode) throws Exception {
        // Defaults isNewTask to false, so an Activity caller gets a normal for-result start.
        startLoanOrderDetailActivity(context, lid, la, lo, cookie, requestCode, false);
    }

    /**
     * 跳转账单详情
     *
     * @param context     上下文
     * @param lid         账单ID
     * @param la          ac
     * @param lo             LO
     * @param cookie      用户身份
     * @param requestCode 请求代号
     * @param isNewTask   true=新Task false=无
     */
    public static final void startLoanOrderDetailActivity(Context context,
                                                          String lid, String la, String lo,
                                                          String cookie, int requestCode,
                                                          boolean isNewTask) throws Exception {
        // lid is checked before cookie, so when both are empty the order-number message is thrown.
        // The screen receives lid under key_public, and la and lo only as a complete pair.
        if (TextUtils.isEmpty(lid))
            throw new Exception("订单号不能为空~");
        if (TextUtils.isEmpty(cookie))
            throw new Exception("身份信息不能为空~");
        Intent intent = new Intent(context, LoanInstalmentOrderInfoActivity.class);
        intent.putExtra("key_public", lid);
        if (!TextUtils.isEmpty(la) && !TextUtils.isEmpty(lo)) {
            intent.putExtra("key_la", la);
            intent.putExtra("key_lo", lo);
        }
        // NEW_TASK is opt-in for an Activity caller and always set for other contexts. Combined
        // with an Activity caller, the result comes back as an immediate RESULT_CANCELED.
        if (isNewTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // For a non-Activity context, NEW_TASK is added here no matter what isNewTask says, and
        // requestCode is unused.
        if (context instanceof Activity)
            ((Activity) context).startActivityForResult(intent, requestCode);
        else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转账单支付
     *
     * @param activity 上下文
     * @param payPara  参数实体类
     * @param cookie   登录身份
     * @param la       lbs
     * @param lo          lbs
     */
    public static final void startLoanPayActivity(Activity activity, LoanEPayParaEntity
            payPara, String cookie, String la, String lo, int requestCode) throws Exception {
        // The checks run in a fixed order and the first failure wins: null para, then cookie, then
        // productName, productDesc, userName, relation and phone. Example: a para with an empty
        // productName and an empty phone throws the product-name message.
        if (payPara == null)
            throw new Exception("LoanEPayParaEntity实体类不能为空~");
        if (TextUtils.isEmpty(cookie))
            throw new Exception("登录身份信息丢失~");
        if (TextUtils.isEmpty(payPara.productName))
            throw new Exception("请填写商品名称~");
        if (TextUtils.isEmpty(payPara.productDesc))
            throw new Exception("请填写产品信息~");
        if (TextUtils.isEmpty(payPara.userName))
            throw new Exception("请填写订单人姓名~");
        if (TextUtils.isEmpty(payPara.relation))
            throw new Exception("请填写订单中心关联~");
        if (TextUtils.isEmpty(payPara.phone))
            throw new Exception("请填写手机号码~");
        Intent intent = new Intent(activity, LoanPayActivity.class);
        intent.putExtra("key_public", payPara);
        if (!TextUtils.isEmpty(cookie))
            intent.putExtra("key_cookie", cookie);
        // la and lo are each added on their own when non-empty. Unlike the paired helpers, either
        // one may arrive without the other.
        if (!TextUtils.isEmpty(la))
            intent.putExtra("key_la", la);
        if (!TextUtils.isEmpty(lo))
            intent.putExtra("key_lo", lo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转账单详情
     *
     * @param activity
     * @param reqCode
     * @param lid
     */
    public static final void startLoanPayDetailActivity(Activity activity, int reqCode,
                                                        String lid) {
        // lid goes under key_public for LoanPayDetailActivity, unchecked. The reply comes back
        // under reqCode.
        Intent intent = new Intent(activity, LoanPayDetailActivity.class);
        intent.putExtra("key_public", lid);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * 跳转支付结果
     *
     * @param activity 上下文
     * @param result   支付结果实体类
     */
    public static final void startLoanPayResultActivity(Activity activity, LoanVPayResultEntity
            result, int requestCode) {
        // The payment result entity goes under key_public and is stored even when null.
        Intent intent = new Intent(activity, LoanPayResultActivity.class);
        intent.putExtra("key_public", result);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转分期课程
     *
     * @param activity 上下文
     */
    public static void startLoanRecCourseActivity(Activity activity, int requestCode) {
        // No extras are sent; any reply comes back under requestCode.
        Intent intent = new Intent(activity, LoanRecLoanActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转课程结束流程
     *
     * @param activity 上下文
     * @param result   结果
     */
    public static final void startLoanResultActivity(Activity activity, LoanVApplyResultEntity
            result, int requestCode) {
        // The apply result goes under key_data here, whereas the payment result helper uses
        // key_public.
        Intent intent = new Intent(activity, LoanApplyResultActivity.class);
        intent.putExtra("key_data", result);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转第二次贷款
     *
     * @param activity
     * @param requestCode
     */
    public static final void startLoanSecondActivity(Activity activity, String id, LoanPUDCreditEntity data, int requestCode) {
        // id goes under key_public, and the credit data is added only when non-null.
        Intent intent = new Intent(activity, LoanSecondActivity.class);
        intent.putExtra("key_public", id);
        if(data != null)
            intent.putExtra("key_data",data);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转选择全市页面
     *
     * @param activity 上下文
     */
    public static final void startLoanSelectAddressActivity(Activity activity, int requestCode) {
        // No extras are sent, so the picker gets no starting province, city, course id or type.
        Intent intent = new Intent(activity, LoanSelectAddressActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转选择全市页面
     *
     * @param activity 上下文
     */
    public static final void startLoanSelectAddressActivityByCity(Activity activity,
                                                                  String cid, int type, int requestCode, LoanPSelectAddressItemEntity startProvince,
                                                                  LoanPSelectAddressItemEntity startCity) {
        // province is stored even when null, but city is added only when non-null.
        // startLoanSelectAddressActivityByProvince therefore reaches the screen with no city key
        // at all.
        Intent intent = new Intent(activity, LoanSelectAddressActivity.class);
        intent.putExtra("key_public", cid);
        intent.putExtra("key_type", type);
        intent.putExtra("province", startProvince);
        if (startCity != null)
            intent.putExtra("city", startCity);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转选择省市区
     *
     * @param activity 上下文
     * @param cid      课程ID
     * @param type     类型
     * @param province 省份
     */
    public static final void startLoanSelectAddressActivityByProvince(Activity activity,
                                                                      String cid, int type, int requestCode, LoanPSelectAddressItemEntity province) {
        // Passes null for the city, so the picker starts from the province alone.
        startLoanSelectAddressActivityByCity(activity, cid, type, requestCode, province, null);
    }

    /**
     * 跳转第三次上传页面
     *
     * @param activity
     * @param id       课程ID
     */
    public static final void startLoanThirdActivity(Activity activity, String id, int
            requestCode) {
        // id goes under key_public unchecked, for a result.
        Intent intent = new Intent(activity, LoanThirdActivity.class);
        intent.putExtra("key_public", id);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转临时的删课申请
     *
     * @param activity 上下文
     * @param cid      课程ID
     * @param la
     * @param lo
     * @param cookie
     */
    public static final void startLoanTransApplyNewActivity(Activity activity, String cid,
                                                            String la, String lo, String cookie, int requestCode) throws Exception {
        // cookie is checked before cid here, the reverse of most helpers, so when both are empty
        // the login message is thrown. cid goes under key_cid, not key_public.
        Intent intent = new Intent(activity, LoanApplyTransferNewActivity.class);
        if (TextUtils.isEmpty(cookie))
            throw new Exception("登录身份不能为空~");
        if (TextUtils.isEmpty(cid))
            throw new Exception("课程ID不能为空~");
        intent.putExtra("key_cid", cid);
        intent.putExtra("key_la", la);
        intent.putExtra("key_lo", lo);
        intent.putExtra("key_cookie", cookie);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 相当于拍照
     *
     * @param activity    上下文
     * @param requestCode 请求代码
     * @param path        路径
     */
    public static final void startMediaStore(Activity activity, int requestCode, String path) {
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, activity.getApplicationContext()
                    .getPackageName() + ".provider", new File(path));
        } else {
            imageUri = Uri.fromFile(new File(path));
        }
        // With EXTRA_OUTPUT set, the camera app writes the full-size photo to imageUri instead of
        // returning a thumbnail. The caller reads the file at path once onActivityResult reports
        // success.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 100);
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 更新分期顶部信息
     *
     * @param activity
     * @param la
     * @param lo
     * @param cookie
     * @param requestCode
     * @throws Exception
     */
    public static final void startMyLoanActivity(Activity activity, String cookie, String area, String la, String lo, String copyPhone, int requestCode) throws Exception {
        // cookie is required. area and copyPhone are stored unchecked under key_area_id and
        // key_phone, and la and lo go in as given.
        if (TextUtils.isEmpty(cookie))
            throw new Exception("身份cookie不能为空~");
        Intent intent = new Intent(activity, LoanActivity.class);
        intent.putExtra("key_cookie", cookie);
        intent.putExtra("key_la", la);
        intent.putExtra("key_lo", lo);
        intent.putExtra("key_area_id", area);
        intent.putExtra("key_phone", copyPhone);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Wraps the single path in a one-element list and opens it at index 0 with key_type 1. A null
     * path becomes a list holding one null.
     */
    public static final void startPicScanAblueActivity(Activity activity, int requestCode, String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        startPicScan(activity, requestCode, paths, 0, 1);
    }

    /**
     * Passes the caller's list as it is, with the given start index and key_type 3. pos is not
     * range-checked here.
     */
    public static final void startPicScanAblueActivity(Context context, int requestCode, ArrayList<String> paths, int pos) {
        startPicScan(context, requestCode, paths, pos, 3);
    }

    /**
     * Builds its own intent instead of using startPicScan because the list holds LoanPicEntity
     * objects under key_list, not strings under key_public. key_type is 4, and the context rule is
     * the same.
     */
    public static final void startPicScane(Context context, int requestCode, ArrayList<LoanPicEntity> list, int pos) {
        Intent intent = new Intent(context, LoanPicScanActivity.class);
        intent.putExtra("key_type", 4);
        intent.putExtra("key_list", list);
        intent.putExtra("key_pos", pos);
        if (context instanceof Activity)
            ((Activity) context).startActivityForResult(intent, requestCode);
        else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the rebind screen with no extras, for a result.
     */
    public static final void startRebindCardActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoanReBindCardActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * title goes under key_name here, not key_type, because key_type carries the int type.
     * userInfo, cid and clazz are stored unchecked.
     */
    public static final void startRebindCardActivity(Activity activity,
                                                     int type, String title, LoanPUserInfoEntity
                                                             userInfo, String cid, String clazz, int requestCode) {
        Intent intent = new Intent(activity, LoanReBindCardActivity.class);
        intent.putExtra("key_name", title);
        intent.putExtra("key_type", type);
        intent.putExtra("key_data", userInfo);
        intent.putExtra("key_cid", cid);
        intent.putExtra("key_loan_type", clazz);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转绑卡界面
     *
     * @param activity 上下文
     */
    public static final void startRebindCardActivity(Activity activity, String cookie, String la,
                                                     String lo, int requestCode) throws Exception {
        // la and lo are added before the cookie check. When cookie is empty the exception is
        // thrown and the partly filled intent is dropped, so nothing starts.
        Intent intent = new Intent(activity, LoanReBindCardActivity.class);
        if (!TextUtils.isEmpty(la) && !TextUtils.isEmpty(lo)) {
            intent.putExtra("key_la", la);
            intent.putExtra("key_lo", lo);
        }
        if (TextUtils.isEmpty(cookie))
            throw new Exception("身份不能为空~");
        intent.putExtra("key_cookie", cookie);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转系统浏览器
     *
     * @param context 那个当前界面上下文
     * @param url     网址
     */
    public static final void startSysBrowserActivity(Context context, String url) {
        // A null or empty url does nothing. NEW_TASK is always set, so any Context can be used. A
        // missing browser, or a url no app can handle, throws inside the try; the exception is
        // only logged and the caller gets no signal.
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                DebugLog.error("IntentUtils", e);
            }

        }
    }

    /**
     * 跳转系统相机
     *
     * @param activity    上下文
     * @param requestCode 请求码
     * @param path        因为是重新返回新数据，返回的时候不需要做压缩为图片
     */
    public static final void startSysCammera(Activity activity, int requestCode, String path) {
        // A thin alias for startMediaStore with the same arguments, so the capture rules there
        // apply unchanged.
        startMediaStore(activity, requestCode, path);
    }

    /**
     * 跳转系统相册
     *
     * @param activity    上下文
     * @param requestCode 请求码
     */
    public static final void startSysGallery(Activity activity, int requestCode, int maxSize, ArrayList<String> path) {
        // Opens the app's own album screen, not a system picker. maxSize goes under key_size and
        // the paths already chosen go under key_public.
        Intent intent = new Intent(activity, LoanPhotoAlblumActivity.class);
        intent.putExtra("key_size", maxSize);
        intent.putStringArrayListExtra("key_public", path);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转透明
     *
     * @param activity
     * @param id       课程ID
     * @param la       ac
     * @param lo          LO
     * @throws Exception
     */
    public static final void startTransparentActivity(Activity activity, String id,
                                                      String la, String lo, int requestCode) throws Exception {
        // Only the id is required, and la and lo are sent only as a complete pair. No cookie is
        // passed to this screen.
        if (TextUtils.isEmpty(id))
            throw new Exception("丢失课程信息~");
        Intent intent = new Intent(activity, LoanTransparentActivity.class);
        intent.putExtra("key_public", id);
        if (!TextUtils.isEmpty(la) && !TextUtils.isEmpty(lo)) {
            intent.putExtra("key_la", la);
            intent.putExtra("key_lo", lo);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转简单的H5页面
     *
     * @param activity 上下文
     * @param webUrl   网址
     * @param title    标题
     */
    public static final void startWebViewActivity(Context activity, String webUrl, String title) {
        // A requestCode of -1 selects the plain-start branch of the overload below, so no result
        // comes back and JavaScript injection is off.
        startWebViewActivity(activity, webUrl, title, false, -1);
    }

    /**
     * 跳转简单的H5页面
     *
     * @param activity 上下文
     * @param webUrl   网址
     * @param title    标题
     */
    public static final void startWebViewActivity(Context activity, String webUrl, String title, boolean isJavaScriptInject, int requestCode) {
        // isJavaScriptInject travels under key_js_inject for the web screen to read, next to the
        // url and title.
        Intent intent = new Intent(activity, LoanWebViewActivity.class);
        intent.putExtra("key_weburl", webUrl);
        intent.putExtra("key_title", title);
        intent.putExtra("key_js_inject", isJavaScriptInject);
        // A requestCode of 0 or more asks for a result, which only an Activity can receive. A
        // negative requestCode starts the screen normally, adding NEW_TASK only when the context
        // is not an Activity. Example: -1 from the three-argument overload with an Application
        // context takes the else branch with NEW_TASK set.
        if (requestCode >= 0) {
            if (activity instanceof Activity)
                ((Activity) activity).startActivityForResult(intent, requestCode);
        } else {
            if (!(activity instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

}
