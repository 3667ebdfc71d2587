package com.veldato.entity;

import java.io.Serializable;

public class CLoanSecondEntity implements Serializable {
    /**
     * Keep this value fixed so serialized copies still load after compatible field changes; change
     * it only to reject older copies.
     */
    private static final long serialVersionUID = -5206623153080539153L;
    public String id;
    public String name;
    public String idcard_expire; // 身份证过期时间
    public String workState; // 是否在职
    public String work_desc; // 工作描述
    public String bankCard; // 银行卡
    public String bankType; // 银行卡的类型
    public String degree;// 学历
    public String wechat; // 微信
    public String cpName; // 宿舍/单位名字
    public String cpTel; // 宿舍/单位电话
    public String tel; // 手机号
    public String clazz; // 职业
    public String verfyCode; // 验证码
    public String email; // 邮箱
}
