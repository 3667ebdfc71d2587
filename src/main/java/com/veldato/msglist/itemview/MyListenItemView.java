/*
 * Shows one booked trial lesson and routes its two taps. setMsg stores the entity and fills the
 * logo, course name, school with address and booking time. It uses isOpen to choose between the
 * booked state with a cancel button and the off-shelf state with the button hidden. onClick reads
 * the stored entity: the cancel text goes to the listener given to setBtnListener, and the main
 * area opens the course detail only while isOpen still holds. Both click targets are wired in
 * onInflate, which must run before setMsg.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.entity.PMyListenCourseEntity;
import com.veldato.entity.PMyListenEntity;
import com.veldato.listener.CancelListener;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

/**
 * A trial lesson I booked ("我的试听"): logo, course and school, the school's address and when I
 * booked, with a button that cancels the booking (the listener confirms and sends it with the
 * course id). A course or offer that has ended shows that instead of the button.
 */
public class MyListenItemView extends BaseItemView<PMyListenEntity> implements View.OnClickListener {

    private final String TAG = "MyListenItemView";

    private PMyListenEntity listen;
    private ImageView logoImg;
    private TextView nameText;
    private TextView schoolText;
    private TextView timeText;
    private TextView stateText;
    private TextView cancelText;
    private View mainLayout;
    /**
     * Set from outside; while it is null, taps on cancel do nothing.
     */
    private CancelListener btnListener;

    public MyListenItemView(Context context) {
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
        cancelText = (TextView) findViewById(R.id.txt_cancel);
        cancelText.setOnClickListener(this);
        mainLayout = findViewById(R.id.linear_main);
        mainLayout.setOnClickListener(this);
    }

    public void setBtnListener(CancelListener listener) {
        this.btnListener = listener;
    }

    /** True while the course is on offer and the school's trial offer has not ended. */
    private boolean isOpen() {
        PMyListenCourseEntity course = listen.course;
        // Course status 1 together with schoolStatus 0 is the only open combination; a missing
        // course always counts as closed.
        return course != null && course.status == 1 && listen.schoolStatus == 0;
    }

    @Override
    public void setMsg(PMyListenEntity msg) {
        this.listen = msg;
        PMyListenCourseEntity course = msg.course;
        // A missing course still goes through the image request, with a null address.
        PicListViewManager.getInstance().reqMsgPageImg(logoImg, course != null ? course.logo : null, TAG, 1);
        nameText.setText(course != null && course.name != null ? course.name : "");
        String school = msg.schoolname != null ? msg.schoolname : "";
        // The address is joined after two spaces only when present: name "A" and address "B" give
        // "A  B", while a null name with an address gives "  B".
        if (!TextUtils.isEmpty(msg.schooladdress)) {
            school = school + "  " + msg.schooladdress;
        }
        schoolText.setText(school);
        // With no booking time the line stays empty instead of showing the format string with a
        // blank value.
        timeText.setText(TextUtils.isEmpty(msg.ctime) ? "" : getResources().getString(R.string.views_my_listen_time, msg.ctime));
        // Decided on every bind, so a view bound again does not keep the cancel button from an
        // earlier open booking.
        if (isOpen()) {
            stateText.setText(R.string.views_my_apply_listen);
            cancelText.setVisibility(View.VISIBLE);
        } else {
            stateText.setText(R.string.views_course_off_shelf);
            cancelText.setVisibility(View.GONE);
        }
    }

    @Override
    public PMyListenEntity getMsg() {
        return listen;
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before the first setMsg are ignored.
        if (listen == null) {
            return;
        }
        if (v == cancelText) {
            if (btnListener != null) {
                // The course id goes out with the tapped view; nothing here changes the row, so it
                // keeps showing the booking until it is bound again.
                btnListener.btnCancelListener(listen.cid, v);
            }
        } else if (v == mainLayout && isOpen()) {
            IntentUtils.startCourseDetailActivity(getContext(), listen.cid);
        }
    }
}
