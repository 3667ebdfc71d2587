/*
 * A chat-style feedback screen that opens with one welcome message from the other side. Each text
 * the user sends is appended at once as their own message and posted through ProtocolManager, and
 * the request id is kept in pendingReqIds. Replies of message type 225 arrive in handleReceiveMsg.
 * Only ids held in pendingReqIds are matched; each is removed and turned into a success or failure
 * handler message, and handleMessage2 then appends the matching reply entry. Pull-to-refresh loads
 * nothing and only ends the refresh.
 */
package com.veldato.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.veldato.adapter.AdviceAdapter;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.component.AdviceBottomView;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.controller.LoginController;
import com.veldato.entity.MsgEntity;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.http.rsp.RspAdviceEntity;
import com.veldato.util.Logger;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.listener.RefreshListener;
import com.dalbevio.R;
import com.bridenia.app.AppGlobals;
import com.veldato.http.ProtocolManager;

import java.util.ArrayList;
import java.util.List;

public class SuggestionsActivity extends BaseNormalActivity {

	private MsgPage msgPage;
	private AdviceAdapter adapter;
	private AdviceBottomView bottomView;
	/**
	 * Holds the ids of advice posts still waiting for a reply. sendAdvice fills it and
	 * handleReceiveMsg drains it, so type-225 results carrying other ids are ignored.
	 */
	private List<Integer> pendingReqIds = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 进入时隐藏软键盘，并调整布局大小
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggeition);
		initViews();
		// Subscribes to type 225, the same type that handleReceiveMsg filters on.
		this.registerMsgReceiver(225);
	}

	private void initViews() {
		KeZhanHeaderView kzHeader = (KeZhanHeaderView) findViewById(R.id.header_suggestion);
		kzHeader.updateType(1);
		kzHeader.setTitle(R.string.suggestion_title);
		kzHeader.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				finish();
			}
		});

		msgPage = (MsgPage) findViewById(R.id.msgpage);
		msgPage.setRefreshListener(refreshListener);

		ArrayList<MsgEntity> list = new ArrayList<>();
		MsgEntity msgEntity = new MsgEntity();
		msgEntity.headPic = "";
		msgEntity.content = this.getResources().getString(R.string.suggestion_wel);
		msgEntity.isSelf = false;
		list.add(msgEntity);

		adapter = new AdviceAdapter(list);
		adapter.setType(11);
		msgPage.setListAdapter(adapter);

		bottomView = (AdviceBottomView) findViewById(R.id.bottomview);
		bottomView.setBtnListener(new ConfirmDialogAdapter() {
			@Override
			public void btnOk(Object value, int type) {
				// Both the check and the send use the string form of value; an empty input stops
				// here without appending or sending anything.
				if (TextUtils.isEmpty("" + value)) {
					return;
				}
				sendAdvice("" + value);
				// The input is cleared only after a send.
				bottomView.setBottomTxt("");
			}
		});

		// Debug builds show the current Wi-Fi connection details as a toast; macAddress stays null
		// when no Wi-Fi manager or connection info is available.
		if (Logger.isDebugable()) {
			WifiManager wm = (WifiManager) AppGlobals.getContext().getSystemService(Context.WIFI_SERVICE);
			String macAddress = null;
			if (wm != null) {
				WifiInfo wifiInfo = wm.getConnectionInfo();
				if (wifiInfo != null) {
					macAddress = "ssid:" + wifiInfo.getSSID() + " bssid:" + wifiInfo.getBSSID() + " mac:" + wifiInfo.getMacAddress();
				}
			}
			showToast(macAddress);
		}
	}

	// 发送
	private void sendAdvice(String str) {
		// The user's message is shown before the request goes out, so it stays in the list whether
		// or not the send succeeds.
		MsgEntity msgEntity = new MsgEntity();
		msgEntity.isSelf = true;
		// The head picture comes from the login info when logged in and is empty otherwise.
		final String head_pic = LoginController.getInstance().isLogin() ? LoginController.getInstance().getLoginInfo().head_pic : "";
		msgEntity.headPic = head_pic;
		msgEntity.content = str;
		ArrayList<MsgEntity> list = new ArrayList<>();
		list.add(msgEntity);
		adapter.appendList(list);

		int reqId = ProtocolManager.getInstance().getReqAdvice(str);
		// Recording the id lets handleReceiveMsg match the later reply to this send.
		pendingReqIds.add(reqId);
	}

	private RefreshListener refreshListener = new RefreshListener() {
		@Override
		public void onRefresh(NLPullRefreshView view) {
			// Nothing is reloaded; the refresh is ended as soon as it starts.
			msgPage.completeRefresh(true);
		}
	};

	@Override
	protected void handleMessage2(Message msg) {
		ArrayList<MsgEntity> list;

		// handleReceiveMsg produces 256 and 257, and each appends a single reply entry from the
		// other side.
		switch (msg.what) {

		case 256:// 返回
			MsgEntity msgRecEntity = new MsgEntity();
			msgRecEntity.content = this.getResources().getString(R.string.suggestion_ok);
			msgRecEntity.isSelf = false;
			list = new ArrayList<>();
			list.add(msgRecEntity);
			adapter.appendList(list);
			break;
		case 257:// 返回失败
			MsgEntity msgRecEntityF = new MsgEntity();
			msgRecEntityF.content = this.getResources().getString(R.string.suggestion_send_err);
			msgRecEntityF.isSelf = false;
			list = new ArrayList<>();
			list.add(msgRecEntityF);
			adapter.appendList(list);
			break;
		}
	}

	@Override
	public void handleReceiveMsg(int msgtype, int receiveid, Object receivedata) {
		if (msgtype == 225) {
			if (pendingReqIds.contains(receiveid)) {
				// The cast to Object selects List.remove(Object), so the id is removed by value;
				// remove(int) would treat it as an index.
				pendingReqIds.remove((Object) receiveid);
				RspAdviceEntity entity = (RspAdviceEntity) receivedata;
				Message msg;
				// A null payload counts as a failure, just like isSucc being false.
				if (entity == null || !entity.isSucc) {
					msg = Message.obtain();
					msg.what = 257;
				} else {
					msg = Message.obtain();
					msg.what = 256;
				}
				// Posting to the handler moves the list update into handleMessage2.
				this.sendHandlerMessage(msg);
			}
		}
	}

}
