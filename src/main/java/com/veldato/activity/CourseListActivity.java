/*
 * Shows a searchable, sortable and filterable list of courses that loads one page at a time.
 * onCreate reads the intent extras, builds the views, registers for message id 200 and asks for
 * page 1. Each request goes through loadCourseList, which stores the returned request id in
 * pageActions. When the reply arrives, handleReceiveMsg turns it into a refreshWhat or
 * loadMoreWhat message, and handleMessage2 then replaces or appends the adapter's data. The
 * category, sort and filter popups change the shared fields catId, sortType, disFilter,
 * scoreFilter, priceFilter and onlyTry, set the matching subHeader tab flags and reload page 1.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.veldato.adapter.CourseListAdapter;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.activity.popup.CategoryPopWindow;
import com.veldato.activity.popup.FilterPopWin;
import com.veldato.activity.popup.FocusPopWin;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.ListViewTop;
import com.veldato.component.NoCourseView;
import com.veldato.component.SearchHeader;
import com.veldato.component.SubHeader;
import com.veldato.controller.CatController;
import com.veldato.controller.HotWordsController;
import com.veldato.controller.ReportController;
import com.veldato.controller.FilterController;
import com.veldato.entity.PCatCourseEntity;
import com.veldato.entity.PCourseEntity;
import com.veldato.entity.PDisPriScor;
import com.veldato.entity.PFilterCourseListEntity;
import com.veldato.entity.PPageEntity;
import com.veldato.entity.CategoryEntity;
import com.veldato.listener.DismissListenerProvider;
import com.veldato.listener.SearchTextAdapter;
import com.veldato.listener.CategorySelectListener;
import com.veldato.listener.FilterConfirmListener;
import com.veldato.listener.ItemClickWithIdsListener;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspCourseListEntity;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.PageAction;
import com.veldato.msglist.PageUtils;
import com.veldato.msglist.listener.RefreshListener;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CourseListActivity extends BaseNormalActivity {


	private SearchHeader searchHeader;
	private CourseListAdapter adapter;
	private CourseListAdapter othersAdapter;
	private MsgPage msgPage;
	private String searchWord;
	private BlankEmptyView emptyView;

	private SubHeader subHeader;
	private CategoryPopWindow catPopWin;
	private FocusPopWin focusPopWin;
	private FilterPopWin filterPopWin;

	private long catId;
	private PDisPriScor disFilter;
	private PDisPriScor scoreFilter;
	private PDisPriScor priceFilter;
	private boolean onlyTry;

	private NoCourseView noCourseView;

	private ArrayList<PCatCourseEntity> catList;

	/**
	 * Maps the id of each course-list request to whether its reply replaces the list or appends to
	 * it. An entry is removed when its reply arrives, so replies with an id not in the map are
	 * ignored.
	 */
	private Map<Integer, PageAction> pageActions = new HashMap<Integer, PageAction>();

	/**
	 * Message codes that handleReceiveMsg sets and handleMessage2 switches on to tell a full
	 * refresh from a next-page load.
	 */
	private final int refreshWhat = 0X100;
	private final int loadMoreWhat = 0X101;

	/**
	 * Default sort key; choosing a category sets it back to this value.
	 */
	private String sortType = "num_focus";
	/**
	 * Special intent value for the category id, handled in loadIntentParams.
	 */
	private final int noneId = -1;

	/**
	 * Makes the search-editor event get reported only once per activity instance.
	 */
	private boolean searchEdited = false;

	/**
	 * Request code used to open course details; its result makes the list redraw in
	 * onActivityResult.
	 */
	private final int detailRequestCode = 0x10;

	/**
	 * A missing category extra gives catId 0, which loadCourseList sends as "0". For example, an
	 * extra of -1 becomes catId 0 with onlyTry true.
	 */
	private void loadIntentParams(){
		Intent intent = getIntent();
		searchWord = intent.getStringExtra("key_public");
		catId = intent.getLongExtra("key_catid",0);

		// -1 stands for all categories with only trial courses
		if(catId == noneId){
			catId = 0;
			onlyTry = true;
		}
	}

	/**
	 * Reads the search text from the header rather than from searchWord, and sends an empty string
	 * for each filter that is null. The request id is mapped to the action, so the reply is
	 * handled as a refresh or a load-more. For example, catId 12 is sent as "12".
	 */
	private void loadCourseList(int pageNo,PageAction action){
		String searchW = searchHeader.getStrContent();
		String dis = "" ;
		if(disFilter != null){
			dis = disFilter.key;
		}
		String score = "";
		if(scoreFilter != null){
			score = scoreFilter.key;
		}

		String price = "";
		if(priceFilter != null){
			price = priceFilter.key;
		}
		HotWordsController.getInstance().saveHotWords(searchW);
		int reqId = ProtocolManager.getInstance().getCourseList(pageNo,sortType,searchW,""+catId,dis,score,price,onlyTry);
		pageActions.put(reqId, action);
	}
	
	/**
	 * Closes any earlier filter popup first and passes in the current filters, so the new popup
	 * opens with them preselected.
	 */
	private void showFilterPopWin(View v){
		dismissFilterPopWin();
		filterPopWin = new FilterPopWin(CourseListActivity.this, disFilter, scoreFilter, priceFilter, onlyTry);
		filterPopWin.showDown(v);

		// The filter options come from FilterController; if it returns null, the popup is shown
		// without setInfo.
		PFilterCourseListEntity entity = FilterController.getInstance().getFilterEntity();
		if(entity != null){
			filterPopWin.setInfo(entity,0);
		}


		filterPopWin.setBtnListener(new FilterConfirmListener() {

			@Override
			public void btnReset() {

			}

			@Override
			public void btnOk(PDisPriScor dis, PDisPriScor score,PDisPriScor price, boolean isSelectItem,boolean tryflag) {
				Logger.debug(className,"[showFilterPopWin] d1:" + dis +" isSelect:" + isSelectItem);
				Logger.debug(className,"[showFilterPopWin] d1:" + dis +" onlyTry:" + tryflag);

				// Tab 2 of the header stays highlighted while any filter item or the trial-only
				// flag is chosen.
				boolean selectOrNot = (isSelectItem || tryflag)?true:false;
				if(selectOrNot){
					subHeader.updateHeaderType(2, true);
					subHeader.thirdSelected = true;
				}else{
					subHeader.updateHeaderType(2, false);
					subHeader.thirdSelected = false;
				}
				showDefaultLoading();
				// The fields must be set before loadCourseList, because it reads them to build the
				// request.
				disFilter = dis;
				scoreFilter = score;
				priceFilter = price;
				onlyTry = tryflag;

				loadCourseList(1, PageAction.TYPE_REFRESH);

				filterPopWin.onDismiss();
				// Only the filters that are not null are put into the report map.
				HashMap<String,String> map = new HashMap<String, String>();
				if(dis != null){
					map.put("_dis", dis.key);
				}
				if(score != null){
					map.put("_score", score.key);
				}
				if(price != null){
					map.put("_price",price.key);
				}
				ReportController.getInstance().onEvent("ecourseListFilter", map);
			}
		});
		// Closing the popup by any means resets the icon of tab 2.
		filterPopWin.setPopwindismissLisener(new DismissListenerProvider() {

			@Override
			public void setOndismissListener() {
				subHeader.ascending = false;
				subHeader.initIcon(2);
			}
		});
	}

	/**
	 * Passes the current sortType so the popup can mark the active sort option.
	 */
	private void showFocusPopWin(View v){
		dismissFocusPopWin();

		focusPopWin = new FocusPopWin(CourseListActivity.this);
		focusPopWin.showDown(v,sortType);

		focusPopWin.setBtnListener(new ConfirmDialogAdapter() {
			@Override
			public void btnOk(Object o, int position) {
				showDefaultLoading();

				CategoryEntity item = (CategoryEntity)o;
				// The chosen entry's key becomes the sort sent with the request, so it is assigned
				// before the reload.
				sortType = item.key;
				subHeader.setSortType(sortType);
				Logger.debug(className, "[showMFCPopWin] title:"+item.name+" val:"+item.key);
				loadCourseList(1, PageAction.TYPE_REFRESH);

				dismissFocusPopWin();

				ReportController.getInstance().onEvent("ecourseListSort",item.key);
			}
		});
		focusPopWin.setPopwindismissListener(new DismissListenerProvider() {
			@Override
			public void setOndismissListener() {
				subHeader.ascending = false;
				subHeader.initIcon(1);
			}
		});
	}

	/**
	 * Does nothing until CatController has a category list. When there is search text and the last
	 * refresh returned a non-empty cateListFilter, that narrowed list is shown; otherwise the full
	 * list is shown.
	 */
	private void showCatPopWin(View v){
		if(CatController.getInstance().getCatList() == null){
			return ;
		}
		catPopWin = new CategoryPopWindow(this);
		catPopWin.setSelectCatId(catId);
		if(TextUtils.isEmpty(searchHeader.getStrContent()) || catList == null || catList.size() ==0){
			catPopWin.setCatList(CatController.getInstance().getCatList());
		} else {
			catPopWin.setCatList(catList);
		}
		catPopWin.showDown(v);
		catPopWin.setICatListener(new ItemClickWithIdsListener() {
			@Override
			public void onItemClick(boolean isAll,long catId1,long catId2) {

				if(isAll){
					subHeader.updateHeaderType(0, false);
					subHeader.firstSelected = false;
				}else {
					subHeader.updateHeaderType(0, true);
					subHeader.firstSelected = true;
				}

				sortType = "num_focus";
				subHeader.updateHeaderType(1,false);
				subHeader.secondSelected = false;

				priceFilter = null;
				disFilter = null;
				scoreFilter = null;
				subHeader.updateHeaderType(2,false);
				onlyTry = false;
				subHeader.thirdSelected = false;

				dismissCatPopWin();
				showDefaultLoading();

				Logger.debug(className,"[onItemClick] isAll:"+isAll+" cat1:"+catId1+" cat2:"+catId2);

				if(isAll){
					catId = 0;
				} else {
					catId = catId2;

				}
				PageAction type = PageAction.TYPE_REFRESH;
				loadCourseList(1,type);

				ReportController.getInstance().onEvent("ecourseListCat",catId);
			}
		});

		catPopWin.setPopwindismissListener(new DismissListenerProvider() {
			@Override
			public void setOndismissListener() {
				subHeader.ascending = false;
				subHeader.initIcon(0);
			}
		});
	}

	private void initViews(){
		searchHeader = (SearchHeader)findViewById(R.id.header);
		// Limits search input to 15 characters.
		searchHeader.setSearchMaxLength(15);
		searchHeader.setSearchListener(new SearchTextAdapter(){

			@Override
			public void onAfterTxtChanged(String text) {
				if(searchEdited == false && !TextUtils.isEmpty(text)){
					ReportController.getInstance().onEvent("ecourseListEditor");
					searchEdited = true;
				}
			}

			@Override
			public void onSearch(String w) {
				// loadCourseList takes the text from the header, not this field; searchWord is
				// kept here for reference.
				searchWord = w;
				HotWordsController.getInstance().saveHotWords(searchWord);
				loadCourseList(1,PageAction.TYPE_REFRESH);

				ReportController.getInstance().onEvent("ecourseSearchBtn");
			}

			@Override
			public void onTxtCancle() {
				finish();
			}
		});
		// Fills in the word from the intent, so the first load in onCreate searches for it.
		searchHeader.setInputTxt(searchWord);

		subHeader = (SubHeader)findViewById(R.id.header_sub);
		subHeader.setBtnListener(new CategorySelectListener(){
			@Override
			public void onCatClick(View v) {
				showCatPopWin(v);
			}

			@Override
			public void onFocusClick(View v) {
				showFocusPopWin(v);
			}

			@Override
			public void onSelectClick(View v) {
				showFilterPopWin(v);
			}
		});

		emptyView = (BlankEmptyView)findViewById(R.id.emptyview);

		msgPage = (MsgPage)findViewById(R.id.msgpage);
		msgPage.setAutoLoadMore(true);
		msgPage.setListViewScrollBar(true);
		// This header view takes list position 0, which is why the click handler below subtracts
		// one.
		ListViewTop top = new ListViewTop(this);
		top.setType(1);
		msgPage.addHeaderView(top);
		msgPage.setRefreshListener(refreshListener);
		// The list stays hidden behind the loading state until the first refresh reply arrives.
		msgPage.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.showLoadingState();
		msgPage.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView wraps its adapter in a HeaderViewListAdapter when header views exist,
				// so it is unwrapped to reach the CourseListAdapter. Position 0 is the header row;
				// a click at position 3 opens item index 2.
				ListAdapter adapter = (ListAdapter)parent.getAdapter();
				if(adapter instanceof HeaderViewListAdapter)
				{
					adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
				}

				if(adapter != null){
					CourseListAdapter ldapter = (CourseListAdapter)adapter;
					if(position>0){
						PCourseEntity item = (PCourseEntity) ldapter.getItem(position-1);
						if(item != null){
							long courseId = item.id;
							IntentUtils.startCourseDetailActivity(CourseListActivity.this, courseId+"", detailRequestCode);
							ReportController.getInstance().onBtnClick("ecourselist",courseId);
						}

					}
				}
			}
		});

		// The highlight on tab 0 reflects the category passed in the intent.
		if(catId == 0){
			subHeader.updateHeaderType(0,false);
			subHeader.firstSelected = false;
		}else {
			subHeader.updateHeaderType(0,true);
			subHeader.firstSelected = true;
			subHeader.initIcon(0);
		}

		noCourseView = (NoCourseView) findViewById(R.id.no_course_view);
	}

	/**
	 * The retry button shows the loading state and reloads page 1 through refreshListener;
	 * onRefresh does not use its view argument, so null is passed.
	 */
	private void showErrorState(){
		emptyView.showErrorState();
		emptyView.setBlankListener(new BlankEmptyView.BlankListener() {
			@Override
			public void btnRefresh() {
				emptyView.showLoadingState();
				refreshListener.onRefresh(null);
			}
		});
	}

	private void dismissCatPopWin(){
		if(catPopWin != null){
			catPopWin.onDismiss();
		}
	}

	private void dismissFocusPopWin(){
		if(focusPopWin != null){
			focusPopWin.onDismiss();
		}
	}

	/**
	 * Only this popup's reference is cleared, so showFilterPopWin always builds a new one.
	 */
	private void dismissFilterPopWin(){
		if(filterPopWin != null){
			filterPopWin.onDismiss();
			filterPopWin = null;
		}
	}

	@Override
	protected void handleMessage2(Message msg) {
		super.handleMessage2(msg);
		int what = msg.what;
		dismissLoading();
		switch (what){
			case loadMoreWhat:
			{
				// A missing or failed reply sets the footer state to 3. A successful one appends
				// the rows and stores the page flag that bottomClick uses to find the next page.
				// completeRefresh is called only when a reply object exists.
				RspCourseListEntity entity = (RspCourseListEntity)msg.obj;
				if(entity == null || !entity.isSucc ||
						entity.mEntity == null ||entity.mEntity.result == null){
					msgPage.updateState(3);
				} else {
					adapter.appendList(entity.mEntity.result);
					adapter.updatePageFlag(entity.mEntity.page);
				}
				if(entity!=null){
					msgPage.completeRefresh(entity.isSucc);
				}

			}
			break;
			case refreshWhat:
			{
				// A successful reply without page info shows the error state. Results replace the
				// list, while an empty result shows noCourseView with the resOthers fallback list.
				// catList is refreshed here for the category popup.
				RspCourseListEntity entity = (RspCourseListEntity)msg.obj;
				if(entity != null){
					if(entity.isSucc){
						emptyView.loadSucc();
						msgPage.setVisibility(View.VISIBLE);
						Logger.debug(className, "entity:"+entity.mEntity + ", page:"+(entity.mEntity != null ? entity.mEntity.page : null));
						if(entity.mEntity == null || entity.mEntity.page == null){
							showErrorState();
						} else {
							Logger.debug(className, "result:" + entity.mEntity.result+ ", size:"+(entity.mEntity.result != null ? entity.mEntity.result.size() : 0));
							catList = entity.mEntity.cateListFilter;
							if(entity.mEntity.result != null && entity.mEntity.result.size() > 0){
								msgPage.setVisibility(View.VISIBLE);
								noCourseView.setVisibility(View.GONE);
								// The adapter is created once and reused through reSetList
								// afterwards; setListAdapter is called on every successful
								// refresh.
								if(adapter == null){
									adapter = new CourseListAdapter(CourseListActivity.this,entity.mEntity.result);
									adapter.updatePageFlag(entity.mEntity.page);
								} else {
									adapter.updatePageFlag(entity.mEntity.page);
									adapter.reSetList(entity.mEntity.result);
								}
								msgPage.setListAdapter(adapter);
							} else {
								msgPage.setVisibility(View.GONE);
								noCourseView.setVisibility(View.VISIBLE);

								if(entity.mEntity.resOthers != null && entity.mEntity.resOthers.size()>0){
									if(othersAdapter == null){
										othersAdapter = new CourseListAdapter(CourseListActivity.this,entity.mEntity.resOthers);
										// The fallback list has its own adapter object, set to
										// type 11.
										othersAdapter.setType(11);
										othersAdapter.updatePageFlag(entity.mEntity.page);
									} else {
										othersAdapter.updatePageFlag(entity.mEntity.page);
										othersAdapter.reSetList(entity.mEntity.resOthers);
										othersAdapter.setType(11);
									}
									noCourseView.setListAdapter(othersAdapter);
								}
							}
						}
					} else {
						showErrorState();
					}
					msgPage.completeRefresh(entity.isSucc);
				} else {
					msgPage.completeRefresh(false);
				}
			}
			break;
		}
	}

	@Override
	public void handleReceiveMsg(int cmdid, int subid, Object obj) {
		switch(cmdid){
			case 200:
			{
				if(pageActions.containsKey(subid)){
					PageAction action = pageActions.remove(subid);
					RspCourseListEntity entity = (RspCourseListEntity)obj;

					Message msg = Message.obtain();
					msg.obj = entity;
					if(action == PageAction.TYPE_REFRESH){
						msg.what = refreshWhat;
					} else if(action == PageAction.TYPE_LOAD_MORE){
						msg.what = loadMoreWhat;
					}
					sendHandlerMessage(msg);
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case detailRequestCode:
			{
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	private RefreshListener refreshListener = new RefreshListener(){
		@Override
		public void bottomClick(int pageNo) {
			msgPage.updateState(1);
			PPageEntity flag = adapter.getPageFlag();
			int no = PageUtils.getNextPage(flag);
			loadCourseList(no, PageAction.TYPE_LOAD_MORE);
		}

		@Override
		public void onRefresh(NLPullRefreshView view) {
			Logger.debug(className, "[onRefresh]...");
			loadCourseList(1, PageAction.TYPE_REFRESH);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courselist_layout);
		loadIntentParams();
		initViews();
		registerMsgReceiver(200);
		loadCourseList(1,PageAction.TYPE_REFRESH);
		Logger.debug(className,"[onCreate] cWord:"+searchWord);

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(adapter != null){
			adapter.recyle();
		}
		if(othersAdapter != null){
			othersAdapter.recyle();
		}
		if(msgPage != null){
			msgPage.recyle();
		}
		dismissCatPopWin();
		dismissFilterPopWin();
		dismissFocusPopWin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ReportController.getInstance().onPageShow("pcoursecat");
	}
}
