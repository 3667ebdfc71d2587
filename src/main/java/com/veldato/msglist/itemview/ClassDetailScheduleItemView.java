/*
 * Binds one class-schedule entry to a row showing the day, the time interval, an optional teacher
 * and room, and a status label, and passes taps on its go button to a TextButtonListener.
 * onInflate must run before setMsg, because setMsg writes to the views that onInflate looks up.
 * setMsg first resets the button and the status colour, then lets the status code adjust them, so
 * a reused row carries nothing over from its previous entry.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.entity.PClassDetailScheduleItemEntity;
import com.veldato.listener.TextButtonListener;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

/**
 * 类描述：开课时间
 */
public class ClassDetailScheduleItemView extends BaseItemView<PClassDetailScheduleItemEntity> implements View.OnClickListener{

    /**
     * Entry last passed to setMsg; getMsg returns it.
     */
    private PClassDetailScheduleItemEntity scheduleEntity;

    private TextView dayText;
    private TextView intervalText;
    private LinearLayout teacherLayout;
    private TextView teacherText;
    private LinearLayout roomLayout;
    private TextView roomText;
    private TextView goButton;

    private TextView statusText;

    /**
     * Status codes used as labels in setMsg's switch. They are final with constant initializers,
     * which makes them compile-time constants, and a case label requires that.
     */
    private final int zeroCode = 0;
    private final int oneCode = 1;
    private final int twoCode = 2;
    private final int threeCode = 3;
    private final int fourCode = 4;
    private final int fiveCode = 5;

    /**
     * Receives go-button taps; while it is null, onClick does nothing.
     */
    private TextButtonListener clickListener;

    public ClassDetailScheduleItemView(Context context) {
        super(context);
    }

    @Override
    public PClassDetailScheduleItemEntity getMsg() {
        return scheduleEntity;
    }

    @Override
    public void onClick(View view) {
        // Only goButton is wired to this handler, and setMsg makes it visible only for status 5,
        // so btnClick fires only from rows in that state.
        if(clickListener != null){
            if(view == goButton){
                String classId = "class id";
                clickListener.btnClick(classId);
            }
        }
    }

    @Override
    public void onInflate() {
        LayoutInflater inflate = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.class_detail_schedule_item, this, true);
        dayText = (TextView)findViewById(R.id.txt_date);
        intervalText = (TextView)findViewById(R.id.txt_time);
        teacherText = (TextView)findViewById(R.id.txt_teacher);
        roomText = (TextView)findViewById(R.id.txt_room);
        goButton = (TextView)findViewById(R.id.txt_go);
        goButton.setOnClickListener(this);
        statusText = (TextView)findViewById(R.id.txt_state);

        teacherLayout = (LinearLayout)findViewById(R.id.layout_teacher);
        roomLayout = (LinearLayout)findViewById(R.id.layout_room);
    }

    public void setClickLisetener(TextButtonListener clickLisetener) {
        this.clickListener = clickLisetener;
    }

    @Override
    public void setMsg(PClassDetailScheduleItemEntity entity) {
        this.scheduleEntity = entity;
        /* day */
        dayText.setText(this.scheduleEntity.day);
        /* interval 10:00 - 12:00*/
        intervalText.setText(this.scheduleEntity.interval);
        /* teacher name */
        String teacherStr = this.scheduleEntity.teacher;
        // An empty or null teacher hides the whole teacher row, label included, instead of leaving
        // a blank value.
        if(TextUtils.isEmpty(teacherStr)){
            teacherLayout.setVisibility(View.GONE);
        }else{
            teacherLayout.setVisibility(View.VISIBLE);
            teacherText.setText(teacherStr);
        }
        /* room name */
        String roomStr = this.scheduleEntity.room;
        // Same rule as for the teacher: no room name hides the room row.
        if(TextUtils.isEmpty(roomStr)){
            roomLayout.setVisibility(View.GONE);
        }else{
            roomLayout.setVisibility(View.VISIBLE);
            roomText.setText(roomStr);
        }
        /* status */
        int status = this.scheduleEntity.status;
        String statusNameStr = this.scheduleEntity.status_name;
        // These defaults are applied before the switch so that a recycled view loses the button
        // and the highlight from an earlier entry.
        goButton.setVisibility(View.GONE);
        statusText.setTextColor(getResources().getColor(R.color.common_font_grey));
        // Only codes 3 and 5 change anything: 3 recolours the status text and 5 shows the go
        // button. Every other value, including unknown ones, keeps the grey defaults.
        switch(status){
            case zeroCode:
                break;
            case oneCode:
                break;
            case twoCode:
                break;
            case threeCode:
                statusText.setTextColor(getResources().getColor(R.color.class_detail_schedule_wait_class));
                break;
            case fourCode:
                break;
            case fiveCode:
                goButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // The label text always comes from status_name; the code only picks the colour and the
        // button visibility.
        statusText.setText(statusNameStr);
    }
}
