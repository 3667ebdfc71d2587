/*
 * Shows the outcome of a payment that arrives as a serializable LoanVPayResultEntity under the
 * "key_public" extra, then returns the user's choice to the caller. onCreate reads the extra
 * before building the views, because initViews uses it to pick the success or failure layout and
 * fills amount, time and pay type only on success. Tapping the back or scan button finishes with
 * RESULT_OK and an integer under the same "key_public" key. The header's back arrow finishes
 * without setting a result here.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseHandlerActivity;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.entity.LoanVPayResultEntity;
import com.bridenia.util.TimeFormatUtil;

public class LoanPayResultActivity extends LoanBaseHandlerActivity implements View.OnClickListener {
    private ImageView statusImage;
    private TextView tipsText;
    private TextView reasonText;
    private Button scanButton;
    private Button backButton;
    private RelativeLayout succLayout;
    private RelativeLayout failLayout;
    private TextView moneyText;
    private TextView timeText;
    private TextView payTypeText;
    /**
     * Null when the extra is absent; initViews then takes the failure branch.
     */
    private LoanVPayResultEntity payResult;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.loan_payresult_layout);
        loadIntentData();
        initViews();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        payResult = (LoanVPayResultEntity) intent.getSerializableExtra("key_public");
    }

    private void initViews() {
        LoanKeZhanHeaderView head = (LoanKeZhanHeaderView) findViewById(R.id.loan_payresult_header);
        head.updateType(1);
        head.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }
        });
        head.setTitle(getResources().getString(R.string.loan_payresult_title));

        statusImage = (ImageView) findViewById(R.id.loan_payresult_imgflag);
        tipsText = (TextView) findViewById(R.id.loan_payresult_txttips);
        succLayout = (RelativeLayout) findViewById(R.id.loan_payresult_relasucc);
        failLayout = (RelativeLayout) findViewById(R.id.loan_payresult_relafail);
        moneyText = (TextView) findViewById(R.id.loan_payresult_txt_money);
        timeText = (TextView) findViewById(R.id.loan_payresult_txt_time);
        payTypeText = (TextView) findViewById(R.id.loan_payresult_txt_paytype);

        // Each branch picks the image and tip text, and both are applied once after the branch.
        Drawable drawable = null;
        String message = null;
        if (payResult != null && payResult.isSucc) {
            succLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            drawable = getResources().getDrawable(R.drawable.loan_payresult_succ);
            message = getResources().getString(R.string.loan_payresult_succ);

            // The ¥ sign is prefixed to the value's string form with no further formatting.
            String strMoney = "¥" + payResult.money;
            moneyText.setText(strMoney);
            String time = TimeFormatUtil.getTimeLoanResultStr(payResult.time);
            timeText.setText(time);
            String strPayType = payResult.payType;
            // An empty pay type leaves the layout's own text in place.
            if(!TextUtils.isEmpty(strPayType)){
                payTypeText.setText(strPayType);
            }

        } else {
            succLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            message = getResources().getString(R.string.loan_payresult_failure);
            drawable = getResources().getDrawable(R.drawable.loan_payresult_failure);
        }

        statusImage.setImageDrawable(drawable);
        tipsText.setText(message);

        reasonText = (TextView) findViewById(R.id.loan_payresult_txtreason);
        // The reason is shown for both outcomes when present; otherwise the layout's default text
        // stays.
        if(payResult != null && !TextUtils.isEmpty(payResult.strReason)){
            reasonText.setText(payResult.strReason);
        }
        scanButton = (Button) findViewById(R.id.loan_payresult_btn_scane);
        scanButton.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.loan_payresult_btn_back);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void handleMsg(Message msg) {
    }

    @Override
    public void onClick(View view) {
        // Back maps to 10 and scan to 11, and any other view returns without finishing, so the
        // caller only ever receives one of these two codes with RESULT_OK.
        int result = 0;
        if (backButton == view) {
            result = 10;
        } else if (scanButton == view) {
            result = 11;
        } else {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("key_public", result);
        setResult(RESULT_OK, intent);
        finish();
    }
}
