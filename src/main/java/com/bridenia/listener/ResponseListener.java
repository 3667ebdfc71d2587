package com.bridenia.listener;

public interface ResponseListener<T> {
    /**
     * errorCode, requestId and src are passed on every call, including when isSucc is false.
     */
    void getResponse(T data, boolean isSucc, int errorCode, int requestId, int src);
}
