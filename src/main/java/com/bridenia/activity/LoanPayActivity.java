/*
 * Payment screen for one instalment order, built from a LoanEPayParaEntity passed in the intent; a
 * cookie and a location are also passed in and stored in LoanController. The user picks one of two
 * pay channels, WeChat being selected first. The pay button sends reqLoanEPay with that choice. A
 * response that marks the user as not set up opens the bind card screen, and a successful return
 * from that screen repeats the pay click. A failed response shows an error dialog: its cancel
 * button closes the screen, and its OK button returns a failed LoanVPayResultEntity under
 * "key_public". The screen closes at once when no parameters were passed.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseTaskActivity;
import com.bridenia.activity.dialog.ConfirmDialog;
import com.bridenia.activity.dialog.ConfirmDialogV2;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.component.LoanPayItemView;
import com.bridenia.entity.LoanBindCardParaEntity;
import com.bridenia.entity.LoanEPayParaEntity;
import com.bridenia.entity.LoanVPayResultEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspEPayEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.manager.LoanController;
import com.bridenia.util.ImageLoader;
import com.bridenia.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付页面
 */
public class LoanPayActivity extends LoanBaseTaskActivity implements View.OnClickListener{

    /**
     * Only a successful return from the bind card screen does anything: it repeats the pay click,
     * so the pay request is sent again with the channel selected at that moment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != RESULT_OK) {
            return;
        }
        switch(requestCode) {
            case requestBindCardCode:
                onClick(payButton);
                return;
            default:
                return;
        }
    }

    private final String channelCodeOne = "1006";
    private final String successCode    = "0000";
    private final String channelCodeTwo = "1005";
    /**请求绑定银行卡*/
    private final int requestBindCardCode = 0x10;

    /**请求参数*/
    private LoanEPayParaEntity payParams;
    /**请求ID*/
    private List<Integer> requestIds = new ArrayList<>();
    /**支付按钮*/
    private Button payButton;
    /**微信*/
    private LoanPayItemView wechatItemView;
    /**连连*/
    private LoanPayItemView lianlianItemView;
    /**课程名称*/
    private TextView courseNameView;
    /**学校名称*/
    private TextView schoolNameView;
    /**分期购*/
    private TextView initialPayView;
    /**分期购金额*/
    private TextView moneyView;
    /**课程图片*/
    private ImageView courseImageView;
    /**分期购提示信息*/
    private TextView  tipsView;
    /**错误框*/
    private ConfirmDialog errorDialog;
    /**是否选中微信*/
    private boolean   wechatSelected    = true;
    /**确认退出对话框V2*/
    private ConfirmDialogV2 exitDialog;
    /**获取意图参数*/
    private void initIntentExtras() {
        // Parameters, cookie and location come from fixed extra keys; payParams may be null, and
        // onCreate then closes the screen.
        Intent intent = getIntent();
        payParams = (LoanEPayParaEntity)intent.getSerializableExtra("key_public");
        String cookie = intent.getStringExtra("key_cookie");
        // An empty or missing cookie leaves the controller's current cookie as it was.
        if(!TextUtils.isEmpty(cookie)) {
            LoanController.getInstance().setCookieInfo(cookie);
        }
        String stringLa = intent.getStringExtra("key_la");
        String stringLo = intent.getStringExtra("key_lo");
        // The location is stored only when both values are non-empty.
        if(!TextUtils.isEmpty(stringLa) && !TextUtils.isEmpty(stringLo)) {
            LoanController.getInstance().setLBSInfo(stringLa,stringLo);
        }
    }

    /**
     * 显示错误弹出框
     * @param title   标题
     * @param msg     提示信息
     */
    private void showErrorDialog(String title,String msg) {
        // Any previous error dialog is dismissed first, so at most one is shown.
        dismissErrorDialog();
        int themeID       = R.style.Loan_MyDialogBg;
        errorDialog        = new ConfirmDialog(this,themeID);
        errorDialog.show();
        // The dialog cannot be dismissed by back or an outside touch; the user has to choose one
        // of its buttons.
        errorDialog.setCancelable(false);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setTitle(title);
        errorDialog.setContents(msg);
        errorDialog.setIBtnListener(new DialogButtonListener() {
            @Override
            public void btnCancle() {
              // Closing without setResult gives the caller RESULT_CANCELED.
              finish();
            }

            @Override
            public void btnOk(Object data, int type) {
                // OK returns a failed result with the amount, the current time and the channel
                // recorded at the last pay click.
                LoanVPayResultEntity    entity          = new LoanVPayResultEntity();
                entity.isSucc                           = false;
                entity.money                           = payParams.mStrMoney;
                entity.time                            = System.currentTimeMillis();
                entity.isWeChat                         = wechatSelected;

                Intent intent = new Intent();
                intent.putExtra("key_public",entity);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    /**
     * Reads payParams without a null check, so onCreate calls it only when parameters exist.
     */
    private void initViews() {
        LoanKeZhanHeaderView headerView = (LoanKeZhanHeaderView)findViewById(R.id.loan_pay_header);
        headerView.updateType(1);
        headerView.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
               showExitDialog();
            }
        });
        Resources resources = getResources();
        String titleText = resources.getString(R.string.loan_pay_title);
        headerView.setTitle(titleText);
        lianlianItemView = (LoanPayItemView)findViewById(R.id.loan_pay_item_lianlian);
        // Each channel's listener selects itself and clears the other, so exactly one channel is
        // selected; WeChat is the one selected at start.
        lianlianItemView.setIListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object data, int type) {
                wechatItemView.setSelect(false);
                lianlianItemView.setSelect(true);
            }
        });
        wechatItemView   = (LoanPayItemView)findViewById(R.id.loan_pay_item_wechat);
        wechatItemView.setIListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object data, int type) {
                wechatItemView.setSelect(true);
                lianlianItemView.setSelect(false);
            }
        });
        lianlianItemView.updateType(1);
        lianlianItemView.setSelect(false);
        wechatItemView.updateType(2);
        wechatItemView.setSelect(true);

        payButton = (Button)findViewById(R.id.loan_pay_btn_ok);
        payButton.setOnClickListener(this);
        courseNameView = (TextView)findViewById(R.id.loan_pay_coursename);
        schoolNameView = (TextView)findViewById(R.id.loan_pay_schoolname);
        initialPayView = (TextView)findViewById(R.id.loan_pay_txtview_initalpay);
        moneyView      = (TextView)findViewById(R.id.loan_pay_txtview_money);
        courseImageView = (ImageView)findViewById(R.id.loan_pay_course_img);

        tipsView       = (TextView)findViewById(R.id.loan_pay_tips);
        tipsView.setOnClickListener(this);
        String courseName = payParams.mCourseName;
        if(!TextUtils.isEmpty(courseName)) {
            courseNameView.setText(courseName);
        }
        String schoolName = payParams.mAgencyName;
        if(!TextUtils.isEmpty(schoolName)) {
            schoolNameView.setVisibility(View.VISIBLE);
            schoolNameView.setText(schoolName);
        } else {
            RelativeLayout.LayoutParams initLayoutParams = (RelativeLayout.LayoutParams)initialPayView.getLayoutParams();
            initLayoutParams.topMargin    = (int)getResources().getDimension(R.dimen.loan_pay_tips_top_margin);
            RelativeLayout.LayoutParams moneyLayoutParams = (RelativeLayout.LayoutParams)moneyView.getLayoutParams();
            moneyLayoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.loan_pay_txtview_initalpay);
            moneyLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.loan_pay_txtview_initalpay);
            moneyLayoutParams.topMargin = 0;
            moneyView.setLayoutParams(moneyLayoutParams);
            schoolNameView.setVisibility(View.INVISIBLE);
        }
        String strMoney = payParams.mStrMoney;
        if(!TextUtils.isEmpty(strMoney)) {
            // The amount is shown through the loan_pay_money format string; with no amount the
            // view keeps its layout text.
            String moneyText = getResources().getString(R.string.loan_pay_money, strMoney);
            moneyView.setText(moneyText);
        }
        String courseImageUrl = payParams.mImgUrl;
        if(!TextUtils.isEmpty(courseImageUrl)) {
            ImageLoader.getInstance().requestGlideImg(this,courseImageView,courseImageUrl,1);
        }
    }

    /**
     * 释放错误对话框
     */
    private void dismissErrorDialog() {
        if(errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    /**
     * 释放退出对话框
     */
    private void dismissExitDialog() {
        if(exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    /**
     * 显示退出对话框
     */
    private void showExitDialog() {
        // Any earlier exit dialog is replaced; its cancel button closes the screen, and its OK
        // callback does nothing.
        dismissExitDialog();
        int themeID = R.style.Loan_MyDialogBg;
        exitDialog   = new ConfirmDialogV2(this,themeID);
        exitDialog.show();
        exitDialog.setIBtnListener(new DialogButtonListener() {
            @Override
            public void btnCancle() {
                finish();
            }

            @Override
            public void btnOk(Object data, int type) {

            }
        });
        exitDialog.udpateType(100);
    }

    @Override
    public void onClick(View v) {
        // A pay click with no parameters does nothing.
        if(payButton == v) {
            if(payParams != null ) {
                if(DebugLog.debugEnabled) {
                    DebugLog.debug(TAG,"[onClick] url:/epay/order");
                }
                Resources query = getResources();
                String loadingTips = query.getString(R.string.loan_dialog_loading_loaddata_tips);
                showLoading(loadingTips,false);
                // The channel is read when the button is clicked and stored, so the error dialog
                // reports the channel of this request.
                wechatSelected = wechatItemView.getIsSelect();
                int requestId = ProtocolManager.getInstance().reqLoanEPay(payParams.utype, payParams.productName,
                        payParams.productDesc, payParams.productNum, payParams.orderAmount, payParams.userName,
                        wechatSelected, payParams.relation, payParams.source, payParams.phone,
                        getCallBack());
                // Recorded so that onRsp handles only responses to pay requests sent from this
                // screen.
                requestIds.add(requestId);
            }
        } else if(tipsView == v) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_payactivity_layout);
        initIntentExtras();
        // Views are filled only when parameters exist; otherwise the screen closes just after.
        if(payParams != null ) {
            initViews();
        }
        AppGlobals.isDebug();
        if(payParams != null) {
            DebugLog.debug(TAG,"[initExtras] lid:" + payParams.lid + " img url:" + payParams.mImgUrl);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissErrorDialog();
        dismissExitDialog();
    }

    @Override
    protected void onRsp(Object object, boolean success, int errCode, int requestId, int src) {
        // Loading is hidden for every recorded response before it is examined.
        if(requestIds.contains(requestId)) {
            hideLoadingDialog();
            if(object instanceof LoanRspEPayEntity) {
                LoanRspEPayEntity     tempResult        =   (LoanRspEPayEntity)object;
                    if(success) {
                        // user is read as a Boolean: only an explicit false opens the bind card
                        // screen, while true or null go to the loading branch.
                        if(tempResult != null && tempResult.mEntity.user != null && !tempResult.mEntity.user) {
                            LoanBindCardParaEntity paraEntity   = new LoanBindCardParaEntity();
                            paraEntity.banks                    = tempResult.mEntity.banks;
                            if(payParams != null) {
                               // The bind card screen receives the amount already formatted,
                               // unlike the raw amount kept in payParams.
                               paraEntity.mStrMoney              = getResources().getString(R.string.loan_pay_money, payParams.mStrMoney);
                               paraEntity.lid                   = payParams.lid;
                               paraEntity.mAgencyName           = payParams.mAgencyName;
                               paraEntity.mCourseName            = payParams.mCourseName;
                               paraEntity.mImgUrl               = payParams.mImgUrl;
                               paraEntity.mCoursePeriod         = payParams.mCoursePeriod;
                            }
                            // Its successful result comes back with requestBindCardCode, and
                            // onActivityResult then repeats the pay click.
                            IntentUtils.startLoanBindCardActivity(this,paraEntity,requestBindCardCode);
                        } else {
                            Resources res = getResources();
                            String     loadingTips = res.getString(R.string.loan_pay_loading);
                            // A user who is already set up sees the pay loading message.
                            showLoading(loadingTips);
                        }
                    } else {      //ePay错误
                        // The server's msg is shown when it is non-empty, otherwise the default
                        // request error text, under the request exception title.
                        String failureTips = getResources().getString(R.string.loan_pay_request_error);
                        String strRealError = failureTips;
                        if(!TextUtils.isEmpty(tempResult.msg)) {
                            strRealError = tempResult.msg;
                        }
                        String errorTitle = getResources().getString(R.string.loan_pay_request_exception);
                        showErrorDialog(errorTitle,strRealError);
                    }
            }
        }
    }
}
