/*
 * Holds student details: card number, school name and phone, enrolment year, length of study,
 * address, major and income as strings, with school, province, city and area as
 * LoanPSchProItemEntity items.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanVResultStuEntity implements Serializable
{
    public String mStrStuIDCard; //学生证号
    public String mStrSchName;
    public String mStrSchTel;
    public LoanPSchProItemEntity mEntitySch;
    public String mStrInRollYear; 
    public String mStrSchLength;
    public LoanPSchProItemEntity mEntityPro;
    public LoanPSchProItemEntity mEntityCity;
    public LoanPSchProItemEntity mEntityArea;
    public String mStrSchAddr;
    public String mStrMajor;
    public String mStrSchIncome;
}
