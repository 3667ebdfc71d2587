/*
 * Gathers the second application step into one flat form: identity, contacts, bank card, education
 * and current address, then the fields of whichever situation work_type names. The three fill
 * methods copy the result of the job, student or unemployed sub-form into those fields, and each
 * ignores a null argument. Some fields are shared: monthly_income and stuIdCardPic are written by
 * all three fill methods, so calling more than one leaves the values from the last call.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 申请第二步: 身份、联系方式、银行卡、学历、工作/学生/待业信息.
 * work_type picks which of the job, student and unemployed fields apply.
 */
public class LoanCLoanSecondEntity implements Serializable {
	public String id;
	public String name;
	public String tel;
	public String email;
	public String qq;
	public String wechat;
	public String jd_id;
	public String tmall_id;
	public String clazz;
	public String course_open_time;
	public String course_period;
	public String bankCard;
	public String bankType;
	public String degree;
	public String marriageState;
	public String housestatus;
	public String home_address;
	public String idcard_expire;
	public String mIDVaildeDataStart;
	public String second_idcard;
	public String second_idcard_name;
	public String second_idcard_expire;
	public String second_idcard_start;
	public String vcode;
	public String verfyCode;
	public int work_type;
	public String work_desc;

	public LoanPSelectAddressItemEntity mLocCurProvince;
	public LoanPSelectAddressItemEntity mLocCurCity;
	public LoanPSelectAddressItemEntity mLocCurArea;

	// 上班族
	public String cpName;
	public String cpTel;
	public String cpAddress;
	public String cpEntryDate;
	public String position;
	public String monthly_income;
	public LoanPSelectAddressItemEntity mLocCpProvince;
	public LoanPSelectAddressItemEntity mLocCpCity;
	public LoanPSelectAddressItemEntity mLocCpArea;

	// 学生
	public String university;
	public String university_address;
	public String university_contact;
	public String entrance_time;
	public String stuMajor;
	public String stuSchLength;
	public String stuIdCardPic;
	public LoanPSchProItemEntity mEntitySchPro;
	public LoanPSchProItemEntity mEntitySchCity;
	public LoanPSchProItemEntity mEntitySchArea;
	public LoanPSchProItemEntity mEntitySchSch;

	// 待业
	public String train;
	public String train_address;
	public String train_contact;

	/**
	 * Copies the job sub-form, including its company province, city and area selections, and
	 * leaves the student and unemployed fields untouched.
	 */
	public void fillJobEntity(LoanVResultJobEntity job) {
		if (job == null) {
			return;
		}
		cpName = job.mStrCpName;
		cpTel = job.mStrCpTel;
		cpAddress = job.mStrCpAddr;
		position = job.mStrPosName;
		monthly_income = job.mStrIncome;
		cpEntryDate = job.mStrCpEntryDate;
		stuIdCardPic = job.mStrStuIDCard;
		mLocCpProvince = job.mLocCpProvince;
		mLocCpCity = job.mLocCpCity;
		mLocCpArea = job.mLocCpArea;
	}

	/**
	 * Copies the student sub-form; the school income goes into monthly_income, and the four school
	 * selections go into the mEntitySch fields.
	 */
	public void fillStuEntity(LoanVResultStuEntity stu) {
		if (stu == null) {
			return;
		}
		stuIdCardPic = stu.mStrStuIDCard;
		university = stu.mStrSchName;
		university_contact = stu.mStrSchTel;
		university_address = stu.mStrSchAddr;
		entrance_time = stu.mStrInRollYear;
		stuSchLength = stu.mStrSchLength;
		stuMajor = stu.mStrMajor;
		monthly_income = stu.mStrSchIncome;
		mEntitySchSch = stu.mEntitySch;
		mEntitySchPro = stu.mEntityPro;
		mEntitySchCity = stu.mEntityCity;
		mEntitySchArea = stu.mEntityArea;
	}

	/**
	 * Copies only the income, the student ID picture and the three training fields; this case has
	 * no address selections.
	 */
	public void fillUnEmployeeEntity(LoanVResultUnEmployeeEntity un) {
		if (un == null) {
			return;
		}
		monthly_income = un.mStrIncome;
		stuIdCardPic = un.mStrStuIDCard;
		train = un.train;
		train_address = un.train_address;
		train_contact = un.train_contact;
	}
}
