/*
 * A home-screen header holding an ad roller, a category grid, a nearby-school list and a news
 * list, all filled from one RspHomeEntity. setMsg stores the response, and postMessages clears
 * pending work, then queues main-thread messages at 0, 10, 100 and 150 ms. The sections are
 * therefore filled one after another rather than in a single handler call. The ad step also sets
 * the category grid's top margin, and the category step fills both the grid and the news list.
 * Pending messages are dropped on detach or by removeAllMsg. startTimer and stopTimer pass through
 * to the ad roller.
 */
package com.veldato.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldato.entity.PHomeSchoolEntity;
import com.veldato.http.rsp.RspHomeEntity;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

import java.util.ArrayList;

public class HeaderViewHome extends BaseItemView<RspHomeEntity> {
	private HomeAdRollView adRollView;

	// 首页分类
	private HomeCatView catView;

	private HomeNearSchoolView nearSchoolView;
	
	private HomeNewsInfoView newsInfoView;

	private RspHomeEntity msg;

	private int itemMargin;

	private static final int MSG_AD = 257;
	private static final int MSG_CATE = 258;
	private static final int MSG_SCHOOL = 259;
	private static final int MSG_NEWS = 261;

	private static final int LIST_LIMIT = 50;

	private final String tag = "HeaderViewHome";

	public HeaderViewHome(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.headerview_home_header, this, true);

		itemMargin = (int) this.getResources().getDimension(R.dimen.home_item_margin);

		adRollView = (HomeAdRollView) this.findViewById(R.id.ad_rollview);
		catView = (HomeCatView) this.findViewById(R.id.home_catview);
		nearSchoolView = (HomeNearSchoolView) this.findViewById(R.id.home_school);
		newsInfoView = (HomeNewsInfoView) this.findViewById(R.id.home_newsinfo);

		// placeholder entries until real data arrives
		ArrayList<PHomeSchoolEntity> schools = new ArrayList<PHomeSchoolEntity>();
		schools.add(new PHomeSchoolEntity());
		schools.add(new PHomeSchoolEntity());
		schools.add(new PHomeSchoolEntity());
		schools.add(new PHomeSchoolEntity());
		nearSchoolView.setInfo(schools);
	}
	
	private void postMessages(RspHomeEntity obj, boolean isSwipeRefresh){
		msg = obj;
		// Cancels sections still queued from an earlier response, so an older response cannot
		// overwrite parts of a newer one.
		handler.removeCallbacksAndMessages(null);
		Message m1 = Message.obtain();
		m1.what = MSG_AD;
		m1.obj = obj;
		if (isSwipeRefresh) {
			// arg1 set to 1 marks a swipe refresh, which makes the ad step also call
			// refreshAdRoll.
			m1.arg1 = 1;
		}
		handler.sendMessageDelayed(m1, 0);

		Message m2 = Message.obtain();
		m2.what = MSG_CATE;
		m2.obj = obj;
		handler.sendMessageDelayed(m2, 10);

		Message m4 = Message.obtain();
		m4.what = MSG_SCHOOL;
		m4.obj = obj;
		handler.sendMessageDelayed(m4, 100);

		Message m6 = Message.obtain();
		m6.what = MSG_NEWS;
		m6.obj = obj;
		handler.sendMessageDelayed(m6, 150);
	}
	
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AD:
				// The ad step edits the category grid's params: with no ads the grid gets
				// common_margin_top as its top margin, and otherwise 0.
				RelativeLayout.LayoutParams ad_params = (RelativeLayout.LayoutParams) catView.getLayoutParams();
				RspHomeEntity adAndCateEntity = (RspHomeEntity) msg.obj;

				// The ad roller is hidden only when mEntity is present and ad_list is null or
				// empty. In the other cases it is shown and given ad_list.
				if (adAndCateEntity != null && adAndCateEntity.mEntity != null
						&& (null == adAndCateEntity.mEntity.ad_list || adAndCateEntity.mEntity.ad_list.size() <= 0)) {
					adRollView.setVisibility(View.GONE);
					ad_params.topMargin = (int) getResources().getDimension(R.dimen.common_margin_top);

				} else {
					ad_params.topMargin = 0;
					adRollView.setVisibility(View.VISIBLE);
					adRollView.setData(adAndCateEntity.mEntity.ad_list);
					if (msg.arg1 == 1) {
						adRollView.refreshAdRoll();
					}
				}
				catView.setLayoutParams(ad_params);
				break;
			case MSG_CATE:
				RspHomeEntity adAndCateEntity1 = (RspHomeEntity) msg.obj;
				int height = (int) getResources().getDimension(R.dimen.home_cate_item_height_total_min);

				if (adAndCateEntity1.mEntity.cate_list != null && adAndCateEntity1.mEntity.cate_list.size() > 0) {
					catView.setVisibility(View.VISIBLE);

					RelativeLayout.LayoutParams cate_params = (RelativeLayout.LayoutParams) catView.getLayoutParams();
					// Up to four categories use half the minimum total height. For example, with
					// the dimension at 200px, three categories give a 100px grid, and five give
					// the full 200px.
					cate_params.height = (adAndCateEntity1.mEntity.cate_list.size() <= 4 ?  height / 2 : height);
					catView.setLayoutParams(cate_params);
					catView.setInfo(adAndCateEntity1.mEntity.cate_list, adAndCateEntity1.mEntity.cate_list_more, adAndCateEntity1.mEntity.cate_list_more_img);

				} else {
					catView.setVisibility(View.GONE);
				}

				// The news list is filled during the category step: it is shown with article_list
				// when that list has entries and hidden otherwise.
				if (adAndCateEntity1 != null && adAndCateEntity1.mEntity != null && adAndCateEntity1.mEntity.article_list != null
						&& adAndCateEntity1.mEntity.article_list.size() > 0) {
					newsInfoView.setVisibility(View.VISIBLE);
					newsInfoView.setInfo(adAndCateEntity1.mEntity.article_list);
				} else {
					newsInfoView.setVisibility(View.GONE);
				}
				break;
			case MSG_SCHOOL:
				RspHomeEntity schoolE = (RspHomeEntity) msg.obj;
				// The school section is hidden only when mEntity is present and school_list is
				// null or empty. Otherwise school_list replaces the four placeholder rows set in
				// initView.
				if (schoolE.mEntity != null && (schoolE.mEntity.school_list == null || schoolE.mEntity.school_list.size() <= 0)) {
					nearSchoolView.setVisibility(View.GONE);
				} else {
					nearSchoolView.setVisibility(View.VISIBLE);
					nearSchoolView.setInfo(schoolE.mEntity.school_list);
				}

				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public RspHomeEntity getMsg() {
		return msg;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the queued section updates so none of them run after the view is detached.
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void onInflate() {
	}

	public void removeAllMsg() {
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void setMsg(RspHomeEntity obj) {
		this.msg = obj;
		// This single-argument form always passes false, so it never triggers refreshAdRoll.
		postMessages(msg, false);
	}
	
	public void setMsg(RspHomeEntity obj, boolean isSwipeRefresh){
		this.msg = obj;
		postMessages(msg, isSwipeRefresh);
	}
	
	public void showWeStudyArea(boolean isHaveWestudy){
		
	}
	
	public void startTimer() {
		if (null != adRollView) {
			adRollView.startTimer();
		}
	}

	public void stopTimer() {
		if (null != adRollView) {
			adRollView.stopTimer();
		}
	}
}
