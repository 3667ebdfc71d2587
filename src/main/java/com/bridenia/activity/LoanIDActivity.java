/*
 * Collects and submits identity-card details: name, card number, validity dates, birth date,
 * address and front and back card photos. On first creation it fills the form from a passed-in
 * user-info entity, or asks ProtocolManager for user info or user config first. Each request id is
 * stored in requestTypes, and onRsp uses it to route responses by their class. Most follow-up work
 * is posted as Messages through sendMsg or sendMsgDelay and applied in handleMsg. Photos from
 * camera or gallery return through onActivityResult and are queued on PicUploadManager, whose
 * listener posts progress, error and thumbnail messages. Submitting sends either the stored face
 * result or the validated input, then re-requests user info and finishes with that response as the
 * result.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dalbevio.R;
import com.bridenia.activity.dialog.ConfirmDialog;
import com.bridenia.activity.dialog.ConfirmDialog2;
import com.bridenia.activity.dialog.DatePickerDialog;
import com.bridenia.activity.dialog.MenuDialog;
import com.bridenia.activity.base.LoanBaseLoanNewActivity;
import com.bridenia.app.DebugLog;
import com.bridenia.component.LoanBindCardPhotoView;
import com.bridenia.component.LoanBlankEmptyView;
import com.bridenia.component.LoanItemView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.manager.PicUploadManager;
import com.bridenia.entity.LoanAuthFaceResultEntity;
import com.bridenia.entity.LoanPIDCardPicEntity;
import com.bridenia.entity.LoanPUDCreditEntity;
import com.bridenia.entity.LoanPUserCfgEntity;
import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.entity.LoanVDateEntity;
import com.bridenia.listener.DatePickListener;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.listener.TextStateListener;
import com.bridenia.listener.UploadListener;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRepAlitokenEntity;
import com.bridenia.http.rsp.LoanRspIDCardEntity;
import com.bridenia.http.rsp.LoanRspUserCfgEntity;
import com.bridenia.http.rsp.LoanRspUserInfoEntity;
import com.bridenia.http.rsp.LoanRspUserSupplyEntity;
import com.bridenia.util.BitmapUtil;
import com.bridenia.util.DateParser;
import com.bridenia.util.IntentUtils;
import com.bridenia.util.LoanStrUtil;
import com.bridenia.util.CommonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener only for okButton; every other view gets its own anonymous listener
 * in initViews.
 */
public class LoanIDActivity extends LoanBaseLoanNewActivity implements OnClickListener {

    private LoanItemView nameItem;
    private LoanItemView idNumberItem;
    private LoanItemView expiredItem;
    private LoanItemView startDateItem;// 有效期开始
    private LoanItemView endDateItem; // 有效期效结束
    private LoanItemView birthItem;
    private LoanItemView addrItem;
    private RelativeLayout picLayout;
    private LoanBindCardPhotoView frontPhoto;
    private LoanBindCardPhotoView backPhoto;
    private Button okButton;

    private ScrollView scrollView;

    private LoanBlankEmptyView emptyView;

    /**
     * Each dialog is kept in a field so it can be dismissed before a replacement is shown and
     * again in onDestroy.
     */
    private ConfirmDialog2 confirmDialog;
    private MenuDialog photoDialog;
    private ConfirmDialog cancelDialog;

    /**
     * Message.what codes for handleMsg. They share numeric space with the picture request codes
     * below: frontPicMsg and frontPicType are both 0x10, but one travels in Message.what and the
     * other as an activity request code, so they never meet.
     */
    private final int frontPicMsg = 0x10;
    private final int backPicMsg = 0x11;
    private final int reloadPicOrderMsg = 0x12;
    private final int loadingTipsMsg = 0x13;
    private final int faceResultMsg = 0x15;
    private final int uploadProgressMsg = 0x16;
    private final int uploadErrorMsg = 0x17;
    private final int uploadDoneMsg = 0x18;
    private final int thumbMsg = 0x19;

    /**
     * Request codes for the camera and gallery intents; onActivityResult uses them to tell which
     * side of the card a picture belongs to.
     */
    private final int frontPicType = 0x10;
    private final int backPicType = 0x11;

    /**
     * Counts failed or empty ID-picture responses in onRsp; polling goes on while the count is at
     * most maxRetry, so the response that finds it at 21 ends the run.
     */
    private int retryCount = 0;
    private final int maxRetry = 20;

    private DatePickerDialog datePickerDialog;
    /**
     * Set by fillFormWithFlags and read by onReIdentifyClick to decide whether a confirmation
     * dialog comes first.
     */
    private boolean editable;// 是否可编辑

    /**
     * Milliseconds before handleUserInfo re-applies the passed-in face result through
     * faceResultMsg.
     */
    private final int faceResultDelay = 1600;

    /**
     * Tell showDatePicker which field receives the picked date; start and birth open the picker
     * with type 3, end with type 1.
     */
    private final int startDateType = 0xa;
    private final int endDateType = 0xb;
    private final int birthDateType = 0xc;

    /**
     * Only user-info responses read this type: Normal finishes the screen with the response, Fill
     * fills the form from the step-1 entry.
     */
    private final int requestTypeNormal = 1;
    private final int requestTypeFill = 2;

    /**
     * Set only when frontPicMsg accepts an entity; while non-null, submit sends it with idCardPic
     * instead of reading the form.
     */
    private LoanAuthFaceResultEntity faceResult;

    /**
     * Keys are the ids returned by ProtocolManager requests; onRsp ignores any response whose
     * action is not a key here.
     */
    private Map<Integer, Integer> requestTypes = new HashMap<Integer, Integer>();// 当前执行的请求

    /**
     * Filled from a successful user-config response and kept across recreation; its order is
     * needed by the picture reload and by submit on the face-result path.
     */
    private LoanPUserCfgEntity userCfg;
    /**
     * Filled by a successful ID-picture response; submit refuses the face-result path while it is
     * null.
     */
    private LoanPIDCardPicEntity idCardPic;

    /**
     * Chooses the onCreate path: true requests user info first, false uses userInfo directly.
     */
    private boolean fillValue;// 是否要接口获取结果填充
    private LoanPUserInfoEntity userInfo;// 从外面传入的userInfo（尝试获取人脸识别的数据）
    /**
     * Generated just before the camera starts and handed to CommonUtils.onPicCammerResult when the
     * picture comes back.
     */
    private String cammeraImgPath;

    /**
     * Both are passed unchanged to every reqLoanUserCfg call.
     */
    private String cid;// 业务id
    private String loanType;// 借钱业务

    /**
     * Bundle keys for saved state; dataKey also names the result extra that carries the user-info
     * response back to the caller.
     */
    private final String dataKey = "key_data";
    private final String keyRsp = "key_rsp";
    private final String keyPic = "key_pic";

    /**
     * Absent extras leave the object and string fields null and fillValue false.
     */
    private void readIntent() {
        Intent intent = getIntent();
        userInfo = (LoanPUserInfoEntity) intent.getSerializableExtra("key_public");
        cid = intent.getStringExtra("key_cid");
        loanType = intent.getStringExtra("key_type");
        fillValue = intent.getBooleanExtra("key_fill_val", false);
    }

    /**
     * initViews must run before handleUserInfo or restoreState, because both write straight into
     * the views. A recreated activity restores its form and ids from the bundle and sends no new
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_activity_id_layout);
        readIntent();
        initViews();
        // Only a fresh start triggers loading; the form stays hidden behind the empty view's
        // loading state until a response fills it.
        if (null == savedInstanceState) {
            if (fillValue) {
                scrollView.setVisibility(View.GONE);
                emptyView.showLoadingState();
                // Marked as Fill so onRsp looks for the step-1 entry instead of finishing the
                // screen.
                final int requestId = ProtocolManager.getInstance()
                        .reqLoanUserInfo(getCallBack());
                requestTypes.put(requestId, requestTypeFill);
            } else {
                handleUserInfo(userInfo);
            }

        } else {
            restoreState(savedInstanceState);
        }
        // Registered on every creation so the current instance, including a recreated one,
        // receives upload callbacks.
        PicUploadManager.getInstance().setUploadListener(uploadListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No dialog window is left attached to a destroyed activity.
        dismissConfirmDialog();
        dismissPhotoDialog();
        dismissCancelDialog();
    }

    /**
     * Runs each posted message; a type that reaches no case falls through to default and does
     * nothing.
     */
    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        final int type = msg.what;
        String tips = null;
        switch (type) {
            case uploadProgressMsg:
                String progressTips = (String) msg.obj;
                // When a dialog is already up only its text changes; otherwise showLoading opens
                // one, even for empty text.
                if (!TextUtils.isEmpty(progressTips) && isDialogShowing()) {
                    setLoadingTips(progressTips);
                } else {
                    showLoading(progressTips);
                }
                break;

            case thumbMsg:
                Bitmap thumbBitmap = (Bitmap) msg.obj;
                // arg1 picks the target view, 1 for front and 2 for back; any other value leaves
                // the case before anything is updated. The same index looks up the uploaded item
                // whose mNetPath goes with the bitmap.
                int imgIndex = msg.arg1;
                LoanPicEntity itemEntity = PicUploadManager.getInstance().getItemBySuccList(imgIndex);
                LoanBindCardPhotoView photoView = null;
                if (imgIndex == 1) {
                    photoView = frontPhoto;
                } else if (imgIndex == 2) {
                    photoView = backPhoto;
                } else {
                    break;
                }
                photoView.updateBitmap(thumbBitmap, itemEntity.mNetPath, true);
                break;

            case uploadDoneMsg:
                hideLoadingDialog();
                break;

            case uploadErrorMsg:
                tips = (String) msg.obj;
                if (!TextUtils.isEmpty(tips)) {
                    showToast(tips);
                }
                break;

            // An entity is rejected when the passed-in userInfo already has both a name and a
            // number and either differs. Example: stored name A with number 1 against an entity
            // with A and 2 shows the locked dialog and leaves the form as is. If either stored
            // value is empty, the entity is applied.
            case frontPicMsg:
                final LoanAuthFaceResultEntity entity = (LoanAuthFaceResultEntity) msg.obj;
                boolean update = true;
                if (null != entity) {
                    if (null != userInfo) {
                        final String oldName = userInfo.idcard_name;
                        final String oldIdcard = userInfo.idcard;
                        if (!TextUtils.isEmpty(oldName)
                                && !TextUtils.isEmpty(oldIdcard)
                                && (!oldName.equals(entity.id_name) || !oldIdcard
                                .equals(entity.id_no))) {
                            showConfirmDialog();
                            update = false;
                        }
                    }
                }
                if (null != entity && update) {
                    // Accepted data is shown read-only and remembered as faceResult so that submit
                    // sends it.
                    fillForm(entity, false);
                    faceResult = entity;
                    scrollView.setVisibility(View.VISIBLE);
                    emptyView.loadSucc();
                }
                break;

            // Posted by openFaceAuth; it reveals the form in editable mode. Because the entity is
            // null, typed text stays and only editability and visibility change.
            case backPicMsg:
                tips = (String) msg.obj;
                if (!TextUtils.isEmpty(tips)) {
                    showToast(tips);
                }
                scrollView.setVisibility(View.VISIBLE);
                emptyView.loadSucc();
                fillForm(null, true);
                break;

            case reloadPicOrderMsg:
                // Without a config order the picture cannot be requested, so a toast is shown;
                // with one, return skips that toast.
                if (null != userCfg && !TextUtils.isEmpty(userCfg.order)) {
                    final int requestId = ProtocolManager.getInstance().reqLoanIDPic(
                            userCfg.order, getCallBack());
                    requestTypes.put(requestId, requestTypeNormal);
                    return;
                } else {
                    tips = "获取图片配置order失败~";
                }
                if (!TextUtils.isEmpty(tips)) {
                    showToast(tips);
                }
                break;

            case loadingTipsMsg:
                tips = (String) msg.obj;
                if (!TextUtils.isEmpty(tips)) {
                    showLoading(tips, false);
                }
                break;

            case faceResultMsg:
                // arg1 and arg2 carry the two booleans for fillFormWithFlags, 0x1 meaning true and
                // any other value false.
                boolean isEditable = (msg.arg1 == 0x1) ? true : false;
                boolean setColor = (msg.arg2 == 0x1) ? true : false;

                LoanAuthFaceResultEntity result = (LoanAuthFaceResultEntity) msg.obj;
                if (null != result) {
                    fillFormWithFlags(result, isEditable, setColor);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 从界面获取信息作为表单
     */
    private LoanAuthFaceResultEntity fillFormFromInput(boolean canToast) {
        // Fields are read in order: name, number, start, end, birth, address, front URL, back URL.
        // With canToast, the first empty one sets ret_msg and returns early, leaving later fields
        // unread and isSucc unset. Example: name filled and number empty returns with the number
        // error. Without canToast every field is copied and isSucc ends true whatever is empty.
        final LoanAuthFaceResultEntity entity = new LoanAuthFaceResultEntity();

        final String name = nameItem.getInputTxt();
        entity.id_name = name;
        if (canToast && TextUtils.isEmpty(name)) {
            entity.ret_msg = getResources().getString(R.string.loan_name_err);
            return entity;
        }

        final String idNumber = idNumberItem.getInputTxt();
        entity.id_no = idNumber;
        if (canToast && TextUtils.isEmpty(idNumber)) {
            entity.ret_msg = getResources().getString(R.string.loan_ID_card_err);
            return entity;
        }

        final String startDate = startDateItem.getInputTxt();
        entity.str_start = startDate;
        if (canToast && TextUtils.isEmpty(startDate)) {
            entity.ret_msg = getResources().getString(R.string.loan_second_kzcard_id_date_start_tips);
            return entity;
        }

        final String endDate = endDateItem.getInputTxt();
        entity.str_period = endDate;
        if (canToast && TextUtils.isEmpty(endDate)) {
            entity.ret_msg = getResources().getString(R.string.loan_ID_card_date_err);
            return entity;
        }

        final String birth = birthItem.getInputTxt();
        entity.date_birthday = birth;
        if (canToast && TextUtils.isEmpty(birth)) {
            entity.ret_msg = getResources().getString(R.string.loan_id_hint_tips_birth);
            return entity;
        }

        final String addr = addrItem.getInputTxt();
        entity.addr_card = addr;
        if (canToast && TextUtils.isEmpty(addr)) {
            entity.ret_msg = getResources().getString(R.string.loan_id_hint_tips_addr);
            return entity;
        }
        // The photo URLs come from the photo views, which hold the uploaded or loaded image
        // addresses, not from text input.
        final String frontUrl = frontPhoto.getUrl();
        entity.idcard_pic = frontUrl;
        if (canToast && TextUtils.isEmpty(frontUrl)) {
            entity.ret_msg = getResources().getString(R.string.loan_id_hint_tips_idpic);
            return entity;
        }
        final String backUrl = backPhoto.getUrl();
        entity.idcard_pic_back = backUrl;
        if (canToast && TextUtils.isEmpty(backUrl)) {
            entity.ret_msg = getResources().getString(R.string.loan_id_hint_tips_idpic_back);
            return entity;
        }
        entity.isSucc = true;
        return entity;
    }

    /**
     * 根据入参step找出对应的userInfo
     */
    private LoanPUserInfoEntity findStepInfo(int step, List<LoanPUserInfoEntity> infos) {
        // Linear scan that returns the first non-null entry with the given step and need_supply
        // false. Example: for [step 1 with need_supply true, step 1 with false] it returns the
        // second. A null list or no match gives null.
        if (null != infos) {
            final int total = infos.size();
            for (int index = 0; index < total; index++) {
                final LoanPUserInfoEntity entity = infos.get(index);
                if (null != entity && entity.step == step && !entity.need_supply) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Only successful results for the two picture request codes are handled; cancelled picks and
     * other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK
                && (requestCode == frontPicType || requestCode == backPicType)) {
            String picPath;
            int type = -1;

            // The helper resolves the picture path from the gallery data or from the camera path
            // saved before launch.
            picPath = CommonUtils.onPicCammerResult(this,
                    data,
                    cammeraImgPath).path;

            // Front pictures get apply type 109 and back pictures 110; this type is what the
            // upload callbacks later report.
            if (requestCode == frontPicType) {
                type = 109;
            } else if (requestCode == backPicType) {
                type = 110;
            }

            final LoanPicEntity item = LoanPicEntity.buildPicEntityByApplyType(picPath,
                    type);
            // A loading dialog is opened before queueing; the uploadDoneMsg posted by the listener
            // closes it.
            if (null != item && !TextUtils.isEmpty(item.path)) {
                String tips = getResources().getString(R.string.loan_modify_pic_loading);
                showLoading(tips, false);
                PicUploadManager.getInstance().addUploadPicQueue(item);
            }
        }
    }

    /**
     * picType doubles as the activity request code, so onActivityResult can tell which side was
     * chosen. The menu uses type 1 for the front and 11 for the back.
     */
    private void showPhotoDialog(final int picType) {
        dismissPhotoDialog();
        photoDialog = new MenuDialog(this,
                R.style.Loan_MyDialogBg);
        if (picType == frontPicType) {
            photoDialog.updateType(1);
        } else if (picType == backPicType) {
            photoDialog.updateType(11);
        }
        photoDialog.show();
        photoDialog.setListener(new MenuDialog.MenuItemListener() {

            @Override
            public void ItemTopClick() {
                // cammera
                cammeraImgPath = BitmapUtil.getCammeraImgPath();
                IntentUtils.startSysCammera(LoanIDActivity.this,
                        picType,
                        cammeraImgPath);
            }

            @Override
            public void ItemMiddleClick() {
                // photo
                IntentUtils.startSysGallery(LoanIDActivity.this, picType, 1, null);
            }

            @Override
            public void ItemBottomClick() {
                // cancle

            }
        });
    }

    /**
     * 显示日期日期选择
     */
    private void showDatePicker(final int dateType, final String dateStr) {
        // Any open picker is replaced. The picked date goes to the field named by dateType, and
        // any type other than start or birth writes the end date.
        dismissDatePicker();
        datePickerDialog = new DatePickerDialog(this,
                R.style.Loan_MyDialogBg);
        datePickerDialog.show();
        datePickerDialog.updateType(
                (dateType == startDateType || dateType == birthDateType) ? 3 : 1);
        datePickerDialog.setIDatePickerListener(new DatePickListener() {

            @Override
            public void onPickerClick(LoanVDateEntity date) {
                final String dateString = date.getDate();
                LoanItemView item;
                if (dateType == startDateType) {
                    item = startDateItem;
                } else if (dateType == birthDateType) {
                    item = birthItem;
                } else {
                    item = endDateItem;
                }
                item.setEditTxt(dateString);

            }

            @Override
            public void onPickCancle() {
            }
        });

        // Existing text is parsed to preset the wheels; empty or unparsable text leaves the
        // dialog's default position.
        if (!TextUtils.isEmpty(dateStr)) {
            final LoanVDateEntity entity = DateParser.parseVDateEntitiy(dateStr);
            if (null != entity) {
                if (DebugLog.debugEnabled) {
                    DebugLog.debug(TAG, "[setPos] year:" + entity.year + " month:"
                            + entity.month + " day:"
                            + entity.date);
                }
                datePickerDialog.setPos(entity.year, entity.month, entity.date);
            }
        }
    }

    /**
     * Each key is optional. The saved form is refilled in editable mode, so restored input can
     * still be changed.
     */
    private void restoreState(Bundle bundle) {
        if (bundle.containsKey(dataKey)) {
            final LoanAuthFaceResultEntity result = (LoanAuthFaceResultEntity) bundle
                    .getSerializable(dataKey);
            fillForm(result, true);
        }
        if (bundle.containsKey(keyRsp)) {
            userCfg = (LoanPUserCfgEntity) bundle
                    .getSerializable(keyRsp);
        }
        if (bundle.containsKey(keyPic)) {
            idCardPic = (LoanPIDCardPicEntity) bundle
                    .getSerializable(keyPic);
        }
    }

    /**
     * Shortcut that always passes setColor true, so the isEditable flag alone decides whether name
     * and number are editable.
     */
    private void fillForm(final LoanAuthFaceResultEntity entity, final boolean isEditable) {
        fillFormWithFlags(entity, isEditable, true);
    }

    /**
     * Applies an entity to the views. An empty value never overwrites existing text, and a null
     * entity changes only editability, colours and visibility. With setColor false, name and
     * number are forced read-only and grey whatever isEditable says.
     */
    private void fillFormWithFlags(final LoanAuthFaceResultEntity entity, final boolean isEditable,
                                   final boolean setColor) {
        DebugLog.debug(TAG, "[initParmas] setEditable:" + isEditable);

        editable = isEditable;
        final int editableColor = getResources().getColor(R.color.loan_common_font_black_38);
        final int uneditableColor = getResources().getColor(R.color.loan_common_font_grey_c0);

        // 姓名
        String tipsColors = null;
        if (null != entity) {
            tipsColors = entity.id_name;
            if (!TextUtils.isEmpty(tipsColors)) {
                nameItem.setEditTxt(tipsColors);
                if (setColor && isEditable) {
                    nameItem.setEditTextColor(editableColor);
                } else {
                    nameItem.setEditTextColor(uneditableColor);
                }
            }
        }
        if (setColor) {
            nameItem.setEditAble(isEditable);
        } else {
            nameItem.setEditAble(false);
        }

        // 身份证
        tipsColors = null;
        if (null != entity) {
            tipsColors = entity.id_no;
            if (!TextUtils.isEmpty(tipsColors)) {
                idNumberItem.setEditTxt(tipsColors);
                if (setColor && isEditable) {
                    idNumberItem.setEditTextColor(editableColor);
                } else {
                    idNumberItem.setEditTextColor(uneditableColor);
                }
            }
        }
        if (setColor) {
            idNumberItem.setEditAble(isEditable);
        } else {
            idNumberItem.setEditAble(false);
        }

        // 证件有效期
        tipsColors = null;
        // Editable mode writes the raw start and end strings, even empty ones. Read-only mode
        // joins the formatted start and end with "-" into expiredItem; that string always contains
        // "-", so its emptiness check always passes.
        if (null != entity) {
            if (isEditable) {
                final String startDate = entity.str_start;
                final String endDate = entity.str_period;
                startDateItem.setEditTxt(startDate);
                endDateItem.setEditTxt(endDate);
            } else {
                final String start = entity.getIDCardStartTime();
                final String end = entity.getIDCardEndTime();
                tipsColors = LoanStrUtil.getShowFormateDate(start) + "-"
                        + LoanStrUtil.getFormateDate(end);
                if (!TextUtils.isEmpty(tipsColors)) {
                    expiredItem.setEditTxt(tipsColors);
                    expiredItem.setEditTextColor(editableColor);
                }
            }
        }

        tipsColors = null;
        if (null != entity) {
            tipsColors = entity.date_birthday;
            if (!TextUtils.isEmpty(tipsColors)) {
                birthItem.setEditTxt(tipsColors);
            }
        }
        // Birth is always read-only, grey and not clickable; it is set from the entity or derived
        // from the card number by the listener in initViews.
        birthItem.setEditAble(false);
        birthItem.setEditTextColor(uneditableColor);
        birthItem.setIClickable(false);

        // 地址
        tipsColors = null;
        if (null != entity) {
            tipsColors = entity.addr_card;
            if (!TextUtils.isEmpty(tipsColors)) {
                addrItem.setEditTxt(tipsColors);
                if (isEditable) {
                    addrItem.setEditTextColor(editableColor);
                } else {
                    addrItem.setEditTextColor(uneditableColor);
                }
            }
        }
        addrItem.setEditAble(isEditable);

        // Photos are replaced only when both URLs are present. Otherwise only empty photo views
        // are reset, so already uploaded images survive.
        if (null != entity && !TextUtils.isEmpty(entity.idcard_pic)
                && !TextUtils.isEmpty(entity.idcard_pic_back)) {
            picLayout.setVisibility(View.VISIBLE);
            frontPhoto.updatePicInfo(this, entity.idcard_pic, isEditable);
            backPhoto.updatePicInfo(this, entity.idcard_pic_back, isEditable);
        } else {
            picLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(frontPhoto.getUrl())) {
                frontPhoto.updatePicInfo(this, null, isEditable);
            }
            if (TextUtils.isEmpty(backPhoto.getUrl())) {
                backPhoto.updatePicInfo(this, null, isEditable);
            }
        }

        // Exactly one date display is visible: the two pickable date fields in editable mode, or
        // the combined validity field in read-only mode.
        if (isEditable) {
            startDateItem.setVisibility(View.VISIBLE);
            endDateItem.setVisibility(View.VISIBLE);
            startDateItem.setEditTextColor(editableColor);
            endDateItem.setEditTextColor(editableColor);
            expiredItem.setVisibility(View.GONE);
        } else {
            startDateItem.setVisibility(View.GONE);
            endDateItem.setVisibility(View.GONE);
            expiredItem.setVisibility(View.VISIBLE);
            expiredItem.setEditTextColor(uneditableColor);
        }
    }

    /**
     * The parameter and the local faceResult shadow the fields, so this method never sets the
     * faceResult field that submit checks. A usable face result shows the form at once with name
     * and number locked and then re-applies it after faceResultDelay. Otherwise it requests the
     * user config.
     */
    private void handleUserInfo(LoanPUserInfoEntity userInfo) {
        boolean needRequest = true;
        if (null != userInfo) {
            final LoanAuthFaceResultEntity faceResult = userInfo.buildFaceResult();
            if (null != faceResult) {
                needRequest = false;
                scrollView.setVisibility(View.VISIBLE);
                emptyView.loadSucc();
                fillFormWithFlags(faceResult, true, false);
                okButton.setEnabled(true);
                // arg1 0x1 and arg2 0x0 decode in handleMsg to editable true and setColor false,
                // the same flags as the immediate fill.
                Message showOldMsg = Message.obtain();
                showOldMsg.what = faceResultMsg;
                showOldMsg.obj = faceResult;
                showOldMsg.arg1 = 0x1;
                showOldMsg.arg2 = 0x0;
                sendMsgDelay(showOldMsg, faceResultDelay);
            }
        }
        if (needRequest) {
            scrollView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showLoadingState();
            final int requestId = ProtocolManager.getInstance().reqLoanUserCfg(getCallBack(),
                    1,
                    cid,
                    loanType);
            requestTypes.put(requestId, requestTypeNormal);
        }
    }

    /**
     * The refresh button repeats the same user-config request as handleUserInfo, again tagged
     * Normal.
     */
    private void showErrorTips(String msg) {
        emptyView.showErrorState();
        emptyView.setErrorTips(msg);
        emptyView.setBlankListener(new LoanBlankEmptyView.BlankRefreshListener() {

            @Override
            public void btnRefresh() {
                emptyView.showLoadingState();
                final int requestId = ProtocolManager.getInstance().reqLoanUserCfg(getCallBack(),
                        1,
                        cid,
                        loanType);
                requestTypes.put(requestId, requestTypeNormal);
            }
        });
    }

    /**
     * action is the request id that ProtocolManager returned, checked against requestTypes; the
     * branch is then chosen by the response class.
     */
    @Override
    protected void onRsp(Object reqEntity, boolean isSuccess, int error_code,
                         int action,
                         int src) {
        if (requestTypes.containsKey(action)) {
            if (reqEntity instanceof LoanRspUserInfoEntity) {
                hideLoadingDialog();
                final LoanRspUserInfoEntity response = (LoanRspUserInfoEntity) reqEntity;
                final int type = requestTypes.get(action);
                final List<LoanPUserInfoEntity> infos = response.mList;
                // A Normal user-info response always ends the screen with RESULT_OK; the response
                // is attached under dataKey only when the request succeeded and has a list.
                if (type == requestTypeNormal) {
                    if (isSuccess && null != infos) {
                        final Intent intent = new Intent();
                        intent.putExtra(dataKey, response);
                        setResult(RESULT_OK, intent);
                    } else {
                        setResult(RESULT_OK);
                    }
                    finish();
                } else {
                    // Fill mode uses the step-1 entry when there is one; otherwise
                    // handleUserInfo(null) falls back to the user-config request.
                    boolean enter1 = true;
                    if (isSuccess && null != infos && infos.size() > 0) {
                        LoanPUserInfoEntity step1 = findStepInfo(1, infos);
                        if (step1 != null) {
                            handleUserInfo(step1);
                            enter1 = false;
                        }
                    }
                    if (enter1) {
                        handleUserInfo((LoanPUserInfoEntity) null);
                    }
                }

            } else if (reqEntity instanceof LoanRspUserCfgEntity) {
                hideLoadingDialog();
                final LoanRspUserCfgEntity response = (LoanRspUserCfgEntity) reqEntity;
                // On success the config is kept for its order, and openFaceAuth posts backPicMsg
                // to show the editable form; on failure the empty view shows a retry button.
                if (isSuccess && null != response && null != response.mEntity) {
                    userCfg = response.mEntity;
                    openFaceAuth(response.mEntity.buildPUDCreditEntity());
                } else {
                    String tips = LoanStrUtil.getErrorTipsByCode(error_code);
                    showErrorTips(tips);
                }
            } else if (reqEntity instanceof LoanRspUserSupplyEntity) {// 修改身份证
                hideLoadingDialog();
                final LoanRspUserSupplyEntity response = (LoanRspUserSupplyEntity) reqEntity;
                // After the ID info is accepted, user info is requested as Normal, and its
                // response finishes the screen.
                if (isSuccess && null != response) {
                    String tips = getResources().getString(R.string.loan_common_succ);
                    showToast(tips);
                    tips = getResources().getString(R.string.loan_common_req);
                    showLoading(tips);
                    final int requestId = ProtocolManager.getInstance().reqLoanUserInfo(
                            getCallBack());
                    requestTypes.put(requestId, requestTypeNormal);
                } else {
                    String msg = LoanStrUtil.getErrorTipsByCode(error_code);
                    if (!TextUtils.isEmpty(response.msg)) {
                        msg = response.msg;
                    }
                    showToast(msg);
                }

            } else if (reqEntity instanceof LoanRepAlitokenEntity) {// 重新认证
                hideLoadingDialog();
                // A successful response takes the same path as a loaded config and shows the
                // editable form.
                if (isSuccess) {
                    openFaceAuth(null);
                } else {
                    showToast(LoanStrUtil.getErrorTipsByCode(error_code));
                }
            } else if (reqEntity instanceof LoanRspIDCardEntity) {
                final LoanRspIDCardEntity response = (LoanRspIDCardEntity) reqEntity;
                boolean next = true;
                // A success with at least one URL shows the pictures read-only, enables submit and
                // stops polling. A success with both URLs empty counts as a retry.
                if (isSuccess && null != response && null != response.mEntity) {
                    hideLoadingDialog();
                    idCardPic = response.mEntity;
                    if (!TextUtils.isEmpty(idCardPic.idcard_pic)
                            || !TextUtils.isEmpty(idCardPic.idcard_pic_back)) {
                        final String frontUrl = idCardPic.idcard_pic;
                        final String backUrl = idCardPic.idcard_pic_back;
                        okButton.setEnabled(true);
                        picLayout.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(frontUrl)) {
                            frontPhoto.updatePicInfo(this, frontUrl, false);
                            picLayout.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(backUrl)) {
                            backPhoto.updatePicInfo(this, backUrl, false);
                            picLayout.setVisibility(View.VISIBLE);
                        }

                        next = false;

                    } else {
                        retryCount++;
                        if (retryCount > maxRetry) {
                            next = false;
                        }
                    }
                } else {
                    // On failure, the count is first checked against maxRetry and only then
                    // incremented. Example: after 21 failures the count is 21, and the next
                    // failure gives up with a toast.
                    if (retryCount > maxRetry) {
                        hideLoadingDialog();
                        String tips = getResources().getString(R.string.cash_id_pic_request_failure);
                        if (null != response && !TextUtils.isEmpty(response.msg)) {
                            tips = response.msg;
                        }
                        showToast(tips);
                        next = false;
                    } else {
                        retryCount++;
                    }
                }

                // Each further attempt shows the count in the loading text and posts
                // reloadPicOrderMsg after 1500 ms, which re-requests the pictures with the config
                // order.
                if (next) {
                    String tips = getResources().getString(R.string.cash_id_pic_request);
                    tips += "[" + retryCount + "次]";
                    showLoading(tips, false);
                    Message msg = Message.obtain();
                    msg.what = reloadPicOrderMsg;
                    sendMsgDelay(msg, 1500);
                } else {
                    hideLoadingDialog();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        // The form is read without validation so partial input is saved; restoreState reads the
        // same keys back.
        final LoanAuthFaceResultEntity data = fillFormFromInput(false);
        outState.putSerializable(dataKey, data);
        if (null != userCfg) {
            outState.putSerializable(keyRsp, userCfg);
        }
        if (null != idCardPic) {
            outState.putSerializable(keyPic, idCardPic);
        }
    }

    /**
     * Looks up and configures every view once; the field lookups must happen before any fill
     * method touches them.
     */
    private void initViews() {
        LoanKeZhanHeaderView headerView = (LoanKeZhanHeaderView) findViewById(R.id.header);
        headerView.updateType(3);
        headerView.setTitle(getResources().getString(R.string.cash_id_title));
        headerView.setRightText(getResources().getString(R.string.cash_id_re_identify));
        headerView.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {

            @Override
            public void btnRightClick() {
                // Re-identify goes through onReIdentifyClick, which checks the editable flag.
                onReIdentifyClick();
            }

            @Override
            public void btnLeftClick() {
                finish();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scrollview);

        nameItem = (LoanItemView) findViewById(R.id.item_name);
        String name = getResources().getString(R.string.loan_id_name);
        nameItem.setTitle(name);
        nameItem.setTitleGrey();
        nameItem.setLeftTxtWidthType(3);
        String hint = getResources().getString(R.string.loan_apply_tips_name);
        nameItem.setHint(hint);

        idNumberItem = (LoanItemView) findViewById(R.id.item_idnumber);
        String idnumber = getResources().getString(R.string.loan_id_card);
        idNumberItem.setTitle(idnumber);
        idNumberItem.setTitleGrey();
        idNumberItem.setLeftTxtWidthType(3);
        hint = getResources().getString(R.string.loan_apply_tips_id);
        idNumberItem.setHint(hint);
        idNumberItem.setType(3);
        idNumberItem.setITxtChangeListener(new TextStateListener() {

            @Override
            public void onTxtState(boolean hasFocus) {
                // When the number field loses focus with a number LoanStrUtil accepts, the birth
                // date is rebuilt from the number's year, month and day; an invalid number leaves
                // birth as it was.
                if (!hasFocus) {
                    final String idNo = idNumberItem.getInputTxt();
                    if (LoanStrUtil.isIDCntLegal(idNo)) {
                        String birth = LoanStrUtil.getIDStrFormate(LoanStrUtil.getIDYear(idNo),
                                LoanStrUtil.getIDMonth(idNo), LoanStrUtil.getIDDay(idNo));
                        birthItem.setEditTxt(birth);
                    }
                }
            }
        });

        expiredItem = (LoanItemView) findViewById(R.id.item_IDperid);
        String idperid = getResources().getString(R.string.loan_id_expired);
        expiredItem.setTitle(idperid);
        expiredItem.setTitleGrey();
        expiredItem.setLeftTxtWidthType(3);
        expiredItem.setEditAble(false);

        startDateItem = (LoanItemView) findViewById(R.id.item_start);
        String start = getResources().getString(R.string.loan_id_start);
        startDateItem.setTitle(start);
        startDateItem.setTitleGrey();
        startDateItem.setLeftTxtWidthType(3);
        // Start and end dates cannot be typed; tapping opens the date picker preset from the
        // current text.
        startDateItem.setEditAble(false);
        hint = getResources().getString(R.string.loan_second_kzcard_id_date_start_hint);
        startDateItem.setHint(hint);
        startDateItem.setEditTxtBtnListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final String start = startDateItem.getInputTxt();
                showDatePicker(startDateType, start);
            }
        });

        endDateItem = (LoanItemView) findViewById(R.id.item_end);
        String end = getResources().getString(R.string.loan_id_end);
        endDateItem.setTitle(end);
        endDateItem.setTitleGrey();
        endDateItem.setLeftTxtWidthType(3);
        endDateItem.setEditAble(false);
        hint = getResources().getString(R.string.loan_second_id_lose_date_hint);
        endDateItem.setHint(hint);
        endDateItem.setEditTxtBtnListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final String start = endDateItem.getInputTxt();
                showDatePicker(endDateType, start);
            }
        });

        birthItem = (LoanItemView) findViewById(R.id.item_birth);
        String birth = getResources().getString(R.string.loan_id_birth);
        birthItem.setTitle(birth);
        birthItem.setTitleGrey();
        birthItem.setLeftTxtWidthType(3);
        birthItem.setEditAble(false);
        // Birth only responds to taps with a hint toast while it is empty.
        birthItem.setEditTxtBtnListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(birthItem.getInputTxt())) {
                    String tips = getResources().getString(R.string.loan_id_birthday_click_tips);
                    showToast(tips);
                }
            }
        });
        hint = getResources().getString(R.string.loan_id_hint_birthday);
        birthItem.setHint(hint);

        addrItem = (LoanItemView) findViewById(R.id.item_addr);
        String addr = getResources().getString(R.string.loan_id_addr);
        addrItem.setTitle(addr);
        addrItem.setTitleGrey();
        addrItem.setLeftTxtWidthType(3);
        hint = getResources().getString(R.string.loan_id_hint_tips_addr);
        addrItem.setHint(hint);

        picLayout = (RelativeLayout) findViewById(R.id.rela_pic);
        frontPhoto = (LoanBindCardPhotoView) findViewById(R.id.img_id_front);
        backPhoto = (LoanBindCardPhotoView) findViewById(R.id.img_id_back);

        frontPhoto.updateType(5);
        frontPhoto.setIItemListener(new DialogButtonListener() {

            @Override
            public void btnOk(Object showToastInfo, int requestCode) {
                // Request code 2 clears the picture, while 1 or 3 opens the camera or gallery menu
                // for this side; other codes do nothing.
                if (requestCode == 2) {
                    frontPhoto.updateBitmap(null, true);
                } else if (requestCode == 1 || requestCode == 3) {
                    showPhotoDialog(frontPicType);
                }
            }
        });

        backPhoto.updateType(5);
        backPhoto.setIItemListener(new DialogButtonListener() {

            @Override
            public void btnOk(Object showToastInfo, int requestCode) {
                if (requestCode == 2) {
                    // Same handling as the front view, with the back request code.
                    backPhoto.updateBitmap(null, true);
                } else if (requestCode == 1 || requestCode == 3) {
                    showPhotoDialog(backPicType);
                }
            }
        });

        okButton = (Button) findViewById(R.id.btn_okay);
        okButton.setOnClickListener(this);

        emptyView = (LoanBlankEmptyView) findViewById(R.id.emptyview);
    }

    /**
     * There are two routes. With faceResult set, it needs idCardPic and sends both with the config
     * order and flag false. Without it, the typed input must pass validation and is sent with no
     * picture entity, an empty order and flag true. Either failure shows a toast; success is
     * handled as a supply response in onRsp.
     */
    private void submit() {
        String tips = null;
        LoanAuthFaceResultEntity entity = null;
        if (null != faceResult) {// 有人脸识别信息
            entity = faceResult;
            if (null != idCardPic) {
                tips = getResources().getString(R.string.loan_common_req);
                showLoading(tips, false);
                final int requestId = ProtocolManager.getInstance().reqLoanUserSupplyIDInfo(
                        getCallBack(),
                        entity,
                        idCardPic,
                        userCfg.order,
                        false);
                requestTypes.put(requestId, requestTypeNormal);
                return;
            } else {
                tips = getResources().getString(R.string.cash_id_pic_collect_failure);
            }
        } else {// 无人脸识别信息-图片为用户选择的图片
            entity = fillFormFromInput(true);
            if (entity.isSucc) {
                tips = getResources().getString(R.string.loan_common_req);
                showLoading(tips, false);
                final int requestId = ProtocolManager.getInstance().reqLoanUserSupplyIDInfo(
                        getCallBack(),
                        entity,
                        null,
                        "",
                        true);
                requestTypes.put(requestId, requestTypeNormal);
                return;
            } else {
                tips = entity.ret_msg;
            }
        }
        showToast(tips);
    }

    /**
     * The entity argument is not read; posting backPicMsg makes handleMsg reveal the editable
     * form.
     */
    public void openFaceAuth(final LoanPUDCreditEntity entity) {
        // The face authentication SDK (有盾) is not part of this app: the ID is entered by hand.
        Message msg = Message.obtain();
        msg.what = backPicMsg;
        sendMsg(msg);
    }

    @Override
    public void onClick(View v) {
        // Only okButton is registered with this listener.
        if (v == okButton) {
            submit();
        }
    }

    /**
     * A read-only form asks for confirmation before re-identifying; an editable form requests the
     * token directly.
     */
    private void onReIdentifyClick() {
        if (!editable) {
            showCancelDialog();
        } else {
            requestAliToken();
        }
    }

    /**
     * The dialog uses type 102; confirming requests the token, and cancelling dismisses the
     * dialog.
     */
    private void showCancelDialog() {
        dismissCancelDialog();
        cancelDialog = new ConfirmDialog(this, R.style.Loan_MyDialogBg);
        cancelDialog.show();
        cancelDialog.updateType(102);
        cancelDialog.setIBtnListener(new DialogButtonListener() {

            @Override
            public void btnOk(Object showToastInfo, int requestCode) {
                requestAliToken();
            }

            @Override
            public void btnCancle() {
                dismissCancelDialog();
            }
        });
    }

    private void dismissCancelDialog() {
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
    }

    /**
     * Shown by frontPicMsg when the new card data conflicts with the stored name or number; its
     * only button dismisses it.
     */
    private void showConfirmDialog() {
        dismissConfirmDialog();
        confirmDialog = new ConfirmDialog2(this, R.style.Loan_MyDialogBg);
        confirmDialog.show();
        confirmDialog.updateType(ConfirmDialog2.TYPE_ID_LOCKED);
        confirmDialog.setIBtnListener(new DialogButtonListener() {

            @Override
            public void btnOk(Object showToastInfo, int requestCode) {
                dismissConfirmDialog();
            }
        });
    }

    private void dismissConfirmDialog() {
        if (null != confirmDialog) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    private void dismissPhotoDialog() {
        if (photoDialog != null) {
            photoDialog.dismiss();
            photoDialog = null;
        }
    }

    /**
     * Tagged Normal; the token response is handled in onRsp and reopens the editable form on
     * success.
     */
    private void requestAliToken() {
        String tips = getResources().getString(R.string.loan_common_req);
        showLoading(tips, false);
        final int requestId = ProtocolManager.getInstance().reqAliToken(getCallBack());
        requestTypes.put(requestId, requestTypeNormal);
    }

    private void dismissDatePicker() {
        if (null != datePickerDialog) {
            datePickerDialog.dismiss();
            datePickerDialog = null;
        }
    }

    /**
     * Each callback only posts messages, so all view changes happen in handleMsg and not in the
     * callbacks.
     */
    private UploadListener uploadListener = new UploadListener() {

        @Override
        public void upload(long uploaded, long total, String name, int type) {
            // Progress reads as name, colon, progress text, inserted into the uploading string
            // resource.
            String progressName = name + ":" + LoanStrUtil.getProgressStr(uploaded, total);
            String loadingTips = getResources().getString(R.string.loan_forth_img_uploading, progressName);
            Message msg = Message.obtain();
            msg.what = uploadProgressMsg;
            msg.obj = loadingTips;
            sendMsg(msg);
        }

        @Override
        public void uploadError(int type, String name, String errorMsg) {
            // Done is posted before the error so the loading dialog closes first and then the
            // toast appears.
            Message Donemsg = Message.obtain();
            Donemsg.what = uploadDoneMsg;
            sendMsg(Donemsg);

            Message msg = Message.obtain();
            msg.what = uploadErrorMsg;
            msg.obj = errorMsg;
            sendMsg(msg);
        }

        @Override
        public void uploadItemSucc(int type, String netPath) {

            // Done is posted first. A thumbnail follows only if the local file still exists and
            // decodes, and the type travels in arg1 for handleMsg.
            Message Donemsg = Message.obtain();
            Donemsg.what = uploadDoneMsg;
            sendMsg(Donemsg);

            // The item is looked up by the reported type, and the thumbnail is decoded here before
            // posting, so handleMsg only places a finished bitmap.
            LoanPicEntity entity = PicUploadManager.getInstance().getItemBySuccList(type);

            if (null != entity && !TextUtils.isEmpty(entity.path) && (new File(entity.path)).exists()) {
                Bitmap thumbBitmap = BitmapUtil.getThumbBitmap(entity.path);
                if (null != thumbBitmap) {
                    Message msg = Message.obtain();
                    msg.what = thumbMsg;
                    msg.obj = thumbBitmap;
                    msg.arg1 = type;
                    sendMsg(msg);
                }
            }
        }
    };

}
