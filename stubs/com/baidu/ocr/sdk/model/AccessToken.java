/*
 * Stand-in for com.baidu.ocr.sdk.model.AccessToken of the Baidu OCR Android SDK: the token that
 * initAccessToken obtains from Baidu for a verified licence (see OCR).
 */
package com.baidu.ocr.sdk.model;

public class AccessToken {

    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
