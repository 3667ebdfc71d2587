package com.veldato.listener;

import java.util.ArrayList;

/**
 * 图片选择
 * 点击拍照
 */
public abstract class PhotoPickAdapter {

    /**
     * 单击取消选择
     *
     * @param position
     * @param paths
     */
    public void onPicClick(int position, ArrayList<String> paths){};

    /**
     * 长按查看大图
     *
     * @param path
     */
    public void onPicLongClick(String path){};

    /**
     * 点击拍照
     *
     */
    public void onBtnCammer(){};

    /**
     * 完成
     */
    public void onPicClickDown(){};
}
