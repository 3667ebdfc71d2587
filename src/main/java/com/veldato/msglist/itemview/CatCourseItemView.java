/*
 * Builds a category block: a logo and name, then a grid of sub-category cells made in code. setMsg
 * clears the grid and rebuilds it on every bind. Cells go into horizontal rows of PER_ROW, and the
 * last row is padded so all cells share one width. Each cell carries its PChildEntity as its tag,
 * and onClick reads it back to hand it to the listener.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.entity.PCatCourseEntity;
import com.veldato.entity.PChildEntity;
import com.veldato.listener.ChildItemClickListener;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

import java.util.ArrayList;

/**
 * A first-level category of the "all categories" page: logo and name, then one cell per
 * sub-category (three to a row). Tapping a cell hands its PChildEntity to the listener, which
 * opens that category's course list.
 */
public class CatCourseItemView extends BaseItemView<PCatCourseEntity> implements View.OnClickListener {

    /**
     * Cells per grid row, used both to start new rows and to pad the last one.
     */
    private static final int PER_ROW = 3;
    private final String TAG = "CatCourseItemView";

    private PCatCourseEntity entity;
    private ImageView logoImg;
    private TextView nameText;
    private LinearLayout childrenLayout;
    private ChildItemClickListener listener;

    public CatCourseItemView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.views_item_cat_course, this, true);
        logoImg = (ImageView) findViewById(R.id.img_logo);
        nameText = (TextView) findViewById(R.id.txt_name);
        childrenLayout = (LinearLayout) findViewById(R.id.linear_children);
    }

    public void setICatClickListener(ChildItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMsg(PCatCourseEntity msg) {
        this.entity = msg;
        nameText.setText(msg.name != null ? msg.name : "");
        // The small logo s_logo wins, and logo is the fallback. With neither, the image is hidden.
        String logo = !TextUtils.isEmpty(msg.s_logo) ? msg.s_logo : msg.logo;
        if (!TextUtils.isEmpty(logo)) {
            logoImg.setVisibility(View.VISIBLE);
            PicListViewManager.getInstance().requestImg(logoImg, logo, TAG);
        } else {
            logoImg.setVisibility(View.GONE);
        }

        // The grid is rebuilt from scratch, since a reused view still holds the cells of its
        // previous category.
        childrenLayout.removeAllViews();
        ArrayList<PChildEntity> children = msg.child;
        // A null child list counts as empty and hides the grid.
        int count = children != null ? children.size() : 0;
        childrenLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // A new row starts at i = 0, 3, 6, and so on. With 7 children, rows begin at 0, 3 and
            // 6, and the last row holds one cell.
            if (i % PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                childrenLayout.addView(row, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            // Width 0 with weight 1 splits each row into equal thirds. The height comes from
            // item_tab_height.
            row.addView(makeCell(children.get(i)), new LinearLayout.LayoutParams(0,
                    (int) getResources().getDimension(R.dimen.item_tab_height), 1));
        }
        // Pad the last row so its cells keep the width of the others.
        for (int i = count; row != null && i % PER_ROW != 0; i++) {
            // An empty spacer, 1 pixel tall, that only takes up a weight share.
            row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 1, 1));
        }
    }

    private TextView makeCell(PChildEntity child) {
        TextView cell = new TextView(getContext());
        cell.setText(child.name);
        // Read back in onClick to tell which sub-category was tapped.
        cell.setTag(child);
        cell.setSingleLine(true);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.item_font_middle));
        cell.setTextColor(getResources().getColor(R.color.common_font_black));
        cell.setOnClickListener(this);
        return cell;
    }

    @Override
    public PCatCourseEntity getMsg() {
        return entity;
    }

    @Override
    public void onClick(View v) {
        // Views whose tag is not a PChildEntity are ignored, as are taps before a listener is set.
        if (listener != null && v.getTag() instanceof PChildEntity) {
            listener.onItemClick((PChildEntity) v.getTag());
        }
    }
}
