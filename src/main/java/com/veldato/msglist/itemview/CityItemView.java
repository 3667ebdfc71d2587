/*
 * Shows one city name, with an optional letter heading above it. setMsg shows the heading only on
 * the first city of its letter. Only a tap on the name reaches the listener, and it passes the
 * bound city.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldato.entity.PHotCityEntity;
import com.veldato.listener.HotCityItemClickListener;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

/**
 * A city of the A-Z city list. The first city of each letter (vIsFirst) carries the letter as a
 * heading; tapping the name hands the city to the listener.
 */
public class CityItemView extends BaseItemView<PHotCityEntity> implements View.OnClickListener {

    private PHotCityEntity city;
    private TextView alphaText;
    private TextView nameText;
    private HotCityItemClickListener listener;

    public CityItemView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.views_item_city, this, true);
        alphaText = (TextView) findViewById(R.id.txt_alpha);
        nameText = (TextView) findViewById(R.id.txt_name);
        // Only the name is clickable, so a tap on the letter heading does nothing.
        nameText.setOnClickListener(this);
    }

    public void setICityListener(HotCityItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMsg(PHotCityEntity msg) {
        this.city = msg;
        nameText.setText(msg.name != null ? msg.name : "");
        // Both vIsFirst and a non-empty alpha are needed. Otherwise the heading is hidden, so a
        // reused view drops any old one.
        if (msg.vIsFirst && !TextUtils.isEmpty(msg.alpha)) {
            // Shown upper-cased, so "b" appears as "B".
            alphaText.setText(msg.alpha.toUpperCase());
            alphaText.setVisibility(View.VISIBLE);
        } else {
            alphaText.setVisibility(View.GONE);
        }
    }

    @Override
    public PHotCityEntity getMsg() {
        return city;
    }

    @Override
    public void onClick(View v) {
        // Ignored before setMsg or before a listener is set.
        if (v == nameText && listener != null && city != null) {
            listener.onItemClick(city);
        }
    }
}
