/*
 * Holds a fixed table from request path to the response class registered for it. The static block
 * fills the map once when the class is initialized, and callers read urlToResponse by path;
 * HashMap.get returns null for a path that was never put. Java class initialization completes
 * before another thread can use the class, so readers see the filled map.
 */
package com.common.routes;

import com.veldato.http.rsp.RspBarCodeEntity;
import com.veldato.http.rsp.RspCheckVCodeEntity;
import com.veldato.http.rsp.RspCitySelectEntity;
import com.veldato.http.rsp.RspClassDetailInfoEntity;
import com.veldato.http.rsp.RspClassDetailScheduleEntity;
import com.veldato.http.rsp.RspCourseRecEntity;
import com.veldato.http.rsp.RspCreateUserEntity;
import com.veldato.http.rsp.RspDoFocusEntity;
import com.veldato.http.rsp.RspFinanceEntity;
import com.veldato.http.rsp.RspGetCode;
import com.veldato.http.rsp.RspGetCodeEntityV2;
import com.veldato.http.rsp.RspHotWordsEntity;
import com.veldato.http.rsp.RspImgVerifyEntity;
import com.veldato.http.rsp.RspLocateCity;
import com.veldato.http.rsp.RspMyClassEntity;
import com.veldato.http.rsp.RspMyLoanEntityV2;
import com.veldato.http.rsp.RspMyScheduleEntity;
import com.veldato.http.rsp.RspNewFinanceEntity;
import com.veldato.http.rsp.RspOldCatListEntity;
import com.veldato.http.rsp.RspPromptEntity;
import com.veldato.http.rsp.RspQuickCourseInfoEntity;
import com.veldato.http.rsp.RspSchoolCourseListEntity;
import com.veldato.http.rsp.RspSchoolInfoEntity;
import com.veldato.http.rsp.RspSetPwdEntity;
import com.veldato.http.rsp.RspSignInEntity;
import com.veldato.http.rsp.RspSignInRecordEntity;

import java.util.HashMap;

/**
 * 描述: url -> response
 */
public class UrlResponseMap {
	
	/**
	 * Keys are matched exactly and case-sensitively, so "/app/apiv20/CateList" is not found as
	 * "/app/apiv20/catelist"; putting an existing key again replaces its class.
	 */
	public final static HashMap<String, Class<?>> urlToResponse = new HashMap<String, Class<?>>();
	
	static {
		
		urlToResponse.put("/app/apiv20/topword", RspHotWordsEntity.class);

		urlToResponse.put("/app/apiv20/schoolmsg", RspSchoolInfoEntity.class);
		urlToResponse.put("/app/apiv20/allcourses", RspSchoolCourseListEntity.class);
		urlToResponse.put("/app/apiv20/coursecitylist", RspCitySelectEntity.class);
		urlToResponse.put("/app/mdomain/posbylngandlat", RspLocateCity.class);
		urlToResponse.put("/app/apiv20/CateList", RspOldCatListEntity.class);
		urlToResponse.put("/app/appsafe/getvcode", RspImgVerifyEntity.class);
		urlToResponse.put("/app/appuser/createuser", RspCreateUserEntity.class);
		// Maps to RspGetCode, while "/app/appsafe/getmescode" below maps to RspGetCodeEntityV2;
		// they are separate keys with separate classes.
		urlToResponse.put("/app/appuser/code", RspGetCode.class);
		urlToResponse.put("/app/appuser/updatepass", RspSetPwdEntity.class);

		//schedule
		urlToResponse.put("/course/sign/appscan", RspBarCodeEntity.class);
		urlToResponse.put("/course/class/classes", RspMyClassEntity.class);
		urlToResponse.put("/course/class/myClass", RspClassDetailInfoEntity.class);
		urlToResponse.put("/course/sign/signrecord", RspSignInRecordEntity.class);
		urlToResponse.put("/course/schedule/classSchedule", RspClassDetailScheduleEntity.class);
		urlToResponse.put("/course/schedule/mySchedule", RspMyScheduleEntity.class);
		urlToResponse.put("/course/sign/scansign2", RspSignInEntity.class);



		//focus
		urlToResponse.put("/focus/do", RspDoFocusEntity.class);

		//金融的
		urlToResponse.put("/app/appinfo/checkvcode", RspCheckVCodeEntity.class);
		urlToResponse.put("/app/apploan/getmyloan", RspMyLoanEntityV2.class);
		urlToResponse.put("/app/appsafe/getmescode",RspGetCodeEntityV2.class);
		// This key and "/app/financial/index2" are distinct strings, and lookup does no prefix
		// matching, so each path gets only its own class.
		urlToResponse.put("/app/financial", RspFinanceEntity.class);
		urlToResponse.put("/app/financial/index2", RspNewFinanceEntity.class);

		urlToResponse.put("/app/appinfo/fastapply", RspQuickCourseInfoEntity.class);
		urlToResponse.put("/app/appinfo/prompt", RspPromptEntity.class);
		urlToResponse.put("/app/appinfo/courselistwifi", RspCourseRecEntity.class);
	}
}
