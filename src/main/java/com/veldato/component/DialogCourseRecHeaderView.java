/*
 * Header for a course recommendation dialog that shows a school name and an underlined tips link.
 * A tap on the link calls the listener's onItemClick with null and 1.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.listener.ObjectItemClickListener;
import com.dalbevio.R;

public class DialogCourseRecHeaderView extends RelativeLayout implements View.OnClickListener{

    private TextView nameSchoolText;
    private TextView tipsText;
    private TextView tipsCopyText;

    private ObjectItemClickListener listener;

    public DialogCourseRecHeaderView(Context context) {
        super(context);
        initView();
    }

    public DialogCourseRecHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.dialog_course_rec_headerview_layout, this, true); // binding to this

        tipsText = (TextView) findViewById(R.id.txt_tips);
        // setFlags replaces all paint flags with underline only, so anti-aliasing is turned back
        // on in the next line.
        tipsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        tipsText.getPaint().setAntiAlias(true);
        tipsText.setOnClickListener(this);

        nameSchoolText = (TextView) findViewById(R.id.txt_name_school);
        // This looks up the same id as tipsText, so both fields refer to the same view, and the
        // next line sets that view's click listener again.
        tipsCopyText = (TextView) findViewById(R.id.txt_tips);

        tipsCopyText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the tips view is handled; because tipsCopyText is the same object, its taps also
        // match here.
        if (v == tipsText) {
            if (null != listener) {
                listener.onItemClick(null, 1);
            }
        }
    }

    public void setInfo(String nameSchool) {
        nameSchoolText.setText(nameSchool);
    }

    /**
     * Until this is called, taps on the tips link do nothing.
     */
    public void setListener(ObjectItemClickListener listener) {
        this.listener = listener;
    }
}
