/*
 * Parses a JSON array response into a list of PSchoolDetailCourseEntity with Gson and keeps it in
 * mEntity. With no declared constructor, it relies on the base class's no-argument one.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldato.entity.PSchoolDetailCourseEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学校课程列表
 */
public class RspSchoolCourseListEntity extends RspBaseEntity {

    public ArrayList<PSchoolDetailCourseEntity> mEntity;

    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {
        // When bArray is false mEntity is left untouched, null unless set before.
        if(bArray){
            Gson gson =new Gson();
            // The anonymous TypeToken subclass keeps the element type at runtime, and Gson builds
            // an ArrayList for a List type, which this field's type needs.
            Type type=new TypeToken<List<PSchoolDetailCourseEntity>>(){}.getType();
            mEntity=gson.fromJson(jsonArray.toString(),type);

            if(Logger.isDebugable()){
                Logger.debug(logTag,"[parseData] list.size:"+mEntity.size());
            }
        }
    }

}
