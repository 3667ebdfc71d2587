/*
 * A full-screen two-level category picker. The left list holds a synthetic first entry followed by
 * the categories from setCatList, and the right list shows the children of the chosen category.
 * showDown builds the left list and preselects the category and child whose id equals selectCatId,
 * so setCatList and setSelectCatId must be called first. Choosing the synthetic entry reports
 * (true, 0, 0) through ItemClickWithIdsListener, and choosing a child reports (false, category id,
 * child id). Closing, whether through otherView or by the PopupWindow itself, fires the
 * DismissListenerProvider callback.
 */
package com.veldato.activity.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veldato.adapter.CatSecondAdapter;
import com.veldato.adapter.CourseCatAdapter;
import com.veldato.async.AppContext;
import com.veldato.entity.PCatCourseEntity;
import com.veldato.entity.PChildEntity;
import com.veldato.listener.DismissListenerProvider;
import com.veldato.listener.ItemClickWithIdsListener;
import com.veldato.util.Logger;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryPopWindow implements View.OnClickListener{

    private final String tag = "CatPopWin";

    /**
     * The child id to preselect; a value of 0 or less selects the synthetic first entry instead.
     */
    private long selectCatId;
    private ListView firstList, secondList;
    private CourseCatAdapter firstAdapter;
    private CatSecondAdapter secondAdapter;
    private List<PCatCourseEntity> categories;
    private View otherView;
    /**
     * onDismiss sets this to null, after which showDown cannot be used on this instance.
     */
    private PopupWindow popupWindow = null;
    private Context context;
    private ItemClickWithIdsListener catListener;
    private DismissListenerProvider dismissListener;

    public CategoryPopWindow(Context context){
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwin_cat_layout,null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Runs for every dismissal, including ones not made through onDismiss, so the owner learns
        // of the close either way.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Logger.debug(tag, "[onDismiss] onDismissListener...");
                if(dismissListener != null){
                    dismissListener.setOndismissListener();
                }
            }
        });
        popupWindow.setAnimationStyle(R.style.popwin_animation_left);

        firstList = (ListView) view.findViewById(R.id.cat_first);

        firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.debug(tag,"[onItemClick] pos:" + position);
                // Marks the row and resets the right list to that category's children with no
                // child selected.
                firstAdapter.setSelectIndex(position);
                firstAdapter.notifyDataSetChanged();
                PCatCourseEntity entity = (PCatCourseEntity) firstAdapter.getItem(position);
                // The right adapter is created for the first category shown and then reused
                // through reSetList.
                if(secondAdapter == null){
                    secondAdapter = new CatSecondAdapter(entity.child);
                    secondList.setAdapter(secondAdapter);
                }
                else{
                    secondAdapter.reSetList(entity.child);
                }
                secondAdapter.setSelectIndex(-1);

                // Only position 0, the synthetic entry, reports a result here; other categories
                // wait for a child to be picked.
                if(catListener != null && position == 0){
                    catListener.onItemClick(true, 0L, 0L);
                }
            }
        });

        secondList = (ListView) view.findViewById(R.id.cat_second);
        secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.debug(tag, "[onItemClick] pos1:" + position);
                // secondAdapter exists here because the right list only has rows after a left
                // click or after showDown has preselected a child.
                secondAdapter.setSelectIndex(position);
                if(catListener != null){
                    // Both ids come from the adapters' current selections, so the left list must
                    // already have a selected category.
                    long cid = firstAdapter.getSelectCatId();
                    long scid = secondAdapter.getSelectId();
                    catListener.onItemClick(false, cid, scid);
                }
            }
        });

        otherView = view.findViewById(R.id.view_other);
        otherView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == otherView){
            onDismiss();
        }
    }

    /**
     * Dismisses the window and drops it, so a second call does nothing.
     */
    public void onDismiss(){
        if(popupWindow != null){
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
    public void setCatList(List<PCatCourseEntity> categories) {
        this.categories = categories;
    }

    public void setICatListener(ItemClickWithIdsListener catListener){
        this.catListener = catListener;
    }

    public void setPopwindismissListener(DismissListenerProvider dismissListener){
        this.dismissListener = dismissListener;
    }
    public void setSelectCatId (long selectCatId){
        this.selectCatId = selectCatId;
    }

    /**
     * Needs setCatList with a non-null list, because categories.size() is read without a check.
     */
    public void showDown(View anchor) {

        popupWindow.showAsDropDown(anchor, 0, 0);
        // Index 0 is the synthetic entry (seq -1), so each category sits one position higher than
        // in categories.
        List<PCatCourseEntity> list = new ArrayList<PCatCourseEntity>();
        PCatCourseEntity entity = new PCatCourseEntity();
        entity.name = AppContext.context.getResources().getString(R.string.sourround_str_all);
        entity.seq = -1;
        list.add(entity);
        for(int i = 0; i < categories.size(); i++){
            list.add(categories.get(i));
        }

        int indexF = -1;
        int indexS = -1;
        PCatCourseEntity selectEntity = null;
        // Nonpositive ids start on the synthetic entry. A positive id that matches no child leaves
        // indexF at -1, so no row is marked.
        if(selectCatId <= 0){
            indexF = 0;
        }

        // Finds the first child whose id equals selectCatId. Example: categories [A (children 7,
        // 9), B] with selectCatId 9 give the list [synthetic, A, B], indexF 1 and indexS 1.
        for(int i = 0; i < list.size(); i++){
            PCatCourseEntity tmp = list.get(i);
            ArrayList<PChildEntity> childs = tmp.child;
            if(childs != null){
                for(int j = 0; j < childs.size(); j++){
                    PChildEntity childEntity = childs.get(j);
                    if(childEntity != null && childEntity.id == selectCatId){
                        selectEntity = tmp;
                        indexF = i;
                        indexS = j;
                        break;
                    }
                }
            }
            // selectEntity only serves to stop the outer loop after the inner break.
            if(selectEntity != null){
                break;
            }
        }

        firstAdapter = new CourseCatAdapter(list);
        firstAdapter.setSelectIndex(indexF);
        firstList.setAdapter(firstAdapter);
        firstList.setSelection(indexF);

        // The right list is filled only when a child matched; otherwise it keeps whatever it
        // showed before.
        if(indexS >= 0){
            entity = (PCatCourseEntity) firstAdapter.getItem(indexF);
            if(secondAdapter == null){
                secondAdapter = new CatSecondAdapter(entity.child);
                secondList.setAdapter(secondAdapter);
            }
            else{
                secondAdapter.reSetList(entity.child);
            }
            secondAdapter.setSelectIndex(indexS);
            secondList.setSelection(indexS);
        }
    }
}
