/*
 * Full-screen dropdown listing five fixed sort options, each a display label with a sort key, and
 * highlighting the option whose key matches the key passed to showDown. Tapping an option reports
 * its CategoryEntity and position to the ConfirmDialogAdapter without closing the window. Tapping
 * the area outside the list dismisses it, and the dismiss listener, if set, is then notified.
 */
package com.veldato.activity.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veldato.adapter.PopCatAdapter;
import com.veldato.entity.CategoryEntity;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.listener.DismissListenerProvider;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FocusPopWin implements View.OnClickListener {

	/**
	 * Kept after dismissal, so the same instance can be shown again.
	 */
	private PopupWindow popupWindow;
	private final String logTag = "FocusPopWin";

	private ListView  focusListView;

	private PopCatAdapter focusAdapter;
	private DismissListenerProvider dismissListener;
	private ConfirmDialogAdapter btnListener;
	private Context context;
	private String sortKey;

	private Map<String, String> extras = new HashMap<String, String>();
	private View otherView;
	public FocusPopWin(Context context) {
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwin_focus_layout, null);
		focusListView = (ListView) view.findViewById(R.id.mlistview_focus);
		this.popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
		this.popupWindow.setTouchable(true);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setOutsideTouchable(true);

		this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			   @Override
			   public void onDismiss() {
			    // The listener is optional; without one dismissal is silent.
			    if(null != dismissListener){
			    	dismissListener.setOndismissListener();
			    }
			   }
		});
		this.popupWindow.setAnimationStyle(R.style.popwin_animation_middle);

		focusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				// The tapped option is passed on as is; the window stays open here.
				CategoryEntity eCat = (CategoryEntity)focusAdapter.getItem(position);
				if(null != btnListener){
					btnListener.btnOk(eCat, position);
				}
			}
		});

		otherView = view.findViewById(R.id.view_other);
		otherView.setOnClickListener(this);
	}

	/**
	 * Rebuilt on every showDown so the highlight follows the current key. wcatId stays -1 when no
	 * key matches, including a null sortKey, and PopCatAdapter receives that as the selected
	 * index.
	 */
	private void initSortList() {
		List<CategoryEntity> focustListData = new ArrayList<CategoryEntity>();
		CategoryEntity catItem1 = new CategoryEntity();
		catItem1.name = "关注从高到低";
		catItem1.key = "num_focus";
		focustListData.add(catItem1);

		CategoryEntity catItem2 = new CategoryEntity();
		catItem2.name = "价格从低到高";
		catItem2.key = "tuition";
		focustListData.add(catItem2);

		CategoryEntity catItem3 = new CategoryEntity();
		catItem3.name = "价格从高到低";
		catItem3.key = "tuition-";
		focustListData.add(catItem3);

		CategoryEntity catItem4 = new CategoryEntity();
		catItem4.name = "评分从高到低";
		catItem4.key = "score";
		focustListData.add(catItem4);


		CategoryEntity catItem5 = new CategoryEntity();
		catItem5.name = "距离从近到远";
		catItem5.key = "flushtime_timestamp";
		focustListData.add(catItem5);

		int wcatId = -1;
		for (int i = 0; i < focustListData.size(); i++) {
			if (focustListData.get(i).key.equals(sortKey)) {
				wcatId = i;
				break;
			}
		}

		focusAdapter = new PopCatAdapter(focustListData, wcatId);
		focusListView.setAdapter(focusAdapter);
	}

	@Override
	public void onClick(View v) {
		if(otherView == v){
			onDismiss();
		}
	}

	/**
	 * Unlike FilterPopWin, the window reference is kept, so showDown works again afterwards.
	 */
	public void onDismiss(){
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	public void setBtnListener(ConfirmDialogAdapter listener) {
		this.btnListener = listener;
	}
	public void setPopwindismissListener(DismissListenerProvider listener) {
		this.dismissListener = listener;
	}

	/**
	 * sortKey is stored before initSortList reads it; the list is filled after the window is
	 * shown.
	 */
	public void showDown(View parentView,String strKey) {
		this.popupWindow.showAsDropDown(parentView, 0,0);
		this.sortKey = strKey;
		initSortList();
	}

}
