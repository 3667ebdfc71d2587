/*
 * One local picture in the album grid and whether the user picked it.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 相册里的一张图片.
 */
public class VAblumItemEntity implements Serializable {

    public String  url;      // 本地路径
    public boolean isSelect;
}
