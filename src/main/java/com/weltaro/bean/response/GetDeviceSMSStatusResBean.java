/*
 * Holder of three public strings whose getters and setters add no logic, so fields may equally be
 * set directly.
 */
package com.weltaro.bean.response;

public class GetDeviceSMSStatusResBean {
    public String flownum;
    public String resultcode;
    public String resultmsg;

    public String getFlownum() {
        return this.flownum;
    }

    public String getResultcode() {
        return this.resultcode;
    }

    public String getResultmsg() {
        return this.resultmsg;
    }

    public void setFlownum(String str) {
        this.flownum = str;
    }

    public void setResultcode(String str) {
        this.resultcode = str;
    }

    public void setResultmsg(String str) {
        this.resultmsg = str;
    }

    public String toString() {
        // All three fields print quoted and in declaration order.
        return "GetDeviceSMSStatusResBean{flownum='" + this.flownum + '\'' + ", resultcode='" + this.resultcode + '\'' + ", resultmsg='" + this.resultmsg + '\'' + '}';
    }
}
