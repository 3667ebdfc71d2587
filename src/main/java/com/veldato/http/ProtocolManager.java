/*
 * Single entry point that turns UI calls into network tasks. Each public method fills a request
 * object from its arguments, wraps it in the task class for that call, and passes it to
 * sendRequest. sendRequest stamps the request with a new sequence number from UrlHelper, logs the
 * lower-cased URL, queues the task on DevEnvironment and returns that number, which callers use to
 * match the requestId in later events. The class holds no state besides its lazily created
 * singleton, and most paged requests fix the page size at 15.
 */
package com.veldato.http;

import android.app.Activity;
import android.text.TextUtils;

import com.common.env.DevEnvironment;
import com.common.util.AppInfoUtils;
import com.veldato.async.UrlHelper;
import com.veldato.controller.LoginController;
import com.veldato.entity.PDisPriScor;
import com.veldato.entity.PWXUserInfoEntity;
import com.veldato.http.base.BaseTask;
import com.veldato.http.base.ReqBaseEntity;
import com.veldato.http.req.ReqFileEntity;
import com.veldato.http.req.UploadIconReq;
import com.veldato.http.req.CancelListenReq;
import com.veldato.http.req.ReqSendCode;
import com.veldato.http.req.EnrollReq;
import com.veldato.http.req.FocusDoReq;
import com.veldato.http.req.ReqFocusDo;
import com.veldato.http.req.ReqReplyVote;
import com.veldato.http.req.CityCateListReq;
import com.veldato.http.req.GerAreaReq;
import com.veldato.http.req.CommentObjectReq;
import com.veldato.http.req.CourseDetailReq;
import com.veldato.http.req.FilterReq;
import com.veldato.http.req.CourseListReq;
import com.veldato.http.req.FilterItemReq;
import com.veldato.http.req.ReqCourseList;
import com.veldato.http.req.ReqMyInfo;
import com.veldato.http.req.ReqLoanApply;
import com.veldato.http.req.ReqUserInfo;
import com.veldato.http.req.ReqMyListen;
import com.veldato.http.req.ReqMyQuestions;
import com.veldato.http.req.ReqQuestionAd;
import com.veldato.http.req.ReqQuestionDetail;
import com.veldato.http.req.ReqQuestionList;
import com.veldato.http.req.ReqRed;
import com.veldato.http.req.ReqRegister;
import com.veldato.http.req.ReqAddAdvice;
import com.veldato.http.req.FocusInfoReq;
import com.veldato.http.req.ReqFocusSchool;
import com.veldato.http.req.ReqModifyUser;
import com.veldato.http.req.ReqMyEnroll;
import com.veldato.http.req.ReqMyHome;
import com.veldato.http.req.ReqMyLoan;
import com.veldato.http.req.UserInfoReq;
import com.veldato.http.req.ResetPasswordReq;
import com.veldato.http.req.SchoolDetailReq;
import com.veldato.http.req.SchoolListReq;
import com.veldato.http.req.CheckVersionReq;
import com.veldato.http.req.UserCommentListReq;
import com.veldato.http.req.WxLoginReq;
import com.veldato.http.req.BindWxReq;
import com.veldato.http.req.CommentDelReq;
import com.veldato.http.req.ReqDeleteQuestion;
import com.veldato.http.req.ReqDeleteMsg;
import com.veldato.http.req.FocusQuestionReq;
import com.veldato.http.req.FindReq;
import com.veldato.http.req.ReqTopWord;
import com.veldato.http.req.ReqChangeTel;
import com.veldato.http.req.ReqArticles;
import com.veldato.http.req.ReqPublishComment;
import com.veldato.http.req.ReqPublishQuestion;
import com.veldato.http.req.ReqAnswerReply;
import com.veldato.http.req.ReqReplyComment;
import com.veldato.http.req.QuestionReportReq;
import com.veldato.http.req.SearchWordReq;
import com.veldato.http.req.ReqSearchQuestion;
import com.veldato.http.req.MessageListReq;
import com.veldato.http.req.MessageNumReq;
import com.veldato.http.req.CommentVoteReq;
import com.veldato.http.req.UploadContactReq;
import com.veldato.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProtocolManager {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ProtocolManager instance = null;

	private ProtocolManager() {

	}

	/**
	 * synchronized makes the null check and creation atomic across threads, at the cost of taking
	 * the lock on every call.
	 */
	public static final synchronized ProtocolManager getInstance() {
		if (instance == null) {
			instance = new ProtocolManager();
		}
		return instance;
	}

	private int sendRequest(BaseTask task) {
		// The id is written into the request before queuing so the task can report it back with
		// its response.
		int requestId = UrlHelper.getSeqNo();
		((ReqBaseEntity) task.getReq()).requestId = requestId;
		Object obj = task.getReq();
		if (obj instanceof ReqBaseEntity) {
			String url = ((ReqBaseEntity) obj).getReqUrl();
			// Lower-casing affects only the log line; the request keeps its own URL.
			if (!TextUtils.isEmpty(url)) url = url.toLowerCase();
			Logger.debug("ProtocolManager","[doTask], time:" + System.currentTimeMillis() + ", url:" + url);
		}
		// The task is handed off here, and the method returns without waiting for the reply.
		DevEnvironment.getInstance().addTask(task);
		return requestId;
	}

	/**
	 * 上传用户头像
	 * @param name	文件名
	 * @param path	文件路径
	 * @return seqNo
	 */
	public int UploadIcon(String name, String path) {
		// The file name and path travel in a ReqFileEntity on the request. Nothing here checks
		// that the path exists.
		UploadIconReq req = new UploadIconReq();
		req.iconFile = new ReqFileEntity();
		req.iconFile.fileName = name;
		req.iconFile.filePath = path;
		UploadIconHandler task = new UploadIconHandler(req);
		return sendRequest(task);
	}

	/**
	 * 取消收听
	 * @param courseId 课程id
	 */
	public int cancleMyListen(String courseId) {
		CancelListenReq req = new CancelListenReq();
		// The course id string is passed through unchanged.
		req.courseId = courseId;
		return sendRequest(new CancleListenHandler(req));
	}

	/**
	 * 验证验证码
	 *
	 * @param tel 手机号
	 * @param vcode 验证码
	 * @return seqNo
	 */
	public int checkCode(String tel, String vcode) {
		// Uses the same request and task classes as getCode. This call fills tel and code, while
		// getCode fills tel and vcode.
		ReqSendCode req = new ReqSendCode();
		req.tel = tel;
		req.code = vcode;
		return sendRequest(new GetCodeTask(req));
	}

	/**
	 * 报名
	 * @param studentName 报名者
	 * @param phone 报名者手机号码
	 * @param code 验证码
	 * @return seqNo
	 */
	public int doEnroll(String studentName, String schoolId, String phone, String courseId, String code, String verify) {
		EnrollReq req = new EnrollReq();
		req.name = studentName;
		req.schoolId = schoolId;
		req.phone = phone;
		req.courseId = courseId;
		req.code = code;
		// The verify argument is sent as the request's act field.
		req.act = verify;

		return sendRequest(new EnrollTask(req));
	}

	/**
	 * focus请求
	 * @param type add / del
	 * @param objid 对象id
	 * @param objtype type 类型  course ,pclass
	 * @return seqNo
	 */
	public int doFocus(String type, String objid, String objtype) {
		FocusDoReq req = new FocusDoReq();
		req.objectId = type;
		req.op = objid;
		req.objectType = objtype;
		return sendRequest(new DoFocusTask(req));
	}

	/**
	 * focus问答
	 * @param type focus / cancle /
	 * @param objid 对象id
	 * @return seqNo
	 */
	public int doFocusQuestion(String type, String objid) {
		ReqFocusDo req = new ReqFocusDo();
		// The type string is sent as operation with no check against the values listed above.
		req.operation = type;
		req.objectId = objid;
		return sendRequest(new QuestionCollectTask(req));
	}

	/**
	 * did写问答 赞 / 取消赞
	 * @param status vote / unvote
	 * @param objid 回复id
	 * @return seqNo
	 */
	public int doReplyUp(String status, String objid) {
		ReqReplyVote req = new ReqReplyVote();
		// The status string is sent as operation unchanged.
		req.operation = status;
		req.objectId = objid;
		return sendRequest(new ReplyUpTask(req));
	}

	/**
	 * 获取分类列表 只包含分类
	 * @return seqNo
	 */
	public int getCatCourseList(boolean useCache, boolean useMem) {
		CityCateListReq req = new CityCateListReq();
		req.useDiskCache = useCache;
		req.useMemCache = false;
		return sendRequest(new CourseCatHandler(req));
	}

	/**
	 * 获取城市列表
	 * @return seqNo
	 */
	public int getCityList() {
		// No parameters are set, so the request keeps its class defaults.
		GerAreaReq req = new GerAreaReq();
		return sendRequest(new CityHandler(req));
	}

	/**
	 * 获取验证码
	 * @param phone 手机号
	 * @param method 获取验证码方法 :1 电话 2 短信
     */
	public int getCode(String phone, String method) {
		ReqSendCode req = new ReqSendCode();
		req.tel = phone;
		// The method argument is stored in vcode, for example "2" for the SMS choice in the
		// comment above.
		req.vcode = method;
		return sendRequest(new GetCodeTask(req));
	}

	/**
	 * 单个课程评论列表
     */
	public int getCommentObj(String objectId, int objectType, int pageNo, boolean useDiskCache) {
		CommentObjectReq req = new CommentObjectReq();
		req.objectId = objectId;
		req.objectType = objectType;
		req.pageNo = pageNo;
		// The page size is fixed at 15 whatever the caller wants; only pageNo moves through the
		// list.
		req.pageSize = 15;
		req.useDiskCache = useDiskCache;
		return sendRequest(new CommentObjHandler(req));
	}

	/**
	 * 获取课程详情
	 * @param id 课程id
	 * @return seqNo
	 */
	public int getCourseDetails(String id, boolean useDiskCache, boolean useMemCache) {
		CourseDetailReq req = new CourseDetailReq();
		req.courseId = id;
		// Both cache flags are forwarded to the task unchanged.
		req.useDiskCache = useDiskCache;
		req.useMemCache = useMemCache;
		return sendRequest(new CourseDetailsTask(req));
	}

	public int getCourseFilter() {
		FilterReq req = new FilterReq();

		return sendRequest(new FilterTask(req));
	}

	/**
	 * 获取课程列表
	 */
	public int getCourseList(int pageNo) {
		// Delegates with an empty sort string, so this is the two-argument form with sort "".
		return getCourseList(pageNo, "");
	}


	public int getCourseList(int pageNo, String sort) {
		CourseListReq req = new CourseListReq();
		req.pageNo = pageNo;
		req.sort = sort;
		req.pageSize = 15;
		return sendRequest(new CourseListTask(req));
	}

	/**
	 * 获取课程列表
	 * @param keyword 关键字
	 * @param sort 排序方式
	 * @param pageNo 页码
	 * @return seqNo
	 */
	public int getCourseList(int pageNo, String sort, String keyword) {
		CourseListReq req = new CourseListReq();
		// Same as the two-argument form plus a keyword. Fields not set here keep the request class
		// defaults.
		req.keyword = keyword;
		req.pageNo = pageNo;
		req.sort = sort;
		req.pageSize = 15;

		return sendRequest(new CourseListTask(req));
	}

	/**
	 * 获取课程列表
     */
	public int getCourseList(int pageNo, String sort, String keyword, String cat2Id, String dist, String score, String price, boolean isListen) {
		CourseListReq req = new CourseListReq();
		// The full filter form. Every filter is passed straight through with no check for null or
		// empty values.
		req.cate2Id = cat2Id;
		req.dist = dist;
		req.pageNo = pageNo;
		req.pageSize = 15;
		req.score = score;
		req.price = price;
		req.keyword = keyword;
		req.sort = sort;
		req.isListen = isListen;
		return  sendRequest(new CourseListTask(req));
	}

	/**
	 * 获取过滤课程列表
     */
	public int getFilterCourseList(boolean isCache) {
		FilterItemReq req = new FilterItemReq();
		// isCache is forwarded as the disk cache flag.
		req.useDiskCache = isCache;
		return sendRequest(new FilterCourseListTask(req));
	}

	/**
	 * 请求首页列表
	 */
	public int getHomePage(int pageNo) {
		ReqCourseList req = new ReqCourseList();
		req.pageNo = pageNo;
		// Home page pages use a ReqCourseList wrapped in EmptyTask.
		return sendRequest(new EmptyTask(req));
	}

	/**
	 * 获取个人信息
	 * @return seqNo
     */
	public int getInfo(boolean useDiskCache) {
		ReqMyInfo req = new ReqMyInfo();
		// The flag is forwarded to MyInfoTask, whose cache hooks are keyed by the logged-in user's
		// id.
		req.useDiskCache = useDiskCache;
		return sendRequest(new MyInfoTask(req));
	}

	public int getLoanPreInfo(long id) {
		ReqLoanApply req = new ReqLoanApply();
		req.courseId = id;
		// method is fixed at 2 here. courseId is a long, unlike the String ids used elsewhere.
		req.method = 2;
		return sendRequest(new LoanPreInfoTask(req));
	}

	/**
	 * 登陆请求
	 * @param email 用户名
	 * @param password 密码
	 * @return seqNo
	 */
	public int getLoginReq(String email, String password) {
		ReqUserInfo req = new ReqUserInfo();
		// Credentials go into the request as given; nothing is validated here.
		req.email = email;
		req.password = password;

		return sendRequest(new LoginTask(req));
	}

	/**
	 * 我听过列表
	 * @return seqNo
	 */
	public int getMyListen() {
		ReqMyListen req = new ReqMyListen();
		return sendRequest(new MyListenTask(req));
	}

	/**
	 * 获得我的问答列表
     */
	public int getMyQaList(int page, boolean useCache) {
		ReqMyQuestions req = new ReqMyQuestions();
		req.page = page;
		// useCache is forwarded as the disk cache flag for MyQaCacheTask.
		req.useDiskCache = useCache;
		return sendRequest(new MyQaCacheTask(req));
	}

	/**
	 * 获得问答广告列表
	 * @return seqNo
	 */
	public int getQuestionAd(boolean useDiskCache) {
		ReqQuestionAd req = new ReqQuestionAd();
		req.useDiskCache = useDiskCache;
		return sendRequest(new QuestionAdTask(req));
	}

	/**
	 * 获取问答详情
	 */
	public int getQuestionDetail(String questionId, String page, int pageSize, boolean useDiskCache) {
		ReqQuestionDetail req = new ReqQuestionDetail();
		req.questionId = questionId;
		req.page = pageSize;
		req.objectId = page;
		req.pageSize = 15;
		req.useDiskCache = useDiskCache;
		return sendRequest(new QuestionDetailTask(req));
	}


	public int getQuestionList(String cate, int page, boolean isCache) {
		ReqQuestionList req = new ReqQuestionList();
		req.categoryId = cate;
		req.page = page;
		// isCache is forwarded as the disk cache flag.
		req.useDiskCache = isCache;

		return sendRequest(new QuestionListTask(req));
	}

	public int getRed() {
		ReqRed req = new ReqRed();
		return sendRequest(new RedTask(req));
	}

	/**
	 * 注册请求
	 * @param password 密码
	 * @param phoneNum 手机号
	 * @param code 验证码
	 * @return seqNo
	 */
	public int getRegisterReq(String password, String phoneNum, String code) {
		ReqRegister req = new ReqRegister();
		req.password = password;
		req.tel = phoneNum;
		// The code argument is stored as countryCode.
		req.countryCode = code;
		return sendRequest(new RegisterTask(req));
	}

	public int getReqAdvice(String content) {
		ReqAddAdvice req = new ReqAddAdvice();
		// The advice text is sent as given, with no length or empty check.
		req.advice = content;

		return sendRequest(new AdviceHandler(req));
	}

	/**
	 * 获得收听详情
	 * @return seqNo
	 */
	public int getReqFocusCourse() {
		FocusInfoReq req = new FocusInfoReq();
		return sendRequest(new FocusCourseTask(req));
	}

	/**
	 * 获得关注学校信息
     */
	public int getReqFocusSchool() {
		ReqFocusSchool req = new ReqFocusSchool();
		return sendRequest(new FocusSchoolTask(req));
	}

	/**
	 * 修改用户信息
	 * @param name 用户名
	 * @param sex 用户性别
	 * @param email 邮箱
	 * @param tel 手机号
	 * @param code 验证码
     */
	public int getReqModify(String name, String sex, String email, String tel, String code) {
		ReqModifyUser req = new ReqModifyUser();
		req.name = name;
		req.sex = sex;
		req.email = email;
		req.tel = tel;
		req.code = code;

		// ModifyTask is also used by reqModifyPwd; only the fields set here differ.
		return sendRequest(new ModifyTask(req));
	}

	/**
	 * 获得我得报名信息
	 * @return seqNo
	 */
	public int getReqMyEnroll() {
		ReqMyEnroll req = new ReqMyEnroll();
		return sendRequest(new MyEnrollTask(req));
	}

	/**
	 * 我的界面
     */
	public int getReqMyHome(boolean useCache, boolean useMemCache) {
		ReqMyHome req = new ReqMyHome();
		req.useDiskCache = useCache;
		// Both flags go to HomeTask, whose hooks read HomeCache on disk and MemCacheController in
		// memory.
		req.useMemCache = useMemCache;

		return sendRequest(new HomeTask(req));
	}

	/**
	 * 获得贷款列表
     */
	public int getReqMyLoan() {
		ReqMyLoan req = new ReqMyLoan();
		return sendRequest(new MyLoanTask(req));
	}

	/**
	 * 验证手机号是否合法
	 * @param phoneNum 手机号
	 * @return seqNo
	 */
	public int getReqTelLegal(String phoneNum) {
		UserInfoReq req = new UserInfoReq();
		// The number is sent as given; any format check happens after this call.
		req.phone = phoneNum;
		return sendRequest(new TelLegalHandler(req));
	}

	/**
	 * 重设密码
	 * @param phone 手机号
	 * @param code 验证码
	 * @param pwd 密码
	 * @param rpwd 重复密码
	 * @return seqNo
	 */
	public int getResetPwd(String phone, String code, String pwd, String rpwd) {
		ResetPasswordReq req = new ResetPasswordReq();
		req.mobile = phone;
		req.code = code;
		req.pwd = pwd;
		// pwd and repwd are both sent; this method does not compare them.
		req.repwd = rpwd;
		return sendRequest(new ResetPwdTask(req));
	}

	/**
	 * 获取学校详情
	 * @param id 学校id
	 * @return seqNo
	 */
	public int getSchoolDetails(String id, boolean useDiskCache, boolean useMemCache) {
		SchoolDetailReq req = new SchoolDetailReq();
		req.schoolId = id;
		req.useDiskCache = useDiskCache;
		req.useMemCache = useMemCache;

		return sendRequest(new SchoolDetailsTask(req));
	}

	/**
	 * 获取学校列表
	 * @param pageNo 页码
	 * @return seqNo
	 */
	public int getSchoolList(int pageNo) {
		SchoolListReq req = new SchoolListReq();
		req.pageNo = pageNo;
		// The page size is fixed at 15, as in the other list requests.
		req.pageSize = 15;
		return sendRequest(new SchoolListTask(req));
	}


	/**
	 * @param catId cate id
	 */
	public int getSchoolList(int pageNo, long catId, PDisPriScor disPriScor, boolean useDiskCache) {
		SchoolListReq req = new SchoolListReq();
		req.useDiskCache = useDiskCache;
		req.pageNo = pageNo;
		req.pageSize = 15;
		// catId is narrowed to int, so values above Integer.MAX_VALUE wrap; for example,
		// 2147483648L becomes -2147483648.
		req.cateId = (int)catId;
		// dist is set only when a filter with a non-empty key is given; otherwise it keeps its
		// default.
		if (disPriScor != null && !TextUtils.isEmpty(disPriScor.key)) {
			req.dist = disPriScor.key;
		}
		return sendRequest(new SchoolListTask(req));
	}

	/**
	 * 获得更新信息
     */
	public int getUpgrade(Activity activity) {
		CheckVersionReq req = new CheckVersionReq();
		// The version code is sent as its decimal string; for example, 42 becomes "42".
		req.version = AppInfoUtils.getVersionCode(activity)+"";

		return sendRequest(new UpgradeHandler(req));
	}

	/**
	 * 获取用户从的评论
	 * @param page 页码
	 * @return seqNo
	 */
	public int getUserComment(int page, boolean useDiskCache) {
		UserCommentListReq req = new UserCommentListReq();
		req.pageNo = page;
		// The page size is fixed at 15 for the user's comment list.
		req.pageSize = 15;
		req.useDiskCache = useDiskCache;
		return sendRequest(new CommentUserTask(req));
	}

	/**
	 * 微信登陆
	 * @param info 用户信息
	 * @return seq
	 */
	public int loginByWX(PWXUserInfoEntity info) {
		WxLoginReq req = new WxLoginReq();
		// The whole entity is placed on the request; no field is checked here.
		req.userInfo = info;
		return sendRequest(new WXLoginHandler(req));
	}

	/**
	 * 绑定微信
     */
	public int reqBoundWX(PWXUserInfoEntity entity) {
		BindWxReq req = new BindWxReq();
		// The uid comes from LoginController, not from the entity, and is sent as a decimal
		// string.
		long userId = LoginController.getInstance().getUid();
		req.uid = userId+"";
		// With a null entity only uid is filled, and the WeChat fields keep their defaults.
		if (null != entity) {
			req.unionid = entity.unionid;
			req.openid = entity.openid;
			req.nickname = entity.nickname;
			req.sex = entity.sex;
			req.country = entity.country;
			req.province = entity.province;
			req.city = entity.city;
			req.headImgUrl = entity.headimgurl;
		}
		return sendRequest(new BoundWXHandler(req));
	}

	/**
	 * 删除评论
	 * @param cmntId 评论id
	 * @return seqNo
	 */
	public int reqCommentDel(String cmntId,String objectId) {
		CommentDelReq req = new CommentDelReq();
		req.commentId = cmntId;
		// Both the comment id and its owning object id are sent.
		req.objectId = objectId;
		return sendRequest(new CommentDelHandler(req));
	}

	/**
	 * 删除我的问答
	 * @param qid 问答id
	 * @return seqNo
     */
	public int reqDelMyQa(String qid) {
		ReqDeleteQuestion req = new ReqDeleteQuestion();
		req.questionId = qid;

		return sendRequest(new MyQaDeleteTask(req));
	}

	/**
	 * 删除消息
	 */
	public int reqDelSysMsg(long id) {
		List<Long> list = new ArrayList<Long>();
		// Wraps the single id in a one-element list so both overloads build the same request.
		list.add(id);
		return reqDelSysMsg(list);
	}

	/**
	 * 删除消息
	 */
	public int reqDelSysMsg(List<Long> req) {
		ReqDeleteMsg _req = new ReqDeleteMsg();
		// The list is stored by reference, not copied.
		_req.ids = req;
		return sendRequest(new MsgDelTask(_req));
	}

	/**
	 * 获取我收藏的问答列表
	 * @return seqNo
	 */
	public int reqFavQA(int page, int cacheTime) {
		FocusQuestionReq req = new FocusQuestionReq();
		req.cacheTime = cacheTime;
		req.pageNo = page;
		// priority is fixed at 15, and cacheTime is passed through unchanged.
		req.priority = 15;
		return sendRequest(new QuestionListTask2(req));
	}

	/**
	 * 发现页
	 * @return seqNo
	 */
	public int reqFind(boolean useDiskCache) {
		FindReq req = new FindReq();
		// The flag is forwarded as the disk cache flag for FindTask.
		req.useDiskCache = useDiskCache;
		return sendRequest(new FindTask(req));
	}

	/**
	 * 热门搜索词
	 * @return seqNo
	 */
	public int reqHotWords(String cityName, boolean useDiskCache) {
		ReqTopWord req = new ReqTopWord();
		req.useDiskCache = useDiskCache;
		// The city name is sent in the request's word field.
		req.word = cityName;
		return sendRequest(new HotWordsTask(req));
	}

	/**
	 * 修改密码
	 * @param old 旧密码
	 * @param npwd 新密码
	 * @param rpwd 确认密码
	 * @return seqNo
	 */
	public int reqModifyPwd(String old, String npwd, String rpwd) {
		ReqModifyUser req = new ReqModifyUser();
		// Reuses ReqModifyUser and ModifyTask with only the password fields set.
		req.password = old;
		req.newPassword = npwd;
		req.checkPassword = rpwd;
		return sendRequest(new ModifyTask(req));
	}


	/**
	 * 修改手机号
	 * @param mobile 手机号
	 * @param ncode 新验证码
	 * @param ocode 旧验证码
	 * @return seqNo
	 */
	public int reqModifyTel(String mobile, String ncode, String ocode) {
		ReqChangeTel req = new ReqChangeTel();
		// New and old verification codes travel in separate fields so both can be sent together.
		req.newTel = mobile;
		req.newCode = ncode;
		req.oldCode = ocode;
		return sendRequest(new ModifyTelTask(req));
	}

	/**
	 * 获取新闻列表
	 * @param pageNo 当前页码
	 * @return seqNo
	 */
	public int reqNewsInfo(int pageNo,int cacheTime,boolean isCache) {
		ReqArticles req = new ReqArticles();
		req.page = pageNo;
		// A cacheTime of -1 gives retryCount 1; any other value, such as 0 or 300, gives 2.
		req.retryCount = cacheTime == -1?1:2;
		req.cacheTime = cacheTime;
		req.priority = 15;
		return sendRequest(new NewsInfoTask(req));
	}

	/**
	 * 发布评论
	 * @param content 评论内容
	 * @param score 星级分
	 * @param type 来源类型
	 * @param objid 评论id
	 * @param picArray 图片id列表
	 * @return seqNo
	 */
	public int reqPublishInfo(String content, int score, int type, long objid, List<String> picArray) {
		ReqPublishComment req = new ReqPublishComment();
		req.content = content;
		// The picture list is stored by reference, not copied.
		req.pictures = picArray;
		req.score = score;
		// The numeric id and type are sent as decimal strings; for example, objid 12 becomes "12".
		req.objectId = objid + "";
		req.objectType = type + "";

		return sendRequest(new PublishTask(req));
	}

	/**
	 * 发布问题
	 * @param title 问题标题
	 * @param content 问题内容
	 * @param cateid 分类id
	 * @param picArray 图片列表
	 * @return seqNo
	 */
	public int reqPublishQuestion(String title, String content, String cateid, List<String> picArray) {
		ReqPublishQuestion req = new ReqPublishQuestion();
		req.title = title;
		req.content = content;
		req.cateId = cateid;
		// cateid and the picture list are passed through; an empty or null list is not rejected
		// here.
		req.pictures = picArray;

		return sendRequest(new PublishQuestionTask(req));
	}

	/**
	 * 回复评论
	 * @param objid 商品id
	 * @param reply 回复内容
	 * @param epiid 课时id
	 * @param objecttype 商品type
	 * @return seqNo
	 */
	public int reqReplyComment(String objid, String reply, String epiid, int objecttype) {
		ReqReplyComment req = new ReqReplyComment();
		req.objectId = objid;

		req.content = reply;
		// The epiid argument is sent as parentId.
		req.parentId = epiid;
		req.objectType = objecttype;

		return sendRequest(new ReplyCommentTask(req));
	}

	/**
	 * 回答问题
	 * @param questionId 问题id
	 * @param objid did 用户id
	 * @param replyId 回复对象id
	 * @param content 回复内容
	 * @param picArray 图片列表
	 * @return seqNo
	 */
	public int reqReplyQuestion(String questionId, String objid, String replyId, String content, List<String> picArray) {
		ReqAnswerReply req = new ReqAnswerReply();
		req.questionId = questionId;
		req.replyId = replyId;
		// objid is sent as answerId, and replyId is sent as replyId.
		req.answerId = objid;
		req.content = content;
		req.pictures = picArray;

		return sendRequest(new QuestionReplyTask(req));
	}

	/**
	 * 举报评论
	 * @param qid 问题id
	 * @param status 状态 1：色情低俗 2：广告软文 3：侮辱谩骂
	 * @return seqNo
	 */
	public int reqReport(String qid, int status) {
		QuestionReportReq req = new QuestionReportReq();
		req.questionId = qid;
		// status is passed through as reportType with no range check against the listed values.
		req.reportType = status;

		return sendRequest(new ReportTask(req));
	}

	/**
	 * 搜索热门关键字
	 * @return seqNo
	 */
	public int reqSearchQA() {
		SearchWordReq req = new SearchWordReq();
		return sendRequest(new SearchQAHandler(req));
	}



	/**
	 * 搜索问答
	 */
	public int reqSearchResQA(int pageNo, String keyword) {
		ReqSearchQuestion req = new ReqSearchQuestion();
		req.page = pageNo;
		// The keyword is not trimmed or checked for empty.
		req.keyword = keyword ;
		return sendRequest(new QaResSearchTask(req));
	}

	/**
	 * 系统消息列表
	 */
	public int reqSysMsg(int listType, long cacheTime, int pageNo) {
		MessageListReq req = new MessageListReq();
		req.type = listType;
		req.cacheTime = cacheTime;
		req.pageNo = pageNo;
		// priority is fixed at 15, as in reqFavQA and reqNewsInfo.
		req.priority = 15;

		return sendRequest(new SysMsgHandler(req));
	}

	/**
	 * 系统消息是否有红点
	 * @return seqNo
	 */
	public int reqSysMsgRed() {
		MessageNumReq req = new MessageNumReq();
		return sendRequest(new SysMsgRedHandler(req));
	}

	/**
	 * @param objId 对象id
	 * @return seqNo
	 */
	public int reqUpAndDown(int op, int objId) {
		CommentVoteReq req = new CommentVoteReq();
		// Both ints are sent as decimal strings; for example, op 1 becomes "1".
		req.op = op+"";
		req.objectId = objId+"";
		return sendRequest(new UpAndDownHandler(req));
	}

	/**
	 * 上传联系人
	 */
	public int uploadContactInfo(String mo, int status){
		UploadContactReq req = new UploadContactReq();
		req.mobiles = mo;
		req.contactStatus = status;
		// method is fixed at 2, as in getLoanPreInfo, and the mobiles string is sent unchanged.
		req.method = 2;
		return sendRequest(new ContactHandler(req));
	}
}
