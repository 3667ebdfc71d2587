/*
 * Pages through a caller-supplied list of fragments and returns the stored instance for each
 * position.
 */
package com.veldato.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentStatePagerAdapter{
	
	private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	
	public FragmentListAdapter(FragmentManager fm,ArrayList<Fragment> data) {
		super(fm);
		// The passed list replaces the default empty one and is held by reference, so a null
		// argument makes getCount throw.
		this.fragments=data;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int pos) {
		return fragments.get(pos);
	}
	
	@Override  
    public int getItemPosition(Object object) {  
        /*  
         * 因为notifyDataChange时,先getItemPosition,再getItem;所以这里需要返回重载状态  
         * 不能复用之前的实例  
         */   
        return POSITION_NONE;  
    }

}
