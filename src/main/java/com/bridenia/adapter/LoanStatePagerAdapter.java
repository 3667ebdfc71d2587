/*
 * ViewPager adapter showing one LoanDialogStateItemView per string in infoList. Each page is
 * created and added in instantiateItem and removed in destroyItem, and reSetList swaps the strings
 * and rebuilds the pages.
 */
package com.bridenia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bridenia.msglist.itemview.LoanDialogStateItemView;

import java.util.ArrayList;
import java.util.List;

public class LoanStatePagerAdapter extends PagerAdapter{
	
	private Context context;
	
	private List<String> infoList;

	public LoanStatePagerAdapter(Context context,List<String> list) {
		this.context = context;
		this.infoList= list;
	}
	
	/**
	 * build data.
	 */
	public static final List<String> buildList() {
		// Three identical entries, so a pager built from this list has three pages with the same
		// text.
		List<String> list = new ArrayList<String>();
		list.add("由于贷款业务比较繁忙,白天也会有帮忙挂贷审核,用户晚上可以联系客服,客服晚上一般都会在线!以下会整理贷款的一般问题皆可得到答案");
		list.add("由于贷款业务比较繁忙,白天也会有帮忙挂贷审核,用户晚上可以联系客服,客服晚上一般都会在线!以下会整理贷款的一般问题皆可得到答案");
		list.add("由于贷款业务比较繁忙,白天也会有帮忙挂贷审核,用户晚上可以联系客服,客服晚上一般都会在线!以下会整理贷款的一般问题皆可得到答案");
		return list;
	}
	
	@Override
	public int getItemPosition(Object object)   
	{   
	    // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, which
	    // is what lets reSetList show new text.
	    return POSITION_NONE;   
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public int getCount() {
		// A null list gives zero pages.
		if (infoList != null) {
			return infoList.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LoanDialogStateItemView itemView = new LoanDialogStateItemView(context);
		itemView.setInfo(infoList.get(position));
		container.addView(itemView);
		// The view itself is the page key, so isViewFromObject compares by identity and
		// destroyItem can cast it back to View.
		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	public void reSetList(List<String> infoList) {
		this.infoList = infoList;
		notifyDataSetChanged();
	}
}
