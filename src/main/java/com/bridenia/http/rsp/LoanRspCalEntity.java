/*
 * Response for a calculation: parseData maps the JSON object to a LoanPCalEnttiy with Gson, then
 * wraps each down_payment value in its own LoanPCalInitialEntity and stores that list in
 * mListInitial.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPCalEnttiy;
import com.bridenia.entity.LoanPCalInitialEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 计算返回
 */
public class LoanRspCalEntity extends LoanRspBaseEntity {
	public LoanPCalEnttiy mEntity;

	@Override
	public void parseData(JSONObject jsonObject, JSONArray jsd, boolean hasJsonArray) {
		mEntity = new Gson().fromJson(jsonObject.toString(), LoanPCalEnttiy.class);
		// mListInitial is not assigned when down_payment is null or empty; for [0.2, 0.3] it gets
		// two entries with data 0.2 and 0.3, in that order.
		if(mEntity!=null && mEntity.down_payment!=null && mEntity.down_payment.size()>0){
			ArrayList<LoanPCalInitialEntity> list = new ArrayList<LoanPCalInitialEntity>();
			for (Iterator<Double> iterator = mEntity.down_payment.iterator(); iterator.hasNext();) {
				Double dou = iterator.next();
				LoanPCalInitialEntity ent = new LoanPCalInitialEntity();
				ent.data = dou;
				list.add(ent);
			}
			mEntity.mListInitial = list;
		}

	}
}
