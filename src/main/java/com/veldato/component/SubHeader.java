/*
 * A three-tab header for a course list in which each tab has a label and an arrow image, and tab
 * clicks are forwarded to a CategorySelectListener. Callers set the public selected flags, and
 * onClick flips the shared ascending flag before initIcon redraws the first and third arrows. The
 * second tab's arrow and label are driven instead by setSortType, which maps a sort key to a label
 * and an up or down arrow. updateHeaderType sets one tab's text color and the selected state of
 * its arrow.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.listener.CategorySelectListener;
import com.dalbevio.R;

public class SubHeader extends RelativeLayout implements View.OnClickListener {

    //课程排序type
    public static final int TAB_FIRST = 0, TAB_SECOND = 1, TAB_THIRD = 2;

    private RelativeLayout firstTab;
    private TextView firstText;
    private ImageView firstArrow;
    /**
     * initIcon reads firstSelected and thirdSelected to choose between a blue and a neutral arrow.
     * Nothing in this class assigns these flags; they are set from outside.
     */
    public boolean firstSelected;

    private RelativeLayout secondTab;
    public boolean secondSelected;
    private ImageView secondArrow;
    private TextView secondText;

    private RelativeLayout thirdTab;
    private ImageView thirdArrow;
    private TextView thirdText;
    public boolean thirdSelected;
    /**
     * A single direction flag shared by all tabs. It starts false and flips on every tab click,
     * whichever tab is tapped.
     */
    public boolean ascending;//升序降序

    private CategorySelectListener listener;

    public SubHeader(Context context) {
        super(context);
        initView();
    }

    public SubHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SubHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.header_sub_courselist_layout, this, true);

        firstTab = (RelativeLayout) findViewById(R.id.rela_frist);
        firstTab.setOnClickListener(this);
        firstArrow = (ImageView) findViewById(R.id.arrow_first);
        firstText = (TextView) firstTab.findViewById(R.id.txt_first);
        secondTab = (RelativeLayout) findViewById(R.id.rela_second);
        secondTab.setOnClickListener(this);
        secondArrow = (ImageView) findViewById(R.id.arrow_second);
        secondText = (TextView) secondTab.findViewById(R.id.txt_second);
        thirdTab = (RelativeLayout) findViewById(R.id.rela_third);
        thirdTab.setOnClickListener(this);
        thirdArrow = (ImageView) findViewById(R.id.arrow_third);
        thirdText = (TextView) thirdTab.findViewById(R.id.txt_third);
    }

    public void initIcon(int type) {
        // When ascending is true, the tapped first or third tab gets an up arrow (blue if
        // selected, plain otherwise) and the other tab gets a down-blue or normal one. When
        // ascending is false, both arrows are reset to down-blue or normal, whatever type is
        // passed.
        if (ascending) {
            switch (type) {
                case TAB_FIRST:
                    if (firstSelected) {
                        firstArrow.setBackgroundResource(R.drawable.class_tab_up_blue);
                    } else {
                        firstArrow.setBackgroundResource(R.drawable.class_tab_up_nor);
                    }
                    if (thirdSelected) {
                        thirdArrow.setBackgroundResource(R.drawable.class_tab_down_blue);
                    } else {
                        thirdArrow.setBackgroundResource(R.drawable.class_tab_normal);
                    }
                    break;
                case TAB_SECOND:
                    if (firstSelected) {
                        firstArrow.setBackgroundResource(R.drawable.class_tab_down_blue);
                    } else {
                        firstArrow.setBackgroundResource(R.drawable.class_tab_normal);
                    }
                    if (thirdSelected) {
                        thirdArrow.setBackgroundResource(R.drawable.class_tab_down_blue);
                    } else {
                        thirdArrow.setBackgroundResource(R.drawable.class_tab_normal);
                    }
                    break;
                case TAB_THIRD:
                    if (firstSelected) {
                        firstArrow.setBackgroundResource(R.drawable.class_tab_down_blue);
                    } else {
                        firstArrow.setBackgroundResource(R.drawable.class_tab_normal);
                    }
                    if (thirdSelected) {
                        thirdArrow.setBackgroundResource(R.drawable.class_tab_up_blue);
                    } else {
                        thirdArrow.setBackgroundResource(R.drawable.class_tab_up_nor);
                    }
                    break;
            }
        } else {
            if (firstSelected) {
                firstArrow.setBackgroundResource(R.drawable.class_tab_down_blue);
            } else {
                firstArrow.setBackgroundResource(R.drawable.class_tab_normal);
            }
            if (thirdSelected) {
                thirdArrow.setBackgroundResource(R.drawable.class_tab_down_blue);
            } else {
                thirdArrow.setBackgroundResource(R.drawable.class_tab_normal);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // The flip happens before the listener check, so clicks made before setBtnListener still
        // change the direction. Example from the initial false: tapping the first tab sets
        // ascending true and shows its up arrow. Tapping the third tab next sets ascending false,
        // so both arrows show the down or normal image and the third tab gets no up arrow.
        ascending = !ascending;
        if (listener != null) {
            if (v == firstTab) {
                initIcon(TAB_FIRST);
                listener.onCatClick(firstTab);
            } else if (v == secondTab) {
                initIcon(TAB_SECOND);
                listener.onFocusClick(firstTab);
            } else if (v == thirdTab) {
                initIcon(TAB_THIRD);
                listener.onSelectClick(firstTab);
            }
        }
    }

    public void setBtnListener(CategorySelectListener listener) {
        this.listener = listener;
    }

    /**
     * 更新sort
     *
     * @param sort
     */
    public void setSortType(String sort) {
        // A trailing minus marks the descending variant: "tuition" shows the price label with an
        // up arrow, and "tuition-" shows the same label with a down arrow.
        if ("num_focus".equals(sort)) {//降序
            secondText.setText("关注度");
            secondArrow.setBackgroundResource(R.drawable.class_tab_sort_down_blue);
        } else if ("tuition".equals(sort)) {//升序
            secondText.setText("价格");
            secondArrow.setBackgroundResource(R.drawable.class_tab_sort_up_blue);
        } else if ("tuition-".equals(sort)) {//降序
            secondText.setText("价格");
            secondArrow.setBackgroundResource(R.drawable.class_tab_sort_down_blue);
        } else if ("score".equals(sort)) {//降序
            secondText.setText("评分");
            secondArrow.setBackgroundResource(R.drawable.class_tab_sort_down_blue);
        } else if ("flushtime_timestamp".equals(sort)) {//升序
            secondText.setText("距离");
            secondArrow.setBackgroundResource(R.drawable.class_tab_sort_up_blue);
        }
        // The label turns blue on every call, including an unknown key that left the text and the
        // arrow unchanged.
        int color = getResources().getColor(R.color.common_font_blue);
        secondText.setTextColor(color);
    }

    public void updateHeaderType(int type, boolean isSelected) {
        // Only the label color and the arrow's selected state change here; the arrow background
        // set by initIcon or setSortType stays in place. An unknown type value changes nothing.
        switch (type) {
            case TAB_FIRST:
                int colorId1 = isSelected ? getResources().getColor(R.color.common_font_blue) : getResources().getColor(
                        R.color.common_font_black);
                firstText.setTextColor(colorId1);
                firstArrow.setSelected(isSelected);
                break;
            case TAB_SECOND:
                int colorId2 = isSelected ? getResources().getColor(R.color.common_font_blue) : getResources().getColor(
                        R.color.common_font_black);
                secondText.setTextColor(colorId2);
                secondArrow.setSelected(isSelected);
                break;
            case TAB_THIRD:
                int colorId3 = isSelected ? getResources().getColor(R.color.common_font_blue) : getResources().getColor(
                        R.color.common_font_black);
                thirdText.setTextColor(colorId3);
                thirdArrow.setSelected(isSelected);
                break;
        }
    }

}
