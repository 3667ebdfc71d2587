/*
 * Holds my class schedule. For an array reply, parseData maps arr into mList of
 * PMyScheduleItemEntity with Gson, and toString lists the day of each item.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldato.entity.PMyScheduleItemEntity;
import com.veldato.http.base.RspBaseEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @title: 我的课程表Dao
 */
public class RspMyScheduleEntity extends RspBaseEntity {

    public ArrayList<PMyScheduleItemEntity> mList;
    public int nextPage;

    @Override
    public void parseData( JSONObject jsonObj, JSONArray arr, boolean bArray ) {
        // Only when data is an array; otherwise mList is left as it was.
        if( bArray ){
            Gson gson = new Gson();
            Type type = new TypeToken<List<PMyScheduleItemEntity>>() {}.getType();
            // A fresh ArrayList from Gson replaces mList on each array parse.
            mList = gson.fromJson(arr.toString() ,type);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // This needs mList set by an array parse. With mList null the for-each throws
        // NullPointerException.
        for(PMyScheduleItemEntity pMy:mList){
            // Each item adds a line break and its day. For example, days 1 and 3 give
            // "\nday:1\nday:3", and an empty list gives "".
            sb.append("\nday:");
            sb.append(pMy.day);
        }
        return sb.toString();
    }
}
