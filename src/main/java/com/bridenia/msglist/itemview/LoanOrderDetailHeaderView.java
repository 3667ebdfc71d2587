/*
 * Fills the header of an instalment order detail screen from a LoanPDetailEntity and forwards taps
 * as action codes. initViews runs from both constructors: it inflates the layout and looks up
 * every child, so setInfo can be called right after construction. setInfo fills the reason view
 * and the repayment counts from loan_info, the course block from course, and the applicant lines
 * from loan_info again. Taps on the protocol text, the course block or the reason view all call
 * the one listener with the stored entity. The position argument is ACTION_PROTOCOL, ACTION_COURSE
 * or ACTION_REASON, so a single callback can tell the three apart.
 */
package com.bridenia.msglist.itemview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.component.LoanOrderDetailReasonView;
import com.bridenia.entity.LoanPDetailBillItemEntity;
import com.bridenia.entity.LoanPDetailCourseItemEntity;
import com.bridenia.entity.LoanPDetailEntity;
import com.bridenia.entity.LoanPDetailLoanInfoEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.util.LoanImageLoader;
import com.bridenia.util.LoanStrUtil;

import java.util.List;

/**
 * 分期订单详情页的“ Header ”控件
 */
public class LoanOrderDetailHeaderView extends RelativeLayout  implements View.OnClickListener{
    /**
     * These values are passed as the position argument of DialogButtonListener.btnOk to say which
     * part of the header was tapped.
     */
    public static final int ACTION_PROTOCOL = 1;
    public static final int ACTION_COURSE = 2;
    public static final int ACTION_REASON = 3;

    /**
     * This child component is filled from loan_info. initViews wraps its listener so that its taps
     * reach this header's listener as ACTION_REASON.
     */
    private LoanOrderDetailReasonView reasonView;

    private TextView stagesNumberText;
    private TextView havePaidText;
    private TextView overdueText;
    private TextView remainText;


    private RelativeLayout courseLayout;
    private ImageView courseImage;
    private TextView  courseNameText;
    private TextView agencyNameText;
    private TextView installmentMoneyText;
    private ImageView arrowImage;

    private TextView userNameText;
    private TextView phoneText;
    private TextView cardText;
    private TextView resourceCompanyText;

    private TextView fourthMoneyText;
    private TextView protocolText;

    /**
     * The title block above the list; only showListHeader changes its visibility.
     */
    private View listHeaderView;

    private DialogButtonListener listener;
    /**
     * The entity from the last setInfo call; it is handed to the listener on every tap and is null
     * until setInfo runs.
     */
    private LoanPDetailEntity detail;

    private LinearLayout thirdLinearLayout;

    private RelativeLayout secondaryLayout;
    private TextView extraText;
    private Button actionButton;

    public LoanOrderDetailHeaderView(Context context) {
        super(context);
        initViews();
    }

    public LoanOrderDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the children are placed under this RelativeLayout, which is why
        // findViewById on this view finds them.
        inflater.inflate(R.layout.loan_instalment_order_headerview_layout, this, true);

        reasonView = (LoanOrderDetailReasonView) findViewById(R.id.loan_intalment_order_info_first);
        // 分期的情况
        this.stagesNumberText = (TextView) findViewById(R.id.loan_instalment_order_info_second_stagesnumber);
        this.havePaidText = (TextView) findViewById(R.id.loan_instalment_order_info_second_haspay);
        this.overdueText = (TextView) findViewById(R.id.loan_instalment_order_info_second_overdua);
        this.remainText = (TextView) findViewById(R.id.loan_instalment_order_info_second_remain);

        // 课程信息
        this.courseLayout = (RelativeLayout) findViewById(R.id.loan_instalment_order_info_course);
        this.courseLayout.setOnClickListener(this);
        this.courseImage = (ImageView) findViewById(R.id.loan_instalment_order_info_third_img);
        this.courseNameText = (TextView) findViewById(R.id.loan_instalment_order_info_third_coursename);
        this.agencyNameText = (TextView) findViewById(R.id.loan_instalment_order_info_third_agencyname);
        this.installmentMoneyText = (TextView) findViewById(R.id.loan_instalment_order_info_third_fenqimoney);
        this.arrowImage = (ImageView) findViewById(R.id.loan_instalment_order_info_third_arrow); //箭头

        // 申请信息
        this.userNameText = (TextView) findViewById(R.id.loan_instalment_order_info_third_username);
        this.phoneText = (TextView) findViewById(R.id.loan_instalment_order_info_third_phone);
        this.cardText = (TextView) findViewById(R.id.loan_instalment_order_info_third_card);
        this.resourceCompanyText = (TextView) findViewById(R.id.loan_instalment_order_info_third_resource_company);

        this.fourthMoneyText = (TextView) findViewById(R.id.loan_instalment_order_info_fourth_money);
        this.protocolText = (TextView) findViewById(R.id.loan_instalment_order_info_third_protocal);
        this.protocolText.setOnClickListener(this);

        this.listHeaderView = findViewById(R.id.loan_intalment_order_info_fourth);

        // The reason view's own data and position are dropped, and the outer listener receives
        // this header's detail with ACTION_REASON instead. The outer listener is read at tap time,
        // so setListener can be called before or after this wrapper is installed.
        reasonView.setListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object data, int position) {
                if(LoanOrderDetailHeaderView.this.listener != null)
                    LoanOrderDetailHeaderView.this.listener.btnOk(detail, ACTION_REASON);
            }
        });

        this.thirdLinearLayout = (LinearLayout) findViewById(R.id.loan_instalment_order_info_second_linear_third);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on the protocol text and the course block do nothing.
        if(this.listener == null)
            return;
        if(v == this.protocolText) {
            this.listener.btnOk(detail, ACTION_PROTOCOL);
        }else if(v == this.courseLayout){
            this.listener.btnOk(detail, ACTION_COURSE);
        }
    }

    /**
     * detail must be non-null because its fields are read at once. course and loan_info may each
     * be null; their sections then keep whatever they showed before.
     */
    public void setInfo(LoanPDetailEntity detail){
        this.detail = detail;
        LoanPDetailCourseItemEntity course = detail.course;
        LoanPDetailLoanInfoEntity loanInfo = detail.loan_info;
        List<LoanPDetailBillItemEntity> loanbills = detail.loan_bill;
        if(loanInfo != null){
            reasonView.setInfo(loanInfo);
            this.stagesNumberText.setText(loanInfo.repay_need);
            this.havePaidText.setText(loanInfo.repay_success);
            int overDue = loanInfo.repay_overdue;
            // repay_overdue is an int, so it is turned into a string first; setText with a bare
            // int would treat the value as a string resource id.
            this.overdueText.setText(overDue + "");
            this.remainText.setText(loanInfo.repay_surplus);
        }

        if(course != null){
            // The logo and the course name overwrite their views only when non-empty, while an
            // empty school name clears agencyNameText.
            if(!TextUtils.isEmpty(course.logo)){
                LoanImageLoader.getInstance().requestGlideImg(getContext(), courseImage, course.logo, 1);
            }
            if(!TextUtils.isEmpty(course.name)){
                this.courseNameText.setText(course.name);
            }
            if(!TextUtils.isEmpty(course.school_name)){
                this.agencyNameText.setText(course.school_name);
            }else{
                this.agencyNameText.setText("");
            }
            // The amount needs loan_info as well as course. For example, a money_apply of 5000
            // gives the marker string followed by 5000. LoanStrUtil then builds styled text from
            // that string, and the plain string is used if it returns null.
            if(loanInfo != null){
                String fenqiMoney =getResources().getString(R.string.loan_instalment_order_moneymarker) + loanInfo.money_apply;
                SpannableStringBuilder sb = LoanStrUtil.getSpansStrBuilder(fenqiMoney,LoanStrUtil.buildMoneyFontList(fenqiMoney));
                if(sb != null){
                    this.installmentMoneyText.setText(sb);
                }else{
                    this.installmentMoneyText.setText(fenqiMoney);
                }
            }
        }

        if(loanInfo != null){
            // Each applicant line is a label from resources with the raw value appended; the card
            // line uses loanInfo.bank.
            String applyUser = getResources().getString(R.string.loan_instalment_order_applyuser) + loanInfo.user_name;
            this.userNameText.setText(applyUser);
            String applyPhone = getResources().getString(R.string.loan_instalment_order_applyphone) + loanInfo.phone;
            this.phoneText.setText(applyPhone);
            String applyCard = getResources().getString(R.string.loan_instalment_order_applyidcard) + loanInfo.bank;
            this.cardText.setText(applyCard);

            String resource_company = loanInfo.resource_company;
            // The company name is passed as a format argument; when it is empty the line is GONE
            // and takes no space.
            if(!TextUtils.isEmpty(resource_company)){
                String company = getResources().getString(R.string.loan_instalment_order_third_resource_company, resource_company);
                this.resourceCompanyText.setVisibility(View.VISIBLE);
                this.resourceCompanyText.setText(company);
            }else{
                this.resourceCompanyText.setVisibility(View.GONE);
            }

            // The protocol link is visible only when contract is non-empty; tapping it reports
            // ACTION_PROTOCOL.
            if(!TextUtils.isEmpty(loanInfo.contract) ){
                this.protocolText.setVisibility(View.VISIBLE);
            }else{
                this.protocolText.setVisibility(View.GONE);
            }
        }
    }

    public void setListener(DialogButtonListener listener){
        this.listener = listener;
    }

    /**
     * 是否显示列表的标题
     */
    public void showListHeader(boolean show){
        // true makes the title VISIBLE and false makes it GONE, so its space collapses.
        this.listHeaderView.setVisibility(show ? VISIBLE : GONE);
    }
}
