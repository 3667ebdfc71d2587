/*
 * Holds the Q&A ad list. For an array reply, parseData converts each element of arr with Gson into
 * a PAdEntity and collects them in mEntity.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PAdEntity;
import com.veldato.http.base.RspBaseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title: 问答广告列表
 */
public class RspQuestionAdEntity extends RspBaseEntity {
    public ArrayList<PAdEntity> mEntity;

    public RspQuestionAdEntity(JSONObject jsonObj, int status) {
        super(jsonObj, status);
    }

    @Override
    public void parseData(JSONObject jsonObj,JSONArray arr, boolean bArray) {
        Gson gson = new Gson();
        if( bArray ){
            // A new list is made on each array parse; otherwise mEntity is left as it was.
            mEntity = new ArrayList<PAdEntity>();
            // Elements are parsed one by one. An element that is not a JSON object makes
            // getJSONObject throw JSONException, which is printed and skipped, so the rest still
            // load. For example, [obj, 5, obj] gives two ads.
            for (int i = 0; i < arr.length(); i++) {

                try {
                    PAdEntity padEntity = gson.fromJson(arr.getJSONObject(i).toString(), PAdEntity.class);
                    mEntity.add(padEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }
}
