/*
 * A full-screen city picker that lays the given cities out three per row in a list under an anchor
 * view. showDown marks the selected city, groups the cities into CityGroup rows, builds a new
 * CityListAdapter and sizes the list to the row count. Click handling lives in the adapter, so
 * setCityListListener has an effect only after showDown has created it. Closing fires the
 * DismissListenerProvider callback.
 */
package com.veldato.activity.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.veldato.adapter.CityListAdapter;
import com.veldato.entity.CityGroup;
import com.veldato.entity.PCityEntity;
import com.veldato.listener.CityItemClickListener;
import com.veldato.listener.DismissListenerProvider;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

public class CityPopWindow implements View.OnClickListener{

    private PopupWindow popupWindow;
    private Context context;
    private CityListAdapter cityAdapter;
    private ListView listView;
    private View otherView;
    /**
     * Matched by areaid in showDown; when it is null, the first city is marked instead.
     */
    private PCityEntity selectedCity;
    private DismissListenerProvider dismissListener;

    public CityPopWindow(Context context, PCityEntity selectedCity){
        this.context = context;
        this.selectedCity = selectedCity;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwin_city_list_layout,null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                if(dismissListener != null){
                    dismissListener.setOndismissListener();
                }
            }
        });
        popupWindow.setAnimationStyle(R.style.popwin_animation_left);

        listView = (ListView) view.findViewById(R.id.list_first);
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
     * Sets the window to null after dismissing, so this instance cannot be shown again.
     */
    public void onDismiss(){
        if(popupWindow != null){
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Forwards only to the current adapter. Before showDown there is no adapter and the listener
     * is dropped. Each showDown makes a new adapter, and this code does not pass the earlier
     * listener to it.
     */
    public void setCityListListener(CityItemClickListener listener){
        if(cityAdapter != null){
            cityAdapter.setCityListListener(listener);
        }
    }

    public void setPopwindismissListener(DismissListenerProvider dismissListener){
        this.dismissListener = dismissListener;
    }

    public void showDown(View anchor, List<PCityEntity> citys){
        popupWindow.showAsDropDown(anchor, 0, 0);

        // 转成多列..
        List<CityGroup> lists = new ArrayList<CityGroup>();
        if(citys != null){
            CityGroup group = null;

            for(int i = 0; i < citys.size(); i++){
                PCityEntity entity = citys.get(i);

                // Sets or clears vIsSelect on every city, so flags from an earlier call do not
                // linger. selectedCity.areaid must be non-null whenever selectedCity is set.
                if((selectedCity == null && i == 0)
                        || (selectedCity != null && selectedCity.areaid.equals(entity.areaid))){
                    entity.vIsSelect = true;
                }
                else{
                    entity.vIsSelect = false;
                }
                // City i goes to row i / 3: cities 0 to 2 fill row 0 and cities 3 to 5 fill row 1,
                // so 7 cities make rows of 3, 3 and 1.
                if(i % 3 == 0){
                    group = new CityGroup();
                    lists.add(group);
                    group.cities = new ArrayList<PCityEntity>();
                }
                else{
                    group = lists.get(lists.size()-1);
                }
                group.cities.add(entity);
            }
        }

        cityAdapter = new CityListAdapter(lists);
        listView.setAdapter(cityAdapter);
        // 设置高度..
        int iheight = (int)context.getResources().getDimension(R.dimen.cityList_height) / 2 - 9;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // The height grows with the row count; for example, 3 rows at 41 pixels give 123 pixels,
        // and a null city list gives 0. The cast requires the list's parent to be a
        // RelativeLayout.
        params.height = iheight * cityAdapter.getCount();
        listView.setLayoutParams(params);
    }
}
