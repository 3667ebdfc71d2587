package com.bridenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseHandlerActivity;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.util.BitmapUtil;
import com.bridenia.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览: pages through pictures, starting at key_pos. key_type 1: local pictures
 * (key_public paths) with a delete button; 3: the album's picks (key_public), each can be
 * unselected, and "完成" returns the rest; 4: uploaded pictures (key_list LoanPicEntity), view
 * only. Back and "完成" return RESULT_OK with the remaining paths under key_public.
 */
public class LoanPicScanActivity extends LoanBaseHandlerActivity implements View.OnClickListener {

	private LoanKeZhanHeaderView header;
	private ViewPager pager;
	private Button confirmButton;

	private int type;
	private int position;
	/** Local paths or addresses, one per page. */
	private final ArrayList<String> pictures = new ArrayList<String>();
	private final List<String> unselected = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_activity_pic_scan_layout);
		loadIntent(getIntent());
		initViews();
	}

	private void loadIntent(Intent intent) {
		type = intent.getIntExtra("key_type", 1);
		position = intent.getIntExtra("key_pos", 0);
		if (type == 4) {
			@SuppressWarnings("unchecked")
			ArrayList<LoanPicEntity> list = (ArrayList<LoanPicEntity>) intent.getSerializableExtra("key_list");
			if (list != null) {
				for (LoanPicEntity e : list) {
					String p = !TextUtils.isEmpty(e.path) ? e.path : e.mNetPath;
					if (!TextUtils.isEmpty(p)) {
						pictures.add(p);
					}
				}
			}
		} else {
			ArrayList<String> list = intent.getStringArrayListExtra("key_public");
			if (list != null) {
				pictures.addAll(list);
			}
		}
		position = Math.max(0, Math.min(position, pictures.size() - 1));
	}

	private void initViews() {
		header = (LoanKeZhanHeaderView) findViewById(R.id.header);
		header.updateType(type == 4 ? LoanKeZhanHeaderView.TYPE_BACK_TITLE : LoanKeZhanHeaderView.TYPE_RIGHT_TEXT_ONLY);
		header.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				finishWithResult();
			}

			@Override
			public void btnRightClick() {
				if (pictures.isEmpty()) {
					return;
				}
				String current = pictures.get(position);
				if (type == 1) {
					pictures.remove(position);
					showToast(getString(R.string.loan_pic_scan_deleted));
					if (pictures.isEmpty()) {
						finishWithResult();
						return;
					}
					position = Math.min(position, pictures.size() - 1);
					pager.setAdapter(new ScanAdapter());
					pager.setCurrentItem(position);
				} else if (type == 3) {
					if (unselected.contains(current)) {
						unselected.remove(current);
					} else {
						unselected.add(current);
					}
				}
				updateTitle();
			}
		});
		pager = (ViewPager) findViewById(R.id.loan_pic_scan_pager);
		pager.setAdapter(new ScanAdapter());
		pager.setCurrentItem(position);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int p) {
				position = p;
				updateTitle();
			}
		});
		confirmButton = (Button) findViewById(R.id.loan_pic_scan_confirm);
		confirmButton.setOnClickListener(this);
		confirmButton.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
		updateTitle();
	}

	private void updateTitle() {
		header.setTitle(pictures.isEmpty() ? "" : (position + 1) + "/" + pictures.size());
		if (type == 1) {
			header.setRightText(getString(R.string.loan_pic_scan_delete));
		} else if (type == 3 && !pictures.isEmpty()) {
			boolean off = unselected.contains(pictures.get(position));
			header.setRightText(getString(off ? R.string.loan_pic_scan_select : R.string.loan_pic_scan_unselect));
			int kept = pictures.size() - unselected.size();
			confirmButton.setText(getString(R.string.loan_pic_scan_confirm, kept));
			confirmButton.setEnabled(kept > 0);
		}
	}

	private void finishWithResult() {
		ArrayList<String> result = new ArrayList<String>(pictures);
		result.removeAll(unselected);
		Intent intent = new Intent();
		intent.putStringArrayListExtra("key_public", result);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			finishWithResult();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void handleMsg(Message msg) {
	}

	private class ScanAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int pos) {
			ImageView image = new ImageView(container.getContext());
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String p = pictures.get(pos);
			if (p.startsWith("http")) {
				ImageLoader.getInstance().requestGlideImg(LoanPicScanActivity.this, image, p, 1);
			} else {
				image.setImageBitmap(BitmapUtil.getThumbBitmap(p, true));
			}
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int pos, Object object) {
			container.removeView((View) object);
		}
	}
}
