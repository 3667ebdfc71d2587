/*
 * Shows up to two related courses side by side, each as a logo and a name, taken from a
 * CourseDetailEntity. A tap on either logo logs an event with that course's id and opens its
 * detail screen. setData must run before any tap because onClick reads the bound entity.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.async.AppContext;
import com.veldato.controller.ReportController;
import com.veldato.entity.CourseDetailEntity;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

public class CourseDetailCourseView extends LinearLayout implements View.OnClickListener {

    private ImageView logoLeft;
    private ImageView logoRight;

    private TextView nameLeft;
    private TextView nameRight;

    /**
     * Set from getContext() in initView, because the constructors do not store it; used to start
     * the detail screen.
     */
    private Context context;

    private CourseDetailEntity entity;

    public CourseDetailCourseView(Context context) {
        super(context);
        initView();
    }

    public CourseDetailCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.item_school_detail_course, this, true);

        logoLeft = (ImageView) findViewById(R.id.img_course_logo_left);
        logoLeft.setOnClickListener(this);
        logoRight = (ImageView) findViewById(R.id.img_course_logo_right);
        logoRight.setOnClickListener(this);

        nameLeft = (TextView) findViewById(R.id.text_course_logo_left);
        nameRight = (TextView) findViewById(R.id.text_course_logo_right);

        context = getContext();
    }

    @Override
    public void onClick(View v) {
        if (v == logoLeft) {
            // The left logo always maps to firstCourse; when that course is null, setData hides
            // the logo so it cannot be tapped.
            String courseId = entity.firstCourse.id;
            ReportController.getInstance().onEvent("ecourseDetailOtherCourse", courseId);
            IntentUtils.startCourseDetailActivity(context, courseId);
        }

        if (v == logoRight) {
            String courseId = entity.secondCourse.id;
            ReportController.getInstance().onEvent("ecourseDetailOtherCourse", courseId);
            IntentUtils.startCourseDetailActivity(context, courseId);
        }
    }

    public void setData(CourseDetailEntity courseEntity) {
        this.entity = courseEntity;
        // A missing course hides both its logo and its name; this class never sets them back to
        // visible, so a later setData with that course present leaves them hidden.
        if (null != entity.firstCourse) {
            String iconUrlA = entity.firstCourse.logo;
            // An empty logo URL gets the bundled no_course drawable instead of a network load.
            if (!TextUtils.isEmpty(iconUrlA)) {
                PicListViewManager.getInstance().reqMsgPageImg(logoLeft, iconUrlA, "aa");
            } else {
                Drawable dra = AppContext.getContext().getResources().getDrawable(R.drawable.no_course);
                logoLeft.setImageDrawable(dra);
            }
            String nameA = entity.firstCourse.name;
            // An empty name leaves the text view as it was, so a reused view can keep an older
            // name.
            if (!TextUtils.isEmpty(nameA)) {
                nameLeft.setText(nameA);
            }
        } else {
            logoLeft.setVisibility(GONE);
            nameLeft.setVisibility(GONE);
        }

        // Same rules for the right slot, driven by secondCourse.
        if (null != entity.secondCourse) {
            String iconUrlB = entity.secondCourse.logo;
            if (!TextUtils.isEmpty(iconUrlB)) {
                PicListViewManager.getInstance().reqMsgPageImg(logoRight, iconUrlB, "aa");
            } else {
                Drawable dra = AppContext.getContext().getResources().getDrawable(R.drawable.no_course);
                logoRight.setImageDrawable(dra);
            }
            String nameB = entity.secondCourse.name;
            if (!TextUtils.isEmpty(nameB)) {
                nameRight.setText(nameB);
            }
        } else {
            logoRight.setVisibility(GONE);
            nameRight.setVisibility(GONE);
        }
    }
}
