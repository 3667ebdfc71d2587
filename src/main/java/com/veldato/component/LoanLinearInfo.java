/*
 * Compound view that inflates a three-row layout into itself and shows repayment amounts with
 * their labels: a first amount, an optional second amount and a total. Callers set the amounts
 * with setMoneyInfo, the labels with setShowTipsType, and whether the second row shows with
 * setShowType.
 */
package com.veldato.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;

public class LoanLinearInfo extends LinearLayout
{
  private TextView moneyText1;
  private TextView moneyText2;
  private TextView moneyText3;
  private View dividerLine;
  private RelativeLayout secondRow;

  private TextView tipFirst;
  private TextView tipSecond;
  private TextView tipTotal;
  private int tipsType;

  public LoanLinearInfo(Context context)
  {
    super(context);
    initViews();
  }

  public LoanLinearInfo(Context context, AttributeSet attrs){
    super(context, attrs);

    initViews();
  }

  private void initViews()
  {
    // The string equals Context.LAYOUT_INFLATER_SERVICE. Inflating with attachToRoot true makes
    // the layout's views children of this LinearLayout, so the lookups below can find them.
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService("layout_inflater");

    inflater.inflate(R.layout.loan_linear_info_layout, this, true);

    this.moneyText1 = ((TextView) findViewById(R.id.rela_first_txt_second));
    this.moneyText2 = ((TextView) findViewById(R.id.rela_second_txt_second));
    this.moneyText3 = ((TextView) findViewById(R.id.rela_third_txt_second));
    this.dividerLine = findViewById(R.id.line_second);
    this.secondRow = ((RelativeLayout) findViewById(R.id.rela_second));

    this.tipFirst = ((TextView) findViewById(R.id.rela_first_txt_first));
    this.tipSecond = ((TextView) findViewById(R.id.rela_second_txt_first));
    this.tipTotal = ((TextView) findViewById(R.id.rela_third_txt_first));
  }

  /**
   * A null or empty argument leaves that label's current text unchanged.
   */
  private void setTipTexts(String firstTip, String secondTip, String totalTip){

    if (!TextUtils.isEmpty(firstTip))
      this.tipFirst.setText(firstTip);
    if (!TextUtils.isEmpty(secondTip))
      this.tipSecond.setText(secondTip);
    if (!TextUtils.isEmpty(totalTip))
      this.tipTotal.setText(totalTip);
  }


  public void setMoneyInfo(float firstMoney, float secondMoney, float totalMoney)
  {
      // Each amount is the ¥ sign followed by Java's float text; for example, 1200.5f gives
      // ¥1200.5 and 300f gives ¥300.0.
      this.moneyText1.setText("\u00a5" +firstMoney);
      this.moneyText2.setText("\u00a5" +secondMoney);
      this.moneyText3.setText("\u00a5" +totalMoney);
  }

  public void setShowTipsType(int type, int firstMonths, int secondMonths)
  {
      this.tipsType = type;
      // Type 2 labels only the first and total rows (12 months gives 12个月每月还款) and leaves the
      // second label as it was. Type 1 labels both periods, for example 前3个月每月还款 and 后9个月每月还款.
      // Other types change nothing.
      if (this.tipsType == 2) {
          setTipTexts(firstMonths + "个月每月还款", null, "总还款");
      } else if (type == 1) {
          setTipTexts("前" + firstMonths + "个月每月还款", "后" + secondMonths + "个月每月还款", "总还款");
      }

  }

  public void setShowType(int type)
  {
      // 8 and 0 are View.GONE and View.VISIBLE, so type 2 removes the second row from the layout
      // and any other type shows it.
      if (2 == type)
          this.secondRow.setVisibility(8);
      else
          this.secondRow.setVisibility(0);

  }
}
