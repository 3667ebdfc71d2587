/*
 * Mutable holder of the same six request fields as DeviceInfoReqBean, except that opertype is an
 * int. An instance whose opertype is never set therefore reports 0 rather than null, and callers
 * cannot tell "unset" from an explicit 0.
 */
package com.weltaro.bean.request;

public class GetDeviceInfoReqBean {
    private String channel;
    private String hmac;
    private String jsondata;
    private String opertime;
    /**
     * Primitive int: it defaults to 0 and can never be null, unlike the other five String fields.
     */
    private int opertype;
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

    public int getOpertype() {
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

    public void setOpertype(int opertype) {
        this.opertype = opertype;
    }

    public void setRequesttype(String requesttype) {
        this.requesttype = requesttype;
    }

    public String toString() {
        // The int opertype is still wrapped in single quotes, e.g. opertype='3', so the text has
        // the same layout as DeviceInfoReqBean's toString.
        return "GetDeviceInfoReqBean{requesttype='" + this.requesttype + '\'' + ", opertype='" + this
                .opertype + '\'' + ", opertime='" + this.opertime + '\'' + ", channel='" + this
                .channel + '\'' + ", jsondata='" + this.jsondata + '\'' + ", hmac='" + this.hmac +
                '\'' + '}';
    }
}
