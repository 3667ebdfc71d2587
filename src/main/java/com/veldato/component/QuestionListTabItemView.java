/*
 * One tab of the question list strip: a title above an underline indicator, with its selected look
 * switched by setSelected. Clicks on the inner layout go to a TabClickListener together with the
 * position and section stored by setTitle.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.veldato.listener.TabClickListener;
import com.dalbevio.R;

/**
 * 问题列表顶部tab
 */
public class QuestionListTabItemView extends LinearLayout implements View.OnClickListener {

    private final String tag = "QuestionListTabItemView";

    // 文字
    private TextView titleView;
    // 底部条
    private View indicatorView;
    // 子控件容器
    private LinearLayout tabLayout;

    private boolean selected;
    // 文字
    public String title;

    /**
     * Index of this tab within the strip, set by setTitle.
     */
    private int section;

    private int position;

    private TabClickListener clickListener;

    private Context context;

    public QuestionListTabItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public QuestionListTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    // 初始化各控件
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.questionlist_tab_item, this, true);

        tabLayout = (LinearLayout)findViewById(R.id.rela_tab);
        tabLayout.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.text_tab);//文字
        indicatorView = findViewById(R.id.view_tab);//下面的底线
    }

    @Override
    public void onClick(View v) {
        // Only the inner layout has this view as its click listener; with no TabClickListener set,
        // the click is dropped.
        if(clickListener!= null && v ==tabLayout){
            clickListener.tabClick(position, section);
        }
    }

    public void setClickListener(TabClickListener list){
        clickListener=list;
    }

    // 设置选中样式
    @Override
    public void setSelected(boolean select) {
        // Overrides View.setSelected without calling super, so the view's own selected state and
        // drawable state stay unchanged; the look comes only from the indicator's visibility and
        // the two text colors read through AppContext.
        selected = select;
        if (selected) {
            indicatorView.setVisibility(View.VISIBLE);
            int color = AppContext.getContext().getResources().getColor(R.color.header_bg_color);
            titleView.setTextColor(color);
        } else {
            indicatorView.setVisibility(View.GONE);
            int color = AppContext.getContext().getResources().getColor(R.color.register_textColor);
            titleView.setTextColor(color);
        }
    }

    // 设置标题
    public void setTitle(String title,int position,int section) {
        // Parameters come as title, position, section, the same order onClick passes position and
        // section to tabClick; title is public so the strip can read it for its report event.
        titleView.setText(title);
        this.position = position;
        this.section=section;
        this.title=title;
    }

}
