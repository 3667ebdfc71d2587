/*
 * Response listing bank cards: parseData maps the JSON object to a LoanPBankCardManagerEntity with
 * Gson, then sets vIsSelected on at most one card.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPBankCardManagerEntity;
import com.bridenia.entity.LoanPBankEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspBankCardManagerEntity extends LoanRspBaseEntity {
	public LoanPBankCardManagerEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
		mEntity = new Gson().fromJson(obj.toString(), LoanPBankCardManagerEntity.class);
		
		// No card is marked when bankInfo is null or empty, or when no card has accountpurpose 1
		// or 4.
		if(mEntity.bankInfo!=null && mEntity.bankInfo.size()>0){
			// select the first card whose purpose is 1 or 4
			for (int i = 0; i < mEntity.bankInfo.size(); i++) {
				LoanPBankEntity bank = mEntity.bankInfo.get(i);
				if(bank.accountpurpose==1 || bank.accountpurpose==4){
					bank.vIsSelected = true;
					// The loop stops at the first match, so purposes [2, 4, 1] mark only index 1.
					break;
				}
			}
		}
	}
}
