/*
 * Describes a loan product offered to the applicant: rate figures and units, the interest formula
 * and type, the ratio, repayment day, contract link, fee and overdue charge settings, the
 * asset-side brand, and a selection flag used by lists.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPLoanTypeEntity implements Serializable {
	/**
	 * Pins the serialization version, so serialized instances stay readable only while this value
	 * is unchanged.
	 */
	private static final long serialVersionUID = 4474825355498544452L;
	public String name;
	public String productid;
	public String repaymentday;
	public String statusid;
	public String desp;
	public String updatedtime;
	public String createdtime;
	public String rateunit;
	public String ratetimeunit;
	public float ratex;
	public String rateinterestform;// 学费计算公式（先息后本，等额本息，按天计收
	public String rateinteresttype;// 利率类型（等额利率，单利率，日利率）
	public String rateid;
	/**
	 * loan_ratio and ratey are boxed and may be null, unlike ratex and the int fields, which
	 * default to zero when unset.
	 */
	public Double loan_ratio;
	public Float ratey;
	public int ratetimex;
	public int ratetimey;
	public int ratetype;// 是否免息期
	public int isK12;
	public String contract_url;
	public String rateproperty;//利率性质 0 - 正常利率 1 - 低利率
	
	public String advancefeesoneoff;//一次性预提费用/利息
	public String advancefeesoneoffunit;//一次性预提费用/利息单位
	public String advancefeessect;//分期预提费用/利息
	public String advancefeessectunit;//分期预提费用/利息单位
	public String rateadvaoneoff;//一次性预提费用/利息
	public String rateadvaoneoffunit;//一次性预提费用/利息单位
	public String rateadvasect;//分期预提费用/利息
	public String rateadvasectunit;//分期预提费用/利息单位
	public String overduefees;//逾期费
	public String overduefeesunit;//逾期费
	public String rateinterestover;//逾期利息
	public String rateinterestoverunit;//逾期利息
	public String rootinstcd;//资产端品牌id
	public String resource_company;//资产端品牌
	
	//自选监理品 是否选中
	public boolean vIsSelect;
	
	/**
	 * 是否是免息期
	 */
	public boolean isDiscount(){
		// Only ratetype 1 gives false; 0, 2 or any other value, including an unset field, gives
		// true.
		if (ratetype == 1) return false;
		return true;
	}
}
