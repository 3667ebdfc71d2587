/*
 * Mutable two-field holder pairing a flownum with a status string, both plain strings with no
 * validation.
 */
package com.weltaro.bean.request;

public class GetDeviceSMSStatusReqBean {
    private String flownum;
    private String status;

    public String getFlownum() {
        return flownum;
    }

    public String getStatus() {
        return status;
    }

    public void setFlownum(String flownum) {
        this.flownum = flownum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String toString() {
        // Unlike flownum, status is printed without quotes, e.g. status=null when unset.
        return "GetDeviceSMSStatusReqBean{flownum='" + this.flownum + '\'' + ", status=" + this
                .status + '}';
    }
}
