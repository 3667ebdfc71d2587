/*
 * Builds a form section of five LoanItemView rows from one inflated layout, each titled and hinted
 * from string resources. The name and ID rows take typed input. The ID start date, ID expiry date
 * and marital status rows are set not editable, show an arrow, and on tap report to one
 * DialogButtonListener with a type code. Values go in through the setters and come out through the
 * getters, which read each row's current input text. Both constructors run initView, so every row
 * field is bound before any setter, getter or listener can run.
 */
package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalbevio.R;
import com.bridenia.listener.DialogButtonListener;

public class LoanItemViewFather extends RelativeLayout {

    /*账户名称*/
    private LoanItemView itemName;
    /*账户身份证*/
    private LoanItemView itemId;
    /*账户身份证开始时间*/
    private LoanItemView dateStart;
    /*账户身份证结束时间*/
    private LoanItemView dateExpire;

    /**
     * Marital status row. Like the two date rows it is a tap row rather than a text field, and it
     * has only a one-argument setter.
     */
    private LoanItemView marriageState;

    /**
     * The one receiver for all three tap rows. It is null until setIButtonListener is called, and
     * while it is null the taps are dropped.
     */
    private DialogButtonListener callback;

    /**
     * Passed as the second argument of btnOk so one listener can tell the three rows apart. The
     * first argument is always null.
     */
    public static final int TYPE_DATE_START = 1;
    public static final int TYPE_DATE_EXPIRE = 2;
    public static final int TYPE_MARRIAGE = 3;

    private OnClickListener marriageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (callback != null)
                callback.btnOk(null, TYPE_MARRIAGE);
        }
    };

    private OnClickListener dateStartClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (callback != null)
                callback.btnOk(null, TYPE_DATE_START);
        }
    };

    private OnClickListener dateExpireClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (callback != null)
                callback.btnOk(null, TYPE_DATE_EXPIRE);
        }
    };

    public LoanItemViewFather(Context context) {
        super(context);
        initView();
    }

    public LoanItemViewFather(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates with attachToRoot true, so the rows become children of this view and findViewById
     * on this finds them. Each lookup must therefore follow the inflate call.
     */
    private void initView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loansdk_itemview_father_layout, this, true);

        itemName = (LoanItemView) findViewById(R.id.loansdk_item_name_father);
        String string = getResources().getString(R.string.loan_second_name);
        itemName.setTitle(string);
        String string1 = getResources().getString(R.string.loan_second_name_hint);
        itemName.setHint(string1);

        itemId = (LoanItemView) findViewById(R.id.loansdk_item_id_father);
        string = getResources().getString(R.string.loan_second_id);
        itemId.setTitle(string);
        string1 = getResources().getString(R.string.loan_second_id_hint);
        itemId.setHint(string1);
        dateStart = (LoanItemView) findViewById(R.id.loansdk_item_id_start_father);
        string = getResources().getString(R.string.loan_second_kzcard_id_date_start);
        dateStart.setTitle(string);
        string1 = getResources().getString(R.string.loan_second_kzcard_id_date_start_hint);
        dateStart.setHint(string1);
        // showArrow, setEditAble(false) and the click listener together turn this row into a tap
        // row that fires TYPE_DATE_START. setLeftTxtWidthType(1) is applied to all three tap rows
        // alike.
        dateStart.showArrow();
        dateStart.setEditAble(false);
        dateStart.setEditTxtBtnListener(dateStartClickListener);
        dateStart.setLeftTxtWidthType(1);

        dateExpire = (LoanItemView) findViewById(R.id.loansdk_item_id_expire_father);
        string = getResources().getString(R.string.loan_second_date);
        dateExpire.setTitle(string);
        string1 = getResources().getString(R.string.loan_second_date_hint);
        dateExpire.setHint(string1);
        dateExpire.showArrow();
        dateExpire.setEditAble(false);
        dateExpire.setEditTxtBtnListener(dateExpireClickListener);
        dateExpire.setLeftTxtWidthType(1);

        marriageState = (LoanItemView) findViewById(R.id.loansdk_item_id_marriage);
        string = getResources().getString(R.string.loan_kezhancard_tips_marital_status);
        marriageState.setTitle(string);
        string1 = getResources().getString(R.string.loan_kezhancard_tips_marital_status_hint);
        marriageState.setHint(string1);
        marriageState.showArrow();
        marriageState.setEditAble(false);
        marriageState.setEditTxtBtnListener(marriageClickListener);
        marriageState.setLeftTxtWidthType(1);

    }

    /**
     * Each getter returns whatever the row's input text currently holds, including text written by
     * the setters.
     */
    public String getIDDateStart() {
        return dateStart.getInputTxt();
    }

    public String getIDExpire() {
        return dateExpire.getInputTxt();
    }

    public String getItemID() {
        return itemId.getInputTxt();
    }

    public String getItemName() {
        return itemName.getInputTxt();
    }

    public String getMarriageState() {
        return marriageState.getInputTxt();
    }

    public void setIButtonListener(DialogButtonListener callback) {
        this.callback = callback;
    }

    public void setItemID(String str) {
        itemId.setEditTxt(str);
    }

    /**
     * Passing -1 as textColor keeps the row's current color, and any other value is applied. Here
     * clickable is handed to setEditAble only.
     */
    public void setItemID(String str, boolean clickable, int textColor) {
        itemId.setEditTxt(str);
        itemId.setEditAble(clickable);

        if (textColor != -1)
            itemId.setEditTextColor(textColor);
    }

    public void setItemIDDateStart(String str) {
        dateStart.setEditTxt(str);
    }

    /**
     * Unlike the name and ID variants, the date variants pass clickable to both setEditAble and
     * setIClickable. As before, -1 as textColor leaves the color unchanged.
     */
    public void setItemIDDateStart(String str, boolean clickable, int textColor) {
        dateStart.setEditTxt(str);
        dateStart.setEditAble(clickable);
        dateStart.setIClickable(clickable);
        if (textColor != -1)
            dateStart.setEditTextColor(textColor);
    }

    public void setItemIDExpire(String str) {
        dateExpire.setEditTxt(str);
    }

    public void setItemIDExpire(String str, boolean clickable, int textColor) {
        dateExpire.setEditTxt(str);
        dateExpire.setEditAble(clickable);
        dateExpire.setIClickable(clickable);

        if (textColor != -1)
            dateExpire.setEditTextColor(textColor);
    }

    public void setItemName(String str) {
        itemName.setEditTxt(str);
    }

    public void setItemName(String str, boolean clickable, int textColor) {
        itemName.setEditTxt(str);
        itemName.setEditAble(clickable);

        if (textColor != -1)
            itemName.setEditTextColor(textColor);
    }

    /**
     * Marital status has no variant taking clickable or a color, so this row stays a tap row that
     * fires TYPE_MARRIAGE.
     */
    public void setMarriageState(String str) {
        marriageState.setEditTxt(str);
    }


}
