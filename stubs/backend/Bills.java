/*
 * The backend replacement: a loan's instalments, computed from the loan (amount, months, monthly
 * rate, grant time, instalments paid): equal principal each month plus a flat monthly interest on
 * the amount, due on the grant day of each following month.
 */
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class Bills {

	/** Bill states as the finance tab reads them. */
	public static final String NOT_DUE = "0";
	public static final String PAID = "1";
	public static final String OVERDUE = "2";

	public static final class Bill {
		public int number;
		public long due;
		public double principal;
		public double interest;
		public String status;
		public int overdueDays;

		public double total() {
			return principal + interest;
		}
	}

	private Bills() {
	}

	public static List<Bill> of(Store.Loan loan, long now) {
		List<Bill> list = new ArrayList<>();
		if (loan.months <= 0 || loan.grant_time <= 0) {
			return list;
		}
		double principal = Math.round(loan.amount / loan.months * 100) / 100.0;
		double interest = Math.round(loan.amount * loan.month_rate * 100) / 100.0;
		for (int i = 1; i <= loan.months; i++) {
			Bill b = new Bill();
			b.number = i;
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(loan.grant_time);
			c.add(Calendar.MONTH, i);
			b.due = c.getTimeInMillis();
			// The last instalment takes the rounding rest of the principal.
			b.principal = i < loan.months ? principal : Math.round((loan.amount - principal * (loan.months - 1)) * 100) / 100.0;
			b.interest = interest;
			if (loan.paid.contains(i)) {
				b.status = PAID;
			} else if (b.due < now) {
				b.status = OVERDUE;
				b.overdueDays = (int) ((now - b.due) / (24L * 3600 * 1000));
			} else {
				b.status = NOT_DUE;
			}
			list.add(b);
		}
		return list;
	}

	/** The first instalment not paid yet, or null when all are paid. */
	public static Bill next(Store.Loan loan, long now) {
		for (Bill b : of(loan, now)) {
			if (!PAID.equals(b.status)) {
				return b;
			}
		}
		return null;
	}
}
