/*
 * Renders one row of up to four category tabs and keeps only one highlighted tab across every row
 * on screen. A click highlights the tab, marks this row as selected and broadcasts command 602
 * through UiNotifyController with the row index and the tab index. Each attached row receives it,
 * and rows with a different index clear their highlights. Rows register for 602 when attached and
 * unregister when detached, and setIndex and setInfo must be called before clicks or getCatId give
 * meaningful results.
 */
package com.veldato.component;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.controller.UiNotifyController;
import com.veldato.entity.PCatCourseEntity;
import com.veldato.listener.MessageClickAdapter;
import com.dalbevio.R;

import java.util.List;

/**
 * 问答列表行view
 */
public class QARowItem extends RelativeLayout implements View.OnClickListener {

    private final String tag = "QARowItem";

    /**
     * Row position, sent as arg1 in the broadcast and compared against it to decide whether this
     * row keeps its highlight; it stays 0 until setIndex is called.
     */
    private int index;
    private TextView[] tabViews;
    private List<PCatCourseEntity> entities;
    private int clickedIndex;

    /**
     * Holds this row's index while one of its tabs is highlighted and -1 otherwise; getCatId only
     * checks whether it is negative.
     */
    private int selectedIndex = -1;

    public QARowItem(Context context) {
        super(context);
        initViews();
    }

    public QARowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QARowItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.qa_cat_rowitem_layout, this, true);

        TextView first = (TextView) findViewById(R.id.txt_first);//一级科目列表
        TextView second = (TextView) findViewById(R.id.txt_second);
        TextView third = (TextView) findViewById(R.id.txt_third);
        TextView fourth = (TextView) findViewById(R.id.txt_forth);
        // Array order ties tab position i to entities.get(i) in setInfo and to clickedIndex in
        // onClick.
        tabViews = new TextView[] {
                first,
                second,
                third,
                fourth
        };

        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setOnClickListener(this);
        }
    }


    /**
     * Returns the id of the entity under the clicked tab, e.g. clicking the third tab of a row
     * bound to three entities gives entities.get(2).id; it returns -1 once another row's broadcast
     * has cleared this row.
     */
    public int getCatId() {
        int catId = -1;
        if (selectedIndex >= 0) {
            catId = entities.get(clickedIndex).id;
        }
        return catId;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        UiNotifyController.getInstance().registerUiListener(uiListener, 602);
    }

    @Override
    public void onClick(View v) {
        // Reset first so that a view not found in tabViews leaves -1 in the message.
        clickedIndex = -1;
        for (int j = 0; j < tabViews.length; j++) {
            TextView item = tabViews[j];
            if (item == v) {//选择一级分类的
                clickedIndex = j;
                item.setSelected(true);
                selectedIndex = index;
            } else {
                item.setSelected(false);
            }
        }

        // The broadcast also reaches this row's own listener, which ignores it because arg1 equals
        // index.
        Message message = Message.obtain();//通知所有的行view的
        message.arg1 = index;
        message.arg2 = clickedIndex;
        UiNotifyController.getInstance().notifyUI(602, message);//这就是通知
    }

    /**
     * Receives every 602 broadcast, including the ones this row sends itself.
     */
    private MessageClickAdapter uiListener = new MessageClickAdapter() {

        @Override
        public void onClick(int cmd, Message msg) {
            if (msg.arg1 != index) {
                for (int j = 0; j < tabViews.length; j++) {
                    tabViews[j].setSelected(false);
                    selectedIndex = -1;
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UiNotifyController.getInstance().unRegisterUIListener(uiListener);
    }

    public void setIndex(int index) {
        this.index = index;
    }



    /**
     * Binds entities to tabs by position: with two entities, tabs one and two show their names and
     * tabs three and four are GONE, and entities past the fourth get no tab; the list is kept for
     * getCatId.
     */
    public void setInfo(List<PCatCourseEntity> entities) {
        this.entities = entities;

        for (int i = 0; i < tabViews.length; i++) {
            TextView child = tabViews[i];
            if (i < entities.size()) {
                PCatCourseEntity cat = entities.get(i);
                child.setVisibility(View.VISIBLE);
                String name = cat.name;
                child.setText(name);
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }


}
