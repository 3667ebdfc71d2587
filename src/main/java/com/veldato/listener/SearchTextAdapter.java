/*
 * Base with empty search handlers; subclasses override only the search, clear or text-change
 * events they need.
 */
package com.veldato.listener;

public abstract class SearchTextAdapter {

    /**开始搜索*/
    public void onSearch(String keyword){}

    /**清除搜索*/
    public void onTxtCancle(){}

    /**文本输入监听*/
    public void onAfterTxtChanged(String txt){}
}
