/*
 * Serializable city picker data: a hot list plus a list of py-keyed groups.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PCitySelectEntity implements Serializable {
    public ArrayList<PHotCityEntity> hot;
    public ArrayList<PCityItemEntity> all;
}
