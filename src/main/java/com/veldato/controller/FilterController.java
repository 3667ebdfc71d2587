/*
 * Singleton that holds the current course filter entity; callers set it with setFilterEntity and
 * read it back whole or as its distance list.
 */
package com.veldato.controller;

import com.veldato.entity.PDisPriScor;
import com.veldato.entity.PFilterCourseListEntity;

import java.util.List;

public class FilterController {
    private final String tag = "FilterController";

    private PFilterCourseListEntity filterEntity;

    private FilterController() {}

    private static FilterController instance;
    public static synchronized FilterController getInstance() {
        if (instance == null) {
            instance = new FilterController();
        }
        return instance;
    }

    /**
     * Returns null both when no filter entity is set and when the entity has no distance array, so
     * callers cannot tell these two cases apart.
     */
    public List<PDisPriScor> getDisArray() {
        if (filterEntity != null && filterEntity.distArr != null) {
            return filterEntity.distArr;
        }
        return null;
    }

    public PFilterCourseListEntity getFilterEntity() {
        return filterEntity;
    }

    public void setFilterEntity(PFilterCourseListEntity filterEntity) {
        this.filterEntity = filterEntity;
    }

}
