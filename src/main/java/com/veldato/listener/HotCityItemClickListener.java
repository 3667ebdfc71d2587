package com.veldato.listener;

import com.veldato.entity.PHotCityEntity;

/**
 * <p>
 * 热门城市
 */
public interface HotCityItemClickListener {
    /**点击热门城市*/
    void onItemClick(PHotCityEntity entity);
}
