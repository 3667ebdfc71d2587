/*
 * Renders one entry of a user's loan list from a PMyLoanEntity: course name, status text, creation
 * time, applied amount, next repayment date and next principal amount. Child views are found by
 * string resource name through ResourceIdUtil rather than generated R ids. setMsg shows or hides a
 * group of detail views according to is_detail. Tapping the underlined detail link opens a web
 * view on the loan-detail route built from the stored id.
 */
package com.bridenia.msglist.itemview;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.app.ApiRoutes;
import com.bridenia.entity.PMyLoanEntity;
import com.bridenia.util.IntentUtils;
import com.bridenia.util.ResourceIdUtil;
import com.bridenia.msglist.base.LoanBaseItemView;

public class LoanMyListItem extends LoanBaseItemView<PMyLoanEntity> implements View.OnClickListener {
    private TextView nameView;
    private TextView timeView;
    private TextView loanMoneyView;
    private TextView loanView;
    private TextView dateView;
    private TextView txtDateView;
    private TextView moneyView;
    private TextView txtMoneyView;
    private TextView detailView;
    private TextView statusView;
    private PMyLoanEntity msg;

    /**
     * Copied from the entity in setMsg and used by onClick; it is 0 until the first bind.
     */
    private int id;
    private Context context;

    public LoanMyListItem(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Hides the detail link and the amount and date text views with their companion views. Name,
     * time and status stay visible.
     */
    private void hideDetailViews() {
        detailView.setVisibility(View.GONE);
        loanMoneyView.setVisibility(View.GONE);
        loanView.setVisibility(View.GONE);
        dateView.setVisibility(View.GONE);
        txtDateView.setVisibility(View.GONE);
        moneyView.setVisibility(View.GONE);
        txtMoneyView.setVisibility(View.GONE);
    }

    private void showDetailViews() {
        detailView.setVisibility(View.VISIBLE);
        loanMoneyView.setVisibility(View.VISIBLE);
        loanView.setVisibility(View.VISIBLE);
        dateView.setVisibility(View.VISIBLE);
        txtDateView.setVisibility(View.VISIBLE);
        moneyView.setVisibility(View.VISIBLE);
        txtMoneyView.setVisibility(View.VISIBLE);
    }


    @Override
    public PMyLoanEntity getMsg() {
        return msg;
    }

    @Override
    public void onClick(View v) {
        if (detailView == v) {
            // The int id is turned into a string by concatenation. The context is the one given to
            // the constructor.
            IntentUtils.startWebViewActivity(context, ApiRoutes.getH5LoanDetail(id + ""), null);

        }
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This local shadows the field for the rest of the method; the ids are resolved against
        // getContext().
        Context context = getContext();
        inflater.inflate(R.layout.loansdk_userinfo_loan_item, this, true);
        nameView = (TextView) findViewById(ResourceIdUtil.getId(context, "text_name"));
        timeView = (TextView) findViewById(ResourceIdUtil.getId(context, "text_time"));
        loanMoneyView = (TextView) findViewById(ResourceIdUtil.getId(context, "text_loan_money"));
        loanView = (TextView) findViewById(ResourceIdUtil.getId(context, "txt_loan"));
        dateView = (TextView) findViewById(ResourceIdUtil.getId(context, "text_date"));
        txtDateView = (TextView) findViewById(ResourceIdUtil.getId(context, "txt_date"));
        moneyView = (TextView) findViewById(ResourceIdUtil.getId(context, "text_money"));
        txtMoneyView = (TextView) findViewById(ResourceIdUtil.getId(context, "txt_money"));
        detailView = (TextView) findViewById(ResourceIdUtil.getId(context, "text_loanDetail"));
        // Paint.setFlags replaces the whole flag set, so the paint keeps only the underline flag.
        detailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Only the detail link is clickable; the rest of the row registers no listener here.
        detailView.setOnClickListener(this);
        statusView = (TextView) findViewById(ResourceIdUtil.getId(context, "text_loan_status"));
    }

    @Override
    public void setMsg(PMyLoanEntity msg) {
        this.msg = msg;
        id = msg.id;
        String courseName = msg.course_name;
        nameView.setText(courseName);

        int status = msg.status;
        // Showing everything first and then hiding when is_detail is 0 or less means each bind
        // sets visibility afresh. is_detail 1 shows the group and 0 hides it.
        showDetailViews();
        int isDetail = msg.is_detail;
        if (isDetail <= 0) {
            hideDetailViews();
        }

        String status_desc = msg.status_desc;
        statusView.setText(status_desc);

        String ctime = msg.ctime;
        timeView.setText(ctime);

        // The amount texts are still written when hidden, and each is a fixed character followed
        // by the raw field value.
        String loanMoney = "\u00a5"+msg.money_apply;
        loanMoneyView.setText(loanMoney);

        String nextRepayDay = msg.next_repay_day;
        dateView.setText(nextRepayDay);

        String nextMoneyPrincipal = "\u00a5"+msg.next_money_principal;
        moneyView.setText(nextMoneyPrincipal);
    }
}
