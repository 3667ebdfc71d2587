/*
 * Profile fetched from WeChat; its fields match those BindWxReq sends when binding an account.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 微信用户信息, as WeChat's /sns/userinfo returns it (field names are its JSON keys).
 */
public class PWXUserInfoEntity implements Serializable {

  /**
   * unionid and openid identify the WeChat user; the remaining fields are display data.
   */
  public String unionid;
  public String openid;
  public String nickname;
  /**
   * 1 男, 2 女, 0 未知.
   */
  public int    sex;
  public String country;
  public String province;
  public String city;
  public String headimgurl;
}
