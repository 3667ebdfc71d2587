/*
 * Shows one class's detail card: a logo, course name, school, used/left/total amounts, and start
 * and end times, all taken from a PClassDetailInfoEntity passed to setData. setData stores the
 * course id. A tap on the course block hands that id to the listener from setClickListener. Until
 * setData has run, the id is null. Until a listener is set, taps do nothing.
 */
package com.veldato.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.entity.PClassDetailInfoEntity;
import com.veldato.listener.TextButtonListener;
import com.dalbevio.R;

/**
 * Each setData call overwrites only the fields it writes, so a value skipped by a guard keeps
 * whatever an earlier call showed.
 */
public class ClassDetailInfoView extends LinearLayout implements View.OnClickListener {

    private ImageView logoView;
    private TextView  nameView;
    private TextView  schoolView;
    private TextView  completeHourView;
    private TextView  remnantHourView;
    private TextView  totalHourView;
    private TextView  startTimeView;
    private TextView  endTimeView;
	private RelativeLayout courseLayout;
	/**
	 * Written by each non-null setData call, so a tap always reports the course from the most
	 * recent data.
	 */
	private String courseId;
	private TextButtonListener clickListener;

    public ClassDetailInfoView(Context context) {
        super(context);
        initView();
    }

    public ClassDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Looks up every child view once and keeps the references, so setData can write to them
     * directly. The layout must contain each of these ids, or the casts and the listener call fail
     * here.
     */
    private void initView() {
        LayoutInflater mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.class_detail_info, this, true);
        logoView = (ImageView)findViewById(R.id.img_course);
        nameView = (TextView)findViewById(R.id.txt_course_name);
        schoolView = (TextView)findViewById(R.id.txt_school_name);
        completeHourView = (TextView)findViewById(R.id.txt_complete_hour);
        remnantHourView = (TextView)findViewById(R.id.txt_remnant_hour);
        totalHourView = (TextView)findViewById(R.id.txt_total_hour);
        startTimeView = (TextView)findViewById(R.id.txt_start_time);
        endTimeView = (TextView)findViewById(R.id.txt_end_time);
		courseLayout = (RelativeLayout) findViewById(R.id.layout_course);
		courseLayout.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// The check against courseLayout keeps clicks from any other view that might share this
		// listener from being forwarded.
		if(clickListener != null && v == courseLayout){
			clickListener.btnClick(courseId);
		}
		
	}

	public void setClickListener(TextButtonListener listener){
		this.clickListener = listener;
	}
	
    /**
     * A null entity changes nothing on screen. A null course_info still updates the two time
     * fields.
     */
    public void setData(PClassDetailInfoEntity data) {
        if (data != null) {
			courseId = data.course_id;
            if (data.course_info != null) {
                String logo = data.course_info.logo;
                // An empty logo skips the image request, so the previous picture remains.
                if (!TextUtils.isEmpty(logo)) {
                    PicListViewManager.getInstance().requestGlideImg(getContext(), logoView, logo, -1);
                }
                // The school is written even when empty, unlike the name below, which is written
                // only when non-empty.
                schoolView.setText(data.course_info.school);
                String name = data.course_info.name;
                if (!TextUtils.isEmpty(name)) {
                    nameView.setText(name);
                }

                // 0: counted in days, 1: counted in class hours
                if (data.course_info.class_type == 0) {
                    completeHourView.setText(data.course_info.signed + "天");
                    remnantHourView.setText(data.course_info.left + "天");
                    totalHourView.setText(data.course_info.class_period + "天");
                } else if (data.course_info.class_type == 1) {
                    completeHourView.setText(data.course_info.signed + "课时");
                    remnantHourView.setText(data.course_info.left + "课时");
                    totalHourView.setText(data.course_info.class_period + "课时");
                }
            }

            startTimeView.setText(data.stime);
            endTimeView.setText(data.etime);
        }
    }
}
