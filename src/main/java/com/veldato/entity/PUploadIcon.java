/*
 * Result of an avatar upload: the address of the stored image.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 上传头像的结果.
 */
public class PUploadIcon implements Serializable {

    public String img; // 头像地址
}
