package com.veldato.entity;

import java.io.Serializable;

/**
 * 扫码时的学员信息 (PBarCodeEntity.stuinfo).
 */
public class PStuInfoEntity implements Serializable {

    public String name;
    public String phone;
}
