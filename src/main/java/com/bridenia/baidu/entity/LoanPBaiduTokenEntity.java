/*
 * Serializable holder for the fields of an access-token response: access and refresh tokens, an
 * expires_in lifetime, the scope and session values.
 */
package com.bridenia.baidu.entity;

import java.io.Serializable;

/**
 * 百度 Token相关
 */

public class LoanPBaiduTokenEntity implements Serializable {

    public String access_token;
    public String refresh_token;
    public int expires_in;
    public String scope;
    public String session_secret;
    public String session_key;
}
