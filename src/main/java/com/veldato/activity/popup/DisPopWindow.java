/*
 * A full-screen single-list picker whose options come from FilterController.getDisArray. It is
 * shown under an anchor view with the current option marked. Tapping a row passes that PDisPriScor
 * and its position to the BusinessClickListener. Tapping otherView closes the window, and every
 * close calls the DismissListenerProvider.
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

import com.veldato.adapter.FilterSecondAdapter;
import com.veldato.controller.FilterController;
import com.veldato.entity.PDisPriScor;
import com.veldato.listener.BusinessClickListener;
import com.veldato.listener.DismissListenerProvider;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

public class DisPopWindow implements View.OnClickListener{

    private final String tag = "DisPopWin";
    private PopupWindow popupWindow;
    private ListView listView;
    private View otherView;
    private FilterSecondAdapter adapter;
    private Context context;
    private BusinessClickListener listener;
    private DismissListenerProvider dismissListener;
    public DisPopWindow(Context context){
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View  view= inflater.inflate(R.layout.popwin_simple_layout,null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Called without a null check, so setPopwindismissListener must be called before
                // the window can be dismissed.
                dismissListener.setOndismissListener();
            }
        });
        popupWindow.setAnimationStyle(R.style.popwin_animation_right);

        listView = (ListView) view.findViewById(R.id.listview_first);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the same controller list the adapter was built from in
                // showAsDown.
                PDisPriScor entity = (PDisPriScor) adapter.getItem(position);
                if(listener != null){
                    listener.onItemClick(entity, position);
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
     * Unlike the other pop windows, this keeps popupWindow, so showAsDown can be called again on
     * the same instance.
     */
    public void onDismiss(){
        if(popupWindow != null){
            popupWindow.dismiss();
        }
    }

    public void setIDisPopListener(BusinessClickListener listener){
        this.listener = listener;
    }

    public void setPopwindismissListener(DismissListenerProvider dismissListener){
        this.dismissListener = dismissListener;
    }

    /**
     * Nothing is shown when the controller returns a null list. Otherwise the window opens first,
     * and the adapter is filled afterwards.
     */
    public void showAsDown(View anchor, PDisPriScor param) {

        List<PDisPriScor> list = FilterController.getInstance().getDisArray();
        List<PDisPriScor> tmpList = new ArrayList<PDisPriScor>();
        if(list != null){
            PDisPriScor entity = new PDisPriScor();
            entity.begin = "";
            entity.end = "";
            entity.title = "不限";
            entity.key = "";
            tmpList.add(entity);
            for(int i = 0; i < list.size(); i++){
				tmpList.add(list.get(i));
			}
            popupWindow.showAsDropDown(anchor, 0, 0);

            // Each call replaces the previous adapter, then passes param to setSelectItem to mark
            // the current choice.
            adapter = new FilterSecondAdapter(list);
            listView.setAdapter(adapter);
            adapter.setSelectItem(param);
        }
    }
}
