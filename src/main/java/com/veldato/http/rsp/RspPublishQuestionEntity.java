/*
 * Reply to publishing a question. It adds no fields, and parseData leaves all three arguments
 * unread.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @title: 发布问题的返回值
 */
public class RspPublishQuestionEntity extends RspBaseEntity {

    /**
     * Passes jsonObj and status to RspBaseEntity.
     */
    public RspPublishQuestionEntity(JSONObject jsonObj, int status) {
        super(jsonObj, status);
    }

    @Override
    public void parseData(JSONObject jsonObj, JSONArray arr, boolean bArray) {

    }
}
