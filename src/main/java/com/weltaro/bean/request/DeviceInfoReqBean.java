/*
 * Mutable holder for six string request fields, set and read through plain accessors with no
 * checks, defaults or copying beyond null. Every field, hmac included, is written out in full by
 * toString, so logging an instance writes all six values as they are.
 */
package com.weltaro.bean.request;

public class DeviceInfoReqBean {
    private String channel;
    private String hmac;
    private String jsondata;
    private String opertime;
    private String opertype;
    private String requesttype;

    public String getChannel() {
        return channel;
    }

    public String getHmac() {
        return hmac;
    }

    public String getJsondata() {
        return jsondata;
    }

    public String getOpertime() {
        return opertime;
    }

    public String getOpertype() {
        return opertype;
    }

    public String getRequesttype() {
        return requesttype;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public void setJsondata(String jsondata) {
        this.jsondata = jsondata;
    }

    public void setOpertime(String opertime) {
        this.opertime = opertime;
    }

    public void setOpertype(String opertype) {
        this.opertype = opertype;
    }

    public void setRequesttype(String requesttype) {
        this.requesttype = requesttype;
    }

    /**
     * Fields print in the order requesttype, opertype, opertime, channel, jsondata, hmac rather
     * than declaration order, and a null field shows as the text null inside its quotes, e.g.
     * channel='null'.
     */
    public String toString() {
        return "DeviceInfoReqBean{requesttype='" + this.requesttype + '\'' + ", opertype='" + this
                .opertype + '\'' + ", opertime='" + this.opertime + '\'' + ", channel='" + this
                .channel + '\'' + ", jsondata='" + this.jsondata + '\'' + ", hmac='" + this.hmac +
                '\'' + '}';
    }
}
