/*
 * Groups cities under a shared initial letter for the city picker.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首字母相同的一组城市 (CityPopWindow).
 */
public class CityGroup implements Serializable {

    public String name; // 首字母
    public List<PCityEntity> cities;
}
