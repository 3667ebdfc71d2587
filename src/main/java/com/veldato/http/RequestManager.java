/*
 * Central entry point for sending the app's HTTP requests. Each public req* method fills a request
 * entity with its arguments and with flags such as method, useDiskCache and isSilent, then passes
 * it to sendRequest. sendRequest stamps a fresh sequence number, wraps the entity and callback in
 * an HttpRunnable and queues it on DevEnvironment. Callers keep the returned number to match the
 * reply that later reaches their callback.
 */
package com.veldato.http;

import com.common.env.DevEnvironment;
import com.veldato.async.UrlHelper;
import com.veldato.entity.PHttpHeader;
import com.veldato.http.base.HttpRunnable;
import com.veldato.http.base.ReqBaseEntity;
import com.veldato.http.callback.ResponseCallback;
import com.veldato.http.req.AllCoursesReq;
import com.veldato.http.req.CheckVcodeReq;
import com.veldato.http.req.ClassScheduleReq;
import com.veldato.http.req.CourseCityListReq;
import com.veldato.http.req.CourseListWifiReq;
import com.veldato.http.req.CreateUserReq;
import com.veldato.http.req.FinancialReq;
import com.veldato.http.req.FocusDoReq;
import com.veldato.http.req.MyClassReq;
import com.veldato.http.req.ReqCateList;
import com.veldato.http.req.ReqClasses;
import com.veldato.http.req.ReqFastApply;
import com.veldato.http.req.ReqFinancialIndex;
import com.veldato.http.req.ReqLocateCity;
import com.veldato.http.req.ReqMesCode;
import com.veldato.http.req.ReqMyLoanList;
import com.veldato.http.req.ReqPrompt;
import com.veldato.http.req.ReqSchedule;
import com.veldato.http.req.ReqSendCode;
import com.veldato.http.req.ReqSignScan;
import com.veldato.http.req.ReqTopWord;
import com.veldato.http.req.ReqVCode;
import com.veldato.http.req.ScanSignReq;
import com.veldato.http.req.SchoolMsgReq;
import com.veldato.http.req.SignRecordReq;
import com.veldato.http.req.UpdatePasswordReq;
import com.bridenia.util.DeviceInfo;

public class RequestManager {
	private final String TAG = "ProtocalManagerV2";
	/**
	 * Lazily created singleton, reached only through getInstance.
	 */
	private static RequestManager instance;
	/**
	 * Private, so getInstance is the only way to obtain the manager.
	 */
	private RequestManager(){

	}

	/**
	 * Every public req* method ends here. The number from UrlHelper is written into
	 * reqEntity.requestId before the task is queued, so the queued request and the value returned
	 * to the caller carry the same id.
	 */
	private int sendRequest(ReqBaseEntity reqEntity,ResponseCallback<Object> callback){
		 int seqNo = UrlHelper.getSeqNo();
		 reqEntity.requestId = seqNo;
		 HttpRunnable httpRunnable = new HttpRunnable<Object>(reqEntity,callback);
		 DevEnvironment.getInstance().addTask(httpRunnable);
		 return seqNo;
	}
	
	/**
	 * Because the method is synchronized, the null check and the creation happen as one step, and
	 * concurrent first calls still share a single instance.
	 */
	public static final synchronized RequestManager getInstance(){
		if(instance == null){
			instance = new RequestManager();
		}
		return instance;		
	}
	
	/**
	 * 扫码上报条形码接口。
	 * @param userId
	 * @param barCode
	 * @param callback
	 */
	public int reqBarCode(long userId,String barCode,ResponseCallback<Object> callback){
		// The bar code string is sent in the classId field, with method 1.
		ReqSignScan reqEntity = new ReqSignScan();
		reqEntity.method = 1;
		reqEntity.userId = userId;
		reqEntity.classId = barCode;
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 校验图片验证码
	 * @param verifyCode
	 * @param callback
	 */
	public int reqCheckVCode(String verifyCode,ResponseCallback<Object> callback){
		// Sends only the code the user entered; the entity's other fields are left as constructed.
		CheckVcodeReq reqEntity = new CheckVcodeReq();
		reqEntity.verifyCode = verifyCode;
		return sendRequest(reqEntity,callback);
	}
	/**
	 * 所有城市列表。
	 */
	public int reqCitySelectInfo(ResponseCallback<Object> callback){
		CourseCityListReq reqEntity = new CourseCityListReq();
		// Disk caching is always requested for the city list, and the caller cannot turn it off
		// here.
		reqEntity.useDiskCache = true;
		return sendRequest(reqEntity,callback);
	}
	/**
	 * 班级详情。
	 * @param bizNumber
	 * @param callback
	 */
	public int reqClassDetailInfo(String bizNumber,ResponseCallback<Object> callback){
		MyClassReq reqEntity = new MyClassReq();
		reqEntity.method = 1;
		// The bizNumber argument is passed in the className field.
		reqEntity.className = bizNumber;		
		return sendRequest(reqEntity,callback);
	}
	/**
	 * 班级日程列表。
	 * @param page
	 * @param bizNumber
	 * @param callback
	 */
	public int reqClassDetailScheduleList(int page,String bizNumber,ResponseCallback<Object> callback){
		// Uses the same className mapping as reqClassDetailInfo, plus the page number passed
		// through unchanged.
		ClassScheduleReq reqEntity = new ClassScheduleReq();
		reqEntity.method = 1;
		reqEntity.className = bizNumber;
		reqEntity.page = page;
		return sendRequest(reqEntity,callback);
	}
	/**
	 * 课程推荐页（WIFI下）-批量获取课程详情（功能与课程详情-获取课程详情一致）
	 * @param callback
	 * @return
	 */
	public int reqCourseRecByWifi(ResponseCallback<Object> callback){
		// Takes no parameters; the entity is sent as constructed.
		CourseListWifiReq reqEntity = new CourseListWifiReq();
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 关注操作
	 * @param objectId 课程Id 也支持传多个值，多个之间逗号分隔。如果是其他类型的对象Id，请另行约定。
	 * @param op  1-关注 2-取消关注
	 * @param objectType  关注的对象类型：1-课程 2-课程机构
	 * @param callback
	 */
	public int reqDoFocus(String objectId,String op,String objectType,ResponseCallback<Object> callback){
		FocusDoReq reqEntity = new FocusDoReq();
		// Uses method 0. Example: objectId "12,34" with op "1" and objectType "1" follows two
		// courses in one request, since every value is passed through as a string.
		reqEntity.method = 0;
		reqEntity.objectId = objectId;
		reqEntity.op = op;
		reqEntity.objectType = objectType;
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 动态密码登陆
	 * @param phone
	 * @param vcode
	 * @param countryCode
	 * @param callback
	 */
	public int reqDynamicLogin(String phone,String vcode,String countryCode, ResponseCallback<Object> callback){
		CreateUserReq reqEntity = new CreateUserReq();
		reqEntity.countryCode = countryCode;
		reqEntity.phone = phone;
		// The vcode argument travels in the token field of CreateUserReq; phone and countryCode
		// are set as given.
		reqEntity.token = vcode;
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 理财接口（我的理财）
	 * @param callback
	 * @return
	 */
	public int reqFinance(ResponseCallback<Object> callback){
		FinancialReq reqEntity = new FinancialReq();
		// version and phoneId are filled here rather than by the caller: the version string is
		// fixed, and phoneId comes from DeviceInfo.getIMEI(). Disk caching is switched off.
		reqEntity.version = "272";
		reqEntity.phoneId = DeviceInfo.getIMEI();
		reqEntity.method = 2;
		reqEntity.useDiskCache = false;
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 首页-搜索框-热门搜索词接口
	 * @param token
	 * @param callback
	 * @param useDiskCache
	 * @return
	 */
	public int reqHotWords(String token,ResponseCallback<Object> callback, boolean useDiskCache){
		ReqTopWord reqEntity = new ReqTopWord();
		reqEntity.useDiskCache = useDiskCache;
		// The token argument is sent as the search word, and every call is marked silent.
		reqEntity.word = token;
		reqEntity.isSilent = true;
		return sendRequest(reqEntity,callback);
	}

	/**
	 * 获得图片验证码
	 * @param callback
	 * @return
	 */
	public int reqImgVerify(ResponseCallback<Object> callback){
		ReqVCode reqEntity = new ReqVCode();
		reqEntity.method = 2;
		// A new PHttpHeader is attached; this is the only method in the class that sets a header.
		reqEntity.header = new PHttpHeader();
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 定位的城市
	 * @param callback
	 * @param longitude
	 * @param latitude
	 * @return
	 */
	public int reqLocateCity(ResponseCallback<Object> callback,String longitude,String latitude){
		ReqLocateCity reqEntity = new ReqLocateCity();
		// Both coordinates stay as strings. Note the argument order: callback first, then
		// longitude, then latitude.
		reqEntity.latitude = latitude;
		reqEntity.longitude = longitude;
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 我的班级列表。
	 * @param page
	 * @param callback
	 */
	public int reqMyClassList(int page,ResponseCallback<Object> callback){
		ReqClasses reqEntity = new ReqClasses();
		// Sends method 1 with the page number as given.
		reqEntity.method = 1;
		reqEntity.page = page;
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 我的理财。
	 * @param callback
	 * @param useDiskCache
	 * @return
	 */
	public int reqMyLoanInfo(ResponseCallback<Object> callback,boolean useDiskCache){
		ReqMyLoanList reqEntity = new ReqMyLoanList();
		// Unlike reqFinance, this method lets the caller decide on disk caching.
		reqEntity.useDiskCache = useDiskCache;
		reqEntity.method = 2;
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 我的日程中的 某天日程列表。
	 * @param dateId
	 * @param callback
	 */
	public int reqMySchedule(String dateId,ResponseCallback<Object> callback){
		// dateId goes to the ReqSchedule constructor rather than to a field, and the request is
		// marked silent.
		ReqSchedule reqEntity = new ReqSchedule(dateId);
		reqEntity.isSilent = true;
		reqEntity.method = 1;
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 新的理财接口。
	 * @param callback
	 * @return
	 */
	public int reqNewFinance(ResponseCallback<Object> callback){
		// Same settings as reqFinance (fixed version, IMEI as phoneId, method 2, no disk cache),
		// but built on a ReqFinancialIndex entity.
		ReqFinancialIndex reqEntity = new ReqFinancialIndex();
		reqEntity.version = "272";
		reqEntity.phoneId = DeviceInfo.getIMEI();
		reqEntity.method = 2;
		reqEntity.useDiskCache = false;
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 老的分类接口
	 * @param callback
	 * @return
	 */
	public int reqOldCatList(ResponseCallback<Object> callback){
		ReqCateList reqEntity = new ReqCateList();
		// Disk caching and silent mode are both on, and the caller cannot override either.
		reqEntity.useDiskCache = true;
		reqEntity.isSilent = true;
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 首页-课程推荐(首页-闪电报名-分类显示课程列表)
	 * @param itemId
	 * @param callback
	 */
	public int reqQuickCourseDetail(String itemId, ResponseCallback<Object> callback){
		ReqFastApply reqEntity = new ReqFastApply();
		// Disk caching is explicitly turned off for this request.
		reqEntity.useDiskCache = false;
		reqEntity.itemId = itemId;
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 学校课程列表。
	 * @param sid
	 * @param callback
	 */
	public int reqSchoolCourseList(String sid, ResponseCallback<Object> callback){
		AllCoursesReq reqEntity = new AllCoursesReq();
		// sid is passed through unchanged, and the request is silent.
		reqEntity.sid = sid; 
		reqEntity.isSilent = true;
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 学校详情。
	 * @param useDiskCache
	 * @param callback
	 * @param sid
	 */
	public int reqSchoolInfo(boolean useDiskCache,ResponseCallback<Object> callback,String sid){
		// Note the parameter order: cache flag first, then callback, then the school id, which
		// goes into schoolId.
		SchoolMsgReq reqEntity = new SchoolMsgReq();
		reqEntity.useDiskCache = useDiskCache;
		reqEntity.schoolId = sid;
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 重置密码
	 * @param userId
	 * @param password
	 * @param token
	 * @param callback
	 * @return
	 */
	public int reqSetPwd(long userId,String password,String token,ResponseCallback<Object> callback){
		UpdatePasswordReq reqEntity = new UpdatePasswordReq();
		// userId, token and password are copied into the entity unchanged.
		reqEntity.userId = userId;
		reqEntity.token = token;
		reqEntity.password = password;
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 扫码签到接口。
	 * @param cardId
	 * @param userId
	 * @param branchCode
	 * @param callback
	 */
	public int reqSignIn(String cardId,long userId,String branchCode,ResponseCallback<Object> callback){
		ScanSignReq reqEntity = new ScanSignReq();
		reqEntity.method = 1;
		// cardId is sent as scanSignId and branchCode as classId, with method 1.
		reqEntity.scanSignId = cardId;
		reqEntity.userId = userId;
		reqEntity.classId = branchCode;
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 签到记录
	 * @param userId
	 * @param callback
	 * @return
	 */
	public int reqSignInRecord(long userId,ResponseCallback<Object> callback){
		SignRecordReq reqEntity = new SignRecordReq();
		// A silent request with method 1 for the given user.
		reqEntity.isSilent = true;
		reqEntity.method = 1;
		reqEntity.userId = userId;
		return sendRequest(reqEntity,callback);
	}
	/**
	 * 发送手机验证码
	 * @param tel
	 * @param token
	 * @param callback
	 */
	public int reqTelCode(String tel,String token,ResponseCallback<Object> callback){
		ReqSendCode reqEntity = new ReqSendCode();
		reqEntity.tel = tel;
		reqEntity.token = token;
		// Uses method 0 with tel and token; this method sets neither vcode nor countryCode.
		reqEntity.method = 0;
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 发送手机验证码
	 * @param tel
	 * @param verifyCode
	 * @param callback
	 */
	public int reqTelCodeByVcode(String tel,String verifyCode,ResponseCallback<Object> callback){
		ReqSendCode reqEntity = new ReqSendCode();
		reqEntity.tel = tel;
		// Uses the same ReqSendCode entity as reqTelCode, but carries the verification code in
		// vcode and leaves method as constructed.
		reqEntity.vcode = verifyCode;
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 发送手机验证码
	 * @param countryCode
	 * @param vcode
	 * @param callback
	 */
	public int reqTelCodeNormal(String countryCode,String vcode,ResponseCallback<Object> callback){
		ReqSendCode reqEntity = new ReqSendCode();
		// Sets only vcode and countryCode; no phone number is put into the entity.
		reqEntity.vcode = vcode;
		reqEntity.countryCode = countryCode;
		return sendRequest(reqEntity,callback);
	}
	
	/**
	 * 发送手机验证码
	 * @param callback
	 * @return
	 */
	public int reqTelCodeV2(String token,String vcode,ResponseCallback<Object> callback){
		ReqMesCode reqEntity = new ReqMesCode();
		reqEntity.method = 2;
		// The token argument is sent as tel on a ReqMesCode, with method 2.
		reqEntity.tel = token;
		reqEntity.vcode = vcode;
		return sendRequest(reqEntity,callback);
	}
	/**
	 * 关键字联想词。
	 * @param keyWord
	 * @param callback
	 */
	public int reqWordsPrompt(String keyWord,ResponseCallback<Object> callback){
		ReqPrompt reqEntity = new ReqPrompt();
		// Marked silent; keyWord is sent unchanged.
		reqEntity.keyword = keyWord;
		reqEntity.isSilent = true;
		return sendRequest(reqEntity,callback);
	}
}
