/*
 * Inflates msglist_finance_top and fills it from a PFinanceNextInfoEntity: the amount with a yen
 * sign and money spans, the due date after a fixed label, a day-count line from daysText, and the
 * bank name with the card's last four characters. Items of another type are stored but leave the
 * views untouched. A tap on the main area hands the stored item to the DialogButtonListener with
 * tag 0.
 */
package com.veldato.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bridenia.listener.DialogButtonListener;
import com.veldato.entity.PFinanceNextInfoEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.ListItem;
import com.veldato.util.StrUtil;
import com.dalbevio.R;

/**
 * 下次还款 (row type 1 of the finance list): the amount due, the repayment date with the days
 * left (or overdue) and the bank card it is taken from; a tap goes to the listener with tag 0.
 */
public class FinanceTopView extends BaseItemView<ListItem> implements View.OnClickListener {

	/** "days" value meaning the countdown is not shown. */
	private static final String DAYS_HIDDEN = "99";

	private ListItem msg;
	private DialogButtonListener itemListener;
	private TextView moneyText;
	private TextView dateText;
	private TextView daysText;
	private TextView bankText;

	public FinanceTopView(Context context) {
		super(context);
	}

	@Override
	public void onInflate() {
		LayoutInflater.from(getContext()).inflate(R.layout.msglist_finance_top, this, true);
		moneyText = (TextView) findViewById(R.id.finance_top_money);
		dateText = (TextView) findViewById(R.id.finance_top_date);
		daysText = (TextView) findViewById(R.id.finance_top_days);
		bankText = (TextView) findViewById(R.id.finance_top_bank);
		findViewById(R.id.finance_top_main).setOnClickListener(this);
	}

	public void setIItemListener(DialogButtonListener listener) {
		this.itemListener = listener;
	}

	@Override
	public void setMsg(ListItem item) {
		this.msg = item;
		if (!(item instanceof PFinanceNextInfoEntity)) {
			// Returns without touching the views, so they keep what the previous item showed.
			return;
		}
		PFinanceNextInfoEntity next = (PFinanceNextInfoEntity) item;
		// A null amount becomes empty; a non-empty amount without a leading ¥ gets one, e.g.
		// "1200.00" becomes "¥1200.00", while "¥50" stays as it is.
		String money = next.repay_money == null ? "" : next.repay_money;
		if (money.length() > 0 && !money.startsWith("¥")) {
			money = "¥" + money;
		}
		moneyText.setText(StrUtil.getSpansStrBuilder(money, StrUtil.buildMoneyFontList(money)));
		dateText.setText(getResources().getString(R.string.finance_dead_line) + (next.repay_date == null ? "" : next.repay_date));

		// A null result from daysText hides the line; otherwise it is shown with date spans from
		// StrUtil.
		String days = daysText(next.days);
		daysText.setVisibility(days == null ? View.GONE : View.VISIBLE);
		if (days != null) {
			daysText.setText(StrUtil.getSpansStrBuilder(days, StrUtil.buildDateList(days)));
		}

		if (!TextUtils.isEmpty(next.bank_name)) {
			String account = next.bank_account == null ? "" : next.bank_account;
			// Only the last four characters of the account are shown; e.g. "6222001234567890"
			// gives "7890", and a value of four characters or fewer is shown whole.
			String tail = account.length() > 4 ? account.substring(account.length() - 4) : account;
			bankText.setText(getResources().getString(R.string.finance_next_bank, next.bank_name, tail));
			bankText.setVisibility(View.VISIBLE);
		} else {
			// Hidden whenever there is no bank name, whatever the account holds.
			bankText.setVisibility(View.GONE);
		}
	}

	/** "还有3天", "今天是还款日", "已逾期4天" (days -4), or null for 99 or no number. */
	private String daysText(String days) {
		// The trimmed string is compared, so " 99 " also hides the line; text that does not parse
		// as an integer hides it too.
		if (TextUtils.isEmpty(days) || DAYS_HIDDEN.equals(days.trim())) {
			return null;
		}
		int n;
		try {
			n = Integer.parseInt(days.trim());
		} catch (NumberFormatException e) {
			return null;
		}
		// A negative count means overdue and its sign is dropped, so -4 formats the overdue string
		// with "4"; 0 gives the today string, and 5 the days-left string with "5".
		if (n < 0) {
			return getResources().getString(R.string.finance_overdue_hint, String.valueOf(-n));
		}
		if (n == 0) {
			return getResources().getString(R.string.finance_next_today);
		}
		return getResources().getString(R.string.finance_next_days, String.valueOf(n));
	}

	@Override
	public ListItem getMsg() {
		return msg;
	}

	@Override
	public void onClick(View v) {
		// Nothing is sent before setMsg has stored an item; the stored item goes out even when it
		// is not a PFinanceNextInfoEntity.
		if (itemListener != null && msg != null) {
			itemListener.btnOk(msg, 0);
		}
	}
}
