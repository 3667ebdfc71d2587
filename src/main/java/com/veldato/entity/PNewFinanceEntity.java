/*
 * Serializable holder for a loan-finance response with three parts: loan info, check flags and an
 * int view_show, shaped as in the JSON sample above. The nested classes mirror that sample field
 * for field, and being static they can be created without an enclosing PNewFinanceEntity.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.List;

public class PNewFinanceEntity implements Serializable{

    /**
     * loan_info : {"repay_type":"bank","notice":"","max_interval":"19000","min_balance":"1e+018","max_interval_percent":"40","left_amount":"10000","sched_repay":"1","amounts":["6500","10000"],"repay_bank_list":[{"bankname":"中国工商银行","banktype":"ICBC","cardtype":"借贷合一（借记）/信用卡(贷)"},{"bankname":"中国光大银行","banktype":"CEB","cardtype":"借记卡/信用卡"},{"bankname":"中国邮政储蓄银行","banktype":"POST","cardtype":"借记卡"},{"bankname":"中国交通银行","banktype":"BOB","cardtype":"借记卡/信用卡 "},{"bankname":"中国农业银行","banktype":"ABC","cardtype":"借记卡/信用卡"},{"bankname":"兴业银行","banktype":"CIBB","cardtype":"借记卡/信用卡"},{"bankname":"招商银行","banktype":"CMB","cardtype":"借记卡/信用卡"},{"bankname":"中国民生银行","banktype":"CMBC","cardtype":"借记卡/信用卡"},{"bankname":"中信银行","banktype":"ECITIC","cardtype":"借记卡/信用卡"},{"bankname":"华夏银行","banktype":"HXB","cardtype":"借记卡/信用卡"},{"bankname":"中国建设银行","banktype":"CCB","cardtype":"借记卡/信用卡"},{"bankname":"中国银行","banktype":"BOC","cardtype":"借记卡/信用卡"},{"bankname":"上海浦东发展银行","banktype":"PUDONG","cardtype":"借记卡/信用卡"},{"bankname":"广发银行","banktype":"GFYH","cardtype":"借记卡/信用卡"},{"bankname":"平安银行","banktype":"PAB","cardtype":"借记卡/信用卡"}],"isadd_bank":"1","pay_amount":"19000","pay_percent":"100","loan_freeze_amount":"0","avail_amount":"28000","champinon_msg":""}
     * loan_check : {"is_checkin":true,"is_applydetail":true,"is_contact":true,"is_creditcard":true,"is_multimedia":true}
     * view_show : 1
     */

    public com.veldato.entity.LoanInfoBeanX loan_info;
    /**
     * Null until filled, so read its flags only after a null check.
     */
    public com.veldato.entity.LoanCheckBean loan_check;
    /**
     * Stays 0 when the response omits it.
     */
    public int view_show;

    /**
     * Every value, numeric ones included, is a String, so callers parse before computing;
     * pay_amount "19000" needs Integer.parseInt to become 19000, and an empty notice or
     * champinon_msg is a normal value.
     */
    public static class LoanInfoBeanX {
        /**
         * repay_type : bank
         * notice :
         * max_interval : 19000
         * min_balance : 1e+018
         * max_interval_percent : 40
         * left_amount : 10000
         * sched_repay : 1
         * amounts : ["6500","10000"]
         * repay_bank_list : [{"bankname":"中国工商银行","banktype":"ICBC","cardtype":"借贷合一（借记）/信用卡(贷)"},{"bankname":"中国光大银行","banktype":"CEB","cardtype":"借记卡/信用卡"},{"bankname":"中国邮政储蓄银行","banktype":"POST","cardtype":"借记卡"},{"bankname":"中国交通银行","banktype":"BOB","cardtype":"借记卡/信用卡 "},{"bankname":"中国农业银行","banktype":"ABC","cardtype":"借记卡/信用卡"},{"bankname":"兴业银行","banktype":"CIBB","cardtype":"借记卡/信用卡"},{"bankname":"招商银行","banktype":"CMB","cardtype":"借记卡/信用卡"},{"bankname":"中国民生银行","banktype":"CMBC","cardtype":"借记卡/信用卡"},{"bankname":"中信银行","banktype":"ECITIC","cardtype":"借记卡/信用卡"},{"bankname":"华夏银行","banktype":"HXB","cardtype":"借记卡/信用卡"},{"bankname":"中国建设银行","banktype":"CCB","cardtype":"借记卡/信用卡"},{"bankname":"中国银行","banktype":"BOC","cardtype":"借记卡/信用卡"},{"bankname":"上海浦东发展银行","banktype":"PUDONG","cardtype":"借记卡/信用卡"},{"bankname":"广发银行","banktype":"GFYH","cardtype":"借记卡/信用卡"},{"bankname":"平安银行","banktype":"PAB","cardtype":"借记卡/信用卡"}]
         * isadd_bank : 1
         * pay_amount : 19000
         * pay_percent : 100
         * loan_freeze_amount : 0
         * avail_amount : 28000
         * champinon_msg :
         */

        public String repay_type;
        public String notice;
        public String max_interval;
        /**
         * Can arrive in exponent form such as "1e+018": Double.parseDouble reads it as 1.0E18,
         * while Integer.parseInt and Long.parseLong throw NumberFormatException.
         */
        public String min_balance;
        public String max_interval_percent;
        public String left_amount;
        public String sched_repay;
        public String isadd_bank;
        public String pay_amount;
        public String pay_percent;
        public String loan_freeze_amount;
        public String avail_amount;
        public String champinon_msg;
        /**
         * A list of strings such as ["6500","10000"]; it may be null or empty, so check before
         * indexing.
         */
        public List<String> amounts;
        /**
         * Bank entries in the order the response lists them; no sorting or deduplication happens
         * here.
         */
        public List<RepayBankListBean> repay_bank_list;

        /**
         * One repayment bank: display name, short type code and accepted card types, all strings.
         */
        public static class RepayBankListBean {
            /**
             * bankname : 中国工商银行
             * banktype : ICBC
             * cardtype : 借贷合一（借记）/信用卡(贷)
             */

            public String bankname;
            public String banktype;
            public String cardtype;
        }
    }

    /**
     * Five boolean checks; each stays false when absent, so an all-false object can mean either
     * unfinished steps or missing data.
     */
    public static class LoanCheckBean {
        /**
         * is_checkin : true
         * is_applydetail : true
         * is_contact : true
         * is_creditcard : true
         * is_multimedia : true
         */

        public boolean is_checkin;
        public boolean is_applydetail;
        public boolean is_contact;
        public boolean is_creditcard;
        public boolean is_multimedia;
    }
}
