/*
 * Drives LoanCalculator with hand-built LoanPLoanTypeEntity products. calculate reports through a
 * MoneyDisplayCallback that Shown records, while caculate returns a MoneyEntity on which merger()
 * is called before the line-string helpers read it. In these cases ratetype 2 splits the amount
 * evenly over ratetimex months with no interest. Ratetype 1 charges ratex on the lent amount for
 * ratetimex months, then ratey plus an equal share of the principal for ratetimey months, or
 * principal and interest together when ratey is null.
 */
package com.bridenia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridenia.entity.LoanPLoanTypeEntity;
import com.bridenia.entity.MoneyEntity;
import com.bridenia.listener.MoneyDisplayCallback;

import org.junit.Test;

/** The repayments the result and calculator screens show. */
public class LoanCalculatorTest {

	/** Records what calculate shows. */
	static class Shown implements MoneyDisplayCallback {
		/**
		 * Each field holds the last value passed to its setter and stays 0 when calculate never
		 * calls that setter.
		 */
		int showType;
		int tipsType;
		int firstMonths;
		int secondMonths;
		float first;
		float second;
		float total;

		@Override
		public void setShowType(int type) {
			showType = type;
		}

		@Override
		public void setShowTipsType(int type, int firstMonths, int secondMonths) {
			tipsType = type;
			this.firstMonths = firstMonths;
			this.secondMonths = secondMonths;
		}

		@Override
		public void setMoneyInfo(float first, float second, float total) {
			this.first = first;
			this.second = second;
			this.total = total;
		}
	}

	/**
	 * ratey is a boxed Float so that one-phase products can pass null; the month counts go to
	 * ratetimex and ratetimey.
	 */
	private static LoanPLoanTypeEntity type(int ratetype, float ratex, Float ratey, int monthsX, int monthsY) {
		LoanPLoanTypeEntity t = new LoanPLoanTypeEntity();
		t.ratetype = ratetype;
		t.ratex = ratex;
		t.ratey = ratey;
		t.ratetimex = monthsX;
		t.ratetimey = monthsY;
		return t;
	}

	@Test
	public void interestFreeSplitsTheAmountOverItsMonths() {
		Shown shown = new Shown();
		// 12000 over 12 months with no interest gives 12000 / 12 = 1000 a month.
		LoanCalculator.calculate(shown, type(2, 0f, null, 12, 0), 12000);
		assertEquals(LoanCalculator.SHOW_ONE_ROW, shown.showType);
		assertEquals(LoanCalculator.TIPS_FREE, shown.tipsType);
		assertEquals(12, shown.firstMonths);
		assertEquals(1000f, shown.first, 0.001f);
		assertEquals(12000f, shown.total, 0.001f);
	}

	@Test
	public void twoPhasesPayTheRateFirstThenRateAndPrincipal() {
		Shown shown = new Shown();
		// 9000 lent: 3 months of 9000 x 1%, then 9 months of 9000 x 2% + 9000 / 9
		LoanCalculator.calculate(shown, type(1, 0.01f, 0.02f, 3, 9), 9000);
		assertEquals(LoanCalculator.SHOW_TWO_ROWS, shown.showType);
		assertEquals(LoanCalculator.TIPS_TWO_PHASE, shown.tipsType);
		assertEquals(3, shown.firstMonths);
		assertEquals(9, shown.secondMonths);
		// The first phase is interest only: 9000 × 0.01 = 90.
		assertEquals(90f, shown.first, 0.001f);
		assertEquals(1180f, shown.second, 0.001f);
		// 90 × 3 + 1180 × 9 = 270 + 10620 = 10890.
		assertEquals(90f * 3 + 1180f * 9, shown.total, 0.001f);
	}

	@Test
	public void onePhaseWithInterestAndTheDownPaymentLeftOut() {
		Shown shown = new Shown();
		// 12000 tuition, 2000 paid down: 10000 over 10 months at 0.5% a month
		LoanCalculator.calculate(shown, type(1, 0.005f, null, 10, 0), 12000, 2000);
		assertEquals(LoanCalculator.TIPS_ONE_PHASE, shown.tipsType);
		// 10000 × 0.005 + 10000 / 10 = 50 + 1000 = 1050 a month, and 1050 × 10 = 10500 in total.
		assertEquals(1050f, shown.first, 0.001f);
		assertEquals(10500f, shown.total, 0.001f);
	}

	@Test
	public void monthlyAmountsAreRoundedToCentsBeforeTheTotal() {
		Shown shown = new Shown();
		LoanCalculator.calculate(shown, type(2, 0f, null, 3, 0), 1000);
		// 1000 / 3 is rounded to 333.33 before it is multiplied, so the total is 333.33 × 3 =
		// 999.99 rather than 1000.
		assertEquals(333.33f, shown.first, 0.001f);
		assertEquals(999.99f, shown.total, 0.001f);
	}

	@Test
	public void calculatorScreenLines() {
		LoanPLoanTypeEntity twoPhase = type(1, 0.01f, 0.02f, 3, 9);
		// 12000 with 3000 paid down leaves 9000 lent, which is why the lines below match the 90
		// and 1180 of the two-phase case.
		MoneyEntity money = LoanCalculator.caculate(12000, twoPhase, 3000);
		money.merger();
		// The row count from getShowType, 2 here and 1 for the interest-free product, is the first
		// argument to each line helper.
		assertEquals(2, LoanCalculator.getShowType(twoPhase));
		assertEquals("前3个月每月还款", LoanCalculator.getCalLineFirstTitleStr(2, twoPhase));
		assertEquals("¥90.00", LoanCalculator.getCalLineFirstStr(2, twoPhase, money, true));
		assertEquals("后9个月每月还款", LoanCalculator.getCalLineSecondTitleStr(2, twoPhase));
		assertEquals("¥1180.00", LoanCalculator.getCalLineSecondStr(2, twoPhase, money));

		LoanPLoanTypeEntity free = type(2, 0f, null, 6, 0);
		MoneyEntity freeMoney = LoanCalculator.caculate(6000, free, 0);
		freeMoney.merger();
		assertEquals(1, LoanCalculator.getShowType(free));
		assertEquals("¥1000.00", LoanCalculator.getCalLineFirstStr(1, free, freeMoney, false));
	}

	@Test
	public void downPaymentOnlyForProductsLendingPartOfTheTuition() {
		LoanPLoanTypeEntity t = type(2, 0f, null, 6, 0);
		assertFalse(LoanCalculator.isHasInitialPay(t));
		// A ratio below 1 means part of the tuition is paid down; both the unset value and 1.0
		// give false.
		t.loan_ratio = 0.7;
		assertTrue(LoanCalculator.isHasInitialPay(t));
		t.loan_ratio = 1.0;
		assertFalse(LoanCalculator.isHasInitialPay(t));
	}

	@Test
	public void amountsAreShownWithTwoDecimals() {
		assertEquals("1000.00", LoanCalculator.getStrResult(1000));
		// 0.125 is exact in binary and shows as 0.13, so halves round up.
		assertEquals("0.13", LoanCalculator.getStrResult(0.125));
		// The float 333.333f, which is not exact, still shows as 333.33.
		assertEquals("333.33", LoanCalculator.getStrResult(333.333f));
	}
}
