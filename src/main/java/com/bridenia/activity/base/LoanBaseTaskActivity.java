/*
 * Base for task-driven screens. Its shared callback forwards responses to the abstract onRsp
 * unless the activity is finishing. It also supplies permission helpers, copies location and
 * cookie extras from an intent into LoanController, and manages a non-cancelable error dialog.
 * That dialog finishes the activity from either button and is dismissed in onDestroy.
 */
package com.bridenia.activity.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dalbevio.R;
import com.bridenia.activity.dialog.ConfirmDialog2;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.listener.ResponseListener;
import com.bridenia.manager.LoanController;
import com.bridenia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class LoanBaseTaskActivity extends LoanBaseHandlerActivity {

    private ConfirmDialog2 mCfDialogExist;

    /**
     * Responses are ignored once the activity is finishing; the rest go to onRsp with the same
     * arguments.
     */
    private ResponseListener<Object> iCallBack = new ResponseListener<Object>() {

        @Override
        public void getResponse(Object response, boolean isOk, int errCode, int requestId, int src) {
            if (isFinishing()) return;

            LogUtil.d(" ");
            onRsp(response, isOk, errCode, requestId, src);
        }
    };

    
    private void hideCFDialogExist(){
        if(mCfDialogExist != null){
            mCfDialogExist.dismiss();
            mCfDialogExist = null;
        }
    }

    /**
     * Returns the permissions not yet granted and skips empty entries; an empty result means all
     * are granted. A null array throws.
     */
    protected List<String> checkPermission( String[] permissions) {
        List<String> mPermissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String mPer = permissions[i];
            if(!TextUtils.isEmpty(mPer) && ContextCompat.checkSelfPermission(this, mPer) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(mPer);
            }
        }
        return mPermissionList;
    }

    protected void filterIntentInfo(Intent intent){
        if(intent == null) return;

        String la = intent.getStringExtra("key_la");
        String lo = intent.getStringExtra("key_lo");
        // Location is stored only when both latitude and longitude extras are non-empty; one alone
        // is ignored.
        if(!TextUtils.isEmpty(la) && !TextUtils.isEmpty(lo)){
            LoanController.getInstance().setLBSInfo(la, lo);
        }

        String cookieInfo = intent.getStringExtra("key_cookie");
        if(!TextUtils.isEmpty(cookieInfo)){
            LoanController.getInstance().setCookieInfo(cookieInfo);
        }
    }

    protected ResponseListener<Object> getCallBack() {
        return iCallBack;
    }

    @Override
    protected void handleMsg(Message msg) {
    }

    /**
     * A null array counts as all granted and empty entries are ignored; any single denied
     * permission makes the result false.
     */
    protected boolean isAllPerGranted(String[] permissions){
        boolean hasPer = true;
        if(permissions != null){
            for(int i =0;i<permissions.length;i++){
                String mPer = permissions[i];
                if(!TextUtils.isEmpty(mPer) && ContextCompat.checkSelfPermission(this, mPer) != PackageManager.PERMISSION_GRANTED) {
                    hasPer = false;
                }
            }
        }
        return hasPer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract void  onRsp(Object response, boolean isOk, int errCode, int requestId, int src );

    @Override
    protected void onDestroy() {
        super.onDestroy();

        hideCFDialogExist();
    }

    /**
     *申请权限
     */
    protected void requestPer(List<String> mPermissionList,int reqCode){
        // Copies the list into an array; an empty list sends no request, so no permission result
        // callback follows.
        String[] permissions2 = new String[mPermissionList.size()];
        if(mPermissionList.size()>0) {
            for (int i = 0; i < mPermissionList.size(); i++) {
                permissions2[i] = mPermissionList.get(i);
            }
            ActivityCompat.requestPermissions(this, permissions2, reqCode);
        }
    }

    protected void showCFDialogExist(String errMsg){
        // Any earlier dialog is dismissed first so only one is held.
        hideCFDialogExist();

        mCfDialogExist = new ConfirmDialog2(LoanBaseTaskActivity.this,R.style.Loan_MyDialogBg);
        // Back and outside touches cannot close it, so the buttons are the only way out.
        mCfDialogExist.setCancelable(false);
        mCfDialogExist.setCanceledOnTouchOutside(false);
        mCfDialogExist.show();

        // errMsg is formatted into the loan_cfg_error_tips string.
        String content = getResources().getString(R.string.loan_cfg_error_tips,errMsg);
        String okText = getResources().getString(R.string.loan_dialog_confirm_single_str_btn_okay);
        mCfDialogExist.setContents(content, okText);

        // Both buttons finish the activity.
        mCfDialogExist.setIBtnListener(new DialogButtonListener() {
            @Override
            public void btnCancle() {
                finish();
            }

            @Override
            public void btnOk(Object tag, int type) {
                finish();
            }
        });
    }
}
