/*
 * Serializable holder pairing a number string with a loan type entity.
 */
package com.veldato.entity;

import java.io.Serializable;

public class CLoanFirstEntity implements Serializable {

    public String strNumber;
    public PLoanTypeEntity mLoanType;
}
