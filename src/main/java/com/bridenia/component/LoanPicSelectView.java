/*
 * Shows a title row and a four-column grid fed by an inner adapter over the pictures list. The
 * adapter adds one trailing add cell, the shared addCell entry, while the list holds fewer than
 * maxSize entries. Every change to the list goes through a public method that checks bounds and
 * then notifies the adapter, so the grid is redrawn from the list each time. Taps are sorted by
 * position: any position past the last picture is the add cell.
 */
package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.file.LoanVPicFileEntity;
import com.bridenia.msglist.itemview.LoanSelectPicItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择: a grid of pictures followed by an "add" cell while fewer than the maximum are
 * shown. A tap on the add cell calls selectPic(count); a tap on a picture calls
 * showBigPic(position, pictures, position).
 */
public class LoanPicSelectView extends LinearLayout {

	public interface PicSelectListener {
		void selectPic(int pos);

		void showBigPic(int pos, ArrayList<LoanVPicFileEntity> urlList, int urlFile);
	}

	private final ArrayList<LoanVPicFileEntity> pictures = new ArrayList<LoanVPicFileEntity>();
	/**
	 * One entry reused for the add cell at every redraw; init marks it with isAddPic before the
	 * first redraw.
	 */
	private final LoanVPicFileEntity addCell = new LoanVPicFileEntity();
	private TextView starView;
	private TextView titleView;
	private LoanMGirdView gridView;
	private PicAdapter adapter;
	private PicSelectListener listener;
	/**
	 * Default before initData; init calls initData with it, so the title shows a maximum from the
	 * start.
	 */
	private int maxSize = 10;

	public LoanPicSelectView(Context c) {
		super(c);
		init(c);
	}

	public LoanPicSelectView(Context c, AttributeSet a) {
		super(c, a);
		init(c);
	}

	private void init(Context c) {
		setOrientation(VERTICAL);
		addCell.isAddPic = true;
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		LinearLayout titleRow = new LinearLayout(c);
		titleRow.setPadding(pad, pad / 2, pad, pad / 2);
		starView = new TextView(c);
		starView.setText("*");
		starView.setTextColor(getResources().getColor(R.color.loan_common_red));
		starView.setVisibility(GONE);
		titleRow.addView(starView);
		titleView = new TextView(c);
		titleView.setTextColor(getResources().getColor(R.color.loan_common_font_black));
		titleRow.addView(titleView);
		addView(titleRow);
		gridView = new LoanMGirdView(c);
		gridView.setNumColumns(4);
		gridView.setPadding(pad, 0, pad, pad / 2);
		gridView.setVerticalSpacing(pad / 2);
		gridView.setHorizontalSpacing(pad / 2);
		addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		adapter = new PicAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener == null) {
					return;
				}
				if (position >= pictures.size()) {
					// position equals pictures.size() here, e.g. 3 with three pictures, so the
					// listener learns how many are already chosen.
					listener.selectPic(position);
				} else {
					// Passes a copy, so changes the listener makes to the list do not reach the
					// grid; the same position goes in both arguments.
					listener.showBigPic(position, new ArrayList<LoanVPicFileEntity>(pictures), position);
				}
			}
		});
		initData(maxSize);
	}

	/** At most maxSize pictures. */
	public void initData(int maxSize) {
		this.maxSize = maxSize;
		titleView.setText(getResources().getString(R.string.loan_pic_select_title, maxSize));
		// Lowering maxSize does not drop pictures already in the list; getCount then shows them
		// all with no add cell.
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(PicSelectListener listener) {
		this.listener = listener;
	}

	public void showStar(boolean show) {
		starView.setVisibility(show ? VISIBLE : GONE);
	}

	/** Puts entity first. */
	public void insertFirstBefore(LoanVPicFileEntity entity) {
		// When the list is full, the entity is ignored without notice.
		if (entity != null && pictures.size() < maxSize) {
			pictures.add(0, entity);
			adapter.notifyDataSetChanged();
		}
	}

	/** Puts list, in its order, before the pictures shown; those beyond the maximum are dropped. */
	public void insertFirstBefore(List<LoanVPicFileEntity> list) {
		if (list == null) {
			return;
		}
		// Walks list from the end and adds each item at index 0, so list keeps its order ahead of
		// the old pictures; e.g. old [c] and list [a, b] give [a, b, c]. When the maximum is hit,
		// the items at the front of list are the ones dropped; with maxSize 2 the same call gives
		// [b, c] and a is lost.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (pictures.size() >= maxSize) {
				break;
			}
			if (list.get(i) != null) {
				pictures.add(0, list.get(i));
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void replaceItem(LoanVPicFileEntity entity, int pos) {
		if (entity != null && pos >= 0 && pos < pictures.size()) {
			pictures.set(pos, entity);
			adapter.notifyDataSetChanged();
		}
	}

	public void deleteItemByPos(int pos) {
		if (pos >= 0 && pos < pictures.size()) {
			pictures.remove(pos);
			adapter.notifyDataSetChanged();
		}
	}

	public LoanVPicFileEntity getItemByPos(int pos) {
		return pos >= 0 && pos < pictures.size() ? pictures.get(pos) : null;
	}

	/** The uploaded addresses of the pictures, in order. */
	public List<String> getNetUrlList() {
		List<String> urls = new ArrayList<String>();
		for (LoanVPicFileEntity e : pictures) {
			// Entries with a null or empty url are skipped, so this list can be shorter than the
			// grid.
			if (e.url != null && e.url.length() > 0) {
				urls.add(e.url);
			}
		}
		return urls;
	}

	private class PicAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// With maxSize 10, 3 pictures give 4 cells and 10 pictures give 10.
			return pictures.size() + (pictures.size() < maxSize ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			return position < pictures.size() ? pictures.get(position) : addCell;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView only when it is already an item view; otherwise a new one is
			// built.
			LoanSelectPicItemView item = convertView instanceof LoanSelectPicItemView ? (LoanSelectPicItemView) convertView
					: new LoanSelectPicItemView(parent.getContext());
			item.setMsg((LoanVPicFileEntity) getItem(position));
			return item;
		}
	}
}
