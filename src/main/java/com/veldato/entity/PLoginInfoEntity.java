/*
 * Serializable login result holding server user fields plus custom flags for binding, login and
 * password state.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 低层登录成功返回的数据.
 */
public class PLoginInfoEntity implements Serializable {
  private static final long serialVersionUID = -3954675525219545777L;

  public String  memberid;
  public String  head_pic;

  public int     gender; // 1：男 2：女
  public String  email;
  public String  username;
  public int     userstatus;
  public long    regdate;
  public long    lastvisit;
  public int     groupid;
  public long    school_id;
  public long    id;
  public int     course_focus;

  // 自定义的字段
  public boolean bindWX;
  /**
   * Defaults to false, so a fresh instance reads as logged out until set.
   */
  public boolean isLogin;

  // 登录状态 1 新匹配， 2 老匹配, 3 新注册并且创建机构
  public int yz;

  public String bx_user;

  public String authmobile;
  public boolean isPwd;

  public long monoltime;
  public String groups;
  public String icon;
  public String rdate;
  public int source;// 注册方式 0PC,1WAP,2IOS,3Android,4WX

  @Override
  public String toString() {
    // Uses only id, icon and gender; for id 7, icon null and gender 1 it gives "uid:7 icon:null
    // gender:1".
    return "uid:" + id + " icon:" + icon + " gender:" + gender;
  }

}
