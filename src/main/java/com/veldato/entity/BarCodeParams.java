/*
 * Holds a parsed scan address with its classid value and whether it came first.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 扫码结果: 地址及其 classid 参数 (StrUtil.parseBarCodeUrl).
 */
public class BarCodeParams implements Serializable {

    public String  url;        // ? 之前的地址
    public String  classId;    // classid 参数的值
    public boolean hasClassId; // 第一个参数是否为 classid
}
