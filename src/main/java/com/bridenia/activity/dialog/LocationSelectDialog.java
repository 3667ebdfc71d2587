/*
 * Presents a bottom sheet where the user drills down from province to city to area. Each level is
 * fetched from the server through ProtocolManager and shown in one shared ListView. Three tab
 * headers, held in arrays indexed by TAB_PROVINCE, TAB_CITY and TAB_AREA, show the chosen names
 * and let the user step back a level; switchTab recolours them and swaps adapters, while
 * updateTabs decides which headers are visible. Item clicks go through provinceListener,
 * cityListener and areaListener, which record the choice, drop stale lower-level adapters and
 * request the next level; responseListener builds or refills adapters as replies arrive.
 * setSelectInfo preloads an earlier choice that replies restore once, and an area click reports
 * all three levels to OnLocationSelectListener and then dismisses.
 */
package com.bridenia.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.adapter.LoanSelectAddressAdapter;
import com.bridenia.component.LoanBlankEmptyView;
import com.bridenia.entity.LoanPSelectAddressItemEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.base.LoanRspBaseEntity;
import com.bridenia.http.rsp.LoanRspSelectAddressAreaEntity;
import com.bridenia.http.rsp.LoanRspSelectAddressCityEntity;
import com.bridenia.http.rsp.LoanRspSelectAddressProvinceEntity;
import com.bridenia.listener.AddressSelectListener;
import com.bridenia.listener.ResponseListener;
import com.bridenia.util.CommonUtils;
import com.bridenia.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectDialog extends Dialog implements View.OnClickListener{

    private final String tag = "LoanDialogLocation";

    /**
     * Ids of requests sent by this dialog. A response is handled only if its id is in this list
     * and the dialog is showing. Ids are never removed; a city response is handled only if it
     * answers the latest city request.
     */
    private List<Integer> requestIds = new ArrayList<Integer>();

    /**
     * These hold the id of the newest city and area requests, and -1 before any is sent. City or
     * area replies carrying another id are dropped, so a late list for a previously chosen parent
     * cannot overwrite the current one.
     */
    private int cityRequestId = -1;
    private int areaRequestId = -1;

    /**
     * These are parallel arrays indexed by the TAB_* constants and filled in onCreate, so the tab
     * helpers only work after the dialog has been created.
     */
    private LinearLayout[] layoutTabs;
    private TextView[] tabTexts;
    private View[] tabLines;
    private ImageView closeImage;
    private ListView listView;
    private LoanBlankEmptyView emptyView;

    /**
     * Each level keeps one adapter; null means that level is not loaded yet or was thrown away
     * because its parent selection changed.
     */
    private LoanSelectAddressAdapter provinceAdapter;

    private LoanSelectAddressAdapter cityAdapter;

    private LoanSelectAddressAdapter areaAdapter;

    /**
     * These are the items currently flagged vIsSelect inside the adapters' lists; each listener
     * clears the old flag before setting the new one.
     */
    private LoanPSelectAddressItemEntity selectedProvince;
    private LoanPSelectAddressItemEntity selectedCity;
    private LoanPSelectAddressItemEntity selectedArea;

    // 初始化省 ， 市 ， 区
    private LoanPSelectAddressItemEntity initProvince;
    /**
     * These are set by setSelectInfo and cleared as soon as that level's list has loaded and been
     * matched, so the saved choice is restored only once.
     */
    private LoanPSelectAddressItemEntity initCity;
    private LoanPSelectAddressItemEntity initArea;

    private final int TAB_PROVINCE = 0;
    private final int TAB_CITY = 1;
    private final int TAB_AREA = 2;
    /**
     * This is -1 until the first switchTab; the response handler compares it to decide whether a
     * freshly loaded list should be attached to the ListView.
     */
    private int currentTab = -1;

    public LocationSelectDialog(Context context, int theme) {
        super(context, theme);
        this.setupWindow();
    }

    /**
     * Bottom gravity plus the popup animation make this slide up as a sheet; back or a tap outside
     * cancels it without notifying the listener.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.loan_popwin_animation);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Exposes headers up to the given level and resets the label of the newly exposed level(s) to
     * the placeholder prompt. For example, TAB_CITY shows the province and city headers, hides the
     * area header, and resets both the city and area labels.
     */
    private void updateTabs(int tab){
        TextView tabProvince = getTab(TAB_PROVINCE);
        TextView tabCity = getTab(TAB_CITY);
        TextView tabArea = getTab(TAB_AREA);

        if(tab == TAB_PROVINCE){
            resetText(tabProvince);
            tabCity.setVisibility(View.GONE);
            tabArea.setVisibility(View.GONE);

            tabProvince.setVisibility(View.VISIBLE);

        }else if(tab == TAB_CITY){
            resetText(tabCity);
            resetText(tabArea);
            tabProvince.setVisibility(View.VISIBLE);
            tabCity.setVisibility(View.VISIBLE);
            tabArea.setVisibility(View.GONE);

        }else if(tab == TAB_AREA){
            resetText(tabArea);
            tabProvince.setVisibility(View.VISIBLE);
            tabCity.setVisibility(View.VISIBLE);
            tabArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With bNet true, the user tapped a header: a cached adapter is reattached, otherwise a fetch
     * is made only while a preloaded initCity or initArea is pending, using the selected parent id
     * or else the preloaded one. With bNet false, the method only moves the highlight, because the
     * caller has already set the list or started a request.
     */
    private void switchTab(int index , boolean bNet){
        this.currentTab = index;
        if(bNet){
            String id = null;
            switch (index){
                case TAB_PROVINCE:
                    if(provinceAdapter != null){
                        showList();
                        listView.setAdapter(provinceAdapter);
                    }
                    break;
                case TAB_CITY:
                    if(cityAdapter != null){
                        showList();
                        listView.setAdapter(cityAdapter);
                    }else{
                        if(initCity != null){
                            if(this.selectedProvince != null){
                                id = selectedProvince.id;
                            }else if(initProvince != null){
                                id = initProvince.id;
                            }

                            // Without a parent id no request is sent, and the list keeps showing
                            // whatever it showed before.
                            if(!TextUtils.isEmpty(id)){
                                showLoading();
                                int requestId = ProtocolManager.getInstance().reqSelectAddressCity(responseListener, id);
                                requestIds.add(requestId);
                                cityRequestId = requestId;
                            }
                        }
                    }

                    break;
                case TAB_AREA:
                    if(areaAdapter != null){
                        showList();
                        listView.setAdapter(areaAdapter);
                    }else{
                        if(initArea != null){
                            if(selectedCity != null){
                                id = selectedCity.id;
                            }else if(initCity != null){
                                id = initCity.id;
                            }

                            if(!TextUtils.isEmpty(id)){
                                showLoading();
                                int requestId = ProtocolManager.getInstance().reqSelectAddressArea(responseListener, id);
                                requestIds.add(requestId);
                                areaRequestId = requestId;
                            }
                        }
                    }

                    break;
            }
        }

        int enable = getContext().getResources().getColor(R.color.loan_common_font_black_v2);
        int select = getContext().getResources().getColor(R.color.loan_common_font_blue);

        // Only the active tab gets the blue text and a visible underline; all the others turn
        // black and lose the underline.
        for(int i = 0 ; i < tabTexts.length ; i++){
            TextView t = tabTexts[i];
            View line = tabLines[i];
            if(i  == index){
                t.setTextColor(select);
                line.setVisibility(View.VISIBLE);
            }else{
                t.setTextColor(enable);
                line.setVisibility(View.GONE);
            }
        }
    }

    private void resetText(TextView t){
        t.setText("请选择");
    }

    /**
     * The server's message is preferred over the generic failure string; it is both toasted and
     * shown as the empty view's error tip.
     */
    private void showError(LoanRspBaseEntity b) {
        String msg = getContext().getResources().getString(R.string.loan_common_req_failure);
        if(!TextUtils.isEmpty(b.msg)){
            msg = b.msg;
        }
        CommonUtils.toast(msg, true);
        emptyView.reSetState();
        emptyView.showErrorState();
        emptyView.setErrorTips(msg);
    }

    /**
     * Returns null for an index outside the arrays; callers only pass the three TAB_* constants.
     */
    private TextView getTab(int tab){
        if(tab >= 0 && tab < tabTexts.length)
            return tabTexts[tab];

        return null;
    }

    /**
     * Loading and list states are mutually exclusive: one of the ListView and the empty view is
     * always hidden.
     */
    private void showLoading(){
        listView.setVisibility(View.GONE);
        emptyView.reSetState();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoadingState();
    }

    private void showList(){
        listView.setVisibility(View.VISIBLE);
        emptyView.reSetState();
        emptyView.loadSucc();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if(v == closeImage){
            dismiss();

        }else{

            // Finds which header layout was tapped; its position equals the tab constant, because
            // onCreate builds the array in province, city, area order.
            int index = -1;
            for(int i = 0 ; i < layoutTabs.length ; i++){
                View t = layoutTabs[i];

                if(v == t){
                    index = i;
                    break;
                }
            }

            if(index >= 0)
                switchTab(index, true);

        }
    }
    /**
     * Picking a province always requests its cities. Only when it differs from the previous pick,
     * compared by id, are the city and area adapters dropped and their labels reset, so re-picking
     * the same province keeps the downstream state.
     */
    private AddressSelectListener provinceListener = new AddressSelectListener() {
        @Override
        public void selectAddressItemClick(LoanPSelectAddressItemEntity el) {
            boolean bResetCity = false;

            if(selectedProvince != null){
                selectedProvince.vIsSelect = false;

                if(!selectedProvince.id.equals(el.id)){
                    TextView tab = getTab(TAB_CITY);
                    resetText(tab);

                    tab = getTab(TAB_AREA);
                    resetText(tab);
                    areaAdapter = null;

                    cityAdapter = null;

                    updateTabs(TAB_CITY);
                    bResetCity = true;
                }
            }

            el.vIsSelect = true;

            selectedProvince = el;

            // On a first pick with no city chosen yet, the city header is exposed here; when a
            // reset already happened above, updateTabs has been called once.
            if(!bResetCity && selectedCity == null){
                updateTabs(TAB_CITY);
            }

            // The province header shows joinname, whereas the city and area headers show name.
            String content = selectedProvince.joinname;
            if(!TextUtils.isEmpty(content)){
                TextView tab = getTab(TAB_PROVINCE);
                tab.setText(content);
            }

            // This only moves the highlight to the city tab; the list itself stays in the loading
            // state until the city reply arrives.
            switchTab(TAB_CITY , false);
            showLoading();

            String parentId = selectedProvince.id;
            // Recording this as cityRequestId makes any earlier, still pending city reply stale.
            int requestId = ProtocolManager.getInstance().reqSelectAddressCity(responseListener, parentId);
            requestIds.add(requestId);
            cityRequestId = requestId;
        }
    };

    /**
     * Mirrors the province listener one level down: a different city, compared by id, drops the
     * area adapter and resets the area label, then the areas of the chosen city are always
     * requested.
     */
    private AddressSelectListener cityListener = new AddressSelectListener() {
        @Override
        public void selectAddressItemClick(LoanPSelectAddressItemEntity el) {
            boolean bResetArea = false;

            if(selectedCity != null){
                selectedCity.vIsSelect = false;

                if(!selectedCity.id.equals(el.id)){
                    TextView tab = getTab(TAB_AREA);
                    resetText(tab);

                    areaAdapter = null;

                    updateTabs(TAB_AREA);

                    bResetArea = true;
                }
            }

            el.vIsSelect = true;

            selectedCity = el;

            if(!bResetArea && selectedArea == null){
                updateTabs(TAB_AREA);
            }

            String content = selectedCity.name;
            if(!TextUtils.isEmpty(content)){
                TextView tab = getTab(TAB_CITY);
                tab.setText(content);
            }

            switchTab(TAB_AREA, false);
            showLoading();
            String parentId = selectedCity.id;
            int requestId = ProtocolManager.getInstance().reqSelectAddressArea(responseListener, parentId);
            requestIds.add(requestId);
            areaRequestId = requestId;
        }
    };

    /**
     * This is the final step: it marks the area, reports the full selection and closes the dialog.
     */
    private AddressSelectListener areaListener = new AddressSelectListener() {
        @Override
        public void selectAddressItemClick(LoanPSelectAddressItemEntity el) {
            if(selectedArea != null){
                selectedArea.vIsSelect = false;

            }

            el.vIsSelect = true;
            // Refreshes the list at once so the check mark moves to the tapped row before the
            // dialog closes.
            areaAdapter.notifyDataSetChanged();

            selectedArea = el;

            String content = selectedArea.name;
            if(!TextUtils.isEmpty(content)){
                TextView tab = getTab(TAB_AREA);
                tab.setText(content);

            }

            switchTab(TAB_AREA, false);

            if(listener != null){

                // If the user only re-picked the area, the city can still be the preloaded one, so
                // the preloaded value fills the gap before reporting.
                if(selectedCity == null && initCity != null){
                    selectedCity = initCity;
                }

                if(selectedArea == null && initArea != null){
                    selectedArea = initArea;
                }

                listener.onLocSelect(selectedProvince , selectedCity , selectedArea);
            }
            // Dismisses even when no listener is registered.
            LocationSelectDialog.this.dismiss();
        }
    };

    /**
     * Replies are ignored once the dialog is hidden or if the request did not come from this
     * dialog. The response type then decides which level is handled.
     */
    private ResponseListener responseListener = new ResponseListener(){
        @Override
        public void getResponse(Object response, boolean isSucc, int errCode, int requestId, int src) {
            if(isShowing() && requestIds.contains(requestId)){
                Object obj = response;

                // 省
                if(obj instanceof LoanRspSelectAddressProvinceEntity){
                    final LoanRspSelectAddressProvinceEntity b = (LoanRspSelectAddressProvinceEntity) obj;

                    if(isSucc){
                        // The first successful reply creates and attaches the adapter; later
                        // replies only replace its contents.
                        if(provinceAdapter == null){
                            provinceAdapter = new LoanSelectAddressAdapter(b.list);
                            provinceAdapter.setType(11);
                            provinceAdapter.setmSelectAddressItemListener(provinceListener);

                            listView.setAdapter(provinceAdapter);
                        }else{
                            provinceAdapter.reSetList(b.list);
                        }

                        showList();

                        /** 再次打开地址选择，恢复保存状态 */

                        if(initProvince != null){
                            // When the list loads, restores the preloaded province by matching it
                            // in that list. initProvince is cleared even if no item matches, so
                            // this happens only once.
                            LoanPSelectAddressItemEntity itemEl = provinceAdapter.getSelectItem(initProvince);
                            if(itemEl != null){
                                itemEl.vIsSelect = true;
                                selectedProvince = itemEl;
                            }

                            initProvince = null;
                        }

                        // Province replies carry no staleness check; if the user is on the
                        // province tab, the list is reattached and highlighted.
                        if(currentTab == TAB_PROVINCE){
                            listView.setAdapter(provinceAdapter);
                            switchTab(TAB_PROVINCE , false);
                        }
                    }else{
                        showError(b);
                    }

                // 市
                }else if(obj instanceof LoanRspSelectAddressCityEntity){
                    final LoanRspSelectAddressCityEntity b = (LoanRspSelectAddressCityEntity) obj;

                    // Drops replies that answer an older city request.
                    if(requestId != cityRequestId){
                        return;
                    }

                    if(isSucc){

                        if(cityAdapter == null){
                            cityAdapter = new LoanSelectAddressAdapter(b.list);
                            cityAdapter.setType(11);
                            cityAdapter.setmSelectAddressItemListener(cityListener);

                            listView.setAdapter(cityAdapter);
                        }else{
                            // The refill path also highlights the city tab explicitly, because the
                            // cached adapter may not be the one attached.
                            cityAdapter.reSetList(b.list);
                            switchTab(TAB_CITY , false);
                        }

                        showList();

                        /** 再次打开地址选择，恢复保存状态 */

                        if(initCity != null){
                            LoanPSelectAddressItemEntity itemEl = cityAdapter.getSelectItem(initCity);
                            if(itemEl != null){
                                itemEl.vIsSelect = true;
                                selectedCity = itemEl;
                            }

                            initCity = null;
                        }
                    }else{
                        showError(b);
                    }

                    // This runs after both success and failure, reattaching the city adapter
                    // whenever the city tab is active.
                    if(currentTab == TAB_CITY){
                        listView.setAdapter(cityAdapter);
                    }

                // 区域
                }else if(obj instanceof LoanRspSelectAddressAreaEntity){

                    final LoanRspSelectAddressAreaEntity b = (LoanRspSelectAddressAreaEntity) obj;

                    // Drops replies that answer an older area request, just like the city branch.
                    if(requestId != areaRequestId){
                        return;
                    }

                    if(isSucc){

                        if(areaAdapter == null){
                            areaAdapter = new LoanSelectAddressAdapter(b.list);
                            areaAdapter.setType(11);
                            areaAdapter.setmSelectAddressItemListener(areaListener);

                            listView.setAdapter(areaAdapter);
                        }else{
                            // When the areas are refilled, the area tab is highlighted again; on a
                            // first load the new adapter is attached directly above.
                            areaAdapter.reSetList(b.list);
                            switchTab(TAB_AREA , false);
                        }

                        showList();

                        /** 再次打开地址选择，恢复保存状态 */

                        if(initArea != null){
                            LoanPSelectAddressItemEntity itemEl = areaAdapter.getSelectItem(initArea);
                            if(itemEl != null){
                                itemEl.vIsSelect = true;
                                selectedArea = itemEl;
                            }

                            initArea = null;
                        }
                    }else{
                        showError(b);
                    }

                    // This runs after both success and failure, reattaching the area adapter
                    // whenever the area tab is active.
                    if(currentTab == TAB_AREA){
                        listView.setAdapter(areaAdapter);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.loan_location_dialog_layout, null);

        closeImage = (ImageView) v.findViewById(R.id.img_close);
        closeImage.setOnClickListener(this);

        LinearLayout linearFirst = (LinearLayout) v.findViewById(R.id.linear_first);
        TextView txtLocFirst = (TextView) v.findViewById(R.id.txt_loc_first);
        View lineFirst = v.findViewById(R.id.line_first);

        LinearLayout linearSecond = (LinearLayout) v.findViewById(R.id.linear_second);
        TextView txtLocSecond = (TextView) v.findViewById(R.id.txt_loc_second);
        View lineSecond = v.findViewById(R.id.line_second);


        LinearLayout linearThird = (LinearLayout) v.findViewById(R.id.linear_third);
        TextView txtLocThird = (TextView) v.findViewById(R.id.txt_loc_third);
        View lineThrid = v.findViewById(R.id.line_third);

        listView = (ListView) v.findViewById(R.id.listview);
        emptyView = (LoanBlankEmptyView) v.findViewById(R.id.emptyview);

        // The order of these arrays must match the TAB_* constants, because tab indexes are used
        // directly as array positions everywhere.
        LinearLayout[] layouts = {linearFirst,linearSecond,linearThird};
        TextView[] textViews = {txtLocFirst,txtLocSecond,txtLocThird};
        View[] views = {lineFirst , lineSecond , lineThrid};

        this.layoutTabs = layouts;
        this.tabTexts = textViews;
        this.tabLines = views;

        for (int i = 0 ; i < layoutTabs.length ; i++) {
            LinearLayout l = layoutTabs[i];
            l.setOnClickListener(this);
        }

        int width = DeviceInfo.screenWidth;
        setContentView(v, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The province list is requested as soon as the view is built, and loading is shown until
        // the reply arrives.
        int requestId = ProtocolManager.getInstance().reqSelectAddressProvince(responseListener);
        requestIds.add(requestId);
        showLoading();

        // Starts with only the province header visible; a later setSelectInfo call exposes all
        // three.
        updateTabs(TAB_PROVINCE);
    }

    public interface OnLocationSelectListener{
        public void onLocSelect(LoanPSelectAddressItemEntity pEntity , LoanPSelectAddressItemEntity cEntity , LoanPSelectAddressItemEntity aEntity);
    }

    private OnLocationSelectListener listener;
    public void setIListener(OnLocationSelectListener listener){
        this.listener = listener;
    }

    /**
     * Must be called after onCreate, since it writes into the tab views, and with all three
     * entities non-null, since their names are read directly. It shows all three headers with the
     * saved names and highlights the province tab; the list items themselves are re-marked later,
     * as each level's reply arrives.
     */
    public void setSelectInfo(LoanPSelectAddressItemEntity province , LoanPSelectAddressItemEntity city , LoanPSelectAddressItemEntity area){
        this.initProvince = province;
        this.initCity = city;
        this.initArea = area;

        updateTabs(TAB_AREA);
        String content = initProvince.joinname;
        if(!TextUtils.isEmpty(content)){
            TextView tv = getTab(TAB_PROVINCE);
            tv.setText(content);
        }

        content = initCity.name;
        if(!TextUtils.isEmpty(content)){
            TextView tv = getTab(TAB_CITY);
            tv.setText(content);
        }

        content = initArea.name;
        if(!TextUtils.isEmpty(content)){
            TextView tv = getTab(TAB_AREA);
            tv.setText(content);
        }

        switchTab(TAB_PROVINCE , false);
    }
}
