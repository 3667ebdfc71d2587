/*
 * Shows one installment of a loan bill as a page. newInstance puts the bill in the arguments, the
 * attach callbacks read it back, and onCreateView inflates the layout and fills it through
 * bindViews. The page picks one of three layouts from bill.status (not yet due, overdue, or
 * repaid) and sets arrow visibility from pageIndex and lastPage. Clicks and scroll changes go to a
 * PlanCallback that the host supplies through setTouchCallBack. lastPage and orderId are static,
 * so every instance shares the values from the most recent newInstance call.
 */
package com.veldato.loan;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldato.entity.LoanBillBean;
import com.veldato.util.LoanCalculator;
import com.veldato.util.StrUtil;
import com.dalbevio.R;
import com.bridenia.util.IntentUtils;

public class InstallmentFragment extends Fragment implements View.OnClickListener, ViewTreeObserver.OnScrollChangedListener {

    /**
     * Index of the final page, set to pageNum - 1 by newInstance; with pageNum 3 it is 2, and
     * being static it holds for all instances.
     */
    private static int lastPage;
    private ScrollView scrollRoot;
    private LoanBillBean bill;
    private PlanCallback callback;
    /**
     * Static order id read by the history and pay clicks; each newInstance call overwrites it for
     * every existing instance.
     */
    private static String orderId;
    /**
     * Position of this page, -1 until setTouchCallBack sets it; compared with 0 and lastPage to
     * hide arrows and to stop paging past either end.
     */
    private int pageIndex = -1;

    /**
     * Must run after an attach callback has loaded bill, since every value shown here comes from
     * it; the status branch needs bill.status to be non-null.
     */
    private void bindViews(View view) {
        scrollRoot = (ScrollView) view.findViewById(R.id.change_scroll_root);
        // A tap anywhere on the scroll root opens the repayment order info, the same as the
        // history row.
        scrollRoot.setOnClickListener(this);
        scrollRoot.getViewTreeObserver().addOnScrollChangedListener(this);

        TextView title = (TextView) view.findViewById(R.id.tv_title_center);
        title.setText(bill.installment_plan);

        TextView titleLeft = (TextView) view.findViewById(R.id.tv_title_left);
        // An empty last_plan or next_plan leaves the layout's own label text in place.
        if (!TextUtils.isEmpty(bill.last_plan))
            titleLeft.setText(bill.last_plan);
        titleLeft.setOnClickListener(this);

        TextView titleRight = (TextView) view.findViewById(R.id.tv_title_right);
        if (!TextUtils.isEmpty(bill.next_plan))
            titleRight.setText(bill.next_plan);
        titleRight.setOnClickListener(this);

        ImageView ivLeft = (ImageView) view.findViewById(R.id.iv_title_left);
        // Example with pageNum 3 (lastPage 2): page 0 hides the left arrow, page 2 hides the
        // right, and page 1 shows both. A hidden arrow gets no listener, but the title text beside
        // it still does, and onClick guards the edge.
        if (pageIndex == 0) {
            ivLeft.setVisibility(View.GONE);
        } else {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setOnClickListener(this);
        }

        ImageView ivRight = (ImageView) view.findViewById(R.id.iv_title_right);
        if (pageIndex == lastPage) {
            ivRight.setVisibility(View.GONE);
        } else {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setOnClickListener(this);
        }

        TextView remainingText = (TextView) view.findViewById(R.id.tv_remain_text);
        TextView remaining = (TextView) view.findViewById(R.id.tv_remian);
        TextView deadline = (TextView) view.findViewById(R.id.tv_deadline_text);
        ImageView ivPayed = (ImageView) view.findViewById(R.id.iv_payed);
        TextView payedText = (TextView) view.findViewById(R.id.tv_payed_text);
        TextView payedTextProud = (TextView) view.findViewById(R.id.tv_payed_text_proud);
        Button btnPayNow = (Button) view.findViewById(R.id.btn_pay);
        if (bill.status.equals("0")){//未到期
            // With repay_button 0 the button gets the normal background and no listener, so
            // tapping it does nothing; any other value makes it clickable.
            if (bill.repay_button==0){
                btnPayNow.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_normal));
            }else {
                btnPayNow.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bm));
                btnPayNow.setOnClickListener(this);
            }
            // Puts the repaying widgets on screen and hides the paid badge before their text is
            // filled in.
            showRepayingState(remainingText, remaining, deadline, btnPayNow, ivPayed, payedText, payedTextProud);
            remaining.setText(LoanCalculator.getBigDecimal(bill.repay_need) + "");
            String deadText = getResources().getString(R.string.finance_dead_line) + bill.should_repay_date;
            // The colour runs from character offset 5 to the end of the label plus
            // should_repay_date.
            deadline.setText(StrUtil.setStrColor(getContext(), deadText, 5, deadText.length(), R.color.text_ff9d1f));
        } else if (bill.status.equals("2")) {//已逾期
            showRepayingState(remainingText, remaining, deadline, btnPayNow, ivPayed, payedText, payedTextProud);
            // Overdue uses the same visible widgets, switches the amount, deadline and button to
            // the warning colour, and always makes the pay button clickable, with no repay_button
            // check.
            remaining.setTextColor(getResources().getColor(R.color.text_f84e4e));
            deadline.setTextColor(getResources().getColor(R.color.text_f84e4e));
            // finance_overdue_hint is a format string filled with overdue_days.
            deadline.setText(String.format(getResources().getString(R.string.finance_overdue_hint), bill.overdue_days));
            btnPayNow.setBackgroundColor(getResources().getColor(R.color.text_f84e4e));
            btnPayNow.setOnClickListener(this);
        } else {//已还款
            // Any status other than "0" or "2", for example "1", lands here; INVISIBLE keeps the
            // hidden views' space, so the layout does not shift.
            showRepaidState(remainingText, remaining, deadline, btnPayNow, ivPayed, payedText, payedTextProud);
        }

        TextView historyText = (TextView) view.findViewById(R.id.tv_history_text);
        historyText.setOnClickListener(this);
        ImageView history = (ImageView) view.findViewById(R.id.iv_history_right);
        history.setOnClickListener(this);

        TextView principal = (TextView) view.findViewById(R.id.tv_installment);
        // The three summary rows are filled for every status; + "" turns the LoanCalculator
        // results into text for setText.
        principal.setText(LoanCalculator.subscribe(bill.principal, bill.interest) + "");

        TextView overdue = (TextView) view.findViewById(R.id.tv_overdue);
        overdue.setText(LoanCalculator.getBigDecimal(bill.overdue) + "");

        TextView remain = (TextView) view.findViewById(R.id.tv_now);
        remain.setText(LoanCalculator.subscribe(bill.total, bill.repay_need) + "");
    }

    /**
     * Toggles the same seven views that showRepaidState flips the other way, so a view added to
     * one method needs the mirror change in the other.
     */
    private void showRepayingState(TextView remainingText, TextView remaining, TextView deadline, Button btnPayNow,
                                   ImageView ivPayed, TextView payedText, TextView payedTextProud) {
        remainingText.setVisibility(View.VISIBLE);
        remaining.setVisibility(View.VISIBLE);
        deadline.setVisibility(View.VISIBLE);
        btnPayNow.setVisibility(View.VISIBLE);
        ivPayed.setVisibility(View.GONE);
        payedText.setVisibility(View.GONE);
        payedTextProud.setVisibility(View.GONE);
    }

    private void showRepaidState(TextView remainingText, TextView remaining, TextView deadline, Button btnPayNow,
                                 ImageView ivPayed, TextView payedText, TextView payedTextProud) {
        remainingText.setVisibility(View.INVISIBLE);
        remaining.setVisibility(View.INVISIBLE);
        deadline.setVisibility(View.INVISIBLE);
        btnPayNow.setVisibility(View.INVISIBLE);
        ivPayed.setVisibility(View.VISIBLE);
        payedText.setVisibility(View.VISIBLE);
        payedTextProud.setVisibility(View.VISIBLE);
    }

    /**
     * Only the bill goes into the arguments and is read back through getArguments; lastPage and
     * orderId go to the static fields instead.
     */
    public static InstallmentFragment newInstance(LoanBillBean bill, int pageNum, String orderId, int startPage) {
        Bundle args = new Bundle();
        lastPage = pageNum - 1;
        InstallmentFragment.orderId = orderId;
        InstallmentFragment fragment = new InstallmentFragment();
        args.putSerializable("loan_bill", bill);
        fragment.setArguments(args);
        return fragment;
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // All three attach callbacks read the same "loan_bill" argument, so bill is loaded before
        // onCreateView whichever of them runs.
        bill = (LoanBillBean) getArguments().getSerializable("loan_bill");
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Runs when a child fragment attaches and reloads bill from the same argument.
        bill = (LoanBillBean) getArguments().getSerializable("loan_bill");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        bill = (LoanBillBean) getArguments().getSerializable("loan_bill");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_layout, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // isAlive is checked because removing a listener from a dead ViewTreeObserver throws
        // IllegalStateException; removing it stops scroll events reaching this fragment once its
        // view is gone.
        if (scrollRoot != null && scrollRoot.getViewTreeObserver().isAlive()) {
            scrollRoot.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The paging and pay cases dereference callback, so setTouchCallBack must have run first.
        switch (v.getId()) {
            case R.id.iv_history_right:
            case R.id.tv_history_text:
            case R.id.change_scroll_root:
                //执行还款查看
                IntentUtils.startInstalmentOrderInfoActivity(getActivity(), 0, orderId);
                break;
            case R.id.tv_title_right:
            case R.id.iv_title_right: {
                int page = pageIndex;
                // Mirrors the arrow rule: with lastPage 2, a tap on page 1 asks for page 2, and a
                // tap on page 2 does nothing.
                if (page != lastPage) {
                    callback.setPage(page + 1);
                }
            }
            break;
            case R.id.tv_title_left:
            case R.id.iv_title_left: {
                int page = pageIndex;
                if (page != 0) {
                    callback.setPage(page - 1);
                }
            }
            break;
            case R.id.btn_pay:
                callback.toPay(orderId);
                break;
        }
    }

    @Override
    public void onScrollChanged() {
        // Only the page the user can see reports its scroll state, so off-screen instances do not
        // overwrite that report.
        if (!getUserVisibleHint())
            return;
        // A scrollY of 0 means the content is at its top; any other offset reports false.
        if (scrollRoot.getScrollY() == 0) {
            callback.isTop(true);
        } else {
            callback.isTop(false);
        }
    }

    /**
     * Must be called before the view is built and scrolled, because bindViews reads pageIndex and
     * the listeners use callback.
     */
    public void setTouchCallBack(PlanCallback callback, int pageIndex) {
        this.callback = callback;
        this.pageIndex = pageIndex;
    }
}
