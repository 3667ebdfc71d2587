/*
 * Keeps one shared in-memory copy of the Baidu verification entity and mirrors it to
 * BaiduVerifyStore. loadInfo replaces the cached value with whatever the store returns.
 * setLoanBaiduVerifyEntity updates memory at once and hands the write to AppGlobals.postDelay, so
 * getBaiduVerifyEntity sees the new value even before the posted save has run.
 */
package com.bridenia.manager;

import com.bridenia.app.AppGlobals;
import com.bridenia.baidu.entity.LoanBBaiduVerifyEntity;
import com.bridenia.file.BaiduVerifyStore;

/**
 * 百度认证数据
 */
public class BaiduVerifyManager {
	private static BaiduVerifyManager instance;

	private final String className;
	private LoanBBaiduVerifyEntity baiduVerifyEntity;

	private BaiduVerifyManager(){
		String className = this.getClass().getSimpleName();
		this.className = className;
	}

	public static final BaiduVerifyManager getInstance(){
		if (null == instance) {
			instance = new BaiduVerifyManager();
		}
		return instance;
	}

	public LoanBBaiduVerifyEntity getBaiduVerifyEntity() {
		return baiduVerifyEntity;
	}

	public LoanBBaiduVerifyEntity loadInfo(){
		baiduVerifyEntity = new BaiduVerifyStore().loadBaiduVerifyEntity();
		return baiduVerifyEntity;
	}

	public void setLoanBaiduVerifyEntity(final LoanBBaiduVerifyEntity entity){
		baiduVerifyEntity = entity;
		AppGlobals.postDelay(new Runnable() {
			@Override
			public void run() {
				BaiduVerifyStore store = new BaiduVerifyStore();
				store.saveLoanBaiduVerifyEntity(entity);
			}
		});
	}
	

}
