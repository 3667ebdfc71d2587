/*
 * The backend replacement: the one table of paths it answers, each to one handler. Paths match
 * case-insensitively (the course app lowercases its URLs).
 */
package backend;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Routes {

	private final Map<String, Handler> table = new ConcurrentHashMap<>();

	public Routes() {
		// the start and the four tabs
		add("/app/apiv20/myHome", StartHandlers::myHome);
		add("/app/apiv20/find", StartHandlers::find);
		add("/app/financial/index2", StartHandlers::finance);
		add("/app/appinfo/my", StartHandlers::myInfo);
		add("/app/apiv20/CateList", StartHandlers::allCategories);
		add("/app/apiv20/citycatelist", StartHandlers::cityCategories);
		add("/app/mdomain/getarea", StartHandlers::cities);
		add("/app/mdomain/posbylngandlat", StartHandlers::locate);
		add("/app/apiv20/red", StartHandlers::red);
		add("/app/apiv20/msgnum", StartHandlers::messageCounts);
		add("/app/appinfo/checkversion", StartHandlers::checkVersion);
		add("/app/appinfo/courselistwifi", StartHandlers::wifiCourses);
		add("/app/appinfo/filteritem", StartHandlers::filterItems);
		// image and SMS codes, shared by enrolment, account, personal-centre and loan screens
		add("/app/appsafe/getvcode", CodeHandlers::imageCode);
		add("/app/appsafe/getmescode", CodeHandlers::sendWithImageCode);
		add("/app/appuser/code", CodeHandlers::code);

		// start, main screen, messages and settings
		add("/app/apiv20/msglist", MessageHandlers::list);
		add("/app/apiv20/msgdel", MessageHandlers::delete);
		add("/app/appuser/addAdvice", MessageHandlers::advice);
		add("/download/*", MessageHandlers::apk);

		// browse and search
		add("/app/appinfo/courselist", BrowseHandlers::courseList);
		add("/app/appinfo/prompt", BrowseHandlers::prompt);
		add("/app/apiv20/topword", BrowseHandlers::hotWords);
		add("/app/apiv20/coursedetail", BrowseHandlers::courseDetail);
		add("/app/apiv20/getdesp", BrowseHandlers::description);
		add("/focus/do", BrowseHandlers::focus);
		add("/app/appinfo/focus", BrowseHandlers::followedCourses);
		add("/app/apiv20/focusschool", BrowseHandlers::followedSchools);
		add("/comment/vote", BrowseHandlers::vote);
		add("/app/apiv20/articles", BrowseHandlers::articles);
		add("/app/apiv20/coursecitylist", BrowseHandlers::courseCities);

		// schools
		add("/app/apiv20/schooldetail", SchoolHandlers::detail);
		add("/app/apiv20/allcourses", SchoolHandlers::courses);
		add("/app/apiv20/schoolmsg", SchoolHandlers::info);
		add("/app/apiv20/schoollist", SchoolHandlers::nearby);
		add("/app/apiv20/enroll", SchoolHandlers::enroll);
		add("/app/appinfo/fastapply", SchoolHandlers::quickApply);
		add("/comment/list", SchoolHandlers::list);
		add("/comment/publish", SchoolHandlers::publish);
		add("/comment/reply", SchoolHandlers::reply);
		add("/comment/del", SchoolHandlers::delete);

		// questions and answers
		add("/app/apiv20/question", QaHandlers::list);
		add("/app/apiv20/questionad", QaHandlers::ads);
		add("/app/apiv20/questiondetail", QaHandlers::detail);
		add("/app/apiv20/makequestion", QaHandlers::ask);
		add("/app/apiv20/questionreply", QaHandlers::reply);
		add("/app/apiv20/replyvote", QaHandlers::vote);
		add("/app/apiv20/focusquestion", QaHandlers::favourites);
		add("/app/apiv20/questionreport", QaHandlers::report);
		add("/app/apiv20/questiondel", QaHandlers::delete);
		add("/app/apiv20/QSearch", QaHandlers::search);
		add("/app/apiv20/myquestion", QaHandlers::mine);

		// account
		add("/app/appuser/uinfo", AccountHandlers::login);
		add("/app/appuser/register", AccountHandlers::register);
		add("/app/appuser/createuser", AccountHandlers::smsLogin);
		add("/app/appuser/updatepass", AccountHandlers::setPassword);
		add("/app/appuser/resetpwd", AccountHandlers::resetPassword);
		add("/app/appuser/wxlogin", AccountHandlers::wxLogin);
		add("/sns/oauth2/access_token", AccountHandlers::wxAccessToken);
		add("/sns/userinfo", AccountHandlers::wxUserInfo);

		// personal centre
		add("/app/appuser/update", PersonalHandlers::update);
		add("/app/appuser/bindwx", PersonalHandlers::bindWeChat);
		add("/app/appuser/uploadicon", PersonalHandlers::uploadIcon);
		add("/app/apiv20/mycomment", PersonalHandlers::myComments);
		add("/app/apiv20/myenroll", PersonalHandlers::myEnrolments);
		add("/app/apiv20/mylisten", PersonalHandlers::myTrials);
		add("/app/apiv20/cancellisten", PersonalHandlers::cancelTrial);
		add("/course/class/classes", PersonalHandlers::classes);
		add("/course/class/myClass", PersonalHandlers::classInfo);
		add("/course/schedule/classSchedule", PersonalHandlers::classSchedule);
		add("/course/schedule/mySchedule", PersonalHandlers::mySchedule);
		add("/course/sign/scansign2", PersonalHandlers::scanSign);
		add("/course/sign/appscan", PersonalHandlers::scanClass);
		add("/course/sign/signrecord", PersonalHandlers::signRecords);
		add("/app/apploan/question", PersonalHandlers::help);

		// the loan module
		add("/app/appuser/getuinfo", LoanApplyHandlers::userInfo);
		add("/app/appuser/getuconfig", LoanApplyHandlers::userConfig);
		add("/app/appuser/supply", LoanApplyHandlers::supply);
		add("/app/appuser/alitoken", LoanApplyHandlers::aliToken);
		add("/app/appuser/aliresult", LoanApplyHandlers::aliResult);
		add("/app/loan/gettoken", LoanApplyHandlers::baiduToken);
		add("/loan/uploadpic", LoanApplyHandlers::uploadPicture);
		add("/loan/getprovince", LoanApplyHandlers::provinces);
		add("/loan/getcity", LoanApplyHandlers::cities);
		add("/loan/getarea", LoanApplyHandlers::areas);
		add("/common/getprovince", LoanApplyHandlers::schoolProvinces);
		add("/common/getcity", LoanApplyHandlers::schoolCities);
		add("/common/getschool", LoanApplyHandlers::schools);
		add("/common/getschoolarea", LoanApplyHandlers::campuses);
		add("/app/loan/getConfig", LoanApplyHandlers::applyConfig);
		add("/app/loan/submit", LoanApplyHandlers::submit);
		add("/loan/carrier/*", LoanApplyHandlers::carrier);
		add("/app/apiv20/securitycheck", LoanHandlers::securityFlags);
		add("/app/appuser/bankstatus", LoanHandlers::bindCardFlag);
		add("/app/repay/bindsms", LoanHandlers::bindSms);
		add("/app/repay/bind", LoanHandlers::bindCard);
		add("/app/appbankcard/checkaccountinfo", LoanHandlers::cardAccounts);
		add("/app/appbankcard/changebankcardtype", LoanHandlers::setMainCard);
		add("/app/approp/getChangeInfo", LoanHandlers::rebindInfo);
		add("/app/approp/ChangeBank", LoanHandlers::rebindCard);
		add("/app/apploan/loanlist", LoanHandlers::loanList);
		add("/app/apploan/loaninfo", LoanHandlers::loanInfo);
		add("/app/repay/getbanks", LoanHandlers::repayCards);
		add("/app/repay/repay", LoanHandlers::repay);
		add("/app/loan/getsureloan", LoanHandlers::sureLoanInfo);
		add("/app/loan/sureloan", LoanHandlers::sureLoan);
		add("/app/txt/jcfc", LoanHandlers::contractPage);
		add("/loan/contract/*", LoanHandlers::contractPage);
		add("/app/txt/surejcfc", LoanHandlers::sureContract);
		add("/common/loancalc", LoanHandlers::loanCalc);
		add("/app/apinew/GetMyLoanRecommend", LoanHandlers::recommend);
		add("/app/apporder/getorder", LoanHandlers::payOrders);
		add("/app/apploan/repay", LoanHandlers::epayBill);
		add("/epay/order", LoanHandlers::epayOrder);
		add("/epay/user", LoanHandlers::epayUser);
		add("/loan/apply", LoanHandlers::applyInfo);
		add("/common/loanstate", LoanHandlers::loanState);
		add("/loan/check", LoanHandlers::check);
		add("/loan/submit", LoanHandlers::submit);
		add("/app/apploan/postmobile", LoanHandlers::postMobile);

		// the partner risk SDK
		add("/", PartnerHandlers::page);
		add("/risk-service/api/sdk/getDeviceInfo", PartnerHandlers::deviceInfo);
		add("/risk-service/api/sdk/getDeviceSMSStatus", PartnerHandlers::smsStatus);
		add("/robot-platform-web/sendSMSCode", PartnerHandlers::sendSms);
		add("/robot-platform-web/checkSMSCode", PartnerHandlers::checkSms);
		add("/baseinfo/security", PartnerHandlers::securityReport);

		// pictures, uploads and pages the answers link to
		add("/img/*", Pages::picture);
		add("/upload/*", Pages::upload);
		add("/article/*", Pages::article);
		add("/html/about/about.html", Pages::about);
		add("/html/reg_h5/reg.html", Pages::agreement);
	}

	/** Registers a path; a trailing "/*" matches every path below it. One handler a path. */
	public void add(String path, Handler handler) {
		if (table.put(path.toLowerCase(Locale.ROOT), handler) != null) {
			throw new IllegalStateException("two handlers for " + path);
		}
	}

	/** The handler of a (lowercased) path, or null. */
	public Handler find(String path) {
		Handler h = table.get(path);
		if (h == null && path.length() > 1 && path.endsWith("/")) {
			h = table.get(path.substring(0, path.length() - 1));
		}
		for (int slash = path.lastIndexOf('/'); h == null && slash >= 0; slash = path.lastIndexOf('/', slash - 1)) {
			h = table.get(path.substring(0, slash) + "/*");
			if (slash == 0) {
				break;
			}
		}
		return h;
	}

	public Iterable<String> paths() {
		return table.keySet();
	}
}
