/*
 * Course detail header. setData shows the course name, school and follow count, passes the entity
 * to the embedded HeaderCourseItem, starts loading the cover image, and builds tappable rows for
 * school, address and phone in a non-scrolling list. picRunnable does the loading on the
 * JobScheduler: it reads the current picUrl, downloads through ImageLoader, and posts the bitmap
 * to a main-looper handler that hands it to the background view. onDetachedFromWindow drops
 * pending handler messages and the queued job. Taps on the school intro area, and on the loan
 * button inside HeaderCourseItem, reach the CourseDetailListener set by setItemClickListener.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.task.JobScheduler;
import com.common.pic.ImageLoader;
import com.veldato.adapter.SchoolDetailAdapter;
import com.veldato.activity.CourseDetailsActivity;
import com.veldato.activity.dialog.ModifyDialog;
import com.veldato.async.AppContext;
import com.veldato.controller.ReportController;
import com.veldato.entity.DetailRowEntity;
import com.veldato.entity.PCourseDetailEntity;
import com.veldato.listener.ListItemClickAdapter;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

public class HeaderCourseDetail extends LinearLayout implements View.OnClickListener {
	private final String tag = "HeaderCourseDetail";
	private Context context;
	
	private NoScrollListView courseListView;// 课程列表
	private SchoolDetailAdapter adapter;
	
	private TextView nameText;// 名字
	private TextView schoolNameText;// 学校名称
	private TextView focusNumText;// 关注数
	
	private RelativeLayout schoolIntroLayout;// 学校介绍布局
	private HeaderCourseItem loanItem;// 贷款
	
	private CourseDetailListener itemClickListener;// 监听器
	
	private ImageView bgImage;
	
	private Handler handler;
	private static final int MSG_SET_PIC = 0x100;
	
	private String picUrl = "";
	
	private PCourseDetailEntity detailEntity;
	
	/**
	 * The phone dialog currently open. It is held so that a repeated tap on the phone row can
	 * dismiss it before opening a new one.
	 */
	private ModifyDialog dialog;
	
	public HeaderCourseDetail ( Context context, AttributeSet attrs ) {
		super( context, attrs );
		this.context = context;
		initView();
		initHandler();
	}

	public HeaderCourseDetail ( Context context ) {
		super( context );
		this.context = context;
		initView();
		initHandler();
	}

	private void initView(){
		LayoutInflater inflater = (LayoutInflater) AppContext.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		inflater.inflate( R.layout.course_detail_header, this, true );
		
		courseListView = (NoScrollListView)this.findViewById(R.id.listview_course_item);
		
		nameText = (TextView)findViewById(R.id.textView_name_course);
		schoolNameText = (TextView)findViewById(R.id.textView_name_school);
		focusNumText = (TextView)findViewById(R.id.textView_num_focus);
		
		schoolIntroLayout = (RelativeLayout)findViewById(R.id.line_school_intro);
		schoolIntroLayout.setOnClickListener(this);
		
		loanItem = (HeaderCourseItem)findViewById(R.id.header_course_loan);
		
		bgImage = (ImageView)findViewById(R.id.img_bg);
	}
	
	private void dismissDialog() {
		if(dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	/**
	 * The handler runs on the main looper, so the bitmap from picRunnable is applied on the UI
	 * thread. It only takes effect when bgImage is a UserInfoImgBg.
	 */
	private void initHandler(){
		handler = new Handler(Looper.getMainLooper()){

			@Override
			public void handleMessage(Message msg) {
				if(msg.what == MSG_SET_PIC){
					Bitmap bp = (Bitmap)msg.obj;
					if(bgImage instanceof UserInfoImgBg){
						((UserInfoImgBg)bgImage).setImageVisableDelay(bp, true);
					}
				}
			}
			
		};
	}
	
	/**
	 * Returns the follow count of the last entity passed to setData, or 0 before any setData.
	 * setOnFav keeps this value in step with the text.
	 */
	public int getOnFav() {
		if(detailEntity != null) {
			return detailEntity.num_focus;
		}
		return 0;
	}
	
	@Override
	public void onClick( View v ) {
		if(v == schoolIntroLayout && itemClickListener != null){
			itemClickListener.ItemClick();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing messages and removing the job stop a late download from reaching this detached
		// view.
		handler.removeCallbacksAndMessages(null);
		JobScheduler.getInstance().removeJob(picRunnable);
	}

	/**
	 * Expects a non-null entity, since every field is read directly. The loan listener and the row
	 * click handlers capture this entity's values, so each call replaces them.
	 */
	public void setData( final PCourseDetailEntity entity ) {
		detailEntity = entity;
		
		String course_name = entity.name;
		nameText.setText(course_name);
		
		final String schoolName = entity.school_name;
		schoolNameText.setText(schoolName);
		
		String focusNum = AppContext.instance.getResources().getString(R.string.courseDetail_focusNum, entity.num_focus);
		focusNumText.setText(focusNum);
		
		final String schoolId = entity.sid;
		loanItem.setData(entity);
		loanItem.setBtnLoanClickListener(new HeaderCourseItem.LoanClickListener() {
			@Override
			public void btnLoanClick() {
				if(itemClickListener != null){
					itemClickListener.startLoanActivity();
				}
			}
		});
		
		String cover = entity.logo;
		setIcon(cover);
		
		final String address = entity.school_address;
		final String phone = entity.school_phone;
		final double lng = entity.school_lng;
		final double lat = entity.school_lat;
		
		List<DetailRowEntity> list = new ArrayList<DetailRowEntity>();
		
		// Rows are added in the order school name, address, phone, with type values 3, 1 and 2
		// passed to SchoolDetailAdapter alongside them.
		DetailRowEntity rowEntity = new DetailRowEntity();
		rowEntity.type = 3;
		rowEntity.text = entity.school_name;
		rowEntity.clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				ReportController.getInstance().onEvent("ecourseDetailSchool",entity.id);
				IntentUtils.startSchoolDetailActivity(context, schoolId,course_name);
			}
		};
		
		list.add(rowEntity);
		
		rowEntity = new DetailRowEntity();
		rowEntity.type = 1;
		rowEntity.text = entity.school_address;
		rowEntity.clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.startMapActivity(context, lng, lat, schoolName, address);
					ReportController.getInstance().onBtnClick("ecourdetail_loc",entity.id);
			}
		};
		
		list.add(rowEntity);
		
		rowEntity = new DetailRowEntity();
		rowEntity.type = 2;
		rowEntity.text = entity.school_phone;
		// With a null or empty phone, the row is still added but gets no click listener here.
		if(!TextUtils.isEmpty(entity.school_phone)) {
			rowEntity.clickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialog();
					// This cast requires the view to have been created with a
					// CourseDetailsActivity context.
					CourseDetailsActivity activity = (CourseDetailsActivity)context;
					dialog = new ModifyDialog(activity, R.style.MyDialogBg);
					dialog.updateType(3);
					dialog.setTel(phone, "");
					
					dialog.setDialogClickListener(new ListItemClickAdapter() {
						@Override
						public void itemBottomClick() {
						}

						@Override
						public void itemMiddleClick() {
							IntentUtils.startCall(context, phone);
						}
					});
					
					dialog.show();
					ReportController.getInstance().onBtnClick("ecourdetail_tel",entity.id);
				}
			};
		}
		list.add(rowEntity);
		
		// The adapter is created on the first call and given the new list on later calls.
		if(adapter == null){
			adapter = new SchoolDetailAdapter(list);
			courseListView.setAdapter(adapter);
		}else{
			adapter.reSetList(list);
		}
		
	}

	/**
	 * Reads picUrl when it runs, not when it is submitted, so a later setIcon before it starts
	 * changes which URL this run downloads. Nothing is posted when the download yields no bitmap
	 * or a recycled one.
	 */
	private Runnable picRunnable = new Runnable() {
		@Override
		public void run() {
			Logger.debug(tag, "[run] picUrl:" + picUrl);
			ImageLoader loader = new ImageLoader(picUrl,false);
			loader.setNeedCache(true);
			loader.startDownLoad();
			Bitmap bp = loader.getBitmap();
			if(bp != null && !bp.isRecycled()){
				try{
					Message msg = Message.obtain();
					msg.what = MSG_SET_PIC;
					msg.obj = bp;
					handler.sendMessage(msg);
				}catch(OutOfMemoryError e){
					Logger.error(tag, e);
				}
			}
		}
	};
	
	public void setIcon( String cover ) {
		picUrl = cover;
		JobScheduler.getInstance().submmitJob(picRunnable);
	}


	// 接口
	public static abstract class CourseDetailListener {
		
		public void startLoanActivity() {};
		
		public void ItemClick() {}
		
		public void btnEnrollClick() {}
		
	}

	public void setItemClickListener( CourseDetailListener listener ) {
		this.itemClickListener = listener;
	}

	/**
	 * Updates the stored entity's count when there is one, and always rewrites the text, even
	 * before setData.
	 */
	public void setOnFav(int num){
		if(detailEntity != null) {
			detailEntity.num_focus = num;
		}
		
		String focusNum = AppContext.instance.getResources().getString(R.string.courseDetail_focusNum, num);
		focusNumText.setText(focusNum);
	}
}
