/*
 * Payload-free result holding only a success flag and a message. It can be turned into a raw
 * ResponseBean for code that expects the generic form.
 */
package com.weltaro.bean.response;

public class SimpleResponseBean {
    public boolean isSuccess;
    public String msg;

    public String getMsg() {
        return this.msg;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public void setSuccess(boolean z) {
        this.isSuccess = z;
    }

    /**
     * Copies the flag and message into a new raw ResponseBean and leaves data null; e.g.
     * isSuccess=true with msg "ok" gives ResponseBean{isSuccess=true, msg='ok', data=null}.
     */
    public ResponseBean toSimpleResponseBean() {
        ResponseBean baseResponseBean = new ResponseBean();
        baseResponseBean.setSuccess(this.isSuccess);
        baseResponseBean.setMsg(this.msg);
        return baseResponseBean;
    }

    public String toString() {
        return "SimpleResponseBean{isSuccess=" + this.isSuccess + ", msg='" + this.msg + '\'' + '}';
    }
}
