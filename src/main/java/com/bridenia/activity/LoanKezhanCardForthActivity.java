package com.bridenia.activity;

import com.bridenia.entity.LoanCKeZhanCardSecondEntity;
import com.bridenia.http.req.LoanSubmitReq;
import com.bridenia.manager.LoanController;

/**
 * 申请第四步 of the 课栈卡 application (after LoanKeZhanCardSecondActivity and
 * LoanThirdActivity): the same photos and submit as LoanForthActivity, with the second step's
 * data taken from the 课栈卡 form.
 */
public class LoanKezhanCardForthActivity extends LoanForthActivity {

	@Override
	protected LoanSubmitReq buildSubmitReq() {
		LoanSubmitReq req = newSubmitReq();
		LoanCKeZhanCardSecondEntity card = LoanController.getInstance().getCLoanSecondKZCard();
		if (card != null) {
			req.idcardName = card.mName;
			req.idcard = card.mCardId;
			req.idcardStart = card.mCardStartDate;
			req.idcardExpire = card.mCardValidDate;
			req.phone = card.mTel;
			req.vcode = card.mSmsCode;
			req.studentClass = card.mClass;
			req.wechat = card.mWeChat != null ? card.mWeChat : "";
			req.alipay = card.mZhifubao;
			req.tmallId = card.mTaobao;
			req.email = card.mEmail;
			req.bankId = card.mBlankType;
			req.bankAccount = card.mBlankId;
			req.degree = card.mDegree;
			req.university = card.mEduSchool;
			req.graduationTime = card.mEduDate;
			req.marriageStatus = card.mMaritalStatus;
			req.houseStatus = card.mHouseStatus;
			req.workDesc = card.mWorkStatus;
			req.workName = card.mCpName;
			req.monthlyIncome = card.mMonthIncome;
			req.courseOpenTime = card.mClazzOpenTime;
			req.coursePeriod = card.mClazzPeriod;
			if (card.mLocCpEntity != null) {
				req.workAddress = card.mLocCpEntity.address;
				req.workPhone = card.mLocCpEntity.tel;
				req.workProvince = card.mLocCpEntity.mProEntity != null ? card.mLocCpEntity.mProEntity.id : null;
				req.workCity = card.mLocCpEntity.mCityEntity != null ? card.mLocCpEntity.mCityEntity.id : null;
				req.workArea = card.mLocCpEntity.mAreaEntity != null ? card.mLocCpEntity.mAreaEntity.id : null;
			}
			if (card.mLocHomeEntity != null) {
				req.homeAddress = card.mLocHomeEntity.address;
				req.homeProvince = card.mLocHomeEntity.mProEntity != null ? card.mLocHomeEntity.mProEntity.id : null;
				req.homeCity = card.mLocHomeEntity.mCityEntity != null ? card.mLocHomeEntity.mCityEntity.id : null;
				req.homeArea = card.mLocHomeEntity.mAreaEntity != null ? card.mLocHomeEntity.mAreaEntity.id : null;
			}
		}
		fillContactsAndPictures(req);
		return req;
	}
}
