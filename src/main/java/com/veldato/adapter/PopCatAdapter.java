/*
 * Fills a popup list of categories with one text row per CategoryEntity, reusing rows through a
 * ViewHolder kept in each view's tag. The row at selectedIndex gets the blue text color and all
 * others the black one; both colors are resolved once in the constructor.
 */
package com.veldato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.veldato.entity.CategoryEntity;
import com.dalbevio.R;

import java.util.List;

public class PopCatAdapter extends BaseAdapter {

    private final String tag = "AdapterFocus";
    private List<CategoryEntity> items;
    /**
     * The constructor overwrites this default; passing -1 leaves every row in the normal color,
     * since no position is negative.
     */
    private int selectedIndex = -1;
    private int normalColor;
    private int selectedColor;

    private LayoutInflater inflater;

    public PopCatAdapter(List<CategoryEntity> items, int selectedIndex) {
        this.items = items;
        inflater = (LayoutInflater) AppContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.selectedIndex = selectedIndex;
        normalColor = AppContext.context.getResources().getColor(R.color.common_font_black);
        selectedColor = AppContext.context.getResources().getColor(R.color.common_font_blue);
    }

    @Override
    public int getCount() {
        if (items != null)
            return items.size();

        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Only the list itself is null-checked; position goes straight to get.
        if (items != null)
            return items.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryEntity entity = (CategoryEntity) getItem(position);
        ViewHolder vh = null;
        // A view is inflated only when there is nothing to recycle; a recycled convertView already
        // carries its ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pop_cat_item_layout, null);
            TextView ttv = (TextView) convertView.findViewById(R.id.txt_cat);
            View viewFlag = convertView.findViewById(R.id.view_flag);
            View viewRightLine = convertView.findViewById(R.id.view_right_line);
            vh = new ViewHolder();
            vh.titleView = ttv;
            vh.flagView = viewFlag;
            vh.rightLineView = viewRightLine;
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Every row gets the same background color, whether or not it is selected.
        convertView.setBackgroundColor(AppContext.context.getResources().getColor(R.color.popwin_item_selected));

        bindItem(vh, entity, position);
        return convertView;
    }

    private void bindItem(ViewHolder vh, CategoryEntity entity, int position) {
        String title = entity.name;

        vh.titleView.setText(title);
        // The flag and the right line are hidden on every bind.
        vh.flagView.setVisibility(View.GONE);
        vh.rightLineView.setVisibility(View.GONE);
        // Both branches set the color, so a recycled row that was selected earlier loses its
        // highlight.
        if (position == selectedIndex) {
                vh.titleView.setTextColor(selectedColor);
        }
        else{
            vh.titleView.setTextColor(normalColor);
        }
    }

    private class ViewHolder {
        public TextView titleView;
        public View flagView;
        public View rightLineView;
    }
}
