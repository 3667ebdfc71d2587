/*
 * Home-screen callbacks: search and schedule pass string ids, location passes a View, and phone
 * and scan pass nothing.
 */
package com.veldato.listener;

import android.view.View;

public interface HomeActionListener {

    /**点击选择定位*/
    void onLocClick(View v);

    /**点击输入搜索*/
    void onSearchClick(String docId);
    /**
     * 点击我要电话
     */
    void onImgPhoneClick();

    /**
     * 点击扫一扫
     */
    void onImgScanClick();
    /**
     * 课表列表
     */
    void onCoureList(String scheduleId);
}
