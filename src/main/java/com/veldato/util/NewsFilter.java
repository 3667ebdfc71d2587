/*
 * Removes from dataList, in place, every non-null entry whose id equals the id of any entry in
 * listItems, and returns the same list. Null inputs return dataList unchanged.
 */
package com.veldato.util;

import com.veldato.entity.PNewsItemEntity;
import com.veldato.msglist.base.ListItem;

import java.util.List;

/**
 * 功能：资讯过滤器
 */
public class NewsFilter {

    public static List<PNewsItemEntity> filterNewsInfo(List<PNewsItemEntity> dataList, List<ListItem> listItems) {
        if (dataList == null || listItems == null) {
            return dataList;
        }
        for (int i = 0; i < dataList.size(); i++) {
            PNewsItemEntity dataItem = dataList.get(i);
            if(dataItem != null){
                boolean needRemove = false;
                for (int j = 0; j < listItems.size(); j++) {
                    // Every ListItem must be a PNewsItemEntity, or this cast throws.
                    PNewsItemEntity newsItem = (PNewsItemEntity) listItems.get(j);
                    if (dataItem.id == newsItem.id) {
                        needRemove = true;
                        break;
                    }
                }
                if (needRemove) {
                    // Stepping back lets the loop examine the element that shifts into slot i
                    // after the removal.
                    i--;
                    dataList.remove(dataItem);
                }
            }
        }
        return dataList;
    }
}
