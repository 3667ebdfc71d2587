/*
 * One school photo URL, with a flag for the first in the list.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 学校环境的一张图片.
 */
public class VSchSituEntity implements Serializable {

    public String  url;
    public boolean isFirst;
}
