/*
 * Shows the outcome of a loan application, read from the serialized LoanVApplyResultEntity in the
 * intent: amount, product, first repayment day, formatted card number, bank name, a repayment
 * schedule from LoanCalculator and the funding company. The two buttons, the header back button
 * and a cancelled contract page each return RESULT_OK with key_result_flag 512 and the entity in
 * key_public. Its action field tells the caller the choice: 1 for back or a cancelled contract
 * page, 2 for details, 3 for header back. The header right button opens the contract page by
 * orderId with request code 10019.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseTaskActivity;
import com.bridenia.app.ApiRoutes;
import com.bridenia.component.LoanApplyResultLinearInfo;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.entity.LoanVApplyEntity;
import com.bridenia.entity.LoanVApplyResultEntity;
import com.bridenia.util.IntentUtils;
import com.bridenia.util.LoanCalculator;
import com.bridenia.util.LoanStrUtil;

public class LoanApplyResultActivity extends LoanBaseTaskActivity implements View.OnClickListener {

    private TextView tuitionText;
    private TextView productText;
    private TextView paybackDateText;
    private TextView bankCardNumText;
    private TextView bankCardNameText;
    private TextView resourceNameText;
    private LoanApplyResultLinearInfo applyInfoView;
    private Button btnBack;
    private Button btnDetail;

    /**
     * Null when the intent has no key_data; then nothing is filled and each exit sends a new
     * entity. Otherwise the exits set action on this same object.
     */
    private LoanVApplyResultEntity resultEntity;

    private void loadResult() {
        resultEntity = (LoanVApplyResultEntity) getIntent().getSerializableExtra("key_data");
    }

    /**
     * Fills every text from one entity. With no loan_type the product is blank, the first pay day
     * falls back to 15, and neither the schedule nor the funding company is shown.
     */
    private void fillResult(LoanVApplyEntity entity, String bankCardNo, String bankName) {
        String str;

        str = getResources().getString(R.string.loan_common_money, entity.money_apply);
        tuitionText.setText(str);

        if (entity.loan_type != null) {
            str = entity.loan_type.name;
            productText.setText(str);
        } else {
            productText.setText("");
        }

        if (entity.loan_type != null) {
            str = getResources().getString(R.string.loan_first_pay_day, entity.loan_type.repaymentday);
        } else {
            str = getResources().getString(R.string.loan_first_pay_day, "15");
        }
        paybackDateText.setText(str);

        if (!TextUtils.isEmpty(bankCardNo)) {
            // The card number is formatted by LoanStrUtil.getStrBankNo before display.
            str = LoanStrUtil.getStrBankNo(bankCardNo);
            bankCardNumText.setText(str);
        } else {
            bankCardNumText.setText("");
        }

        if (!TextUtils.isEmpty(bankName)) {
            str = bankName;
            bankCardNameText.setText(str);
        } else {
            bankCardNameText.setText("");
        }

        if (entity.loan_type != null) {
            str = entity.money_apply;
            if (!TextUtils.isEmpty(str)) {
                try {
                    // The amount string is parsed as a double and truncated to int for the
                    // calculator, so "1500.75" becomes 1500; a non-numeric amount is caught and
                    // only printed, and the schedule view is left as it was.
                    double d = Double.valueOf(str);
                    LoanCalculator.calculate(applyInfoView, entity.loan_type, (int) d);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (entity.loan_type != null) {
            str = entity.loan_type.resource_company;
            // The funding company line is shown only with a non-empty name; the early return skips
            // the hide below.
            if (!TextUtils.isEmpty(str)) {
                str = getResources().getString(R.string.loan_result_resourse_company_name, str);
                resourceNameText.setVisibility(View.VISIBLE);
                resourceNameText.setText(str);
                return;
            }
        }
        resourceNameText.setVisibility(View.GONE);

    }

    private void initViews() {
        LoanKeZhanHeaderView headerView = (LoanKeZhanHeaderView) findViewById(R.id.header);
        headerView.updateType(1);
        headerView.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                // Header back reuses resultEntity when present and marks it action 3 before
                // returning it to the caller.
                LoanVApplyResultEntity entity;
                if (resultEntity != null) {
                    entity = resultEntity;
                } else {
                    entity = new LoanVApplyResultEntity();
                }
                entity.action = 3;
                Intent intent = new Intent();
                intent.putExtra("key_result_flag", 512);
                intent.putExtra("key_public", entity);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void btnRightClick() {
                if (resultEntity != null) {
                    // The contract URL is built from orderId; a cancelled return from that page is
                    // handled in onActivityResult.
                    String url = ApiRoutes.getContractUrl(resultEntity.orderId);
                    IntentUtils.startContractWebViewActivity(LoanApplyResultActivity.this, url,
                            "合同确认页", resultEntity.orderId,
                            10019);
                }
            }
        });
        String title = getResources().getString(R.string.loan_result_title);
        headerView.setTitle(title);

        tuitionText = (TextView) findViewById(R.id.txt_tution);
        productText = (TextView) findViewById(R.id.txt_product);
        paybackDateText = (TextView) findViewById(R.id.txt_payback_date);
        applyInfoView = (LoanApplyResultLinearInfo) findViewById(R.id.result_applyinfo);
        bankCardNumText = (TextView) findViewById(R.id.txt_bankcard_num);
        bankCardNameText = (TextView) findViewById(R.id.txt_bankcard_name);
        resourceNameText = (TextView) findViewById(R.id.txt_resourse_name);
        btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        btnDetail = (Button) findViewById(R.id.btn_detail);
        btnDetail.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a cancelled return from the contract page (10019) closes this screen, reporting
        // action 1 like the back button; other results leave it open.
        if (resultCode == RESULT_CANCELED && requestCode == 10019) {
            LoanVApplyResultEntity entity;
            if (resultEntity != null) {
                entity = resultEntity;
            } else {
                entity = new LoanVApplyResultEntity();
            }
            entity.action = 1;
            Intent intent = new Intent();
            intent.putExtra("key_result_flag", 512);
            intent.putExtra("key_public", entity);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        LoanVApplyResultEntity entity;
        if (resultEntity != null) {
            entity = resultEntity;
        } else {
            entity = new LoanVApplyResultEntity();
        }
        // Any other view leaves the entity's action as it already was.
        if (btnBack == view) {
            entity.action = 1;
        } else if (btnDetail == view) {
            entity.action = 2;
        }

        Intent intent = new Intent();
        intent.putExtra("key_result_flag", 512);
        intent.putExtra("key_public", entity);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_activity_result_layout);
        loadResult();
        initViews();

        // With no result entity the views keep their layout defaults.
        if (resultEntity != null) {
            fillResult(resultEntity.vEntity, resultEntity.strBankCardNo, resultEntity.strBankCardName);
        }
    }

    /**
     * This screen sends no requests, so every response is ignored.
     */
    @Override
    protected void onRsp(Object object, boolean isSuccess, int errCode, int id, int src) {

    }
}
