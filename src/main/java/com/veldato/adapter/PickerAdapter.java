/*
 * Maps list positions to values by subtracting PADDING, so the wheel shows empty rows at both
 * ends. getItem and getView use the same offset. Each row's ViewHolder is rewritten on every bind.
 */
package com.veldato.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a picker wheel (MyListView): the values, with {@link #PADDING} empty rows above and
 * below so that the first and the last value can stand in the middle row. Each row's tag is its
 * {@link ViewHolder}, which MyListView reads for the value in the middle.
 */
public class PickerAdapter extends BaseAdapter {

    /** Empty rows before the first and after the last value. */
    public static final int PADDING = 2;

    /** What a row shows: its value, or null for a padding row. */
    public static class ViewHolder {
        public TextView textView;
        /** Index of the value in the list, -1 for a padding row. */
        public int index;
        public String value;
    }

    private final Context context;
    private final List<String> values;

    public PickerAdapter(Context context, List<String> values) {
        this.context = context;
        this.values = values != null ? values : new ArrayList<String>();
    }

    @Override
    public int getCount() {
        // With 5 values and PADDING 2 the wheel has 9 rows: positions 0–1 and 7–8 are blank, and
        // position 2 shows value 0.
        return values.size() + 2 * PADDING;
    }

    @Override
    public Object getItem(int position) {
        int index = position - PADDING;
        // Padding positions return null instead of throwing.
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is reused only if it carries a ViewHolder tag; any other view is replaced by a new
        // TextView.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(context.getResources().getColor(R.color.common_font_black));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.loan_txt_size_middle));
            // AbsListView layout params are used because the row is a direct child of a list.
            tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.loan_installm_dialog_item_height)));
            holder = new ViewHolder();
            holder.textView = tv;
            // The holder is stored as the tag; that is how the check above recognises a recycled
            // row.
            tv.setTag(holder);
            convertView = tv;
        }
        int index = position - PADDING;
        boolean isValue = index >= 0 && index < values.size();
        // Index, value and text are all reset on each bind. So a recycled row that held a value
        // shows blank, with index −1, when it lands on a padding position.
        holder.index = isValue ? index : -1;
        holder.value = isValue ? values.get(index) : null;
        holder.textView.setText(isValue ? holder.value : "");
        return convertView;
    }
}
