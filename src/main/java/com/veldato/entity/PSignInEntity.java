/*
 * Scan sign-in result: the course name, course time and user name for the success page.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 扫码签到结果 (/course/sign/scansign2): what SignInSucessActivity shows.
 */
public class PSignInEntity implements Serializable {

    public String coursename;
    public String coursetime;
    public String username;
}
