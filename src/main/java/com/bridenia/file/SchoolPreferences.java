/*
 * Stores a picked school or area item in a private SharedPreferences file. Each field key takes a
 * caller-chosen suffix, so several slots share the store. saveInfo writes the seven fields of one
 * slot, loadInfo rebuilds it, and clearFile wipes every slot.
 */
package com.bridenia.file;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LoanPSchProItemEntity;
import com.bridenia.file.store.FileClearable;

// 学校信息存储
public class SchoolPreferences implements FileClearable {
    // 共享preference的名字
    private final String prefName = "RMS_LOAN_SCHOOL";

    private final String keyAreaId = "key_area_id";
    private final String keyAreaName = "key_area_name";
    private final String keyAreaGroupName = "key_area_group_name";
    private final String keyId = "key_id";
    private final String keyName = "key_name";
    private final String keyUniversityName= "key_university_name";
    private final String keySchoolId = "key_school_id";

    public SchoolPreferences() {
    }

    @Override
    public void clearFile(){
        SharedPreferences.Editor editor = AppGlobals.getContext().getSharedPreferences(prefName,0).edit();

        // 清空数据
        editor.clear();
        editor.commit();
    }

    /*
    @parma key key的后缀
     */
    public LoanPSchProItemEntity loadInfo(String key){
        SharedPreferences preferences = AppGlobals.getContext().getSharedPreferences(prefName, 0);

        // Only the three id fields decide whether the slot exists; the name fields are read
        // afterwards.
        String areaId = preferences.getString(keyAreaId + key, "");
        String id = preferences.getString(keyId + key, "");
        String schoolid = preferences.getString(keySchoolId + key, "");

        LoanPSchProItemEntity entity = null;
        // Any one non-empty id is enough, e.g. when only schoolId 3 was saved, the entity has an
        // empty areaId and id. When all three are empty, null is returned.
        if(!TextUtils.isEmpty(areaId) || !TextUtils.isEmpty(id) || !TextUtils.isEmpty(schoolid)) {
            entity = new LoanPSchProItemEntity();
            entity.areaId = areaId;
            entity.id = id;
            entity.schoolId = schoolid;
            // The name fields default to empty strings when absent.
            String name = preferences.getString(keyName + key, "");
            entity.name = name;
            String areaName = preferences.getString(keyAreaName + key, "");
            entity.areaName = areaName;
            String groudName = preferences.getString(keyAreaGroupName + key, "");
            entity.groupName = groudName;
            String universityName = preferences.getString(keyUniversityName + key, "");
            entity.universityName = universityName;
        }
        return entity;
    }

    public void saveInfo(String key, LoanPSchProItemEntity entity){
        // A null entity writes nothing. A null field is passed to putString, which removes that
        // key, so it later loads as an empty string.
        if (entity != null){
            SharedPreferences.Editor editor = AppGlobals.getContext().getSharedPreferences(prefName,0).edit();

            editor.putString(keyAreaId + key,entity.areaId);
            editor.putString(keyAreaName + key,entity.areaName);
            editor.putString(keyAreaGroupName + key,entity.groupName);
            editor.putString(keyId + key,entity.id);
            editor.putString(keyName + key,entity.name);
            editor.putString(keyUniversityName + key,entity.universityName);
            editor.putString(keySchoolId + key,entity.schoolId);

            editor.commit();
        }
    }
}
