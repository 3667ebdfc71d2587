/*
 * Saves and restores the newer loan-apply flow state across activity recreation. That state is the
 * PicUploadManager upload lists plus the selected loan type, pre-info response and apply entity
 * held in LoanApplyState. onSaveInstanceState writes each present value under its own key, and
 * onCreate restores them only when a bundle exists. handleApplyResult passes a final apply result
 * back to the calling activity and finishes. The empty onRsp makes the class concrete despite the
 * abstract parent.
 */
package com.bridenia.activity.base;

import android.content.Intent;
import android.os.Bundle;

import com.bridenia.app.DebugLog;
import com.bridenia.entity.LoanPLoanPreInfoEntityV2;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.entity.LoanVApplyEntity;
import com.bridenia.entity.LoanVApplyResultEntity;
import com.bridenia.entity.LoanVTypeEntity;
import com.bridenia.manager.LoanApplyState;
import com.bridenia.manager.PicUploadManager;

import java.util.ArrayList;

public class LoanBaseLoanNewActivity extends LoanBaseTaskActivity {

    private final String picListSuccKey = "key_pic_list_succ";

    private final String picListKey = "key_pic_list";

    private final String loanTypeKey = "key_loan_type";

    private final String loanApplyPreinfoKey = "key_loan_apply_preinfo";

    private final String loanApplyVentityKey = "key_loan_apply_ventity";

    /**
     * Expects a non-null bundle; onCreate checks before calling. Each value is applied only when
     * present.
     */
    private void restoreState(Bundle savedInstanceState){
        final ArrayList<LoanPicEntity> succList = (ArrayList<LoanPicEntity>)savedInstanceState.getSerializable(picListSuccKey);
        final ArrayList<LoanPicEntity> ingList = (ArrayList<LoanPicEntity>)savedInstanceState.getSerializable(picListKey);
        // 图片上传缓存
        if(succList != null && succList.size() > 0){
            PicUploadManager.getInstance().reStoreSuccList(succList);
        }
        // 图片上传缓存
        if(ingList != null && ingList.size() > 0){
            PicUploadManager.getInstance().reStoreList(ingList);
        }
        // 贷款类型
        LoanVTypeEntity vTypeEntity = (LoanVTypeEntity)savedInstanceState.getSerializable(loanTypeKey);
        if(vTypeEntity != null){
            LoanApplyState.getInstance().setSelectLoanType(vTypeEntity);
        }
        // 申请返回信息
        LoanPLoanPreInfoEntityV2 loanPreInfoEntityV2 = (LoanPLoanPreInfoEntityV2)savedInstanceState.getSerializable(loanApplyPreinfoKey);
        if(loanPreInfoEntityV2 != null){
            LoanApplyState.getInstance().setLoanRspInfo(loanPreInfoEntityV2);
        }

        LoanVApplyEntity vApplyEntity = (LoanVApplyEntity) savedInstanceState.getSerializable(loanApplyVentityKey);
        if( vApplyEntity != null){
            LoanApplyState.getInstance().setVLoanApplyEntity(vApplyEntity,false);
        }

    }

    /**
     * Writes only the in-progress list; the succeeded list is written directly in
     * onSaveInstanceState under its own key.
     */
    private void savePicListToBundle(final Bundle savedInstanceState){
                if(DebugLog.debugEnabled){
                    DebugLog.debug(TAG, "[saveInstancePicList] saveInstancePicList ing...");
                }

                ArrayList<LoanPicEntity> tList = PicUploadManager.getInstance().getIngList();
                if(tList != null && tList.size() > 0){
                    savedInstanceState.putSerializable(picListKey, tList);
                }
    }

    /**
     * Only flag 512 is acted on, and a missing flag reads as 0 and is ignored. The key_public
     * result is copied into a new intent with the same flag, returned as RESULT_OK, and the
     * activity finishes so the caller receives it. data must be non-null.
     */
    protected void handleApplyResult(Intent data){
        int flag = data.getIntExtra("key_result_flag", 0);
        if(flag == 512){
            LoanVApplyResultEntity entity = (LoanVApplyResultEntity) data.getSerializableExtra("key_public");
            Intent intent = new Intent();
            intent.putExtra("key_result_flag", 512);
            intent.putExtra("key_public", entity);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only on recreation; a first launch gets a null bundle and keeps the singletons
        // as they are.
        if(savedInstanceState != null){
            restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onRsp(Object rspO, boolean isOk, int code, int iTaskId, int src) {

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Parent state is saved first, then this flow's values are added.
        super.onSaveInstanceState(savedInstanceState);
        // 对上传成功的图片单独缓存一份
        ArrayList<LoanPicEntity> sList = PicUploadManager.getInstance().getSuccList();
        if(sList != null && sList.size() > 0){
            savedInstanceState.putSerializable(picListSuccKey, sList);
        }

        // 图片上传
        savePicListToBundle(savedInstanceState);
        // 贷款类型
        LoanVTypeEntity typeEntity = LoanApplyState.getInstance().getSelectLoanType();
        if(typeEntity != null){
            savedInstanceState.putSerializable(loanTypeKey, typeEntity);
        }
        // 申请返回
        LoanPLoanPreInfoEntityV2 infoEntityV2 = LoanApplyState.getInstance().getLoanRspInfo();
        if(infoEntityV2 != null){
            savedInstanceState.putSerializable(loanApplyPreinfoKey, infoEntityV2);
        }

        // The apply entity is saved only when set, matching the null check in restoreState.
        LoanVApplyEntity vApplyEntity = LoanApplyState.getInstance().getVLoanApplyEntity();
        if( vApplyEntity != null){
            savedInstanceState.putSerializable(loanApplyVentityKey, vApplyEntity);
        }
    }
}
