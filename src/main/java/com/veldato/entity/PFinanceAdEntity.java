/*
 * Finance ad row usable as a ListItem, with type 3 by default. buildList returns two fixed
 * entries, and only the first is flagged with vIsFirst so that rows can tell it apart.
 */
package com.veldato.entity;

import com.veldato.msglist.base.ListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PFinanceAdEntity implements ListItem, Serializable {


    public String id;                    // 记录id
    public String title;                    // 标题
    public String description;                    // 描述
    public String url;                    // 广告地址
    public String banner;                    // 背景地址

    //自己加的字段
    public boolean vIsFirst;

    public int mType = 3;

    /**
     * 构造 第二个头部信息
     */
    public static final List<PFinanceAdEntity> buildList() {
        // Both entries get type 3 but no id, url or banner, so those stay null.
        List<PFinanceAdEntity> lists = new ArrayList<>();
        PFinanceAdEntity entity = new PFinanceAdEntity();
        entity.vIsFirst = true;
        entity.title = "杏仁钱包";
        entity.description = "医美/旅游/摄影/现金/您手边的金融专家";
        entity.mType = 3;
        lists.add(entity);

        entity = new PFinanceAdEntity();
        entity.title = "君融贷";
        entity.description = "走心的互联网金融平台,理财好帮手";
        entity.mType = 3;
        lists.add(entity);
        return lists;
    }

    @Override
    public int getType() {
        // Returns mType, which is 3 by default and also in buildList.
        return mType;
    }
}
