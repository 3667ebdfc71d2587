/*
 * One cell of the question image grid: a picked image, or the add-picture cell when isAddPic is
 * true.
 */
package com.veldato.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 提问时选的一张图片, 或末尾的"添加图片".
 */
public class VQAFileEntity implements Serializable {

    public transient Bitmap mBitmap;
    public String  filePath;
    public boolean isAddPic;
}
