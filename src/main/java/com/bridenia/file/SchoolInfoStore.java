/*
 * Caches a user's school details from a LoanCLoanSecondEntity so they can be filled back in later.
 * Six text fields go into the private RMS_LOAN_STU preferences file under keys suffixed with the
 * uid from LoanController, which keeps each user's values apart. The four school location entities
 * (province, city, area, school) are handed to SchoolPreferences under fixed keys. loadInfo copies
 * stored values back into a caller-supplied entity, and clearFile empties the RMS_LOAN_STU file.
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
 * <b>功能描述：用来缓存用户学信息的一些信息</b><br>
 */
public class SchoolInfoStore implements FileClearable {
    private final String prefsName = "RMS_LOAN_STU";
    //学生地址
    private final String addrKey = "key_stu_addr";
    //学生联系方式
    private final String telKey = "key_stu_tel";
    //入学时间
    private final String entranceYearKey = "key_entrance_year";
    //学校名
    private final String univKey = "key_univercity";
    //学制
    private final String schLengthKey = "key_sch_length";
    //专业
    private final String schMajorKey = "key_sch_major";
    //省
    private final String schProKey = "key_sch_pro";
    //市
    private final String schCityKey = "key_sch_city";
    private final String schSchKey = "key_sch_sch";
    //所在区域
    private final String schAreaKey = "key_sch_area";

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
     *  加载 学校信息的一些基本信息数据
     *
     * @param entity 用户学校信息的实体
     */
    public void loadInfo(LoanCLoanSecondEntity entity) {
        if (null != entity) {
            // The uid is appended with no separator, so uid "42" reads "key_stu_addr42"; under a
            // different uid these fields load as empty strings.
            String uid = LoanController.getInstance().getUid();
            SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String stuAddr = sPref.getString(addrKey + uid, "");
            String stuTel = sPref.getString(telKey + uid, "");
            String stuEntranceYear = sPref.getString(entranceYearKey + uid, "");
            String stuMajor = sPref.getString(schMajorKey + uid, "");
            String stuSchLength = sPref.getString(schLengthKey + uid, "");
            // A missing key yields an empty string, not null.
            entity.university = sPref.getString(univKey + uid, "");
            entity.university_address = stuAddr;
            entity.university_contact = stuTel;
            entity.entrance_time = stuEntranceYear;
            entity.stuMajor = stuMajor;
            entity.stuSchLength = stuSchLength;

            //学校所在地选取地址的加载
            SchoolPreferences mPri = new SchoolPreferences();
            // These lookups pass the bare location keys, without the uid suffix used for the text
            // fields above.
            entity.mEntitySchPro = mPri.loadInfo(schProKey);
            entity.mEntitySchCity = mPri.loadInfo(schCityKey);
            entity.mEntitySchArea = mPri.loadInfo(schAreaKey);
            entity.mEntitySchSch = mPri.loadInfo(schSchKey);
        }
    }

    /**
     * 保存学生信息可能保存的一些页面信息数据
     *
     * @param entity 学校信息的实体
     */
    public void saveInfo(LoanCLoanSecondEntity entity) {
        // This must be the same uid that loadInfo later reads with, or the saved text fields will
        // not be found.
        String uid = LoanController.getInstance().getUid();
        SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        Editor editor = sPref.edit();
        String stuAddr = entity.university_address; // 学生地址
        String stuTel = entity.university_contact;  // 学生联系方式
        String stuEntranceYear = entity.entrance_time; //入学时间
        String stuMajor = entity.stuMajor;     //学生专业信息
        String stuSchLength = entity.stuSchLength;//学生学制信息

        editor.putString(univKey + uid, entity.university);
        editor.putString(addrKey + uid, stuAddr);
        editor.putString(telKey + uid, stuTel);
        editor.putString(entranceYearKey + uid, stuEntranceYear);
        editor.putString(schMajorKey + uid, stuMajor);
        editor.putString(schLengthKey + uid, stuSchLength);
        // The text fields are committed before any location entity is saved, so they are stored
        // even if a later step fails.
        editor.commit();

        SchoolPreferences mPri = new SchoolPreferences();
        // A null location entity is skipped, so whatever was saved earlier under that key is not
        // overwritten by this call.
        if (null != entity.mEntitySchPro) {
            mPri.saveInfo(schProKey, entity.mEntitySchPro);
        }
        if (null != entity.mEntitySchCity) {
            mPri.saveInfo(schCityKey, entity.mEntitySchCity);
        }
        if (null != entity.mEntitySchArea) {
            mPri.saveInfo(schAreaKey, entity.mEntitySchArea);
        }
        if (null != entity.mEntitySchSch) {
            mPri.saveInfo(schSchKey, entity.mEntitySchSch);
        }
    }
}
