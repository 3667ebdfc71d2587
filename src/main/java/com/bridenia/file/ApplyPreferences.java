/*
 * Caches a whole LoanVApplyEntity as Gson JSON in a private SharedPreferences file, with one entry
 * per course id and user. saveLoanVEntity takes the course id from the entity and the user id from
 * UserSession. loadVEntity rebuilds the entity from a key built the same way, so a load only finds
 * data saved for the uid it is given. clearFile drops all entries.
 */
package com.bridenia.file;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LoanVApplyEntity;
import com.bridenia.file.store.FileClearable;
import com.bridenia.manager.UserSession;

public class ApplyPreferences implements FileClearable {
    // 共享preference的名字
    private final String prefName = "RMS_LOAN_SHARE_PRE_APPLY";
    // 额度数据
    private final String keyMoney = "key_money";
    private final String keyClazz = "key_clazz";
    private final String keyData = "key_data";


    // 授课时间
    private final String keyCourseOpenTime = "key_course_open_time";
    private final String keyCoursePeriodTime = "key_course_period_time";
    // 考核日期
    private final String keyReviewTime = "key_review_time";

    // 二代身份证信息
    private final String keyIdcardSecond = "key_idcard_second";
    private final String keyIdcardSecondName = "key_idcard_second_name";
    private final String keyIdcardSecondStart = "key_idcard_second_start";
    private final String keyIdcardSecondExpire = "key_idcard_second_expire";


    public ApplyPreferences() {
    }

    @Override
    public void clearFile(){
        SharedPreferences.Editor editor = AppGlobals.getContext().getSharedPreferences(prefName,0).edit();

        // 清空数据
        editor.clear();
        editor.commit();
    }

    public LoanVApplyEntity loadVEntity(String cId, String uid){
        SharedPreferences preferences = AppGlobals.getContext().getSharedPreferences(prefName, 0);
        // Key example: cId 8 and uid 42 give key_data_8_42. An empty or missing entry yields null
        // without calling Gson.
        String data = preferences.getString(keyData + "_" + cId + "_" +uid, "");

        LoanVApplyEntity entity = !TextUtils.isEmpty(data) ? new Gson().fromJson(data,LoanVApplyEntity.class) : null;

        return entity;
    }

    public void saveLoanVEntity(LoanVApplyEntity entity){
        String cId = entity != null ? entity.cid : null;
        String uid = UserSession.getInstance().getUserId();
        // A null entity is ignored, so clearFile is the only way this class removes an entry.
        if (entity != null){
            SharedPreferences.Editor editor = AppGlobals.getContext().getSharedPreferences(prefName,0).edit();
            String data = new Gson().toJson(entity);
            editor.putString(keyData + "_" + cId + "_"  +uid,data);
            editor.commit();
        }
    }
}
