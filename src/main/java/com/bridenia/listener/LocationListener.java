package com.bridenia.listener;

import com.bridenia.entity.LocationEntity;

/**
 * <b>功能描述: 自定义的定位的接口</b><br>
 */
public abstract class LocationListener{
    // 定位成功
    public void onLocSucc(LocationEntity latlng) {}

    // 定位失败
    public void onLocFailure(int error, String msg) {}
}
