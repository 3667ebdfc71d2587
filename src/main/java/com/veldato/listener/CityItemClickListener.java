/*
 * Single callback that passes the chosen PCityEntity back to the implementer.
 */
package com.veldato.listener;

import com.veldato.entity.PCityEntity;

/**
 * <p>
 * 选择城市
 */
public interface CityItemClickListener {

    void onCityItemClick(PCityEntity entity);
}
