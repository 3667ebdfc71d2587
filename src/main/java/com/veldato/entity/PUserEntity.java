/*
 * Account profile: name, avatars, account flags and three counters, all plain public fields.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 用户信息.
 */
public class PUserEntity implements Serializable {

    public String  username;
    public String  head_pic;
    public String  original_pic; // 原图
    public String  rdate;        // 注册时间
    public boolean isPwd;        // 已设置密码
    public boolean bindWX;       // 已绑定微信
    /**
     * 实名认证, 0 或更小为未认证.
     */
    public int     verified;
    /**
     * Three counters, as ints; each is 0 when it is not set.
     */
    public int     course_focus;
    public int     school_focus;
    public int     course_order;
}
