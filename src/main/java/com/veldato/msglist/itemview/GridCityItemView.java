/*
 * A grid cell that shows one city name. A tap on the name goes to a CityPickAdapter, as a hot-city
 * click or a history-city click depending on the type set through updateType. setMsg,
 * setIHeaderListener and updateType may be called in any order, as long as all three happen before
 * a tap.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldato.entity.PHotCityEntity;
import com.veldato.listener.CityPickAdapter;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

public class GridCityItemView extends BaseItemView<PHotCityEntity> implements View.OnClickListener {

    private PHotCityEntity city;
    private TextView titleText;
    /**
     * Set only through updateType. It starts at 0, which dispatches nothing.
     */
    private int cityType;
    private CityPickAdapter headerListener;

    public GridCityItemView(Context context) {
        super(context);
    }

    public GridCityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public PHotCityEntity getMsg() {
        return city;
    }

    @Override
    public void onClick(View view) {

        // Taps made before a listener is set are dropped.
        if (headerListener == null) {
            return;
        }

        if (view == titleText) {
            // Only 1 and 2 are routed. Any other cityType, including the initial 0, ignores the
            // tap.
            if (cityType == 1) {
                headerListener.onHotItemClick(city);
            } else if (cityType == 2) {
                headerListener.onHistroyItemClick(city);
            }
        }
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_gridcity_layout, this, true);
        titleText = (TextView) findViewById(R.id.text_title);
        titleText.setOnClickListener(this);
    }

    /**
     * 设置城市item点击事件。
     */
    public void setIHeaderListener(CityPickAdapter listener) {
        headerListener = listener;
    }

    @Override
    public void setMsg(PHotCityEntity msg) {
        city = msg;
        // city must be non-null. A null or empty name clears the text so a reused cell does not
        // keep an earlier city.
        String cityName = city.name;
        if (!TextUtils.isEmpty(cityName)) {
            titleText.setText(cityName);
        } else {
            titleText.setText("");
        }
    }

    /**
     * 设置view类型,1:热门城市;2:历史城市。
     */
    public void updateType(int cityType) {
        this.cityType = cityType;
    }
}
