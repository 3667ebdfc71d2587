package com.veldato.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenia.listener.DialogButtonListener;
import com.veldato.entity.PFinanceNextInfoEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.ListItem;
import com.dalbevio.R;

/**
 * The finance list's first row (type 1), "下次还款": the amount, the day it is due with the days
 * left (or overdue; days 99 hides them), and the bank card it is taken from. A tap hands the entry
 * to the listener (btnOk(entry, 0)).
 */
public class FinanceTopView extends BaseItemView<ListItem> implements View.OnClickListener {

    /** days value that means "do not show the count". */
    public static final String DAYS_HIDDEN = "99";

    private PFinanceNextInfoEntity entity;
    private TextView moneyText;
    private TextView dateText;
    private TextView daysText;
    private TextView bankText;
    private DialogButtonListener listener;

    public FinanceTopView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(getResources().getColor(R.color.header_bg_color));
        int pad = (int) getResources().getDimension(R.dimen.common_margin_left);
        root.setPadding(pad, pad, pad, pad);
        int white = getResources().getColor(R.color.common_white);

        TextView title = text(white, R.dimen.item_font_middle);
        title.setText(R.string.views_finance_next_title);
        root.addView(title);
        moneyText = text(white, R.dimen.views_finance_money_size);
        root.addView(moneyText);
        dateText = text(white, R.dimen.item_font_middle);
        root.addView(dateText);
        daysText = text(white, R.dimen.item_font_middle);
        root.addView(daysText);
        bankText = text(white, R.dimen.item_font_small);
        root.addView(bankText);
        root.setOnClickListener(this);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView text(int color, int sizeRes) {
        TextView t = new TextView(getContext());
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER_HORIZONTAL);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeRes));
        t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return t;
    }

    public void setIItemListener(DialogButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMsg(ListItem msg) {
        entity = (PFinanceNextInfoEntity) msg;
        moneyText.setText(TextUtils.isEmpty(entity.repay_money) ? "--" : entity.repay_money);
        dateText.setText(TextUtils.isEmpty(entity.repay_date) ? ""
                : getResources().getString(R.string.views_finance_next_date, entity.repay_date));
        String days = daysText(entity.days);
        daysText.setText(days);
        daysText.setVisibility(days.length() > 0 ? View.VISIBLE : View.GONE);
        StringBuilder bank = new StringBuilder();
        if (!TextUtils.isEmpty(entity.bank_name)) {
            bank.append(entity.bank_name);
        }
        if (!TextUtils.isEmpty(entity.bank_account)) {
            String acc = entity.bank_account.trim();
            bank.append(bank.length() > 0 ? " " : "").append(getResources().getString(R.string.views_finance_card_tail,
                    acc.length() > 4 ? acc.substring(acc.length() - 4) : acc));
        }
        bankText.setText(bank.toString());
    }

    /** "还有N天" / "今天到期" / "已逾期N天"; "" for days 99, empty or not a number. */
    private String daysText(String days) {
        if (TextUtils.isEmpty(days) || DAYS_HIDDEN.equals(days.trim())) {
            return "";
        }
        int n;
        try {
            n = Integer.parseInt(days.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        if (n < 0) {
            return getResources().getString(R.string.views_finance_overdue, -n);
        } else if (n == 0) {
            return getResources().getString(R.string.views_finance_due_today);
        }
        return getResources().getString(R.string.views_finance_days_left, n);
    }

    @Override
    public ListItem getMsg() {
        return entity;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && entity != null) {
            listener.btnOk(entity, 0);
        }
    }
}
