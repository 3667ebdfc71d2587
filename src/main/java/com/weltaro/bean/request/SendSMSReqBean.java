/*
 * Holder of four public string fields, each also reachable through an unchecked getter and setter.
 */
package com.weltaro.bean.request;

public class SendSMSReqBean {
    public String channel;
    /**
     * Held as a single String; nothing here splits or validates it, so any separator format is
     * left to the code that fills it.
     */
    public String mobilePhones;
    public String sign;
    public String smsModel;

    public String getChannel() {
        return channel;
    }

    public String getMobilePhones() {
        return mobilePhones;
    }

    public String getSign() {
        return sign;
    }

    public String getSmsModel() {
        return smsModel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMobilePhones(String mobilePhones) {
        this.mobilePhones = mobilePhones;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSmsModel(String smsModel) {
        this.smsModel = smsModel;
    }

    public String toString() {
        // Printed order is mobilePhones, channel, smsModel, sign, which differs from the field
        // order.
        return "SendSMSReqBean{mobilePhones='" + this.mobilePhones + '\'' + ", channel='" + this
                .channel + '\'' + ", smsModel='" + this.smsModel + '\'' + ", sign='" + this.sign +
                '\'' + '}';
    }
}
