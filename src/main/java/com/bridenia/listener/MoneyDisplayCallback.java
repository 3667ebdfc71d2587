package com.bridenia.listener;

/**
 * description：钱数显示回调
 */

public interface MoneyDisplayCallback {
    //设置显示类型
    void setShowType(int type);

    //设置 显示的标线信息
    void setShowTipsType(int showType, int moneyTipsLevelCount, int moneyIndex);

    //设置 钱数信息
    void setMoneyInfo(float money, float monthMoney, float monthCount);
}
