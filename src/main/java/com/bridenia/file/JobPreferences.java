/*
 * Saves and restores the job details of a LoanCLoanSecondEntity for the current loan user. Company
 * text fields go into this file under keys suffixed with the uid from LoanController. Company and
 * current address pieces go into AddressPreferences under fixed suffixes, without the uid.
 * saveInfo writes both stores, loadInfo fills a caller-given entity in place from them, and
 * clearFile empties only this file.
 */
package com.bridenia.file;

import android.content.SharedPreferences;

import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LoanCLoanSecondEntity;
import com.bridenia.entity.LoanPSelectAddressItemEntity;
import com.bridenia.file.store.FileClearable;
import com.bridenia.manager.LoanController;

public class JobPreferences implements FileClearable {
    // 共享preference的名字
    private final String prefName = "RMS_LOAN_STU_JOB";

    // 单位信息
    private final String keyCpName = "key_cp_name";
    private final String keyCpAddr = "key_cp_addr";
    private final String keyCpTel = "key_cp_tel";
    private final String keyCpPosition = "key_cp_postion";
    private final String keyCpIncome = "key_cp_income";
    private final String keyCurAddr = "key_cur_addr";
    private final String keyCpEntryDate = "key_cp_entry_date";

    /**
     * These are suffixes for AddressPreferences slots, not keys in this file.
     */
    private final String keyCpLocPro = "key_cp_loc_pro";
    private final String keyCpLocCity = "key_cp_loc_city";
    private final String keyCpLocArea = "key_cp_loc_area";

    public JobPreferences() {
    }

    @Override
    public void clearFile(){
        SharedPreferences.Editor editor = AppGlobals.getContext().getSharedPreferences(prefName,0).edit();

        // 清空数据
        editor.clear();
        editor.commit();
    }

    /*
    获取单位信息
     */
    public void loadInfo(LoanCLoanSecondEntity entity){
        // A null entity is skipped. Nothing is returned, because the caller's object is filled in
        // place.
        if (entity != null){
            String uid = LoanController.getInstance().getUid();
            SharedPreferences preferences = AppGlobals.getContext().getSharedPreferences(prefName, 0);
            // Keys end in the uid, e.g. uid 42 reads key_cp_name42. Absent values come back as
            // empty strings and overwrite whatever the entity held.
            String cpName = preferences.getString(keyCpName + uid, "");
            String cpAddr = preferences.getString(keyCpAddr + uid, "");
            String cpTel = preferences.getString(keyCpTel + uid, "");
            String cpPostion = preferences.getString(keyCpPosition + uid, "");
            String cpIncome = preferences.getString(keyCpIncome + uid, "");
            String curAddr = preferences.getString(keyCurAddr + uid,"");
            String entryDate = preferences.getString(keyCpEntryDate + uid, "");

            entity.cpName = cpName;
            entity.cpAddress = cpAddr;
            entity.cpTel = cpTel;
            entity.position = cpPostion;
            entity.monthly_income = cpIncome;
            entity.home_address = curAddr;
            entity.cpEntryDate = entryDate;
            // 地址
            AddressPreferences addressWrapper = new AddressPreferences();

            // Each address piece is null when its slot has no id. Only the company address slots
            // are read here; the key_cur_loc_* slots that saveInfo writes are not loaded.
            LoanPSelectAddressItemEntity cpProAddress = addressWrapper.loadInfo(keyCpLocPro);
            entity.mLocCpProvince = cpProAddress;

            LoanPSelectAddressItemEntity cpCityAddress = addressWrapper.loadInfo(keyCpLocCity);
            entity.mLocCpCity = cpCityAddress;

            LoanPSelectAddressItemEntity cpAreaAddress = addressWrapper.loadInfo(keyCpLocArea);
            entity.mLocCpArea = cpAreaAddress;
        }
    }

    public void saveInfo(LoanCLoanSecondEntity entity){
        // The entity must not be null, because its fields are read directly. The company text
        // fields are committed before any address slot is written.
        String uid = LoanController.getInstance().getUid();
        SharedPreferences.Editor editor = AppGlobals.getContext().getSharedPreferences(prefName,0).edit();
        editor.putString(keyCpName + uid,entity.cpName);
        editor.putString(keyCpAddr + uid,entity.cpAddress);
        editor.putString(keyCpTel + uid,entity.cpTel);
        editor.putString(keyCpPosition + uid,entity.position);
        editor.putString(keyCpIncome + uid,entity.monthly_income);
        editor.putString(keyCurAddr + uid,entity.home_address);
        editor.putString(keyCpEntryDate + uid, entity.cpEntryDate);
        editor.commit();
        AddressPreferences addressWrapper = new AddressPreferences();
        // 存储单位地址
        if (entity.mLocCpProvince != null){
            addressWrapper.saveInfo(keyCpLocPro,entity.mLocCpProvince);
        }
        if (entity.mLocCpCity != null){
            addressWrapper.saveInfo(keyCpLocCity,entity.mLocCpCity);
        }
        if (entity.mLocCpArea != null){
            addressWrapper.saveInfo(keyCpLocArea,entity.mLocCpArea);
        }
        // 存储当前地址
        if (entity.mLocCurProvince != null){
            // Current address pieces use their own literal suffixes in the same AddressPreferences
            // store.
            addressWrapper.saveInfo("key_cur_loc_pro",entity.mLocCurProvince);
        }
        if (entity.mLocCurCity != null){
            addressWrapper.saveInfo("key_cur_loc_city",entity.mLocCurCity);
        }
        if (entity.mLocCurArea != null){
            addressWrapper.saveInfo("key_cur_loc_area",entity.mLocCurArea);
        }
    }
}
