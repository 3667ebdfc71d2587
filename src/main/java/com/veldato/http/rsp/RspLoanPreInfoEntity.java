/*
 * Holds the loan pre-information reply. parseData maps the whole JSON object onto one
 * PLoanPreInfoEntity with Gson, then logs it.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PLoanPreInfoEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请-贷款金额，额度，range,分期询情
 */
public class RspLoanPreInfoEntity  extends RspBaseEntity implements Serializable{
    /** 弹性贷款 */
    public static final int LOAN_TYPE_ELASTIC	= 1;

    /** 贴息贷款 */
    public static final int LOAN_TYPE_DISCOUNT	= 2;

    /**
     * Filled on every parse from the whole object, whether or not bArray is set.
     */
    public PLoanPreInfoEntity mEntity;

    /**
     * Passes the reply object and status to RspBaseEntity unchanged.
     */
    public RspLoanPreInfoEntity(JSONObject jsonObj, int status) {
        super(jsonObj, status);
    }

    @Override
    public void parseData(JSONObject jsonObj, JSONArray arr, boolean bArray) {
        Gson gson = new Gson();
        // Gson leaves fields absent from the JSON at their Java defaults and skips JSON keys with
        // no matching field.
        mEntity = gson.fromJson(jsonObj.toString(), PLoanPreInfoEntity.class);

        // logTag is inherited from RspBaseEntity, and the text relies on PLoanPreInfoEntity's
        // toString.
        Logger.debug(logTag, "[parseData] mEntity:" + mEntity);
    }
}
