/*
 * Receives WeChat SDK callbacks for login authorisation and message sharing, then closes itself.
 * onCreate and onNewIntent pass the intent to IWXAPI.handleIntent, which calls onReq or onResp.
 * onResp hands an auth code or an error to WeChatLoginController and toasts failures and share
 * results. A login result delivered under code 255 becomes a msgLoginResult message, which
 * handleMessage2 reports with a toast before finishing.
 */
package com.dalbevio.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.controller.WeChatLoginController;
import com.veldato.entity.LoginTypeEntity;
import com.veldato.entity.PWXUserInfoEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspWXLoginEntity;
import com.veldato.util.Logger;
import com.dalbevio.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录&分享
 */
public class WXEntryActivity extends BaseNormalActivity implements IWXAPIEventHandler{
    private IWXAPI wxApi;
    /**
     * Private what codes for messages handled in handleMessage2, kept distinct from the receiver
     * code 255 registered in onCreate.
     */
    private final int msgAuthResult = 256;
    private final int msgLoginResult = 257;

    private final int typeAuth = 1;
    private final int typeShare = 2;

    @Override
    protected void handleMessage2(Message msg) {
        String showMsg = "";
        switch (msg.what) {
            case msgAuthResult:
                PWXUserInfoEntity wxUserInfoEntity = (PWXUserInfoEntity) msg.obj;
                // With user info, the login continues through ProtocolManager and the method
                // returns early, so the activity stays open and no toast is shown.
                if (wxUserInfoEntity !=null) {
                    ProtocolManager.getInstance().loginByWX(wxUserInfoEntity);
                    return;
                } else {
                    showMsg = getResources().getString(R.string.WX_accredit_err);
                }
                break;
            case msgLoginResult:
                // Hides the loading indicator; when a failed response exists, its server message
                // is shown instead of the generic error string.
                dismissLoading();
                RspWXLoginEntity rspWX = (RspWXLoginEntity) msg.obj;
                if(rspWX !=null && rspWX.isSucc) { // 登录成功
                    showMsg = getResources().getString(R.string.WXLogin_succ);
                } else {
                    if(rspWX !=null) {
                        showMsg = rspWX.msg;
                    } else {
                        showMsg = getResources().getString(R.string.WXLogin_err);
                    }
                }
                break;
            default:
                return;
        }

        showToast(showMsg);
        finish();
    }


    @Override
    public void handleReceiveMsg(int what, int updateType, Object object) {
        Message message = null;
        switch (what) {
            // Only a RspWXLoginEntity payload is forwarded to the handler; any other object is
            // dropped.
            case 255:
                if (object instanceof RspWXLoginEntity) {
                    RspWXLoginEntity entity = (RspWXLoginEntity) object;
                    message = Message.obtain();
                    message.what = msgLoginResult;
                    message.obj = entity;
                    sendHandlerMessage(message);
                }
                break;

            default:
                break;
        }
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if(wxApi!=null ){
        	// Dispatches the launching intent so that onReq or onResp runs for the request that
        	// started this activity.
        	wxApi.handleIntent(getIntent(), this);
	        //将应用的appId注册到微信
	        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        
        registerMsgReceiver(255);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it, then dispatches it, because a
		// reused instance does not pass through onCreate again.
		setIntent(intent);
        if(wxApi!=null ){
        	wxApi.handleIntent(intent, this);
        }
    }


	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			goToShowMsg(req);
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onResp(BaseResp resp) {
        LoginTypeEntity entity = WeChatLoginController.getInstance().getLatestLoginType();
        // Falls back to login type 2 when the controller holds no recent type.
        int loginType = (entity != null) ? entity.type : 2;
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // Set for every auth response, including cancelled and denied ones.
            WeChatLoginController.getInstance().loggingIn = true;
        }
		int result = 0;
		
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                String code = ((SendAuth.Resp) resp).code;
                if (Logger.isDebugable()) {
                    Logger.debug(className, "[onResp] login type:" + loginType + " code:" + code);
                }
                // A successful auth that carries no code is reported with -101 instead of loading
                // user info.
                if (!TextUtils.isEmpty(code)) {
                    WeChatLoginController.getInstance().loadWXInfo(code, loginType);
                } else {
                    WeChatLoginController.getInstance().onLoginResult(-101, loginType, null);
                }
                // result stays 0 on this path, so no toast is shown and the controller carries the
                // rest of the login.
                finish();
            } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                result = R.string.errcode_success;
            }
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
            if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                result = R.string.errcode_cancel;
            } else {
                result = R.string.wechat_bind_cancle;
            }
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
            if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                result = R.string.errcode_deny;
            } else {
                result = R.string.wechat_bind_den;
            }
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
        // Example: a cancelled auth sets result to wechat_bind_cancle, toasts that text, passes it
        // to onLoginResult with -106 and then finishes. A successful share toasts errcode_success
        // without touching the controller.
        if (result != 0) {
            String msg = getResources().getString(result);
            showShortToast(msg, true);
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                WeChatLoginController.getInstance().onLoginResult(-106, loginType, msg);
            }
        }
		finish();
	}
	
	/**
	 * A cast failure, such as a media object of another type, is caught and toasted; the activity
	 * finishes either way.
	 */
	private void goToShowMsg(BaseReq req) {
		try{
			WXMediaMessage wxMsg = ((ShowMessageFromWX.Req) req).message;
			WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
		}catch(Exception e){
			Toast.makeText(this, "跳转失败。。", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		
		finish();
	}


}
