/*
 * Supplies a GridCityItemView cell for each PHotCityEntity in a hot-city grid, passing it the
 * adapter's header listener and display type when the cell is created.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.PHotCityEntity;
import com.veldato.listener.CityPickAdapter;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.GridCityItemView;

import java.util.ArrayList;

public class HotCityAdapter2 extends BaseListAdapter {
    private CityPickAdapter cityHeaderListener;
    /**
     * Copied into each new cell, so updateType affects only cells created afterwards; the int is
     * passed by value and existing cells are not touched.
     */
    private int type;

    public HotCityAdapter2(ArrayList<PHotCityEntity> datas) {
        super(datas);
    }

    protected BaseItemView<PHotCityEntity> createItemView(PHotCityEntity entity) {
        GridCityItemView itemView = new GridCityItemView(AppContext.getContext());
        itemView.setIHeaderListener(cityHeaderListener);
        itemView.updateType(type);

        return itemView;
    }

    @Override
    protected BaseItemView getItemView(Object msg) {
        return createItemView((PHotCityEntity) msg);
    }

    /**
     * Also read only when a cell is built, so set it before the grid creates its cells.
     */
    public void setICityHeaderListener(CityPickAdapter listener) {
        this.cityHeaderListener = listener;
    }

    public void updateType(int type) {
        this.type = type;
    }

}
