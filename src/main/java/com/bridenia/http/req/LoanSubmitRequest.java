package com.bridenia.http.req;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贷款申请请求
 */
public class LoanSubmitRequest extends LoanReqBase {
    public String customerId; // 贷款用户ID
    public String moneyApply; // 申请金额
    public String loanType; // 贷款类型
    // 课程信息
    public String courseClass; // 班级信息
    public String courseOpenTime; // 课程开始时间
    public String coursePeriod; // 课程周期
    public String reviewTime; // 复习时间
    public String schoolPic; // 学校附件
    public String idcardPersonPic; // 身份证和本人都拍入
    public String statementPic; // 声明图片
    public String trainingContractFirst;
    public String trainingContractEnd;
    // 为true时走简单检查接口
    public boolean simpleCheck;
    /**
     * Sent only on the full submit path; see getReqData.
     */
    public String carrierTaskId;
    public String secondIdcardName; // 二代身份证
    public String secondIdcard;
    public String secondIdcardStart;
    public String secondIdcardExpire;
    public List<String> trainingContract;

    public LoanSubmitRequest() {

    }

    @Override
    public String getReqUrl() {
        // simpleCheck picks the endpoint and also drops carrier_task_id from the body, so set it
        // before either method is called.
        String url = simpleCheck ? "/loan/simpleCheck" : "/app/loan/submit";
        return url;
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<>();
        // cid, money_apply, loan_type and school_pic are always put, null included; the other keys
        // are added only when non-empty.
        data.put("cid", customerId);
        data.put("money_apply", moneyApply);
        data.put("loan_type", loanType);
        if(!TextUtils.isEmpty(courseClass)) {
            // Field courseClass goes out under key "class".
            data.put("class", courseClass);
        }
        if(!TextUtils.isEmpty(courseOpenTime)) {
            data.put("course_open_time", courseOpenTime);
        }
        if(!TextUtils.isEmpty(coursePeriod)) {
            data.put("course_period", coursePeriod);
        }
        data.put("school_pic", schoolPic);
        if(!TextUtils.isEmpty(reviewTime)) {
            data.put("review_time", reviewTime);
        }
        if(!TextUtils.isEmpty(idcardPersonPic)) {
            data.put("idcard_person_pic", idcardPersonPic);
        }
        if(!TextUtils.isEmpty(statementPic)) {
            data.put("statement_pic", statementPic);
        }
        if(!TextUtils.isEmpty(secondIdcardName)) {
            data.put("second_idcard_name", secondIdcardName);
        }
        if(!TextUtils.isEmpty(secondIdcard)) {
            data.put("second_idcard", secondIdcard);
        }
        if(!TextUtils.isEmpty(secondIdcardStart)) {
            data.put("second_idcard_start", secondIdcardStart);
        }
        if(!TextUtils.isEmpty(secondIdcardExpire)) {
            data.put("second_idcard_expire", secondIdcardExpire);
        }
        if(!TextUtils.isEmpty(trainingContractFirst)) {
            data.put("training_contract_first", trainingContractFirst);
        }
        if(!TextUtils.isEmpty(trainingContractEnd)) {
            data.put("training_contract_end", trainingContractEnd);
        }
        if(!this.simpleCheck && !TextUtils.isEmpty(carrierTaskId)){
            data.put("carrier_task_id", carrierTaskId);
        }
        // The list is sent as one JSON string, for example ["a.jpg","b.jpg"]. A null or empty list
        // leaves the key out.
        if(trainingContract != null && trainingContract.size()>0) {
            Gson gson = new Gson();
            String arrayImg = gson.toJson(trainingContract);
            data.put("training_contract", arrayImg);
        }

        return data;
    }
}
