/*
 * Parses a JSON array of sign-in record groups with Gson and flattens each group's result list
 * into mListAll. Each SignInEntity is copied, and isDateStart and isDateEnd are set by comparing
 * its date with its neighbours in the same group. mList1 keeps the parsed groups, while mListAll
 * is a new list on every call. Flags are worked out per group, so the first entry of each
 * non-empty group always gets isDateStart true. The final loop only writes each flattened entry's
 * fields to the debug log.
 */
package com.veldato.http.rsp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldato.entity.PSignInRecordEntity;
import com.veldato.entity.SignInEntity;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签到记录实体
 */
public class RspSignInRecordEntity extends RspBaseEntity {

    public ArrayList<PSignInRecordEntity> mList1;
    public ArrayList<SignInEntity> mListAll;

    @Override
    public void parseData(JSONObject jsonObject, JSONArray jsonArray, boolean bArray) {

        Gson gson =new Gson();
        Type type=new TypeToken<List<PSignInRecordEntity>>(){}.getType();
        // jsonArray is read whatever bArray says.
        mList1=gson.fromJson(jsonArray.toString(),type);

        mListAll = new ArrayList<SignInEntity>();
        if(mList1.size()>0&&mList1!=null) {
            for (int i = 0; i < mList1.size(); i++) {
                ArrayList<SignInEntity> listEntity = mList1.get(i).result;
                if(null!=listEntity&&listEntity.size()>0){
                    for (int j = 0; j < listEntity.size(); j++) {
                        // A fresh copy is filled so the flags are set on new objects and the
                        // parsed entries in mList1 stay unchanged.
                        SignInEntity entity1 = new SignInEntity();
                        SignInEntity entity = listEntity.get(j);
                        String d = entity.date;

                        entity1.date = entity.date;
                        entity1.id = entity.id;
                        entity1.time = entity.time;
                        entity1.address = entity.address;
                        entity1.signStatus = entity.signStatus;
                        entity1.remark = entity.remark;
                        entity1.location = entity.location;
                        entity1.week = entity.week;
                        entity1.courseName = entity.courseName;
                        entity1.signType = entity.signType;

                        // Example with dates A, A, B: entry 0 gets start true and end true because
                        // entry 1 is also A. Entry 1 gets start false and end false because entry
                        // 2 differs. Entry 2 gets start true and end false because it has no
                        // successor.
                        if (j == 0) { //起始
                            entity1.isDateStart = true;
                            // isDateEnd is true only when a next entry exists and has the same
                            // date; the bound check keeps get(j + 1) in range.
                            if ((j + 1) <= listEntity.size() - 1 && TextUtils.equals(listEntity.get(j + 1).date, d)) { //结尾 的处理
                                entity1.isDateEnd = true;
                            } else {
                                entity1.isDateEnd = false;
                            }
                        } else if (j >= 1 && j < listEntity.size()) {
                            SignInEntity oldEntity = listEntity.get(j - 1);//上次的
                            if (!TextUtils.equals(oldEntity.date, d)) { //不同
                                entity1.isDateStart = true;
                                if ((j + 1) <= listEntity.size() - 1 && TextUtils.equals(listEntity.get(j + 1).date, d)) { //结尾 的处理
                                    entity1.isDateEnd = true;
                                } else {
                                    entity1.isDateEnd = false;
                                }
                            } else {
                                entity1.isDateStart = false;
                                // When the last entry repeats the previous date, no branch sets
                                // isDateEnd, so it keeps the value a new SignInEntity starts with.
                                if ((j + 1) <= listEntity.size() - 1) {
                                    if (TextUtils.equals(listEntity.get(j + 1).date, d)) { //结尾 的处理
                                        entity1.isDateEnd = true;
                                    } else {
                                        entity1.isDateEnd = false;
                                    }
                                }
                            }
                        }

                        mListAll.add(entity1);
                    }
                }
            }
        }

        for (int i = 0; i < mListAll.size(); i++) {
            SignInEntity e = mListAll.get(i);
            Logger.debug("dnd",""+e.week);
            Logger.debug("dnd",""+e.location);
            Logger.debug("dnd",""+e.date);
            Logger.debug("dnd",""+e.signStatus);
            Logger.debug("dnd",""+e.time);
        }
    }
}
