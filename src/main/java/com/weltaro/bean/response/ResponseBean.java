/*
 * Generic wrapper that pairs a success flag and a message with a payload of type T. The payload is
 * stored as the given reference.
 */
package com.weltaro.bean.response;

public class ResponseBean<T> {
    private T data;
    /**
     * Defaults to false, so a bean on which setSuccess is never called reads as a failure.
     */
    private boolean isSuccess;
    private String msg;

    public T getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }

    public void setData(T t) {
        this.data = t;
    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public void setSuccess(boolean z) {
        this.isSuccess = z;
    }

    public String toString() {
        // data is rendered through its own toString, or as null when unset.
        return "ResponseBean{isSuccess=" + this.isSuccess + ", msg='" + this.msg + '\'' + ", data=" + this.data + '}';
    }
}
