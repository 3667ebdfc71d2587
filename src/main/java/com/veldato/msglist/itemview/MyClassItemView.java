/*
 * Shows one class row, with optional lines for term, students and unsigned lessons, plus a sign-in
 * button. setMsg shows each optional line only when its data is present, so reused rows lose stale
 * lines. The button shows only while signbtn is 1. Its clicks come to onClick, which passes the
 * class id to the listener.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldato.entity.PMyClassEntity;
import com.veldato.listener.TextButtonListener;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

/**
 * A class of "my classes": name, term (start to end), number of students and the lessons not yet
 * signed in. While a lesson is open for sign-in (signbtn 1) a "去签到" button hands the class id to
 * the listener, which opens the class's timetable; a tap elsewhere is the list's own item click.
 */
public class MyClassItemView extends BaseItemView<PMyClassEntity> implements View.OnClickListener {

    private PMyClassEntity entity;
    private TextView nameText;
    private TextView timeText;
    private TextView studentsText;
    private TextView unsignText;
    private TextView signText;
    private TextButtonListener listener;

    public MyClassItemView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.views_item_my_class, this, true);
        nameText = (TextView) findViewById(R.id.txt_name);
        timeText = (TextView) findViewById(R.id.txt_time);
        studentsText = (TextView) findViewById(R.id.txt_students);
        unsignText = (TextView) findViewById(R.id.txt_unsign);
        signText = (TextView) findViewById(R.id.txt_sign);
        // Only the button is wired here, so taps on the rest of the row reach the list.
        signText.setOnClickListener(this);
    }

    public void setClickListener(TextButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMsg(PMyClassEntity msg) {
        this.entity = msg;
        nameText.setText(msg.name != null ? msg.name : "");
        // Shown when either end is known. A missing end becomes an empty string in the formatted
        // text.
        if (!TextUtils.isEmpty(msg.stime) || !TextUtils.isEmpty(msg.etime)) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(getResources().getString(R.string.views_my_class_term,
                    msg.stime != null ? msg.stime : "", msg.etime != null ? msg.etime : ""));
        } else {
            timeText.setVisibility(View.GONE);
        }
        // student_num is a string here and is shown only when non-empty.
        if (!TextUtils.isEmpty(msg.student_num)) {
            studentsText.setVisibility(View.VISIBLE);
            studentsText.setText(getResources().getString(R.string.views_my_class_students, msg.student_num));
        } else {
            studentsText.setVisibility(View.GONE);
        }
        // Zero or a negative count hides the line.
        if (msg.unsign > 0) {
            unsignText.setVisibility(View.VISIBLE);
            unsignText.setText(getResources().getString(R.string.views_my_class_unsign, msg.unsign));
        } else {
            unsignText.setVisibility(View.GONE);
        }
        // Any signbtn other than 1 hides the button.
        signText.setVisibility(msg.signbtn == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public PMyClassEntity getMsg() {
        return entity;
    }

    @Override
    public void onClick(View v) {
        // Ignored before setMsg or before a listener is set.
        if (v == signText && listener != null && entity != null) {
            listener.btnClick(entity.id);
        }
    }
}
