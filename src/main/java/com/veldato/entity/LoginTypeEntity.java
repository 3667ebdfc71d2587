/*
 * Holds TYPE_LOGIN (1) or TYPE_BIND (2); WeChatLoginController creates one each time it starts an
 * authorisation.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * What the latest WeChat authorisation was started for.
 */
public class LoginTypeEntity implements Serializable {

  public static final int TYPE_LOGIN = 1;
  public static final int TYPE_BIND = 2;

  public int type;

  public LoginTypeEntity(int type) {
    this.type = type;
  }
}
