/*
 * Serializable carrier for a verification outcome: a type code, a user info response and a map of
 * base64 image strings.
 */
package com.bridenia.baidu.entity;

import com.bridenia.http.rsp.LoanRspUserInfoEntity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 百度结果
 */

public class LoanVBaiduResultEntity implements Serializable{

    public static final int TYPE_BAIDU_RESULT_TRY = 1;
    public static final int TYPE_BAIDU_RESULT_OK = 2;
    public static final int TYPE_BAIDU_VERIFY_FAILURE = 100;
    public static final int TYPE_BAIDU_VERIFY_OK = 101;

    /**
     * Not initialized, so its default 0 matches none of the four constants until it is set.
     */
    public int mType;
    public LoanRspUserInfoEntity rspEntity;
    public HashMap<String, String> base64ImageMap;
}
