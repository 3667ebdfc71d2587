/*
 * Holder of three strings: mobilePhones and smsCode are public while sign is private, so only sign
 * is reachable solely through its getter and setter.
 */
package com.weltaro.bean.request;

public class VerifySMSReqBean {
    public String mobilePhones;
    private String sign;
    public String smsCode;

    public String getMobilePhones() {
        return mobilePhones;
    }

    public String getSign() {
        return sign;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setMobilePhones(String mobilePhones) {
        this.mobilePhones = mobilePhones;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String toString() {
        // sign is printed alongside the other two fields, e.g. sign='null' when unset.
        return "VerifySMSReqBean{mobilePhones='" + this.mobilePhones + '\'' + ", smsCode='" + this
                .smsCode + '\'' + ", sign='" + this.sign + '\'' + '}';
    }
}
