/*
 * Holds one user's profile as public fields grouped by topic: identity card, home address and
 * accounts, bank card, two contacts, marriage and education, work, university and carrier
 * verification, plus a step number and a supplement flag. Three builders copy subsets into other
 * entities. One gives a preselected bank entry, one gives an identity result that exists only when
 * name and card number are both present, and one gives a picture entity wrapping the bank image
 * path. toString lists every field in declaration order.
 */
package com.bridenia.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class LoanPUserInfoEntity implements Serializable
{
	/**
	 * Consecutive step numbers 1 through 8, of the same int type as the step field.
	 */
	public static final int STEP_FIRST = 1;
	public static final int STEP_SECOND = 2;
	public static final int STEP_THIRD = 3;
	public static final int STEP_FORTH = 4;
	public static final int STEP_FIFTH = 5;
	public static final int STEP_SIXTH = 6;
	public static final int STEP_SEVEN = 7;
	public static final int STEP_EIGHT = 8;
	
	/**
	 * Produces a bank entry marked selected, taking its name from bank_name and its numeric id
	 * from bank_id when that id parses.
	 */
	public LoanPBankEntity buildBankEntity()
	{
		LoanPBankEntity entity = new LoanPBankEntity();
		entity.bankname = bank_name;
		// isEmpty is checked first because TextUtils.isDigitsOnly returns true for an empty
		// string, and Long.valueOf on empty text would throw NumberFormatException. A value such
		// as "12a" skips the block, leaving bankId and bankcode at their defaults, while a digit
		// string too long for a long still throws.
		if (!TextUtils.isEmpty(bank_id) && TextUtils.isDigitsOnly(bank_id))
		{
			entity.bankId = Long.valueOf(bank_id);
			// bankcode receives the same parsed number as bankId, so a bank_id of "305" sets both
			// to 305.
			entity.bankcode = entity.bankId;
		}
		// Set whether or not an id was parsed.
		entity.vIsSelected = true;
		return entity;
	}
	
	/**
	 * Returns null unless both idcard and idcard_name are non-empty. When an entity is built, the
	 * birthday, address, validity dates and both card photos are copied as they are, so any of
	 * them may still be null.
	 */
	public LoanAuthFaceResultEntity buildFaceResult()
	{
		LoanAuthFaceResultEntity entity = null;
		if (!TextUtils.isEmpty(idcard) && !TextUtils.isEmpty(idcard_name))
		{
			entity = new LoanAuthFaceResultEntity();
			entity.id_name = idcard_name;
			entity.id_no = idcard;
			entity.date_birthday = birthday;
			entity.addr_card = address;
			entity.str_start = idcard_start;
			entity.str_period = idcard_expire;
			entity.idcard_pic = idcard_pic;
			entity.idcard_pic_back = idcard_pic_back;
		}
		return entity;
	}
	
	/**
	 * Wraps bank_pic as the network path of a new picture entity; a null bank_pic gives an entity
	 * whose path is null.
	 */
	public LoanPicEntity buildLoanPicEntity()
	{
		LoanPicEntity entity = new LoanPicEntity();
		entity.mNetPath = bank_pic;
		return entity;
	}
	
	/**
	 * Stored with no range check; the STEP_ constants supply the values 1 to 8.
	 */
	public int step;

	public boolean need_supply;		// 是否需要补充信息
	public String idcard_name;		// 真实姓名
	public String idcard;			// 身份证
	public String idcard_start;		// 身份证有效期起始
	public String idcard_expire;	// 身份证有效期结束
	public String birthday;			// 出生日期
	public String address;			// 户籍地
	public String idcard_pic;       //身份证正面照       
	public String idcard_pic_back;  //身份证反面照
	public String nation;			// 民族
	public String issuing_authority;// 发证机关 
	public int user_auth;			// 实名认证状态
	public String phone;			// 手机
	public String home_province;	// 家庭地址省市区
	public String home_city;		// 家庭地址
	public String home_area;		// 区id
	public String home_address;		// 家庭地址
	public String qq;				// qq
	public String wechat;			// 微信
	public String jd_id;			// 京东会员账号
	public String tmall_id;			// 天猫账号
	public String home_area_name;	// 区名称
	public String email;			//邮箱
	public String house_status;		// 住房情况
	public String bank_name;		// 银行名称
	public String bank_account;     // 银行卡卡号
	public String bank_pic;         // 银行卡图片-不要了
	public String bank_id;          // 银行从系统绑定列表返回的ID  如果没有ID则为用户自主添加的
	public String contact1;			// 联系人1
	public String contact1_relation;// 联系人1关系 1 配偶 2父母
	public String contact1_phone;	// 联系人1电话
	public String contact2;			// 联系人2
	public String contact2_relation;// 联系人2关系 3其他
	public String contact2_phone;	// 联系人2电话
	public String marriage_status;	// 婚姻现状
	public String degree;			// 最高学历
	public String work_desc;		// 工作 在职 学生 待业
	public String work_type;		// 行业
	public String work_name;		// 公司名称
	public String work_province;	// 省市区
	public String work_city;
	public String work_area;
	public String work_area_name;   // 区名称
	public String work_phone;		// 公司电话
	public String work_address;		// 公司地址
	public String position;			// 岗位
	public String monthly_income;	// 月收入
	public String entry_date;		// 入职时间
	public String university;		// 学校
	public String university_id;
	public String university_campus;// 校区
	public String university_campus_id;
	public String university_province;
	public String university_city;
	public String university_address;	// 学校地址
	public String university_contact;	// 学校电话
	public String entrance_time;		// 入学时间
	public String train_contact;		// 培训机构联系方式
	public String major;				// 专业
	public String education_system;		// 学制
	public String pic_education;		// 学历证明图片
	public String contact_status;		// 学生联系人补充状态
	public String carrier_task_id;  //运营商任务ID
	public String url;   //认证的URL

	@Override
	public String toString()
	{
		return "LoanPUserInfoEntity{step=" + step + ", need_supply="
				+ need_supply + ", idcard_name='" + idcard_name + "', idcard='"
				+ idcard + "', idcard_start='" + idcard_start
				+ "', idcard_expire='" + idcard_expire + "', birthday='" + birthday
				+ "', address='" + address + "', idcard_pic='" + idcard_pic
				+ "', idcard_pic_back='" + idcard_pic_back + "', nation='" + nation
				+ "', issuing_authority='" + issuing_authority + "', user_auth="
				+ user_auth + ", phone='" + phone + "', home_province='"
				+ home_province + "', home_city='" + home_city + "', home_area='"
				+ home_area + "', home_address='" + home_address + "', qq='" + qq
				+ "', wechat='" + wechat + "', jd_id='" + jd_id + "', tmall_id='"
				+ tmall_id + "', home_area_name='" + home_area_name + "', email='"
				+ email + "', house_status='" + house_status + "', bank_name='"
				+ bank_name + "', bank_account='" + bank_account + "', bank_pic='"
				+ bank_pic + "', bank_id='" + bank_id + "', contact1='" + contact1
				+ "', contact1_relation='" + contact1_relation
				+ "', contact1_phone='" + contact1_phone + "', contact2='"
				+ contact2 + "', contact2_relation='" + contact2_relation
				+ "', contact2_phone='" + contact2_phone + "', marriage_status='"
				+ marriage_status + "', degree='" + degree + "', work_desc='"
				+ work_desc + "', work_type='" + work_type + "', work_name='"
				+ work_name + "', work_province='" + work_province
				+ "', work_city='" + work_city + "', work_area='" + work_area
				+ "', work_area_name='" + work_area_name + "', work_phone='"
				+ work_phone + "', work_address='" + work_address
				+ "', position='" + position + "', monthly_income='"
				+ monthly_income + "', entry_date='" + entry_date
				+ "', university='" + university + "', university_id='"
				+ university_id + "', university_campus='" + university_campus
				+ "', university_campus_id='" + university_campus_id
				+ "', university_province='" + university_province
				+ "', university_city='" + university_city
				+ "', university_address='" + university_address
				+ "', university_contact='" + university_contact
				+ "', entrance_time='" + entrance_time + "', train_contact='"
				+ train_contact + "', major='" + major + "', education_system='"
				+ education_system + "', pic_education='" + pic_education
				+ "', contact_status='" + contact_status + "', carrier_task_id='"
				+ carrier_task_id + "', url='" + url + "'}";
	}
	
}
