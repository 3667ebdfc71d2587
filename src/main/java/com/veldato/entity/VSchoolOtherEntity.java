/*
 * Groups three similar schools so one list row can show them.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 相似学校的一行: 三个学校.
 */
public class VSchoolOtherEntity implements Serializable {

    public PSchoolOtherEntity leftEntity;
    public PSchoolOtherEntity midEntity;
    public PSchoolOtherEntity rightEntity;
}
