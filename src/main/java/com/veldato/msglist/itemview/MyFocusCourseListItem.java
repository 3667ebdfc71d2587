/*
 * Shows one followed course using the shared course-list layout. setMsg fills in the logo, texts,
 * trial icon and score, and always sets the highlighted follow flag. The score arrives as text and
 * goes through parseScore, so a missing or bad value shows as 0.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.component.ScoreView;
import com.veldato.entity.PFocusCourseEntity;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

/**
 * A course of "my favourites": the same row as the course list (logo, name, school, score,
 * followers, fee, trial flag), always marked as followed. The screen opens the course on a tap.
 */
public class MyFocusCourseListItem extends BaseItemView<PFocusCourseEntity> {

    private final String TAG = "MyFocusCourseListItem";

    private PFocusCourseEntity course;
    private ImageView iconImage;
    private ImageView listenImage;
    private ImageView focusFlag;
    private TextView nameText;
    private TextView schoolText;
    private ScoreView scoreView;
    private TextView focusText;
    private TextView tuitionText;

    public MyFocusCourseListItem(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.course_list_item, this, true);
        iconImage = (ImageView) findViewById(R.id.img_icon);
        listenImage = (ImageView) findViewById(R.id.img_hasListen);
        focusFlag = (ImageView) findViewById(R.id.course_school_flag);
        nameText = (TextView) findViewById(R.id.txt_name);
        schoolText = (TextView) findViewById(R.id.text_school_name);
        scoreView = (ScoreView) findViewById(R.id.image_score);
        focusText = (TextView) findViewById(R.id.course_focus_number);
        tuitionText = (TextView) findViewById(R.id.course_txt_tuition);
    }

    @Override
    public void setMsg(PFocusCourseEntity msg) {
        this.course = msg;
        PicListViewManager.getInstance().reqMsgPageImg(iconImage, msg.logo, TAG, 1);
        nameText.setText(msg.name != null ? msg.name : "");
        schoolText.setText(msg.school != null ? msg.school : "");
        // num_focus is turned into text with String.valueOf before formatting.
        focusText.setText(getResources().getString(R.string.courseDetail_focusNum, String.valueOf(msg.num_focus)));
        tuitionText.setText(msg.tuition != null ? msg.tuition : "");
        // Any positive is_listen shows the trial icon.
        listenImage.setVisibility(msg.is_listen > 0 ? View.VISIBLE : View.GONE);
        scoreView.setData(parseScore(msg.score));
        // Set on every bind, since every row in this list is a followed course.
        focusFlag.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_gz_highlighted));
    }

    /**
     * Trims before parsing, so " 4.5 " gives 4.5. Null, empty or unparsable text such as "abc"
     * gives 0.
     */
    static float parseScore(String score) {
        if (TextUtils.isEmpty(score)) {
            return 0f;
        }
        try {
            return Float.parseFloat(score.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    @Override
    public PFocusCourseEntity getMsg() {
        return course;
    }
}
