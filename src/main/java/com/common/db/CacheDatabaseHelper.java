/*
 * Keeps the app's local SQLite cache as one shared open helper for the file "kezhan" at schema
 * version 9. getInstance builds it lazily, both database getters count each request and hand back
 * a writable connection, and the framework calls onCreate for a fresh file or onUpgrade when the
 * stored version is lower. Most tables store a contents text and a time integer against a key
 * column, while cache_newsinfo, sysmsg_cache, hotcity_cache, common_v2_cache and m_hotwords_cache
 * hold typed columns or key/value pairs. onCreate and the upgrade chain must end with the same
 * tables, so a table added to one has to be added to the other.
 */
package com.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldato.async.AppContext;
import com.veldato.util.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 缓存数据用
 */
public final class CacheDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Database file name; changing it makes the helper open a new, empty file and leaves the old
	 * cache unused.
	 */
	private static final String DB_NAME = "kezhan";
	/**
	 * Compared with the version stored in the file: a lower stored value triggers onUpgrade, so
	 * raising this needs a matching step at the end of that chain.
	 */
	private static final int VERSION = 9;

	private final String logTag = "SqliteHelper";
	private static CacheDatabaseHelper instance;

	/**
	 * Each call to either getter adds one to this count.
	 */
	private AtomicInteger openRequests = new AtomicInteger();

	private final int limit = 50;

	/**
	 * The class-level lock makes the null check and construction one step, so concurrent first
	 * callers share one instance built from AppContext.context.
	 */
	public synchronized static CacheDatabaseHelper getInstance() {

		if (null == instance) {
			instance = new CacheDatabaseHelper(AppContext.context);
		}
		return instance;
	}

	/**
	 * Private so instances come only from getInstance; the null factory argument selects the
	 * default cursor factory.
	 */
	private CacheDatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * Bumps the request count and returns the same writable connection the other getter gives; if
	 * opening throws, the error is logged and null comes back, so callers have to check the
	 * result.
	 */
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {

		SQLiteDatabase db = null;
		int open = openRequests.incrementAndGet();
		if (open >= 1) {
			try {
				db = super.getWritableDatabase();
			}catch (Exception e){
				Logger.error(logTag,e);
			}
		}

		return db;
	}

	/**
	 * Same steps as getReadableDatabase: count the request, open through the framework, and log
	 * and return null on any exception. Both getters lock this instance, so only one caller opens
	 * at a time.
	 */
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {

		SQLiteDatabase db = null;
		int open = openRequests.incrementAndGet();
		if (open >= 1) {
			try {
				db = super.getWritableDatabase();
			}catch(Exception e) {
				Logger.error(logTag,e);
			}
		}

		return db;
	}

	/**
	 * Runs only for a file with no schema yet and builds the full version-9 layout in one pass, so
	 * onUpgrade is not called for it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE homepage_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgId INTEGER,contents TEXT,time INTEGER);";
		db.execSQL(sql);

		String schoolTable = "CREATE TABLE schooldetail_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,sid INTEGER,contents TEXT,time INTEGER);";
		db.execSQL(schoolTable);

		String courseTable = "CREATE TABLE coursedetail_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,cid INTEGER,contents TEXT,time INTEGER);";
		db.execSQL(courseTable);

		String userInfo = "CREATE TABLE userinfo_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER,contents TEXT,time INTEGER);";
		db.execSQL(userInfo);

		String cityListSql = "CREATE TABLE citylist_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgId INTEGER,contents TEXT,time INTEGER);";
		db.execSQL(cityListSql);

		String catlistSql = "CREATE TABLE cat_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgId INTEGER,contents TEXT,time INTEGER);";
		db.execSQL(catlistSql);

		String courseFilterSql = "CREATE TABLE coursefilter_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgId INTEGER,contents TEXT,time INTEGER);";
		db.execSQL(courseFilterSql);

		// Unlike the other list caches, rows here carry both a catId and a distKey text.
		String courseListSql = "CREATE TABLE courselist_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,catId INTEGER,distKey TEXT,contents TEXT,time INTEGER);";
		db.execSQL(courseListSql);

		String hotwordssql = "CREATE TABLE hotwords_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgId INTEGER,contents TEXT,time INTEGER);";
		db.execSQL(hotwordssql);

		//评论：我的评论，课程评论
		String mycomment = "CREATE TABLE IF NOT EXISTS mycomment_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER,contents TEXT,time INTEGER);";

		db.execSQL(mycomment);

		String coursecomment = "CREATE TABLE IF NOT EXISTS coursecomment_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,cid INTEGER,contents TEXT,time INTEGER);";
		db.execSQL(coursecomment);

		String sql2 = "CREATE TABLE IF NOT EXISTS cache_newsinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,msg_id INTEGER,article_id INTEGER,cateid INTEGER,title TEXT,sub_title TEXT,pic TEXT,ctime TEXT,source_name TEXT,catename TEXT,show_type INTEGER,publish_time TEXT,small_pic TEXT,url TEXT );";
		db.execSQL(sql2);

		String sql_homefind_cache = "CREATE TABLE IF NOT EXISTS homefind_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgId INTEGER,contents TEXT,time INTEGER);";
		db.execSQL(sql_homefind_cache);

		String sql_sysmsg_cache = "CREATE TABLE IF NOT EXISTS sysmsg_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,id INTEGER,content TEXT,ctime TEXT,is_view INTEGER,from_name TEXT,otype INTEGER,head_pic TEXT);";
		db.execSQL(sql_sysmsg_cache);

		String sql_qahome_cache = "CREATE TABLE IF NOT EXISTS qahome_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,catId INTEGER,contents TEXT,time INTEGER);";
		db.execSQL(sql_qahome_cache);

		String sql_myqa_cache = "CREATE TABLE IF NOT EXISTS myqa_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER,contents TEXT,time INTEGER);";
		db.execSQL(sql_myqa_cache);

		// No key column: rows here are told apart only by _id and time.
		String sql_question_qa_cache = "CREATE TABLE IF NOT EXISTS question_qa_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,contents TEXT,time INTEGER);";
		db.execSQL(sql_question_qa_cache);

		String sql_qadetail_cache = "CREATE TABLE IF NOT EXISTS qadetail_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,qid TEXT,contents TEXT,time INTEGER);";
		db.execSQL(sql_qadetail_cache);

		//缓存common.v2接口的数据
		String sql_common_cache = "CREATE TABLE IF NOT EXISTS common_v2_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,mkey TEXT,mval TEXT);";
		db.execSQL(sql_common_cache);
		// Makes mkey unique, so inserting a second row with an existing key fails unless the
		// insert asks SQLite to replace or ignore.
		String unique_mkey = "CREATE UNIQUE INDEX unique_index_mkey ON common_v2_cache (mkey);";
		db.execSQL(unique_mkey);

		String sql_hotcity_cache = "CREATE TABLE hotcity_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,areaid TEXT,name TEXT,py TEXT,alpha TEXT);";
		db.execSQL(sql_hotcity_cache);

		//热词缓存
		String sql_hotwords_cache = "CREATE TABLE IF NOT EXISTS m_hotwords_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,mkey TEXT,mval LONG);";
		db.execSQL(sql_hotwords_cache);

	}

	/**
	 * Steps run in order and each raises oldVersion when done, so a file at version 1 passes
	 * through every block; a stored version of 5, for example, runs the common_v2_cache block,
	 * then steps 6, 7 and 8, ending at 9. newVersion is not read.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if(oldVersion == 1) {
			String sql = "CREATE TABLE IF NOT EXISTS mycomment_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER,contents TEXT,time INTEGER);";

		   db.execSQL(sql);

			String sqlcoursecomment = "CREATE TABLE IF NOT EXISTS coursecomment_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,cid INTEGER,contents TEXT,time INTEGER);";
			db.execSQL(sqlcoursecomment);
			oldVersion++;
		}


		if(oldVersion == 2) {
			String sql2 = "CREATE TABLE IF NOT EXISTS cache_newsinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,msg_id INTEGER,article_id INTEGER,cateid INTEGER,title TEXT,sub_title TEXT,pic TEXT,ctime TEXT,source_name TEXT,catename TEXT,show_type INTEGER,publish_time TEXT,small_pic TEXT,url TEXT );";
			db.execSQL(sql2);
			oldVersion++;
		}

		if(oldVersion == 3) {
			String sql_homefind_cache = "CREATE TABLE IF NOT EXISTS homefind_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgId INTEGER,contents TEXT,time INTEGER);";
			db.execSQL(sql_homefind_cache);

			oldVersion++;
		}

		// This step's sysmsg_cache statement already includes otype, which is why the version-6
		// step can meet an existing column.
		if(oldVersion == 4) {

			//系统消息
			String sql_sysmsg_cache = "CREATE TABLE IF NOT EXISTS sysmsg_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,id INTEGER,content TEXT,ctime TEXT,is_view INTEGER,from_name TEXT,otype INTEGER,head_pic TEXT);";
			db.execSQL(sql_sysmsg_cache);


			//问答
			String sql_qahome_cache = "CREATE TABLE IF NOT EXISTS qahome_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,catId INTEGER,contents TEXT,time INTEGER);";
			db.execSQL(sql_qahome_cache);

			String sql_myqa_cache = "CREATE TABLE IF NOT EXISTS myqa_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER,contents TEXT,time INTEGER);";
			db.execSQL(sql_myqa_cache);

			String sql_question_qa_cache = "CREATE TABLE IF NOT EXISTS question_qa_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,contents TEXT,time INTEGER);";
			db.execSQL(sql_question_qa_cache);

			String sql_qadetail_cache = "CREATE TABLE IF NOT EXISTS qadetail_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,qid TEXT,contents TEXT,time INTEGER);";
			db.execSQL(sql_qadetail_cache);

			oldVersion ++;
		}

		if(oldVersion == 5) {
			//缓存common.v2接口的数据
			String sql_common_cache = "CREATE TABLE IF NOT EXISTS common_v2_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,mkey TEXT,mval TEXT);";
			db.execSQL(sql_common_cache);
			String unique_mkey = "CREATE UNIQUE INDEX unique_index_mkey ON common_v2_cache (mkey);";
			db.execSQL(unique_mkey);
			oldVersion++;
		}

		// A file stored at version 6 gets otype added here; one that passed through step 4 in the
		// same run already has it, so the ALTER throws and catching it lets the chain go on to
		// step 7.
		if(oldVersion == 6) {
			//系统消息表增加otype列，列已存在时忽略错误
			try {
				String altersql = "alter table sysmsg_cache add otype INTEGER;";
				db.execSQL(altersql);
			} catch (SQLiteException e) {
				Logger.error(logTag, e);
			}
			oldVersion ++;
		}

		if(oldVersion == 7) {
			String sql_hotcity_cache = "CREATE TABLE hotcity_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,areaid TEXT,name TEXT,py TEXT,alpha TEXT);";
			db.execSQL(sql_hotcity_cache);
			oldVersion ++;
		}

		// Last step, so oldVersion is left as is; a version-10 step would need an increment here
		// first.
		if(oldVersion == 8) {
			//热词缓存
			String sql_hotwords_cache = "CREATE TABLE IF NOT EXISTS m_hotwords_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,mkey TEXT,mval LONG);";
			db.execSQL(sql_hotwords_cache);
		}

	}

}
