/*
 * Login screen base that reacts to the WeChat login result. Failure dismisses the loading dialog
 * and shows the error text. Success shows a fixed message and finishes with RESULT_OK. Both clear
 * the loggingIn flag on the WeChatLoginController singleton, which onResume reads to end a pending
 * login that subclasses mark with wechatPending.
 */
package com.veldato.activity.base;

import android.text.TextUtils;

import com.veldato.controller.WeChatLoginController;
import com.veldato.listener.WeChatCallback;
import com.veldato.util.Logger;
import com.dalbevio.R;

public class BaseLoginActivity extends BaseNormalActivity {

    protected boolean wechatPending = false;

    private WeChatCallback wechatListener = new WeChatCallback() {
        @Override
        public void onWeChatFailure(int errCode, String errMsg) {
            Logger.debug(className, "[onWeChatFailure]...");
            dismissLoading();
            if (!TextUtils.isEmpty(errMsg)) {
                showToast(errMsg);
            }
            // Clearing the shared flag lets onResume on this or another screen see that no login
            // is running.
            WeChatLoginController.getInstance().loggingIn = false;
        }

        @Override
        public void onWeChatSucc() {
            Logger.debug(className, "[onWeChatSucc]...");
            dismissLoading();
            String msg = getResources().getString(R.string.wechat_login_succ);
            showToast(msg);
            WeChatLoginController.getInstance().loggingIn = false;
            // RESULT_OK tells the starting activity the login succeeded before this one closes.
            BaseLoginActivity.this.setResult(RESULT_OK);
            BaseLoginActivity.this.finish();
        }
    };

    protected WeChatCallback getWechatListener() {
        return wechatListener;
    }

    @Override
    public void handleReceiveMsg(int what, int arg1, Object obj) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // On returning to the screen, a pending login that the controller no longer reports as
        // running removes the loading dialog and resets the flag; while loggingIn is still true
        // the dialog stays.
        if (wechatPending) {
            if (!WeChatLoginController.getInstance().loggingIn) {
                dismissLoading();
                wechatPending = false;
            }
        }
    }
}
