package com.veldato.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenia.listener.DialogButtonListener;
import com.veldato.entity.PFinanceLoanInfoEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.ListItem;
import com.dalbevio.R;

/**
 * The finance list's entry row (type 2): a "立即还款" button while a repayment is due (repay_now),
 * then the entries of the loan service. Each hands the row's entity and its action to the
 * listener, btnOk(entity, action): 1 repay, 4 my loans, 5 scan a code, 6 quick application,
 * 7 identity check, 8 change the bank card, 10 top up, 11 bank cards.
 */
public class FinanceMiddleView extends BaseItemView<ListItem> implements View.OnClickListener {

    public static final int ACTION_REPAY = 1;
    public static final int ACTION_MY_LOAN = 4;
    public static final int ACTION_SCAN = 5;
    public static final int ACTION_QUICK_APPLY = 6;
    public static final int ACTION_IDENTITY = 7;
    public static final int ACTION_REBIND_CARD = 8;
    public static final int ACTION_RECHARGE = 10;
    public static final int ACTION_BANK_CARD = 11;

    private static final int[] ACTIONS = {ACTION_MY_LOAN, ACTION_SCAN, ACTION_QUICK_APPLY, ACTION_IDENTITY,
            ACTION_REBIND_CARD, ACTION_RECHARGE, ACTION_BANK_CARD};
    private static final int[] LABELS = {R.string.views_finance_my_loan, R.string.views_finance_scan,
            R.string.views_finance_quick_apply, R.string.views_finance_identity, R.string.views_finance_rebind_card,
            R.string.views_finance_recharge, R.string.views_finance_bank_card};
    private static final int PER_ROW = 4;

    private PFinanceLoanInfoEntity entity;
    private TextView repayButton;
    private DialogButtonListener listener;

    public FinanceMiddleView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(getResources().getColor(R.color.common_white));
        int pad = (int) getResources().getDimension(R.dimen.home_item_margin);
        root.setPadding(0, pad, 0, pad);

        repayButton = cell(R.string.views_finance_repay, ACTION_REPAY);
        repayButton.setTextColor(getResources().getColor(R.color.common_white));
        repayButton.setBackgroundColor(getResources().getColor(R.color.common_font_orange_red));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.item_tab_height));
        lp.setMargins(pad, 0, pad, pad);
        root.addView(repayButton, lp);

        LinearLayout row = null;
        for (int i = 0; i < ACTIONS.length; i++) {
            if (i % PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                root.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            row.addView(cell(LABELS[i], ACTIONS[i]), new LinearLayout.LayoutParams(0,
                    (int) getResources().getDimension(R.dimen.item_tab_height), 1));
        }
        for (int i = ACTIONS.length; row != null && i % PER_ROW != 0; i++) {
            row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 1, 1));
        }
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView cell(int label, int action) {
        TextView t = new TextView(getContext());
        t.setText(label);
        t.setTag(action);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(getResources().getColor(R.color.common_font_black));
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.item_font_middle));
        t.setOnClickListener(this);
        return t;
    }

    public void setListener(DialogButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMsg(ListItem msg) {
        entity = (PFinanceLoanInfoEntity) msg;
        repayButton.setVisibility(entity.repay_now ? View.VISIBLE : View.GONE);
    }

    @Override
    public ListItem getMsg() {
        return entity;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && entity != null && v.getTag() instanceof Integer) {
            listener.btnOk(entity, (Integer) v.getTag());
        }
    }
}
