/*
 * Renders one installment of a bill as a collapsible row: period number, payment status and
 * amount, above a LoanOrderItemView detail panel. setMsg derives the text color, the arrow icon
 * and whether the panel is shown from the entity's flag and vIsDown. Taps on the row container
 * reach the listener from setListener with code 0. Any callback from the detail panel is re-sent
 * through itemListener as the bound entity with code 1, so the owner can tell a row tap from a
 * panel action.
 */
package com.bridenia.msglist.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.component.LoanOrderItemView;
import com.bridenia.entity.LoanPDetailBillItemEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.msglist.base.LoanBaseItemView;

public class LoanInstalmentOrderInfoListItem extends LoanBaseItemView<LoanPDetailBillItemEntity> implements View.OnClickListener {
    private Context context;
    private LoanPDetailBillItemEntity msg;
    private TextView numberView;
    private TextView payStateView;
    private TextView amountView;
    private LoanOrderItemView detailView;
    private RelativeLayout mainLayout;
    private DialogButtonListener listener;
    private int redColor;
    private int greyColor;
    private int blackColor;

    public LoanInstalmentOrderInfoListItem(Context context) {
        super(context);
        this.context = context;
        // The three text colors are resolved once; setMsg only chooses among them.
        this.redColor = getResources().getColor(R.color.loan_common_red);
        this.greyColor = getResources().getColor(R.color.loan_common_font_grey);
        this.blackColor = getResources().getColor(R.color.loan_common_font_black_v2);
    }

    @Override
    public LoanPDetailBillItemEntity getMsg() {
        return msg;
    }

    @Override
    public void onClick(View v) {
        // Without a listener every tap is ignored; only the row container is registered in
        // onInflate.
        if(this.listener != null) {
            if(v == mainLayout) {
                listener.btnOk(this.msg, 0);
            }
        }
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_instalment_order_info_item, this, true);
        mainLayout = (RelativeLayout)this.findViewById(R.id.rela_main);
        mainLayout.setOnClickListener(this);
        numberView = (TextView)this.findViewById(R.id.loan_instalment_order_info_item_number);
        payStateView = (TextView)this.findViewById(R.id.loan_instalment_order_info_item_paystate);
        amountView = (TextView)this.findViewById(R.id.loan_instalment_order_info_item_currentamount);
        detailView = (LoanOrderItemView)this.findViewById(R.id.loaninfo_itemview);
        // The panel starts hidden; setMsg decides whether it is shown.
        detailView.setVisibility(View.GONE);
    }

    public void setListener(DialogButtonListener listener){
        this.listener = listener;
    }

    @Override
    public void setMsg(LoanPDetailBillItemEntity msg) {
        this.msg = msg;
        // flag takes priority over vIsDown. flag true gives redColor, whatever vIsDown is. flag
        // false with vIsDown true gives greyColor. Both false gives blackColor.
        int color = blackColor;
        boolean showDetial = this.msg.vIsDown;
        if(msg.flag) {
            color = redColor;
        } else if (showDetial){
            color = greyColor;
        }
        numberView.setTextColor(color);
        payStateView.setTextColor(color);
        amountView.setTextColor(color);

        numberView.setText(msg.installment_plan);
        payStateView.setText(msg.status_describe);
        // The amount is shown with a fixed character prefixed to total.
        amountView.setText("\u00a5"+msg.total);

        Drawable drawable = null;
        // vIsDown true means collapsed: the panel is hidden and the down arrow is shown. False
        // expands it and shows the up arrow.
        if(showDetial) {
            drawable= getResources().getDrawable(R.drawable.loan_arrow_down);
            detailView.setVisibility(View.GONE);
        } else {
            drawable= getResources().getDrawable(R.drawable.loan_arrow_up);
            detailView.setVisibility(View.VISIBLE);
            // The forwarding listener is attached before setInfo fills the panel with the same
            // entity.
            detailView.setListener(itemListener);
            detailView.setInfo(msg);
        }
        // setCompoundDrawables draws only within the bounds already set on the drawable, so the
        // intrinsic size is applied first. Without this step the arrow would not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        amountView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Ignores the object and code the panel passes and always sends this row's msg with code 1.
     * msg is read when the callback fires, so it is the entity from the latest setMsg.
     */
    private DialogButtonListener itemListener = new DialogButtonListener() {
        @Override
        public void btnOk(Object obj, int arg1) {
            if(listener != null) {
                listener.btnOk(msg, 1);
            }
        }
    };
}
