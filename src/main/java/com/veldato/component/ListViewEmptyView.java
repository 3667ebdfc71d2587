/*
 * Fills an empty-list placeholder from the list_empty layout: a top image, a center image, a
 * message and an action button. setType picks the image and message for one of fourteen list kinds
 * and may show or hide the button or the top image. A tap on the button logs an event through
 * ReportController and opens the course selection screen, using the Context the view was
 * constructed with.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.veldato.controller.ReportController;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

/**
 * 数据为空
 *
 */
public class ListViewEmptyView extends RelativeLayout implements View.OnClickListener{

	/**
	 * Codes for setType; the inline notes name the list each one is for. A value outside 1–14
	 * matches no case.
	 */
	public static final int TYPE_1  = 1;//课程关注
	public static final int TYPE_2  = 2;//学点关注
	public static final int TYPE_3  = 3;//我的课程
	public static final int TYPE_4  = 4;//借款记录
	public static final int TYPE_5  = 5;//我的学点
	public static final int TYPE_6  = 6;
	public static final int TYPE_7  = 7;//学点点评
	public static final int TYPE_8  = 8;
	public static final int TYPE_9  = 9;//借款信息
	public static final int TYPE_10 = 10;//问答
	public static final int TYPE_11 = 11;//我的问答
	public static final int TYPE_12 = 12;
	public static final int TYPE_13 = 13;//课程表
	public static final int TYPE_14 = 14;//签到记录
	
	private ImageView topImage;
	private TextView emptyText;
	private Button actionButton;
	private ImageView emptyImage;
	/**
	 * Kept from the constructor for starting the course selection screen; inflation and resource
	 * lookups go through AppContext instead.
	 */
	private Context context;
	public ListViewEmptyView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		this.initView();
	}
	
	public ListViewEmptyView(Context context){
		super(context);
		this.context = context;
		this.initView();
	}
	
	public ListViewEmptyView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
		this.initView();
	}
	
	/**
	 * Runs from every constructor. Only the action button gets a click handler.
	 */
	private void initView(){
		LayoutInflater inflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_empty, this, true);
		topImage = (ImageView)this.findViewById(R.id.imageView_emptyTop);
		emptyImage = (ImageView)this.findViewById(R.id.image_empty);
		emptyText  = (TextView)this.findViewById(R.id.text_empty);
		actionButton  = (Button)this.findViewById(R.id.btn_empty);
		actionButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Logs the event before navigating, so the event is recorded even if starting the screen
		// fails.
		if (v == actionButton) {
			ReportController.getInstance().onEvent("emySignPageSign");
			IntentUtils.startSelectCourseActivity(context);
		}
	}
	/**
	 * 设置类型
	 */
	public void setType(int type){
		// Each case sets drawable and str, and both are written after the switch. A type with no
		// matching case leaves them null, which clears the image and leaves the message empty.
		Drawable drawable = null;
		String str = null;
		switch (type) {
		case TYPE_1: {
			drawable = AppContext.getContext().getResources().getDrawable(R.drawable.attentionicon);
			str = AppContext.getContext().getResources().getString(R.string.myFocus_emptyCourse);
			break;
		}
		case TYPE_2:{
			drawable = AppContext.getContext().getResources().getDrawable(R.drawable.attentionicon);
			str = AppContext.getContext().getResources().getString(R.string.myFocus_emptySchool);
			break;
		}
		case TYPE_3:{
			drawable = AppContext.getContext().getResources().getDrawable(R.drawable.mycenter_class);
			str = AppContext.getContext().getResources().getString(R.string.enroll_empty);
			// Visibility changes made here persist across calls: TYPE_3 is the only case that
			// shows the button, and the top image hidden by TYPE_4, 9, 12, 13 or 14 is never shown
			// again by this method.
			actionButton.setVisibility(View.VISIBLE);
			break;
		}
		case TYPE_4:{
			drawable = AppContext.getContext().getResources().getDrawable(R.drawable.mycenter_jk);
			str = AppContext.getContext().getResources().getString(R.string.userInfo_loan_empty);
			topImage.setVisibility(View.GONE);
			break;
		}
		case TYPE_5:{
			drawable = AppContext.getContext().getResources().getDrawable(R.drawable.mycenter_school);
			str = AppContext.getContext().getResources().getString(R.string.school_list_empty);
			break;
		}
		case TYPE_6:{
			drawable = AppContext.getContext().getResources().getDrawable(R.drawable.mycenter_class1);
			str = AppContext.getContext().getResources().getString(R.string.course_list_empty);
			break;
		}
		case TYPE_7:{
			drawable = AppContext.getContext().getResources().getDrawable(R.drawable.comment2);
			str = AppContext.getContext().getResources().getString(R.string.comment_list_empty);
			actionButton.setVisibility(View.GONE);
			break;
		}
		case TYPE_8:{
			drawable = AppContext.getContext().getResources().getDrawable(R.drawable.comment2);
			str = AppContext.getContext().getResources().getString(R.string.search_result_empty);
			actionButton.setVisibility(View.GONE);
			break;
		}
		case TYPE_9:{
			drawable = AppContext.getContext().getResources().getDrawable(R.drawable.mycenter_jk);
			str = AppContext.getContext().getResources().getString(R.string.userInfo_loaninfo_empty);
			topImage.setVisibility(View.GONE);
			break;
		}
		case TYPE_10:{
			drawable = AppContext.getContext().getResources().getDrawable(R.drawable.no_answer);
			str = AppContext.getContext().getResources().getString(R.string.blank_empty_str_nomsg);
			break;
		}
		case TYPE_11:{
			drawable = AppContext.getContext().getResources().getDrawable(R.drawable.no_answer);
			str = AppContext.getContext().getResources().getString(R.string.myQa_empty);
			actionButton.setVisibility(View.GONE);
			break;
		}
		case TYPE_12:{
			// TYPE_12, 13 and 14 set no drawable, so the center image is cleared and only the
			// message is shown.
			str = AppContext.getContext().getResources().getString(R.string.my_class_empty_list);
			topImage.setVisibility(View.GONE);
			break;
		}
		case TYPE_13:{
			str = AppContext.getContext().getResources().getString(R.string.class_detail_schedule_empty);
			topImage.setVisibility(View.GONE);
			break;
		}
		case TYPE_14:{
			str = AppContext.getContext().getResources().getString(R.string.signin_record_empty);
			topImage.setVisibility(View.GONE);
			break;
		}
		}
		emptyImage.setImageDrawable(drawable);
		emptyText.setText(str);
	}
}
