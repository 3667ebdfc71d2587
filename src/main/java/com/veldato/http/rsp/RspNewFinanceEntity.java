/*
 * Holds the finance home reply. parseData maps the whole object onto PNewFinanceEntity with Gson,
 * then fillInstallmentPlans gives each loan bill the text after the first 年 in the previous and
 * next bills' installment plans.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldato.entity.LoanBillBean;
import com.veldato.entity.PNewFinanceEntity;
import com.veldato.http.base.RspBaseEntity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 金融首页
 * <p/>
 * 
 */
public class RspNewFinanceEntity extends RspBaseEntity {
    public PNewFinanceEntity mEntity;

    /**
     * 为每期账单填入上一期和下一期的分期计划（取"年"之后的部分）
     * 
     * @param entity
     */
    private void fillInstallmentPlans(PNewFinanceEntity entity) {
        // A null entity, loan_info or loan_bill skips the fill, and an empty list runs no passes.
        if (entity != null && entity.loan_info != null && entity.loan_info.loan_bill != null) {
            List<LoanBillBean> billBeans = entity.loan_info.loan_bill;
            for (int i = 0; i < billBeans.size(); i++) {
                // The first bill has no predecessor, so last_plan is empty. If it is also the only
                // bill, next_plan is empty too and the loop moves on.
                if (i == 0) {
                    billBeans.get(i).last_plan = "";
                    if (i == billBeans.size() - 1) {
                        billBeans.get(i).next_plan = "";
                        continue;
                    }
                }
                else if (i == billBeans.size() - 1) {
                    billBeans.get(i).last_plan = billBeans.get(i - 1).installment_plan.substring(
                            billBeans.get(i - 1).installment_plan.indexOf("年") + 1,
                            billBeans.get(i - 1).installment_plan.length());
                    billBeans.get(i).next_plan = "";
                    continue;
                }
                else {
                    billBeans.get(i).last_plan = billBeans.get(i - 1).installment_plan.substring(
                            billBeans.get(i - 1).installment_plan.indexOf("年") + 1,
                            billBeans.get(i - 1).installment_plan.length());
                }
                // Only the first and middle bills reach this. The substring starts after the first
                // 年, so a plan "a年b" gives "b". With no 年, indexOf returns -1 and the whole plan
                // is kept.
                billBeans.get(i).next_plan = billBeans.get(i + 1).installment_plan.substring(
                        billBeans.get(i + 1).installment_plan.indexOf("年") + 1,
                        billBeans.get(i + 1).installment_plan.length());
            }
        }
    }

    @Override
    public void parseData(JSONObject jsonObj, JSONArray arr, boolean bArray) {
        Gson gson = new Gson();
        Type type = new TypeToken<PNewFinanceEntity>() {
        }.getType();

        mEntity = gson.fromJson(jsonObj.toString(), type);
        // Runs after parsing so the neighbouring plans come from the bills Gson just filled.
        fillInstallmentPlans(mEntity);
    }
}
