/*
 * Drives the loan application form: it shows course and loan details, collects tuition, loan type,
 * student data, times and pictures, and submits them. Pre-info comes from the launching intent or
 * a network request, and onPreInfoLoaded feeds it into LoanApplyState before the views are bound,
 * because the visibility and validation flags are read from that shared singleton. Pictures go
 * from the system camera or gallery into onActivityResult, are queued on PicUploadManager, and the
 * upload listener turns progress and results into handler messages and per-user preferences. The
 * next button validates through buildApplyFormData, sends a check-and-submit request, and onRsp
 * routes each reply by type until the form finishes with a result.
 */
package com.bridenia.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseLoanNewActivity;
import com.bridenia.activity.dialog.ConfirmDialog;
import com.bridenia.activity.dialog.DatePickerDialog;
import com.bridenia.activity.dialog.MenuDialog;
import com.bridenia.activity.dialog.SingleSelectDialog;
import com.bridenia.activity.dialog.StatementDialog;
import com.bridenia.activity.dialog.TimePickerDialog;
import com.bridenia.app.ApiRoutes;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.cache.UrlCache;
import com.bridenia.component.LoanApplyImgItemView;
import com.bridenia.component.LoanApplyItemView;
import com.bridenia.component.LoanApplyStuInfoItemView;
import com.bridenia.component.LoanForthProItemView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.component.LoanPicSelectView;
import com.bridenia.entity.LoanApplyDetailEntity;
import com.bridenia.entity.LoanPLoanPreInfoCourseEntity;
import com.bridenia.entity.LoanPLoanPreInfoEntityV2;
import com.bridenia.entity.LoanPLoanTypeEntity;
import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.entity.LoanVApplyEntity;
import com.bridenia.entity.LoanVApplyResultEntity;
import com.bridenia.entity.LoanVDateEntity;
import com.bridenia.entity.LoanVTimeEntity;
import com.bridenia.entity.LoanVTypeEntity;
import com.bridenia.entity.SelectionEntity;
import com.bridenia.file.ApplyPreferences;
import com.bridenia.file.LoanVPicFileEntity;
import com.bridenia.file.PicPreferences;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspApplyCheckEntity;
import com.bridenia.http.rsp.LoanRspApplySubEntity;
import com.bridenia.http.rsp.LoanRspPreInfoEntity;
import com.bridenia.http.rsp.LoanRspStateEntity;
import com.bridenia.listener.DatePickListener;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.listener.FlagTextClickListener;
import com.bridenia.listener.TimeClickListener;
import com.bridenia.listener.UploadListener;
import com.bridenia.manager.LoanApplyState;
import com.bridenia.manager.PicUploadManager;
import com.bridenia.manager.UserSession;
import com.bridenia.util.BitmapUtil;
import com.bridenia.util.DateParser;
import com.bridenia.util.ImageLoader;
import com.bridenia.util.IntentUtils;
import com.bridenia.util.LoanStrUtil;
import com.bridenia.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The activity is its own click listener, and onClick reacts only to the next button; the other
 * widgets get their own listener objects in restoreState.
 */
public class LoanApplyActivity extends LoanBaseLoanNewActivity implements View.OnClickListener{

    /**
     * Keeps the bundle passed to a recreated activity; restoreState reads the draft and picture
     * position from it directly as well.
     */
    private Bundle savedState;
    private ScrollView scrollView;

    private ImageView courseImg;
    private TextView courseTxt;
    private TextView schoolTxt;
    private TextView moneyTxt;

    private LoanApplyItemView tutionItem;
    private LoanApplyStuInfoItemView stuInfoItem;
    private LoanApplyImgItemView sceneImgItem;
    private LoanApplyImgItemView personHoldImgItem;

    private LoanApplyImgItemView statementImgItem;
    private LoanPicSelectView proPicSelect;
    private LoanForthProItemView agreeItem;
    private LoanForthProItemView responsibilityItem;
    private Button nextBtn;

    /**
     * Rebuilt from the current widget values on each onSaveInstanceState call, then written into
     * the bundle under TEMP_ENTITY_KEY.
     */
    private LoanVApplyEntity applyTemp;

    /**
     * Set by onPreInfoLoaded and null until the pre-info arrives; the review-time click reads its
     * reviewTime list, and the tuition click reads its loanTypes.
     */
    private LoanPLoanPreInfoEntityV2 preInfo;
    /**
     * Set either by selectLoanType, for a single type or a restored draft, or by the loan-type
     * dialog, and mirrored into LoanApplyState each time; onRsp takes the rateid from it when the
     * check succeeds.
     */
    private LoanVTypeEntity selectedLoanType;

    private SingleSelectDialog loanTypeDialog;
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;

    private MenuDialog picPickDialog;
    private StatementDialog infoDialog;
    private ConfirmDialog permissionDialog;

    /**
     * Each request id from ProtocolManager is appended here, and onRsp ignores any reply whose id
     * is not in this list, so requests must be recorded before their replies can be handled.
     */
    private List<Integer> requestIds = new ArrayList<>();

    /**
     * Used both as the request code for the scene picture and as the request type that gives the
     * date picker its course-open-time behaviour; the other picture slots use the literal codes
     * 101, 102, 105 and 111.
     */
    private final int REQ_SCENE_PIC = 100;
    private final int REQ_PERMISSION = 112;
    /**
     * Codes for messages built in this class and dispatched by the switch in handleMsg; each one
     * must stay distinct from the others.
     */
    private final int MSG_UPLOADING = 16;
    private final int MSG_UPLOAD_ERROR = 17;
    private final int MSG_UPLOAD_DONE = 18;
    private final int MSG_SHOW_THUMB = 19;
    private final int MSG_FILL_ENTITY = 20;
    private final int MSG_SHOW_PICS = 21;

    /**
     * Bundle keys written by onSaveInstanceState and read back in restoreState.
     */
    private final String TEMP_ENTITY_KEY = "key_temp_entity";
    private final String POS_KEY = "key_pos";

    private LoanRspPreInfoEntity preInfoResponse;
    private String publicKey;
    /**
     * Passed to CommonUtils.onPicCammerResult when a camera or gallery result is turned into a
     * SelectionEntity.
     */
    private String cameraFlag;
    /**
     * Index of the training-proof picture that a new upload should replace; -1 means none.
     * showPicPickDialog sets it, the bundle carries it across recreation, and both the upload
     * listener and handleMsg replace an item only when it is greater than zero, otherwise they add
     * a new entry.
     */
    private int picPos = -1;

    /**
     * Read from the "key_user" extra only when that extra exists; its bank account fields go into
     * the success result built in onRsp.
     */
    private LoanPUserInfoEntity userInfo = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_activity_apply_layout);

        // Intent data must be read before the pre-info check further down, and restoreState must
        // bind the views before onPreInfoLoaded fills them.
        loadIntentData();
        restoreState(savedInstanceState);

        // Upload callbacks are not handled on the views directly; each one is packed into a
        // Message whose code is handled by handleMsg.
        UploadListener uploadListener = new UploadListener() {
            @Override
            public void upload(long written, long total, String name, int type) {
                // The text of the loading dialog is rebuilt for each progress callback from the
                // bytes written so far and the total size.
                String progressStr = LoanStrUtil.getProgressStr(written, total);
                String tips = getResources().getString(R.string.loan_forth_img_uploading,progressStr);
                Message msg0 = Message.obtain();
                msg0.what = MSG_UPLOADING;
                msg0.obj = tips;
                sendMsg(msg0);
            }

            @Override
            public void uploadError(int type, String name, String msg) {
                // The done message is sent before the error message, so the loading dialog is
                // hidden first and the toast with the error text follows it.
                Message msgDone = Message.obtain();
                msgDone.what = MSG_UPLOAD_DONE;
                sendMsg(msgDone);

                Message msgError = Message.obtain();
                msgError.what = MSG_UPLOAD_ERROR;
                msgError.obj = msg;
                sendMsg(msgError);
            }

            @Override
            public void uploadItemSucc(int type, String url) {

                // A finished upload hides the loading dialog first, then fetches the uploaded
                // entity of that type from PicUploadManager's success list.
                Message msgDone = Message.obtain();
                msgDone.what = MSG_UPLOAD_DONE;
                sendMsg(msgDone);

                final LoanPicEntity applyPic = PicUploadManager.getInstance().getItemBySuccList(type);
                if(applyPic != null && !TextUtils.isEmpty(applyPic.path)) {

                    File file = new File(applyPic.path);
                    if(file.exists()) {
                        // A thumbnail is posted only if the local file still exists and can be
                        // decoded; the upload counts as successful either way.
                        Bitmap bitmap = BitmapUtil.getThumbBitmap(applyPic.path);
                        if(bitmap != null) {
                            Message msg = Message.obtain();
                            msg.what = MSG_SHOW_THUMB;
                            // type 8 goes to the training-proof picture list, the others show a thumbnail
                            if(type == 8) {
                                msg.obj = applyPic;
                            }else {
                                msg.obj = bitmap;
                            }
                            msg.arg1 = type;
                            sendMsg(msg);
                        }
                    }

                    // Uploaded pictures are stored so that loadSavedPics can restore them later:
                    // type 8 URLs go into the UrlCache list for this user and public key, and
                    // every other type is saved in PicPreferences under its own type.
                    String userId = UserSession.getInstance().getUserId();
                    if(type == 8){

                        UrlCache urlCache = new UrlCache();

                        // When a proof picture was opened for replacement, its cached URL at
                        // picPos is overwritten; otherwise the new URL is appended.
                        if(picPos > 0) {
                            urlCache.replaceItem(applyPic.mNetPath,userId,publicKey,picPos);
                        }else {
                            urlCache.appendUrl(applyPic.mNetPath,userId,publicKey);
                        }

                    }else {
                        PicPreferences applyPreferences = new PicPreferences();
                        applyPreferences.savePicInfo(applyPic.mType, publicKey, userId, applyPic);
                    }

                }

            }
        };
        // Registers the listener on the PicUploadManager singleton, so uploads queued from
        // onActivityResult report back to this activity.
        PicUploadManager.getInstance().setUploadListener(uploadListener);

        // Pre-info carried by the intent is bound at once with no request; otherwise a blocking
        // loading dialog is shown and the request id is stored so onRsp accepts the reply.
        if(preInfoResponse != null && preInfoResponse.mEntityNew != null) {
            onPreInfoLoaded(preInfoResponse);
        }else {
            showLoading(getResources().getString(R.string.loan_loading_tips),false);
            int reqPreInfo = ProtocolManager.getInstance().reqLoanPreInfoNew(publicKey, getCallBack());
            requestIds.add(reqPreInfo);
        }

        // Asks for any permission in the permissions array that is not yet granted; the answer
        // comes back in onRequestPermissionsResult under REQ_PERMISSION.
        List<String> permList = checkPermission(permissions);
        if(permList.size() > 0) {
            requestPer(permList,REQ_PERMISSION);
        }

    }

    /**
     * Reads the public key, the optional serialized pre-info reply and the optional user info from
     * the launching intent; a missing extra leaves its field null.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        publicKey = intent.getStringExtra("key_public");
        preInfoResponse = (LoanRspPreInfoEntity) intent.getSerializableExtra("key_data");
        boolean hasUserInfo = intent.hasExtra("key_user");
        if(hasUserInfo) {
            userInfo = (LoanPUserInfoEntity) intent.getSerializableExtra("key_user");
        }
    }

    /**
     * Besides restoring state, this finds every view and wires its listener; the bundle part at
     * the end only runs when the activity is being recreated.
     */
    private void restoreState(Bundle savedInstanceState) {
        LoanKeZhanHeaderView header = (LoanKeZhanHeaderView) findViewById(R.id.header);
        // Header type 1 is passed as is; the left button closes the activity without setting a
        // result.
        header.updateType(1);
        header.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }
        });
        header.setTitle(getResources().getString(R.string.loan_apply_title));

        scrollView = (ScrollView) findViewById(R.id.scrollview);

        courseImg = (ImageView) findViewById(R.id.img_course);
        courseTxt = (TextView) findViewById(R.id.txt_course);
        schoolTxt = (TextView) findViewById(R.id.txt_school);
        moneyTxt = (TextView) findViewById(R.id.txt_money);

        tutionItem = (LoanApplyItemView) findViewById(R.id.loan_apply_tution);
        // The loan-type dialog opens only when the pre-info has at least one type, and it
        // preselects the name of the type already chosen, if any.
        tutionItem.setIItemListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object o, int returnFlag) {
                LoanVTypeEntity productSelectInfo = tutionItem.getProductSelectInfo();
                String strSel = "";
                if (productSelectInfo != null && productSelectInfo.loanType != null) {
                    strSel = productSelectInfo.loanType.name;
                }
                if (preInfo != null && preInfo.loanTypes != null && preInfo.loanTypes.size() > 0) {
                    showLoanTypeDialog(strSel, preInfo.loanTypes);
                }
            }
        });

        stuInfoItem = (LoanApplyStuInfoItemView) findViewById(R.id.loan_apply_stuinfo);
        stuInfoItem.setIItemListener(new TimeClickListener() {

            @Override
            public void courseOpenTimeClick() {
                // The date picker is seeded with the open time currently shown, so it starts on
                // that date.
                String courseOpenTime = stuInfoItem.getCourseOpenTime();
                showDatePicker(REQ_SCENE_PIC,courseOpenTime);
            }

            @Override
            public void reviewTimeClick() {
                // Depends on preInfo having loaded, since the list of review times comes from it.
                List<String> reviewTime = preInfo.reviewTime;
                String curReviewTime = stuInfoItem.getReviewTimeInfo();
                showTimeDialog(reviewTime,curReviewTime);
            }

        });
        stuInfoItem.setIsK12(false);

        // Each picture slot passes its request code to showPicPickDialog; that code travels
        // through the camera or gallery intent and comes back to onActivityResult, where it
        // selects the kind of picture entity to build.
        sceneImgItem = (LoanApplyImgItemView) findViewById(R.id.loan_apply_img_situation);
        sceneImgItem.updateType(4);
        sceneImgItem.setIItemListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object o, int returnFlag) {
                showPicPickDialog(REQ_SCENE_PIC,-1);
            }
        });
        sceneImgItem.showStar(true);

        personHoldImgItem = (LoanApplyImgItemView) findViewById(R.id.loan_apply_personal_hold);
        personHoldImgItem.updateType(6);
        personHoldImgItem.setIItemListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object o, int returnFlag) {
                showPicPickDialog(102,-1);
            }
        });

        statementImgItem = (LoanApplyImgItemView) findViewById(R.id.loan_apply_img_statement);
        statementImgItem.updateType(5);
        statementImgItem.setIItemListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object o, int returnFlag) {
                showPicPickDialog(101,-1);
            }
        });
        statementImgItem.showStar(true);

        // The training-proof picker holds at most 10 pictures.
        int maxSize = 10;
        proPicSelect = (LoanPicSelectView) findViewById(R.id.loan_apply_img_pro_first);
        proPicSelect.initData(maxSize);
        // Adding a picture opens the menu with position -1, so the upload is added as a new item;
        // tapping an existing picture opens code 111 with that item's position, which enables
        // delete and replace.
        proPicSelect.setOnItemClickListener(new LoanPicSelectView.PicSelectListener() {
            @Override
            public void selectPic(int pos) {
                showPicPickDialog(105,-1);
            }

            @Override
            public void showBigPic(int pos, ArrayList<LoanVPicFileEntity> urlList, int urlFile) {
                showPicPickDialog(111,urlFile);
            }
        });

        proPicSelect.showStar(true);

        // Both agreement items start unchecked, and buildApplyFormData refuses to submit until
        // each one is checked.
        agreeItem = (LoanForthProItemView) findViewById(R.id.item_pro);
        agreeItem.updateType(0);
        agreeItem.setAgree(false);
        agreeItem.setIItemListener(new FlagTextClickListener() {
            @Override
            public void onImgFlagClick() {
                boolean agree = agreeItem.getIsAgree();
                agree = !agree;
                agreeItem.setAgree(agree);
            }

            @Override
            public void onTxtClick() {
                // The protocol page opens only when the route helper returns a non-empty URL;
                // otherwise tapping the text does nothing.
                String proUrl = ApiRoutes.getLoanProtocalUrlJudgeType(true);
                String title = getResources().getString(R.string.loan_apply_pro_content_auth);
                if (!TextUtils.isEmpty(proUrl)) {
                    IntentUtils.startWebViewActivity(LoanApplyActivity.this, proUrl, title);
                }
            }
        });

        nextBtn = (Button) findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(this);

        responsibilityItem = (LoanForthProItemView) findViewById(R.id.item_pro_responsibility);
        responsibilityItem.updateType(1);
        responsibilityItem.setAgree(false);
        responsibilityItem.setIItemListener(new FlagTextClickListener() {
            @Override
            public void onImgFlagClick() {
                boolean agree = responsibilityItem.getIsAgree();
                agree = !agree;
                responsibilityItem.setAgree(agree);
            }

            @Override
            public void onTxtClick() {
                // The flag is fixed at false here, so the responsibility URL is always asked for
                // with false.
                boolean isKRT = false;
                String proUrl = ApiRoutes.getLoanProtoUrlResponsibility(isKRT);
                String title = getResources().getString(R.string.loan_apply_pro_content_auth);
                if (!TextUtils.isEmpty(proUrl)) {
                    IntentUtils.startWebViewActivity(LoanApplyActivity.this, proUrl, title);
                }
            }
        });


        // On recreation the saved draft is refilled after a 1200 ms delay, through the same
        // MSG_FILL_ENTITY path that loadSavedPics uses for the stored draft.
        if(savedInstanceState != null) {
            savedState = savedInstanceState;

            if(savedInstanceState.containsKey(TEMP_ENTITY_KEY)) {
                LoanVApplyEntity entity = (LoanVApplyEntity) savedInstanceState.getSerializable(TEMP_ENTITY_KEY);
                if(entity != null) {
                    Message msg1 = Message.obtain();
                    msg1.what = MSG_FILL_ENTITY;
                    msg1.obj = entity;
                    sendMsgDelay(msg1, 1200);
                }
            }

            if(savedInstanceState.containsKey(POS_KEY)) {
                // Restores the pending replacement index, so an upload that finishes after
                // recreation still replaces the right proof picture.
                picPos = savedInstanceState.getInt(POS_KEY,-1);
            }

        }
    }

    /**
     * Fills the header and the defaults from the pre-info, then shows or hides each section from
     * the LoanApplyState flags; those flags read the info that onPreInfoLoaded stored just before
     * this call.
     */
    private void bindPreInfo(LoanPLoanPreInfoEntityV2 preInfoEntity) {

        LoanPLoanPreInfoCourseEntity course = preInfoEntity.course;
        if(course != null) {
            String logo = course.logo;
            if(!TextUtils.isEmpty(logo)) {
                ImageLoader.getInstance().requestGlideImg(this,courseImg,logo,1);
            }

            String name = course.name;
            if(!TextUtils.isEmpty(name)) {
                courseTxt.setText(name);
            }else {
                courseTxt.setText("");
            }

            String school = course.school;
            if(!TextUtils.isEmpty(school)) {
                schoolTxt.setText(school);
            }else {
                schoolTxt.setText("");
            }

            int tuition = course.tuition;
            // The tuition hint names the largest amount that may be applied for, while the money
            // text below shows the course tuition itself.
            double max =  preInfoEntity.money_apply_max.doubleValue();
            String maxStr = LoanStrUtil.getMoney(max,false);
            String tutionHint = getResources().getString(R.string.loan_first_kzcard_over_maxpay,maxStr+"");
            tutionItem.setTutionHint(tutionHint);

            String premoney = getResources().getString(R.string.loan_common_money,tuition+"");
            moneyTxt.setText(premoney);

        }
        String courePeriodTail = preInfoEntity.course_period_type;
        if(!TextUtils.isEmpty(courePeriodTail)) {
            stuInfoItem.setCoursePeriodTailTxt(courePeriodTail);
        }

        // The default open time is set even when it is empty, which clears any value shown before.
        String defaultOpenTime = preInfoEntity.courseOpenDefaultTime;
        stuInfoItem.setCourseOpenTime(defaultOpenTime);

        List<String> reviewList = preInfoEntity.reviewTime;
        String reviewDefault = "";
        // The first review time in the list becomes the default; an empty or missing list leaves
        // the field as it was.
        if(reviewList != null && reviewList.size() > 0) {
            reviewDefault = reviewList.get(0);
        }
        if(!TextUtils.isEmpty(reviewDefault)) {
            stuInfoItem.setReviewTimeInfo(reviewDefault);
        }

        List<LoanPLoanTypeEntity> loanTypes = preInfoEntity.loanTypes;
        // Only a list of exactly one loan type is chosen automatically; with several the user must
        // pick one in the dialog, and with none buildApplyFormData stops at the loan-type message.
        if(loanTypes != null && loanTypes.size() == 1) {
            LoanPLoanTypeEntity typeEntity = loanTypes.get(0);
            selectLoanType(typeEntity);
        }

        // Every optional section below must match the checks in buildApplyFormData, because the
        // same LoanApplyState flags decide both visibility and whether a value is required.
        boolean needClazz = LoanApplyState.getInstance().needShowClazz();
        if(needClazz) {
            stuInfoItem.showClazz();
        }else {
            stuInfoItem.hideClazz();
        }

        boolean needOpenCourseTime = LoanApplyState.getInstance().needOpenCourseTime();
        if(needOpenCourseTime) {
            stuInfoItem.showCourseOpenTime();
        }else {
            stuInfoItem.hideCourseOpenTime();
        }

        boolean reviewTime = LoanApplyState.getInstance().needReviewTime();
        if(reviewTime) {
            stuInfoItem.showReviewTime();
        }else {
            stuInfoItem.hideReviewTime();
        }

        boolean scenePic = LoanApplyState.getInstance().needScenePic();
        if(scenePic) {
            sceneImgItem.setVisibility(View.VISIBLE);
        }else {
            sceneImgItem.setVisibility(View.GONE);
        }

        boolean needPersonHold = LoanApplyState.getInstance().needPersonHold();
        if(needPersonHold) {
            personHoldImgItem.setVisibility(View.VISIBLE);
        }else {
            personHoldImgItem.setVisibility(View.GONE);
        }

        boolean statementPic = LoanApplyState.getInstance().needStatementPic();
        if(statementPic) {
            statementImgItem.setVisibility(View.VISIBLE);
        }else {
            statementImgItem.setVisibility(View.GONE);
        }

        boolean proPic = LoanApplyState.getInstance().needTrainProPic();
        if(proPic) {
            proPicSelect.setVisibility(View.VISIBLE);
        }else {
            proPicSelect.setVisibility(View.GONE);
        }

    }

    /**
     * Wraps the raw type, stores it in the field and in LoanApplyState, shows it on the tuition
     * item and switches the K12 student fields; for example isK12 = 1 gives true and 0 gives
     * false.
     */
    private void selectLoanType(LoanPLoanTypeEntity loanTypes) {
        selectedLoanType = new LoanVTypeEntity();
        selectedLoanType.loanType = loanTypes;
        LoanApplyState.getInstance().setSelectLoanType(selectedLoanType);

        tutionItem.setProductSelect(selectedLoanType);

        boolean k12 = loanTypes.isK12 > 0;
        stuInfoItem.setIsK12(k12);
    }

    /**
     * The thumbnail is built with the second argument true and sent with arg1 set to the picture
     * type, so handleMsg can put it in the matching slot.
     */
    private void showThumb(LoanPicEntity entity) {
        String sceneFilePath = entity.path;
        if(!TextUtils.isEmpty(sceneFilePath)) {
            File file = new File(sceneFilePath);
            if(file.exists()) {
                Bitmap bitmap = BitmapUtil.getThumbBitmap(sceneFilePath,true);
                if(bitmap != null) {
                    Message msg = Message.obtain();
                    msg.what = MSG_SHOW_THUMB;
                    msg.obj = bitmap;
                    msg.arg1 = entity.mType;
                    sendMsg(msg);
                }
            }
        }
    }

    /**
     * Puts a saved draft back into the widgets; the saved loan type is applied only if
     * LoanApplyState still offers it, so a type missing from the current pre-info is dropped.
     */
    private void fillApplyEntity(LoanVApplyEntity applyEntity) {
        String applyMoney = applyEntity.money_apply;

        tutionItem.setTution(applyMoney);

        LoanPLoanTypeEntity loan_type = applyEntity.loan_type;
        if(LoanApplyState.getInstance().isContainLoanType(loan_type)) {
            selectLoanType(loan_type);
        }

        String clazzValue = applyEntity.clazz;
        stuInfoItem.setClazzInfo(clazzValue);

        String openTime = applyEntity.course_open_time;
        stuInfoItem.setCourseOpenTime(openTime);

        String reviewTime = applyEntity.review_time;
        stuInfoItem.setReviewTimeInfo(reviewTime);

    }

    /**
     * Called after a dialog pick, so the K12 name and ID fields follow the newly chosen type.
     */
    private void updateK12(LoanVTypeEntity selectedLoanType) {
        if(selectedLoanType != null) {
            boolean k12 = selectedLoanType.loanType.isK12 > 0;
            stuInfoItem.setIsK12(k12);
        }
    }

    /**
     * Removes a deleted proof picture's URL from UrlCache by value in a posted task; a null entity
     * or empty URL is skipped.
     */
    private void deletePicAsync(final LoanVPicFileEntity picFile) {
        if(picFile != null && !TextUtils.isEmpty(picFile.url)) {
            AppGlobals.postDelay(new Runnable() {
                @Override
                public void run() {
                    UrlCache urlCache = new UrlCache();
                    urlCache.deleteByUrl(picFile.url);
                }
            });
        }
    }

    /**
     * The order matters: LoanApplyState must hold the pre-info before bindPreInfo reads its flags,
     * and saved pictures load last so their thumbnails land in visible slots.
     */
    private void onPreInfoLoaded(LoanRspPreInfoEntity rspEntity) {
        preInfoResponse = rspEntity;
        preInfo = rspEntity.mEntityNew;

        LoanApplyState.getInstance().setLoanRspInfo(preInfo);

        bindPreInfo(preInfo);

        loadSavedPics();
    }

    /**
     * Any open type dialog is closed first, so only one exists at a time; a pick replaces the
     * selected type in the field, in LoanApplyState and on the tuition item, then refreshes the
     * K12 fields.
     */
    private void showLoanTypeDialog(String selInfo,List<LoanPLoanTypeEntity> loanType) {
        dismissLoanTypeDialog();
        loanTypeDialog = new SingleSelectDialog(this, R.style.Loan_MyDialogBg);
        loanTypeDialog.show();
        loanTypeDialog.updateType(100);
        loanTypeDialog.setInfoLoanType(loanType);
        loanTypeDialog.setBtnListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object entity, int returnFlag) {

                if (entity instanceof LoanVTypeEntity) {
                    LoanVTypeEntity vEntity = (LoanVTypeEntity) entity;
                    selectedLoanType = vEntity;
                    LoanApplyState.getInstance().setSelectLoanType(selectedLoanType);
                    tutionItem.setProductSelect(selectedLoanType);

                    updateK12(selectedLoanType);
                }
            }
        });

        if (!TextUtils.isEmpty(selInfo)) {
            loanTypeDialog.setSelectInfo(selInfo);
        }
    }

    /**
     * The statement dialog can be dismissed with back only when debug logging is on.
     */
    private void showInfoDialog(List<String> infoList) {
        dismissInfoDialog();

        infoDialog = new StatementDialog(this, R.style.Loan_MyDialogBg);
        infoDialog.show();
        infoDialog.setInfo(infoList);

        if (DebugLog.debugEnabled) {
            infoDialog.setCancelable(true);
        }

    }

    /**
     * The review times are turned into picker entries that start at position 0, then moved to the
     * current value when there is one; a confirmed entry is turned back into a string for the
     * student item.
     */
    private void showTimeDialog(List<String> reviewTime, String info) {
        dismissTimeDialog();
        timePickerDialog = new TimePickerDialog(this, R.style.Loan_MyDialogBg);
        timePickerDialog.show();
        List<LoanVTimeEntity> listEntity = LoanVTimeEntity.buildCfgList(reviewTime);
        int pos = 0;
        timePickerDialog.updateInfo(listEntity, pos);
        timePickerDialog.setIBtnListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object entity, int returnFlag) {
                if (entity != null && entity instanceof LoanVTimeEntity) {
                    LoanVTimeEntity vEntity = (LoanVTimeEntity) entity;
                    String time = vEntity.buildTime();
                    stuInfoItem.setReviewTimeInfo(time);
                }
            }
        });

        if (!TextUtils.isEmpty(info)) {
            timePickerDialog.setSelectInfo(info);
        }
    }

    /**
     * The posted task loads the stored draft, the three slot pictures and the cached proof URLs
     * for this user and public key, and reports them through handler messages.
     */
    private void loadSavedPics() {

        AppGlobals.postDelay(new Runnable() {
            @Override
            public void run() {
                String userId = UserSession.getInstance().getUserId();
                ApplyPreferences applyPreferences = new ApplyPreferences();
                LoanVApplyEntity applyEntity = applyPreferences.loadVEntity(publicKey, userId);
                if (applyEntity != null) {
                    Message msg1 = Message.obtain();
                    msg1.what = MSG_FILL_ENTITY;
                    msg1.obj = applyEntity;
                    // The same 1200 ms delay as the bundle path, so a draft and a bundle both
                    // reach fillApplyEntity by one route.
                    sendMsgDelay(msg1, 1200);
                }

                Vector<LoanPicEntity> vector = new Vector<>();
                PicPreferences applyPreferences2 = new PicPreferences();
                // Types 5, 3 and 7 are the slot pictures that handleMsg maps to the scene,
                // personal-hold and statement items.
                LoanPicEntity entity1 = applyPreferences2.loadPicInfo(5,publicKey,userId);
                LoanPicEntity entity2 = applyPreferences2.loadPicInfo(3,publicKey,userId);
                LoanPicEntity entity3 = applyPreferences2.loadPicInfo(7,publicKey,userId);

                UrlCache urlCache = new UrlCache();
                List<String> picList = urlCache.loadUrls(userId, publicKey);

                if(entity1 != null) {
                    vector.add(entity1);
                    showThumb(entity1);
                }
                if(entity2 != null) {
                    vector.add(entity2);
                    showThumb(entity2);
                }
                if(entity3 != null) {
                    vector.add(entity3);
                    showThumb(entity3);
                }
                // The cached proof URLs are turned into picker entries and sent as one list, which
                // handleMsg inserts at the front of the picker.
                if(picList != null && picList.size() > 0) {
                    List<LoanVPicFileEntity> vPicList = LoanVPicFileEntity.buildPicList(picList);
                    Message msg0 = Message.obtain();
                    msg0.what = MSG_SHOW_PICS;
                    msg0.obj = vPicList;
                    sendMsg(msg0);
                }

                if(DebugLog.debugEnabled) {
                    if(entity1 != null && entity3 != null) {
                        DebugLog.debug(TAG,"[delayTask] pic1:" + entity1.mNetPath + " pic2:" + entity3.mNetPath);
                    }
                }

                // Pictures found on disk are put on PicUploadManager's success list, so
                // buildApplyFormData accepts them without a new upload.
                if(vector.size() > 0) {
                    PicUploadManager.getInstance().initSuccList(vector);
                }
            }
        });

    }

    /**
     * Drops a deleted picture from the success list and from PicPreferences, then puts the add
     * icon back in its slot; for a type other than 5, 3 or 7 only the list and the preferences are
     * cleared.
     */
    private void resetPicItem(LoanPicEntity item) {
        if(item != null) {
            int picType = item.mType;
            PicUploadManager.getInstance().removeItemFromSuccList(picType);
            clearPicInfoDelayed(picType);

            switch (picType) {
                case 5:
                {
                    Drawable drwable = getResources().getDrawable(R.drawable.loan_apply_img_add);
                    sceneImgItem.updateDrawable(drwable);
                }
                    break;
                case 3:
                {
                    Drawable drwable = getResources().getDrawable(R.drawable.loan_apply_img_add);
                    personHoldImgItem.updateDrawable(drwable);
                }
                    break;
                case 7:
                {
                    Drawable drwable = getResources().getDrawable(R.drawable.loan_apply_img_add);
                    statementImgItem.updateDrawable(drwable);
                }
                    break;
            }

        }
    }

    /**
     * Clearing happens in a posted task, and the user id is read only when that task runs.
     */
    private void clearPicInfoDelayed(final int picType) {
        AppGlobals.postDelay(new Runnable() {
            @Override
            public void run() {
                String userId = UserSession.getInstance().getUserId();
                PicPreferences applyPreferences2 = new PicPreferences();
                applyPreferences2.clearPicInfo(picType,publicKey,userId);
            }
        });
    }

    /**
     * Each dismiss helper also nulls its field, so calling it again, or from onDestroy, does
     * nothing.
     */
    private void dismissInfoDialog() {
        if (infoDialog != null) {
            infoDialog.dismiss();
            infoDialog = null;
        }
    }

    private void dismissLoanTypeDialog() {
        if (loanTypeDialog != null) {
            loanTypeDialog.dismiss();
            loanTypeDialog = null;
        }
    }

    private void dismissDatePicker() {
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
            datePickerDialog = null;
        }
    }

    private void dismissTimeDialog() {
        if (timePickerDialog != null) {
            timePickerDialog.dismiss();
            timePickerDialog = null;
        }
    }

    private void dismissPicPickDialog() {
        if(picPickDialog != null) {
            picPickDialog.dismiss();
            picPickDialog = null;
        }
    }


    /**
     * For REQ_SCENE_PIC the picker gets type 4 and starts from the next day; a chosen date must
     * pass both LoanStrUtil checks, and a failed check shows a toast and keeps the old value.
     */
    private void showDatePicker(final int requestType, String time) {
        dismissDatePicker();

        datePickerDialog = new DatePickerDialog(this, R.style.Loan_MyDialogBg);
        datePickerDialog.show();

        if(requestType == REQ_SCENE_PIC) {
            datePickerDialog.updateType(4);
        }

        if(requestType == REQ_SCENE_PIC) {
            datePickerDialog.setNextDay();
        }

        datePickerDialog.setIDatePickerListener(new DatePickListener() {
            @Override
            public void onPickCancle() {

            }

            @Override
            public void onPickerClick(LoanVDateEntity inputDate) {
                if(requestType == REQ_SCENE_PIC) {
                    // An empty date string skips both checks and is set as it is.
                    String timeStr = inputDate.getDate();
                    if(!TextUtils.isEmpty(timeStr)) {
                        boolean isAfterCur = LoanStrUtil.isAfterCurrent(timeStr);
                        // isBeforeDeadDate is called with the limit 61; a date past that limit
                        // fails with the "before" message.
                        boolean beforeDead = LoanStrUtil.isBeforeDeadDate(timeStr, 61);
                        String failTips;
                        if(!isAfterCur) {
                            failTips = getResources().getString(R.string.loan_second_clazz_time_tips_after);
                            showToast(failTips);
                            return;
                        }
                        if(!beforeDead) {
                            failTips = getResources().getString(R.string.loan_second_clazz_time_tips_before);
                            showToast(failTips);
                            return;
                        }
                    }
                    stuInfoItem.setCourseOpenTime(inputDate.getDate());
                }
            }
        });

        // The picker is moved to the shown date only when the text parses into a date entity;
        // otherwise it keeps the position from setNextDay.
        if(!TextUtils.isEmpty(time)) {
            LoanVDateEntity date = DateParser.parseVDateEntitiy(time);
            if(date != null) {

                if(DebugLog.debugEnabled) {
                    DebugLog.debug(TAG,"[setPos] year:" + date.year + " month:" + date.month + " day:" + date.date);
                }

                datePickerDialog.setPos(date.year,date.month,date.date);
            }
        }

    }

    /**
     * Records which proof picture is involved, including -1 for a new one, then picks the menu
     * layout from the request code; the top item opens the camera and the middle item the gallery,
     * both with the same request code.
     */
    private void showPicPickDialog(final int requestType, final int position) {
        dismissPicPickDialog();

        picPos = position;

        picPickDialog = new MenuDialog(LoanApplyActivity.this,R.style.Loan_MyDialogBg);

        // menu layout depends on which picture slot asked for it
        if(requestType == REQ_SCENE_PIC) {
            picPickDialog.updateType(3);
        }else if(requestType == 101) {
            picPickDialog.updateType(12);
        }else if(requestType == 102) {
            picPickDialog.updateType(4);
        }else if(requestType == 105) {
            picPickDialog.updateType(14);
        }else if(requestType == 111) {
            picPickDialog.updateType(13);
        }

        picPickDialog.show();

        picPickDialog.setListener(new MenuDialog.MenuItemListener() {
            @Override
            public void ItemBottomClick() {

                // Only the menu for an existing proof picture deletes: the entity is read before
                // its slot is removed, so its URL can still be dropped from the cache.
                if(requestType == 111) {
                    LoanVPicFileEntity picFile = proPicSelect.getItemByPos(position);
                    proPicSelect.deleteItemByPos(position);
                    deletePicAsync(picFile);
                }

            }

            @Override
            public void ItemMiddleClick() {
                IntentUtils.startSysGallery(LoanApplyActivity.this,requestType,1,null);
            }

            @Override
            public void ItemTopClick() {
                String cammeraPath = BitmapUtil.getCammeraImgPath();
                IntentUtils.startSysCammera(LoanApplyActivity.this,requestType,cammeraPath);
            }
        });
    }

    /**
     * Checks the form in a fixed order and returns at the first failure, with success false and a
     * message for the toast. Several fields carry other data: address holds the ID, remark the
     * name, mobile the class, name the open time, idCard the review time, and frontPic, backPic
     * and handPic the scene, hold and statement pictures; onClick reads them back the same way.
     */
    private LoanApplyDetailEntity buildApplyFormData() {

        LoanApplyDetailEntity result = new LoanApplyDetailEntity();

        String tution = tutionItem.getTution();
        result.tution = tution;

        LoanVTypeEntity selload = LoanApplyState.getInstance().getSelectLoanType();
        result.loanType = selload;

        if(TextUtils.isEmpty(tution)) {
            result.message = getResources().getString(R.string.loan_loanMoney);
            return result;
        }else {
            // Inputs such as "0" or "000" are refused before parsing, with the no-zero message.
            boolean allZero = LoanStrUtil.isAllZero(tution.trim());
            if("0".equals(tution.trim()) || allZero) {
                result.message = getResources().getString(R.string.loan_loanMoney_nozero);
                return result;
            }

            int tuition = Integer.valueOf(tution);
            double max = LoanApplyState.getInstance().getCourseTutionMax();
            double min = LoanApplyState.getInstance().getCourseTutionMin();
            // The range is checked only when both limits are positive; for example, with min 1000
            // and max 30000 a tuition of 500 fails, while with min 0 any positive amount passes.
            if(max > 0 && min > 0) {
                if (tuition > max || tuition < min) {
                    result.message = getResources().getString(R.string.loan_apply_tips_tution_not_range);
                    return result;
                }
            }
        }

        // The loan type is checked only after the tuition passes, so an empty tuition message
        // comes first.
        if(selload == null) {
            result.message = getResources().getString(R.string.loan_loanType);
            return result;
        }

        boolean ishk12 = stuInfoItem.getIsK12();
        String name = stuInfoItem.getName();
        String idStr = stuInfoItem.getIDStr();
        // Name and ID are required only for K12 types; other types send them as empty strings.
        if(ishk12) {
            if(TextUtils.isEmpty(name)) {
                result.message = getResources().getString(R.string.loan_apply_tips_name);
                return result;
            }
            if(TextUtils.isEmpty(idStr)) {
                result.message = getResources().getString(R.string.loan_apply_tips_id);
                return result;
            }
        }else {
            name = "";
            idStr = "";
        }

        result.address = idStr;
        result.remark = name;

        // Each block below checks a value only when its section is shown, matching the visibility
        // set in bindPreInfo.
        boolean needClazz = LoanApplyState.getInstance().needShowClazz();
        if(needClazz) {
            String strClazz = stuInfoItem.getStrClazz();
            if(TextUtils.isEmpty(strClazz)) {
                result.message = getResources().getString(R.string.loan_apply_tips_clazz);
                return result;
            }
            result.mobile = strClazz;
        }

        boolean needOpenCourseTime = LoanApplyState.getInstance().needOpenCourseTime();
        if(needOpenCourseTime) {
            String openCourseTime = stuInfoItem.getStrCourseOpenTime();
            if(TextUtils.isEmpty(openCourseTime)) {
                result.message = getResources().getString(R.string.loan_apply_tips_course_opentime);
                return result;
            }
            result.name = openCourseTime;
        }

        boolean reviewTime = LoanApplyState.getInstance().needReviewTime();
        if(reviewTime) {
            String reviewTimeInfo = stuInfoItem.getReviewTimeInfo();
            if(TextUtils.isEmpty(reviewTimeInfo)) {
                result.message = getResources().getString(R.string.loan_apply_tips_review_select);
                return result;
            }
            result.idCard = reviewTimeInfo;
        }

        boolean scenePic = LoanApplyState.getInstance().needScenePic();
        if(scenePic) {
            // A picture counts only once its upload has succeeded and it sits on
            // PicUploadManager's success list.
            LoanPicEntity entity = PicUploadManager.getInstance().getItemBySuccList(5);
            if(entity == null) {
                String picTips = getResources().getString(R.string.loan_apply_tips_pic_situation);
                result.message = picTips;
                return result;
            }
            result.frontPic = entity;
        }

        boolean personHold = LoanApplyState.getInstance().needPersonHold();
        if(personHold) {
            LoanPicEntity entity = PicUploadManager.getInstance().getItemBySuccList(3);
            if(entity == null) {
                String picTips = getResources().getString(R.string.loan_forth_kzcard_alert_personhold);
                result.message = picTips;
                return result;
            }
            result.backPic = entity;
        }


        boolean handState = LoanApplyState.getInstance().needStatementPic();
        if(handState) {
            LoanPicEntity entity = PicUploadManager.getInstance().getItemBySuccList(7);
            if(entity == null) {
                String picTips = getResources().getString(R.string.loan_apply_tips_pic_statement);
                result.message = picTips;
                return result;
            }
            result.handPic = entity;
        }

        boolean proPic = LoanApplyState.getInstance().needTrainProPic();
        if(proPic) {
            List<String> proPicList = proPicSelect.getNetUrlList();
            // The URL list is stored before the emptiness check, so a failed result still carries
            // it.
            result.urls = proPicList;
            if(proPicList == null || proPicList.size() <= 0) {
                String picTips = getResources().getString(R.string.loan_apply_tips_pic_pro);
                result.message = picTips;
                return result;
            }
        }

        boolean isAgree = agreeItem.getIsAgree();
        if(!isAgree) {
            String agreemsg = getResources().getString(R.string.loan_forth_tips_agree);
            // Scrolls to the bottom so the unchecked agreement item is in view when the toast
            // appears.
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            result.message = agreemsg;
            return result;
        }

        boolean agreeRespons = responsibilityItem.getIsAgree();
        if(!agreeRespons) {
            String agreemsg = getResources().getString(R.string.loan_forth_tips_agree_respons);
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            result.message = agreemsg;
            return result;
        }

        result.success = true;
        return result;
    }

    /**
     * Cancelling the permission prompt ends the activity with RESULT_CANCELED; confirming asks
     * again for whatever is still missing.
     */
    private void showPermissionDialog() {
        dismissPermissionDialog();
        permissionDialog = new ConfirmDialog(this, R.style.Loan_MyDialogBg);
        permissionDialog.show();
        permissionDialog.updateType(104);
        permissionDialog.setIBtnListener(new DialogButtonListener() {
            @Override
            public void btnCancle() {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void btnOk(Object entity, int returnFlag) {
                List<String> list2 = checkPermission(permissions);
                if(list2.size() > 0) {
                    requestPer(list2,REQ_PERMISSION);
                }
            }
        });
    }

    private void dismissPermissionDialog() {
        if(permissionDialog != null) {
            permissionDialog.cancel();
            permissionDialog = null;
        }
    }

    /**
     * Only the camera permission is checked and requested.
     */
    private String[] permissions = new String[] {Manifest.permission.CAMERA};

    /**
     * Runs the UI side of the upload callbacks and of the delayed draft and picture loads.
     */
    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);

        switch (msg.what) {
            case MSG_UPLOADING:
            {
                String value = (String) msg.obj;
                // Progress text updates a dialog that is already showing; otherwise a new loading
                // dialog is opened with it.
                if(!TextUtils.isEmpty(value) && isDialogShowing()) {
                    setLoadingTips(value);
                }else {
                    showLoading(value);
                }
            }
                break;
            case MSG_UPLOAD_ERROR:
            {
                String value = (String) msg.obj;
                if(!TextUtils.isEmpty(value)) {
                    showToast(value);
                }
            }
                break;
            case MSG_UPLOAD_DONE:
            {
                hideLoadingDialog();
            }
                break;
            case MSG_SHOW_THUMB:
            {
                // The upload listener sends a Bitmap for the slot types 5, 7 and 3 and a
                // LoanPicEntity for proof pictures of type 8; a proof picture replaces the item at
                // picPos when that is greater than zero, otherwise it goes in at the front.
                Object obj = msg.obj;
                if(obj instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (bitmap != null) {
                        int picType = msg.arg1;
                        if (picType == 5) {
                            sceneImgItem.updateBitmap(bitmap);
                        } else if (picType == 7) {
                            statementImgItem.updateBitmap(bitmap);
                        } else if (picType == 3) {
                            personHoldImgItem.updateBitmap(bitmap);
                        }
                    }
                }else if(obj instanceof LoanPicEntity) {
                    int picType = msg.arg1;
                    LoanPicEntity picEntity = (LoanPicEntity) obj;
                    if(picType == 8) {
                        LoanVPicFileEntity entity = new LoanVPicFileEntity();
                        entity.url = picEntity.mNetPath;
                        if(picPos > 0) {
                            proPicSelect.replaceItem(entity,picPos);
                        }else {
                            proPicSelect.insertFirstBefore(entity);
                        }

                    }
                }
            }
                break;
            case MSG_FILL_ENTITY:
            {
                LoanVApplyEntity applyEntity = (LoanVApplyEntity) msg.obj;
                if(applyEntity != null) {
                    fillApplyEntity(applyEntity);
                }
            }
                break;
            case MSG_SHOW_PICS:
            {
                // The list comes from loadSavedPics and is inserted in one call.
                List<LoanVPicFileEntity> vPicList = (List<LoanVPicFileEntity>) msg.obj;
                proPicSelect.insertFirstBefore(vPicList);
            }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed activity results are dropped for every request code.
        if(resultCode != RESULT_OK) {
            return;
        }

        // Code 103 is the data-check screen started from onRsp; its result goes to
        // handleApplyResult only when it carries data.
        if(requestCode == 103) {
            if(data == null) {
                return;
            }
            handleApplyResult(data);
        }else {
            // Every other code is read as a camera or gallery result; the entity gives the count
            // left, one path in title and the list of paths in items.
            SelectionEntity selectionEntity = CommonUtils.onPicCammerResult(LoanApplyActivity.this, data,cameraFlag);
            int leftCount = selectionEntity.count;
            String url = selectionEntity.title;
            ArrayList<String> paths = selectionEntity.items;

            // Code 107 reports deletions: when LoanApplyState's list is longer than the count
            // left, for example 3 entries against 2, the entry missing from the paths is found and
            // reset.
            if(requestCode == 107) {
                ArrayList<LoanPicEntity> srcList = LoanApplyState.getInstance().buildApplyList();
                if(srcList.size() > leftCount) {
                    LoanPicEntity entity = LoanApplyState.getInstance().findDelItem(srcList,paths);
                    if(entity != null) {
                        resetPicItem(entity);
                    }
                }
            }else if(requestCode == REQ_SCENE_PIC || requestCode == 101 || requestCode == 102 || requestCode == 105 || requestCode == 111) {
                // The request code picks the picture type; a blocking loading dialog stays up
                // until the upload listener sends MSG_UPLOAD_DONE.
                final LoanPicEntity applyPic = LoanPicEntity.buildPicEntityByApplyType(url,requestCode);

                if(applyPic != null && !TextUtils.isEmpty(applyPic.path)) {
                    showLoading(getResources().getString(R.string.loan_modify_pic_loading),false);

                    PicUploadManager.getInstance().addUploadPicQueue(applyPic);
                }

            }

        }

    }

    @Override
    public void onClick(View v) {
        // A valid form is copied into a LoanVApplyEntity, field by field, using the mapping set up
        // in buildApplyFormData; an invalid one only shows its message.
        if(v == nextBtn) {
            LoanApplyDetailEntity detailEntity = buildApplyFormData();
            if(detailEntity.success) {
                List<String> picList = proPicSelect.getNetUrlList();
                LoanVApplyEntity vLoanApplyEntity = new LoanVApplyEntity();
                vLoanApplyEntity.cid = publicKey;
                vLoanApplyEntity.money_apply = detailEntity.tution;
                vLoanApplyEntity.clazz = detailEntity.mobile;
                vLoanApplyEntity.loan_type = detailEntity.loanType.loanType;
                vLoanApplyEntity.course_open_time = detailEntity.name;
                vLoanApplyEntity.review_time = detailEntity.idCard;
                vLoanApplyEntity.school_pic = detailEntity.frontPic;
                vLoanApplyEntity.personHold = detailEntity.backPic;
                vLoanApplyEntity.statement_pic = detailEntity.handPic;
                vLoanApplyEntity.second_idcard = detailEntity.address;
                vLoanApplyEntity.second_idcard_name = detailEntity.remark;
                vLoanApplyEntity.mTrainPicList = picList;
                // The entity is stored in LoanApplyState and read back from there, so the request
                // and the later success result use the same stored entity.
                LoanApplyState.getInstance().setVLoanApplyEntity(vLoanApplyEntity,true);

                showLoading(getResources().getString(R.string.loan_common_req));

                LoanVApplyEntity vEntity = LoanApplyState.getInstance().getVLoanApplyEntity();
                // The id is recorded so onRsp will accept both the check reply and the submit
                // reply.
                int rid = ProtocolManager.getInstance().reqLoanApplyCheckAndSub(getCallBack(), vEntity, false);
                requestIds.add(rid);

            }else {
                showToast(detailEntity.message);
            }
        }
    }

    /**
     * Replies to ids this activity did not record are ignored; the rest are handled by the runtime
     * type of the reply.
     */
    @Override
    protected void onRsp(final Object entity, boolean isSucc, int error, int requestId, int src) {

        if(requestIds.contains(requestId)) {

            if(entity instanceof LoanRspPreInfoEntity) {
                hideLoadingDialog();

                LoanRspPreInfoEntity preEntity = (LoanRspPreInfoEntity) entity;
                // The isSucc flag is used as the success indicator for every reply type handled
                // here.
                if(isSucc && preEntity != null && preEntity.mEntityNew != null) {
                    onPreInfoLoaded(preEntity);
                }else {
                    showCFDialogExist(preEntity.msg);
                }

            }else if(entity instanceof LoanRspApplyCheckEntity) {
                hideLoadingDialog();

                LoanRspApplyCheckEntity checkEnity = (LoanRspApplyCheckEntity) entity;
                // A passed check opens the data-check screen with the selected type's rateid, or
                // an empty string, under request code 103, whose result comes back in
                // onActivityResult.
                if(isSucc && checkEnity != null) {
                    String productid = "";
                    if(selectedLoanType != null && selectedLoanType.loanType != null
                            && !TextUtils.isEmpty(selectedLoanType.loanType.rateid)) {
                        productid = selectedLoanType.loanType.rateid;
                    }
                    IntentUtils.startLoanDataCheckActivity(LoanApplyActivity.this, publicKey, productid, 103);
                    return;
                }

                // The error text defaults to the message for the error code, and the server's msg
                // replaces it when it is non-empty.
                String errorMsg = LoanStrUtil.getErrorTipsByCode(error);
                if(!TextUtils.isEmpty(checkEnity.msg)) {
                    errorMsg = checkEnity.msg;
                }
                showToast(errorMsg);

            }else if(entity instanceof LoanRspStateEntity) {
                // This branch does not touch the loading dialog; a non-empty state list opens the
                // statement dialog, and an empty list does nothing.
                LoanRspStateEntity stateEntity = (LoanRspStateEntity) entity;
                if(stateEntity != null && stateEntity.mEntity != null && stateEntity.mEntity.state != null) {
                    if(stateEntity.mEntity.state.size() > 0) {
                        showInfoDialog(stateEntity.mEntity.state);
                    }
                }else {
                    String reqFail = getResources().getString(R.string.loan_pay_request_error);
                    if(!TextUtils.isEmpty(stateEntity.msg)) {
                        reqFail = stateEntity.msg;
                    }
                    // The fixed bracketed suffix marks the toast as coming from the statement
                    // request.
                    reqFail = reqFail + "[\u58f0\u660e\u534f\u8bae]";
                    showToast(reqFail);
                }
            }else if(entity instanceof LoanRspApplySubEntity){
                hideLoadingDialog();

                LoanRspApplySubEntity subSubmit = (LoanRspApplySubEntity) entity;
                if(isSucc && subSubmit != null && subSubmit.mEntity != null) {
                    // On success the result takes the stored apply entity, the order id, and the
                    // bank fields when user info was passed in; the resource company is copied
                    // onto the loan type only in that case too.
                    LoanPUserInfoEntity userInfoEntity = userInfo;

                    LoanVApplyResultEntity vResultEntity = new LoanVApplyResultEntity();
                    vResultEntity.isSucc = true;
                    vResultEntity.vEntity = LoanApplyState.getInstance().getVLoanApplyEntity();
                    if(userInfoEntity != null) {
                        vResultEntity.strBankCardNo = userInfoEntity.bank_account;
                        vResultEntity.strBankCardName = userInfoEntity.bank_name;


                        if(!TextUtils.isEmpty(subSubmit.mEntity.resource_company)
                                && vResultEntity.vEntity != null
                                && vResultEntity.vEntity.loan_type != null) {
                            vResultEntity.vEntity.loan_type.resource_company = subSubmit.mEntity.resource_company;
                        }

                    }
                    vResultEntity.orderId = subSubmit.mEntity.lid;
                    
                    Intent it = new Intent();
                    // The result entity travels under "key_public" with flag 512, and the activity
                    // finishes with RESULT_OK.
                    it.putExtra("key_public",vResultEntity);
                    it.putExtra("key_result_flag",512);
                    setResult(RESULT_OK,it);
                    finish();

                    return;
                }

                String errorMsg = LoanStrUtil.getErrorTipsByCode(error);
                if(!TextUtils.isEmpty(subSubmit.msg)) {
                    errorMsg = subSubmit.msg;
                }
                showToast(errorMsg);

            }
        }
    }

    /**
     * Snapshots the editable form into a LoanVApplyEntity so restoreState can refill it; name and
     * ID are stored only when non-empty, and picPos is saved too.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        applyTemp = new LoanVApplyEntity();
        String tution = tutionItem.getTution();
        applyTemp.money_apply = tution;

        LoanVTypeEntity selload = LoanApplyState.getInstance().getSelectLoanType();
        if(selload != null) {
            applyTemp.loan_type = selload.loanType;
        }

        String strClazz = stuInfoItem.getStrClazz();
        applyTemp.clazz = strClazz;

        String strCourseOpenTime = stuInfoItem.getStrCourseOpenTime();
        applyTemp.course_open_time = strCourseOpenTime;

        String strCoursePeriod = stuInfoItem.getStrCoursePeriod();
        applyTemp.course_period = strCoursePeriod;

        String strReviewTime = stuInfoItem.getReviewTimeInfo();
        applyTemp.review_time = strReviewTime;

        String name = stuInfoItem.getName();
        String idStr = stuInfoItem.getIDStr();
        if(!TextUtils.isEmpty(idStr)) {
            applyTemp.second_idcard = idStr;
        }
        if(!TextUtils.isEmpty(name)) {
            applyTemp.second_idcard_name = name;
        }

        outState.putSerializable(TEMP_ENTITY_KEY,applyTemp);
        outState.putInt(POS_KEY,picPos);

    }

    /**
     * Closes the dialogs this activity may still hold before the window goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        dismissTimeDialog();
        dismissLoanTypeDialog();
        dismissDatePicker();
        dismissPicPickDialog();
        dismissInfoDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQ_PERMISSION) {
            // this.permissions is the field, because the parameter of the same name hides it; any
            // camera permission still not granted brings up the confirm dialog.
            boolean allGranted = isAllPerGranted(this.permissions);
            if(!allGranted) {
                showPermissionDialog();
            }
        }
    }


}
