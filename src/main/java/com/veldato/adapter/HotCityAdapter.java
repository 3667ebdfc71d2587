/*
 * List adapter for hot cities that also works as an alphabet index. The constructor records the
 * position of each city flagged as first in its letter group, keyed by its alpha value. hasAlpha
 * and getPosByAlpha query that map, so a letter bar can jump to a position. Each row is a
 * CityItemView that gets the city click listener.
 */
package com.veldato.adapter;

import com.veldato.entity.PHotCityEntity;
import com.veldato.listener.HotCityItemClickListener;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.CityItemView;
import com.veldato.async.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HotCityAdapter extends BaseListAdapter {
    private HotCityItemClickListener cityListener; // 城市选择监听器
    // 首字母对应的位置
    private Map<String, Integer> alphaPosMap;

    @SuppressWarnings("unchecked")
    public HotCityAdapter(ArrayList<PHotCityEntity> dataList) {
        super(dataList);
        // Only cities with vIsFirst set are recorded. If two of them share an alpha value, the
        // later index wins. For example, first-flagged cities A at 0 and B at 3 give {A:0, B:3}.
        alphaPosMap = new HashMap<String, Integer>();
        for (int i = 0; i < dataList.size(); i++) {
            PHotCityEntity city = dataList.get(i);
            if (city.vIsFirst) {
                alphaPosMap.put(city.alpha, i);
            }
        }
    }

    /**
     * setICityListener:城市点击监听 . <br/>
     */
    public void setICityListener(HotCityItemClickListener cityListener) {
        this.cityListener = cityListener;
    }

    /**
     * The listener is handed to each view when it is created, so setICityListener must be called
     * before rows are built. Views that already exist keep the old listener.
     */
    protected BaseItemView<PHotCityEntity> createItemView(PHotCityEntity t) {
        CityItemView itemView = new CityItemView(AppContext.context);
        itemView.setICityListener(cityListener);
        return itemView;
    }

    /**
     * 判断是否存在相应城市拼音
     *
     * @param alpha
     * @return
     */
    public boolean hasAlpha(String alpha) {
        // The query is upper-cased before the lookup. A null alpha throws NullPointerException.
        if (alphaPosMap != null) {
            return alphaPosMap.containsKey(alpha.toUpperCase());
        }
        return false;
    }

    /**
     * getPosByAlpha:获取首字母对应的位置，不存在时返回-1 . <br/>
     *
     * @param alpha
     * @return
     */
    public int getPosByAlpha(String alpha) {
        // Unlike hasAlpha, the letter is looked up exactly as given, so callers must pass the same
        // case as the stored keys. For example, with key "B" stored, a query of "b" returns -1.
        if (alphaPosMap.containsKey(alpha)) {
            return alphaPosMap.get(alpha);
        }
        return -1;
    }

    @Override
    protected BaseItemView getItemView(Object type) {
        return createItemView((PHotCityEntity) type);
    }

}
