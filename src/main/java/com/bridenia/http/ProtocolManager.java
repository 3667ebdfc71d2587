/*
 * Turns each request object into a form POST and each answer into a response entity handed back
 * through ResponseListener. Every public request method fills one request class and funnels into
 * sendRequest, which stamps it, takes a sequence number and queues execute on a shared pool of
 * three daemon threads. execute adds the common fields, posts, saves any kz_vp cookie into
 * LoanController, checks the status and the envelope, then hands off to parse or failure. Both of
 * those reflectively build the class ApiRoutes maps to the path, so every path needs a route, and
 * its class needs a public no-arg or (JSONObject, int) constructor. The single instance is created
 * lazily under the class lock and kept for the life of the process.
 */
package com.bridenia.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bridenia.app.ApiRoutes;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.baidu.entity.LoanBBaiduVerifyEntity;
import com.bridenia.entity.LoanAuthFaceResultEntity;
import com.bridenia.entity.LoanBWifiEntity;
import com.bridenia.entity.LoanCKeZhanCardSecondEntity;
import com.bridenia.entity.LoanCLoanSecondEntity;
import com.bridenia.entity.LoanEPayRechargeEntity;
import com.bridenia.entity.LoanPHttpHeader;
import com.bridenia.entity.LoanPIDCardPicEntity;
import com.bridenia.entity.LoanPSelectAddressItemEntity;
import com.bridenia.entity.LoanVApplyEntity;
import com.bridenia.entity.LoanVResultJobEntity;
import com.bridenia.entity.LoanVResultStuEntity;
import com.bridenia.entity.LoanVResultUnEmployeeEntity;
import com.bridenia.http.base.LoanReqBase;
import com.bridenia.http.base.LoanRspBaseEntity;
import com.bridenia.http.req.AliResultRequest;
import com.bridenia.http.req.AliTokenRequest;
import com.bridenia.http.req.ApplyLoanReq;
import com.bridenia.http.req.BankStatusReq;
import com.bridenia.http.req.BindRepayCardRequest;
import com.bridenia.http.req.BindSmsRequest;
import com.bridenia.http.req.ChangeBankCardTypeReq;
import com.bridenia.http.req.ChangeBankRequest;
import com.bridenia.http.req.ChangeInfoRequest;
import com.bridenia.http.req.CheckAccountRequest;
import com.bridenia.http.req.CityRequest;
import com.bridenia.http.req.EpayOrderReq;
import com.bridenia.http.req.EpayUserRequest;
import com.bridenia.http.req.GetSureLoanRequest;
import com.bridenia.http.req.IdCardPicReq;
import com.bridenia.http.req.IdCardSupplyRequest;
import com.bridenia.http.req.LoanAreaRequest;
import com.bridenia.http.req.LoanCalcReq;
import com.bridenia.http.req.LoanCheckReq;
import com.bridenia.http.req.LoanCityRequest;
import com.bridenia.http.req.LoanConfigReq;
import com.bridenia.http.req.LoanInfoRequest;
import com.bridenia.http.req.LoanListRequest;
import com.bridenia.http.req.LoanProvinceRequest;
import com.bridenia.http.req.LoanStateRequest;
import com.bridenia.http.req.LoanSubmitReq;
import com.bridenia.http.req.LoanSubmitRequest;
import com.bridenia.http.req.LoanTokenRequest;
import com.bridenia.http.req.MyLoanRecommendRequest;
import com.bridenia.http.req.OrderListReq;
import com.bridenia.http.req.PostMobileRequest;
import com.bridenia.http.req.ProvinceRequest;
import com.bridenia.http.req.RepayBanksRequest;
import com.bridenia.http.req.RepayReq;
import com.bridenia.http.req.RepayRequest;
import com.bridenia.http.req.RepayResultReq;
import com.bridenia.http.req.SchoolAreaRequest;
import com.bridenia.http.req.SchoolRequest;
import com.bridenia.http.req.SecurityCheckRequest;
import com.bridenia.http.req.SecuritySmsRequest;
import com.bridenia.http.req.SmsCodeReq;
import com.bridenia.http.req.SureJcfcReq;
import com.bridenia.http.req.SureLoanRequest;
import com.bridenia.http.req.UdcreditRequest;
import com.bridenia.http.req.UserConfigRequest;
import com.bridenia.http.req.UserInfoRequest;
import com.bridenia.http.req.UserSupplyRequest;
import com.bridenia.http.req.VcodeReq;
import com.bridenia.listener.ResponseListener;
import com.bridenia.manager.LoanApplyState;
import com.bridenia.manager.LoanController;
import com.bridenia.manager.NetInfoManager;
import com.bridenia.util.LoanStrUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 贷款模块的网络请求. Each request method builds its request class, POSTs it to
 * HttpConfig.getRefer(2) + its path with the cookie of LoanController.getCookieInfo(), parses the
 * answer into the response class that ApiRoutes.routes names for the path, and answers the
 * callback on the main thread as getResponse(rsp, isSucc, errCode, requestId, 100). It returns
 * the request id at once.
 * <p>
 * On failure the callback still gets an object of the routed class, with isSucc false, code set
 * to the error code and msg to the text to show: the server's msg for a server refusal (errCode is
 * then the envelope's code), else the text for -105 (timeout), -102 (no connection or I/O error),
 * -100 (an answer that is not the JSON envelope) or the HTTP status.
 */
public class ProtocolManager {

	/**
	 * Log tag used when execute or failure logs an exception.
	 */
	private static final String TAG = "LoanProtocolManager";

	/** src of a network answer, as the callers read it (BaseTask: 100 网络, 101 磁盘). */
	public static final int SRC_NET = 100;

	/**
	 * Code for a body that is not a JSON object or lacks a code key, and for a path with no route
	 * in ApiRoutes.
	 */
	public static final int ERR_PARSE = -100;
	/**
	 * Code for any other exception thrown in execute, including I/O errors and a routed class that
	 * reflection cannot build.
	 */
	public static final int ERR_NET = -102;
	/**
	 * Code used when the post throws SocketTimeoutException; errorText has its own fallback text
	 * for it.
	 */
	public static final int ERR_TIMEOUT = -105;

	/**
	 * Created on first use by getInstance and never cleared.
	 */
	private static ProtocolManager instance;

	/**
	 * At most three requests run at once and later ones wait in the pool's queue, so answers can
	 * arrive in a different order than the calls; callers match them by request id.
	 */
	private final ExecutorService workers = Executors.newFixedThreadPool(3, new ThreadFactory() {
		// Per-factory counter, so thread names are numbered from 1 in creation order.
		private final AtomicInteger count = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "LoanHttp-" + count.incrementAndGet());
			// Daemon threads do not keep the JVM alive while a request is still in flight.
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Private, so getInstance is the only way to reach the object and its pool.
	 */
	private ProtocolManager() {
	}

	/**
	 * synchronized makes the null check and the creation one step, so two threads calling at once
	 * still share one instance and one pool.
	 */
	public static final synchronized ProtocolManager getInstance() {
		if (instance == null) {
			instance = new ProtocolManager();
		}
		return instance;
	}

	/**
	 * Sends req on a worker thread and returns its request id; the answer reaches callback on the
	 * main thread.
	 */
	public int sendRequest(final LoanReqBase req, final ResponseListener<Object> callback) {
		// Taken on the caller's thread before queuing, so the caller holds the id before any
		// callback for it can run.
		final int requestId = AppGlobals.getSeqNo();
		// Set at submission on the caller's thread; a request that waits in the queue keeps this
		// earlier time.
		req.timeStamp = System.currentTimeMillis();
		workers.execute(new Runnable() {
			@Override
			public void run() {
				// execute always returns an object and catches the exceptions it meets, so rsp is
				// read below without a null check.
				final LoanRspBaseEntity rsp = execute(req, requestId);
				// With no callback the request still runs and its result is dropped.
				if (callback != null) {
					// The listener runs on the main thread, so it may touch views directly.
					AppGlobals.post2UI(new Runnable() {
						@Override
						public void run() {
							// A successful answer always reports 0 here, whatever code the
							// envelope held; only a failure passes rsp.code.
							callback.getResponse(rsp, rsp.isSucc, rsp.isSucc ? 0 : rsp.code, requestId, SRC_NET);
						}
					});
				}
			}
		});
		return requestId;
	}

	/** Runs req on the calling thread and returns the parsed answer (never null). */
	LoanRspBaseEntity execute(LoanReqBase req, int requestId) {
		// The request's path picks both the route and the URL, so it must match a key in
		// ApiRoutes.routes exactly.
		String path = req.getReqUrl();
		// Looked up before the try so every error below can still be reported as the routed class;
		// null means the path has no route.
		Class<?> rspClass = ApiRoutes.routes.get(path);
		// The path is appended as is, so it has to start with a slash, as "/loan/check" in
		// LoanCheckReq does.
		String url = HttpConfig.getInstance().getRefer(2) + path;
		try {
			Map<String, Object> fields = req.getReqData();
			// Copied so the common fields added next never land in a map the request object may
			// keep; a null map becomes an empty one, so a request without fields still sends the
			// common ones.
			fields = fields == null ? new HashMap<String, Object>() : new HashMap<String, Object>(fields);
			addCommonFields(fields);
			// The cookie is read from LoanController on every call, so a kz_vp saved from an
			// earlier answer goes out with this one.
			LoanHttpClient.Result result = LoanHttpClient.post(url, fields,
					LoanController.getInstance().getCookieInfo(), null);
			// Runs before the status check, so a kz_vp set on an error answer is kept as well.
			keepSessionHeader(result.setCookies);
			// Any status outside 200 to 299 fails with the status itself as code, e.g. 502 gives
			// code 502 and errorText(502) as message; the body is not read.
			if (result.status < 200 || result.status >= 300) {
				return failure(rspClass, requestId, result.status, null);
			}
			JSONObject json;
			try {
				// A body that is not a JSON object, such as an HTML page, an empty string or a
				// bare array, falls into the catch below.
				json = new JSONObject(result.body);
			} catch (Exception e) {
				return failure(rspClass, requestId, ERR_PARSE, null);
			}
			// Valid JSON without a code key is treated like unparseable text.
			if (!json.has("code")) {
				return failure(rspClass, requestId, ERR_PARSE, null);
			}
			// Reflection errors thrown by parse reach the general catch below and are reported as
			// ERR_NET.
			return parse(rspClass, json, requestId, req);
		} catch (SocketTimeoutException e) {
			// Caught before the general Exception so that timeouts keep their own code.
			return failure(rspClass, requestId, ERR_TIMEOUT, null);
		} catch (Exception e) {
			// Only this general case is logged; timeouts and the failures returned above are not.
			DebugLog.error(TAG, e);
			return failure(rspClass, requestId, ERR_NET, null);
		}
	}

	/**
	 * Adds the fields every request carries. _t, lat with lng, and areaid are added only when the
	 * request has not set them, while version, ssid and mac always overwrite the request's own
	 * values.
	 */
	private void addCommonFields(Map<String, Object> fields) {
		if (!fields.containsKey("_t")) {
			// Milliseconds at the moment the worker sends, not when the request was queued.
			fields.put("_t", System.currentTimeMillis());
		}
		LoanController controller = LoanController.getInstance();
		String la = controller.getLa();
		String lo = controller.getLo();
		// lng is added together with lat only when lat is non-empty and absent, and lo is copied
		// as is; a request that set its own lat keeps its own lat and lng.
		if (!TextUtils.isEmpty(la) && !fields.containsKey("lat")) {
			fields.put("lat", la);
			fields.put("lng", lo);
		}
		String areaId = controller.getAreaId();
		if (!TextUtils.isEmpty(areaId) && !fields.containsKey("areaid")) {
			fields.put("areaid", areaId);
		}
		// A versionCode of 0 or less sends no version field.
		if (AppGlobals.versionCode > 0) {
			fields.put("version", AppGlobals.versionCode);
		}
		// Wi-Fi details are added only when a context exists and the network is Wi-Fi; a null
		// Wi-Fi entity adds nothing.
		if (AppGlobals.getContext() != null && NetInfoManager.getInstance().isWifi()) {
			LoanBWifiEntity wifi = NetInfoManager.getInstance().getWifiEntity();
			if (wifi != null) {
				fields.put("ssid", wifi.ssid);
				fields.put("mac", wifi.mac);
			}
		}
	}

	/** Keeps a kz_vp cookie the server sets, so getCookieInfo sends it back. */
	private void keepSessionHeader(List<String> setCookies) {
		// Each matching cookie replaces the header set by the one before, so with two kz_vp
		// cookies the last one wins.
		for (String c : setCookies) {
			// Leading and trailing spaces are trimmed before matching, and the name match is
			// case-sensitive.
			if (c != null && c.trim().startsWith("kz_vp=")) {
				LoanPHttpHeader header = new LoanPHttpHeader();
				String pair = c.trim();
				int semi = pair.indexOf(';');
				// Keeps the whole name=value pair up to the first semicolon, e.g. "kz_vp=abc;
				// Path=/" stores "kz_vp=abc"; a cookie without attributes is stored whole.
				header.kz_vp = semi >= 0 ? pair.substring(0, semi) : pair;
				LoanController.getInstance().setPHttpHeader(header);
			}
		}
	}

	/**
	 * Builds the routed class in one of two ways, then fills in src and a fallback message; a
	 * server refusal returns from here with the isSucc and code the class parsed, not through
	 * failure.
	 */
	private LoanRspBaseEntity parse(Class<?> rspClass, JSONObject json, int requestId, LoanReqBase req)
			throws Exception {
		// A valid envelope for a path with no route is reported as ERR_PARSE on the bare entity.
		if (rspClass == null) {
			return failure(null, requestId, ERR_PARSE, null);
		}
		LoanRspBaseEntity rsp;
		// A public no-arg constructor is used whenever one exists, even if the class also has the
		// (JSONObject, int) constructor.
		Constructor<?> noArg = findConstructor(rspClass);
		if (noArg != null) {
			rsp = (LoanRspBaseEntity) noArg.newInstance();
			// isArray is true only when data is a JSON array; data that is missing, null or an
			// object gives false.
			boolean isArray = json.opt("data") instanceof JSONArray;
			rsp.preParseV2(json, requestId, isArray, 0, req);
		} else {
			// classes that parse themselves in the (JSONObject, int) constructor
			rsp = (LoanRspBaseEntity) rspClass.getConstructor(JSONObject.class, int.class)
					.newInstance(json, requestId);
		}
		// Marks the answer as coming from the network, matching the src the callback receives.
		rsp.src = SRC_NET;
		// Only a failed answer without a server message gets the local text, e.g. code 3 with an
		// empty msg gets errorText(3); a successful answer's msg stays as parsed, even if empty.
		if (!rsp.isSucc && TextUtils.isEmpty(rsp.msg)) {
			rsp.msg = errorText(rsp.code);
		}
		return rsp;
	}

	/**
	 * Returns the public no-arg constructor or null; getConstructor ignores non-public
	 * constructors, so a class whose no-arg constructor is private takes the (JSONObject, int)
	 * path.
	 */
	private static Constructor<?> findConstructor(Class<?> c) {
		try {
			return c.getConstructor();
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/** An object of the routed class (or a bare one when the path has no route) telling the failure. */
	private LoanRspBaseEntity failure(Class<?> rspClass, int requestId, int errCode, String msg) {
		LoanRspBaseEntity rsp = null;
		if (rspClass != null) {
			try {
				// Uses the same constructor choice as parse; the JSON constructor gets a null
				// object, and if it throws, the error is logged and the bare entity below is used.
				Constructor<?> noArg = findConstructor(rspClass);
				rsp = (LoanRspBaseEntity) (noArg != null ? noArg.newInstance()
						: rspClass.getConstructor(JSONObject.class, int.class).newInstance(null, requestId));
			} catch (Exception e) {
				DebugLog.error(TAG, e);
			}
		}
		// Reached for a path with no route or when building the routed class failed; this object
		// is an anonymous subclass, not the routed class, so code that casts the response should
		// check isSucc first.
		if (rsp == null) {
			// parseData is empty because this object is never parsed; it only carries the failure
			// fields set below.
			rsp = new LoanRspBaseEntity() {
				@Override
				public void parseData(JSONObject object, JSONArray array, boolean hasJsonArray) {
				}
			};
		}
		// Set after construction, so they override anything the constructor assigned.
		rsp.isSucc = false;
		rsp.code = errCode;
		rsp.seqNo = requestId;
		rsp.src = SRC_NET;
		// A null msg selects the local text for errCode; every call in this class passes null.
		rsp.msg = msg != null ? msg : errorText(errCode);
		return rsp;
	}

	/**
	 * Looks up the message for a code and falls back to fixed text when LoanStrUtil throws, e.g.
	 * -105 gives 网络请求超时 and 404 gives 请求失败(404).
	 */
	private static String errorText(int errCode) {
		try {
			return LoanStrUtil.getErrorTipsByCode(errCode);
		} catch (Exception e) {
			// no context yet
			return errCode == ERR_TIMEOUT ? "网络请求超时" : "请求失败(" + errCode + ")";
		}
	}

	// ------------------------------------------------------------------ 用户资料

	public int reqLoanUserInfo(ResponseListener<Object> cb) {
		return sendRequest(new UserInfoRequest(), cb);
	}

	/** 资料配置; part as UserSupplyRequest.part (1 身份 … 6 通讯录授权). */
	public int reqLoanUserCfg(ResponseListener<Object> cb, int part, String cid, String loanType) {
		// cid and loanType are passed through unchecked, so null values reach the request as null.
		UserConfigRequest req = new UserConfigRequest();
		req.part = part;
		req.customerId = cid;
		req.loanType = loanType;
		return sendRequest(req, cb);
	}

	/**
	 * 身份信息. Pictures come from pic when given (the face-verify flow), else from entity; manual
	 * input sends no udcredit order.
	 */
	public int reqLoanUserSupplyIDInfo(ResponseListener<Object> cb, LoanAuthFaceResultEntity entity,
			LoanPIDCardPicEntity pic, String order, boolean manual) {
		UserSupplyRequest req = new UserSupplyRequest();
		// part 1 selects the identity section of the shared UserSupplyRequest.
		req.part = 1;
		// A null entity leaves every text field unset, so only the pictures from pic and the order
		// can go out.
		if (entity != null) {
			req.idcardName = entity.id_name;
			req.idcard = entity.id_no;
			req.idcardStart = entity.str_start;
			req.idcardExpire = entity.str_period;
			req.birthday = entity.date_birthday;
			req.address = entity.addr_card;
			req.idcardPic = entity.idcard_pic;
			req.idcardPicBack = entity.idcard_pic_back;
		}
		// Applied after entity, so pic's two pictures replace the entity's even when pic's own
		// values are null.
		if (pic != null) {
			req.idcardPic = pic.idcard_pic;
			req.idcardPicBack = pic.idcard_pic_back;
		}
		// Manual input leaves udcreditOrder unset whatever order is passed.
		if (!manual) {
			req.udcreditOrder = order;
		}
		return sendRequest(req, cb);
	}

	/** 居住与联系方式. */
	public int reqLoanUserSupplyContactWay(ResponseListener<Object> cb, String houseStatus,
			LoanPSelectAddressItemEntity province, LoanPSelectAddressItemEntity city,
			LoanPSelectAddressItemEntity area, String address, String phone, String verifyCode,
			String wechat, String qq, String jdId, String tmallId, String email) {
		UserSupplyRequest req = new UserSupplyRequest();
		// part 2 selects the housing and contact section.
		req.part = 2;
		req.houseStatus = houseStatus;
		// A missing province, city or area sends a null id instead of failing.
		req.homeProvince = province != null ? province.id : null;
		req.homeCity = city != null ? city.id : null;
		req.homeArea = area != null ? area.id : null;
		req.homeAddress = address;
		req.phone = phone;
		req.verifyCode = verifyCode;
		req.wechat = wechat;
		req.qq = qq;
		req.jdId = jdId;
		req.tmallId = tmallId;
		req.email = email;
		return sendRequest(req, cb);
	}

	/** 绑定银行卡 (资料补充). */
	public int reqLoanUserSupplyBindCard(ResponseListener<Object> cb, String bankId, String cardNo, String picNetPath) {
		UserSupplyRequest req = new UserSupplyRequest();
		// part 3 selects the card section of the supply flow.
		req.part = 3;
		req.bankId = bankId;
		req.bankAccount = cardNo;
		req.bankPic = picNetPath;
		return sendRequest(req, cb);
	}

	/** 联系人. */
	public int reqLoanUserSupplyContactList(ResponseListener<Object> cb, int marriage, String relation1,
			String name1, String phone1, String relation2, String name2, String phone2) {
		UserSupplyRequest req = new UserSupplyRequest();
		// part 4 sends the marital status as an int and both contacts as given.
		req.part = 4;
		req.marriageStatus = marriage;
		req.contact1Relation = relation1;
		req.contact1 = name1;
		req.contact1Phone = phone1;
		req.contact2Relation = relation2;
		req.contact2 = name2;
		req.contact2Phone = phone2;
		return sendRequest(req, cb);
	}

	/**
	 * 职业信息. index: 0 上班族, 1 学生, 2 待业 (sent as work_type 1, 2, 3); only that group's
	 * entity is read.
	 */
	public int reqLoanSupplyDegree(ResponseListener<Object> cb, String degree, String occupation, int index,
			LoanVResultJobEntity job, LoanVResultStuEntity stu, LoanVResultUnEmployeeEntity unemployed) {
		UserSupplyRequest req = new UserSupplyRequest();
		// part 5 selects the work or study section.
		req.part = 5;
		req.degree = degree;
		req.workDesc = occupation;
		req.workType = index + 1;
		// The work type goes out even when the matching entity is null, so a mismatch such as
		// index 1 with a null stu sends only degree, workDesc and workType.
		if (index == 0 && job != null) {
			req.workName = job.mStrCpName;
			req.workPhone = job.mStrCpTel;
			req.workAddress = job.mStrCpAddr;
			req.position = job.mStrPosName;
			req.monthlyIncome = job.mStrIncome;
			req.entryDate = job.mStrCpEntryDate;
			req.picEducation = job.mStrStuIDCard;
			req.workProvince = job.mLocCpProvince != null ? job.mLocCpProvince.id : null;
			req.workCity = job.mLocCpCity != null ? job.mLocCpCity.id : null;
			req.workArea = job.mLocCpArea != null ? job.mLocCpArea.id : null;
		} else if (index == 1 && stu != null) {
			req.picEducation = stu.mStrStuIDCard;
			req.university = stu.mStrSchName;
			req.universityContact = stu.mStrSchTel;
			req.universityAddress = stu.mStrSchAddr;
			req.entranceTime = stu.mStrInRollYear;
			req.educationSystem = stu.mStrSchLength;
			req.major = stu.mStrMajor;
			req.monthlyIncome = stu.mStrSchIncome;
			req.universityId = stu.mEntitySch != null ? stu.mEntitySch.id : null;
			req.universityProvince = stu.mEntityPro != null ? stu.mEntityPro.id : null;
			req.universityCity = stu.mEntityCity != null ? stu.mEntityCity.id : null;
			req.universityCampusId = stu.mEntityArea != null ? stu.mEntityArea.id : null;
			req.universityCampus = stu.mEntityArea != null ? stu.mEntityArea.name : null;
		} else if (index == 2 && unemployed != null) {
			req.monthlyIncome = unemployed.mStrIncome;
			req.picEducation = unemployed.mStrStuIDCard;
			req.workName = unemployed.train;
			req.workAddress = unemployed.train_address;
			req.trainContact = unemployed.train_contact;
		}
		return sendRequest(req, cb);
	}

	public int reqLoanIDPic(String order, ResponseListener<Object> cb) {
		IdCardPicReq req = new IdCardPicReq();
		req.orderId = order;
		return sendRequest(req, cb);
	}

	public int reqAliToken(ResponseListener<Object> cb) {
		return sendRequest(new AliTokenRequest(), cb);
	}

	public int reqLoanAliUserInfo(String bizId, ResponseListener<Object> cb) {
		AliResultRequest req = new AliResultRequest();
		req.bizId = bizId;
		return sendRequest(req, cb);
	}

	public int reqLoanBaiduToken(ResponseListener<Object> cb) {
		return sendRequest(new LoanTokenRequest(), cb);
	}

	/** 百度实名认证结果补充 (/app/appuser/supply). */
	public int reqLoanBaiduIDOcrInfo(LoanBBaiduVerifyEntity entity, ResponseListener<Object> cb) {
		// entity is dereferenced without a check, so it must not be null; each picture and the
		// best image are sent as null when their part is missing.
		IdCardSupplyRequest req = new IdCardSupplyRequest();
		req.part = 1;
		req.idcardName = entity.name;
		req.idcard = entity.idCard;
		req.idcardStart = entity.expireStart;
		req.idcardExpire = entity.expireEnd;
		req.address = entity.addr;
		req.nation = entity.nation;
		req.issuingAuthority = entity.signLoc;
		req.idcardPic = entity.mFrontEntity != null ? entity.mFrontEntity.mNetPath : null;
		req.idcardPicBack = entity.mBackEntity != null ? entity.mBackEntity.mNetPath : null;
		req.bestImage = entity.mFaceVerifyMap != null ? entity.mFaceVerifyMap.get(LoanBBaiduVerifyEntity.KEY_BESTIMG) : null;
		return sendRequest(req, cb);
	}

	// ------------------------------------------------------------------ 银行卡与还款

	public int reqBindCardFlag(ResponseListener<Object> cb) {
		return sendRequest(new BankStatusReq(), cb);
	}

	public int reqLoanBankCardManager(ResponseListener<Object> cb) {
		return sendRequest(new CheckAccountRequest(), cb);
	}

	public int reqLoanChangeBankCardMain(String account, ResponseListener<Object> cb) {
		ChangeBankCardTypeReq req = new ChangeBankCardTypeReq();
		req.bankAccount = account;
		return sendRequest(req, cb);
	}

	public int reqReqBindCardInfo(ResponseListener<Object> cb) {
		return sendRequest(new ChangeInfoRequest(), cb);
	}

	public int reqReBindBankCard(String bankId, String cardNo, String picNetPath, ResponseListener<Object> cb) {
		ChangeBankRequest req = new ChangeBankRequest();
		req.bankId = bankId;
		req.bankAccount = cardNo;
		req.bankPic = picNetPath;
		return sendRequest(req, cb);
	}

	public int reqLoanSignSms(String lid, String bankId, String cardNo, String phone, ResponseListener<Object> cb) {
		BindSmsRequest req = new BindSmsRequest();
		req.loanId = lid;
		req.bankId = bankId;
		req.bankAccount = cardNo;
		req.phone = phone;
		return sendRequest(req, cb);
	}

	public int reqLoanRopBank(String lid, String bankId, String cardNo, String phone, String serialNumber,
			String code, ResponseListener<Object> cb) {
		BindRepayCardRequest req = new BindRepayCardRequest();
		req.loanId = lid;
		req.bankId = bankId;
		req.bankAccount = cardNo;
		req.phone = phone;
		req.serialNumber = serialNumber;
		req.verifyCode = code;
		return sendRequest(req, cb);
	}

	public int reqLoanRopBankList(String lid, ResponseListener<Object> cb) {
		RepayBanksRequest req = new RepayBanksRequest();
		req.loanId = lid;
		return sendRequest(req, cb);
	}

	public int reqLoanRopPay(String lid, String account, long bankId, ResponseListener<Object> cb) {
		RepayRequest req = new RepayRequest();
		req.loanId = lid;
		req.bankAccount = account;
		// Unlike the card methods above, the bank id is a long here.
		req.bankId = bankId;
		return sendRequest(req, cb);
	}

	/** 上报收银台结果: result 1 成功, 2 取消, 0 失败. */
	public int reqLoanEPayReport(LoanEPayRechargeEntity recharge, boolean ok, boolean cancel, String msg,
			ResponseListener<Object> cb) {
		RepayResultReq req = new RepayResultReq();
		// A null recharge sends only result and message.
		if (recharge != null) {
			req.amountFen = recharge.amount;
			req.tradeNo = recharge.trade_no;
		}
		// ok takes priority: ok true reports 1 even if cancel is also true; ok false with cancel
		// true gives 2, and anything else gives 0.
		req.result = ok ? 1 : (cancel ? 2 : 0);
		req.message = msg;
		return sendRequest(req, cb);
	}

	// ------------------------------------------------------------------ 借款

	public int reqMyLoanListV2(ResponseListener<Object> cb) {
		return sendRequest(new LoanListRequest(), cb);
	}

	public int getLoanMyLoanDetailInfo(String lid, ResponseListener<Object> cb) {
		LoanInfoRequest req = new LoanInfoRequest();
		req.loanId = lid;
		return sendRequest(req, cb);
	}

	public int reqApplyReqLoanInfo(String lid, ResponseListener<Object> cb) {
		GetSureLoanRequest req = new GetSureLoanRequest();
		req.loanId = lid;
		return sendRequest(req, cb);
	}

	public int reqApplyReqSureLoan(String bankId, String account, String phone, String serialNumber,
			String verifyCode, String lid, ResponseListener<Object> cb) {
		SureLoanRequest req = new SureLoanRequest();
		req.bankId = bankId;
		req.bankAccount = account;
		req.phone = phone;
		req.serialNumber = serialNumber;
		req.verifyCode = verifyCode;
		req.loanId = lid;
		return sendRequest(req, cb);
	}

	public int reqContractDetail(String lid, boolean sure, ResponseListener<Object> cb) {
		SureJcfcReq req = new SureJcfcReq();
		req.loanId = lid;
		req.sure = sure;
		return sendRequest(req, cb);
	}

	public int reqLoanPreInfoNew(String cid, ResponseListener<Object> cb) {
		LoanConfigReq req = new LoanConfigReq();
		req.cid = cid;
		return sendRequest(req, cb);
	}

	/** 申请: simpleCheck true 预审 (/loan/simpleCheck), false 提交 (/app/loan/submit). */
	public int reqLoanApplyCheckAndSub(ResponseListener<Object> cb, LoanVApplyEntity apply, boolean simpleCheck) {
		LoanSubmitRequest req = new LoanSubmitRequest();
		// apply is dereferenced at once, so it must not be null.
		req.simpleCheck = simpleCheck;
		req.customerId = apply.cid;
		req.moneyApply = apply.money_apply;
		if (apply.loan_type != null) {
			// The rate id is preferred and the product id is used only when rateid is null or
			// empty; a null loan_type leaves loanType unset.
			req.loanType = !TextUtils.isEmpty(apply.loan_type.rateid) ? apply.loan_type.rateid : apply.loan_type.productid;
		}
		req.courseClass = apply.clazz;
		req.courseOpenTime = apply.course_open_time;
		req.coursePeriod = apply.course_period;
		req.reviewTime = apply.review_time;
		// Each picture sends its uploaded path, or null when that picture is absent.
		req.schoolPic = apply.school_pic != null ? apply.school_pic.mNetPath : null;
		req.idcardPersonPic = apply.personHold != null ? apply.personHold.mNetPath : null;
		req.statementPic = apply.statement_pic != null ? apply.statement_pic.mNetPath : null;
		req.trainingContractFirst = apply.training_contract_first != null ? apply.training_contract_first.mNetPath : null;
		req.trainingContractEnd = apply.training_contract_end != null ? apply.training_contract_end.mNetPath : null;
		// The same list object is kept, so changes to mTrainPicList before the worker builds the
		// request data still reach it.
		req.trainingContract = apply.mTrainPicList;
		req.secondIdcardName = apply.second_idcard_name;
		req.secondIdcard = apply.second_idcard;
		req.secondIdcardStart = apply.second_idcard_start;
		req.secondIdcardExpire = apply.second_idcard_expire;
		// Read when the request is built, so the carrier task id must already be set in
		// LoanApplyState before this call.
		req.carrierTaskId = LoanApplyState.getInstance().getCarrierTaskId();
		return sendRequest(req, cb);
	}

	// ------------------------------------------------------------------ 地址与学校

	public int reqSelectAddressProvince(ResponseListener<Object> cb) {
		return sendRequest(new LoanProvinceRequest(), cb);
	}

	public int reqSelectAddressCity(ResponseListener<Object> cb, String parentId) {
		LoanCityRequest req = new LoanCityRequest();
		req.province = parentId;
		return sendRequest(req, cb);
	}

	public int reqSelectAddressArea(ResponseListener<Object> cb, String parentId) {
		LoanAreaRequest req = new LoanAreaRequest();
		req.city = parentId;
		return sendRequest(req, cb);
	}

	public int reqSchProvince(ResponseListener<Object> cb) {
		return sendRequest(new ProvinceRequest(), cb);
	}

	public int reqSchCity(String provinceId, ResponseListener<Object> cb) {
		CityRequest req = new CityRequest();
		req.province = provinceId;
		return sendRequest(req, cb);
	}

	public int reqSchSchList(String provinceId, String cityId, ResponseListener<Object> cb) {
		SchoolRequest req = new SchoolRequest();
		req.province = provinceId;
		req.city = cityId;
		return sendRequest(req, cb);
	}

	public int reqSchArea(String schoolId, ResponseListener<Object> cb) {
		SchoolAreaRequest req = new SchoolAreaRequest();
		req.school = schoolId;
		return sendRequest(req, cb);
	}

	// ------------------------------------------------------------------ 风控

	public int reqSecurFlagInfo(ResponseListener<Object> cb) {
		return sendRequest(new SecurityCheckRequest(), cb);
	}

	public int reqLoanSecurReport(ResponseListener<Object> cb, String imei, String phone, int opType,
			String code, String msg) {
		SecuritySmsRequest req = new SecuritySmsRequest();
		req.phoneId = imei;
		req.phone = phone;
		req.opType = opType;
		req.code = code;
		req.msg = msg;
		return sendRequest(req, cb);
	}

	// ------------------------------------------------------------------ 分步申请 (旧流程)

	public int getLoanPreInfo(String cid, int view, ResponseListener<Object> cb) {
		ApplyLoanReq req = new ApplyLoanReq();
		req.cid = cid;
		req.view = view;
		return sendRequest(req, cb);
	}

	public int reqLoanCheckFirst(String cid, String tuition, String initialPay, String rateId,
			ResponseListener<Object> cb) {
		// Step 1 carries the tuition, the self-paid part and the rate as strings, exactly as
		// given.
		LoanCheckReq req = checkReq(cid, 1);
		req.fields.put("money_apply", tuition);
		req.fields.put("money_self_pay", initialPay);
		req.fields.put("loan_type", rateId);
		return sendRequest(req, cb);
	}

	/** 第二步: the form held by LoanController, as JSON in "info". */
	public int reqLoanCheckSecond(String cid, ResponseListener<Object> cb) {
		// Reads the form LoanController holds right now; a null form sends a step 2 check with
		// only cid and step.
		LoanCLoanSecondEntity second = LoanController.getInstance().getCLoanSecondEntity();
		return sendCheckSecond(cid, second, second != null ? second.vcode : null, cb);
	}

	public int reqLoanKZCardCheckSecond(String cid, ResponseListener<Object> cb) {
		// Same as reqLoanCheckSecond but with the card form and its mSmsCode as the code.
		LoanCKeZhanCardSecondEntity second = LoanController.getInstance().getCLoanSecondKZCard();
		return sendCheckSecond(cid, second, second != null ? second.mSmsCode : null, cb);
	}

	/** The second step's form (when there is one) as JSON in "info", with its SMS code. */
	private int sendCheckSecond(String cid, Object form, String vcode, ResponseListener<Object> cb) {
		LoanCheckReq req = checkReq(cid, 2);
		if (form != null) {
			// Serialised now, on the caller's thread, so later edits to the form are not sent.
			req.fields.put("info", new Gson().toJson(form));
			// vcode goes in only together with info, and it may be null.
			req.fields.put("vcode", vcode);
		}
		return sendRequest(req, cb);
	}

	public int reqLoadCheckThird(String cid, String name1, String tel1, String rela1, String name2, String tel2,
			String rela2, ResponseListener<Object> cb) {
		// Step 3 sends the two contacts under the server's own field names.
		LoanCheckReq req = checkReq(cid, 3);
		req.fields.put("contact1", name1);
		req.fields.put("contact1_phone", tel1);
		req.fields.put("contact1_relation", rela1);
		req.fields.put("contact2", name2);
		req.fields.put("contact2_phone", tel2);
		req.fields.put("contact2_relation", rela2);
		return sendRequest(req, cb);
	}

	/**
	 * Shared start for steps 1 to 3 that sets only cid and step; each caller then adds its own
	 * entries to fields.
	 */
	private static LoanCheckReq checkReq(String cid, int step) {
		LoanCheckReq req = new LoanCheckReq();
		req.cid = cid;
		req.step = step;
		return req;
	}

	/** 第四步提交 (/loan/submit) of the filled application. */
	public int reqLoanSubmit(LoanSubmitReq req, ResponseListener<Object> cb) {
		// Sent as the caller built it; only the common fields are added on the way.
		return sendRequest(req, cb);
	}

	/** 上传通讯录: mobiles as PostMobileRequest.parseContactData gives it; status 1 authorised. */
	public int reqPostMobile(String mobiles, int contactStatus, ResponseListener<Object> cb) {
		PostMobileRequest req = new PostMobileRequest();
		req.mobiles = mobiles;
		req.contactStatus = contactStatus;
		return sendRequest(req, cb);
	}

	public int reqLoanStatement(String cid, ResponseListener<Object> cb) {
		LoanStateRequest req = new LoanStateRequest();
		req.customerId = cid;
		return sendRequest(req, cb);
	}

	public int reqUDCreditCfg(String cid, ResponseListener<Object> cb) {
		UdcreditRequest req = new UdcreditRequest();
		req.customerId = cid;
		return sendRequest(req, cb);
	}

	public int reqImgVerify(ResponseListener<Object> cb) {
		VcodeReq req = new VcodeReq();
		// Math.random gives every call a new value in random.
		req.random = String.valueOf(Math.random());
		return sendRequest(req, cb);
	}

	public int reqTelCodeV2(String tel, String imgCode, ResponseListener<Object> cb) {
		SmsCodeReq req = new SmsCodeReq();
		req.phone = tel;
		req.vcode = imgCode;
		return sendRequest(req, cb);
	}

	/** 易支付开户绑卡. */
	public int reqBindCard(String idNo, String name, String tel, String email, String cardNo, String bankId,
			String verifyCode, ResponseListener<Object> cb) {
		EpayUserRequest req = new EpayUserRequest();
		req.idcard = idNo;
		req.idcardName = name;
		req.phone = tel;
		req.email = email;
		req.bankAccount = cardNo;
		req.bankId = bankId;
		req.verifyCode = verifyCode;
		return sendRequest(req, cb);
	}

	/** 易支付下单; payType 2 微信, 1 银行卡. */
	public int reqLoanEPay(int userType, String productName, String productDesc, int productNum, int orderAmount,
			String userName, boolean wechat, String relation, int source, String phone, ResponseListener<Object> cb) {
		EpayOrderReq req = new EpayOrderReq();
		req.userType = userType;
		req.productName = productName;
		req.productDesc = productDesc;
		req.productNum = productNum;
		req.orderAmount = orderAmount;
		req.userName = userName;
		req.payType = wechat ? 2 : 1;
		req.relation = relation;
		req.source = source;
		req.phone = phone;
		return sendRequest(req, cb);
	}

	public int reqLoanEPayOrderBylid(String lid, int repayButton, String billId, ResponseListener<Object> cb) {
		RepayReq req = new RepayReq();
		req.loanId = lid;
		req.repayButton = repayButton;
		req.billId = billId;
		return sendRequest(req, cb);
	}

	public int reqLoanPayDetail(int page, ResponseListener<Object> cb) {
		OrderListReq req = new OrderListReq();
		// page is passed through with no range check here.
		req.page = page;
		return sendRequest(req, cb);
	}

	public int reqRecLoanListList(String areaId, String latitude, String longitude, ResponseListener<Object> cb) {
		MyLoanRecommendRequest req = new MyLoanRecommendRequest();
		req.areaId = areaId;
		req.latitude = latitude;
		req.longitude = longitude;
		return sendRequest(req, cb);
	}

	public int reqLoanCal(String cid, ResponseListener<Object> cb) {
		LoanCalcReq req = new LoanCalcReq();
		req.cid = cid;
		return sendRequest(req, cb);
	}
}
