/*
 * Reply to collecting a question. It adds no fields, and parseData does nothing with its
 * arguments.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @title: 问题收藏的返回值
 */
public class RspQuestionCollectEntity extends RspBaseEntity {

    /**
     * Hands the reply and status to the base class.
     */
    public RspQuestionCollectEntity(JSONObject jsonObj, int status) {
        super(jsonObj, status);
    }

    @Override
    public void parseData(   JSONObject jsonObj, JSONArray arr, boolean bArray ) {

    }
}
