package com.weltaro.open;

//操作类型常量
public class RongCapitalOperType {

    public final static int LOGIN=1;  //登陆
    public final static int REGISTER=2;  //注册
    public final static int APPLY_LOAN=3;    //申请贷款
    public final static int SUBMMIT_LOAN=4;  //提交借款申请
    public final static int SEARCH=5;   //查询
    public final static int REPAYMENT=6; //贷款还款
    public final static int CHANGE_PASSWORD=7; //更改密码
}
