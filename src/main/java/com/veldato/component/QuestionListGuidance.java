/*
 * Builds a horizontally scrolling strip of QuestionListTabItemView tabs from a category list and
 * moves the highlight and scroll position on request. setClickListener must be called before
 * setTabs, because each tab copies the listener when it is created. upDateTab marks one tab
 * selected, logs its label through ReportController and scrolls so that tab sits a given offset
 * from the strip's visible left edge.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldato.controller.ReportController;
import com.veldato.entity.PCatCourseEntity;
import com.veldato.listener.TabClickListener;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题列表顶部tab栏
 */
public class QuestionListGuidance extends RelativeLayout {

    // 内容容器
    private LinearLayout tabContainer;
    private HorizontalScrollView scrollView;
    private Context context;
    /**
     * Handed to each tab in setTabs; replacing it later does not reach tabs that already exist.
     */
    private TabClickListener tabClickListener;

    /**
     * Kept in the same order as the views added to tabContainer, so an index here matches the
     * section given to each tab.
     */
    private ArrayList<QuestionListTabItemView> tabItems;

    public QuestionListGuidance(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public QuestionListGuidance(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public QuestionListGuidance(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    // 初始化各控件
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.question_list_guidance, this, true);
        tabContainer = (LinearLayout)findViewById(R.id.layout_questionList);
        scrollView = (HorizontalScrollView)findViewById(R.id.horizon);
        tabItems = new ArrayList<QuestionListTabItemView>();
    }

    public void setClickListener(TabClickListener list){
        tabClickListener = list;
    }

    /**
     * 设置顶部栏tab，Catgray-所有列表
     * @param catgrays
     */
    public void setTabs(List<PCatCourseEntity> catgrays){
        // Appends without clearing, so a second call adds another full set of tabs after the
        // first; a null or empty list adds nothing.
        if(catgrays!=null && catgrays.size()>0){
            for(int hide=0;hide<catgrays.size();hide++){
                QuestionListTabItemView tabItem=new QuestionListTabItemView(context);
                // The category id goes in as the tab's position and the loop index as its section,
                // so a click reports (id, index).
                tabItem.setTitle(catgrays.get(hide).name, catgrays.get(hide).id, hide);
                tabItem.setClickListener(tabClickListener);
                tabContainer.addView(tabItem);
                tabItems.add(tabItem);
            }
        }
    }

    /**
     * 更新tab选中
     * @param section 选中的tab下标
     * @param scrollValue 滚动偏移
     */
    public void upDateTab(int section,int scrollValue){
        // section must be a valid index into tabItems, since get(section) below is not
        // bounds-checked.
        if(tabItems!=null && tabItems.size()>0){
            for(int select=0;select<tabItems.size();select++){
                if(select==section){
                    tabItems.get(select).setSelected(true);
                    String labelName = tabItems.get(select).title;

                    // Fires once per call for the chosen tab, even when that tab was already
                    // selected.
                    ReportController.getInstance().onEvent("eqalistCategoryLabel",labelName);
                }else{
                    tabItems.get(select).setSelected(false);
                }
            }

            int scrollX = scrollView.getScrollX();
            // to is the tab's left edge measured from the visible left edge. Example: left 400,
            // scrollX 100 and scrollValue 50 give to 300 and a scroll by 250, ending at scrollX
            // 350 with the tab 50 px in from the left.
            int to = tabItems.get(section).getLeft() - scrollX;

            scrollView.smoothScrollBy(to - scrollValue, 0);
        }
    }

}
