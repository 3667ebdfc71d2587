/*
 * One row of the discover list; mType, returned by getType, says which of the two entity fields is
 * filled.
 */
package com.veldato.entity;

import com.veldato.msglist.base.ListItem;

import java.io.Serializable;

/**
 * 发现页的一行: mType 1 资讯, 2 热门问答.
 */
public class VFindEntity implements ListItem, Serializable {

    public int mType;
    public PFindListItem   mEntityHot;
    public PNewsItemEntity mEntityNews;

    @Override
    public int getType() {
        return mType;
    }
}
