/*
 * Short view of the school or course being commented on, with name, icon and prices as strings.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 评论的对象: type 1 学校, 2 课程.
 */
public class VCourseSimpleEntity implements Serializable {

    public String  cId;
    public String  cIcon;
    public String  cName;
    public String  strMoneyCur; // 现价
    public String  strMoneyOri; // 原价
    public int     type;
    public boolean isShowEditBtn = true;
}
