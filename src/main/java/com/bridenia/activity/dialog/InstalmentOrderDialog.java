/*
 * Shows a centred, cancelable popup with the details of one instalment bill. The title, repayment
 * date and the principal, interest, overdue, total and still-due amounts come from a
 * LoanPDetailBillItemEntity. onCreate inflates the layout, finds the text views and wires the
 * close image and OK button to dismiss. Only after that may setData or setTitle be called, because
 * both write into views that onCreate looks up.
 */
package com.bridenia.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.entity.LoanPDetailBillItemEntity;
import com.bridenia.util.DeviceInfo;

public class InstalmentOrderDialog extends Dialog implements android.view.View.OnClickListener{

    private Context context;
    private ImageView closeImage;
    private TextView titleView;
    private TextView repayTimeView;
    private TextView principalView;
    private TextView interestView;
    private TextView overdueView;
    private TextView amountView;
    private TextView amountWaitView;
    private TextView okButton;

    private LoanPDetailBillItemEntity bill;

    public InstalmentOrderDialog(Context context, int theme) {
        super(context, theme);

        this.context = context;
        setupWindow();
    }

    /**
     * Runs from the constructor, so the centre gravity and the cancel rules apply before the
     * dialog is shown; back or a tap outside dismisses it.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if(v == okButton || v == closeImage){
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are looked up here, so every field below stays null until the dialog is first
        // shown.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.loan_dialog_instalment_orderinfo_item, null);

        closeImage = (ImageView) v.findViewById(R.id.loan_instalment_order_item_closeimg);
        closeImage.setOnClickListener(this);

        titleView = (TextView) v.findViewById(R.id.loan_instalment_order_item_title);
        repayTimeView = (TextView) v.findViewById(R.id.loan_instalment_order_item_repaytime);

        principalView = (TextView) v.findViewById(R.id.loan_instalment_order_item_currentprincipal);
        interestView = (TextView) v.findViewById(R.id.loan_instalment_order_item_currentcharge);
        overdueView = (TextView) v.findViewById(R.id.loan_instalment_order_item_currentoverduefee);

        amountView = (TextView) v.findViewById(R.id.loan_instalment_order_item_currentamount);
        amountWaitView = (TextView) v.findViewById(R.id.loan_instalment_order_item_currentamount_wait);
        okButton = (TextView) v.findViewById(R.id.loan_instalment_order_item_ok);
        okButton.setOnClickListener(this);

        // Width subtracts seven side margins from the screen width, and height is half the screen.
        // For example, a 1080x1920 screen with a 30px margin gives 1080 - 210 = 870 wide and 960
        // high.
        int sideMargin = (int) getContext().getResources().getDimension(R.dimen.loan_dialog_exist_margin_lr);

        int width = DeviceInfo.screenWidth - sideMargin * 7;
        int height = DeviceInfo.screenHeight/2;
        setContentView(v, new ViewGroup.LayoutParams(width, height));
    }

    /**
     * Needs onCreate to have run. Each amount is shown as the money-marker string followed by the
     * raw field value.
     */
    public void setData(LoanPDetailBillItemEntity item){
        this.bill = item;

        String content = null;
        // The title is only replaced when installment_plan is non-empty; otherwise it keeps
        // whatever text the layout or an earlier setTitle gave it.
        if(!TextUtils.isEmpty(item.installment_plan)){
            content = context.getString(R.string.loan_instalment_order_dialog_title , item.installment_plan);
            titleView.setText(content);
        }

        String pre = context.getString(R.string.loan_instalment_order_moneymarker) ;

        content = pre + item.principal;
        principalView.setText(content);

        content = pre + item.interest;
        interestView.setText(content);

        content = pre + item.overdue;
        overdueView.setText(content);

        content = pre + item.total;
        amountView.setText(content);

        content = pre + item.repay_need;
        amountWaitView.setText(content);

        content = item.repay_date;
        repayTimeView.setText(content);

    }

    /**
     * Overrides the title text directly; like setData, it needs the views created in onCreate.
     */
    public void setTitle(String text){
        titleView.setText(text);
    }
}
