/*
 * One picked image: an in-memory thumbnail plus the path of the full picture.
 */
package com.veldato.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 发布评论时选的一张图片.
 */
public class VPublishBitmapEntity implements Serializable {

    /**
     * Because the field is transient, serializing keeps only picUrlOri and loses the thumbnail.
     */
    public transient Bitmap mBitmap; // 缩略图
    public String picUrlOri;          // 原图路径
}
