/*
 * Holds the parameters for an identity check: number, key, order, callback URL, user id, a match
 * flag, the name, safe_mode, and whether a carrier check is needed.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPUDCreditEntity implements Serializable {

	public String number;
	public String key;
	public String order;
	public String notify_url;
	public String user_id;//用户身份证号
	public boolean is_auth;//是否代表身份证一致
	public String idcard_name;
	public int safe_mode;//身份证验证方式，0 普通版，1 安全版，2静默活检
	public boolean need_carrier;

	@Override
	public String toString() {
		StringBuilder vBuilder = new StringBuilder();
		vBuilder.append("number:");
		vBuilder.append(number);
		vBuilder.append(" ");
		vBuilder.append("key:");
		vBuilder.append(key);
		vBuilder.append(" ");
		vBuilder.append("order:");
		vBuilder.append(order);
		vBuilder.append(" ");
		vBuilder.append("notifyUrl:");
		vBuilder.append(notify_url);
		vBuilder.append(" ");
		vBuilder.append("user_id:");
		vBuilder.append(user_id);
		vBuilder.append(" ");
		vBuilder.append("is_auth:");
		vBuilder.append(is_auth);
		vBuilder.append(" ");
		vBuilder.append("idcard_name:");
		vBuilder.append(idcard_name);
		vBuilder.append(" ");
		vBuilder.append("safe_mode:");
		vBuilder.append(safe_mode);
		vBuilder.append(" ");
		vBuilder.append("need_carrier:");
		vBuilder.append(need_carrier);
		return vBuilder.toString();
	}
}
