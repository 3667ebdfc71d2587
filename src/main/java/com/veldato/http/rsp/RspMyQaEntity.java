/*
 * Holds my Q&A list. parseData maps the whole object onto PMyQaEntity with Gson, then setType
 * derives each item's mType from its otype.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PMyQaEntity;
import com.veldato.entity.PMyQaItemEntity;
import com.veldato.http.base.RspBaseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description: 我的问答列表
 */
public class RspMyQaEntity extends RspBaseEntity {

    public PMyQaEntity mEntity;

    public RspMyQaEntity(JSONObject jsonObj, int status) {
        super(jsonObj, status);
    }

    @Override
    public void parseData(JSONObject jsonObj,  JSONArray arr, boolean bArray) {
        Gson gson = new Gson();

        mEntity =gson.fromJson(jsonObj.toString(), PMyQaEntity.class);
        // Runs after parsing, so mType is set on the items Gson just built.
        setType(mEntity.list);
    }

    /**
     * Maps otype 0 to mType 1, and otype 1 or 2 to mType 2. For example, otype 2 gives 2. Other
     * otype values leave mType as parsed, and a null or empty list is skipped.
     */
    public void setType(ArrayList<PMyQaItemEntity> list) {
        if( list != null && list.size() > 0 ){

            for(int i =0;i <list.size();i++){
                if(list.get(i).otype == 0){
                    list.get(i).mType = 1;
                }else if(list.get(i).otype == 1 || list.get(i).otype == 2){
                    list.get(i).mType = 2;
                }
            }
        }
    }

}
