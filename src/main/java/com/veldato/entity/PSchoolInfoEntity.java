/*
 * Carries both the fields of the school info response and the display fields of one list row.
 * getType returns mType, so each instance built for the list shows a single row kind. The response
 * fields and the row fields share one class but are filled at different times.
 */
package com.veldato.entity;

import com.veldato.msglist.base.ListItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学校信息 (/app/apiv20/schoolmsg), 也是学校信息页列表的一行 (mType, SchoolInfoAdapter.buildList).
 */
public class PSchoolInfoEntity implements ListItem, Serializable {

    public String sid;
    public String info;
    public String establish_date;
    public String business_hours;
    public ArrayList<String> feature_service;
    public ArrayList<PTeacherEntity> teachers;
    public String desp;
    public ArrayList<String> school_env; // 环境图片地址

    /**
     * Row type: 1 时间, 2 特色服务, 3 老师, 5 环境图片, 6 介绍.
     */
    public int mType;
    public String time;
    public String tips;
    public ArrayList<String> mListService;
    public String urlSchoolInfo;
    public boolean isShowBottomDivider;
    public VSchSituEntity mSchSituEntity;

    @Override
    public int getType() {
        return mType;
    }
}
