/*
 * Plain result holder with four private string fields, read and written only through accessors.
 * Nothing here checks resultCode or ties it to resultMsg. The camel-case names resultCode and
 * resultMsg give accessor names that differ from GetDeviceInfoResBean's getResultcode and
 * getResultmsg.
 */
package com.weltaro.bean.response;

public class DeviceInfoResBean {
    private String fingerprint;
    private String flownum;
    private String resultCode;
    private String resultMsg;

    public String getFingerprint() {
        return fingerprint;
    }

    public String getFlownum() {
        return flownum;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setFlownum(String flownum) {
        this.flownum = flownum;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String toString() {
        // flownum prints first, then fingerprint, resultCode and resultMsg.
        return "DeviceInfoResBean{flownum='" + this.flownum + '\'' + ", fingerprint='" + this
                .fingerprint + '\'' + ", resultCode='" + this.resultCode + '\'' + ", resultMsg='" +
                this.resultMsg + '\'' + '}';
    }
}
