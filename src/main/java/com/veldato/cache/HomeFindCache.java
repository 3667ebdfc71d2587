/*
 * Binds the shared TableCache loading and saving logic to the homefind_cache table, passing this
 * instance's database helper on every call.
 */
package com.veldato.cache;

import com.common.db.CacheDatabaseHelper;

public class HomeFindCache extends TableCache{
	
	private CacheDatabaseHelper dbHelper = null;
	
	public HomeFindCache() {
		dbHelper = CacheDatabaseHelper.getInstance();
	}
	
	public String  loadContents() {
		return super.loadContents("homefind_cache",dbHelper);
	}
	
	public int saveRspContents(String findListRsp) {
		return super.saveRspContents("homefind_cache", dbHelper, findListRsp);
	}

	
}
