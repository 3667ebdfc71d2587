/*
 * Maps a JSON object response onto PQuickCourseInfoEntity with Gson into mEntity. With no declared
 * constructor, it is built through the base class's no-argument constructor.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PQuickCourseInfoEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 快速开课
 */
public class RspQuickCourseInfoEntity extends RspBaseEntity {

    public PQuickCourseInfoEntity mEntity;

    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {
        Gson gson =new Gson();
        mEntity = gson.fromJson(jsonObject.toString(), PQuickCourseInfoEntity.class);
    }

}
