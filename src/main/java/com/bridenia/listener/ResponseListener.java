package com.bridenia.listener;

public interface ResponseListener<T> {
    /**
     * errorCode, hasNext and curPage are passed on every call, including when isSucc is false.
     */
    void getResponse(T data, boolean isSucc, int errorCode, int hasNext, int curPage);
}
