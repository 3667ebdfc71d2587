/*
 * Response for a loan's detail: parseData filters the JSON text with
 * LoanStrUtil.filterMoneyStrInfo, maps it to a LoanPDetailEntity with Gson, then sets vIsDown to
 * false on one bill item.
 */
package com.bridenia.http.rsp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPDetailBillItemEntity;
import com.bridenia.entity.LoanPDetailEntity;
import com.bridenia.http.base.LoanRspBaseEntity;
import com.bridenia.util.LoanStrUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspMyLoanDetailEntityV2 extends LoanRspBaseEntity {
	public LoanPDetailEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
		String str = obj.toString();
		str = LoanStrUtil.filterMoneyStrInfo(str);
		// If the filtered text is null or empty, mEntity is not assigned.
		if(!TextUtils.isEmpty(str)){
			mEntity = new Gson().fromJson(str, LoanPDetailEntity.class);

			if (mEntity != null && mEntity.loan_bill != null && mEntity.loan_bill.size() > 0) {
				LoanPDetailBillItemEntity item;
				// only the first foldable bill item is collapsed
				for (Iterator iterator = mEntity.loan_bill.iterator(); iterator.hasNext();) {
					item = (LoanPDetailBillItemEntity) iterator.next();
					// Null items are skipped; need_fold [false, true, true] changes only index 1.
					if (item != null && item.need_fold == true) {
						item.vIsDown = false;
						break;
					}
				}
			}
		}
	}
}
