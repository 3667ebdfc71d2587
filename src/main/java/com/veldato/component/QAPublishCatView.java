/*
 * Splits a category list into rows of four, each a QARowItem added to this vertical layout, and
 * reads the chosen category back from the rows.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.veldato.entity.PCatCourseEntity;

import java.util.ArrayList;
import java.util.List;

public class QAPublishCatView extends LinearLayout {

	private final String TAG = "QAPublishCatView";
	private int columnCount = 4;
	
	private List<QARowItem> rowItems;
	private List<PCatCourseEntity> catCourses;

	public QAPublishCatView(Context context) {
		super(context);
		this.initView();
	}
	
	public QAPublishCatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}
	
	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
	}
	
	/**
	 * Returns the first non-negative id from the rows in order, or "0" when no row has one.
	 * setInfo must have run with a non-null list first, since rowItems is created there.
	 */
	public String getCatId() {
		int catId = -1;
		
		for (int i = 0 ; i < rowItems.size() ; i++) {
			QARowItem rowItem = rowItems.get(i);
			catId = rowItem.getCatId();
			if (catId >= 0) {
				break;
			}
		}
		
		return "" + (catId >= 0 ? catId : 0);
	}
	
	public void setInfo(List<PCatCourseEntity> paraCatCourses) {
		removeAllViews(); //移除所有子View
		this.catCourses = paraCatCourses;
		if (this.catCourses != null) {
			
			int totalItem = catCourses.size();
			int rowCount = 0;
			if (totalItem > 0) {
				// Ceiling division: 10 items give 10 / 4 + 1 = 3 rows, and 8 items give 2.
				rowCount = (totalItem % columnCount == 0 ? (totalItem / columnCount)
						: (totalItem / columnCount + 1));
			}
			
			rowItems = new ArrayList<QARowItem>();
			for (int i = 0; i < rowCount; i++) {
				QARowItem rowItem = new QARowItem(getContext());
				rowItems.add(rowItem);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				addView(rowItem, params);
			}
			
			List<PCatCourseEntity> list = null;
			for (int i = 0; i < totalItem; i++) {
				PCatCourseEntity itemEntity = catCourses.get(i);
				int index = (int) (i / columnCount);
				// Each full group is handed to the row before the current index when the next
				// group starts. Example with 10 items: i = 4 fills row 0 with items 0 to 3, and i
				// = 8 fills row 1 with items 4 to 7.
				if (i % columnCount == 0) { // 换行
					if (list != null) {
						int idx = index - 1;
						QARowItem rowItem = rowItems.get(idx);
						rowItem.setIndex(idx);
						rowItem.setInfo(list);
					}
					list = new ArrayList<PCatCourseEntity>();
				}
				list.add(itemEntity);
			}
			
			if (list != null) { // 处理刷新一行
				// Items 8 and 9 of that example go to row (10 - 1) / 4 = 2. With an empty list,
				// list stays null and nothing is filled.
				int index = (int) ((totalItem - 1) / columnCount);
				QARowItem rowItem = rowItems.get(index);
				rowItem.setIndex(index);
				rowItem.setInfo(list);
			}
		}
	}
}
