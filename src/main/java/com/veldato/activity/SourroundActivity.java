/*
 * Shows nearby schools from a paged school-list request, either as a pull-to-refresh list or as
 * markers on a Baidu map that is inflated from a stub on first use. Each request id returned by
 * ProtocolManager is stored in requestActions with a refresh or load-more action. handleReceiveMsg
 * turns a matching response into a handler message, and handleMessage2 then resets or extends the
 * adapter and, when the header type is 101, redraws the markers for a page. Category and distance
 * popups change selectedAreaId or disPriScor and issue a fresh page-1 request, while map paging
 * walks curPage over the adapter's per-page lists.
 */
package com.veldato.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.common.task.JobScheduler;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.activity.dialog.GuideMapDialog;
import com.veldato.activity.popup.CategoryPopWindow;
import com.veldato.activity.popup.DisPopWindow;
import com.veldato.adapter.HomeSchoolListAdapter;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.HeaderSourround;
import com.veldato.component.HeaderSourroundSub;
import com.veldato.component.ListViewTop;
import com.veldato.component.MapItemView;
import com.veldato.component.SouroundBtnGrop;
import com.veldato.controller.CatController;
import com.veldato.controller.FilterController;
import com.veldato.controller.LocationController;
import com.veldato.controller.ReportController;
import com.veldato.entity.PBusinessEntity;
import com.veldato.entity.PDisPriScor;
import com.veldato.entity.PHomeSchoolEntity;
import com.veldato.entity.PPageEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspSchoolListEntity;
import com.veldato.listener.BusinessClickListener;
import com.veldato.listener.CategoryChangeListener;
import com.veldato.listener.CategoryClickListener;
import com.veldato.listener.DismissListenerProvider;
import com.veldato.listener.DualButtonListener;
import com.veldato.listener.ItemClickWithIdsListener;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.PageAction;
import com.veldato.msglist.PageUtils;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.pref.GuidePrefs;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SourroundActivity extends BaseNormalActivity {
	private HeaderSourround headerView;
	private HeaderSourroundSub subHeaderView;
	private BlankEmptyView emptyView;
	private MsgPage msgPage;
	private HomeSchoolListAdapter schoolAdapter;
	private CategoryPopWindow catPopup;
	private DisPopWindow distancePopup;
	/**
	 * Last rows chosen in the distance popup; when both are zero or below, the second sub-header
	 * tab is drawn unselected.
	 */
	private int disIndex,businessIndex;
	private PBusinessEntity businessEntity;
	private PDisPriScor disPriScor;
	/**
	 * Area filter passed to the filtered list requests; it stays 0 until the category popup sets
	 * it.
	 */
	private long selectedAreaId;

	private MapView mapView;
	private BaiduMap baiduMap;
	private SouroundBtnGrop btnGroup;
	/**
	 * Set true by onChangeLoc and false by onChangeCat; here it only picks which analytics event a
	 * sub-header click reports.
	 */
	private boolean isMapMode;
	/**
	 * Page drawn on the map; onChangeCat leaves it at -1, so the next left click derives the page
	 * from the list's first visible row.
	 */
	private int curPage;
	/**
	 * Inflated only in the msgShowMap handler, after which mapView is non-null and later map
	 * switches skip the delay.
	 */
	private ViewStub importStub;

	/**
	 * Handler codes: the refresh and load-more messages carry a RspSchoolListEntity, the other two
	 * carry nothing.
	 */
	private final int msgRefresh = 0x100;
	private final int msgLoadMore = 0x101;
	private final int msgShowMap = 0x102;
	private final int msgShowDialog = 0x103;
	private Map<Integer,PageAction> requestActions = new HashMap<Integer, PageAction>();

	/**
	 * Holds every overlay of the page currently drawn so showPage can remove them all before
	 * drawing the next page.
	 */
	private List<Marker> markers = new ArrayList<Marker>();
	/**
	 * Maps each school marker's position to its entity for the info window; the location marker
	 * has no entry, so clicking it shows nothing.
	 */
	private Map<LatLng, PHomeSchoolEntity> markerEntities = new HashMap<LatLng, PHomeSchoolEntity>();

	private GuideMapDialog loadingDialog5;
	private DualButtonListener btnGroupListener = new DualButtonListener() {
		@Override
		public void leftBtnClick() {
			// When curPage is 0 or below, steps back from the page of the school at the first
			// visible list row: first visible vPage 3 shows page 2, while no school or vPage 0
			// shows page 0. Otherwise curPage 4 shows page 3, clamped at 0.
			int curShowPage = 0;
			if(curPage <=0){
				int idx =  msgPage.getListView().getFirstVisiblePosition();
				PHomeSchoolEntity school = schoolAdapter != null ? (PHomeSchoolEntity) schoolAdapter.getItem(idx) : null;
				int vPage = 0;
				if(null != school){
					vPage = school.vPage - 1;
				}
				if(vPage >= 0){
					curShowPage = vPage;
				}
			}else{
				curShowPage = curPage - 1;
				if(curShowPage < 0){
					curShowPage = 0;
				}
			}
			baiduMap.hideInfoWindow();
			moveMapToCenter();
			showPage(curShowPage);
		}

		@Override
		public void rightBtnClick() {
			// No upper bound is checked; if the adapter has no list for the new page, showPage
			// requests the next server page instead of drawing markers.
			int vPage = curPage + 1;
			baiduMap.hideInfoWindow();
			moveMapToCenter();
			showPage(vPage);
		}

	};

	private CategoryClickListener subHeaderListener = new CategoryClickListener() {
		@Override
		public void onCatClick(View v) {
			if(isMapMode){
				ReportController.getInstance().onEvent("enearMapModeCat");
			}else{
				ReportController.getInstance().onEvent("enearSchoolListCat");
			}
			showCatPopup(v);
		}

		@Override
		public void onDisClick(View v) {
			if(isMapMode){
				ReportController.getInstance().onEvent("enearMapModeDistance");
			}else{
				ReportController.getInstance().onEvent("enearSchoolListDistance");
			}
			showDisPopup(v);
		}
	};

	private BusinessClickListener popListener = new BusinessClickListener() {

		@Override
		public void onItemClick(PDisPriScor school, int index) {
			// Stores the distance choice, marks the second tab selected unless both indexes are
			// zero or below, and requests page 1 with the new filter as a refresh.
			disIndex = index;
			disPriScor = school;
			if(index <= 0 && businessIndex <= 0){
				subHeaderView.updateSelectIndex(false, false);
				subHeaderView.secondSelected = false;
			}else {
				subHeaderView.updateSelectIndex(false, true);
				subHeaderView.secondSelected = true;
			}
			dismissDisPopup();

			showDefaultLoading();
			int actionId = ProtocolManager.getInstance().getSchoolList(1,selectedAreaId,disPriScor,false);
			requestActions.put(actionId, PageAction.TYPE_REFRESH);
		}

		@Override
		public void onBuiClick(PBusinessEntity entity,int index) {
			// Records the business choice and shows its name; unlike onItemClick it issues no list
			// request.
			businessIndex = index;
			businessEntity = entity;
			if(index <= 0 && disIndex <= 0){
				subHeaderView.updateSelectIndex(false, false);
				subHeaderView.secondSelected = false;
			}else {
				subHeaderView.updateSelectIndex(false, true);
				subHeaderView.secondSelected = true;
			}
			showToast(entity.name);
			dismissDisPopup();
		}
	};

	private ItemClickWithIdsListener areaListener = new ItemClickWithIdsListener() {
		@Override
		public void onItemClick(boolean isAreaSelected, long selectedId, long selectedAreaId) {
			// A true first argument draws the first tab unselected. Picking an area also clears
			// the distance filter and the second tab, then requests page 1 for the new area as a
			// refresh.
			Logger.debug(className,"[onItemClick] isAll:" + isAreaSelected + " first:" + selectedId + " second:" + selectedAreaId);
			if(isAreaSelected){
				subHeaderView.updateSelectIndex(true, false);
				subHeaderView.firstSelected = false;
			}else {
				subHeaderView.updateSelectIndex(true, true);
				subHeaderView.firstSelected = true;
			}
			disPriScor = null;
			subHeaderView.updateSelectIndex(false, false);
			subHeaderView.secondSelected = false;

			dismissCatPopup();
			SourroundActivity.this.selectedAreaId = selectedAreaId;

			showDefaultLoading();
			int actionId = ProtocolManager.getInstance().getSchoolList(1,selectedAreaId,disPriScor,false);
			requestActions.put(actionId, PageAction.TYPE_REFRESH);
		}
	};

	private RefreshListener refreshListener = new RefreshListener(){

		@Override
		public void bottomClick(int vNum) {
			// Sets the list footer state and requests the page after the adapter's current page
			// flag; the response is appended.
			msgPage.updateState(1);

			PPageEntity page = schoolAdapter.getPageFlag();
			int actionId = ProtocolManager.getInstance().getSchoolList(PageUtils.getNextPage(page),selectedAreaId,disPriScor, false);
			requestActions.put(actionId, PageAction.TYPE_LOAD_MORE);
		}

		@Override
		public void onRefresh(NLPullRefreshView view) {
			// Pull-down requests the page PageUtils derives from a null flag, and the response
			// replaces the list.
			int actionId = ProtocolManager.getInstance().getSchoolList(PageUtils.getNextPage(null),selectedAreaId,disPriScor, false);
			requestActions.put(actionId, PageAction.TYPE_REFRESH);
		}

	};

	/**
	 * Does nothing for a position with no school entity. Otherwise shows a MapItemView info window
	 * at a vertical offset of -90, centers on the point and zooms to 13.5, replacing the zoom 12
	 * set by the marker click just before.
	 */
	private void showMarkerInfo(LatLng l){
		PHomeSchoolEntity schoolEntity = findEntityByLatLng(l);
		if(schoolEntity != null){
			MapItemView mapItemView = new MapItemView(this);
			mapItemView.setInfo(schoolEntity);
			InfoWindow info = new InfoWindow(mapItemView, l, -90);
			baiduMap.hideInfoWindow();
			baiduMap.showInfoWindow(info);
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(l);
			baiduMap.setMapStatus(msu);
			//设置地图缩放级别
			MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(13.5f);
			baiduMap.setMapStatus(msu1);
		}
	}

	private Runnable mapFlagCheckJob = new Runnable() {
		@Override
		public void run() {
			// Runs through JobScheduler, so the dialog is requested by posting msgShowDialog to
			// the handler rather than created here; the flag is then cleared, so the dialog is
			// shown only while the saved flag is still set.
			GuidePrefs prefs = new GuidePrefs();
			boolean isMapFlag = prefs.getMapFlag();
			if(isMapFlag){
				Message msg = Message.obtain();
				msg.what = msgShowDialog;
				sendHandlerMessage(msg);
				prefs.saveMapFlag(false);
			}
		}
	};

	private void submitMapFlagCheck(){
		JobScheduler.getInstance().submmitJob(mapFlagCheckJob);
	}

	/**
	 * Needs the view inflated from importStub. A map tap only hides the info window, and returning
	 * false from the POI callback leaves POI taps to the map.
	 */
	private void initMap(View rootView){
		mapView = (MapView)rootView.findViewById(R.id.baidu_map);
		baiduMap = mapView.getMap();

		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng l) {
				baiduMap.hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi listener) {
				return false;
			}
		});

		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				Logger.debug(className,"[addMarkersToMap] hashCode:" + marker.toString());
				ReportController.getInstance().onEvent("enearMapModeItem");
				if(marker != null){
					LatLng l = marker.getPosition();
					//定义地图状态
					MapStatus mMapStatus = new MapStatus.Builder().target(l).zoom(12).build();
					//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
					baiduMap.setMapStatus(mMapStatusUpdate);

					showMarkerInfo(l);
				}
				// Returning true consumes the marker click after the info window has been shown.
				return true;
			}
		});
	}

	/**
	 * Scans every entry and compares latitude and longitude by value, so a position read back from
	 * a marker matches even when it is a different LatLng object from the stored key. Returns null
	 * for null input or when nothing matches.
	 */
	private PHomeSchoolEntity findEntityByLatLng(LatLng l){
		if(l != null){
			Iterator<Map.Entry<LatLng,PHomeSchoolEntity>> iter =  markerEntities.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry<LatLng,PHomeSchoolEntity> entry = iter.next();
				LatLng latLng = entry.getKey();
				PHomeSchoolEntity entity = entry.getValue();
				if(latLng.latitude == l.latitude && latLng.longitude == l.longitude)
					return entity;
			}
		}
		return null;
	}

	/**
	 * 显示分类列表弹出框
	 */
	private void showCatPopup(View view){
		// Any earlier popup is closed first; if the category list is not loaded yet, the click
		// does nothing.
		dismissCatPopup();

		if(CatController.getInstance().getCatList() != null){
			catPopup = new CategoryPopWindow(this);
			catPopup.setSelectCatId(selectedAreaId);
			catPopup.setCatList(CatController.getInstance().getCatList());
			catPopup.showDown(view);
			catPopup.setICatListener(areaListener);
			catPopup.setPopwindismissListener(new DismissListenerProvider() {
				@Override
				public void setOndismissListener() {
					// Dismissal collapses the sub-header and resets icon 0; the distance popup
					// resets icon 1.
					subHeaderView.expanded = false;
					subHeaderView.initIcon(0);
				}
			});
		}
	}

	/**
	 * curPage is updated for every type, but only type 101 draws; for 100 or any other value the
	 * map is left as it is.
	 */
	private void showPage(final int pageNum){
		this.curPage = pageNum;
		int type = headerView.getType();
		if(Logger.isDebugable())
			Logger.debug(className, "[reSetData] mType:" + type + " curPage:" + curPage);

		switch (type) {
			case 100:
				break;
			case 101:
				int count = mapView.getChildCount();
				for (int i = 0; i < count; i++) {
					View child = mapView.getChildAt(i);
					// Hides the map's own zoom controls and image children each time a page is
					// drawn.
					if (child instanceof ZoomControls || child instanceof ImageView) {
						child.setVisibility(View.INVISIBLE);
					}
				}

				// Old markers are removed from the map before the lists are cleared, otherwise
				// they would stay drawn with no reference left.
				for(int i=0;i<markers.size();i++){
					markers.get(i).remove();
				}
				markers.clear();
				markerEntities.clear();

				String lo = LocationController.getInstance().getLo();
				String la = LocationController.getInstance().getLa();
				if(!TextUtils.isEmpty(lo)){
					float latFloat = Float.valueOf(la);
					float longFloat = Float.valueOf(lo);
					LatLng l = new LatLng(latFloat,longFloat);
					// The location marker is added first with isLocation true, so it gets the
					// location icon and no entity entry.
					addMarker(l,true);
				}

				ArrayList<PHomeSchoolEntity> schoolEntities = schoolAdapter != null ? schoolAdapter.getListByPage(pageNum) : null;
				if(schoolEntities != null && schoolEntities.size() > 0){
					for(int i=0;i<schoolEntities.size();i++){
						PHomeSchoolEntity entity = schoolEntities.get(i);
						String latStr = entity.lat;
						String longStr = entity.lng;
						if(!TextUtils.isEmpty(latStr) && !TextUtils.isEmpty(longStr)){
							float latFloat = Float.valueOf(latStr);
							float longFloat = Float.valueOf(longStr);
							LatLng l = new LatLng(latFloat,longFloat);
							addMarker(l,false);
							// The same LatLng object used for the marker is the key, so
							// findEntityByLatLng can match the marker's position.
							markerEntities.put(l, entity);
						}
					}
				}else{
					// Empty page: for example, after paging right past the last loaded page, the
					// next server page is requested. It is a load-more when an adapter exists and
					// a refresh otherwise, and either response redraws the adapter's last page.
					showDefaultLoading();
					PPageEntity page = schoolAdapter != null ? schoolAdapter.getPageFlag() : null;
					int actionId = ProtocolManager.getInstance().getSchoolList(PageUtils.getNextPage(page),selectedAreaId,disPriScor, false);
					requestActions.put(actionId, schoolAdapter != null ? PageAction.TYPE_LOAD_MORE : PageAction.TYPE_REFRESH);
				}
				break;
		}

	}

	private void addMarker(LatLng l,boolean isLocation){
		// Picks the location icon or the red pin and keeps the returned overlay so showPage can
		// remove it later.
		int dws = isLocation ? R.drawable.map_qicon : R.drawable.pin_red;
		BitmapDescriptor bm = BitmapDescriptorFactory.fromResource(dws);
		MarkerOptions option = new MarkerOptions().position(l).icon(bm);
		Marker mMarker = (Marker) (baiduMap.addOverlay(option));
		markers.add(mMarker);
	}

	/**
	 * 显示排序弹出框
	 */
	private void showDisPopup(View view){
		// Shown only once the distance array has loaded, with the current disPriScor preselected.
		dismissDisPopup();
		if(FilterController.getInstance().getDisArray() != null){
			distancePopup = new DisPopWindow(this);
			distancePopup.showAsDown(view,disPriScor);
			distancePopup.setIDisPopListener(popListener);
			distancePopup.setPopwindismissListener(new DismissListenerProvider() {
				@Override
				public void setOndismissListener() {
					subHeaderView.expanded = false;
					subHeaderView.initIcon(1);

				}
			});
		}
	}

	/**
	 * Takes the page of the school at the first visible list row, swaps the list for the map and
	 * paging buttons, and draws that page; without an adapter no page is drawn here.
	 */
	private void switchToMap(){
		int curViewPage = 0;

		int idx = msgPage.getListView().getFirstVisiblePosition();

		if(schoolAdapter != null){
			PHomeSchoolEntity se = (PHomeSchoolEntity) schoolAdapter.getItem(idx);
			if(se != null){
				curViewPage = se.vPage;
			}
		}

		mapView.setVisibility(View.VISIBLE);
		msgPage.setVisibility(View.GONE);
		btnGroup.setVisibility(View.VISIBLE);

		if(schoolAdapter != null){
			showPage(curViewPage);
		}

	}

	private void initViews(){
		headerView = (HeaderSourround)findViewById(R.id.sourround_header);
		headerView.setListener(new CategoryChangeListener() {
			@Override
			public void onCatClick(View v) {
				// The header's category callback closes the activity.
				finish();
			}

			@Override
			public void onChangeLoc() {
				// On first use the map does not exist yet, so a loading indicator is shown and
				// msgShowMap is posted after 1000 ms to inflate the stub; later calls switch at
				// once.
				ReportController.getInstance().onEvent("enearMapMode");
				isMapMode  = true;
				if(mapView == null){
					showDefaultLoading();
					Message msg = Message.obtain();
					msg.what = msgShowMap;
					sendDelayedMessage(msg,1000);
				}else{
					switchToMap();
				}
			}

			@Override
			public void onChangeCat() {
				// Resets paging and recenters the map; showPage(-1) leaves curPage at -1 so the
				// next left click starts from the list position.
				ReportController.getInstance().onEvent("enearListMode");
				isMapMode = false;
				curPage = 0;
				mapView.setVisibility(View.GONE);
				msgPage.setVisibility(View.VISIBLE);
				btnGroup.setVisibility(View.GONE);
				baiduMap.hideInfoWindow();
				moveMapToCenter();
				showPage(-1);
			}
		});

		// Type 100 makes showPage skip drawing.
		headerView.updateType(100);

		emptyView = (BlankEmptyView) findViewById(R.id.emptyview);
		msgPage = (MsgPage) findViewById(R.id.msgpage);
		msgPage.setListViewScrollBar(true);
		ListViewTop lvTop = new ListViewTop(this);
		lvTop.setType(1);
		// The header row shifts list positions by one, which the item click undoes with position -
		// 1.
		msgPage.addHeaderView(lvTop);

		ListViewTop lvTop1 = new ListViewTop(this);
		lvTop1.setType(1);
		msgPage.addFooterView(lvTop1);

		// The list stays hidden behind the loading empty view until the first successful refresh
		// response.
		msgPage.setVisibility(View.GONE);
		msgPage.setRefreshListener(refreshListener);
		msgPage.setAutoLoadMore(true);

		emptyView.setVisibility(View.VISIBLE);
		emptyView.showLoadingState();

		msgPage.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logger.debug(className, "[onItemClick] pos:" + position);
				ListAdapter adapter = (ListAdapter)parent.getAdapter();
				if(adapter instanceof HeaderViewListAdapter){
					adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				}
				if(null != adapter){
					HomeSchoolListAdapter myAdapter = (HomeSchoolListAdapter) adapter;
					// Position 0 is the ListViewTop header, so it opens nothing.
					if(position > 0){
						PHomeSchoolEntity entity = (PHomeSchoolEntity) myAdapter.getItem(position - 1);
						if(null != entity){
							IntentUtils.startSchoolDetailActivity(SourroundActivity.this,entity.id,entity.name);
							ReportController.getInstance().onBtnClick("enearschool",entity.id);
						}
					}
				}
			}
		});


		subHeaderView = (HeaderSourroundSub) findViewById(R.id.sourround_header_sub);
		subHeaderView.setISourListener(subHeaderListener);
		btnGroup = (SouroundBtnGrop) findViewById(R.id.btn_group);
		btnGroup.setVisibility(View.GONE);
		btnGroup.setBtnGroupListener(btnGroupListener);

		importStub = (ViewStub) findViewById(R.id.stub_import);

	}

	/**
	 * Only asks the popup to dismiss; the reference is kept and replaced the next time a popup is
	 * shown.
	 */
	private void dismissCatPopup(){
		if(catPopup != null){
			catPopup.onDismiss();
		}
	}

	private void dismissDisPopup(){
		if(distancePopup != null){
			distancePopup.onDismiss();
		}
	}

	/**
	 * The retry button requests page 1 through the one-argument overload, without the area or
	 * distance arguments, as a refresh.
	 */
	private void showEmptyError(){
		emptyView.showErrorState();
		emptyView.setBlankListener(new BlankEmptyView.BlankListener() {
			@Override
			public void btnRefresh() {
				emptyView.showLoadingState();
				int actionId = ProtocolManager.getInstance().getSchoolList(1);
				requestActions.put(actionId, PageAction.TYPE_REFRESH);

			}
		});
	}

	/**
	 * Closing any current dialog first keeps at most one dialog referenced by loadingDialog5.
	 */
	private void showLoadingDialog(){
		dismissLoadingDialog();
		loadingDialog5 = new GuideMapDialog(this, R.style.MyDialog);
		loadingDialog5.show();
	}


	private void dismissLoadingDialog(){
		if(loadingDialog5 != null){
			loadingDialog5.dismiss();
			loadingDialog5 = null;
		}
	}

	/**
	 * Needs both coordinates non-empty; zooms to 11.5, wider than the 13.5 used for a marker info
	 * window.
	 */
	private void moveMapToCenter(){
		String la = LocationController.getInstance().getLa();
		String lo = LocationController.getInstance().getLo();

		if(!TextUtils.isEmpty(la) && !TextUtils.isEmpty(lo)){
			LatLng l = new LatLng(Float.valueOf(la), Float.valueOf(lo));
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(l);
			baiduMap.setMapStatus(msu);
			//设置地图缩放级别
			MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(11.5f);
			baiduMap.setMapStatus(msu1);
		}
	}

	/**
	 * A successful refresh shows the list; an empty result sets the list's empty state and, in
	 * type 101, shows a toast. Otherwise the adapter is created on the first result or reset
	 * later, and type 101 redraws its last page. A failed refresh shows the retry state in other
	 * types and a toast in type 101.
	 */
	@Override
	protected void handleMessage2(Message msg) {
		switch (msg.what) {
			case msgRefresh:
				dismissLoading();
				RspSchoolListEntity rseRefresh = (RspSchoolListEntity)msg.obj;
				if (rseRefresh != null && rseRefresh.isSucc) {
					msgPage.setVisibility(View.VISIBLE);
					emptyView.loadSucc();
					if (null == rseRefresh.mEntity || rseRefresh.mEntity.result == null || rseRefresh.mEntity.result.size() <= 0) {
						msgPage.setEmpty(5);
						if(headerView.getType() == 101){
							String tips = getResources().getString(R.string.empty_result);
							showToast(tips);
						}
					}else{
						if (schoolAdapter == null) {
							schoolAdapter = new HomeSchoolListAdapter(rseRefresh.mEntity.result);
							msgPage.setListAdapter(schoolAdapter);
							schoolAdapter.updatePageFlag(rseRefresh.mEntity.page);
						}else{
							schoolAdapter.updatePageFlag(rseRefresh.mEntity.page);
							schoolAdapter.reSetList(rseRefresh.mEntity.result);
						}
						if(headerView.getType() == 101){
							baiduMap.hideInfoWindow();
							showPage(schoolAdapter.getLastPageNum());
							moveMapToCenter();
						}
					}
				}else{
					if(headerView.getType() != 101){
						showEmptyError();
					}else{
						String tips = getResources().getString(R.string.error_tips);
						showToast(tips);
					}
				}
				msgPage.completeRefresh(rseRefresh.isSucc);
				break;
			case msgLoadMore:
				dismissLoading();
				RspSchoolListEntity rseLoadMore = (RspSchoolListEntity)msg.obj;
				int type = headerView.getType();
				if (rseLoadMore != null && rseLoadMore.isSucc) {
					// Appends and advances the page flag before the redraw, so getLastPageNum
					// covers the new rows.
					schoolAdapter.appendList(rseLoadMore.mEntity.result);
					schoolAdapter.updatePageFlag(rseLoadMore.mEntity.page);
					if(type == 101){
						baiduMap.hideInfoWindow();
						if(null != rseLoadMore.mEntity && null != rseLoadMore.mEntity.result && rseLoadMore.mEntity.result.size() > 0){
							showPage(schoolAdapter.getLastPageNum());
							moveMapToCenter();
						}else{
							String tips = getResources().getString(R.string.empty_result);
							showToast(tips);
						}
					}
				}else{
					msgPage.updateState(5);
					if(type == 101 ){
						String tips = getResources().getString(R.string.error_tips);
						showToast(tips);
					}
				}
				break;
			case msgShowMap:
				// Inflating here, after the delay posted by onChangeLoc, creates the map view that
				// initMap wires up before the switch.
				View rootView = importStub.inflate();
				initMap(rootView);
				switchToMap();
				dismissLoading();
				break;
			case msgShowDialog:
				showLoadingDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * Accepts only message id 214 responses whose task id was recorded. A recorded action that is
	 * neither refresh nor load-more leaves what at 0, which handleMessage2 ignores.
	 */
	@Override
	public void handleReceiveMsg(int msgId, int taskId, Object msgObj) {

		if (msgId == 214 && msgObj instanceof RspSchoolListEntity && requestActions.containsKey(taskId)) {
			PageAction act = requestActions.get(taskId);
			RspSchoolListEntity rse = (RspSchoolListEntity) msgObj;
			Message msg = Message.obtain();
			if(act == PageAction.TYPE_REFRESH){
				msg.what = msgRefresh;
			}else if(act == PageAction.TYPE_LOAD_MORE){
				msg.what = msgLoadMore;
			}
			msg.obj = rse;
			sendHandlerMessage(msg);
		}

	}

	/**
	 * Views are set up before any response can arrive, and id 214 is registered before the first
	 * request; that request passes true as its last argument where the later ones pass false.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sourround);
		initViews();
		registerMsgReceiver(214);

		int actionId = ProtocolManager.getInstance().getSchoolList(1,selectedAreaId,disPriScor,true);
		requestActions.put(actionId, PageAction.TYPE_REFRESH);
		submitMapFlagCheck();
	}

	/**
	 * Releases popups, dialog, map and list resources, and removes the flag-check job from the
	 * scheduler.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissCatPopup();
		dismissDisPopup();
		dismissLoadingDialog();
		if(baiduMap != null) {
			baiduMap.hideInfoWindow();
		}
		if(mapView != null) {
			mapView.onDestroy();
		}
		if(schoolAdapter != null) {
			schoolAdapter.recyle();
		}
		if(msgPage != null) {
			msgPage.recyle();
		}
		JobScheduler.getInstance().removeJob(mapFlagCheckJob);
	}

	/**
	 * The map view, once created, is resumed with the activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(mapView != null) {
			mapView.onResume();
		}
		ReportController.getInstance().onPageShow("pnear");
	}

	/**
	 * The map view is paused before the activity's own pause.
	 */
	@Override
	protected void onPause() {
		if(mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}
}
