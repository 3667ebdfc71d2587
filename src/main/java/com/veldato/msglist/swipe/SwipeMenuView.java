/*
 * Turns a SwipeMenu into a row of clickable buttons, one child LinearLayout per item in list
 * order, each showing an optional icon above an optional title. Each item's index becomes its
 * child's view id, so onClick can pass that index to the OnSwipeItemClickListener. Clicks are
 * forwarded only while the SwipeMenuLayout given through setLayout reports itself open. The
 * position field is only stored here for listeners to read.
 */
package com.veldato.msglist.swipe;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SwipeMenuView extends LinearLayout implements View.OnClickListener{

    private SwipeMenu menu;
    private OnSwipeItemClickListener onItemClickListener;
    private SwipeMenuListView listView;
    private SwipeMenuLayout menuLayout;

    /**
     * Set from outside through setPosition; nothing in this class changes it.
     */
    private int position;


    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView){

        super(menu.getContext());
        this.listView = listView;
        this.menu = menu;
        List<SwipeMenuItem> items = menu.getMenuItems();
        // Ids start at 0 and rise by one per item, so a click on the third item reports index 2.
        int id = 0;
        for(SwipeMenuItem item : items){
            addItem(item, id++);
        }
    }

    private ImageView createIconView(SwipeMenuItem item) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(item.getIcon());
        return iv;
    }

    /**
     * 具体添加item
     */
    private void addItem(SwipeMenuItem item, int id) {
        // Each button takes the item's own width and the full height of this row.
        LayoutParams params = new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
        LinearLayout parent = new LinearLayout(getContext());
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackgroundDrawable(item.getBackground());
        parent.setOnClickListener(this);
        addView(parent);

        // The icon view is sized to the drawable's intrinsic dimensions; an item without an icon,
        // or with an empty title, simply omits that child.
        if (item.getIcon() != null) {
            int iconWidth = item.getIcon().getIntrinsicWidth();
            int iconHeight = item.getIcon().getIntrinsicHeight();

            LinearLayout.LayoutParams iparams = new LayoutParams(iconWidth, iconHeight);
            ImageView iv = createIconView(item);
            parent.addView(iv, iparams);
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            parent.addView(createTitleView(item));
        }
    }

    /**
     * 文字title
     */
    private TextView createTitleView(SwipeMenuItem item) {
        TextView tv = new TextView(getContext());
        tv.setText(item.getTitle());
        tv.setGravity(Gravity.CENTER);
        // The single-argument setTextSize reads the value in scaled pixels (sp).
        tv.setTextSize(item.getTitleSize());
        tv.setTextColor(item.getTitleColor());
        return tv;
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return onItemClickListener;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onClick(View v) {
        // menuLayout must have been set through setLayout before any click, since it is read
        // whenever a listener is present.
        if (onItemClickListener != null && menuLayout.isOpen()) {
            onItemClickListener.onItemClick(this, menu, v.getId());
        }
    }

    public void setLayout(SwipeMenuLayout mLayout) {
        this.menuLayout = mLayout;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }
}
