/*
 * Holds user configuration in public fields: order identifiers, a callback URL, an SDK code,
 * verification tokens, and option lists for house status, marriage, contact relations, degree,
 * position, work description and banks. buildPUDCreditEntity copies five identifying fields into a
 * LoanPUDCreditEntity, and buildSpouseList supplies a one-item relation list.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanPUserCfgEntity implements Serializable
{
	public static final int SDK_UDIDSAFE = 1;
	public static final int SDK_BAIDU = 2;
	public static final int SDK_ALIY =3;
	
	public static final String STR_MARRIAGED = "已婚";
	public static final String STR_PARENT = "父母";
	public static final String STR_SPOUSE = "配偶";
	
	/**
	 * Builds a new list on every call holding only STR_SPOUSE, so a caller may modify it without
	 * affecting other callers.
	 */
	public static final List<String> buildSpouseList()
	{
		List<String> list = new ArrayList<String>();
		list.add(STR_SPOUSE);
		return list;
	}

	public String key;
	public String order;
	public String user_id;
	public int safe_mode;
	public String notify_url;
	public int sdk;
	public String VerifyToken;
	public String RequestId;
	public String bizId;
	public List<String> house_status;
	public String idcard_name;
	public List<LoanPBankEntity> bank_list;
	public List<String> marriage_status;
	public List<String> relation1;
	public List<String> relation2;
	public List<String> degree;
	public List<String> position;
	public List<String> work_desc;
	public String carrier_url;
	
	/**
	 * Copies only safe_mode, key, user_id, order and notify_url; sdk, the tokens and all the lists
	 * are not carried over.
	 */
	public LoanPUDCreditEntity buildPUDCreditEntity()
	{
		LoanPUDCreditEntity entity = new LoanPUDCreditEntity();
		entity.safe_mode = safe_mode;
		entity.key = key;
		entity.user_id = user_id;
		entity.order = order;
		entity.notify_url = notify_url;
		return entity;
	}

	@Override
	public String toString()
	{
		return "LoanPUserCfgEntity{key='" + key + "', order='" + order
				+ "', user_id='" + user_id + "', safe_mode=" + safe_mode
				+ ", notify_url='" + notify_url + "', sdk=" + sdk
				+ ", VerifyToken='" + VerifyToken + "', RequestId='" + RequestId
				+ "', bizId='" + bizId + "', house_status=" + house_status
				+ ", idcard_name='" + idcard_name + "', bank_list=" + bank_list
				+ ", marriage_status=" + marriage_status + ", relation1="
				+ relation1 + ", relation2=" + relation2 + ", degree="
				+ degree + ", position=" + position + ", work_desc="
				+ work_desc + ", carrier_url='" + carrier_url + "'}";
	}
	
}
