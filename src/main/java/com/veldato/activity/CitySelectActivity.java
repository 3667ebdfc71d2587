/*
 * Lets the user pick a city from a list sent by the server and returns the choice as the activity
 * result. onCreate reads the caller's extras and hides the list behind a loading view.
 * loadCityData then reads up to six saved history cities and requests the list. onResponse builds
 * the adapter, the search/hot/history/locate header and the side letter bar, and the letter bar
 * drives scrollToLetter. Every pick, whether from the list, the hot or history rows or the search
 * screen, goes through saveHistory and then finishWithCity.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.common.component.LetterListView;
import com.veldato.activity.base.BaseNormalActivityV2;
import com.veldato.activity.dialog.SingleConfirmDialog;
import com.veldato.adapter.HotCityAdapter;
import com.veldato.async.AppContext;
import com.veldato.cache.HotCityCache;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.HeaderViewSearchCity;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.controller.CityListController;
import com.veldato.controller.ReportController;
import com.veldato.entity.PHotCityEntity;
import com.veldato.http.RequestManager;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.http.rsp.RspCitySelectEntity;
import com.veldato.listener.CityPickAdapter;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.listener.HotCityItemClickListener;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

public class CitySelectActivity extends BaseNormalActivityV2{

    /**
     * Ids of the city-list requests this screen sent; onResponse drops any reply whose id is not
     * here. loadCityData and pull-to-refresh add ids, and none are ever removed.
     */
    private List<Integer> requestIds = new ArrayList<>();

    private MsgPage msgPage;
    private HeaderViewSearchCity headerSearchView;
    private LetterListView letterView;
    private BlankEmptyView emptyView;

    private HotCityAdapter cityAdapter;

    /**
     * Up to six cities read from HotCityCache by loadCityData. It is set in the same task that
     * sends the list request, so onResponse can check it when deciding whether to show the history
     * section.
     */
    private ArrayList<PHotCityEntity> historyCities;

    /**
     * City passed in under "key_public" and shown as the locate entry; when it is null the
     * start-up dialog appears and the locate label is left out of the letter bar.
     */
    private PHotCityEntity localCity;
    /**
     * From "key_flag": true lets the back key close the screen. Together with localCity it also
     * chooses the header type.
     */
    private boolean needBackFlag;
    /**
     * From "key_service", default true; it only chooses which type the start-up dialog gets.
     */
    private boolean serviceFlag;

    private SingleConfirmDialog loadingDialog2;


    /**
     * Request code for the search screen; onActivityResult takes a result only when its code
     * matches this one.
     */
    private final int requestCode = 256;

    /**
     * Side-bar entries that jump to a header section rather than to a letter group; onResponse
     * places them before the letters.
     */
    private final String locateLabel = "定位";
    private final String historyLabel = "历史";
    private final String hotLabel = "热门";


    /**
     * Writes the picked city to HotCityCache through AppContext.postDelay rather than inline, so
     * the pick handlers can go straight on to finishWithCity.
     */
    private void saveHistory(final PHotCityEntity entity) {
        AppContext.postDelay(new Runnable() {
            @Override
            public void run() {
                HotCityCache cache = new HotCityCache();
                cache.insertEntity(entity);
            }
        });
    }

    /**
     * Replaces any open dialog with a new SingleConfirmDialog: flag false gives type 259, true
     * gives 258. Its single button only closes it, and onDestroy closes it too.
     */
    private void showDialog(boolean flag){
        dismissDialog();
        loadingDialog2 = new SingleConfirmDialog(this,R.style.MyDialogBg);
        loadingDialog2.show();

        int type;
        if(!flag){
            type = 259;
        }else{
            type = 258;
        }
        loadingDialog2.updateType(type);
        loadingDialog2.setIBtnListener(new ConfirmDialogAdapter(){
            @Override
            public void btnOk(Object rawMsg,int type){
                dismissDialog();
            }
        });
    }


    /**
     * Keeps, in order, the entries of str for which the adapter has a city group, then always
     * appends "#". For example, str {A, B, C} with groups only under A and C gives {A, C, #}; a
     * null array gives just {#}.
     */
    private String[] filterLetters(String[] str,HotCityAdapter adapter){
        List<String> list = new ArrayList<>();
        if(str != null && adapter != null){
            for (int i = 0; i < str.length; i++) {
                String letter = str[i];
                if(adapter.hasAlpha(letter)){
                    list.add(letter);
                }
            }
        }
        list.add("#");
        return list.toArray(new String[list.size()]);
    }

    /**
     * Makes item the current city in CityListController, returns it to the caller under
     * "key_public" with RESULT_OK, and closes through the overridden finish.
     */
    private void finishWithCity(PHotCityEntity item){
        CityListController.getInstance().updateCurCityItemEntity(item,true);
        Intent intent = new Intent();
        intent.putExtra("key_public", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Copies the array into a mutable ArrayList, because onResponse later removes and inserts
     * entries; null gives an empty list.
     */
    private List<String> toList(String str[]){
        List<String> list = new ArrayList<>();
        if(str != null){
            for (int i = 0; i < str.length; i++) {
                list.add(str[i]);
            }
        }
        return list;
    }

    /**
     * The three section labels scroll to row 0 with a negative offset equal to that section's top
     * inside the search header, which brings the section title to the top of the list. Any other
     * entry is looked up as a letter group.
     */
    private void scrollToLetter(String s){
        if(TextUtils.isEmpty(s)){
            return;
        }

        // Upper-casing lets a lower-case letter match the adapter's groups; the section labels
        // have no case and pass through unchanged.
        s = s.toUpperCase();

        // cityAdapter stays null until the first successful reply, so touches on the bar before
        // then do nothing.
        if(cityAdapter == null || TextUtils.isEmpty(s)){
            return;
        }

        if(s.equals(locateLabel)){
            int height = headerSearchView.getTopLocTxt();
            msgPage.getListView().setSelectionFromTop(0, - height);
            if(Logger.isDebugable()){
                Logger.debug(className,"[onChange]定位...");
            }
            return;
        }

        if(s.equals(historyLabel)){
            int height = headerSearchView.getTopHistroyTxt();
            msgPage.getListView().setSelectionFromTop(0, - height);
            if(Logger.isDebugable()){
                Logger.debug(className,"[onChange]历史...");
            }
            return;
        }

        if(s.equals(hotLabel)){
            int height = headerSearchView.getTopHotTxt();
            msgPage.getListView().setSelectionFromTop(0, - height);
            if(Logger.isDebugable()){
                Logger.debug(className,"[onChange]热门...");
            }
            return;
        }

        // Adapter row 3 becomes list position 4, because the search header is list row 0. An index
        // below 0 gives a position of 0 or less, which is not scrolled to.
        int index = cityAdapter.getPosByAlpha(s); //这里index是适配器中的列表项编号
        int position = index + 1;  //这里position是列表中的位置，考虑到headview的缘故
        if(position>0){
            msgPage.getListView().setSelection(position);
        }

        if(Logger.isDebugable()){
            Logger.debug(className,"[onChange] index:"+index);
        }
    }

    /**
     * Must run before initViews and before the dialog check in onCreate, because both depend on
     * these values.
     */
    private void readIntent(){
        Intent intent = getIntent();
        localCity = (PHotCityEntity) intent.getSerializableExtra("key_public");
        serviceFlag = intent.getBooleanExtra("key_service", true);
        needBackFlag = intent.getBooleanExtra("key_flag", false);
    }

    /**
     * Reads history and then sends the list request from the same posted task, so historyCities is
     * set before the request goes out. Used both at start and by the retry button.
     */
    private void loadCityData(){
        AppContext.postDelay(new Runnable() {
            @Override
            public void run() {
                HotCityCache cache = new HotCityCache();
                ArrayList<PHotCityEntity> list = cache.listAll(6);
                historyCities = list;
                int reqId = RequestManager.getInstance().reqCitySelectInfo(getResponseCallback());
                requestIds.add(reqId);
            }
        });
    }

    /**
     * Chooses the header type from localCity and needBackFlag, so readIntent must already have
     * run. The header's left button always finishes the screen.
     */
    private void initViews(){
        KeZhanHeaderView headerView = (KeZhanHeaderView) this.findViewById(R.id.header);
        if(localCity == null && !needBackFlag){
            headerView.updateType(11);
        }else{
            headerView.updateType(4);
        }
        
        headerView.setTitle(getResources().getString(R.string.city_select_title));
        headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener(){
            @Override
            public void btnLeftClick(){
                finish();
                ReportController.getInstance().onEvent("ecityBack");
            }
        });

        msgPage = (MsgPage) this.findViewById(R.id.msgpage);
        msgPage.setRefreshListener(refreshListener);
        msgPage.setIsShowToast(false);
        msgPage.setVisibility(View.GONE);   //没有请求数据时,页面隐藏掉

        letterView = (LetterListView) this.findViewById(R.id.letter);
        letterView.setOnTouchingLetterChangedListener(letterListener);
        letterView.setVisibility(View.GONE);   //没有请求数据时,页面隐藏掉

        emptyView = (BlankEmptyView) this.findViewById(R.id.emptyview);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoadingState();
    }

    /**
     * Its retry hides the list and the bar again, shows loading and repeats loadCityData, so the
     * history is read again as well.
     */
    private void showErrorState(){
        emptyView.showErrorState();
        emptyView.setBlankListener(new BlankEmptyView.BlankListener() {
            @Override
            public void btnRefresh() {
                msgPage.setVisibility(View.GONE);
                letterView.setVisibility(View.GONE);
                emptyView.showLoadingState();
                loadCityData();
            }
        });
    }


    private void dismissDialog(){
        if(loadingDialog2!=null){
            loadingDialog2.dismiss();
            loadingDialog2 = null;
        }
    }




    /**
     * On success the adapter and the search header are made only once; later replies just reset
     * the list, while the letter bar is rebuilt each time. On failure, code 104 shows the
     * network-error text and any other code shows the server's message or a fallback. The pull
     * then ends and the error view with retry appears.
     */
    @Override
    protected void onResponse(Object rsp, boolean sucess, int errCode, int requestId,int src){

        if(!requestIds.contains(requestId)){
            return;
        }
        if(sucess){
            RspCitySelectEntity entity = (RspCitySelectEntity)rsp;
            if(entity != null && entity.vList != null){
                if(cityAdapter == null){
                    if(headerSearchView == null){
                        headerSearchView = new HeaderViewSearchCity(this);
                        headerSearchView.setICitySelectListener(headerListener);
                        msgPage.addHeaderView(headerSearchView);
                    }

                    cityAdapter = new HotCityAdapter(entity.vList);
                    cityAdapter.setType(11);
                    cityAdapter.setICityListener(cityClickListener);

                    msgPage.setListAdapter(cityAdapter);
                }else{
                    cityAdapter.reSetList(entity.vList);
                }

                // Builds the bar from the resource letters the adapter actually holds and drops
                // any section labels, so each label is added back only when its section has data.
                String[] strs = getResources().getStringArray(R.array.letter_list_local_all);
                String[] filters = filterLetters(strs,cityAdapter);
                List<String> list = toList(filters);
                list.remove(hotLabel);
                list.remove(historyLabel);
                list.remove(locateLabel);

                // Each label is added at index 0, so the final order is locate, history, hot, then
                // the letters and "#". For example, a located city, no history and some hot cities
                // give locate, hot, A, …, #.
                if(entity.mEntity.hot!=null && entity.mEntity.hot.size()>0){
                    list.add(0,hotLabel);
                }

                if(historyCities!=null && historyCities.size()>0){
                    list.add(0,historyLabel);
                }

                if(localCity!=null){
                    list.add(0,locateLabel);
                }

                headerSearchView.updateHot(entity.mEntity.hot);
                headerSearchView.updateHistroy(historyCities);
                headerSearchView.updateLocal(localCity);

                String[] strs2 = list.toArray(new String[list.size()]);
                letterView.changeLetterListInLandMode(strs2);
            }

            // These run on every successful reply, even one without a list, so the list and the
            // bar become visible and the loading view ends.
            msgPage.completeRefresh(true);
            msgPage.setVisibility(View.VISIBLE);
            letterView.setVisibility(View.VISIBLE);
            emptyView.loadSucc();
        }else{
            RspBaseEntity resultEntity = (RspBaseEntity) rsp;
            int code = resultEntity.code;
            Logger.debug(className, "[handleRsp] code:" + code);
            if (code == 104) {
                String msg = getResources().getString(R.string.common_str_net_error);
                showToast(msg);
            } else {
                String err = getResources().getString(R.string.resetPwd_error);
                String msg = !TextUtils.isEmpty(resultEntity.msg) ? resultEntity.msg : err;
                showToast(msg);
            }
            msgPage.completeRefresh(false);
            showErrorState();
        }
    }

    /**
     * Pull-to-refresh only requests the list again; unlike the retry path, it does not read the
     * history again.
     */
    private RefreshListener refreshListener = new RefreshListener(){
        @Override
        public void onRefresh(NLPullRefreshView refreshView){
            int reqId = RequestManager.getInstance().reqCitySelectInfo(getResponseCallback());
            requestIds.add(reqId);
        }
    };

    /**
     * A pick from the main list is saved to history, returned to the caller and then reported.
     */
    private HotCityItemClickListener cityClickListener  = new HotCityItemClickListener(){
        @Override
        public void onItemClick(PHotCityEntity item){
            Logger.debug(className,"[onItemClick]"+item.name);

            saveHistory(item);

            finishWithCity(item);

            ReportController.getInstance().onEvent("ecityListItem",item.name);
        }
    };

    /**
     * Both the first touch and each change while dragging scroll the list; lifting the finger does
     * nothing.
     */
    private LetterListView.OnTouchingLetterChangedListener letterListener = new LetterListView.OnTouchingLetterChangedListener() {
        @Override
        public void onStartTouch(String s) {
            scrollToLetter(s);
        }

        @Override
        public void onLetterChanged(String s) {
            scrollToLetter(s);
        }

        @Override
        public void onEndTouch() {
        }
    };

    private CityPickAdapter headerListener = new CityPickAdapter(){

        @Override
        public void onHotItemClick(PHotCityEntity entity) {
            Logger.debug(className,"[onHotItemClick] entity.name:"+entity.name);
            saveHistory(entity);
            finishWithCity(entity);

            ReportController.getInstance().onEvent("ecityHotCity",entity.name);
        }

        @Override
        public void onHistroyItemClick(PHotCityEntity entity) {
            saveHistory(entity);
            finishWithCity(entity);

            ReportController.getInstance().onEvent("ecityHistory",entity.name);
        }

        // Opens the search screen with the adapter's full list and requestCode. Before the first
        // successful reply there is no list to search, so only the event is reported.
        @Override
        public void onHeaderSearch() {
            if(cityAdapter != null){
                ArrayList<PHotCityEntity> list = (ArrayList<PHotCityEntity>)cityAdapter.getList();
                IntentUtils.startSearchCityActivity(CitySelectActivity.this, list, requestCode);
            }

            ReportController.getInstance().onEvent("ecitySearch");
        }
    };

    /**
     * Every close, including each pick through finishWithCity, plays the bottom-out exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,R.anim.activity_bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        if( resultCode == RESULT_OK ){
            // data is only read when resultCode is RESULT_OK. A pick made in search is then saved
            // to history and returned just like a direct pick, on the main thread: the screens
            // that listen for the current city redraw at once.
            final PHotCityEntity entity = (PHotCityEntity) data.getSerializableExtra("key_public");
            if(entity != null){
                // Only takes results from the search screen started in onHeaderSearch.
                if(requestCode == CitySelectActivity.this.requestCode){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveHistory(entity);
                            finishWithCity(entity);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cityselect_layout);

        readIntent();
        initViews();
        loadCityData();

        // Without a located city, the dialog is shown over the loading screen, with its type
        // chosen by serviceFlag.
        if(localCity == null){
            showDialog(serviceFlag);
        }
    }

    /**
     * Closes any open dialog so its window does not outlive the activity.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        dismissDialog();
    }

    /**
     * The back key is always consumed, but it closes the screen only when the caller set
     * needBackFlag. Otherwise the user must pick a city or use the header button. Other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(needBackFlag){
                finish();
            }
            flag = true;
        }else
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }
}
