/*
 * Lays out home-page categories in two rows of HomeCatRowItem, four per row. setInfo wraps each
 * PHomeCatEntity in a HomeCatEntity of TYPE_NORMAL. It gives the first four to the first row and
 * the rest to the second, and can append a TYPE_MORE entry carrying a link.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldato.entity.HomeCatEntity;
import com.veldato.entity.PHomeCatEntity;
import com.dalbevio.R;

import java.util.ArrayList;

/**
 * 2行 x4列 首页分类列表
 */
public class HomeCatView extends RelativeLayout{

    /**
     * items per row
     */
    private final int itemsPerRow = 4;


    private HomeCatRowItem firstRow;

    private HomeCatRowItem secondRow;

    private final String tag = "HomeCatView";

    public HomeCatView(Context context) {
        super(context);
        initView();
    }

    public HomeCatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeCatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_cat_item_layout, this, true);
        this.firstRow = (HomeCatRowItem) findViewById(R.id.home_cat_row_first);
        this.secondRow = (HomeCatRowItem) findViewById(R.id.home_cat_row_second);
        // Each row's labels come from its own string array, chosen by this flag.
        this.firstRow.setPageFlag(1);
        this.secondRow.setPageFlag(2);
    }

    public void setInfo(ArrayList<PHomeCatEntity> data, boolean showMore, String moreLink) {
        ArrayList<HomeCatEntity> firstList = new ArrayList<HomeCatEntity>();
        ArrayList<HomeCatEntity> secondList = new ArrayList<HomeCatEntity>();

        // A null list leaves both rows as they were.
        if (data != null) {
            int size = data.size();
            // Fewer than four categories hide the second row.
            if (size < itemsPerRow) {
                this.secondRow.setVisibility(View.GONE);
            } else {
                this.secondRow.setVisibility(View.VISIBLE);
            }
            // Takes at most the first four items; the first row is refreshed each time an item is
            // added, ending with the full list.
            for (int i = 0; i < itemsPerRow; i++) {
                if (data.size() > i){
                    PHomeCatEntity entity = data.get(i);
                    HomeCatEntity homeCatEntity = new HomeCatEntity();
                    homeCatEntity.cat = entity;
                    homeCatEntity.type = HomeCatRowItem.TYPE_NORMAL;
                    firstList.add(homeCatEntity);
                    this.firstRow.setInfo(firstList, 1);
                }
            }
            // Example: 6 categories with showMore true give a first row of 4 and a second list of
            // 2 categories plus the more entry, 3 cells in all.
            if (size > itemsPerRow) {
                for (int i = itemsPerRow; i < data.size(); i++) {
                    PHomeCatEntity entity = data.get(i);
                    HomeCatEntity homeCatEntity = new HomeCatEntity();
                    homeCatEntity.cat = entity;
                    homeCatEntity.type = HomeCatRowItem.TYPE_NORMAL;
                    secondList.add(homeCatEntity);
                }
            }
            if (showMore) {
                HomeCatEntity catEntity = new HomeCatEntity();
                catEntity.type = HomeCatRowItem.TYPE_MORE;
                // The more entry carries moreLink in its logo field in place of a category.
                catEntity.logo = moreLink;
                secondList.add(catEntity);
            }
            // The second row is only updated when it has entries; otherwise its earlier cells stay
            // as they were.
            if (secondList.size() > 0) {
                this.secondRow.setInfo(secondList, 2);
            }
        }
    }
}
