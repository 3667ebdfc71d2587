/*
 * Full-screen popup for filtering a course list by three categories. The left list picks the
 * category (0 distance, 1 price, 2 score) and the right list shows that category's options from
 * the entity given to setInfo. Each category keeps its chosen item and position across category
 * switches, and rebuilding a list reselects the option whose key matches the remembered item.
 * Cancel resets all choices, OK reports them to the FilterConfirmListener and the outside area
 * dismisses the window, all three only once setBtnListener has been called.
 */
package com.veldato.activity.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veldato.adapter.FilterSecondAdapter;
import com.veldato.adapter.StringCatAdapter;
import com.veldato.entity.PDisPriScor;
import com.veldato.entity.PFilterCourseListEntity;
import com.veldato.listener.DismissListenerProvider;
import com.veldato.listener.FilterConfirmListener;
import com.veldato.util.Logger;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

public class FilterPopWin implements View.OnClickListener {

	private PopupWindow popupWindow;
	private final String logTag = "FilterPopWin";

	private ListView firstListView,secondListView;

	private StringCatAdapter firstAdapter;
	private FilterSecondAdapter distAdapter, scoreAdapter, priceAdapter;
	private PFilterCourseListEntity courseListEntity;
	private DismissListenerProvider dismissListener;

	private Button okButton,cancelButton;
	private CheckBox onlyTryCheckBox;
	private LinearLayout onlyTryLayout;

	private FilterConfirmListener btnListener;
	/**
	 * Local copy of the check box state; the layout row toggles it and the check box together.
	 */
	private boolean onlyTry;
	private Context context;
	/**
	 * Current selection per category, set by the constructor or by tapping an option, and matched
	 * by key against each new option list.
	 */
	private PDisPriScor priceItem,scoreItem,distItem;
	/**
	 * Position of each selection in its list; position 0 counts as no filter when OK computes
	 * haveChoosed.
	 */
	private int priceIndex,scoreIndex,distIndex;
	/**
	 * Which category the right list shows: 0 distance, 1 price, 2 score.
	 */
	private int filterType = 0;
	private View otherView;

	/**
	 * No remembered selections, so every category starts at position 0.
	 */
	public FilterPopWin(Context ctx) {
		this.context = ctx;
		initViews();
	}

	/**
	 * The given items are only resolved to list positions once setInfo supplies the option lists.
	 */
	public FilterPopWin(Context ctx, PDisPriScor distItem,
			PDisPriScor scoreItem, PDisPriScor priceItem, boolean onlyTry) {
		this.context = ctx;
		this.distItem = distItem;
		this.scoreItem = scoreItem;
		this.priceItem = priceItem;
		this.onlyTry = onlyTry;
		initViews();

		if(Logger.isDebugable()){
			Logger.debug(logTag, (distItem != null) ? "[FilterPopWin] title1:" + distItem.title : "[FilterPopWin] title1: null");
			Logger.debug(logTag, (priceItem != null) ? "[FilterPopWin] title3:" + priceItem.title : "[FilterPopWin] title3: null");
			Logger.debug(logTag, (scoreItem != null) ? "[FilterPopWin] title2:" + scoreItem.title : "[FilterPopWin] title2: null");
		}
	}

	/**
	 * Returns the position of the first entry whose key equals psItem.key, or 0 when either
	 * argument is null or no key matches, so a missing selection falls back to the first option.
	 * Example: keys [a, b, c] with psItem.key b gives 1, key z gives 0.
	 */
	private int findIndexByKey(List<PDisPriScor> listData, PDisPriScor psItem) {

		int nResult = 0;
		if (listData == null || psItem == null) {
			return nResult;
		}

		for (int i = 0; i < listData.size(); i++) {
			PDisPriScor item = listData.get(i);
			if (item.key.equals(psItem.key)) {
				nResult = i;
				return nResult;
			}
		}

		return nResult;
	}

	/**
	 * Copies the references into a new list, so the adapter holds its own list while sharing the
	 * items; a null list gives an empty one.
	 */
	private List<PDisPriScor> copyList(List<PDisPriScor> listData) {
		List<PDisPriScor> result = new ArrayList<PDisPriScor>();
		if (listData != null) {
			for (int i = 0; i < listData.size(); i++) {
				result.add(listData.get(i));
			}
		}
		return result;
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwin_filter_layout, null);
		// The background drawable together with outside-touchable lets taps outside the content
		// dismiss the window.
		this.popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
		this.popupWindow.setTouchable(true);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						dismissListener.setOndismissListener();
					}
				});
		this.popupWindow.setAnimationStyle(R.style.popwin_animation_right);
		firstListView = (ListView) view.findViewById(R.id.cat_first);
		secondListView = (ListView) view.findViewById(R.id.cat_second);

		firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Switching category rebuilds the right list from the stored entity; before
				// setInfo there is no entity and only the left highlight changes.
				filterType = i;
				firstAdapter.setSelectIndex(filterType);

				if (null != courseListEntity){
					refreshList(courseListEntity);
				}
			}
		});

		secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				// Stores both the tapped item and its position for the shown category, so the
				// choice survives switching categories.
				if (filterType == 0){
					distAdapter.setSelectIndex(i);
					distIndex = i;
					PDisPriScor item = (PDisPriScor) distAdapter.getItem(i);
					distItem = item;
				} else if (filterType == 1){
					priceAdapter.setSelectIndex(i);
					priceIndex = i;
					PDisPriScor item = (PDisPriScor) priceAdapter.getItem(i);
					priceItem = item;
				} else if (filterType == 2){
					scoreAdapter.setSelectIndex(i);
					scoreIndex = i;
					PDisPriScor item = (PDisPriScor) scoreAdapter.getItem(i);
					scoreItem = item;
				}
			}
		});

		okButton = (Button) view.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		cancelButton = (Button) view.findViewById(R.id.btn_cancle);
		cancelButton.setOnClickListener(this);

		onlyTryCheckBox = (CheckBox) view.findViewById(R.id.checkBox_onlyTry);
		onlyTryCheckBox.setChecked(onlyTry);
		onlyTryLayout = (LinearLayout) view.findViewById(R.id.layout_onlyTry);
		onlyTryLayout.setOnClickListener(this);

		// The order of these labels fixes the category numbers used by filterType: distance,
		// price, score.
		List<String> listData = new ArrayList<String>();
		listData.add(context.getResources().getString(R.string.course_list_str_dis));
		listData.add(context.getResources().getString(R.string.course_list_str_price));
		listData.add(context.getResources().getString(R.string.course_list_str_score));
		firstAdapter = new StringCatAdapter(listData);
		firstListView.setAdapter(firstAdapter);

		// Starts with a null list until setInfo or a category tap supplies the distance options.
		distAdapter = new FilterSecondAdapter(null);
		secondListView.setAdapter(distAdapter);

		otherView = view.findViewById(R.id.view_other);
		otherView.setOnClickListener(this);
	}

	/**
	 * Copies the shown category's options, creates that category's adapter the first time,
	 * reselects the remembered item's position by key and attaches the adapter. Positions are
	 * recomputed on each call, so if a new list moves the chosen key, the selection follows it.
	 */
	private void refreshList(PFilterCourseListEntity filterItem){

		if (filterType == 0){
			List<PDisPriScor> listData = copyList(filterItem.distArr);
			if (null != distAdapter){
				int index = distAdapter.getSelectIndex();
			} else {
				distAdapter = new FilterSecondAdapter(listData);
			}

			int index = findIndexByKey(filterItem.distArr, this.distItem);
			distIndex = index;
			distAdapter.reSetList(listData, index);
			secondListView.setAdapter(distAdapter);
		} else if (filterType == 1){
			List<PDisPriScor> listData = copyList(filterItem.priceArr);
			if (null != priceAdapter){
				int index = priceAdapter.getSelectIndex();
			} else {
				priceAdapter = new FilterSecondAdapter(listData);
			}

			int index = findIndexByKey(filterItem.priceArr, this.priceItem);
			priceIndex = index;
			priceAdapter.reSetList(listData,index);
			secondListView.setAdapter(priceAdapter);
		} else  if (filterType == 2){
			List<PDisPriScor> listData = copyList(filterItem.scoreArr);
			scoreIndex = findIndexByKey(filterItem.scoreArr, this.scoreItem);
			if (null != scoreAdapter){
				int index = scoreAdapter.getSelectIndex();
			}  else {
				scoreAdapter = new FilterSecondAdapter(listData);
			}
			int index = findIndexByKey(filterItem.scoreArr, this.scoreItem);
			scoreAdapter.reSetList(listData,index);
			secondListView.setAdapter(scoreAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		
		// The only-try row toggles without a button listener; the clicks below do nothing until
		// setBtnListener is called.
		if (v == onlyTryLayout){
			this.onlyTry = !this.onlyTry;
			onlyTryCheckBox.setChecked(this.onlyTry);
		}

		if(null != btnListener){

			if (v == cancelButton){
				// Cancel resets the choices and the only-try flag but leaves the popup open;
				// adapters not yet created are skipped.
				this.distItem = null;
				this.priceItem = null;
				this.scoreItem = null;
				onlyTry = false;

				onlyTryCheckBox.setChecked(onlyTry);
				this.distIndex = 0;
				this.priceIndex = 0;
				this.scoreIndex = 0;

				if (null != distAdapter){
					distAdapter.setSelectIndex(0);
				}

				if (null != scoreAdapter){
					scoreAdapter.setSelectIndex(0);
				}

				if (null != priceAdapter){
					priceAdapter.setSelectIndex(0);
				}
				secondListView.setSelection(0);
			} else if (v == okButton){
				// Example: distance at position 2 and the others at 0 gives true; all at 0 gives
				// false even though the items may be non-null. The reported only-try value is read
				// from the check box.
				boolean haveChoosed = ( distIndex > 0 || priceIndex > 0 || scoreIndex > 0);
				btnListener.btnOk(distItem,scoreItem, priceItem, haveChoosed, onlyTryCheckBox.isChecked());
			} else if (otherView == v){
				onDismiss();
			}
		}
	}
	
	/**
	 * The window is set to null after dismissing, so this instance cannot be shown again; create a
	 * new one.
	 */
	public void onDismiss(){
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	public void setBtnListener(FilterConfirmListener listener) {
		this.btnListener = listener;
	}

	/**
	 * Must be called with a non-null entity before the right list shows anything. It stores the
	 * entity for later category switches, sets the shown category and resolves the three
	 * remembered items to positions.
	 */
	public void setInfo(PFilterCourseListEntity filterItem, int fliterType) {
		this.courseListEntity = filterItem;
		this.filterType = fliterType;
		this.distIndex = findIndexByKey(filterItem.distArr, this.distItem);
		this.priceIndex = findIndexByKey(filterItem.priceArr, this.priceItem);
		this.scoreIndex = findIndexByKey(filterItem.scoreArr, this.scoreItem);
		refreshList(filterItem);
	}

	public void setOnlyTry(boolean onlyTry) {
		this.onlyTry = onlyTry;
		this.onlyTryCheckBox.setChecked(this.onlyTry);
	}

	public void setPopwindismissLisener(DismissListenerProvider listener) {
		this.dismissListener = listener;
	}

	/**
	 * Anchors the window below parentView with no offset.
	 */
	public void showDown(View parentView) {
		this.popupWindow.showAsDropDown(parentView, 0,0);
	}
	
}
