/*
 * Name, avatar and description of one teacher, as plain public fields.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 学校的一位老师.
 */
public class PTeacherEntity implements Serializable {

    public String name;
    public String head_pic;
    public String desp;
}
