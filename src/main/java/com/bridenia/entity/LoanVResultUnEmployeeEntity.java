/*
 * Holds income, a student card number, and a training institution's name, address and contact.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanVResultUnEmployeeEntity implements Serializable
{
	public String mStrIncome;				//收入
	public String mStrStuIDCard;    		//学生证号
	public String train;					//培训机构
	public String train_address;			//培训机构地址
	public String train_contact;			//培训机构联系方式
}
