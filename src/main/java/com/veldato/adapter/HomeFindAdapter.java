/*
 * Flattens a PFindEntity into one mixed list and renders it. Hot-list entries become type 2 rows
 * shown by HomeFindItemView, and articles become type 1 rows shown by NewsNormalItemView.
 * filterList places all hot entries before all articles and marks the first entry of each group
 * with vIsFirst.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.PFindEntity;
import com.veldato.entity.PFindListItem;
import com.veldato.entity.PNewsItemEntity;
import com.veldato.entity.VFindEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseMixedListAdapter;
import com.veldato.msglist.base.ListItem;
import com.veldato.msglist.itemview.HomeFindItemView;
import com.veldato.msglist.itemview.NewsNormalItemView;

import java.util.ArrayList;
import java.util.List;

public class HomeFindAdapter extends BaseMixedListAdapter {
    public HomeFindAdapter(List<? extends ListItem> data, int paramInt) {
        super(data,paramInt);
    }

    public static final List<VFindEntity> filterList(PFindEntity pFindEntity){
        List<VFindEntity> list = new ArrayList<VFindEntity>();
        // A null PFindEntity or null sub-lists simply add no rows, so the result is never null.
        if (pFindEntity != null){
            if (pFindEntity.hotlist != null){
                for (int i = 0 ;i < pFindEntity.hotlist.size() ; i++){
                    PFindListItem item = pFindEntity.hotlist.get(i);
                    // The flag is set on the source item itself, so the input entity is changed
                    // too. For example, two hot entries and three articles give types 2, 2, 1, 1,
                    // 1, with flags at positions 0 and 2.
                    if (i == 0){
                        item.vIsFirst = true;
                    }
                    VFindEntity lhs = new VFindEntity();
                    lhs.mType = 2;
                    lhs.mEntityHot = item;
                    list.add(lhs);
                }
            }
            if (pFindEntity.articles != null){
                for (int i = 0 ; i < pFindEntity.articles.size() ; i++){
                    PNewsItemEntity article = pFindEntity.articles.get(i);
                    if (i == 0){
                        article.vIsFirst = true;
                    }
                    VFindEntity lhs = new VFindEntity();
                    lhs.mType = 1;
                    lhs.mEntityNews = article;
                    list.add(lhs);
                }
            }
        }
        return list;
    }

    protected BaseItemView<ListItem> createItemView(ListItem entity) {
        int nType = entity.getType();
        BaseItemView itemView = null;
        if (nType == 1){
            itemView = new NewsNormalItemView(AppContext.context);
        }else{
            itemView = new HomeFindItemView(AppContext.context);
        }
        return itemView;
    }

    @Override
    protected BaseItemView getItemView(Object o) {
        ListItem entity = (ListItem) o;
        return createItemView(entity);
    }
}
