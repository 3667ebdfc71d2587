package com.veldato.entity;

import java.io.Serializable;

/**
 * 扫码签到结果 (/course/sign/scansign2).
 */
public class PSignInEntity implements Serializable {

    public String class_id;
    public String course_name;
    public String time;
    public String address;
}
