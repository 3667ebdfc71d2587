/*
 * Builds a SysMsgRedEntity by hand from fixed keys of the JSON object: each flag key and its
 * matching "total" key fill a flag field and a count field. Every key is checked with has() first,
 * so missing keys leave fields at their defaults instead of throwing.
 */
package com.veldato.http.rsp;

import com.veldato.entity.SysMsgRedEntity;
import com.veldato.http.base.RspBaseEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息总结点
 */
public class RspSysMsgRedEntity extends RspBaseEntity {

    public SysMsgRedEntity mEntity;

    public RspSysMsgRedEntity(JSONObject jObj,int requestCode) {
        super(jObj, requestCode);
    }


    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray,boolean bArray) {


        try{
            // The entity is created before any reads, so mEntity is non-null even if a getInt call
            // throws on a non-numeric value, and fields set before the failure keep their values.
            // Example: {"total":5,"101":1} sets only total to 5 and commentFlag to 1.
            mEntity= new SysMsgRedEntity();
            if(jsonObject.has("0")){
                mEntity.totalFlag = jsonObject.getInt("0");
            }
            if(jsonObject.has("total")){
                mEntity.total = jsonObject.getInt("total");
            }
            if(jsonObject.has("100")){
                mEntity.sysMsgFlag = jsonObject.getInt("100");
            }
            if(jsonObject.has("100total")){
                mEntity.sysMsg = jsonObject.getInt("100total");
            }
            if(jsonObject.has("101")){
                mEntity.commentFlag = jsonObject.getInt("101");
            }
            if(jsonObject.has("101total")){
                mEntity.commentMsg = jsonObject.getInt("101total");
            }
            if(jsonObject.has("102")){
                mEntity.qaMsgFlag = jsonObject.getInt("102");
            }
            if(jsonObject.has("102total")){
                mEntity.qaMsg = jsonObject.getInt("102total");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

}
