/*
 * Shows one enrolment: the course's logo and name, the school, the apply time and a state label.
 * The state label reads "off shelf" when the course's status is not 1. Otherwise it reads trial or
 * sign-up, going by is_listen. A tap on linear_main opens the course's detail screen only while
 * the course is on offer and has an id.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.entity.PMyEnRollCourseEntity;
import com.veldato.entity.PMyEnRollEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

/**
 * A course I signed up for ("我的报名"): logo, course and school name, when I applied, and
 * whether it was a sign-up or a trial booking; a course taken off the shelf says so. A tap opens
 * the course while it is still on offer.
 */
public class MyCourseListItemView extends BaseItemView<PMyEnRollEntity> implements View.OnClickListener {

    private final String TAG = "MyCourseListItemView";

    private PMyEnRollEntity enroll;
    private ImageView logoImg;
    private TextView nameText;
    private TextView schoolText;
    private TextView timeText;
    private TextView stateText;

    public MyCourseListItemView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.views_item_my_course, this, true);
        logoImg = (ImageView) findViewById(R.id.img_logo);
        nameText = (TextView) findViewById(R.id.txt_name);
        schoolText = (TextView) findViewById(R.id.txt_school);
        timeText = (TextView) findViewById(R.id.txt_time);
        stateText = (TextView) findViewById(R.id.txt_state);
        // Taps are taken on linear_main, not on the whole row view.
        findViewById(R.id.linear_main).setOnClickListener(this);
    }

    @Override
    public void setMsg(PMyEnRollEntity msg) {
        this.enroll = msg;
        PMyEnRollCourseEntity course = msg.course;
        // With no course, a null URL is passed for the logo.
        PicListViewManager.getInstance().reqMsgPageImg(logoImg, course != null ? course.logo : null, TAG, 1);
        nameText.setText(course != null && course.name != null ? course.name : "");
        schoolText.setText(msg.schoolname != null ? msg.schoolname : "");
        // An empty ctime leaves the line blank instead of formatting an empty time.
        timeText.setText(TextUtils.isEmpty(msg.ctime) ? "" : getResources().getString(R.string.views_my_apply_time, msg.ctime));
        // A missing course counts as on offer here, so the label falls to the trial or sign-up
        // text.
        if (course != null && course.status != 1) {
            stateText.setText(R.string.views_course_off_shelf);
        } else {
            // is_listen 1 means a trial booking; any other value is a sign-up.
            stateText.setText(msg.is_listen == 1 ? R.string.views_my_apply_listen : R.string.views_my_apply_enroll);
        }
    }

    @Override
    public PMyEnRollEntity getMsg() {
        return enroll;
    }

    @Override
    public void onClick(View v) {
        PMyEnRollCourseEntity course = enroll != null ? enroll.course : null;
        // Needs a course with status 1 and a non-empty id. Otherwise the tap does nothing.
        if (course != null && course.status == 1 && !TextUtils.isEmpty(course.id)) {
            IntentUtils.startCourseDetailActivity(getContext(), course.id);
        }
    }
}
