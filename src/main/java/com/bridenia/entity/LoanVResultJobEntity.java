/*
 * Holds employment details: company province, city and area as selected address items, plus
 * company name, phone, address, position, income, entry date and a student card number as strings.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanVResultJobEntity implements Serializable
{
    public LoanPSelectAddressItemEntity mLocCpProvince;
    public LoanPSelectAddressItemEntity mLocCpCity;
    public LoanPSelectAddressItemEntity mLocCpArea;
    public String mStrCpName;
    public String mStrCpTel;
    public String mStrCpAddr;
    public String mStrPosName;
    public String mStrIncome;
    public String mStrCpEntryDate;
    public String mStrStuIDCard;
}
