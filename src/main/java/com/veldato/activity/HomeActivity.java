/*
 * Shows the home tab: a pull-to-refresh list of courses under a header that holds the city name,
 * search, scan and phone actions. onCreate builds the views, registers for actions 208 and 224,
 * shows the loading state and sends the first home request. handleReceiveMsg turns each home
 * response or location event into a msg* message through sendHandlerMessage, and handleMessage2
 * applies it to the views. The header city always comes from CityListController's current city and
 * is refreshed on resume, on location callbacks and on action 224. Scrolling fades the header in
 * step with the ad height.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veldato.adapter.HomeCourseAdapter;
import com.veldato.activity.base.BaseTabActivity;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.HeaderHome;
import com.veldato.component.HeaderViewHome;
import com.veldato.component.ListViewTop;
import com.veldato.controller.CityListController;
import com.veldato.controller.LoginController;
import com.veldato.controller.ReportController;
import com.veldato.entity.HomeCourseWrapper;
import com.veldato.entity.PHotCityEntity;
import com.veldato.entity.PLocateItemEntity;
import com.veldato.listener.HomeActionListener;
import com.veldato.listener.LocationCallbackAdapter;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspHomeEntity;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.listener.PageScrollListener;
import com.veldato.msglist.listener.RefreshListener;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeActivity extends BaseTabActivity implements View.OnClickListener{
    private MsgPage msgPage;
    private HomeCourseAdapter courseAdapter;
    private HeaderHome headerHome;
    private ImageView contactImage;
    private BlankEmptyView blankEmptyView;

    private HeaderViewHome headerViewHome;
    /**
     * Each home or category request's sequence number is appended here when the request is sent.
     */
    private List<Integer> reqSeqList = new ArrayList<>();   // 缓存请求 seqNo

    /**
     * msgHomeData carries the RspHomeEntity in obj, and arg1 set to 1 asks the header view to
     * animate.
     */
    private final int msgHomeData = 0x100;
    private final int msgRefreshLoc = 0x107;
    /**
     * msgPageStop is queued with a delay from onResume and cancelled by list scrolling.
     */
    private final int msgPageStop = 0x108;

    private RspHomeEntity homeEntity;
    private boolean firstResume = true;

    /**
     * Read in pixels in initViews; this is the scroll distance at which the header's alpha reaches
     * its top value.
     */
    private int adHeight;       // ad图片高度

    /**
     * Request codes for screens started for a result; onActivityResult switches on them.
     */
    private final int reqCitySelect     = 0x800;
    private final int reqLogin          = 0x801;
    private final int reqBarCode        = 0x802;



    /**
     * 更新地址
     */
    private void refreshLocation(boolean isRefresh){
        // With no current city, or an empty name, the header keeps whatever text it already shows.
        String cityName = "";
        PHotCityEntity hotCityEntity = CityListController.getInstance().getCurCityEntity();
        if(null != hotCityEntity){
            cityName = hotCityEntity.name;
        }

        if(!TextUtils.isEmpty(cityName)){
            headerHome.setLocTxt(cityName);
        }
    }


    private void initViews(){
        headerHome      = (HeaderHome) findViewById(R.id.header_home);
        blankEmptyView  = (BlankEmptyView) findViewById(R.id.emptyview);
        // One listener handles every header action: search, course list, city change, scan and
        // phone.
        headerHome.setIHomeListener(new HomeActionListener() {
            @Override
            public void onSearchClick(String searchText) {
                IntentUtils.startSearchActivity(HomeActivity.this, searchText);
                ReportController.getInstance().onEvent("ehomeSearch");
            }

            @Override
            public void onCoureList(String searchText) {
                IntentUtils.startSearchActivity(HomeActivity.this, searchText);
            }

            @Override
            public void onLocClick(View view) {
                PHotCityEntity hotCityEntity = CityListController.getInstance().getCurCityEntity();
                IntentUtils.startCitySelectActivity(HomeActivity.this, reqCitySelect, hotCityEntity, true, true);

                // 上报
                ReportController.getInstance().onEvent("echangeCity");
            }

            @Override
            public void onImgScanClick() {
                // Scanning needs a login. Without one, the login screen opens with reqLogin, and
                // an OK result from it opens the barcode screen in onActivityResult.
                boolean isLogin = LoginController.getInstance().isLogin();
                if(isLogin){
                    int type = 1;     // 首页直接弹条码
                    IntentUtils.startBarCodeActivity(HomeActivity.this, type, reqBarCode);
                }else{
                    IntentUtils.startLoginActivity(HomeActivity.this, reqLogin);
                }
            }

            @Override
            public void onImgPhoneClick() {
                HomeActivity.this.onPhoneClick();
            }
        });

        msgPage         = (MsgPage) findViewById(R.id.msgpage);


        ListViewTop listViewTop = new ListViewTop(this);
        listViewTop.setType(1);
        msgPage.addFooterView(listViewTop);

        msgPage.setEnablePullDown(true);
        // Turns on the scroll-stop notifications that onPageStop and the msgPageStop message
        // depend on.
        msgPage.setNeedPageScrollListener(true); // 监听滑动停止事件
        msgPage.setRefreshListener(refreshListener);

        msgPage.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (courseAdapter != null) {
                    // The adapter index is the list position minus one, which skips one leading
                    // row; position 1 maps to course 0.
                    HomeCourseWrapper cw = (HomeCourseWrapper) courseAdapter.getItem(position - 1);
                    if (null != cw && null != cw.course) {
                        String cid = cw.course.id;
                        IntentUtils.startCourseDetailActivity(HomeActivity.this, cid);

                        HashMap<String, String> map = new HashMap<>();
                        map.put("_courseid", cid);
                        // The report holds the raw list position, not the adapter index.
                        map.put("_pos", "" + position);
                        ReportController.getInstance().onBtnClick("ehomecourse", map);
                    }
                }
            }
        });

        msgPage.setIScrollListener(scrollListener);


        // getDimension returns a float pixel size; the cast drops the fraction.
        adHeight = (int) getResources().getDimension(R.dimen.home_ad_item_height);

        contactImage    = (ImageView) findViewById(R.id.img_view_home_contact);
        contactImage.setOnClickListener(this);
    }

    /**
     * 滑动监听
     */
    private PageScrollListener scrollListener = new PageScrollListener() {
        @Override
        public void onPageScroll(int y) {
            // Clamps y to 0..adHeight, so alpha runs from 0 to 220. With adHeight 300: y 150 gives
            // 150*220/300 = 110, y 450 clamps to 300 and gives 220, and y -20 gives 0.
            if (y > adHeight) { // 滑动距离大于广告高度,alpha处理
                y = adHeight;
            } else if (y <= 0) {
                y = 0;
            }

            int alpha = y * 220 / adHeight;
            headerHome.setOnAlpha(alpha);
        }

        @Override
        public void onScrollChangeState(int scrollState) {
        }
    };

    private void initBlankView() {
        // The retry button shows the loading state again and resends the same home request as
        // pull-down refresh.
        blankEmptyView.setBlankListener(new BlankEmptyView.BlankListener() {
            @Override
            public void btnRefresh() {
                blankEmptyView.showLoadingState();
                int seqNo = ProtocolManager.getInstance().getReqMyHome(false, false);
                reqSeqList.add(seqNo);
            }
        });
    }

    private RefreshListener refreshListener = new RefreshListener() {
        @Override
        public void onPageScroll() {
            // A scroll clears the header view's messages and drops any pending msgPageStop, so a
            // stop queued in onResume does not fire during the scroll.
            if(null != headerViewHome){
                headerViewHome.removeAllMsg();
            }
            removeHandlerMessages(msgPageStop);
        }

        @Override
        public void onRefresh(NLPullRefreshView view) {
            // The spinner started by pull-down is ended by completeRefresh when the home data
            // message is handled.
            int seqNo = ProtocolManager.getInstance().getReqMyHome(false, false);
            reqSeqList.add(seqNo);
        }
    };

    @Override
    protected void handleMessage2(Message msg) {
        int what = msg.what;
        switch (what) {
            case msgHomeData: {
                RspHomeEntity rsp = (RspHomeEntity) msg.obj;
                // The page is built only when the response exists, has isSucc set and holds an
                // entity; anything else shows the error state.
                if(null != rsp && rsp.isSucc && rsp.mEntity != null) {
                    blankEmptyView.loadSucc();
                    msgPage.setVisibility(View.VISIBLE);

                    // The header view is created and added to the list on the first good response
                    // only; later responses update the same instance.
                    if(null == headerViewHome){
                        headerViewHome = new HeaderViewHome(this);
                        msgPage.addHeaderView(headerViewHome);
                    }

                    // 有广告时列表置顶,否则位于标题栏下方
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgPage.getLayoutParams();
                    // With ads, the list fills from the top of the parent beneath the header, and
                    // the header fades. Without ads, the list sits below the header and the header
                    // does not fade. Passing 0 to addRule removes the other rule, because these
                    // layout params are reused from one response to the next.
                    if(null != rsp && rsp.mEntity != null && rsp.mEntity.ad_list != null && rsp.mEntity.ad_list.size() > 0) {     // 存在广告
                        params.addRule(RelativeLayout.BELOW, 0);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        headerHome.setNeedAlpha(true);
                    }else{
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        params.addRule(RelativeLayout.BELOW, R.id.header_home);
                        headerHome.setNeedAlpha(false);
                    }
                    msgPage.setLayoutParams(params);


                    if(null != rsp && null != rsp.mEntity) {
                        // The flag passed is false when word_list has entries and true when it is
                        // null or empty.
                        if(null != rsp.mEntity.word_list && rsp.mEntity.word_list.size() > 0){
                            headerViewHome.showWeStudyArea(false);
                        }else{
                            headerViewHome.showWeStudyArea(true);
                        }
                    }

                    // handleReceiveMsg always sets arg1 to 1, so home data arriving through action
                    // 208 is shown with animation.
                    boolean needAnim = (msg.arg1 == 1) ? true : false;
                    headerViewHome.setMsg(rsp, needAnim);


                    // The adapter is made once, with type 11, and attached to the list; later
                    // responses only replace its list.
                    if (null == courseAdapter) {
                        final ArrayList<HomeCourseWrapper> list = HomeCourseAdapter.changeData(rsp.mEntity.course_list);
                        courseAdapter = new HomeCourseAdapter(list);
                        courseAdapter.setType(11);
                        msgPage.setListAdapter(courseAdapter);
                    } else {
                        final ArrayList<HomeCourseWrapper> list = HomeCourseAdapter.changeData(rsp.mEntity.course_list);
                        courseAdapter.reSetList(list);
                    }
                }
                else{
                    // Also installs the retry listener, so the error view's button can request the
                    // data again.
                    blankEmptyView.showErrorState();
                    initBlankView();
                }

                // Ends the pull-down spinner with the response's success flag in both branches.
                msgPage.completeRefresh(rsp.isSucc);
                break;
            }
            case msgRefreshLoc:
                refreshLocation(true);
                break;
            // Runs 600 ms after a later resume unless a scroll cancelled it first.
            case msgPageStop:
                msgPage.onPageStop();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleReceiveMsg(int action, int code, Object obj) {
        Message msg;
        switch (action) {
            case 208: {
                // Action 208 carries the home response. Any other object type is ignored.
                if(!(obj instanceof RspHomeEntity)) {
                    return;
                }
                RspHomeEntity entity = (RspHomeEntity) obj;
                homeEntity = entity;

                msg = Message.obtain();
                msg.what = msgHomeData;
                msg.obj = entity;
                msg.arg1 = 1;
                sendHandlerMessage(msg);
                break;
            }
            // Action 224 only re-reads the current city into the header.
            case 224:
                msg = Message.obtain();
                msg.what = msgRefreshLoc;
                sendHandlerMessage(msg);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(className, "[onActivityResult] on activity result okay...");
        // Only RESULT_OK results are handled; a cancel changes nothing.
        if(RESULT_OK != resultCode){
            return;
        }

        int seq = 0;
        switch(requestCode){
            // After a city is chosen, the header text is updated, then the home data and the
            // category course list are both requested again.
            case reqCitySelect:{
                refreshHeader(5);
                seq = ProtocolManager.getInstance().getReqMyHome(false, false);
                reqSeqList.add(seq);
                seq = ProtocolManager.getInstance().getCatCourseList(true, true);
                reqSeqList.add(seq);
                break;
            }
            case reqLogin:
            // An OK result from login or from the barcode screen itself opens the barcode screen
            // again with reqBarCode.
            case reqBarCode: {
                int type = 1;     // 首页直接弹条码
                IntentUtils.startBarCodeActivity(HomeActivity.this, type, reqBarCode);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The soft keyboard pans the window instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_home);
        initViews();

        // The receivers are registered before the first request is sent.
        registerMsgReceiver(208);
        registerMsgReceiver(224);

        blankEmptyView.showLoadingState();
        // The first request uses (true, true), while every later home request in this class uses
        // (false, false).
        int seqNo = ProtocolManager.getInstance().getReqMyHome(true, true);
        reqSeqList.add(seqNo);

        refreshHeader(3);

        // Set here and cleared in onDestroy.
        CityListController.getInstance().setILocListener(locListener);
    }


    /**
     * 获取定位和热门城市的回调
     */
    private LocationCallbackAdapter locListener = new LocationCallbackAdapter() {
        // Both a finished location fix and a loaded hot-city list re-read the current city into
        // the header.
        @Override
        public void onLocSucc(PLocateItemEntity entity) {
            refreshHeader(1);
        }

        @Override
        public void onLoadSucc(PHotCityEntity hotCityEntity) {
            refreshHeader(0);
        }
    };


    /**
     * from only labels the caller in the debug log: 0 for hot cities, 1 for a location fix, 3 for
     * onCreate, 5 for a city choice.
     */
    private void refreshHeader(int from){
        PHotCityEntity hotCityEntity = CityListController.getInstance().getCurCityEntity();
        if(null != hotCityEntity) {
            String city = hotCityEntity.name;
            headerHome.setLocTxt(city);
        }

        if(Logger.isDebugable()){
            Logger.debug(className, "[refreshHeader] src:" + from);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen as the listener, so the singleton controller no longer calls into a
        // destroyed activity.
        CityListController.getInstance().setILocListener(null);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if(null != headerViewHome){
            // Only stops the header view's timer; onResume does not restart it.
            headerViewHome.stopTimer(); // 停止动画
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshLocation(false);

        if(!firstResume){   // 非首次进入时延迟触发页面停止
            // Any pending stop message is removed first, so at most one is queued.
            removeHandlerMessages(msgPageStop);
            Message msg = Message.obtain();
            msg.what = msgPageStop;
            sendDelayedMessage(msg, 600);
        }
        firstResume = false;

        ReportController.getInstance().onPageShow("phome");
    }


    @Override
    public void onClick(View v) {
        // The contact image only writes a debug log.
        if(v == contactImage){
            Logger.debug(className, "[onClick] bottom img click...");
        }
    }
}
