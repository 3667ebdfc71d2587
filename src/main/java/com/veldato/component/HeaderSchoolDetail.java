/*
 * Builds a school detail header from a PSchoolDetailsEntity: logo, name, course, teacher and
 * follower counts, score, and a two-row list holding the address and phone. setData fills the
 * fields, and it also calls setIcon, which stores logoUrl and submits loadImageTask to the
 * JobScheduler. That task downloads the bitmap off the main thread and posts it as MSG_LOAD_IMAGE
 * to a main-looper handler, which shows it on bgImage. Detaching from the window clears both the
 * queued messages and the job. setOnFav and getOnFav keep the follower count in schoolEntity in
 * step with its label.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.task.JobScheduler;
import com.common.pic.ImageLoader;
import com.common.pic.PicListViewManager;
import com.veldato.activity.SchoolDetailActivity;
import com.veldato.activity.dialog.ModifyDialog;
import com.veldato.adapter.SchoolDetailAdapter;
import com.veldato.async.AppContext;
import com.veldato.entity.DetailRowEntity;
import com.veldato.entity.PSchoolDetailBaseEntity;
import com.veldato.entity.PSchoolDetailsEntity;
import com.veldato.listener.ListItemClickAdapter;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

public class HeaderSchoolDetail extends RelativeLayout implements OnClickListener {
	/**
	 * This message code tells the main-thread handler that msg.obj holds the downloaded logo
	 * bitmap.
	 */
	private static final int MSG_LOAD_IMAGE = 256;
	
	private PSchoolDetailBaseEntity schoolEntity;
	
	private RelativeLayout headerLayout;
	private ImageView logoImage;
	private TextView nameText;
	private TextView classText;
	private TextView teacherNumText;
	private TextView focusNumText;
	private ImageView bgImage;
	
	private RelativeLayout introLayout;// 简介
	
	private ItemClickListener itemClickListener;
	
	private Handler handler;
	
	private String schoolName = "";
	
	/**
	 * Holds the phone dialog currently shown, if any, so the next tap can dismiss it before
	 * opening a new one.
	 */
	private ModifyDialog dialog;
	
	private ScoreView scoreView;
	private TextView scoreText;
	
	private NoScrollListView listView;
	
	/**
	 * Used for the map and call intents and cast to SchoolDetailActivity by the phone row, so that
	 * row needs this header to be built with that activity as its context.
	 */
	private Context context;
	
	private final String tag = "HeaderSchoolDetail";
	
	public HeaderSchoolDetail(Context context) {
		super(context);
		this.context = context;
		initView();
		initHandler();
	}
	
	public HeaderSchoolDetail(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		initView();
		initHandler();
	}
	
	public HeaderSchoolDetail(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
		initView();
		initHandler();
	}
	
	private void initView(){
		LayoutInflater inflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.school_detail_header, this, true);
		
		headerLayout = (RelativeLayout) this.findViewById(R.id.rel_layout);
		
		listView = (NoScrollListView) this.findViewById(R.id.listview_school_item);
		
		logoImage  = (ImageView) this.findViewById(R.id.image_logo);
		nameText = (TextView) this.findViewById(R.id.textView_name);
		classText = (TextView) this.findViewById(R.id.textView_class);
		teacherNumText = (TextView) this.findViewById(R.id.textView_num_teacher);
		focusNumText = (TextView) this.findViewById(R.id.textView_num_focus);
		
		introLayout = (RelativeLayout) this.findViewById(R.id.line_school_intro);
		introLayout.setOnClickListener(this);
		bgImage = (ImageView) this.findViewById(R.id.img_bg);
		
		scoreView = (ScoreView) this.findViewById(R.id.school_score);
		scoreText = (TextView) this.findViewById(R.id.text_school_score);
	}

	private void dismissDialog(){
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
	}
	
	private void initHandler(){
		// The handler runs on the main looper, so the bitmap from the background job is applied on
		// the UI thread. The cast requires bgImage to be a UserInfoImgBg in the layout.
		handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what ==MSG_LOAD_IMAGE){
					Bitmap bt = (Bitmap) msg.obj;
					((UserInfoImgBg)bgImage).setImageVisableDelay(bt, true);
				}
			}
		};
	}
	
	public int getOnFav(){
		// Until setData supplies a base entity, this reports 0 followers.
		if(schoolEntity != null){
			return schoolEntity.num_focus;
		}
		return 0;
	}
	
	@Override
	public void onClick(View v) {
		if(v == introLayout){
			if(itemClickListener != null)itemClickListener.ItemClick();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing both the queued messages and the scheduled job keeps a late download from
		// reaching this view after it leaves the window.
		handler.removeCallbacksAndMessages(null);
		JobScheduler.getInstance().removeJob(loadImageTask);
	}
	
	public void setBtnClickListener(ItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
	}
	
	public void setData(PSchoolDetailsEntity schoolDetailsEntity){
		// The header fields are filled only when both the response and its base part are present.
		if(schoolDetailsEntity != null && schoolDetailsEntity.base != null){
			this.schoolEntity = schoolDetailsEntity.base;
			String url = schoolDetailsEntity.base.logo;
			PicListViewManager.getInstance().requestImg(logoImage, url, "aa");
			// setIcon starts a second, background download of the same logo URL, and the result
			// ends up in bgImage.
			setIcon(schoolDetailsEntity.base.logo);
			
			schoolName = schoolDetailsEntity.base.name;
			nameText.setText(schoolName);
			
			// Each count fills a one-argument string resource; for example, num_course 12 puts 12
			// into the course-count template.
			String classStr = AppContext.context.getResources().getString(R.string.schoolDetail_header_courseNum, schoolDetailsEntity.base.num_course);
			classText.setText(classStr);
			String teacherNumStr = AppContext.context.getResources().getString(R.string.schoolDetail_header_teacherNum, schoolDetailsEntity.base.num_teacher);
			teacherNumText.setText(teacherNumStr);
			String focusNumStr = AppContext.context.getResources().getString(R.string.schoolDetail_header_focusNum, schoolDetailsEntity.base.num_focus);
			focusNumText.setText(focusNumStr);
			// 分数
			float score = schoolDetailsEntity.base.score;
			scoreView.setData((float)score);
			// The score is passed as text built by string concatenation, so 4.5 fills the template
			// as "4.5".
			String scoreStr = AppContext.context.getResources().getString(R.string.schoolDetail_score, score + "");
			scoreText.setText(scoreStr);
		}
		
		// row type 1: address, 2: phone
		List<DetailRowEntity> info = new ArrayList<DetailRowEntity>();
		DetailRowEntity row1 = new DetailRowEntity();
		row1.type = 1;
		final String address;
		row1.text = address = schoolDetailsEntity.base.address;
		 // The coordinates are copied into final locals so the anonymous click listener can
		 // capture them. schoolName is read from the field at click time instead.
		 final double lng = schoolDetailsEntity.base.lng;
		 final double lat = schoolDetailsEntity.base.lat;
		row1.clickListener = new OnClickListener(){
			@Override
			public void onClick(View v) {
				IntentUtils.startMapActivity(context, lng, lat, schoolName, address);
			}
		};
		info.add(row1);
		DetailRowEntity row2 = new DetailRowEntity();
		row2.type = 2;
		row2.text = schoolDetailsEntity.base.phone;
		final String phone = schoolDetailsEntity.base.phone;
		// The phone row is added in every case, but it gets a click listener only when the number
		// is non-empty. An empty phone therefore appears as a row with no action.
		if(!TextUtils.isEmpty(row2.text)){
			row2.clickListener	= new OnClickListener(){
				@Override
				public void onClick(View v) {
					
					// Any dialog left open by an earlier tap is dismissed first, so only one is on
					// screen.
					dismissDialog();
					SchoolDetailActivity sda = (SchoolDetailActivity) context;
					dialog = new ModifyDialog(sda, R.style.MyDialogBg);
					dialog.updateType(3);
					dialog.setTel(phone, "");
					
					dialog.setDialogClickListener(new ListItemClickAdapter(){
						@Override
						public void itemBottomClick() {				
						}
						@Override
						public void itemMiddleClick() {
							// The middle button starts a call to the captured number. The bottom
							// button's handler has an empty body.
							IntentUtils.startCall(context, phone);
						}
					});
					dialog.show();
				}};
		}
		info.add(row2);
		SchoolDetailAdapter adapter = new SchoolDetailAdapter(info);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Runs on a JobScheduler thread and reads logoUrl when it runs, so a later setIcon before the
	 * job starts changes which URL is fetched. A null or recycled bitmap sends no message.
	 */
	private Runnable loadImageTask = new Runnable() {
		
		@Override
		public void run() {
			ImageLoader loader = new ImageLoader(logoUrl, false);
			loader.setNeedCache(true);
			loader.startDownLoad();
			
			Bitmap bt = loader.getBitmap();
			if (bt != null && !bt.isRecycled()) {
				try {
					Message msg = Message.obtain();
					msg.what = MSG_LOAD_IMAGE;
					msg.obj = bt;
					handler.sendMessage(msg);
				} catch (OutOfMemoryError e) {
					Logger.error(tag, e);
				}
			}
		}
	};
	
	/**
	 * setIcon writes this before it submits the job, and loadImageTask reads it when the job runs.
	 */
	private String logoUrl = "";
	public void setIcon(String iconUrl){	
		logoUrl = iconUrl;
		JobScheduler.getInstance().submmitJob(loadImageTask);
		Logger.debug(tag, "[setIcon] url:" + logoUrl);
	}
	
	public void setOnFav(int isFav){
		if(schoolEntity != null){
			// The argument is stored as the follower count itself, not as a flag: setOnFav(31)
			// shows 31 followers, and getOnFav then returns 31.
			schoolEntity.num_focus = isFav;
		}
		
		String focusNumStr = AppContext.context.getResources().getString(R.string.schoolDetail_header_focusNum, isFav);
		focusNumText.setText(focusNumStr);
	}
		
	/**
	 * Callers override ItemClick. The default body is empty, so a subclass that does not override
	 * it ignores taps on the intro area.
	 */
	public static abstract class ItemClickListener{
		public void ItemClick(){};
	}
	
}
