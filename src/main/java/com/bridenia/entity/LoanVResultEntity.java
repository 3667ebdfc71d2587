/*
 * Carries a result flag, optional student, job and unemployed details, and a tip text.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanVResultEntity implements Serializable
{
    public boolean isSucc;
    /**
     * Stays -1 until an index is assigned.
     */
    public int mIndex = -1;
    public LoanVResultStuEntity mEntityStu;
    public LoanVResultJobEntity mEntityJob;
    public LoanVResultUnEmployeeEntity mEntityUnEmployee;
    public String tips;
}
