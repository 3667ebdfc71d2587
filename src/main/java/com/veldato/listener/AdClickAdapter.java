package com.veldato.listener;

import com.veldato.entity.PAdEntity;

/**
 * 广告点击事件
 */
public abstract class AdClickAdapter {
    /** 
    * @Description item点击事件 
    */
    public void onItemClick(PAdEntity adEntity){};

    /**
     * 广告滚动监听
     *
     * @param position 当前选中的位置
     */
    public void onPageSelect(int position){};
}
