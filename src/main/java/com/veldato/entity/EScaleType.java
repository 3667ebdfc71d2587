/*
 * Two-constant enum, FIT and CROP, naming a scale type.
 */
package com.veldato.entity;

/**
 *
 * <p><b>缩放类型</b></p>
 *
 */
public enum EScaleType {

    FIT,
    CROP,
    ;
}
