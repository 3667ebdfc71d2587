/*
 * Caches training details for a user who is between jobs. saveInfo writes the entity's train,
 * train_address and train_contact fields to the private RMS_LOAN_UNEMPLOYEE preferences file under
 * keys suffixed with the LoanController uid. loadInfo copies them back into a caller-supplied
 * entity, and clearFile empties the whole file.
 */
package com.bridenia.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LoanCLoanSecondEntity;
import com.bridenia.file.store.FileClearable;
import com.bridenia.manager.LoanController;

/**
 * <b>功能描述：待业中的信息缓存</b><br>
 */
public class UnemployedInfoStore implements FileClearable {
    private final String prefsName = "RMS_LOAN_UNEMPLOYEE";
    //培训信息
    private final String trainKey = "key_train";
    //培训地址
    private final String addrKey = "key_addr";
    //培训联系方式
    private final String contactKey = "key_contact";

    /**
     * 清除文件内容
     */
    @Override
    public void clearFile() {
        SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = sPref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 加载 待业信息的一些基本信息数据
     *
     * @param entity 用户待业信息的实体
     */
    public void loadInfo(LoanCLoanSecondEntity entity) {
        // A null entity is left alone and nothing is read.
        if (null != entity) {
            // The uid is appended directly, so uid "42" gives "key_train42"; values saved under
            // another uid stay hidden and load as empty strings.
            String uid = LoanController.getInstance().getUid();
            SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String train = sPref.getString(trainKey + uid, "");
            String addr = sPref.getString(addrKey + uid, "");
            String contact = sPref.getString(contactKey + uid, "");
            entity.train = train;
            entity.train_address = addr;
            entity.train_contact = contact;
        }
    }

    /**
     * 保存 待业信息缓存
     *
     * @param entity 用户待业信息的实体
     */
    public void saveInfo(LoanCLoanSecondEntity entity) {
        String uid = LoanController.getInstance().getUid();
        SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = sPref.edit();
        // All three keys go into one commit, so a save stores the three training fields together.
        editor.putString(trainKey + uid, entity.train);
        editor.putString(addrKey + uid, entity.train_address);
        editor.putString(contactKey + uid, entity.train_contact);
        editor.commit();
    }
}
