/*
 * One sign-in record in a list grouped by day, with flags marking each day's boundaries.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 一条签到记录.
 */
public class SignInEntity implements Serializable {

    public String  id;
    /**
     * date, week and time are kept as display strings, not as parsed values.
     */
    public String  date;
    public String  week;
    public String  time;
    public String  address;
    public String  location;
    public String  remark;
    public int     signStatus;
    public boolean isDateStart; // 同一天的第一条
    public boolean isDateEnd;   // 下一条还是同一天
    public String  courseName;
    public int     signType;    // 1 手动签到, 其他 学员签到
}
