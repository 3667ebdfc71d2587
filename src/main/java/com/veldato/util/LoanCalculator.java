/*
 * Computes loan repayment figures from an amount and a rate-type entity, and supplies BigDecimal
 * helpers that round to two decimals with half-even rounding.
 */
package com.veldato.util;

import com.veldato.entity.LoanResult;
import com.veldato.entity.PLoanTypeEntity;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * 功能：贷款计算器
 */
public class LoanCalculator {

    public static final LoanResult caculate(int mCount, PLoanTypeEntity typeEntity) {
        if (typeEntity == null)
            return null;
        LoanResult lResult = new LoanResult();
        // Type 2 splits the amount evenly over ratetimex periods, so 1200 over 12 gives
        // firstAmount 100; if ratey is set, nothing is filled in. Any other ratetype returns an
        // empty result.
        if (typeEntity.ratetype == 2) {
            if (typeEntity.ratey == null) {
                lResult.firstAmount = (float) mCount / typeEntity.ratetimex;
                lResult.merger();
                lResult.totalAmount = (lResult.firstPayment * typeEntity.ratetimex);
            }
        } else if (typeEntity.ratetype == 1) {
            if (typeEntity.ratey == null)
                return lResult;
            // With amount 1000, ratex 0.01, ratey "0.02" and ratetimey 10, the first amount is 10
            // and the second is 20 + 100 = 120. A non-numeric ratey makes Float.valueOf throw.
            float firstAmount = mCount * typeEntity.ratex;
            float secondAmount = (mCount * Float.valueOf(typeEntity.ratey)) + ((float) mCount / typeEntity.ratetimey);
            lResult.firstAmount = firstAmount;
            lResult.secondAmount = secondAmount;
            lResult.merger();
            // The totals read firstPayment and secondPayment after merger(), not the raw amounts.
            lResult.totalAmount = (lResult.firstPayment * typeEntity.ratetimex + lResult.secondPayment * typeEntity.ratetimey);
        }
        return lResult;

    }

    public static BigDecimal getBigDecimal(String value) {
        // Only the exact string "0" takes this path; "0.0" reaches the same value through
        // setScale. Half-even rounding turns 2.345 into 2.34 and 2.355 into 2.36.
        if (value.equals("0")) {
            return new BigDecimal(BigInteger.valueOf(0L), 2);
        }
        BigDecimal b = new BigDecimal(value);
        b = b.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return b;
    }

    /**
     * 提供精确的乘法运算
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double mul(double v1, double v2) {
        // Double.toString yields the short decimal form, so 0.1 is multiplied as 0.1 rather than
        // as its binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供精确的减法运算，结果保留两位小数。
     *
     * @param value1 被减数
     * @param value2 减数
     * @return 两个参数的差
     */
    public static BigDecimal subscribe(String value1, String value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_EVEN);
    }
}
