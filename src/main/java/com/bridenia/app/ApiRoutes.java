/*
 * Maps each server API path to the response entity class its reply is parsed into, and builds the
 * full URLs of web pages, contracts, images and uploads. The route table is filled once, in a
 * static initializer, when the class loads. After that it is read by exact, case-sensitive string
 * key. Most URL builders put the base from HttpConfig.getRefer(2) in front of a path, so their
 * host follows whatever HttpConfig currently holds. The image builder takes its host from
 * DevEnvironment instead, and getLoanProtolUrl uses a fixed host.
 */
package com.bridenia.app;

import com.bridenia.entity.LoanRspRecLoanEntity;
import com.bridenia.http.HttpConfig;
import com.bridenia.http.rsp.LoanApplyRspLoanEntity;
import com.bridenia.http.rsp.LoanRepAliResult;
import com.bridenia.http.rsp.LoanRepAlitokenEntity;
import com.bridenia.http.rsp.LoanRspApplyCheckEntity;
import com.bridenia.http.rsp.LoanRspApplySubEntity;
import com.bridenia.http.rsp.LoanRspBaiduOcrSupplyEntity;
import com.bridenia.http.rsp.LoanRspBaiduTokenEntity;
import com.bridenia.http.rsp.LoanRspBankCardManagerEntity;
import com.bridenia.http.rsp.LoanRspBankCardReBindEnitity;
import com.bridenia.http.rsp.LoanRspBindCardEntity;
import com.bridenia.http.rsp.LoanRspBindCardFlagEntity;
import com.bridenia.http.rsp.LoanRspCalEntity;
import com.bridenia.http.rsp.LoanRspChangeBankCardMainEntity;
import com.bridenia.http.rsp.LoanRspCheckEntity;
import com.bridenia.http.rsp.LoanRspCommit;
import com.bridenia.http.rsp.LoanRspContractCfEntity;
import com.bridenia.http.rsp.LoanRspEPayEntity;
import com.bridenia.http.rsp.LoanRspEPayOrderEntity;
import com.bridenia.http.rsp.LoanRspEPayRechargeEntity;
import com.bridenia.http.rsp.LoanRspEPayReportEntity;
import com.bridenia.http.rsp.LoanRspGetCodeEntityV2;
import com.bridenia.http.rsp.LoanRspIDCardEntity;
import com.bridenia.http.rsp.LoanRspImgVerifyEntity;
import com.bridenia.http.rsp.LoanRspInstalmentOrderEntity;
import com.bridenia.http.rsp.LoanRspLoanPayDetailEntity;
import com.bridenia.http.rsp.LoanRspMyLoanDetailEntityV2;
import com.bridenia.http.rsp.LoanRspMyLoanEntity;
import com.bridenia.http.rsp.LoanRspMyLoanEntityV2;
import com.bridenia.http.rsp.LoanRspPayInitalEntity;
import com.bridenia.http.rsp.LoanRspPreInfoEntity;
import com.bridenia.http.rsp.LoanRspRebindInfoEntity;
import com.bridenia.http.rsp.LoanRspRopBankEntity;
import com.bridenia.http.rsp.LoanRspRopBankListEntity;
import com.bridenia.http.rsp.LoanRspRopPayEntity;
import com.bridenia.http.rsp.LoanRspSchAreaEntity;
import com.bridenia.http.rsp.LoanRspSchCityEntity;
import com.bridenia.http.rsp.LoanRspSchProvinceEntity;
import com.bridenia.http.rsp.LoanRspSchSchEntity;
import com.bridenia.http.rsp.LoanRspSecurEntity;
import com.bridenia.http.rsp.LoanRspSecurReportEntity;
import com.bridenia.http.rsp.LoanRspSelectAddressAreaEntity;
import com.bridenia.http.rsp.LoanRspSelectAddressCityEntity;
import com.bridenia.http.rsp.LoanRspSelectAddressProvinceEntity;
import com.bridenia.http.rsp.LoanRspSignSmsEntity;
import com.bridenia.http.rsp.LoanRspStateEntity;
import com.bridenia.http.rsp.LoanRspSureLoanEntity;
import com.bridenia.http.rsp.LoanRspUDCreditEntity;
import com.bridenia.http.rsp.LoanRspUploadContactEntity;
import com.bridenia.http.rsp.LoanRspUserCfgEntity;
import com.bridenia.http.rsp.LoanRspUserInfoEntity;
import com.bridenia.http.rsp.LoanRspUserSupplyEntity;
import com.bridenia.manager.LoanController;
import com.common.env.DevEnvironment;

import java.util.HashMap;
import java.util.Map;

public class ApiRoutes {
	// API path -> response entity class
	public static final Map<String,Class<?>> routes = new HashMap<String,Class<?>>();
	
	static{
		// Keys must match the request path exactly, including case. Because this is a HashMap, a
		// later put with an existing key would replace the earlier class. The map is public and
		// mutable, so entries can also be added or replaced after loading.
		routes.put("/loan/apply", LoanRspPreInfoEntity.class);
		routes.put("/loan/check",LoanRspCheckEntity.class);
		routes.put("/app/appsafe/getmescode",LoanRspGetCodeEntityV2.class);
		routes.put("/app/appsafe/getvcode",LoanRspImgVerifyEntity.class);
		routes.put("/app/apploan/postmobile",LoanRspUploadContactEntity.class);
		routes.put("/loan/submit",LoanRspCommit.class);
		routes.put("/app/apploan/getmyloan",LoanRspMyLoanEntity.class);
		routes.put("/app/apploan/getloan",LoanRspInstalmentOrderEntity.class);
		routes.put("/loan/getprovince", LoanRspSelectAddressProvinceEntity.class);
		routes.put("/loan/getcity", LoanRspSelectAddressCityEntity.class);
		routes.put("/loan/getarea", LoanRspSelectAddressAreaEntity.class);
		
		routes.put("/app/apporder/getorder",LoanRspLoanPayDetailEntity.class);
		routes.put("/app/apporder/createorder",LoanRspPayInitalEntity.class);
		
		routes.put("/common/loancalc",LoanRspCalEntity.class);
		routes.put("/app/apinew/GetMyLoanRecommend",LoanRspRecLoanEntity.class);
		
		routes.put("/epay/order",LoanRspEPayEntity.class);
		routes.put("/epay/user",LoanRspBindCardEntity.class);
		
		routes.put("/udcredit",LoanRspUDCreditEntity.class);
		routes.put("/common/loanstate",LoanRspStateEntity.class);
		routes.put("/app/approp/ChangeBank",LoanRspBankCardReBindEnitity.class);
		routes.put("/app/approp/getChangeInfo",LoanRspRebindInfoEntity.class);
		
		routes.put("/common/getprovince", LoanRspSchProvinceEntity.class);
		routes.put("/common/getcity", LoanRspSchCityEntity.class);
		routes.put("/common/getschool", LoanRspSchSchEntity.class);
		routes.put("/common/getschoolarea", LoanRspSchAreaEntity.class);
		routes.put("/app/appuser/bankstatus", LoanRspBindCardFlagEntity.class);
		routes.put("/app/appuser/getuinfo", LoanRspUserInfoEntity.class);
		routes.put("/app/appuser/Supply", LoanRspUserSupplyEntity.class);
		routes.put("/app/appuser/getuconfig" , LoanRspUserCfgEntity.class);
		routes.put("/app/appuser/getidcardpic", LoanRspIDCardEntity.class);
		
		routes.put("/loan/simpleCheck",LoanRspApplyCheckEntity.class);
		routes.put("/app/loan/submit",LoanRspApplySubEntity.class);
		
		routes.put("/app/apploan/loaninfo", LoanRspMyLoanDetailEntityV2.class);
		
		routes.put("/app/apploan/loanlist", LoanRspMyLoanEntityV2.class);
		routes.put("/app/apploan/repay",LoanRspEPayOrderEntity.class);
		
		routes.put("/app/apiv20/securitycheck",LoanRspSecurEntity.class);
		routes.put("/baseinfo/security",LoanRspSecurReportEntity.class);
		
		routes.put("/app/apploan/repayself",LoanRspEPayRechargeEntity.class);
		routes.put("/app/apploan/repayres",LoanRspEPayReportEntity.class);
		
		routes.put("/app/repay/bindsms",LoanRspSignSmsEntity.class);
		routes.put("/app/repay/bind",LoanRspRopBankEntity.class);
		routes.put("/app/repay/getbanks",LoanRspRopBankListEntity.class);
		routes.put("/app/repay/repay",LoanRspRopPayEntity.class);
		
		// Uses the same response class as "/loan/apply", so both paths parse into
		// LoanRspPreInfoEntity.
		routes.put("/app/loan/getConfig",LoanRspPreInfoEntity.class);
		routes.put("/app/loan/getsureloan",LoanApplyRspLoanEntity.class);
		routes.put("/app/loan/sureloan",LoanRspSureLoanEntity.class);

		routes.put("/app/appbankcard/checkaccountinfo", LoanRspBankCardManagerEntity.class);
		
		routes.put("/app/appbankcard/changebankcardtype", LoanRspChangeBankCardMainEntity.class);
		routes.put("/app/loan/gettoken", LoanRspBaiduTokenEntity.class);
		// Differs from "/app/appuser/Supply" only by case, so both entries exist side by side and
		// each path yields its own entity class.
		routes.put("/app/appuser/supply", LoanRspBaiduOcrSupplyEntity.class);
		
		routes.put("/app/txt/surejcfc", LoanRspContractCfEntity.class);
		
		routes.put("/app/appuser/alitoken", LoanRepAlitokenEntity.class);
		routes.put("/app/appuser/aliresult", LoanRepAliResult.class);
	}
	
	/**
	 * The lid is concatenated as given. For a lid of "123" the result is the getRefer(2) base +
	 * "/app/txt/jcfc?lid=123".
	 */
	public static final String getContractUrl(String lid){
		return HttpConfig.getInstance().getRefer(2) + "/app/txt/jcfc?lid="+lid;
	}
	
	/** 订单详情地址
	 * @param lid 订单的标记lid
	 * @return {@link java.lang.String 详情地址}
	 * 
	 */
	public static final String getH5LoanDetail(String lid){
		String url = HttpConfig.getInstance().getRefer(2) + "/app/apploan/getdetail?lid="+lid;
		// Whatever LoanController.getCookieInfo returns at call time is appended after "&". For
		// lid 7 the result is base + "/app/apploan/getdetail?lid=7&" + that text.
		url += "&" + LoanController.getInstance().getCookieInfo();
		return url;
	}
	
	/**
	 * For a path "a/b.png" the result is host + "/a/b.png". The host string written here is passed
	 * to DevEnvironment.getHost, and its return value decides the host actually used.
	 */
	public static final String getKZImgUrl(String path){
		// The image host does not follow the dev type, only the one host setting. A path with a
		// leading "/" would produce a double slash.
		return DevEnvironment.getInstance().getHost("http://image.loanapp.example") + "/" + path;
	}
	
	public static final String getLoanOrderDetailH5(String lid){
		// The query always carries type=2; only lid varies between calls.
		String url = HttpConfig.getInstance().getRefer(2)+"/loan/protocal?lid="+lid+"&type=2";
		return url;
	}
	/** 授权委托书
	 * @return {@link java.lang.String 授权委托书的地址}
	 * 
	 */
	public static final String getLoanProtoUrlResponsibility(boolean flag){
		// The _t value is the current time in milliseconds, so each call returns a different URL.
		String url = HttpConfig.getInstance().getRefer(2)+"/html/contract_h5/201712/empower.html?_t="+System.currentTimeMillis();
		return url;
	}
	
	public static final String getLoanProtocalUrlJudgeType(boolean flag){
		// Uses the same base and timestamp scheme as the authorisation page above, but points at
		// the sign page.
		String url = HttpConfig.getInstance().getRefer(2)+"/html/contract_h5/201712/sign.html?_t="+System.currentTimeMillis();
		return url;
	}
	
	public static final String getLoanProtolUrl(boolean flag){
		String url;
		// true selects the contract_tie_kzc page and false the contract_tie page. Both use the
		// fixed pay host whatever HttpConfig holds, and both append the current time after "_t".
		if(flag){
			url = "http://pay.loanapp.example/html/contract_h5/contract_tie_kzc.html?_t" +System.currentTimeMillis();
		}else{
			url = "http://pay.loanapp.example/html/contract_h5/contract_tie.html?_t" +System.currentTimeMillis();
		}
		return url;
	}
	
	/**
	 * 获取上传地址
	 */
	public static final String getUploadPicUrl(){
		// Read from HttpConfig on every call rather than cached, so it reflects the base
		// HttpConfig holds at that moment.
		return HttpConfig.getInstance().getRefer(2)+"/loan/uploadpic";
	}

}
