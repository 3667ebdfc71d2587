/*
 * Holds an ordered list of swipe menu items plus an integer view type. Indices used by getMenuItem
 * follow insertion order and match the ids that SwipeMenuView gives each button.
 */
package com.veldato.msglist.swipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private Context context;
    private List<SwipeMenuItem> menuItems;
    private int viewType;

    public SwipeMenu(Context context){
        this.context = context;
        menuItems = new ArrayList<SwipeMenuItem>();
    }

    public void addMenuItem(SwipeMenuItem item){
        menuItems.add(item);
    }

    public Context getContext() {
        return context;
    }

    public SwipeMenuItem getMenuItem(int position){
        return menuItems.get(position);
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this menu.
     */
    public List<SwipeMenuItem> getMenuItems(){
        return menuItems;
    }

    public int getViewType(){
        return viewType;
    }

    public void removeMenuItem(SwipeMenuItem item){
        menuItems.remove(item);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
