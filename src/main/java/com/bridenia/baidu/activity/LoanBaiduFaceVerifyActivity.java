/*
 * Collects a user's ID card details and two card photos, then runs identity verification through
 * one of two SDK paths chosen by the sdk value in the user config passed with the intent. onCreate
 * reads that config, binds the views, requests a Baidu token for type 2, registers the upload
 * listener, and then loads initial data either from the server's user info or from the entity kept
 * in BaiduVerifyManager. Photos are taken or picked, queued to PicUploadManager, and the upload
 * callbacks post Messages through sendMsg that handleMsg turns into card and dialog updates.
 * Confirm validates the form in buildVerifyEntity and then either opens the face verification
 * screen (type 2) or submits the OCR info to the server (type 3). onRsp only handles responses
 * whose ids were recorded in requestIds.
 */
package com.bridenia.baidu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.security.rp.RPSDK;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.dalbevio.R;
import com.bridenia.activity.dialog.DatePickerDialog;
import com.bridenia.activity.dialog.MenuDialog;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.baidu.activity.base.LoanBaiduBaseActivity;
import com.bridenia.baidu.component.LoanBaiduImgCard;
import com.bridenia.baidu.component.LoanBaiduItemView;
import com.bridenia.baidu.entity.LoanBBaiduVerifyEntity;
import com.bridenia.baidu.entity.LoanBaiduIDCardEntity;
import com.bridenia.baidu.entity.LoanPBaiduTokenEntity;
import com.bridenia.baidu.entity.LoanVBaiduResultEntity;
import com.bridenia.component.LoanBlankEmptyView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.entity.LoanEPayRechargeParaEntity;
import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.entity.LoanVDateEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRepAliResult;
import com.bridenia.http.rsp.LoanRspBaiduOcrSupplyEntity;
import com.bridenia.http.rsp.LoanRspBaiduTokenEntity;
import com.bridenia.http.rsp.LoanRspUserCfgEntity;
import com.bridenia.http.rsp.LoanRspUserInfoEntity;
import com.bridenia.listener.DatePickListener;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.listener.UploadListener;
import com.bridenia.manager.BaiduVerifyManager;
import com.bridenia.manager.PicUploadManager;
import com.bridenia.util.BitmapUtil;
import com.bridenia.util.CommonUtils;
import com.bridenia.util.DateParser;
import com.bridenia.util.IntentUtils;
import com.bridenia.util.LoanStrUtil;
import com.bridenia.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the auto verify button and the confirm button. Both are routed
 * through onClick by comparing view identity.
 */
public class LoanBaiduFaceVerifyActivity extends LoanBaiduBaseActivity implements View.OnClickListener {

    /**
     * 百度身份证识别
     */
    private final int REQ_BAIDU_ID_VERIFY = 0x0100;
    /**
     * 正面照
     */
    private final int REQ_FRONT_PIC = 0x0109;
    /**
     * 反面照
     */
    private final int REQ_BACK_PIC = 0x0110;
    /**
     * 自动人脸
     */
    private final int REQ_FACE_VERIFY = 0x1000;
    /**
     * 正面照
     */
    private final int FRONT_PIC_TYPE = 1;
    /**
     * 反面照
     */
    private final int BACK_PIC_TYPE = 2;
    /**
     * Message what codes posted through sendMsg and dispatched in handleMsg. For picture messages,
     * arg1 carries the card type, which is compared with FRONT_PIC_TYPE or BACK_PIC_TYPE.
     */
    private final int MSG_SHOW_PIC = 3;
    private final int MSG_TOAST = 0x01;
    private final int MSG_LOADING_TIPS= 0x02;
    private final int MSG_HIDE_LOADING = 5;
    private final int MSG_THUMB_READY = 6;
    private final int MSG_SHOW_INFO = 7;
    private TextView autoVerifyBtn;
    private LoanBaiduItemView nameItem;
    private LoanBaiduItemView idCardItem;
    private LoanBaiduItemView nationItem;
    private LoanBaiduItemView signLocItem;
    private LoanBaiduItemView expireStartItem;
    private LoanBaiduItemView expireEndItem;
    private LoanBaiduItemView addrItem;
    private LoanBaiduImgCard frontCard;
    private LoanBaiduImgCard backCard;
    private TextView statusText;
    private Button confirmBtn;
    private ScrollView contentScroll;
    private LoanBlankEmptyView emptyView;
    /**
     * The picker request type decides two things: which expiry item receives the picked date and
     * which mode the date picker opens in.
     */
    private final int REQ_DATE_START = 10;
    private final int REQ_DATE_END = 11;
    /**
     * Copied from userConfig.mEntity.sdk. A value of 2 selects the Baidu OCR flow followed by the
     * face verification activity, and 3 selects the RPSDK flow. Any other value makes the auto
     * verify and confirm actions do nothing beyond validation.
     */
    private int verifyType;
    /**
     * Token handed to RPSDK.start in startRpFaceVerify. The log there prints only whether it is
     * empty.
     */
    private String verifyToken;
    /**
     * Intent extra read in onCreate. After a successful OCR submit, a value of exactly "2" skips
     * opening the add bank card screen.
     */
    private String skipFlag;
    private MenuDialog imageSourceDialog;
    private LoanRspUserCfgEntity userConfig;
    /**
     * Stays null until a successful LoanRspBaiduTokenEntity response arrives in onRsp, which is
     * requested only when verifyType is 2.
     */
    private LoanPBaiduTokenEntity tokenEntity;
    /**
     * Sent with the user info request issued after RPSDK reports a passed audit.
     */
    private String bizId;

    private DatePickerDialog datePickerDialog;

    /**
     * Linear scan that returns the first entry with the given step whose need_supply is false. It
     * returns null for a null list or when nothing matches. Example: for [step 1 with need_supply
     * true, step 1 with need_supply false], the second entry is returned.
     */
    private LoanPUserInfoEntity findStepInfo(int step, List<LoanPUserInfoEntity> list){
        if(list != null){
            for(int i = 0; i < list.size(); i++){
                LoanPUserInfoEntity tEntity = list.get(i);
                if(tEntity != null && tEntity.step == step && !tEntity.need_supply){
                    return tEntity;
                }
            }
        }
        return null;
    }

    private void initRpSdk(){
        // Called in onCreate before any RPSDK.start, which runs later from startRpFaceVerify.
        RPSDK.initialize(this);
    }

    /**
     * The type passed in is the request code itself. It is forwarded to the camera or gallery
     * intent so onActivityResult can tell front from back. Any earlier dialog is dismissed first,
     * so only one is referenced at a time.
     */
    private void showImageSourceDialog(final int type){
        dismissImageSourceDialog();
        imageSourceDialog = new MenuDialog(this, R.style.Loan_MyDialogBg);
        // The front and back requests set different dialog types. Any other value keeps the
        // dialog's default type.
        if (type == REQ_FRONT_PIC) {
            imageSourceDialog.updateType(1);
        } else if(type == REQ_BACK_PIC) {
            imageSourceDialog.updateType(11);
        }
        imageSourceDialog.show();

        imageSourceDialog.setListener(new MenuDialog.MenuItemListener() {

            @Override
            public void ItemTopClick() {
                // The camera writes to a path from BitmapUtil. onActivityResult later reads the
                // result through CommonUtils.onPicCammerResult.
                String path = BitmapUtil.getCammeraImgPath();
                IntentUtils.startSysCammera(LoanBaiduFaceVerifyActivity.this,type,path);
            }

            @Override
            public void ItemMiddleClick() {
                // The gallery is opened for one picture, with the same request code as the camera
                // branch.
                IntentUtils.startSysGallery(LoanBaiduFaceVerifyActivity.this,type, 1 ,null);
            }

            // The bottom menu item performs no action.
            @Override
            public void ItemBottomClick() {
            }
        });
    }

    /**
     * Clears the reference after dismissing, so repeated calls and the call in onDestroy are
     * harmless when no dialog exists.
     */
    private void dismissImageSourceDialog(){
        if(imageSourceDialog != null){
            imageSourceDialog.dismiss();
            imageSourceDialog = null;
        }
    }

    /**
     * posStr is the expiry item's current text. When it parses, the picker opens positioned on
     * that date.
     */
    private void showDatePicker(final int type,String posStr){
        dismissDatePicker();
        datePickerDialog = new DatePickerDialog(this,R.style.Loan_MyDialogBg);
        datePickerDialog.show();
        // The start request opens the picker in mode 3, and every other type opens it in mode 1.
        if (type == REQ_DATE_START) {
            datePickerDialog.updateType(3);
        }else {
            datePickerDialog.updateType(1);
        }

        datePickerDialog.setIDatePickerListener(new DatePickListener() {
            @Override
            public void onPickCancle() {
            }

            @Override
            public void onPickerClick(LoanVDateEntity vEntity) {
                String dateStr = vEntity.getDate();
                // The picked date's string goes to the start or end item according to the captured
                // request type. Other types are ignored.
                if (type == REQ_DATE_START) {
                    expireStartItem.setEditTxt(dateStr);
                } else if (type == REQ_DATE_END) {
                    expireEndItem.setEditTxt(dateStr);
                }
            }
        });

        // An empty or unparseable current value leaves the picker at its default position.
        if(!TextUtils.isEmpty(posStr)){
            LoanVDateEntity vDateEntity = DateParser.parseVDateEntitiy(posStr);
            if(vDateEntity != null){
                if(DebugLog.debugEnabled){
                    DebugLog.debug(TAG, "[setPos] year:" + vDateEntity.year + " month:" + vDateEntity.month + " day:" + vDateEntity.date);
                }
                datePickerDialog.setPos(vDateEntity.year,vDateEntity.month,vDateEntity.date);
            }
        }
    }

    private void dismissDatePicker(){
        if(datePickerDialog != null){
            datePickerDialog.dismiss();
            datePickerDialog = null;
        }
    }
    /**
     * Ids of requests issued by this screen. onRsp drops any response whose id is not in this
     * list. Ids are only added, never removed.
     */
    private List<Integer> requestIds = new ArrayList<Integer>();
    /**
     * Runs last in onCreate, after the form has been hidden and the loading state shown, so either
     * branch ends by revealing the form.
     */
    private void loadInitialData(Bundle savedInstanceState){
        // first launch asks the server for the user info, a restored activity reloads the locally saved entity
        if(savedInstanceState == null){
            ProtocolManager pMgr = ProtocolManager.getInstance();
            int reqId = pMgr.reqLoanUserInfo(getCallBack());
            requestIds.add(reqId);
        } else {
            // Posts the same task that onRestoreInstanceState posts. That task reads the entity
            // stored by onSaveInstanceState.
            AppGlobals.postDelay(loadInfoTask);
        }
    }
    /**
     * Copies each field of the entity into its item, replacing null or empty values with "" so
     * text from earlier fills is cleared.
     */
    private void fillVerifyInfo(LoanBBaiduVerifyEntity verifyEntity){
        String name = verifyEntity.name;
        if(!TextUtils.isEmpty(name)){
            nameItem.setEditTxt(name);
        } else {
            nameItem.setEditTxt("");
        }
        String id = verifyEntity.idCard;
        if(!TextUtils.isEmpty(id)){
            idCardItem.setEditTxt(id);
        } else {
            idCardItem.setEditTxt("");
        }
        String nation = verifyEntity.nation;
        if(!TextUtils.isEmpty(nation)){
            nationItem.setEditTxt(nation);
        } else {
            nationItem.setEditTxt("");
        }
        String sign = verifyEntity.signLoc;
        if(!TextUtils.isEmpty(sign)){
            signLocItem.setEditTxt(sign);
        } else {
            signLocItem.setEditTxt("");
        }
        String start = verifyEntity.expireStart;
        if(!TextUtils.isEmpty(start)){
            expireStartItem.setEditTxt(start);
        } else {
            expireStartItem.setEditTxt("");
        }

        String end = verifyEntity.expireEnd;
        if(!TextUtils.isEmpty(end)){
            expireEndItem.setEditTxt(end);
        } else {
            expireEndItem.setEditTxt("");
        }

        String addr = verifyEntity.addr;
        if(!TextUtils.isEmpty(addr)){
            addrItem.setEditTxt(addr);
        } else {
            addrItem.setEditTxt("");
        }

        // A card is updated only when its picture has a net path; otherwise the card keeps
        // whatever it already shows.
        if(verifyEntity.mFrontEntity != null && !TextUtils.isEmpty(verifyEntity.mFrontEntity.mNetPath)){
            frontCard.setInfo(null, verifyEntity.mFrontEntity.mNetPath);
        }
        if(verifyEntity.mBackEntity != null && !TextUtils.isEmpty(verifyEntity.mBackEntity.mNetPath)){
            backCard.setInfo(null,verifyEntity.mBackEntity.mNetPath);
        }
        // A status is shown only when authFace is positive. 2 shows the success text and any other
        // positive value shows the failure text; for example, 1 shows failure.
        if (verifyEntity.authFace>0) {
            String result = verifyEntity.authFace==2?getResources().getString(R.string.loan_baidu_result_succ):getResources().getString(R.string.loan_baidu_result_failure);
            statusText.setText(result);
        }
    }

    /**
     * Set in toTransition from the server's user info and kept under the "pEntity" key by the
     * persistable save and restore pair. When set, onActivityResult rejects an ID scan whose
     * number differs from its idCard.
     */
    private LoanBBaiduVerifyEntity savedVerifyEntity;
    /**
     * Fills the form from an OCR result. The front supplies name, number, ethnic group and
     * address, and the back supplies the issuing authority and both dates. Both arguments are
     * dereferenced, so the caller checks them for null first.
     */
    private void fillIdCardInfo(LoanBaiduIDCardEntity front,LoanBaiduIDCardEntity backEntity){
        String name = front.name;
        if(!TextUtils.isEmpty(name)){
            nameItem.setEditTxt(name);
        } else {
            nameItem.setEditTxt("");
        }
        String id = front.idNumber;
        if(!TextUtils.isEmpty(id)){
            idCardItem.setEditTxt(id);
        } else {
            idCardItem.setEditTxt("");
        }
        String nation = front.ethnic;
        if(!TextUtils.isEmpty(nation)){
            nationItem.setEditTxt(nation);
        } else {
            nationItem.setEditTxt("");
        }
        String sign = backEntity.issueAuthority;
        if(!TextUtils.isEmpty(sign)){
            signLocItem.setEditTxt(sign);
        } else {
            signLocItem.setEditTxt("");
        }
        // Both dates go through LoanStrUtil.parseBaiduDate before display, and an empty result
        // clears the item.
        String start = LoanStrUtil.parseBaiduDate(backEntity.signDate);
        if(!TextUtils.isEmpty(start)){
            expireStartItem.setEditTxt(start);
        } else {
            expireStartItem.setEditTxt("");
        }

        String end = LoanStrUtil.parseBaiduDate(backEntity.expiryDate);
        if(!TextUtils.isEmpty(end)){
            expireEndItem.setEditTxt(end);
        } else {
            expireEndItem.setEditTxt("");
        }

        String addr = front.address;
        if(!TextUtils.isEmpty(addr)){
            addrItem.setEditTxt(addr);
        } else {
            addrItem.setEditTxt("");
        }
    }

    /**
     * Shows loading, then asks the Baidu OCR SDK for an access token. On success it opens the ID
     * scan screen with REQ_BAIDU_ID_VERIFY, and onActivityResult handles the scanned front and
     * back.
     */
    private void startBaiduIdVerify(LoanPBaiduTokenEntity token){
        showLoading(getResources().getString(R.string.loan_common_req));
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accToken) {
                hideLoadingDialog();
                // Logs only whether a token came back, never the token itself.
                DebugLog.debug(TAG, "[initAKSKToken] token received:" + !TextUtils.isEmpty(accToken.getAccessToken()));
                IntentUtils.startBaiduIDVerifyActivity(LoanBaiduFaceVerifyActivity.this, REQ_BAIDU_ID_VERIFY);
            }

            @Override
            public void onError(OCRError e) {
                // The error path posts hide and toast messages through sendMsg instead of calling
                // hideLoadingDialog and showToast directly as onResult does.
                Message msg = Message.obtain();
                msg.what = MSG_HIDE_LOADING;
                sendMsg(msg);

                // The error text embeds the SDK's message, formatted into the string resource.
                String tips = getResources().getString(R.string.loan_baidu_getacctoken_error, e.getMessage());
                Message msgTips = Message.obtain();
                msgTips.what = MSG_TOAST;
                msgTips.obj = tips;
                sendMsg(msgTips);
            }
        }, getApplicationContext());
    }

    @Override
    public void onClick(View view) {
        if(view == autoVerifyBtn){
            // start verification by the configured sdk type
            if(verifyType == 2){
                startBaiduIdVerify(tokenEntity);
            } else if(verifyType == 3){
                startRpFaceVerify();
            }
        } else if(view == confirmBtn){
            // The built entity is stored in BaiduVerifyManager before the validity check, so even
            // an invalid form is kept there.
            LoanBBaiduVerifyEntity vEntity = buildVerifyEntity();
            BaiduVerifyManager.getInstance().setLoanBaiduVerifyEntity(vEntity);
            if(vEntity.vSucc){
                if(verifyType == 2){
                    BaiduVerifyManager.getInstance().setLoanBaiduVerifyEntity(vEntity);
                    // The face activity's result comes back in onActivityResult under
                    // REQ_FACE_VERIFY.
                    startFaceVerifyActivity(REQ_FACE_VERIFY);
                } else if(verifyType == 3){
                    ProtocolManager protocolManager = ProtocolManager.getInstance();
                    // The response arrives in onRsp as LoanRspBaiduOcrSupplyEntity, which either
                    // finishes the screen or shows the server's message.
                    int reqId = protocolManager.reqLoanBaiduIDOcrInfo(vEntity,getCallBack());
                    requestIds.add(reqId);
                }
            } else {
                showToast(vEntity.vTips);
            }
        }
    }

    /**
     * Reads the "userConfig" serializable extra and its mEntity without null checks, so the caller
     * must supply both. onCreate calls this before the token request that depends on verifyType.
     */
    private void readIntentExtras(Intent intent) {
        skipFlag = intent.getStringExtra(IntentUtils.extraKey);
        LogUtil.d(" skipOrAcc    skipOrAcc = %s", skipFlag, TAG);
        userConfig = (LoanRspUserCfgEntity) intent.getSerializableExtra("userConfig");
        verifyType = userConfig.mEntity.sdk;
        verifyToken = userConfig.mEntity.VerifyToken;
        bizId = userConfig.mEntity.bizId;
        filterIntentInfo(intent);
    }

    /**
     * Binds and configures every view field. It must run before any code that fills items or
     * toggles contentScroll and emptyView, including the response handlers.
     */
    private void initViews() {
        LoanKeZhanHeaderView headerView = (LoanKeZhanHeaderView) findViewById(R.id.header);
        headerView.updateType(1);
        headerView.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                // The header's left button finishes without setting a result.
                finish();
            }
        });
        headerView.setTitle(getResources().getString(R.string.loan_baidufaceverify_title));
        autoVerifyBtn = (TextView)findViewById(R.id.loan_baidu_auto);
        autoVerifyBtn.setOnClickListener(this);
        nameItem =(LoanBaiduItemView) findViewById(R.id.item_name);
        String nameHint = getResources().getString(R.string.loan_baidufaceverify_name_hint);
        nameItem.setHint(nameHint);
        String nameTitle = getResources().getString(R.string.loan_baidufaceverify_name_title);
        nameItem.setTitle(nameTitle);
        nameItem.hideArrow();

        idCardItem =(LoanBaiduItemView) findViewById(R.id.item_idcard);
        String idCardHint = getResources().getString(R.string.loan_baidufaceverify_id_hint);
        idCardItem.setHint(idCardHint);
        String idCardTitle = getResources().getString(R.string.loan_baidufaceverify_id_title);
        idCardItem.setTitle(idCardTitle);
        idCardItem.setType(2);
        idCardItem.hideArrow();

        nationItem =(LoanBaiduItemView) findViewById(R.id.item_nation);
        String nationHint = getResources().getString(R.string.loan_baidufaceverify_nation_hint);
        nationItem.setHint(nationHint);
        String nationTitle = getResources().getString(R.string.loan_baidufaceverify_nation_title);
        nationItem.setTitle(nationTitle);
        nationItem.hideArrow();

        signLocItem =(LoanBaiduItemView) findViewById(R.id.item_signloc);
        String signHint = getResources().getString(R.string.loan_baidufaceverify_signlocal_hint);
        signLocItem.setHint(signHint);
        String signTitle = getResources().getString(R.string.loan_baidufaceverify_signlocal_title);
        signLocItem.setTitle(signTitle);
        signLocItem.hideArrow();

        expireStartItem =(LoanBaiduItemView) findViewById(R.id.item_expire_start);
        String expireHint = getResources().getString(R.string.loan_baidufaceverify_idexpired_hint);
        expireStartItem.setHint(expireHint);
        String expireTitle = getResources().getString(R.string.loan_baidufaceverify_idexpired_title);
        expireStartItem.setTitle(expireTitle);
        // Both expiry items are read-only. Tapping one opens the date picker positioned on its
        // current text.
        expireStartItem.setEditAble(false);
        expireStartItem.showBottomLineShort();
        expireStartItem.setItemListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object object, int type) {
                String posStr = expireStartItem.getEditTxt();
                showDatePicker(REQ_DATE_START,posStr);
            }
        });


        expireEndItem =(LoanBaiduItemView) findViewById(R.id.item_expire_end);
        String expireHintEnd = getResources().getString(R.string.loan_baidufaceverify_idexpired_hint);
        expireEndItem.setHint(expireHintEnd);
        // The end item has no title of its own and reuses the start item's hint string.
        expireEndItem.hideTitle();
        expireEndItem.setEditAble(false);
        expireEndItem.setItemListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object object, int type) {
                String posStr = expireEndItem.getEditTxt();
                showDatePicker(REQ_DATE_END,posStr);
            }
        });

        addrItem =(LoanBaiduItemView) findViewById(R.id.item_addr);
        String addrHint = getResources().getString(R.string.loan_baidufaceverify_addr_hint);
        addrItem.setHint(addrHint);
        String addrTitle = getResources().getString(R.string.loan_baidufaceverify_addr_title);
        addrItem.setTitle(addrTitle);
        addrItem.hideArrow();

        frontCard = (LoanBaiduImgCard)findViewById(R.id.img_id_front);
        frontCard.updateType(1);
        // Each card opens the image source dialog with its own request code, which later selects
        // apply type 109 or 110 in onActivityResult.
        frontCard.setIItemListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object object, int type) {
                showImageSourceDialog(REQ_FRONT_PIC);
            }
        });

        backCard = (LoanBaiduImgCard)findViewById(R.id.img_id_back);
        backCard.updateType(2);
        backCard.setIItemListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object object, int type) {
                showImageSourceDialog(REQ_BACK_PIC);
            }
        });

        statusText = (TextView) findViewById(R.id.txt_faceverify_status);

        confirmBtn = (Button)findViewById(R.id.btn_ok);
        confirmBtn.setOnClickListener(this);

        // These two views switch between the loading state and the form throughout the screen.
        contentScroll = (ScrollView)findViewById(R.id.scrollview);
        emptyView = (LoanBlankEmptyView)findViewById(R.id.emptyview);
    }

    /**
     * Registered with PicUploadManager in onCreate. Each callback is converted into a Message so
     * the UI work happens in handleMsg.
     */
    private UploadListener uploadListener = new UploadListener() {
        @Override
        public void upload(long written, long total, String name, int type) {
            // Builds text such as the file name, a colon and the progress from
            // LoanStrUtil.getProgressStr. handleMsg either updates the open loading dialog with it
            // or opens a new one.
            String progressStr = name + ":" + LoanStrUtil.getProgressStr(written, total);
            String mModifyPicTips = getResources().getString(R.string.loan_forth_img_uploading, progressStr);
            Message msg = Message.obtain();
            msg.what = MSG_LOADING_TIPS;
            msg.obj = mModifyPicTips;
            sendMsg(msg);
        }
        @Override
        public void uploadError(int type, String name, String errMsg) {
            // On failure the loading dialog is hidden and the error message from the uploader is
            // shown as a toast.
            Message msg = Message.obtain();
            msg.what = MSG_HIDE_LOADING;
            sendMsg(msg);


            Message msgTips = Message.obtain();
            msgTips.what = MSG_TOAST;
            msgTips.obj = errMsg;
            sendMsg(msgTips);
        }

        @Override
        public void uploadItemSucc(int type, String netPath) {
            // Every successful item hides loading, so with front and back queued together the
            // first success already hides the dialog unless a later progress message reopens it.
            Message msg = Message.obtain();
            msg.what = MSG_HIDE_LOADING;
            sendMsg(msg);

            // A thumbnail is made only while the uploaded local file still exists. It reaches the
            // card through MSG_THUMB_READY, with the upload type in arg1.
            LoanPicEntity mEntity = PicUploadManager.getInstance().getItemBySuccList(type);
            if(mEntity != null && !TextUtils.isEmpty(mEntity.path) && new File(mEntity.path).exists()){
                Bitmap bt = BitmapUtil.getThumbBitmap(mEntity.path);
                if(bt != null){
                    Message thumMsg = Message.obtain();
                    thumMsg.what = MSG_THUMB_READY;
                    thumMsg.obj = bt;
                    thumMsg.arg1 = type;
                    sendMsg(thumMsg);
                }
            }
        }
    };
    /**
     * Copies every form field and both card pictures into a new entity, then checks them in a
     * fixed order. The first failing check sets vSucc false and vTips to that field's message. It
     * never returns null.
     */
    private LoanBBaiduVerifyEntity buildVerifyEntity() {
        LoanBBaiduVerifyEntity vEntity = new LoanBBaiduVerifyEntity();

        String name = nameItem.getEditTxt();
        String id = idCardItem.getEditTxt();
        vEntity.name = name;
        vEntity.idCard = id;
        vEntity.nation = nationItem.getEditTxt();
        vEntity.signLoc = signLocItem.getEditTxt();
        String expStart = expireStartItem.getEditTxt();
        String expEnd = expireEndItem.getEditTxt();
        vEntity.expireStart = expStart;
        vEntity.expireEnd = expEnd;
        vEntity.addr = addrItem.getEditTxt();
        LoanPicEntity frontEntity = frontCard.getLoanPicEntity();
        vEntity.mFrontEntity = frontEntity;
        LoanPicEntity backEntity = backCard.getLoanPicEntity();
        vEntity.mBackEntity = backEntity;

        String vTips;
        boolean vSucc;
        if(TextUtils.isEmpty(name)){
            vSucc = false;
            vTips = getResources().getString(R.string.loan_baidufaceverify_name_hint);
        } else if(TextUtils.isEmpty(id) || id.length() != 18){
            vSucc = false;
            vTips = getResources().getString(R.string.loan_baidufaceverify_id_hint);
        } else if(TextUtils.isEmpty(vEntity.nation)) {
            vSucc = false;
            vTips = getResources().getString(R.string.loan_baidufaceverify_nation_hint);
        } else if(TextUtils.isEmpty(vEntity.signLoc)) {
            vSucc = false;
            vTips = getResources().getString(R.string.loan_baidufaceverify_signlocal_hint) + getResources().getString(R.string.loan_baidufaceverify_signlocal_title);
        } else if(TextUtils.isEmpty(expStart)) {
            vSucc = false;
            vTips = getResources().getString(R.string.loan_second_kzcard_id_date_start_tips);
        } else if(TextUtils.isEmpty(expEnd)) {
            vSucc = false;
            vTips = getResources().getString(R.string.loan_ID_card_date_err);
        } else if(TextUtils.isEmpty(vEntity.addr)) {
            vSucc = false;
            vTips = getResources().getString(R.string.loan_baidufaceverify_addr_title) + getResources().getString(R.string.loan_baidufaceverify_addr_hint);
        } else if(frontEntity == null || TextUtils.isEmpty(frontEntity.mNetPath)) {
            vSucc = false;
            vTips = getResources().getString(R.string.loan_baidufaceverify_front_hint);
        } else if(backEntity == null || TextUtils.isEmpty(backEntity.mNetPath)){
            vSucc = false;
            vTips = getResources().getString(R.string.loan_baidufaceverify_back_hint);
        }else {
            // The success path returns early, leaving vTips unset.
            vEntity.vSucc = true;
            return vEntity;
        }
        vEntity.vSucc = vSucc;
        vEntity.vTips = vTips;

        return vEntity;
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what){
            case MSG_TOAST:
                String txt = (String)msg.obj;
                showToast(txt);
            break;
            case MSG_LOADING_TIPS:
                String arg = (String)msg.obj;
                // An existing dialog only gets its text replaced when the text is non-empty.
                // Otherwise a new loading dialog is shown with the given text.
                if(!TextUtils.isEmpty(arg) && isDialogShowing()){
                    setLoadingTips(arg);
                } else {
                    showLoading(arg);
                }
            break;
            case MSG_SHOW_PIC: {
                Bitmap bt = (Bitmap)msg.obj;
                // This path sets only the bitmap, with no net path.
                int type = msg.arg1;
                if(type == FRONT_PIC_TYPE){
                    frontCard.setInfo(bt, null);
                } else if(type == BACK_PIC_TYPE){
                    backCard.setInfo(bt, null);
                }
            }
            break;
            case MSG_HIDE_LOADING:
                hideLoadingDialog();
            break;
            case MSG_THUMB_READY: {
                Bitmap bt = (Bitmap)msg.obj;
                int type = msg.arg1;
                // Looks the uploaded entity up again by type so the card receives both the
                // thumbnail and the net path.
                LoanPicEntity mEntity = PicUploadManager.getInstance().getItemBySuccList(type);
                DebugLog.debug(TAG, "[handMsg] bitmap:" + bt + " arg1:" + type + " mEntity:" + mEntity);
                if(type == FRONT_PIC_TYPE){
                    frontCard.setInfo(bt, mEntity.mNetPath);
                } else if(type == BACK_PIC_TYPE){
                    backCard.setInfo(bt, mEntity.mNetPath);
                }
            }
            break;
            case MSG_SHOW_INFO:
                // Reveals the form and fills it from the entity that loadInfoTask posted.
                contentScroll.setVisibility(View.VISIBLE);
                emptyView.loadSucc();
                LoanBBaiduVerifyEntity verifyEntity = (LoanBBaiduVerifyEntity)msg.obj;
                fillVerifyInfo(verifyEntity);
            break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // The form is shown before the checks, so a rejected scan still leaves the user on the
            // editable form.
            if(requestCode == REQ_BAIDU_ID_VERIFY){
                emptyView.loadSucc();
                contentScroll.setVisibility(View.VISIBLE);

                LoanBaiduIDCardEntity frontEntity = (LoanBaiduIDCardEntity)data.getSerializableExtra("front");
                LoanBaiduIDCardEntity backEntity = (LoanBaiduIDCardEntity)data.getSerializableExtra("back");

                boolean checkSucc = true;
                // A scan is rejected when either side is missing, or when the name, the ID number
                // or either picture URL is empty.
                if(frontEntity == null || backEntity == null || TextUtils.isEmpty(frontEntity.name) || TextUtils.isEmpty(frontEntity.idNumber)
                        || TextUtils.isEmpty(frontEntity.picUrl) || TextUtils.isEmpty(backEntity.picUrl)){
                    checkSucc = false;
                    showToast(getResources().getString(R.string.loan_baidufaceverify_unlegal_idcard_pic_tips));
                }else if(savedVerifyEntity==null||frontEntity.idNumber.equals(savedVerifyEntity.idCard)){
                    fillIdCardInfo(frontEntity,backEntity);
                }else{
                    checkSucc = false;
                    showToast(getResources().getString(R.string.loan_baidufaceverify_modify_deny_tips));
                }
                if(checkSucc && frontEntity != null && backEntity != null){
                    // The same apply types 109 and 110 used for manual photos tag the scanned
                    // front and back pictures.
                    LoanPicEntity mFrontEntity = LoanPicEntity.buildPicEntityByApplyType(frontEntity.picUrl, 109);
                    LoanPicEntity mBackEntity = LoanPicEntity.buildPicEntityByApplyType(backEntity.picUrl, 110);

                    // Both pictures need a local path, otherwise neither is queued. Upload
                    // progress and results come back through uploadListener.
                    if(mFrontEntity != null && !TextUtils.isEmpty(mFrontEntity.path) && mBackEntity != null && !TextUtils.isEmpty(mBackEntity.path)){
                        String mModifyPicTips = getResources().getString(R.string.loan_modify_pic_loading);

                        showLoading(mModifyPicTips, false);
                        PicUploadManager.getInstance().addUploadPicQueue(mFrontEntity);
                        PicUploadManager.getInstance().addUploadPicQueue(mBackEntity);
                    }
                }

            }else if (requestCode == REQ_FRONT_PIC || requestCode == REQ_BACK_PIC) {
                // Resolves the camera or gallery result to a local path, which is then uploaded
                // like the scanned pictures.
                String uri = CommonUtils.onPicCammerResult(this, data,null).path;

                // The enclosing condition guarantees one of the two branches sets the type, so -1
                // is only an initial value.
                int picType = -1;
                if (requestCode == REQ_FRONT_PIC) {
                    picType = 109;
                } else if (requestCode == REQ_BACK_PIC) {
                    picType = 110;
                }
                LoanPicEntity mEntity = LoanPicEntity.buildPicEntityByApplyType(uri, picType);

                if (mEntity != null && !TextUtils.isEmpty(mEntity.path)) {
                    String mModifyPicTips = getResources().getString(R.string.loan_modify_pic_loading);
                    showLoading(mModifyPicTips, false);
                    PicUploadManager.getInstance().addUploadPicQueue(mEntity);
                }
            } else if(requestCode == REQ_FACE_VERIFY){
                // The face screen returns a result entity under "key_public". A result of type 1
                // repeats the confirm click, which validates the form again and, for type 2,
                // reopens the face screen. A result of type 2 returns rspEntity under "key_data"
                // with RESULT_OK and closes this screen. Any other type is ignored.
                LoanVBaiduResultEntity resultEntity = (LoanVBaiduResultEntity)data.getSerializableExtra("key_public");
                if(resultEntity != null){
                    if(resultEntity.mType == 1){
                        confirmBtn.performClick();
                    }else if(resultEntity.mType == 2){
                        Intent res = new Intent();
                        res.putExtra("key_data",resultEntity.rspEntity);
                        setResult(RESULT_OK, res);
                        this.finish();
                    }
                }
            }
        } else if(requestCode == REQ_BAIDU_ID_VERIFY || requestCode == REQ_FRONT_PIC){
            // A cancelled ID scan or front photo request still swaps the loading view for the
            // form.
            emptyView.loadSucc();
            contentScroll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_activity_baidufaceverify_layout);
        initRpSdk();

        Intent intent = getIntent();
        readIntentExtras(intent);
        initViews();

        if(verifyType == 2){
            ProtocolManager proManager = ProtocolManager.getInstance();
            int reqId = proManager.reqLoanBaiduToken(getCallBack());
            requestIds.add(reqId);
        }

        // Upload callbacks for both ID scan and manual photos reach this screen through this
        // listener.
        PicUploadManager.getInstance().setUploadListener(uploadListener);

        // The form stays hidden behind the loading view until user info, a saved entity or a
        // verification result reveals it.
        contentScroll.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoadingState();
        loadInitialData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dismiss helpers check for null, so this is safe when no dialog was opened.
        dismissImageSourceDialog();
        dismissDatePicker();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reloads the entity that onSaveInstanceState stored in BaiduVerifyManager. loadInfoTask
        // shows it only if a name and ID number are present.
        super.onRestoreInstanceState(savedInstanceState);
        AppGlobals.postDelay(loadInfoTask);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        // Restores the server-derived entity that limits which ID number a later scan may fill in.
        if(savedInstanceState!=null&&savedInstanceState.containsKey("pEntity")){
            savedVerifyEntity = (LoanBBaiduVerifyEntity)savedInstanceState.getSerializable("pEntity");
        }
    }

    @Override
    protected void onRsp(Object object, boolean succ, int errCode, int id, int src) {
        super.onRsp(object, succ, errCode, id, src);
        if(!requestIds.contains(id)){
            return;
        }
        if (object instanceof LoanRspBaiduTokenEntity) {
            hideLoadingDialog();
            LoanRspBaiduTokenEntity mEntity = (LoanRspBaiduTokenEntity)object;
            // The token is kept only on success with a non-null entity. Otherwise tokenEntity
            // keeps its earlier value.
            if(succ && mEntity.mEntity!=null){
                tokenEntity = mEntity.mEntity;
            }
        }else if (object instanceof LoanRspUserInfoEntity) {
            hideLoadingDialog();
            LoanRspUserInfoEntity mCardInfoEntity = (LoanRspUserInfoEntity)object;
            // A failed or empty user info response hides the dialog but leaves the empty view in
            // its loading state.
            if(!succ || mCardInfoEntity.mList == null || mCardInfoEntity.mList.size() <= 0){
                return;
            }
            // Uses the first step-1 entry that needs no supplement. If there is none, toTransition
            // receives null and starts SDK verification.
            LoanPUserInfoEntity tEntity = findStepInfo(1,mCardInfoEntity.mList);
            toTransition(tEntity);
        }
        else if (object instanceof LoanRepAliResult) {
            LoanRepAliResult rsp = (LoanRepAliResult) object;
            // This response follows a passed RPSDK audit. Its entity goes through the same
            // transition as the server's user info.
            if(!succ ||rsp.mEntity == null){
                return;
            }
            LoanPUserInfoEntity tEntity = rsp.mEntity;
            toTransition(tEntity);
        } else if (object instanceof LoanRspBaiduOcrSupplyEntity) {
            LoanRspBaiduOcrSupplyEntity rsp = (LoanRspBaiduOcrSupplyEntity)object;
            // Code 0 means success. Unless skipFlag is "2", the add bank card screen opens with
            // the form's name, and this screen finishes either way. Any other code shows the
            // server's message and stays open.
            if(rsp.code == 0){
                if(!skipFlag.equals("2")){
                    LoanEPayRechargeParaEntity ePayRechargeParaEntity = new LoanEPayRechargeParaEntity();
                    ePayRechargeParaEntity.idCardName = nameItem.getEditTxt();
                    IntentUtils.startAddBankCardActivity(LoanBaiduFaceVerifyActivity.this,ePayRechargeParaEntity,null,null,0);
                }
                finish();
                return;
            } else {
                showToast(rsp.msg);
            }
        }
    }

    /**
     * Reads the entity kept by BaiduVerifyManager and posts MSG_SHOW_INFO only when both name and
     * ID number are non-empty. Otherwise the form stays hidden.
     */
    private Runnable loadInfoTask = new Runnable() {
        @Override
        public void run() {
            LoanBBaiduVerifyEntity verifyEntity = BaiduVerifyManager.getInstance().loadInfo();
            if(verifyEntity != null && !TextUtils.isEmpty(verifyEntity.name) && !TextUtils.isEmpty(verifyEntity.idCard)){
                Message msg = Message.obtain();
                msg.what = MSG_SHOW_INFO;
                msg.obj = verifyEntity;
                sendMsg(msg);
            }
        }
    };


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LoanBBaiduVerifyEntity verifyEntity = buildVerifyEntity();
        if(verifyEntity != null && !TextUtils.isEmpty(verifyEntity.name) && !TextUtils.isEmpty(verifyEntity.idCard)){
            BaiduVerifyManager.getInstance().setLoanBaiduVerifyEntity(verifyEntity);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Saves the server-derived entity under "pEntity" for the matching persistable restore.
        super.onSaveInstanceState(outState, outPersistentState);
        if(savedVerifyEntity!=null){
            outState.putSerializable("pEntity",savedVerifyEntity);
        }
    }

    /**
     * 有用户信息时直接展示，否则按sdk类型启动认证
     */
    public void toTransition(LoanPUserInfoEntity tEntity) {
        // With user info present, the entity becomes savedVerifyEntity and fills the form. A later
        // ID scan then cannot change the ID number.
        LoanBBaiduVerifyEntity verifyEntity = LoanBBaiduVerifyEntity.buildInfoByUInfo(tEntity);
        if (tEntity != null) {
            savedVerifyEntity = verifyEntity;
            contentScroll.setVisibility(View.VISIBLE);
            emptyView.loadSucc();
            fillVerifyInfo(verifyEntity);
        } else {
            // With no user info, verification starts at once using the configured SDK, just as the
            // auto verify button does.
            if(verifyType == 2){
                startBaiduIdVerify(tokenEntity);
            } else if(verifyType == 3){
                startRpFaceVerify();
            }
        }
    }

    /**
     * Shows loading and starts RPSDK with verifyToken. A pass requests the user info for bizId,
     * whose LoanRepAliResult response reaches toTransition through onRsp. A fail or a cancel only
     * shows a toast.
     */
    private void startRpFaceVerify() {
        showLoading(getResources().getString(R.string.loan_common_req));
        // The token is masked as "***" in the log, or printed as "empty" when missing.
        LogUtil.d("initALYToken:    pEntity.verifyToekn = %s ", TextUtils.isEmpty(verifyToken) ? "empty" : "***", TAG);
        RPSDK.start(verifyToken, this, new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT auditResult, String code) {
                hideLoadingDialog();
                LogUtil.d("initALYToken:  audit=%s  code = %s ", auditResult, code, TAG);
                if (auditResult == RPSDK.AUDIT.AUDIT_PASS) {
                    showToast("认证通过");
                    //人脸识别最终流程处理
                    ProtocolManager protocolManager = ProtocolManager.getInstance();
                    int reqId = protocolManager.reqLoanAliUserInfo(bizId, getCallBack());
                    requestIds.add(reqId);
                } else if (auditResult == RPSDK.AUDIT.AUDIT_FAIL) {
                    showToast("认证不通过");
                } else if (auditResult == RPSDK.AUDIT.AUDIT_NOT) {
                    showToast("取消认证");
                }
                // The form is revealed for every audit result, including values not matched above.
                contentScroll.setVisibility(View.VISIBLE);
                emptyView.loadSucc();
            }
        });
    }

}
