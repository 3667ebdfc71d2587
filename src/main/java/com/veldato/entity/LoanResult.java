/*
 * Holds instalment results. merger copies the two term amounts into the payment fields, rounded to
 * cents, and leaves totalAmount unchanged.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 分期试算结果 of util.LoanCalculator: the amount of each term of the first and second phase, and
 * the total to repay.
 */
public class LoanResult implements Serializable {

  /** Exact amount of each term of the first and second phase. */
  public float firstAmount;
  public float secondAmount;

  /** The same amounts as paid: rounded to the cent by merger(). */
  public float firstPayment;
  public float secondPayment;

  public float totalAmount;

  /** Rounds both term amounts half up to two decimals into the payments. */
  public void merger() {
    firstPayment = toCent(firstAmount);
    secondPayment = toCent(secondAmount);
  }

  private static float toCent(float amount) {
    // Going through Float.toString keeps the decimal the float prints as: 1.005f becomes "1.005"
    // and rounds to 1.01, while the float's exact binary value would round to 1.00.
    return new BigDecimal(Float.toString(amount)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
  }
}
