/*
 * Lets the user pick a city from a list passed in under the "key_public" extra, filtering as they
 * type, and returns the chosen PHotCityEntity under the same key with RESULT_OK. Text changes and
 * searches both call filterCities, which bumps filterSeq. Non-empty text posts a matching job
 * through AppContext.postDelay; the job drops out if a newer filter has started, and otherwise
 * sends MSG_SHOW_LIST with the matches to handleMessage2. Empty text sends MSG_HIDE_LIST instead.
 * Tapping a row and the adapter's own city callback end the same way, setting the result and
 * finishing.
 */
package com.veldato.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldato.adapter.HotCityAdapter;
import com.veldato.activity.base.BaseHandlerActivity;
import com.veldato.async.AppContext;
import com.veldato.component.SearchHeader;
import com.veldato.entity.PHotCityEntity;
import com.veldato.listener.SearchTextAdapter;
import com.veldato.listener.HotCityItemClickListener;
import com.veldato.util.Logger;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门城市
 *
 */
public class SearchCityActivity extends BaseHandlerActivity {

	private SearchHeader searchHeader;
	private ListView listView;
	private ArrayList<PHotCityEntity> cities; // 全部城市列表
	private HotCityAdapter cityAdapter;

	public SearchCityActivity() {}

	private final int MSG_SHOW_LIST = 0x0100;
	private final int MSG_HIDE_LIST = 0x0101;

	/**
	 * Incremented by every filterCities call; a posted job compares its captured value with this
	 * to tell whether a newer filter has replaced it.
	 */
	private volatile int filterSeq = 0;

	private SearchTextAdapter searchListener = new SearchTextAdapter() {

		@Override
		public void onAfterTxtChanged(String s) {
			filterCities(s);
		}

		@Override
		public void onTxtCancle() {
			finish();
		}

		@Override
		public void onSearch(String s) {
			filterCities(s);
		}
	};

	private HotCityItemClickListener cityClickListener = new HotCityItemClickListener() {
		@Override
		public void onItemClick(PHotCityEntity entity) {
			if (entity != null) {
				Intent intent = new Intent();
				intent.putExtra("key_public", entity);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (cityAdapter != null) {
				PHotCityEntity entity = (PHotCityEntity) cityAdapter.getItem(position);
				if (entity != null) {
					Intent intent = new Intent();
					intent.putExtra("key_public", entity);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		}
	};

	private void loadCities() {
		Intent intent = getIntent();
		// A null list turns filtering off entirely, because filterCities returns at once.
		this.cities = (ArrayList<PHotCityEntity>) intent.getSerializableExtra("key_public");
		if (this.cities != null) {
			for (int i = 0; i < cities.size(); i++) {
				PHotCityEntity entity = cities.get(i);
				// Clears vIsFirst on every non-null entry before any list is shown.
				if (entity != null) entity.vIsFirst = false;
			}

			Logger.debug(className, "[initExtras] mList.size:" + cities.size());
		}

	}

	/**
	 * 模糊匹配，拼音，名字
	 *
	 * @param txtPy 拼音
	 * @param keyword
	 * @return true 命中，false 没命中
	 */
	private boolean fuzzyMatch(String txtPy, String keyword) {

		// Returns true when every character of keyword appears in txtPy in the same order, not
		// necessarily next to each other. For txtPy "beijing" and keyword "bj", 'b' is found at 0
		// and 'j' is then searched for from 1 and found at 3, so it matches; "jb" finds 'j' at 3
		// but no 'b' after it, so it fails.
		if (TextUtils.isEmpty(txtPy)
				|| TextUtils.isEmpty(keyword)) return false;

		boolean flag = false;

		int preIndex = -1;
		int i = 0;
		for (; i < keyword.length(); i++) {
			Character chKey = keyword.charAt(i);

			if (preIndex == -1)
				preIndex = txtPy.indexOf(chKey);
			else preIndex = txtPy.indexOf(chKey, preIndex + 1);

			// Any character that is not found ends the match as a miss.
			if (preIndex < 0) return false;
		}

		// The loop only runs to the end when every character was found, so this always sets flag
		// to true.
		if (i == keyword.length()) flag = true;

		return flag;
	}

	private void filterCities(final String keyword) {
		if (this.cities == null) return;

		final int seq = ++filterSeq;

		// Empty text cancels queued show and hide messages and hides the list; a posted job still
		// pending is stopped by its seq check, since seq has moved on.
		if (TextUtils.isEmpty(keyword)) {
			// 先隐藏List

			removeHandlerMessages(MSG_SHOW_LIST);
			removeHandlerMessages(MSG_HIDE_LIST);

			// msg -> hide
			Message msg = Message.obtain();
			msg.what = MSG_HIDE_LIST;
			sendHandlerMessage(msg);


		} else {

			AppContext.postDelay(new Runnable() {
				@Override
				public void run() {
					// Skips the scan when a newer keystroke has already started another filter.
					if (seq != filterSeq) return;
					removeHandlerMessages(MSG_SHOW_LIST);
					removeHandlerMessages(MSG_HIDE_LIST);

					List<PHotCityEntity> hotCities = new ArrayList<>();

					for (int i = 0; i < cities.size(); i++) {
						PHotCityEntity entity = cities.get(i);

						// A city matches on a pinyin prefix, a name prefix, or the in-order
						// character match of fuzzyMatch.
						if (entity.py.startsWith(keyword)
								|| entity.name.startsWith(keyword)
								|| fuzzyMatch(entity.py, keyword)) {

							hotCities.add(entity);
						}
					}

					// msg -> show (query results)
					Message msg = Message.obtain();
					msg.what = MSG_SHOW_LIST;
					msg.obj = hotCities;
					// Checked again after the scan, because a newer filter may have started while
					// it ran.
					if (seq != filterSeq) return;
					sendHandlerMessage(msg);
				}
			});

		}
	}

	private void initViews() {

		this.searchHeader = (SearchHeader) findViewById(R.id.header);
		this.searchHeader.setSearchListener(searchListener);
		this.searchHeader.updateType(2);

		this.listView = (ListView) findViewById(R.id.listview);
		this.listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void handleMessage2(Message msg) {
		switch (msg.what) {
			case MSG_SHOW_LIST: {

				this.listView.setVisibility(View.VISIBLE);

				ArrayList<PHotCityEntity> cities = (ArrayList<PHotCityEntity>) msg.obj;

				// The adapter is created once and then refilled, so the list keeps one adapter
				// instance.
				if (this.cityAdapter == null) {
					this.cityAdapter = new HotCityAdapter(cities);
					this.cityAdapter.setType(11);
					this.cityAdapter.setICityListener(cityClickListener);
					this.listView.setAdapter(this.cityAdapter);
				} else {
					this.cityAdapter.reSetList(cities);
				}

				break;
			}


			case MSG_HIDE_LIST: {
				this.listView.setVisibility(View.GONE);
				break;
			}
		}
	}

	@Override
	public void finish() {
		super.finish();

		// Runs after every finish, including after a city is picked, so leaving always plays the
		// bottom-out animation.
		overridePendingTransition(0, R.anim.activity_bottom_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_city_layout);

		loadCities();

		this.initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
