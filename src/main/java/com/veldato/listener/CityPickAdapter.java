package com.veldato.listener;

import com.veldato.entity.PHotCityEntity;

/**
 * <p>
 * 切换城市
 */
public abstract class CityPickAdapter {

    /**调转到搜索界面*/
    public void onHeaderSearch(){};

    /**点击热门城市*/
    public void onHotItemClick(PHotCityEntity entity){};

    /**点击历史城市*/
    public void onHistroyItemClick(PHotCityEntity entity){};
}
