package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldato.entity.PPromptEntity;
import com.veldato.http.base.RspBaseEntity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提示列表
 * <p/>
 */
public class RspPromptEntity extends RspBaseEntity {
    public List<PPromptEntity> mList;

    @Override
    public void parseData(JSONObject jsonObj, JSONArray arr, boolean bArray) {
        // The prompt list is read from arr only when bArray is true; an object reply leaves mList
        // as it was.
        if (bArray) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<PPromptEntity>>() {
            }.getType();
            mList = gson.fromJson(arr.toString(), type);
        }
    }
}
