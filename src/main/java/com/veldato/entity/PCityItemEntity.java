/*
 * Serializable group of PHotCityEntity entries that share one py string.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PCityItemEntity implements Serializable {
    public String py;
    public ArrayList<PHotCityEntity> list;
}
