/*
 * Shows one recommended course as a tappable card. setInfo keeps the PHomeCourseEntity and fills
 * in the logo, name, school, follower count and score. A tap on the main layout passes that same
 * entity to the CourseClickListener, and showBottomLine lets the caller show or hide the divider.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.entity.PHomeCourseEntity;
import com.veldato.listener.CourseClickListener;
import com.dalbevio.R;

public class HomeCourseRecItem extends RelativeLayout implements View.OnClickListener {

    private final String tag = "HomeCourseRecItem";

    private ImageView iconView;

    private TextView nameView, numberView, schoolView;

    private View bottomLine;

    private RelativeLayout mainLayout;

    /**course entity*/
    private PHomeCourseEntity course;

    private CourseClickListener clickListener;

    private ScoreView scoreView;


    public HomeCourseRecItem(Context context) {
        super(context);
        initView();
    }

    public HomeCourseRecItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeCourseRecItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_rec_course_item, this, true);

        this.mainLayout = (RelativeLayout) findViewById(R.id.rela_main);
        this.iconView = (ImageView) findViewById(R.id.img_icon);
        this.nameView = (TextView) findViewById(R.id.txt_name);
        this.numberView = (TextView) findViewById(R.id.course_txt_number);
        this.schoolView = (TextView) findViewById(R.id.course_school_name);
        this.bottomLine = findViewById(R.id.view_line);


        this.scoreView = (ScoreView) findViewById(R.id.image_score);

        // Only the main layout takes taps; the listener receives whatever course setInfo last
        // stored, or null before the first call.
        this.mainLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == this.mainLayout) {
            if (this.clickListener != null) {
                this.clickListener.onCourseClick(course);
            }
        }
    }

    public void setClickListener(CourseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setInfo(PHomeCourseEntity course) {
        this.course = course;
        String url = course.logo;
        // Requested with this view's tag through the shared PicListViewManager.
        PicListViewManager.getInstance().requestImg(this.iconView, url, tag);
        String name = course.name;
        this.nameView.setText(name);
        String schoolName = course.sname;
        this.schoolView.setText(schoolName);
        // The follower count is shown with the 人 suffix, so 12 becomes "12人".
        String classNumber = course.num_focus + "人";
        this.numberView.setText(classNumber);

        // course.score is converted to a float before it goes to ScoreView.setData.
        float score = Float.valueOf(course.score);
        this.scoreView.setData(score);

    }

    public void showBottomLine(boolean show) {
        // INVISIBLE keeps the line's space, so the card has the same height either way.
        this.bottomLine.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
