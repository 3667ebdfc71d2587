/*
 * Tracks whether the bind-card prompt should show, as a flag kept in memory and in
 * BindCardPreferences. reqLoanBindCardFlag stores the cookie in LoanController, sends a request
 * through ProtocolManager and records the request id. responseCallback accepts only responses with
 * a recorded id, then updates and persists the flag and passes it to the registered listener.
 * loadShowFlag restores the saved value, and clearFlag resets it to false and saves that.
 */
package com.bridenia.manager;

import android.text.TextUtils;

import com.bridenia.app.AppGlobals;
import com.bridenia.file.BindCardPreferences;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspBindCardFlagEntity;
import com.bridenia.listener.MsgNotifyListener;
import com.bridenia.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑卡显示标志管理
 */
public class ShowFlagManager {
	private static ShowFlagManager instance;

	private boolean showFlag;
	private MsgNotifyListener listener;
	private List<Integer> requestIds = new ArrayList<>();

	private ShowFlagManager(){
		showFlag = false;
	}

	private void saveShowFlagAsync(final boolean show){
		AppGlobals.postDelay(new Runnable() {
			@Override
			public void run() {
				BindCardPreferences store = new BindCardPreferences();
				store.saveShowFlag(show);
			}
		});
	}

	private void notifyListener(boolean show){
		if(null != listener) {
			listener.notifyMsg(show);
		}
	}

	public static final ShowFlagManager getInstance() {
		if (null == instance) {
			instance = new ShowFlagManager();
		}
		return instance;
	}

	public void clearFlag(){
		showFlag = false;
		AppGlobals.postDelay(new Runnable() {
			@Override
			public void run() {
				BindCardPreferences store = new BindCardPreferences();
				store.saveShowFlag(false);
			}
		});
	}

	public boolean isShow(){
		return showFlag;
	}

	public void loadShowFlag(){
		BindCardPreferences store = new BindCardPreferences();
		showFlag = store.loadShowFlag();
	}

	/**
	 * 请求贷款是否绑卡
	 */
	public boolean reqLoanBindCardFlag(String cookie){
		// Returns false and sends nothing when the cookie is empty.
		boolean ret = false;
		if(!TextUtils.isEmpty(cookie)) {
			LoanController.getInstance().setCookieInfo(cookie);
			int req = ProtocolManager.getInstance().reqBindCardFlag(responseCallback);
			requestIds.add(req);
			ret = true;
		}
		return ret;
	}

	public void setLoanIListener(MsgNotifyListener listener){
		this.listener = listener;
	}

	private ResponseListener<Object> responseCallback = new ResponseListener<Object>() {

		@Override
		public void getResponse(Object data, boolean ok, int errCode, int requestId,
								int src) {
			// Any other request id or payload type is ignored. On failure, or when the body is
			// missing, the flag keeps its previous value, but the listener is still notified with
			// it.
			if(requestIds.contains(requestId) && data instanceof LoanRspBindCardFlagEntity){
				LoanRspBindCardFlagEntity entity = (LoanRspBindCardFlagEntity) data;
				if(ok && null != entity && null != entity.mEntity) {
					showFlag = entity.mEntity.status;
					saveShowFlagAsync(showFlag);
				}
				notifyListener(showFlag);
			}
		}
	};

}
