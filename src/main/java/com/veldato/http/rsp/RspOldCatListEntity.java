package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldato.entity.PCatCourseEntity;
import com.veldato.http.base.RspBaseEntity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RspOldCatListEntity extends RspBaseEntity{
    public List<PCatCourseEntity> mList;

    @Override
    public void parseData(JSONObject jsonObj, JSONArray arr, boolean bArray) {
        // The course list comes from arr, only when data is an array; otherwise mList keeps its
        // previous value.
        if(bArray) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<PCatCourseEntity>>(){}.getType();
            mList = gson.fromJson(arr.toString() ,type);
        }
    }
}
