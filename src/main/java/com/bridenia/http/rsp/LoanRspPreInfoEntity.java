/*
 * Response carrying loan setup data whose shape depends on the request that produced it. The
 * four-argument parseData runs the base handling, then fills mEntityNew for a LoanConfigReq or
 * mEntity for an ApplyLoanReq. The three-argument parseData does nothing. The LOAN_TYPE_ constants
 * give the loan type codes 1 to 6.
 */
package com.bridenia.http.rsp;

import com.google.gson.Gson;
import com.bridenia.component.LoanPLoanPreInfoFlagEntity;
import com.bridenia.entity.LoanPLoanPreInfoEntity;
import com.bridenia.entity.LoanPLoanPreInfoEntityV2;
import com.bridenia.http.base.LoanRspBaseEntity;
import com.bridenia.http.base.LoanReqBase;
import com.bridenia.http.req.ApplyLoanReq;
import com.bridenia.http.req.LoanConfigReq;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspPreInfoEntity extends LoanRspBaseEntity implements Serializable {
	/**
	 *  (1:弹性 2:递减 3:等额 4有卡递减 5有卡等额 6混合)
	 */
	public static final int LOAN_TYPE_ELASTIC = 1;
	public static final int LOAN_TYPE_DISCOUNT = 2;
	public static final int LOAN_TYPE_EQUAL = 3;
	public static final int LOAN_TYPE_DISCOUNT_KZCard = 4;
	public static final int LOAN_TYPE_EQUAL_KZCard = 5;
	public static final int LOAN_TYPE_MIXED = 6;
	private static final long serialVersionUID = 1L;
	public LoanPLoanPreInfoEntity mEntity;
	public LoanPLoanPreInfoFlagEntity mEntityFlag;
	//new
	public LoanPLoanPreInfoEntityV2 mEntityNew;

	/**
	 * Left empty because choosing a target type needs the request, which only the four-argument
	 * form receives.
	 */
	@Override
	public void parseData(JSONObject jsonObject, JSONArray jsd, boolean hasJsonArray) {

	}
	
	@Override
	public void parseData(JSONObject jsonObject, JSONArray jsd, boolean hasJsonArray, LoanReqBase mBaseRequest) {
		// Base handling runs first; a LoanConfigReq fills mEntityNew, the older step-by-step
		// application's ApplyLoanReq fills mEntity, and mEntityFlag is not set here.
		super.parseData(jsonObject, jsd, hasJsonArray, mBaseRequest);
		// For any other request type, or a null request, neither mEntityNew nor mEntity is
		// assigned, since instanceof is false for null.
		if (mBaseRequest instanceof LoanConfigReq) {
			mEntityNew = new Gson().fromJson(jsonObject.toString(), LoanPLoanPreInfoEntityV2.class);
		} else if (mBaseRequest instanceof ApplyLoanReq) {
			mEntity = new Gson().fromJson(jsonObject.toString(), LoanPLoanPreInfoEntity.class);
		}
	}
}
