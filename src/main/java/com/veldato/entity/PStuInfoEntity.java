package com.veldato.entity;

import java.io.Serializable;

/**
 * 扫码时的学员信息 (PBarCodeEntity.stuinfo, {} when none). The app reads none of its fields.
 */
public class PStuInfoEntity implements Serializable {

}
