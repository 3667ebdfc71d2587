/*
 * Singleton that drives two security checks: the RongCapital SDK risk check started by
 * filterSecurCheck, and a server flag set fetched by reqSecureInfo. The flag set lives in
 * securEntity; loadInfo fills it from the JSON that saveSecurEntity last wrote, so the need*
 * queries can answer before a fresh reply, and they return false while nothing is loaded. Each
 * server request id goes into requestIds, which securCallback checks to ignore replies it did not
 * request.
 */
package com.bridenia.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.entity.LoanPRongSecurEntity;
import com.bridenia.entity.LoanPSecurEntity;
import com.bridenia.entity.LoanRongSecurEntity;
import com.bridenia.file.SecurePreferences;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspSecurEntity;
import com.bridenia.listener.ResponseListener;
import com.bridenia.util.DeviceInfo;
import com.weltaro.open.RongCapitalCallBack;
import com.weltaro.open.RongCapitalReqBean;
import com.weltaro.open.RongCapitalSDK;
import com.weltaro.open.RongCapitalURLType;

import java.util.ArrayList;
import java.util.List;

public class SecurityCheckManager {
	private static SecurityCheckManager instance;
	private final String tag = getClass().getSimpleName();
	private LoanPSecurEntity securEntity;
	
	/**
	 * Ids returned by ProtocolManager for this manager's requests; the shown code only adds to it.
	 */
	private List<Integer> requestIds = new ArrayList<Integer>();
	
	private SecurityCheckManager() {
		
	}
	
	/**
	 * Serializes the entity with Gson and writes it to SecurePreferences in a task posted through
	 * AppGlobals.postDelay; loadInfo parses the same text back.
	 */
	private void saveSecurEntity(final LoanPSecurEntity entity){
		AppGlobals.postDelay(new Runnable(){
			@Override
			public void run(){
				Gson gson = new Gson();
				String valueStr = gson.toJson(entity);
				SecurePreferences preferences = new SecurePreferences();
				preferences.saveSecurInfo(valueStr);
			}
		});		
	}
	
	public static final SecurityCheckManager getInstance() {		
		if (instance == null) {
			instance = new SecurityCheckManager();
		}
		return instance;
	}
	
	/**
	 * 检查风险信息
	 * @param act
	 * @param token
	 * @param callback
	 * @param reserve_param
	 */
	public void filterSecurCheck(Activity act,String token,final SecurityCheckCallback callback,int reserve_param){		
		RongCapitalSDK rongCapitalSDK = new RongCapitalSDK();
		
		//调试环境使用测试地址
		if(AppGlobals.isDebug()) {
			rongCapitalSDK.setUrlProperty(RongCapitalURLType.RC_URL_TEST);
		} else {
			rongCapitalSDK.setUrlProperty(RongCapitalURLType.RC_URL_PRODUCT);
		}
		
		RongCapitalReqBean bean = LoanRongSecurEntity.buildRongCapitalReqBean(reserve_param, token);
		if(DebugLog.isDebugable()){
			DebugLog.debug(tag, "[filterSecurCheck] req bean:" + bean);
		}
		// The SDK's onBefore, onSuccess and onError are each forwarded to callback only when
		// callback is non-null.
		rongCapitalSDK.startRongCapitalSDKForInfo(act,bean, new
				RongCapitalCallBack() {
					
					@Override
					public void onSuccess(String msg) {
						DebugLog.debug(tag, "[onSuccess]" + msg);
						if(callback != null){
							Gson gson = new Gson();
							// The SDK message is parsed as JSON into LoanPRongSecurEntity and
							// passed on with flag true; then its code and msg are reported to the
							// server with the device IMEI, token and reserve_param, so no report
							// is sent when no callback was given.
							LoanPRongSecurEntity entity = gson.fromJson(msg.toString(),LoanPRongSecurEntity.class);
							callback.onSucc(entity, true, null);
							
							String imei = DeviceInfo.getIMEI();
							int rq = ProtocolManager.getInstance().reqLoanSecurReport(
									reportCallback, imei, token, reserve_param, entity.code, 
									entity.msg);
							requestIds.add(rq);
						}
					}

					@Override
					public void onError(Throwable e) {
						DebugLog.debug(tag, "[onError]");
						
						if(callback != null){
							// Failure reuses onSucc with a null entity and flag false; the message
							// is the throwable's text, or the empty default when no throwable
							// came.
							String msg = "";
							if(e != null){
								msg = e.getMessage();
							}
							callback.onSucc(null, false, msg);
						}
					}
					
					@Override
					public void onBefore(){
						DebugLog.debug(tag, "[onBefore]");
						if(callback != null){
							callback.onBefore();
						}
					}
				});
		
	}
	
	/**
	 * 尝试从文件加载数据
	 */
	public void loadInfo(){
		SecurePreferences preferences = new SecurePreferences();
		String valueStr = preferences.getSecurInfo();
		
		// A missing or empty stored string leaves securEntity as it was.
		if(!TextUtils.isEmpty(valueStr)){
			Gson gson = new Gson();
			securEntity = gson.fromJson(valueStr, LoanPSecurEntity.class);
		}
	}
	
	public boolean needLoanBeforeCheck(){
		if(securEntity != null && securEntity.before_loan != null){
			// Each need* query reads one flag from the before_loan or login section and returns
			// false when that section or the whole entity is missing.
			return securEntity.before_loan.check;
		}
		return false;
	}
	
	public boolean needLoanBeforeRsp(){
		if(securEntity != null && securEntity.before_loan != null){
			return securEntity.before_loan.response;
		}

		return false;
	}
	
	public boolean needLoginCheck(){
		if(securEntity != null && securEntity.login != null){
			return securEntity.login.check;
		}
		return false;
	}
	
	public boolean needLoginRsp(){
		if(securEntity != null && securEntity.login != null){
			return securEntity.login.response;
		}
		
		return false;
	}
	
	public void reqSecureInfo(){
		int rq = ProtocolManager.getInstance().reqSecurFlagInfo(securCallback);
		requestIds.add(rq);
	}
	
	private ResponseListener<Object> securCallback = new ResponseListener<Object>(){
		@Override
		public void getResponse(Object o, boolean result, int errorCode,
				int requestId, int src) {
			// Replies count only for ids this manager recorded and only when the payload is a
			// LoanRspSecurEntity; on success the new flags replace securEntity in memory and are
			// persisted for loadInfo.
			if(!requestIds.contains(requestId)){
				return;
			}
			if(!(o instanceof LoanRspSecurEntity)){
				return;
			}
			LoanRspSecurEntity entity = (LoanRspSecurEntity)o;
			if(result && entity != null){
				if(entity != null && entity.mEntity != null){
					securEntity = entity.mEntity;
					if(securEntity != null){
						saveSecurEntity(securEntity);	
					}
				}
			}
		}
	};
	
	private ResponseListener<Object> reportCallback = new ResponseListener<Object>(){
		@Override
		public void getResponse(Object o, boolean result, int errorCode,
				int requestId, int src) {
			requestIds.contains(requestId);
		}
	};
	
	/**
	 * onSucc carries both outcomes: flag tells success from failure, and msg holds the error text
	 * on failure.
	 */
	public interface SecurityCheckCallback{
		public void onBefore();
		public void onSucc(LoanPRongSecurEntity pEntity,boolean flag,String msg);
	}
}
