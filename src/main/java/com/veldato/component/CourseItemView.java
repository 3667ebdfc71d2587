/*
 * Shows one course row with its name, school name, school logo and a tuition line. A tap on the
 * row passes the bound course to the DialogButtonAdapter's btnOk.
 */
package com.veldato.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.entity.PQuickCourseInfoEntity;
import com.veldato.listener.DialogButtonAdapter;
import com.dalbevio.R;

public class CourseItemView extends RelativeLayout implements View.OnClickListener {

    private ImageView logoView;
    private TextView nameText;
    private TextView schoolNameText;
    private TextView tuitionText;
    private RelativeLayout mainLayout;

    private PQuickCourseInfoEntity courseInfo;

    private DialogButtonAdapter listener;

    public CourseItemView(Context context) {
        super(context);
        initView();
    }

    public CourseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.course_itemview_layout, this, true); // binding to this

        mainLayout = (RelativeLayout) findViewById(R.id.rela_main);
        mainLayout.setOnClickListener(this);

        logoView = (ImageView) findViewById(R.id.img_logo);
        nameText = (TextView) findViewById(R.id.txt_name);
        schoolNameText = (TextView) findViewById(R.id.txt_school_name);
        tuitionText = (TextView) findViewById(R.id.txt_tution);

    }


    @Override
    public void onClick(View v) {
        // Needs both a listener and a prior setInfo; the second argument is always -1.
        if (null != listener && v == mainLayout) {
            listener.btnOk(courseInfo,-1);
        }
    }

    public void setInfo(PQuickCourseInfoEntity course) {

        this.courseInfo = course;

        // An empty or null name is shown as blank, so a reused row does not keep older text.
        String name = course.name;
        if (!TextUtils.isEmpty(name)) {
            nameText.setText(name);
        } else {
            nameText.setText("");
        }

        String schoolName = course.school_name;
        if (!TextUtils.isEmpty(schoolName)) {
            schoolNameText.setText(schoolName);
        } else {
            schoolNameText.setText("");
        }

        String logoPath = course.school_logo;
        // The logo is requested even when the path is empty; the manager decides what is shown
        // then.
        PicListViewManager.getInstance().reqMsgPageImg(logoView, logoPath, "CourseItemView", 1);

        // The tuition string is inserted as it is: "5000" gives "借款总额:5000元", and a null gives
        // "借款总额:null元".
        String cost = course.tuition;
        tuitionText.setText("借款总额:" + cost + "元");
    }

    public void setListener(DialogButtonAdapter listener) {
        this.listener = listener;
    }
}
