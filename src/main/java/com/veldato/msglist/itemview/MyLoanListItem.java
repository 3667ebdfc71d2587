/*
 * Renders one loan record as a list row. onInflate inflates the userinfo_loan_item layout and
 * caches its text views, then setMsg copies the entity's fields into them, so onInflate must run
 * before setMsg or the view fields are still null. The loan id that setMsg stores is what onClick
 * later turns into the detail page link, so a click opens the record last bound to this row. The
 * detail block is shown or hidden by the entity's is_detail flag, checked again on every bind.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldato.async.UrlHelper;
import com.veldato.controller.ReportController;
import com.veldato.entity.PMyLoanEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

/**
 * Row view bound to PMyLoanEntity; it is its own click listener, but only the detail link is
 * registered.
 */
public class MyLoanListItem extends BaseItemView<PMyLoanEntity> implements View.OnClickListener {
    /**
     * Kept so onClick can start the web view activity from this row's context.
     */
    private Context context;

    private TextView courseNameView;
    private TextView timeView;
    private TextView loanMoneyView;
    private TextView loanView;
    private TextView dateView;
    private TextView txtDateView;
    private TextView moneyView;
    private TextView moneyValueView;
    private TextView loanDetailView;
    private TextView statusView;

    /**
     * Copied from the entity on each setMsg; onClick appends it to an empty string for the URL,
     * e.g. an id of 42 becomes "42".
     */
    private int loanId;

    private PMyLoanEntity msg;
    public MyLoanListItem(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Hides the seven detail views while course name, time and status stay visible. Keep this list
     * in step with showDetails so a recycled row can be fully restored.
     */
    private void hideDetails(){
        loanDetailView.setVisibility(View.GONE);
        loanMoneyView.setVisibility(View.GONE);
        loanView.setVisibility(View.GONE);
        dateView.setVisibility(View.GONE);
        txtDateView.setVisibility(View.GONE);
        moneyView.setVisibility(View.GONE);
        moneyValueView.setVisibility(View.GONE);
    }
    /**
     * Counterpart of hideDetails over the same seven views.
     */
    private void showDetails(){
        loanDetailView.setVisibility(View.VISIBLE);
        loanMoneyView.setVisibility(View.VISIBLE);
        loanView.setVisibility(View.VISIBLE);
        dateView.setVisibility(View.VISIBLE);
        txtDateView.setVisibility(View.VISIBLE);
        moneyView.setVisibility(View.VISIBLE);
        moneyValueView.setVisibility(View.VISIBLE);
    }

    @Override
    public PMyLoanEntity getMsg() {
        return msg;
    }

    @Override
    public void onClick(View v) {
        // Only the underlined detail link reacts; clicks reaching this listener from any other
        // view are ignored.
        if(v == loanDetailView){
            //重要事件埋点
            ReportController.getInstance().onEvent("emyStagePageRepaymentschedule");
            // Opens the loan detail page in a web view for the id bound by the last setMsg.
            IntentUtils.startWebViewActivity(context,UrlHelper.getH5LoanDetail(loanId + ""),null);
        }
    }

    @Override
    public void onInflate() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.userinfo_loan_item, this, true);
        courseNameView = (TextView) findViewById(R.id.text_name);
        timeView = (TextView) findViewById(R.id.text_time);
        loanMoneyView = (TextView) findViewById(R.id.text_loan_money);
        loanView = (TextView) findViewById(R.id.txt_loan);
        dateView = (TextView) findViewById(R.id.text_date);
        txtDateView = (TextView) findViewById(R.id.txt_date);
        moneyView = (TextView) findViewById(R.id.text_money);
        moneyValueView = (TextView) findViewById(R.id.txt_money);
        loanDetailView = (TextView) findViewById(R.id.text_loanDetail);
        // Underlines the link text so it reads as clickable.
        loanDetailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loanDetailView.setOnClickListener(this);
        statusView= (TextView) findViewById(R.id.text_loan_status);
    }

    @Override
    public void setMsg(PMyLoanEntity msg) {
        this.msg = msg;
        loanId = msg.id;
        String courseName = msg.course_name;
        courseNameView.setText(courseName);
        int status = msg.status;
        // Details are made visible before the check because the row may be recycled from a record
        // whose details were hidden; an is_detail of 0 or below hides them again.
        showDetails();
        if(msg.is_detail <= 0){
           hideDetails();
        }
        String statusDesc = msg.status_desc;
        statusView.setText(statusDesc);

        String time = msg.ctime;
        timeView.setText(time);

        // Amounts get a yuan sign prefix, e.g. a money_apply of 5000 shows as ¥5000.
        String loanMoney ="¥"+msg.money_apply;
        loanMoneyView.setText(loanMoney);

        String nextMoneyDate = msg.next_repay_day;
        dateView.setText(nextMoneyDate);

        // The next instalment amount uses the same prefix.
        String nextMoney = "¥"+msg.next_money_principal;
        moneyView.setText(nextMoney);
    }
}
