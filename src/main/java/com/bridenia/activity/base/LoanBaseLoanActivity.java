/*
 * Keeps loan-application state alive across activity recreation. That state lives in the
 * LoanController and PicUploadManager singletons. onSaveInstanceState copies each present entity,
 * both flags, the picture lists and the task id into the bundle under fixed keys. onCreate then
 * calls restoreState, which pushes them back into the singletons and schedules a loanFileInfo
 * call. handleResult and openWebView steer the flow through the controller's task id and carrier
 * level. Subclasses still receive responses through the callback inherited from
 * LoanBaseNormalActivity.
 */
package com.bridenia.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.entity.LoanAuthFaceResultEntity;
import com.bridenia.entity.LoanCKeZhanCardSecondEntity;
import com.bridenia.entity.LoanCLoanFirstEntity;
import com.bridenia.entity.LoanCLoanForthEntity;
import com.bridenia.entity.LoanCLoanSecondEntity;
import com.bridenia.entity.LoanCLoanThirdEntity;
import com.bridenia.entity.LoanPUDCreditEntity;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.http.rsp.LoanRspImgVerifyEntity;
import com.bridenia.manager.LoanController;
import com.bridenia.manager.PicUploadManager;
import com.bridenia.util.IntentUtils;

import java.util.ArrayList;

public abstract class LoanBaseLoanActivity extends LoanBaseNormalActivity{

    /**
     * Bundle keys are shared by onSaveInstanceState and restoreState, and each must match on both
     * sides or the value is silently lost after recreation.
     */
    private final String firstKey = "key_first";

    private final String secondKey = "key_second";

    private final String secondKecardKey = "key_second_kecard";

    private final String thirdKey = "key_third";

    private final String forthKey = "key_forth";

    private final String rspKey = "key_rsp";

    private final String imgVerifyKey = "key_imgverify";

    private final String is18FlagKey = "key_18flag";

    private final String isZeroLoanKey = "key_iszero_loan";

    private final String listSuccKey = "key_list_succ";

    private final String listKey = "key_list";

    private final String faceAuthKey = "key_face_auth";

    private final String laonTypeSelectKey = "key_laon_type_select";

    private final String udCreditCardKey = "key_udcredit_card";

    private final String taskIdKey = "key_task_id";

    /**
     * A null bundle means a fresh start, so nothing is restored. Otherwise each value is pushed
     * only when present, so the singleton keeps its current value for any missing key.
     */
    private void restoreState(Bundle savedInstanceState){
        if(savedInstanceState != null){
            LoanCLoanFirstEntity loanFirstEntity = (LoanCLoanFirstEntity)savedInstanceState.getSerializable(firstKey);
            if(loanFirstEntity != null){
                LoanController.getInstance().setCLoanFirstEntity(loanFirstEntity);
            }

            LoanCLoanSecondEntity entity = (LoanCLoanSecondEntity)savedInstanceState.getSerializable(secondKey);
            if(entity != null){
                LoanController.getInstance().setCLoanSecondEntity(entity);
            }

            LoanCLoanThirdEntity entity1 = (LoanCLoanThirdEntity)savedInstanceState.getSerializable(thirdKey);
            if(entity1 != null){
                LoanController.getInstance().setCLoanThirdEntity(entity1);
            }

            LoanCLoanForthEntity entity2 = (LoanCLoanForthEntity)savedInstanceState.getSerializable(forthKey);
            if(entity2 != null){
                LoanController.getInstance().setCLoanForthEntity(entity2);
            }

            LoanCKeZhanCardSecondEntity entity3 = (LoanCKeZhanCardSecondEntity)savedInstanceState.getSerializable(secondKecardKey);
            if(entity3 != null){
                LoanController.getInstance().setCLoanSecondKZCard(entity3);
            }

            final LoanRspImgVerifyEntity entity4 = (LoanRspImgVerifyEntity)savedInstanceState.getSerializable(imgVerifyKey);
            if(entity4 != null){
                LoanController.getInstance().setRspImgVerify(entity4);
            }

            // getBoolean yields false when the key is absent, so a missing flag is applied to the
            // controller as false.
            Boolean is18Flag = savedInstanceState.getBoolean(is18FlagKey);
            if(is18Flag != null){
                LoanController.getInstance().setIsUnderAge(is18Flag);
            }

            Boolean isZeroFlag = savedInstanceState.getBoolean(isZeroLoanKey);
            if(isZeroFlag != null){
                LoanController.getInstance().setZeronLoan(isZeroFlag);
            }

            // Both lists are restored only when non-empty, mirroring savePicListToBundle, which
            // writes them only when non-empty.
            final ArrayList<LoanPicEntity> succList = (ArrayList<LoanPicEntity>)savedInstanceState.getSerializable(listSuccKey);

            final ArrayList<LoanPicEntity> ingList = (ArrayList<LoanPicEntity>)savedInstanceState.getSerializable(listKey);

            if(succList != null && succList.size() > 0){

                PicUploadManager.getInstance().reStoreSuccList(succList);
            }

            if(ingList != null && ingList.size() > 0){
                PicUploadManager.getInstance().reStoreList(ingList);
            }


            LoanAuthFaceResultEntity faceResultEntity = (LoanAuthFaceResultEntity)savedInstanceState.getSerializable(faceAuthKey);
            if(faceResultEntity != null){
                LoanController.getInstance().setLoanAuthFaceEntity(faceResultEntity);
            }

            LoanPUDCreditEntity udCreditCardEntity = (LoanPUDCreditEntity) savedInstanceState.getSerializable(udCreditCardKey);
            if(udCreditCardEntity != null) {
                LoanController.getInstance().setUDCreditEntity(udCreditCardEntity);
            }

            String tId = savedInstanceState.getString(taskIdKey);
            if(!TextUtils.isEmpty(tId)) {
                LoanController.getInstance().setITaskId(tId);
            }

            // Calls loanFileInfo later through AppGlobals.postDelay, tagged with the concrete
            // class name followed by [base].
            AppGlobals.postDelay(new Runnable() {
                            @Override
                            public void run() {
                                LoanController.getInstance().loanFileInfo(TAG+"[base]");
                            }
                        });
        }
    }

    /**
     * Writes the succeeded and in-progress upload lists under separate keys; a null or empty list
     * is skipped, so the matching restore sees no key.
     */
    private void savePicListToBundle(final Bundle savedInstanceState){
                if(DebugLog.debugEnabled){
                    DebugLog.debug(TAG, "[saveInstancePicList] mSuccList->"+PicUploadManager.getInstance().getSuccList());
                }
                ArrayList<LoanPicEntity> sList = PicUploadManager.getInstance().getSuccList();
                if(sList != null && sList.size() > 0){
                    savedInstanceState.putSerializable(listSuccKey, sList);
                }


                ArrayList<LoanPicEntity> tList = PicUploadManager.getInstance().getIngList();
                if(tList != null && tList.size() > 0){
                    savedInstanceState.putSerializable(listKey, tList);
                }
    }

    /**
     * Acts only on RESULT_OK, and data must then be non-null. A missing key_public yields -1 and
     * is treated like any flag other than 2, setting task id "3". Flag 2 sets task id "2" and also
     * calls finish when the carrier level is 3; the task id is still set because finish returns
     * normally.
     */
    protected void handleResult(int resultCode, Intent data){
        if(resultCode == RESULT_OK){
            int flag = data.getIntExtra("key_public", -1);
            if(flag != 2){
                LoanController.getInstance().setITaskId("3");
            }else{
                if(LoanController.getInstance().getCarrierLevel() == 3){
                    finish();
                }
                LoanController.getInstance().setITaskId("2");
            }
        }
    }

    /**
     * Opens the web view for a result only when the carrier level is 2 or 3; any other level does
     * nothing.
     */
    protected void openWebView(int reqCode,String webUrl){
        int level = LoanController.getInstance().getCarrierLevel();
        if(level == 3 || level == 2){
            IntentUtils.startWebViewActivity(this, webUrl, "", true, reqCode);
        }
    }

    /**
     * Empty here; subclasses override it to start face authentication with the given entity.
     */
    public void openFaceAuth(LoanPUDCreditEntity udCreditEntity) {

    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // Runs after super.onCreate so the singletons hold the saved state before subclass setup
        // continues.
        restoreState(bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each entity is read from the LoanController singleton and written only when non-null,
        // matching the null checks in restoreState.
        LoanCLoanFirstEntity firstEntity = LoanController.getInstance().getCLoanFirstEntity();
        if(firstEntity != null){
            outState.putSerializable(firstKey,firstEntity);
        }

        LoanCLoanSecondEntity secondEntity = LoanController.getInstance().getCLoanSecondEntity();
        if(secondEntity != null){
            outState.putSerializable(secondKey,secondEntity);
        }

        LoanCLoanThirdEntity thirdEntity = LoanController.getInstance().getCLoanThirdEntity();
        if(thirdEntity != null){
            outState.putSerializable(thirdKey,thirdEntity);
        }

        LoanCLoanForthEntity forthEntity = LoanController.getInstance().getCLoanForthEntity();
        if(forthEntity != null){
            outState.putSerializable(forthKey,forthEntity);
        }

        LoanCKeZhanCardSecondEntity secondKZCardEntity = LoanController.getInstance().getCLoanSecondKZCard();
        if(secondKZCardEntity != null){
            outState.putSerializable(secondKecardKey,secondKZCardEntity);
        }

        LoanRspImgVerifyEntity imgVerifyEntity = LoanController.getInstance().getRspImgVerify();
        if(imgVerifyEntity != null){
            outState.putSerializable(imgVerifyKey,imgVerifyEntity);
        }

        // Both flags are always written, so after recreation they are always restored, false
        // included.
        outState.putBoolean(is18FlagKey,LoanController.getInstance().getIsUnderAge());

        outState.putBoolean(isZeroLoanKey,LoanController.getInstance().getIsZeroLoan());


        // Picture lists are handled by savePicListToBundle, which skips empty lists.
        savePicListToBundle(outState);

        LoanAuthFaceResultEntity authFaceResultEntity = LoanController.getInstance().getAuthFaceResultEntity();
        if(authFaceResultEntity != null){
            outState.putSerializable(faceAuthKey,authFaceResultEntity);
        }

        LoanPUDCreditEntity udCreditEntity = LoanController.getInstance().getUDCreditEntity();
        if(udCreditEntity != null) {
            outState.putSerializable(udCreditCardKey, udCreditEntity);
        }

        // The task id is saved only when non-empty, the same test restoreState uses before
        // applying it.
        String taskId = LoanController.getInstance().getITaskId();
        if(!TextUtils.isEmpty(taskId)) {
            outState.putString(taskIdKey, taskId);
        }

    }
}
