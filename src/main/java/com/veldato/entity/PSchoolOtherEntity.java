/*
 * Summary of one similar school listed on a school's detail page.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 学校详情里的相似学校.
 */
public class PSchoolOtherEntity implements Serializable {

    public String id;
    public String name;
    public String logo;
    public float  score;
}
