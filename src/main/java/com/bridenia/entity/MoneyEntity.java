/*
 * Raw principal, interest and fee amounts, plus two-decimal float copies that merger fills from
 * them.
 */
package com.bridenia.entity;

import java.math.BigDecimal;

public class MoneyEntity {
    public float principalRounded;
    public float interestRounded;
    public float feeRounded;
    public double principal;
    public double interest;
    public double fee;

    /**
     * The rounded fields stay 0 until this runs. Each is rounded half up to two places and then
     * narrowed to float, e.g. 1234.5678 becomes 1234.57.
     */
    public void merger(){
        principalRounded = (float) new BigDecimal(principal).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        interestRounded = (float) new BigDecimal(interest).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        feeRounded = (float) new BigDecimal(fee).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
