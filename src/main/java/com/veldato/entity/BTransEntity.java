/*
 * Serializable holder for an int type code plus one named constant.
 */
package com.veldato.entity;

import java.io.Serializable;

public class BTransEntity implements Serializable {

    public static final int TYPE_CAMMERA = 1;

    public int mType;
}
