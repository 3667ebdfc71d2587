/*
 * Carries the identity-verification data for one user: ID card text fields, front and back card
 * images as LoanPicEntity, a face-check state and a map of face data. buildInfoByUInfo fills it
 * from a LoanPUserInfoEntity.
 */
package com.bridenia.baidu.entity;

import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.entity.LoanPicEntity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 百度实名认证  相关参数
 */

public class LoanBBaiduVerifyEntity implements Serializable {

    public String name;
    public String idCard;
    public String expireStart;
    public String expireEnd;
    public String addr;
    public String nation;
    public String signLoc;

    public boolean vSucc;
    public String vTips;

    /**
     * Stays -1 when no user info was given, otherwise copied from user_auth.
     */
    public int authFace = -1;

    public static final String KEY_BESTIMG = "bestImage0";

    public LoanPicEntity mFrontEntity;
    public LoanPicEntity mBackEntity;

    /**
     * Starts empty, and buildInfoByUInfo does not fill it.
     */
    public HashMap<String, String> mFaceVerifyMap = new HashMap<>();

    public static final LoanBBaiduVerifyEntity buildInfoByUInfo(LoanPUserInfoEntity userInfoEntity) {

        // A null argument still returns a new entity with defaults: strings and pictures null,
        // authFace -1.
        LoanBBaiduVerifyEntity entity = new LoanBBaiduVerifyEntity();
        if (userInfoEntity != null) {
            entity.name = userInfoEntity.idcard_name;
            entity.idCard = userInfoEntity.idcard;
            entity.expireStart = userInfoEntity.idcard_start;
            entity.expireEnd = userInfoEntity.idcard_expire;
            entity.addr = userInfoEntity.address;
            entity.nation = userInfoEntity.nation;
            entity.signLoc = userInfoEntity.issuing_authority;
            entity.authFace = userInfoEntity.user_auth;

            // Both picture entities are created even when the URL fields are null, so mFrontEntity
            // and mBackEntity are non-null whenever userInfoEntity is.
            entity.mFrontEntity = new LoanPicEntity();
            entity.mFrontEntity.mNetPath = userInfoEntity.idcard_pic;

            entity.mBackEntity = new LoanPicEntity();
            entity.mBackEntity.mNetPath = userInfoEntity.idcard_pic_back;

            entity.authFace = userInfoEntity.user_auth;
        }
        return entity;
    }
}
