/*
 * Describes one picture of the application: where it is on the device, where the upload put it,
 * its type and the form key it is sent under. buildPicEntityByApplyType turns a screen's request
 * code into that type and key. buildNewEntityWithTips copies an entity and adds a display label,
 * looked up from string resources by type.
 */
package com.bridenia.entity;

import android.text.TextUtils;

import com.dalbevio.R;
import com.bridenia.app.AppGlobals;

import java.io.Serializable;

/**
 * 上传图片: local path, the net path the upload returns, its kind (mType) and its form key.
 * mType: 1 身份证正面, 2 身份证反面, 3 手持身份证, 4 银行卡, 5 场景照, 6 学历/证件, 7 声明, 8 培训协议.
 */
public class LoanPicEntity implements Serializable {

	public String path;			// 本地路径
	public String mNetPath;		// 上传后地址
	public int mType;			// 图片类型
	public String key;			// 上传字段名
	public String tips;			// 显示名
	public int src;				// 调用方自用的来源标记

	/**
	 * An entity for a picture picked under one of the screens' request codes: 109/110 ID front and
	 * back, 102 personal hold, 100 scene, 101 statement, 105/111 training contract, 108 degree or
	 * work certificate. null when the path is empty or the code is unknown.
	 */
	public static LoanPicEntity buildPicEntityByApplyType(String path, int applyType) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		// Types 4 and 9 are never produced here, yet getTipsByType has labels for them.
		int type;
		String key;
		switch (applyType) {
			case 109: type = 1; key = "idcard_pic"; break;
			case 110: type = 2; key = "idcard_pic_back"; break;
			case 102: type = 3; key = "idcard_person_pic"; break;
			case 100: type = 5; key = "school_pic"; break;
			case 108: type = 6; key = "pic_education"; break;
			case 101: type = 7; key = "statement_pic"; break;
			// Both request codes share type 8 and the key training_contract, so 111 gives type 8
			// just as 105 does.
			case 105:
			case 111: type = 8; key = "training_contract"; break;
			default: return null;
		}
		LoanPicEntity entity = new LoanPicEntity();
		entity.path = path;
		entity.mType = type;
		entity.key = key;
		return entity;
	}

	/** A copy with tips set to the display name of its type. */
	public LoanPicEntity buildNewEntityWithTips() {
		// Returns a new object, so the caller's entity keeps its tips unchanged.
		LoanPicEntity entity = new LoanPicEntity();
		entity.path = path;
		entity.mNetPath = mNetPath;
		entity.mType = mType;
		entity.key = key;
		entity.src = src;
		entity.tips = getTipsByType(mType);
		return entity;
	}

	private static String getTipsByType(int type) {
		int res;
		switch (type) {
			case 1: res = R.string.loan_forth_idcard_first; break;
			case 2: res = R.string.loan_forth_idcard_second; break;
			case 3: res = R.string.loan_forth_hold_id_pic; break;
			case 4: res = R.string.loan_forth_title_bankcard; break;
			case 5: res = R.string.loan_forth_title_cj; break;
			case 6: res = R.string.loan_forth_title_degree; break;
			case 7: res = R.string.loan_forth_statement_pic; break;
			case 8: res = R.string.loan_forth_pro_first; break;
			case 9: res = R.string.loan_forth_pro_second; break;
			default: return null;
		}
		// Without an application context the label is null, as it is for any type outside 1 to 9.
		return AppGlobals.getContext() == null ? null : AppGlobals.getContext().getString(res);
	}
}
