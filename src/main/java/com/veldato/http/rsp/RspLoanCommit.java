/*
 * Loan-commit reply that adds no fields to RspBaseEntity. Its parseData is empty.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class RspLoanCommit extends RspBaseEntity{
    /**
     * Hands jsonObj and status to the base constructor.
     */
    public RspLoanCommit(JSONObject jsonObj, int status) {
        super(jsonObj, status);
    }

    @Override
    public void parseData(JSONObject jsonObj, JSONArray arr, boolean bArray) {
        //不需要解析数据
    }
}
