/*
 * Screen where the user picks a bank from a server-supplied list, types a card number and uploads
 * a card photo, then submits either a card rebind or a supplementary bind request. onCreate reads
 * intent extras and any saved state, builds the views, registers the upload listener and sends one
 * of two info requests chosen by type. onRsp matches replies against the recorded request ids and
 * branches on the reply class. Photo uploads go through the PicUploadManager singleton, whose
 * callbacks post messages that handleMsg turns into loading-dialog and thumbnail updates. The
 * selected bank, the uploaded picture and the fetched bank lists are shared fields that
 * submitBindCard checks before sending.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseLoanNewActivity;
import com.bridenia.activity.dialog.BankListDialog;
import com.bridenia.activity.dialog.ConfirmDialog;
import com.bridenia.activity.dialog.MenuDialog;
import com.bridenia.app.DebugLog;
import com.bridenia.component.LoanBindCardPhotoView;
import com.bridenia.component.LoanItemView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.entity.LoanPBankEntity;
import com.bridenia.entity.LoanPRebindCardInfoEntity;
import com.bridenia.entity.LoanPUserCfgEntity;
import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspBankCardReBindEnitity;
import com.bridenia.http.rsp.LoanRspRebindInfoEntity;
import com.bridenia.http.rsp.LoanRspUserCfgEntity;
import com.bridenia.http.rsp.LoanRspUserSupplyEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.listener.UploadListener;
import com.bridenia.manager.LoanController;
import com.bridenia.manager.PicUploadManager;
import com.bridenia.util.BitmapUtil;
import com.bridenia.util.CommonUtils;
import com.bridenia.util.GalleryUtils;
import com.bridenia.util.IntentUtils;
import com.bridenia.util.LoanStrUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 重新绑卡界面
 */

public class LoanReBindCardActivity extends LoanBaseLoanNewActivity implements View.OnClickListener{

    /**
     * 客栈头部
     */
    private LoanKeZhanHeaderView headerView;

    /**
     * 类型
     */
    private int type;

    /**
     * 名称
     */
    private String userName;

    /**
     * 选择银行
     */
    private LoanItemView bankItemView;

    /**
     * 头部
     */
    private TextView titleView;

    /**
     * 银行卡号
     */
    private LoanItemView bankNoItemView;

    /**
     *图片
     */
    private LoanBindCardPhotoView photoView;

    /**
     * 确定
     */
    private Button okButton;

    /**
     *cid信息
     */
    private String cid;

    /**
     * 银行列表数据
     */
    private LoanPUserCfgEntity userCfg;

    /**
     * 银行列表数据
     */
    private LoanPRebindCardInfoEntity rebindCardInfo;

    /**
     * 银行列表
     */
    private BankListDialog bankListDialog;

    /**
     * 信息错误
     */
    private ConfirmDialog errorDialog;

    /**
     * 选择的银行
     */
    private LoanPBankEntity selectedBank;

    /**
     * 图片地址
     */
    private String imgPath;

    /**
     * 拍照地址
     */
    private String cameraPath;

    /**
     * Picture submitted with the bind request, using its mNetPath. It is set by a successful
     * upload or prefilled from userInfo, and cleared when the photo view's delete action fires;
     * while null, submitBindCard refuses to send.
     */
    private LoanPicEntity idCardPic;
    /**
     * 图片dialog
     */
    private MenuDialog photoChooseDialog;

    /**
     * 借款类型
     */
    private String loanType;

    /**
     * 请求id列表
     */
    private List<Integer> requestIds = new ArrayList<Integer>();

    /**
     * 用户信息
     */
    public LoanPUserInfoEntity userInfo;

    /**
     * 上传消息
     */
    private static final int MSG_UPLOADING = 256;
    /**
     * Message what codes that handleMsg switches on; the upload listener posts them, so each must
     * stay distinct from the others.
     */
    private static final int MSG_UPLOAD_SUCC = 257;
    private static final int MSG_UPLOAD_ERROR = 258;
    private static final int MSG_THUMB = 259;

    /**
     * request code for picking an image from camera or gallery
     */
    private static final int REQ_PICK_IMAGE = 0x10;

    /**
     * Bundle key shared by onSaveInstanceState and restoreState for the saved user config; both
     * sides must use the same value.
     */
    private final String KEY_RSP = "key_rsp";

    /**
     * Bundle key shared by onSaveInstanceState and restoreState for the saved rebind info.
     */
    private final String KEY_RSP_REBIND = "key_rsp_rebind";

    /**
     * 图片上传监听
     */
    private UploadListener uploadListener = new UploadListener() {
        // Progress callback: it builds a "key:progress" label, formats it into the uploading
        // string and posts it as MSG_UPLOADING, so handleMsg can refresh the loading dialog text.
        @Override
        public void upload(long loaded, long total, String key, final int type) {
            // Starting from an empty string and appending means a null key shows up as the text
            // "null" rather than throwing.
            String name = "";
            name += key;
            name += ":" + LoanStrUtil.getProgressStr(loaded, total);
            String msgTips = getResources().getString(
                    R.string.loan_forth_img_uploading,
                    name);

            Message msg = Message.obtain();
            msg.what = MSG_UPLOADING;
            msg.obj = msgTips;

            sendMsg(msg);
        }

        // Posts the error text as MSG_UPLOAD_ERROR; handleMsg closes the loading dialog and toasts
        // the text when it is non-empty.
        @Override
        public void uploadError(int type, String name, String errMsg) {
            Message msg = Message.obtain();
            msg.what = MSG_UPLOAD_ERROR;
            msg.obj = errMsg;
            sendMsg(msg);
        }

        // On success it first posts MSG_UPLOAD_SUCC to close the loading dialog, then looks up the
        // uploaded entity for this type in the manager's success list.
        @Override
        public void uploadItemSucc(int type, String url) {
            Message msg = Message.obtain();
            msg.what = MSG_UPLOAD_SUCC;
            sendMsg(msg);

            LoanPicEntity picEntity = PicUploadManager.getInstance()
                    .getItemBySuccList(type);

            // Assigned before the null check, so a lookup that finds nothing also clears any
            // picture held before.
            idCardPic = picEntity;
            // A thumbnail is built only when the entity has a local path and that file still
            // exists; the bitmap then reaches the photo view through MSG_THUMB.
            if (null != picEntity && !TextUtils.isEmpty(picEntity.path)) {
                File file = new File(picEntity.path);
                if (null != file && file.exists()) {
                    Bitmap bitmap = BitmapUtil.getThumbBitmap(picEntity.path);
                    if (null != bitmap) {
                        Message msg2 = Message.obtain();
                        msg2.what = MSG_THUMB;
                        msg2.obj = bitmap;
                        sendMsg(msg2);
                    }
                }
            }
        }
    };

    /**
     * 提交绑卡
     */
    private void submitBindCard(){

        // Checks run in order: bank chosen, then card number entered, then photo uploaded. The
        // first one missing puts its hint into hintTxt, which is shown as a toast at the end.
        String hintTxt = "";
        if(null == selectedBank){
            hintTxt = getResources().getString(R.string.loan_rebind_card_bankcard_hint);
        }else{
            String bankNo = bankNoItemView.getInputTxt();
            if(TextUtils.isEmpty(bankNo)){
                hintTxt = getResources().getString(R.string.loan_rebind_card_bankno_hint);
            }else if(null == idCardPic){
                hintTxt = getResources().getString(R.string.loan_rebind_card_pic_select);
            }else{
                showLoading(getResources().getString(R.string.loan_common_req));
                int reqId = -1;
                // Type 1 sends a rebind request; any other type sends the supplementary bind
                // request. The bank code is turned into a string by concatenating with an empty
                // string.
                if(type == 1){

                    reqId = ProtocolManager.getInstance().reqReBindBankCard("" + selectedBank.bankcode, bankNo, idCardPic.mNetPath ,getCallBack());
                }else{
                    reqId = ProtocolManager.getInstance().reqLoanUserSupplyBindCard(getCallBack(),"" + selectedBank.bankcode,bankNo,idCardPic.mNetPath);
                }
                // Recording the id is what lets onRsp accept the reply for this submission.
                requestIds.add(reqId);

                // Returning here skips the toast, since hintTxt is still empty on the send path.
                return;
            }
        }

        showToast(hintTxt);
    }

    /**
     * DESC：解析传输过来的参数
     */
    private void restoreState(Bundle savedInstanceState) {
        // Intent extras are read on every call; the saved bundle is read only when the activity is
        // being recreated.
        Intent intent = getIntent();
        String lat = intent
                .getStringExtra("key_la");
        String lon = intent
                .getStringExtra("key_lo");
        // Location is forwarded only when both latitude and longitude are present; one without the
        // other is ignored.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            LoanController.getInstance().setLBSInfo(lat, lon);
        }
        String cookie = intent
                .getStringExtra("key_cookie");
        if (!TextUtils.isEmpty(cookie)) {
            LoanController.getInstance().setCookieInfo(cookie);
        }
        // A missing key_type extra defaults to 1, the rebind flow.
        type = intent.getIntExtra("key_type",1);
        userName = intent.getStringExtra("key_name");
        userInfo = (LoanPUserInfoEntity) intent.getSerializableExtra("key_data");
        cid = intent.getStringExtra("key_cid");
        loanType = intent.getStringExtra("key_loan_type");


        // Restores the bank lists saved by onSaveInstanceState, so the bank picker can open before
        // a new reply arrives; onCreate still sends a fresh request, and a successful reply
        // overwrites them.
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey(KEY_RSP)) {
                LoanPUserCfgEntity obj = (LoanPUserCfgEntity) savedInstanceState.getSerializable(KEY_RSP);
                if (null != obj) {
                    userCfg = obj;
                }
            }

            if (savedInstanceState.containsKey(KEY_RSP_REBIND)) {
                LoanPRebindCardInfoEntity obj = (LoanPRebindCardInfoEntity) savedInstanceState.getSerializable(KEY_RSP_REBIND);
                if (null != obj) {
                    rebindCardInfo = obj;
                }
            }
        }

        if (DebugLog.debugEnabled) {
            DebugLog.debug(TAG, "[onSaveInstanceState] initExtras mEntity:" +userCfg + " mEntityRebind:" + rebindCardInfo);
        }
    }

    /**
     * 填写银行名称
     * @param bankEntity 银行卡数据
     */
    private void fillBankName(LoanPBankEntity bankEntity){
        // A null entity leaves the field unchanged; an entity with an empty name clears the field.
        if(null != bankEntity){
            String bankName = bankEntity.bankname;
            if(!TextUtils.isEmpty(bankName)){
                bankItemView.setEditTxt(bankName);
            }else{
                bankItemView.setEditTxt("");
            }
        }
    }

    /**
     * 填写用户信息
     * @param userInfo 用户信息
     */
    private void fillUserInfo(LoanPUserInfoEntity userInfo){
        if(null != userInfo){
            if(!userInfo.need_supply){
                headerView.updateType(1);
                int color = getResources().getColor(R.color.loan_common_font_grey);
                //银行名称
                String bankName = userInfo.bank_name;
                bankItemView.setEditTxt(bankName);
                bankItemView.setIClickable(false);
                bankItemView.setEditTextColor(color);
                //银行帐号
                String bankNo = userInfo.bank_account;
                bankNoItemView.setEditTxt(bankNo);
                bankNoItemView.setEditAble(false);
                bankNoItemView.setEditTextColor(color);
                //照片
                String img = userInfo.bank_pic;
                if(!TextUtils.isEmpty(img)){
                    photoView.updatePicInfo(this,img,true);
                }
            }

            headerView.updateType(3);
        }
    }

    /**
     * 展示错误
     */
    private void showErrorDialog(String msg){
        // Any earlier error dialog is dismissed first, so only one is ever held in errorDialog.
        dismissErrorDialog();

        // The dialog cannot be cancelled by back or outside touch, so its OK button is the only
        // way out, and that closes the whole screen. It is used when the data the screen needs
        // could not be loaded.
        errorDialog = new ConfirmDialog(this, R.style.Loan_MyDialogBg);
        errorDialog.setCancelable(false);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.show();
        errorDialog.updateType(101);

        if(!TextUtils.isEmpty(msg)){
            errorDialog.setContents(msg);
        }
        errorDialog.setIBtnListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object object, int type) {
                finish();
            }
        });
    }

    /**
     * 展示银行列表
     */
    private void showBankListDialog(List<LoanPBankEntity> list){
        // Any open list dialog is dismissed first, so repeated taps do not stack dialogs.
        dismissBankListDialog();

        bankListDialog = new BankListDialog(this, R.style.Loan_MyDialogBg);
        bankListDialog.show();
        bankListDialog.setIItemListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object object, int type) {
                // Type 3 is an item pick. The previous pick's vIsSelected flag is cleared and the
                // new one's is set, so the same entity objects in the list keep exactly one mark
                // when the list is reopened.
                if(type == 3){
                    LoanPBankEntity bankEntity = (LoanPBankEntity) object;
                    if(null != selectedBank){
                        selectedBank.vIsSelected = false; //取消原先选中的
                    }
                    bankEntity.vIsSelected = true;
                    selectedBank = bankEntity;

                    dismissBankListDialog();
                    fillBankName(bankEntity);
                }
            }
        });
        bankListDialog.setInfo(list);
        bankListDialog.updateType(0);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Type 1 is set here, but fillUserInfo may change it later when userInfo is present.
        headerView = (LoanKeZhanHeaderView) findViewById(R.id.header);
        headerView.updateType(1);
        String title = getResources().getString(R.string.loan_rebind_card_title);
        headerView.setTitle(title);
        headerView.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }

            @Override
            public void btnRightClick() {

            }
        });
        //姓名
        titleView = (TextView) findViewById(R.id.txt_title_name);
        //银行列表
        bankItemView = (LoanItemView) findViewById(R.id.item_bank);
        // The bank field takes no typed input; tapping it opens the bank list.
        bankItemView.setEditAble(false);
        String bankCardTitle = getResources().getString(R.string.loan_rebind_card_bankcard_title);
        bankItemView.setTitle(bankCardTitle);
        String bankCardHitTxt = getResources().getString(R.string.loan_rebind_card_bankcard_hint);
        bankItemView.setHint(bankCardHitTxt);
        bankItemView.showArrow();
        bankItemView.setEditTxtBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list source follows type: type 1 uses rebindCardInfo.banks, anything else
                // uses userCfg.bank_list. If that data is null or empty, for example before the
                // info reply arrives, the tap does nothing.
                List<LoanPBankEntity> list = null;
                if(type == 1){
                    if(null != rebindCardInfo && null != rebindCardInfo.banks && rebindCardInfo.banks.size() > 0){
                        list = rebindCardInfo.banks;
                    }
                }else{
                    if(null != userCfg && null != userCfg.bank_list && userCfg.bank_list.size() > 0){
                        list = userCfg.bank_list;
                    }
                }

                if(null != list){
                    showBankListDialog(list);
                }
            }
        });
        bankItemView.setLeftTxtWidthType(3);
        bankItemView.showStar();
        //银行卡号
        bankNoItemView = (LoanItemView) findViewById(R.id.item_bankno);
        String bankNoTitle = getResources().getString(R.string.loan_rebind_card_bankno_title);
        bankNoItemView.setTitle(bankNoTitle);
        String bankNoHitTxt = getResources().getString(R.string.loan_rebind_card_bankno_hint);
        bankNoItemView.setHint(bankNoHitTxt);
        bankNoItemView.setLeftTxtWidthType(3);
        bankNoItemView.setInputTypeNumber(2);
        bankNoItemView.showStar();
        //图片
        photoView = (LoanBindCardPhotoView) findViewById(R.id.photo_view);
        photoView.setIItemListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object object, int type) {
                // Type 1 opens the camera-or-gallery chooser. Type 2 deletes the photo by clearing
                // idCardPic, the manager's success list and the thumbnail, so a new photo is
                // needed before submitting.
                if (type == 1) {
                    showPhotoChooseDialog();
                } else if (type == 2) {

                    idCardPic = null;
                    PicUploadManager.getInstance().clearSuccList();
                    photoView.updateBitmap(null, true);
                }
            }
        });
        photoView.updateType(1);
        photoView.showStar(true);

        if(!TextUtils.isEmpty(userName)){
            titleView.setText(userName);
        }

        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
    }

    /**
     * 销毁列表弹框
     */
    private void dismissBankListDialog(){
        if(null != bankListDialog){
            bankListDialog.dismiss();
            bankListDialog = null;
        }
    }

    /**
     * 销毁错误弹框
     */
    private void dismissErrorDialog(){
        if(null != errorDialog){
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    /**
     * 销毁拍照
     */
    private void dismissPhotoDialog() {
        if (null != photoChooseDialog) {
            photoChooseDialog.dismiss();
            photoChooseDialog = null;
        }
    }

    /**
     * 展示选择照片
     */
    private void showPhotoChooseDialog() {
        // Top item opens the camera and middle item opens the gallery, both with REQ_PICK_IMAGE,
        // so onActivityResult handles both in one path.
        photoChooseDialog = new MenuDialog(this,
                R.style.Loan_MyDialogBg);
        photoChooseDialog.updateType(2);
        photoChooseDialog.show();
        photoChooseDialog.setListener(new MenuDialog.MenuItemListener() {

            @Override
            public void ItemTopClick() {
                // The camera target path is kept in a field because onActivityResult needs it to
                // find the captured file.
                cameraPath = BitmapUtil.getCammeraImgPath();
                IntentUtils.startSysCammera(LoanReBindCardActivity.this,
                        REQ_PICK_IMAGE, cameraPath);
            }

            @Override
            public void ItemMiddleClick() {
                IntentUtils.startSysGallery(LoanReBindCardActivity.this,
                        REQ_PICK_IMAGE, 1, null);
            }

            @Override
            public void ItemBottomClick() {

            }
        });
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case MSG_UPLOADING:
                String msgTips = (String) msg.obj;
                // If the loading dialog is already up and the text is non-empty, only its text
                // changes; otherwise a new loading dialog is shown with the text.
                if (!TextUtils.isEmpty(msgTips) && isDialogShowing()) {
                    setLoadingTips(msgTips);
                } else {
                    showLoading(msgTips);
                }
                break;

            case MSG_UPLOAD_SUCC:
                hideLoadingDialog();
                break;

            case MSG_UPLOAD_ERROR:
                hideLoadingDialog();
                String errMsg = (String) msg.obj;
                if (!TextUtils.isEmpty(errMsg)) {
                    showToast(errMsg);
                }
                break;

            case MSG_THUMB:
                Bitmap bitmap = (Bitmap) msg.obj;
                // Recycled bitmaps are skipped, since drawing one would fail.
                if (null != bitmap && !bitmap.isRecycled()) {
                    photoView.updateBitmap(bitmap, true);
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored and leave imgPath as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Gallery detection needs a non-null result intent; without one, the path falls back to
        // the camera result at cameraPath.
        boolean fromGallery = null != data && GalleryUtils.isFromGallery(LoanReBindCardActivity.this, data);
        if (fromGallery) {
            ArrayList<String> paths = GalleryUtils.getGalleryImgPath(LoanReBindCardActivity.this, data);
            // Only the first returned path is used.
            if (paths.size() > 0) {
                imgPath = paths.get(0);
                int size = paths.size();
            }
        } else {
            imgPath = CommonUtils
                    .getCammerResultImgPath(LoanReBindCardActivity.this, data,
                            cameraPath);
        }
        // The picked image is wrapped as an entity and queued with PicUploadManager under a
        // loading dialog; the outcome comes back through uploadListener.
        if (requestCode == REQ_PICK_IMAGE) {
            LoanPicEntity entity = new LoanPicEntity();
            entity.path = imgPath;
            entity.mType = 4;
            entity.key = "idcard_pic";
            showLoading(getResources().getString(R.string.loan_modify_pic_loading),false);
            PicUploadManager.getInstance().addUploadPicQueue(entity);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is routed here; the other views have their own listeners.
        if(v == okButton){
            submitBindCard();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before initViews looks up views, and
        // restoreState must run before initViews because initViews reads userName and the bank
        // picker reads type.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loan_activity_rebindcard_layout);
        restoreState(savedInstanceState);

        initViews();

        // Registered on the singleton, so upload callbacks for this screen reach uploadListener.
        PicUploadManager.getInstance().setUploadListener(uploadListener);

        if(null != userInfo){
            fillUserInfo(userInfo);
            // Prefilling the selection and picture from userInfo lets a user submit without
            // picking a bank or uploading again.
            selectedBank = userInfo.buildBankEntity();
            idCardPic = userInfo.buildLoanPicEntity();
        }

        showLoading(getResources().getString(R.string.loan_common_req),false);
        int requestId = -1;
        // Type 1 fetches rebind info and type 2 fetches the user config holding the bank list; any
        // other value sends no request and records no id.
        if(type == 1){
            requestId = ProtocolManager.getInstance().reqReqBindCardInfo(getCallBack());
        }else if(type == 2){
            requestId = ProtocolManager.getInstance().reqLoanUserCfg(getCallBack(), 3, cid,loanType);
        }else{
            return;
        }
        requestIds.add(requestId);
    }



    @Override
    protected void onDestroy() {
        // Dismissing the dialogs here keeps them from outliving the activity window.
        super.onDestroy();
        dismissBankListDialog();
        dismissErrorDialog();
        dismissPhotoDialog();
    }

    @Override
    protected void onRsp(Object object, boolean isSuccess, int errorNo, int requestId, int src) {

        // Only replies whose id this screen recorded are handled. Ids are never removed, so the
        // reply to any earlier request still matches.
        if(requestIds.contains(requestId)){
            if(object instanceof LoanRspUserCfgEntity){
                hideLoadingDialog();

                LoanRspUserCfgEntity userCfgEntity = (LoanRspUserCfgEntity) object;
                // The outer test catches a failure or a null bank list; an empty but non-null list
                // with a successful reply is stored as is. The error text prefers the empty-list
                // message when the entity exists, then the server msg, then a generic text, and
                // the error dialog ends the screen.
                if(!isSuccess || null == userCfgEntity || null == userCfgEntity.mEntity || null == userCfgEntity.mEntity.bank_list){
                    String errMsg = getResources().getString(R.string.loan_dialog_rec_msg_error_tips);
                    if(null != userCfgEntity && null != userCfgEntity.mEntity &&
                            ((null == userCfgEntity.mEntity.bank_list || userCfgEntity.mEntity.bank_list.size() <= 0))){
                        errMsg = getResources().getString(R.string.loan_rebind_card_banklist_empty);
                    }else if(null != userCfgEntity && !TextUtils.isEmpty(userCfgEntity.msg)){
                        errMsg = userCfgEntity.msg;
                    }

                    showErrorDialog(errMsg);
                    return;
                }
                // Stored for the bank picker and for onSaveInstanceState.
                this.userCfg = userCfgEntity.mEntity;
            }else if(object instanceof LoanRspUserSupplyEntity){
                hideLoadingDialog();
                LoanRspUserSupplyEntity userSupplyEntity = (LoanRspUserSupplyEntity) object;
                if(!isSuccess || null == userSupplyEntity){
                    // The fallback text comes from the error code and is replaced by the server
                    // msg when that is non-empty.
                    String errTips = LoanStrUtil.getErrorTipsByCode(errorNo);
                    if(!TextUtils.isEmpty(userSupplyEntity.msg)){
                        errTips = userSupplyEntity.msg;
                    }

                    showToast(errTips);
                    return;
                }
                // Success returns RESULT_OK to the caller and closes the screen.
                showToast(getResources().getString(R.string.loan_common_succ));
                setResult(RESULT_OK);
                finish();
            }else if(object instanceof LoanRspRebindInfoEntity){
                hideLoadingDialog();
                LoanRspRebindInfoEntity rebindInfoEntity = (LoanRspRebindInfoEntity) object;
                // A failed or empty rebind-info reply shows the closing error dialog, preferring
                // the server msg over the generic text.
                if(!isSuccess || null == rebindInfoEntity || null == rebindInfoEntity.mEntity){
                    String errMsg = getResources().getString(R.string.loan_dialog_rec_msg_error_tips);
                    if(null != rebindInfoEntity && !TextUtils.isEmpty(rebindInfoEntity.msg)){
                        errMsg = rebindInfoEntity.msg;
                    }

                    showErrorDialog(errMsg);
                    return;
                }

                this.rebindCardInfo = rebindInfoEntity.mEntity;
                // The name on the ID card, when present, replaces the user name taken from the
                // intent in the title.
                String name = rebindCardInfo.idcard_name;
                if(!TextUtils.isEmpty(name)){
                    titleView.setText(name);
                }
            }else if(object instanceof LoanRspBankCardReBindEnitity){
                hideLoadingDialog();
                LoanRspBankCardReBindEnitity enitity = (LoanRspBankCardReBindEnitity) object;
                if(!isSuccess || null == enitity){
                    // The failure text comes from the error code and is replaced by the server msg
                    // when that is non-empty.
                    String errMsg = LoanStrUtil.getErrorTipsByCode(errorNo);
                    if(!TextUtils.isEmpty(enitity.msg)){
                        errMsg = enitity.msg;
                    }
                    showToast(errMsg,true);
                    return;
                }
                // Success returns RESULT_OK to the caller and closes the screen.
                showToast(getResources().getString(R.string.loan_rebind_card_succ));
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the fetched bank lists are saved, under the same keys restoreState reads; the
        // selected bank, card number and photo are not put in the bundle.
        super.onSaveInstanceState(outState);
        if (null != userCfg) {
            outState.putSerializable(KEY_RSP, userCfg);
        }

        if (null != rebindCardInfo) {
            outState.putSerializable(KEY_RSP_REBIND, rebindCardInfo);
        }
        if (DebugLog.debugEnabled) {
            DebugLog.debug(TAG, "[onSaveInstanceState] mEntity:" + userCfg +" mEntityRebind:" + rebindCardInfo);
        }
    }
}
