/*
 * Shows one loan order as a list row. setMsg reads course, school, logo, applied amount, time and
 * status text from the bound item, and uses repay_button together with remark to decide whether a
 * bottom strip with a remark and an action button appears. onInflate must run before setMsg,
 * because setMsg writes into the views that onInflate looks up. A tap on the row body or on the
 * button is passed, with the bound item, to the listener set through setIItemListener, using code
 * 0 or 1. The three text colors are resolved once in the constructor and reused on every bind.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.entity.PFinanceOrderInfo;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.ListItem;
import com.dalbevio.R;
import com.bridenia.entity.LoanPLoanEntityV2;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.util.ImageLoader;

/**
 * @Description:贷款列表 item。
 */
public class FinanceOrderInfoItemView extends BaseItemView<ListItem> implements View.OnClickListener {

    private Context context;
    private ListItem message;

    private View lineView;
    private RelativeLayout mainLayout;
    private ImageView courseImg;

    private TextView courseNameText;
    private TextView schoolNameText;
    private TextView tuitionText;
    private TextView moneyTitleText;
    private TextView statusText;

    private TextView nextTimeText;
    private TextView remarkText;

    private View bottomLayout;
    private View lineBottom;
    private Button okButton;
    /**
     * Resolved once here. Black is used for the normal status and for remarks on repayable orders.
     * Orange is used for the status only when repay_button is 3. Grey is used for remarks in every
     * other case.
     */
    private int blackColor;
    private int greyColor;
    private int orangeColor;

    private DialogButtonListener itemListener;

    public FinanceOrderInfoItemView(Context context) {
        super(context);
        this.context = context;
        blackColor = getResources().getColor(R.color.loan_common_font_black_v2);
        orangeColor = getResources().getColor(R.color.loan_my_font_color_oriange);
        greyColor = getResources().getColor(R.color.loan_common_font_grey);
    }

    @Override
    public ListItem getMsg() {
        return message;
    }

    @Override
    public void onClick(View view) {
        // Click targets are told apart by identity. The button reports code 1 and the row body
        // reports code 0. Both pass the item from the last setMsg, which is null if nothing has
        // been bound yet. Without a listener the tap is dropped.
        if (view == okButton) {
            if (itemListener == null) return;
            itemListener.btnOk(message, 1);
        } else if (view == mainLayout) {
            if (itemListener == null) return;
            itemListener.btnOk(message, 0);
        }
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true as attachToRoot adds the layout's children directly under this view, so the
        // findViewById calls below search them.
        inflater.inflate(R.layout.loansdk_myloan_item, this, true);

        lineView = findViewById(R.id.loan_myloan_viewline);

        mainLayout = (RelativeLayout) findViewById(R.id.rela_main);
        mainLayout.setOnClickListener(this);

        statusText = (TextView) findViewById(R.id.loan_txt_loan_status);
        nextTimeText = (TextView) findViewById(R.id.loan_txt_next_time);

        courseNameText = (TextView) findViewById(R.id.loan_myloan_txt_courseName);
        schoolNameText = (TextView) findViewById(R.id.loan_myloan_txt_schoolName);
        moneyTitleText = (TextView) findViewById(R.id.loan_txt_loan_money_title);
        tuitionText = (TextView) findViewById(R.id.loan_myloan_txt_tution);

        remarkText = (TextView) findViewById(R.id.loan_txt_remark);

        lineBottom = findViewById(R.id.loan_myloan_lineBottom);

        courseImg = (ImageView) findViewById(R.id.loan_myloan_courseImg);

        bottomLayout = findViewById(R.id.loan_layout_bottom);

        okButton = (Button)findViewById(R.id.btn_ok);

        okButton.setOnClickListener(this);
    }

    public void setIItemListener(DialogButtonListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void setMsg(ListItem msg) {
        // The item is stored before the cast so getMsg can return it. The cast throws
        // ClassCastException if the list binds any other ListItem here. The cast object is then
        // handed to helpers typed as LoanPLoanEntityV2.
        message = msg;
        PFinanceOrderInfo info = (PFinanceOrderInfo) message;

        // The top separator is hidden on the item flagged as first, so no line sits above it.
        if (info.vIsFirst) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        String courseName = info.course_name;
        courseNameText.setText(courseName);

        String schoolName = info.school_name;
        schoolNameText.setText(schoolName);

        String logo = info.logo;
        // A null or empty logo skips the image request, so the image view is left with whatever it
        // already shows.
        if (!TextUtils.isEmpty(logo)) {
            ImageLoader.getInstance().requestGlideImg(getContext(), courseImg, logo, 1);
        }

        // money_apply is substituted into the myLoan_money format string.
        String shuold_text = getResources().getString(R.string.myLoan_money,info.money_apply);
        tuitionText.setText(shuold_text);

        String nextTime = info.ctime;
        nextTimeText.setText(nextTime);

        statusText.setText(info.status_description);
        // Only repay_button 3 turns the status orange. Every other value, including 1 and 2,
        // resets it to black so a reused row does not keep the old color.
        if (info.repay_button == 3) {
            statusText.setTextColor(orangeColor);
        } else {
            statusText.setTextColor(blackColor);
        }
        // The strip shows when repay_button is non-zero or a remark exists. For example,
        // repay_button 0 with remark "x" shows the strip with the remark and the button gone.
        if (shouldShowBottom(info)) {
            bottomLayout.setVisibility(View.VISIBLE);
            lineBottom.setVisibility(View.VISIBLE);
            // Values 1 to 3 get the orange style, 0 hides the button, and any other value, such as
            // 4, gets the white style with black text. Each visible branch sets both background
            // and text color, because a reused row keeps the previous style.
            if (isRepayable(info)) {
                okButton.setVisibility(View.VISIBLE);
                Drawable btnBackDrawable = getResources().getDrawable(R.drawable.loan_btn_orange_selector);
                ColorStateList textColor = getResources().getColorStateList(R.color.loan_txtview_orange_color);
                okButton.setBackgroundDrawable(btnBackDrawable);
                okButton.setTextColor(textColor);
            } else if (info.repay_button == 0) {
                okButton.setVisibility(View.GONE);
            } else {
                okButton.setVisibility(View.VISIBLE);
                Drawable btnBackDrawable = getResources().getDrawable(R.drawable.loan_btn_white_selector);
                int textColor = getResources().getColor(R.color.loan_common_font_black_v2);
                okButton.setBackgroundDrawable(btnBackDrawable);
                okButton.setTextColor(textColor);
            }
            // The label comes from getButtonText, so a value such as 5 shows a visible white
            // button with empty text.
            String btnText = getButtonText(info);
            okButton.setText(btnText);

            String remark = info.remark;
            if (!TextUtils.isEmpty(remark)) {
                remarkText.setText(remark);
                int buttonType = info.repay_button;
                // Uses the same 1 to 3 set as isRepayable: the remark is black for those values
                // and grey otherwise.
                if (buttonType == 1 || buttonType == 2 || buttonType == 3) {
                    remarkText.setTextColor(blackColor);
                } else {
                    remarkText.setTextColor(greyColor);
                }
            } else {
                // Cleared so a reused row does not show an earlier remark.
                remarkText.setText("");
            }
        } else {
            // The bottom line becomes INVISIBLE, so it still takes up space, while the strip
            // itself collapses with GONE.
            lineBottom.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when repay_button is 1, 2 or 3. Every other value falls to the default
     * branch and gives false.
     */
    private boolean isRepayable(LoanPLoanEntityV2 info) {
        boolean repayable = false;
        switch (info.repay_button) {
            case 1:
            case 2:
            case 3:
                repayable = true;
                break;
            default:
                break;
        }

        return repayable;
    }

    /**
     * 1、2、3 显示还款，4 显示重新申请，其他不显示文字。
     */
    private String getButtonText(LoanPLoanEntityV2 info) {
        // Starts empty, so a null info or an unlisted value returns an empty label rather than
        // null.
        String txtStr = "";
        if (info != null) {
            int buttonType = info.repay_button;
            switch (buttonType) {
                case 1:
                    txtStr = "还款";
                    break;
                case 2:
                    txtStr = "还款";
                    break;
                case 3:
                    txtStr = "还款";
                    break;
                case 4:
                    txtStr = "重新申请";
                    break;
                default:
                    break;
            }
        }
        return txtStr;
    }

    /**
     * The strip is hidden only when repay_button is 0 and the remark is null or empty.
     */
    private boolean shouldShowBottom(LoanPLoanEntityV2 info) {
        return info.repay_button != 0 || !TextUtils.isEmpty(info.remark);
    }


}
