/*
 * Computes loan repayments in two ways. calculate pushes rounded figures straight into a
 * MoneyDisplayCallback. caculate returns unrounded monthly parts in a MoneyEntity, which the
 * screen formats with the title and line helpers. Both subtract the down payment, floored at zero,
 * and share isTwoPhase to choose the plan.
 */
package com.bridenia.util;

import com.bridenia.entity.LoanPLoanTypeEntity;
import com.bridenia.entity.MoneyEntity;
import com.bridenia.listener.MoneyDisplayCallback;

import java.math.BigDecimal;

/**
 * 贷款计算器. The repayments of a loan amount under a loan product:
 * <ul>
 * <li>免息 (ratetype other than 1): ratetimex months of amount / ratetimex.</li>
 * <li>两段式 (ratetype 1 with ratey): first ratetimex months of amount × ratex, then ratetimey
 * months of amount × ratey + amount / ratetimey.</li>
 * <li>一段式 (ratetype 1 without ratey): ratetimex months of amount × ratex + amount / ratetimex.</li>
 * </ul>
 * Monthly amounts are rounded half up to cents; totals are the rounded monthly amounts times
 * their months.
 */
public class LoanCalculator {

	/** MoneyDisplayCallback.setShowType: both rows (two phases). */
	public static final int SHOW_TWO_ROWS = 1;
	/** MoneyDisplayCallback.setShowType: the second row hidden. */
	public static final int SHOW_ONE_ROW = 2;

	/** Tips types of setShowTipsType: 1 前N/后M个月, 2 N个月每月还款 (免息), 3 每月还款 (一段式). */
	public static final int TIPS_TWO_PHASE = 1;
	public static final int TIPS_FREE = 2;
	public static final int TIPS_ONE_PHASE = 3;

	private static boolean isTwoPhase(LoanPLoanTypeEntity type) {
		// Two-phase needs ratetype 1, a non-null ratey and ratetimey above 0; a ratetype 1 product
		// missing either falls back to the one-phase plan.
		return type.ratetype == 1 && type.ratey != null && type.ratetimey > 0;
	}

	private static double round(double v) {
		// Half up to two decimals, e.g. 833.333… gives 833.33 and 1666.666… gives 1666.67.
		return new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** calculate with no down payment. */
	public static void calculate(MoneyDisplayCallback callback, LoanPLoanTypeEntity type, int amount) {
		calculate(callback, type, amount, 0);
	}

	/**
	 * Shows the repayments of tuition less selfPay on callback: the row layout, the row titles'
	 * months, then (first monthly, second monthly, total). Nothing happens for a null callback or
	 * type, or a product without months.
	 */
	public static void calculate(MoneyDisplayCallback callback, LoanPLoanTypeEntity type, int tuition, int selfPay) {
		if (callback == null || type == null || type.ratetimex <= 0) {
			return;
		}
		// A selfPay above tuition gives 0, never a negative amount.
		double amount = Math.max(0, tuition - selfPay);
		int monthsX = type.ratetimex;
		if (isTwoPhase(type)) {
			int monthsY = type.ratetimey;
			// Example: amount 10000, ratex 0.005, ratey 0.004, 3 then 12 months. first is 50.00,
			// second is 40 + 833.333… = 873.33, and total is 50×3 + 873.33×12 = 10629.96.
			double first = round(amount * type.ratex);
			double second = round(amount * type.ratey + amount / monthsY);
			// The total multiplies the already rounded monthly amounts, so it agrees with what the
			// rows show.
			double total = round(first * monthsX + second * monthsY);
			callback.setShowType(SHOW_TWO_ROWS);
			callback.setShowTipsType(TIPS_TWO_PHASE, monthsX, monthsY);
			callback.setMoneyInfo((float) first, (float) second, (float) total);
		} else {
			// Example: amount 12000, ratex 0.006, 12 months gives 72 + 1000 = 1072.00 a month and
			// 12864.00 in all; a free product gives 1000.00 a month.
			double monthly = type.ratetype == 1 ? round(amount * type.ratex + amount / monthsX) : round(amount / monthsX);
			double total = round(monthly * monthsX);
			callback.setShowType(SHOW_ONE_ROW);
			// The second month count is 0, as there is no second phase.
			callback.setShowTipsType(type.ratetype == 1 ? TIPS_ONE_PHASE : TIPS_FREE, monthsX, 0);
			// The second figure is 0 since the second row is hidden.
			callback.setMoneyInfo((float) monthly, 0f, (float) total);
		}
	}

	/**
	 * The calculator screen's figures for tuition less the down payment rmb, per month: principal
	 * and interest of the months that repay the principal, and fee, the payment of the first,
	 * interest-only months of a two-phase product (0 otherwise). Call merger() for the rounded values.
	 */
	public static MoneyEntity caculate(double tuition, LoanPLoanTypeEntity type, double rmb) {
		MoneyEntity money = new MoneyEntity();
		if (type == null || type.ratetimex <= 0) {
			return money;
		}
		double amount = Math.max(0, tuition - rmb);
		if (isTwoPhase(type)) {
			// fee is the interest-only payment of the first ratetimex months; principal and
			// interest spread over ratetimey, e.g. 10000 at ratey 0.004 over 12 gives principal
			// 833.33… and interest 40.
			money.fee = amount * type.ratex;
			money.principal = amount / type.ratetimey;
			money.interest = amount * type.ratey;
		} else {
			money.principal = amount / type.ratetimex;
			// A free product has no interest, and fee isn't set on this path.
			money.interest = type.ratetype == 1 ? amount * type.ratex : 0;
		}
		return money;
	}

	/** The calculator screen's layout: 2 two result lines (two-phase product), else 1. */
	public static int getShowType(LoanPLoanTypeEntity type) {
		// This 2-or-1 numbering is the calculator screen's own and is separate from SHOW_TWO_ROWS
		// and SHOW_ONE_ROW used by calculate.
		return type != null && isTwoPhase(type) ? 2 : 1;
	}

	/** Whether the product lends only part of the tuition, so a down payment is chosen. */
	public static boolean isHasInitialPay(LoanPLoanTypeEntity type) {
		// A null ratio, or one at or below 0 or at or above 1, means no down payment is chosen;
		// 0.8, for instance, needs one.
		return type != null && type.loan_ratio != null && type.loan_ratio > 0 && type.loan_ratio < 1;
	}

	public static String getCalLineFirstTitleStr(int showType, LoanPLoanTypeEntity type) {
		int months = type != null ? type.ratetimex : 0;
		// For 12 months, showType 2 gives 前12个月每月还款 and anything else gives 12个月每月还款; a null type
		// gives 0 months.
		return showType == 2 ? "前" + months + "个月每月还款" : months + "个月每月还款";
	}

	public static String getCalLineSecondTitleStr(int showType, LoanPLoanTypeEntity type) {
		int months = type != null ? type.ratetimey : 0;
		// Always names ratetimey months whatever showType is; a null type gives 0.
		return "后" + months + "个月每月还款";
	}

	/**
	 * The first line: the interest-only months' payment when twoLines, else the monthly principal
	 * plus interest.
	 */
	public static String getCalLineFirstStr(int showType, LoanPLoanTypeEntity type, MoneyEntity money, boolean twoLines) {
		// Reads the rounded fields, so merger() must have run on money before this.
		double v = twoLines ? money.feeRounded : (double) money.principalRounded + money.interestRounded;
		return "¥" + getStrResult(v);
	}

	/** The second line: the monthly principal plus interest of the later months. */
	public static String getCalLineSecondStr(int showType, LoanPLoanTypeEntity type, MoneyEntity money) {
		return "¥" + getStrResult((double) money.principalRounded + money.interestRounded);
	}

	/** Two decimals, rounded half up: 1000 gives "1000.00", 0.125 gives "0.13". */
	public static String getStrResult(double money) {
		// Going through Double.toString rounds the decimal the double prints rather than its exact
		// binary value, so 2.675 gives 2.68.
		return new BigDecimal(Double.toString(money)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
