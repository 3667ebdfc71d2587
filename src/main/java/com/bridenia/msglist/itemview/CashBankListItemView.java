/*
 * Renders one row of a bank-card chooser list from a LoanPBankEntity, either as an existing card
 * (mType 0) or as an add-card entry (mType 1). The host calls onInflate to bind the child views,
 * may call setType to switch on the taller layout that also shows the card number and purpose, and
 * then calls setMsg with each entity. setType has to run before setMsg because the height it loads
 * is applied inside setMsg. Tapping the row's root layout hands the bound entity to the listener
 * set through setIItemListener, with the fixed code 3.
 */
package com.bridenia.msglist.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.entity.LoanPBankEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.util.ImageLoader;
import com.bridenia.util.LoanStrUtil;
import com.bridenia.msglist.base.LoanBaseItemView;

/**
 * 提现添加银行卡 列表item
 */
public class CashBankListItemView extends LoanBaseItemView<LoanPBankEntity> implements View.OnClickListener {

    /**
     * Entity from the last setMsg call. getMsg returns it and onClick sends it to the listener, so
     * a tap before any setMsg passes null.
     */
    private LoanPBankEntity msg;

    private LinearLayout contentLayout;
    private ImageView iconView;
    private TextView nameView;
    private TextView contentsView;
    private ImageView selectView;
    private RelativeLayout rootLayout;
    private ImageView arrowView;

    private DialogButtonListener listener;
    /**
     * Row height in pixels that setMsg forces on rootLayout. It stays -1, which leaves the
     * inflated height untouched, until setType(1) loads the dimension resource.
     */
    private int maxHeight = -1;

    /**
     * type==1 时显示卡号和用途，并使用最大行高
     */
    private int type;

    public CashBankListItemView(Context context) {
        super(context);
    }

    @Override
    public LoanPBankEntity getMsg() {
        return msg;
    }

    @Override
    public void onClick(View v) {
        // onInflate registers this view as click listener only on rootLayout. With no listener
        // set, the tap is ignored.
        if (v == this.rootLayout) {
            if (listener != null) {
                listener.btnOk(this.msg,3);
            }
        }
    }

    @Override
    public void onInflate() {
        // Inflates with attachToRoot true, so this view's own findViewById finds the children.
        // This must run before setMsg, which dereferences rootLayout and the other views without
        // checks.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cash_banklist_itemview_layout, this, true);

        rootLayout = (RelativeLayout)this.findViewById(R.id.dialog_rela_main);
        rootLayout.setOnClickListener(this);
        contentLayout = (LinearLayout)this.findViewById(R.id.linear_content);
        iconView = (ImageView)this.findViewById(R.id.banklist_imgview_icon);
        nameView = (TextView)this.findViewById(R.id.banklist_txtview_name);
        contentsView = (TextView)this.findViewById(R.id.banklist_txtview_contents);
        selectView = (ImageView)this.findViewById(R.id.banklist_imgview_select);
        arrowView  = (ImageView)this.findViewById(R.id.img_arrow);

    }

    public void setIItemListener(DialogButtonListener listener){
        this.listener = listener;
    }

    @Override
    public void setMsg(LoanPBankEntity msg) {
        this.msg = msg;

        // The height is applied while binding rather than in setType, because rootLayout only
        // exists after onInflate.
        if(maxHeight > 0){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)rootLayout.getLayoutParams();
            params.height = maxHeight;
            rootLayout.setLayoutParams(params);
        }

        // This local is the entity's kind. It is separate from the field this.type, which selects
        // the display mode.
        int type = this.msg.mType;
        String content = "";
        if(type == 0){  //银行卡
            String logo = this.msg.logo;
            if (!TextUtils.isEmpty(logo)) {
                ImageLoader.getInstance().requestGlideImg(getContext(), iconView, logo, 2);
            }

            String bankname = this.msg.bankname;
            String bank_account = "";
            // Only display mode 1 appends the masked account and picks a purpose line.
            // accountpurpose 1 or 4 gives one string and 2 gives another. Any other value leaves
            // content empty, so the second line is hidden below.
            if(this.type == 1){
                bank_account = LoanStrUtil.getLoanEllipBankAcc(this.msg.bank_account);
                if(this.msg.accountpurpose == 1 || this.msg.accountpurpose == 4){
                    content = getResources().getString(R.string.loan_epay_recharge_monthly_deduct);
                }else if(this.msg.accountpurpose == 2){
                    content = getResources().getString(R.string.loan_epay_recharge_card);
                }
            }
            // In mode 0, bank_account stays empty, so bankname "X" is shown as "X " with a
            // trailing space.
            if(!TextUtils.isEmpty(bankname)){
                nameView.setText(bankname + " " + bank_account);
            }else{
                nameView.setText("");
            }

            if(!TextUtils.isEmpty(content)){
                contentsView.setVisibility(VISIBLE);
                contentsView.setText(content);
            }else{
                contentsView.setVisibility(GONE);
            }

            if(this.msg.vIsSelected) {
                selectView.setVisibility(VISIBLE);
            }else{
                selectView.setVisibility(GONE);
            }
            // Existing cards never show the arrow; only the add entry does.
            arrowView.setVisibility(View.GONE);
        }else if(type == 1){    //添加银行卡
            // The add entry uses a fixed local drawable instead of a remote logo and shows
            // bankname as given. contentsView's visibility is not touched in this branch. An mType
            // other than 0 or 1 only stores the entity and applies the height.
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.loan_img_add_bankcard);
            iconView.setImageDrawable(drawable);

            String bankname = this.msg.bankname;
            nameView.setText(bankname);
            arrowView.setVisibility(View.VISIBLE);
            selectView.setVisibility(View.GONE);
        }
    }

    public void setType(int type) {
        // Mode 1 loads the max-height dimension as float pixels and truncates it to int. Other
        // values do not reset maxHeight, so a view set to 1 keeps the taller height.
        this.type = type;
        if(this.type == 1){
            maxHeight = (int) getResources().getDimension(R.dimen.cash_banklist_item_height_max);
        }
    }
}
