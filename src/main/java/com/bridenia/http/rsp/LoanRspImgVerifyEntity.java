/*
 * Response for an image verification code: parseData maps the JSON object to a
 * LoanPImgVerifyEntity with Gson, then decodes its image text into raw bytes kept in imgStream.
 */
package com.bridenia.http.rsp;

import android.util.Base64;

import com.google.gson.Gson;
import com.bridenia.entity.LoanPImgVerifyEntity;
import com.bridenia.http.base.LoanRspBaseEntity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanRspImgVerifyEntity extends LoanRspBaseEntity implements Serializable{
	//图形验证码返回
	public LoanPImgVerifyEntity mEntity;

	@Override
	public void parseData(JSONObject obj, JSONArray dataArray, boolean hasJsonArray) {
			mEntity = new Gson().fromJson(obj.toString(), LoanPImgVerifyEntity.class);

			// the image arrives Base64-encoded
			byte[] imgStream = Base64.decode(mEntity.image, Base64.DEFAULT);
			// If Base64.decode throws IllegalArgumentException on malformed text, mEntity is
			// already set but imgStream is not.
			mEntity.imgStream = imgStream;
	}
}
