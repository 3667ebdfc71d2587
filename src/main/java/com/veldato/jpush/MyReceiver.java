/*
 * Handles JPush broadcasts by their action string: a registration broadcast stores the push id in
 * AppContext and saves it through JPushPrefs in a posted task, and an opened notification is
 * turned into a screen launch. For an opened notification, the "link" in the extras JSON is
 * resolved to an Intent, whose "key_pageinfo" extra selects loan detail, loan confirmation or
 * contract pages. LoginController supplies login state and the loan cookie, and LocationController
 * supplies the coordinates passed to those pages. AppContext.pendingLoanSure is shared state that
 * decides how a loan confirmation push is routed.
 */
package com.veldato.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldato.async.AppContext;
import com.veldato.controller.LocationController;
import com.veldato.controller.LoginController;
import com.veldato.entity.BPushInfoEntity;
import com.veldato.pref.JPushPrefs;
import com.veldato.util.Logger;
import com.bridenia.app.ApiRoutes;
import com.bridenia.util.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

	private final String tag = "MyReceiver";

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Every branch reads the extras bundle, so a broadcast without a context, intent or extras
		// is ignored.
		if(intent == null || ctx == null) return;
		Bundle bundle = intent.getExtras();
		if(bundle == null) return;

		if("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) { // 获取推送注册id
			String jpushId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			if(!TextUtils.isEmpty(jpushId)) {
				// The id is published at once, but the posted task reads AppContext.jpushId only
				// when it runs, so a newer id set before then is the one that gets saved.
				AppContext.jpushId = jpushId;

				AppContext.postDelay(new Runnable() {
					@Override
					public void run() {
						JPushPrefs pref = new JPushPrefs();
						pref.saveJPushID(AppContext.jpushId);
					}
				});
			}
		}else if("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			// 自定义消息：不处理
		}else if("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
		}else if("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			String extrasStr = bundle.getString("cn.jpush.android.EXTRA");
			try {
				if(!TextUtils.isEmpty(extrasStr)) {
					// 点击 打开通知（得到自定义的信息）
					JSONObject jsonObj = new JSONObject(extrasStr);
					// getString throws JSONException when "link" is absent; the catch below logs
					// it and nothing is opened.
					String lk = jsonObj.getString("link");
					String loanCookie = LoginController.getInstance().getLoanCookie();
					if(!TextUtils.isEmpty(lk)) {
						String la = LocationController.getInstance().getLa();
						String lo = LocationController.getInstance().getLo();
						// A null result means the link maps to no screen, and the notification tap
						// is then dropped.
						Intent intentLoan = com.veldato.util.IntentUtils.getIntentByUrl(ctx, lk, true);
						if(intentLoan != null) {
							// The launch starts from a receiver context rather than an activity,
							// so a new task flag is required.
							intentLoan.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							String pageInfo = intentLoan.getStringExtra("key_pageinfo");
							if(! TextUtils.isEmpty(pageInfo)) {
								if(pageInfo.equals("loandetail")) { // 借款单详情
									String orderId = intentLoan.getStringExtra("id");
									if(! TextUtils.isEmpty(orderId)) {
										// A logged-out user is sent to login with the order id
										// instead of to the detail page.
										if(LoginController.getInstance().isLogin()) {
											try{
												IntentUtils.startLoanOrderDetailActivity(ctx, orderId, la, lo, loanCookie, 10, true);
											}catch(Exception e) {
												Logger.error(tag, e);
											}
										}else {
											com.veldato.util.IntentUtils.startLoginActivityByLid(ctx, orderId);
										}
									}
								}else if(pageInfo.equals("loansure")) { // 借款确认页
									if(LoginController.getInstance().isLogin()) {
										String lid = intentLoan.getStringExtra("key_lid");
										// On the first confirmation push the flag is false, so the
										// main activity is started with a BPushInfoEntity carrying
										// the page data and the flag is set; while it stays true,
										// later pushes open the confirmation screen directly.
										if(AppContext.pendingLoanSure) {
											try {
												IntentUtils.startLoanApplyCfgTransActivity(ctx, lid, loanCookie, la, lo);
											}catch(Exception e) {
												e.printStackTrace();
											}
										}else {
											BPushInfoEntity bPush = new BPushInfoEntity();
											bPush.pageInfo = "loansure";
											bPush.lid = lid;
											bPush.la = la;
											bPush.lo = lo;
											bPush.loanCookie = loanCookie;
											AppContext.pendingLoanSure = true;
											com.veldato.util.IntentUtils.startMainActivity(ctx, bPush);
										}
									}
								}else if(pageInfo.equals("loansurecontract")) { // 合同确认页
									String lid = intentLoan.getStringExtra("key_lid");
									String url = ApiRoutes.getContractUrl(lid);
									String title = "合同确认页";
									IntentUtils.startContractWebViewActivity(ctx, url, title, lid, -1);
								}
							}else {
								// Without page info, the Intent resolved from the link is started
								// unchanged.
								ctx.startActivity(intentLoan);
							}
						}
					}
				}
			}catch(JSONException e) {
				Logger.error(tag, e);
			}
		}else if("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			// 富媒体推送回调：不处理
		} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
		}
	}
}
