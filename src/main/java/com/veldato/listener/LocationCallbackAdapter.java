package com.veldato.listener;

import com.veldato.entity.PHotCityEntity;
import com.veldato.entity.PLocateItemEntity;

/**
 * 当前区域,是否申请过定位
 */
public abstract class LocationCallbackAdapter {

    /**
     * 开通城市 && 已定位
     */
    public void onLocSucc(PLocateItemEntity currentArea){};

    /**
     * 开通城市 && 未定位(未定位申请)  || 不相同(去上级更新弹窗)
     */
    public void onLocError(PLocateItemEntity currentArea){};

    /**
     * 开通城市 && 不相同(去上级更新弹窗)
     */
    public void onLocDiffer(PLocateItemEntity currentArea){};

    /***选择城市加载成功*/
    public void onLoadSucc(PHotCityEntity currentArea){};

    /**
     * 未开通城市(没有热门城市)
     */
    public void onNotService(){};
}
