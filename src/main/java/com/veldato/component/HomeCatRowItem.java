/*
 * Shows one row of up to four HomeCatItemView cells, held in an array in layout order. setInfo
 * fills the first cells from a list and hides the rest with INVISIBLE. setPageFlag labels the
 * cells from one of two string arrays, picked by a row number.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.veldato.entity.HomeCatEntity;
import com.veldato.msglist.itemview.HomeCatItemView;
import com.dalbevio.R;

import java.util.ArrayList;

public class HomeCatRowItem extends LinearLayout implements View.OnClickListener{

    /**
     * Entry kinds set by HomeCatView: TYPE_NORMAL for a category, TYPE_MORE for the trailing more
     * cell.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_MORE = 2;

    private HomeCatItemView firstItem;

    private HomeCatItemView secondItem;

    private HomeCatItemView thirdItem;

    private HomeCatItemView fourthItem;

    private HomeCatItemView[] items;

    public HomeCatRowItem(Context context) {
        super(context);
        initView();
    }

    public HomeCatRowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_cat_row_item_layout, this, true);

        this.firstItem = (HomeCatItemView) findViewById(R.id.item_first);
        this.firstItem.setOnClickListener(this);
        this.secondItem = (HomeCatItemView) findViewById(R.id.item_second);
        this.secondItem.setOnClickListener(this);
        this.thirdItem = (HomeCatItemView) findViewById(R.id.item_third);
        this.thirdItem.setOnClickListener(this);
        this.fourthItem = (HomeCatItemView) findViewById(R.id.item_forth);
        this.fourthItem.setOnClickListener(this);


        // Array order matches on-screen order, so index i of the data lands in cell i.
        this.items = new HomeCatItemView[4];
        this.items[0] = this.firstItem;
        this.items[1] = this.secondItem;
        this.items[2] = this.thirdItem;
        this.items[3] = this.fourthItem;
    }

    /**
     * Taps are registered on each cell, but this handler does nothing with them.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * per row has 4 items max
     *
     * @param data - the data
     */
    public void setInfo(ArrayList<HomeCatEntity> data, int which) {
        for (int i = 0; i < this.items.length; i++) {
            HomeCatItemView itemView = this.items[i];
            // Surplus cells use INVISIBLE rather than GONE, so a short row keeps the four-column
            // spacing; data beyond four entries is not shown.
            if (i < data.size()) {
                HomeCatEntity entity = data.get(i);
                itemView.setVisibility(View.VISIBLE);
                itemView.setInfo(entity, which);
            } else {
                itemView.setVisibility(View.INVISIBLE);
            }

        }
    }

    public void setPageFlag(int which) {
        String[] ss = null;
        // Values other than 1 and 2 leave ss null and change no names.
        switch (which) {

            case 1:
                ss = getResources().getStringArray(R.array.home_item_first);
                break;
            case 2:
                ss = getResources().getStringArray(R.array.home_item_second);
                break;
        }
        if (ss != null) {
            // Each name goes to the cell at the same index, so the chosen array must hold at most
            // four entries.
            for (int i = 0; i < ss.length; i++) {
                String name = ss[i];
                this.items[i].setNameTxt(name);
            }
        }
    }
}
