/*
 * Shows a loan calculator screen built from a calculator entity passed in the launching intent.
 * Two grids let the user pick a down-payment option and a loan type, and each pick re-runs
 * calculate(). calculate() takes the down payment as tuition times the option's factor and asks
 * LoanCalculator for the monthly result, shown in one or two lines. Selection lives both in each
 * item's vIsSelect flag and in the selectedInitial and selectedLoanType fields, and the handlers
 * keep the two in step. Confirming returns the chosen loan type and down-payment item with flag
 * 0x201; closing or Back returns RESULT_CANCELED.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.adapter.LoanCalInitialAdapter;
import com.bridenia.adapter.LoanCalPeriodAdapter;
import com.bridenia.activity.base.LoanBaseTaskActivity;
import com.bridenia.app.DebugLog;
import com.bridenia.manager.LoanController;
import com.bridenia.entity.LoanPCalEnttiy;
import com.bridenia.entity.LoanPCalInitialEntity;
import com.bridenia.entity.LoanPLoanTypeEntity;
import com.bridenia.entity.MoneyEntity;
import com.bridenia.http.rsp.LoanRspCalEntity;
import com.bridenia.util.LoanCalculator;
import com.bridenia.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 贷款计算器
 */
public class LoanCalActivity extends LoanBaseTaskActivity implements View.OnClickListener {

    private ImageView logoImage;
    private ImageView closeImage;
    private TextView initialPayText;
    private TextView monthlyTitle;
    private TextView monthlyText;
    private TextView monthlySecondTitle;
    private TextView monthlySecondText;
    private GridView initialGrid;
    private GridView periodGrid;
    private LoanCalInitialAdapter initialAdapter;
    private LoanCalPeriodAdapter loanTypeAdapter;
    /**
     * The chosen down-payment item. calculate() sets it to null when the loan type has no down
     * payment, and later restores it from whichever item still has vIsSelect set.
     */
    private LoanPCalInitialEntity selectedInitial;
    /**
     * The chosen loan type; while it is null, calculate() changes neither the layout nor the
     * results.
     */
    private LoanPLoanTypeEntity selectedLoanType;
    private Button okButton;

    private List<Integer> integerList = new ArrayList<Integer>();

    private TextView initialPayTitle;//首期
    private TextView initialTipsText;

    /**
     * Divider that is hidden and shown together with the down-payment block.
     */
    private View secondLine;
    /**
     * Stays null when the intent's response carries no entity; the grids then stay empty, nothing
     * is calculated and OK does nothing.
     */
    private LoanPCalEnttiy calEntity;

    /**
     * Compared with the request code in onActivityResult to decide which results are forwarded to
     * this activity's caller.
     */
    private final int requestCode = 0x10; //16


    /**
     * The activity itself handles clicks on the close image and the OK button through onClick; the
     * grids use the two item listeners.
     */
    private void initViews() {
        logoImage = (ImageView) findViewById(R.id.img_logo);
        closeImage = (ImageView) findViewById(R.id.img_close);
        closeImage.setOnClickListener(this);

        initialPayTitle = (TextView)findViewById(R.id.txt_title_initalpay);
        initialTipsText = (TextView)findViewById(R.id.txt_tips_inital);

        initialGrid = (GridView)findViewById(R.id.gridview_initial);
        secondLine = findViewById(R.id.view_line_second);
        periodGrid = (GridView)findViewById(R.id.gridview_period);

        initialPayText = (TextView)findViewById(R.id.txt_initalpay);

        monthlyTitle = (TextView)findViewById(R.id.txt_title_monthly);
        monthlyText = (TextView)findViewById(R.id.txt_monthly);

        monthlySecondTitle = (TextView)findViewById(R.id.txt_title_monthly_second);
        monthlySecondText = (TextView)findViewById(R.id.txt_monthly_second);

        initialGrid.setOnItemClickListener(initialItemListener);
        periodGrid.setOnItemClickListener(loanTypeItemListener);

        okButton = (Button)findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
    }

    /**
     * Sizes come from getDimension, which already returns pixels, so COMPLEX_UNIT_PX applies them
     * without scaling them a second time.
     */
    private void setResultTextSize(float txtSize) {
        initialPayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        initialPayTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        monthlyTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        monthlyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        monthlySecondTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        monthlySecondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
    }


    /**
     * The logo is requested only for a non-empty URL. Each adapter is created once and then
     * refilled with reSetList, so later calls keep the grid's existing adapter.
     */
    private void showEntity(LoanPCalEnttiy entity) {
            String strLogo = entity.logo;
            if(!TextUtils.isEmpty(strLogo)) {
                int key = 1;
                ImageLoader.getInstance().requestGlideImg(this,logoImage, strLogo, key);
            }


            //首付
            if(initialAdapter==null) {
                initialAdapter = new LoanCalInitialAdapter(entity.mListInitial);
                initialAdapter.setType(11);
                initialGrid.setAdapter(initialAdapter);

            }else {
                initialAdapter.reSetList(entity.mListInitial);
            }


            if(loanTypeAdapter==null) {
                loanTypeAdapter = new LoanCalPeriodAdapter(entity.loanTypes);
                loanTypeAdapter.setType(11);
                periodGrid.setAdapter(loanTypeAdapter);
            }else {
                loanTypeAdapter.reSetList(entity.loanTypes);
            }

    }


    /**
     * Keeps a single selection: the previous item's flag is cleared, the new one is flagged, and
     * notifyDataSetChanged() redraws the grid with the new flags.
     */
    private AdapterView.OnItemClickListener initialItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(initialAdapter!=null) {
                LoanPCalInitialEntity entity = (LoanPCalInitialEntity) initialAdapter.getItem(position);
                if(entity!=null) {
                    if(selectedInitial!=null) {
                        selectedInitial.vIsSelect = false;
                    }

                    entity.vIsSelect = true;

                    if(calEntity!=null) {
                        // Copies the tuition into the item, so the item returned by onClick
                        // carries the amount its factor applies to.
                        entity.vTuition = calEntity.tuition;
                    }

                    selectedInitial = entity;

                    initialAdapter.notifyDataSetChanged();
                }
            }
            // calculate() runs even when nothing changed, so the results always reflect the current
            // selections.
            calculate();
        }
    };

    /**
     * Same single-selection handling as the down-payment grid, but the item gets no tuition copy.
     */
    private AdapterView.OnItemClickListener loanTypeItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if(loanTypeAdapter!=null) {
                LoanPLoanTypeEntity entity = (LoanPLoanTypeEntity) loanTypeAdapter.getItem(position);
                if(entity!=null) {
                    if(selectedLoanType!=null) {
                        selectedLoanType.vIsSelect = false;
                    }

                    entity.vIsSelect = true;

                    selectedLoanType = entity;

                    loanTypeAdapter.notifyDataSetChanged();
                }
            }
            calculate();
        }
    };

    /**
     * Reads the response stored under "key_public" and preselects the first item of each list. A
     * null or empty list leaves that selection null.
     */
    private void initIntentExtras() {
        Intent intent = getIntent();
        LoanRspCalEntity loanCal = (LoanRspCalEntity)intent.getSerializableExtra("key_public");

        if(loanCal.mEntity!=null) {
            calEntity = loanCal.mEntity;

            if(calEntity.mListInitial!=null && calEntity.mListInitial.size()>0) {
                LoanPCalInitialEntity initialEntity = calEntity.mListInitial.get(0);
                initialEntity.vIsSelect = true;
                selectedInitial = initialEntity;
            }

            if(calEntity.loanTypes!=null && calEntity.loanTypes.size()>0) {
                LoanPLoanTypeEntity typeEntity = calEntity.loanTypes.get(0);
                typeEntity.vIsSelect = true;
                selectedLoanType = typeEntity;
            }

        }

    }

    /**
     * Worked example: tuition 20000 with a factor of 0.3 gives rmb 6000, shown as "￥" plus
     * getStrResult(6000). When the loan type has no down payment, rmb is 0 and selectedInitial is
     * cleared, but the item's vIsSelect flag stays set for the restore loop.
     */
    private void calculate() {
        if(calEntity!=null) {
            double dTuition = calEntity.tuition;
            String strMoney;
            double rmb = 0;

            boolean isSelect = LoanCalculator.isHasInitialPay(selectedLoanType);
            if(isSelect) {
                // Restore the item still marked in the grid after a loan type without down payment.
                if(selectedInitial==null && calEntity.mListInitial!=null) {
                    for(LoanPCalInitialEntity item : calEntity.mListInitial) {
                        if(item!=null && item.vIsSelect) {
                            selectedInitial = item;
                            break;
                        }
                    }
                }
                // With no selected item, rmb stays 0 and the down-payment text keeps whatever it
                // showed before.
                if(selectedInitial!=null) {
                    double factory = selectedInitial.data;
                    rmb = dTuition * factory;
                    strMoney = LoanCalculator.getStrResult(rmb);
                    strMoney = "￥" + strMoney;
                    initialPayText.setText(strMoney);
                }
            }else {
                rmb = 0;
                selectedInitial = null;
            }

            if (selectedLoanType != null) {
                Resources resources;
                int margin_top;

                // The monthly title and text share one top margin. It comes from a different
                // dimension depending on whether the down-payment block is visible.
                if(isSelect) {
                    initialPayTitle.setVisibility(View.VISIBLE);
                    initialPayText.setVisibility(View.VISIBLE);
                    initialTipsText.setVisibility(View.VISIBLE);
                    initialGrid.setVisibility(View.VISIBLE);
                    secondLine.setVisibility(View.VISIBLE);
                    resources = getResources();
                    margin_top = (int)resources.getDimension(R.dimen.loan_cal_txt_tips_tips_margin_s);
                }else{
                    initialPayTitle.setVisibility(View.GONE);
                    initialPayText.setVisibility(View.GONE);
                    initialTipsText.setVisibility(View.GONE);
                    initialGrid.setVisibility(View.GONE);
                    secondLine.setVisibility(View.GONE);
                    resources = getResources();
                    margin_top = (int)resources.getDimension(R.dimen.loan_cal_txt_tips_tips_margin_l);
                }

                // The cast requires both monthly views to sit directly inside a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)monthlyTitle.getLayoutParams();
                layoutParams.topMargin = margin_top;
                monthlyTitle.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) monthlyText.getLayoutParams();
                layoutParams.topMargin = margin_top;
                monthlyText.setLayoutParams(layoutParams);

                // The result uses the tuition, the loan type and the down payment (0 when there is
                // none). merger() runs before any result string is read from the entity.
                MoneyEntity moneyEntity = LoanCalculator.caculate(dTuition,selectedLoanType,rmb);
                moneyEntity.merger();
                int showType = LoanCalculator.getShowType(selectedLoanType);

                String strText;
                // Both dimensions are truncated to whole pixels before they are stored as floats.
                float txtSizeSmall = (int)getResources().getDimension(R.dimen.loan_cal_txt_size_s);
                float txtSizeLarge = (int)getResources().getDimension(R.dimen.loan_cal_txt_size_l);
                // showType 1 shows one large line and hides the second row. showType 2 shows both
                // rows in the small size and passes true for the first line. Any other value
                // returns before monthlyText is set, but visibility and margins have already
                // changed.
                if(showType==1) {
                    //单行结果
                    monthlySecondText.setVisibility(View.GONE);
                    monthlySecondTitle.setVisibility(View.GONE);

                    setResultTextSize(txtSizeLarge);
                    strText = LoanCalculator.getCalLineFirstTitleStr(showType, selectedLoanType);
                    monthlyTitle.setText(strText);

                    strText = LoanCalculator.getCalLineFirstStr(showType,selectedLoanType,moneyEntity,false);
                }else if(showType==2){
                    //两行结果
                    monthlySecondText.setVisibility(View.VISIBLE);
                    monthlySecondTitle.setVisibility(View.VISIBLE);

                    strText = LoanCalculator.getCalLineSecondTitleStr(showType, selectedLoanType);
                    monthlySecondTitle.setText(strText);

                    strText = LoanCalculator.getCalLineSecondStr(showType,selectedLoanType,moneyEntity);
                    monthlySecondText.setText(strText);

                    setResultTextSize(txtSizeSmall);

                    strText = LoanCalculator.getCalLineFirstTitleStr(showType, selectedLoanType);
                    monthlyTitle.setText(strText);
                    strText = LoanCalculator.getCalLineFirstStr(showType,selectedLoanType,moneyEntity,true);
                }else{
                    return;
                }



                monthlyText.setText(strText);
            }
        }
    }

    /**
     * Results that are not RESULT_OK are ignored. For this request code, a flag of 0x200 is handed
     * back to this activity's caller unchanged, and the screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if( resultCode != RESULT_OK) return;

        if (requestCode == this.requestCode) {
            Intent intent;
            int flag;
            // A missing flag reads as 0, which matches nothing, so the screen stays open.
            flag = data.getIntExtra("key_result_flag", 0);
            if (flag == 0x200) {
                intent = new Intent();
                intent.putExtra("key_result_flag", flag);
                setResult(RESULT_OK,intent);
                finish();
            }
        }

    }

    /**
     * Close cancels. OK needs a loaded entity; it returns the loan type and down-payment
     * selections under "key_paytype" and "key_initial" with flag 0x201, then finishes.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        if(v==closeImage) {
            intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        }else if(v==okButton && calEntity!=null) {
            String strCid = calEntity.cid;
            String strAmount = ""+calEntity.tuition;

            LoanController.getInstance().getCookieInfo();
            try {
                // The loading dialog shown here stays up only until finish() triggers onPause,
                // which hides it.
                showLoading("请求中...");

                // When the loan type has no down payment, a new unselected item is sent, so
                // "key_initial" is never null in the result.
                if(selectedInitial==null) {
                    selectedInitial = new LoanPCalInitialEntity();
                    selectedInitial.vIsSelect = false;
                }

                if(calEntity!=null) {
                    selectedInitial.vTuition = calEntity.tuition;
                }

                intent = new Intent();
                intent.putExtra("key_paytype",selectedLoanType);
                intent.putExtra("key_initial",selectedInitial);
                intent.putExtra("key_result_flag", 0x201);
                setResult(RESULT_OK, intent);

                finish();


            } catch (Exception e) {
                DebugLog.error(TAG,e);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_cal_layout);

        // initIntentExtras() must run first. It fills calEntity and marks the first down-payment and loan-type
        // items as selected before the adapters are built, so the grids open with those items
        // chosen. initViews() must run before showEntity(calEntity) and calculate(), which use the views it looks up.
        initIntentExtras();
        initViews();
        if(calEntity!=null) {

            showEntity(calEntity);
            calculate();
        }
    }

    /**
     * 返回键取消并关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent;
        // Returning true consumes the Back key, so the default handling does not run after
        // finish().
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        // Hides the dialog that onClick shows just before finishing.
        super.onPause();
        hideLoadingDialog();
    }

    @Override
    protected void onRsp(Object object, boolean isOk, int errCode, int requestId, int src) {
        integerList.contains(requestId);
    }
}
