/*
 * Builds the header of a city search list with three optional sections: the located city, search
 * history and hot cities, each a titled grid filled by a HotCityAdapter2. Callers push data
 * through updateLocal, updateHistroy and updateHot. Each shows or hides its section and either
 * creates the adapter on first use or refills it afterwards. Taps on the top search area reach the
 * CityPickAdapter as onHeaderSearch, and the getTop methods report where each section title sits
 * inside this header.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.ViewUtils;
import com.veldato.adapter.HotCityAdapter2;
import com.veldato.entity.PHotCityEntity;
import com.veldato.listener.CityPickAdapter;
import com.dalbevio.R;

import java.util.ArrayList;

public class HeaderViewSearchCity extends RelativeLayout implements View.OnClickListener{

    /**本地城市*/
    private RelativeLayout localLayout;
    /**历史纪录*/
   private RelativeLayout historyLayout;
    /**热门城市*/
    private RelativeLayout hotLayout;

    private MGirdView localCityGrid, historyGrid, hotGrid ;
    private View headerView;

    private TextView localTitle, historyTitle, hotTitle;

    private HotCityAdapter2 localAdapter;
    private HotCityAdapter2 historyAdapter;
    private HotCityAdapter2 hotAdapter;

    private CityPickAdapter selectListener;




    public HeaderViewSearchCity(Context context) {
        super(context);
        initView();
    }

    public HeaderViewSearchCity(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.headerview_searchcity_layout, this, true);

        localLayout = (RelativeLayout) findViewById(R.id.rela_localcity);
        historyLayout = (RelativeLayout) findViewById(R.id.rela_history);
        hotLayout = (RelativeLayout) findViewById(R.id.rela_hot);

        localCityGrid = (MGirdView) findViewById(R.id.gridview_localcity);
        historyGrid = (MGirdView) findViewById(R.id.gridview_histroy);
        hotGrid = (MGirdView) findViewById(R.id.gridview_hot);
        headerView = findViewById(R.id.linear_header);
        // Only this area is wired here; taps on a city reach the listener through the adapters
        // instead.
        headerView.setOnClickListener(this);

        localTitle = (TextView) findViewById(R.id.txt_title_localcity);
        historyTitle = (TextView) findViewById(R.id.txt_histroy);
        hotTitle = (TextView) findViewById(R.id.txt_hot);
    }

    /**
     * Returns element 1 of the array ViewUtils.getChildPos fills for the history title, measured
     * against this header.
     */
    public int getTopHistroyTxt(){
        int[] pos = new int[4];
        ViewUtils.getChildPos(historyTitle, this, pos);
        return pos[1];
    }

    /**
     * Same lookup as getTopHistroyTxt, for the hot-city title.
     */
    public int getTopHotTxt(){
        int[] pos = new int[4];
        ViewUtils.getChildPos(hotTitle, this, pos);
        return pos[1];
    }

    /**
     * Same lookup as getTopHistroyTxt, for the located-city title.
     */
    public int getTopLocTxt(){
        int[] pos = new int[4];
        ViewUtils.getChildPos(localTitle, this, pos);
        return pos[1];
    }


    @Override
    public void onClick(View view) {
        // Without a listener the tap is ignored.
        if (selectListener != null) {
            if (view == headerView) {
                selectListener.onHeaderSearch();
            }
        }

    }

    /**
     * Set this before the first updateLocal, updateHistroy or updateHot call. Those adapters take
     * the listener only when they are created, so a later call does not reach them.
     */
    public void setICitySelectListener(CityPickAdapter selectListener) {
        this.selectListener = selectListener;
    }

    public void updateHistroy(ArrayList<PHotCityEntity> data) {
        // Null or empty data hides the whole history section; an existing adapter is kept for the
        // next non-empty call.
        if (data != null && data.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            // The first non-empty call builds and attaches the adapter with type 11 and updateType
            // 2; later calls only swap its list through reSetList, so the type settings and
            // listener stay as first set.
            if (historyAdapter == null) {
                historyAdapter = new HotCityAdapter2(data);
                historyAdapter.setType(11);
                historyAdapter.updateType(2);
                historyAdapter.setICityHeaderListener(selectListener);
                historyGrid.setAdapter(historyAdapter);
            } else {
                historyAdapter.reSetList(data);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    public void updateHot(ArrayList<PHotCityEntity> data) {
        // Same flow as updateHistroy, except that this adapter uses updateType 1.
        if (data != null && data.size() > 0) {
            hotLayout.setVisibility(View.VISIBLE);
            if (hotAdapter == null) {
                hotAdapter = new HotCityAdapter2(data);
                hotAdapter.setType(11);
                hotAdapter.updateType(1);
                hotAdapter.setICityHeaderListener(selectListener);
                hotGrid.setAdapter(hotAdapter);
            } else {
                hotAdapter.reSetList(data);
            }
        } else {
            hotLayout.setVisibility(View.GONE);
        }
    }

    public void updateLocal(PHotCityEntity data) {
        // A null city hides the section; otherwise the single city is wrapped in a one-element
        // list, because the adapter takes a list.
        if (data == null) {
            localLayout.setVisibility(View.GONE);
        } else {
            localLayout.setVisibility(View.VISIBLE);
            ArrayList<PHotCityEntity> list = new ArrayList<PHotCityEntity>();
            list.add(data);
            if (localAdapter == null) {
                localAdapter = new HotCityAdapter2(list);
                localAdapter.setType(11);
                // the located city is picked as a hot one is
                localAdapter.updateType(1);
                localAdapter.setICityHeaderListener(selectListener);
                localCityGrid.setAdapter(localAdapter);
            } else {
                localAdapter.reSetList(list);
            }
        }
    }

}
