/*
 * Binds a favourite-school entity into a row inflated from the home school list layout. onInflate
 * must run first to find the child views; setMsg then fills them from the entity and keeps it for
 * getMsg. The logo is requested through PicListViewManager under this class's TAG, and null text
 * fields show as empty. The teacher count and the score widget are blanked on every bind because
 * this entity does not fill them.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.component.ScoreViewV2;
import com.veldato.entity.PFocusSchoolEntity;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

/**
 * A school of "my favourites": the same row as the nearby schools (logo, name, address, number of
 * courses, distance). The screen opens the school on a tap.
 */
public class MyFocusSchoolListItem extends BaseItemView<PFocusSchoolEntity> {

    /**
     * Passed with every logo request as the requester tag.
     */
    private final String TAG = "MyFocusSchoolListItem";

    private PFocusSchoolEntity school;
    private ImageView logoImg;
    private TextView nameText;
    private TextView addressText;
    private TextView courseCountText;
    private TextView distanceText;
    private TextView teacherCountText;
    private ScoreViewV2 scoreView;

    public MyFocusSchoolListItem(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_school_list_item_layout, this, true);
        logoImg = (ImageView) findViewById(R.id.img_logo);
        nameText = (TextView) findViewById(R.id.txt_name);
        addressText = (TextView) findViewById(R.id.txt_desc);
        courseCountText = (TextView) findViewById(R.id.txt_course_cnt);
        distanceText = (TextView) findViewById(R.id.txt_dist);
        teacherCountText = (TextView) findViewById(R.id.txt_teacher_cnt);
        scoreView = (ScoreViewV2) findViewById(R.id.school_score);
    }

    @Override
    public void setMsg(PFocusSchoolEntity msg) {
        this.school = msg;
        // msg is read without a null check, so binding a null entity throws here.
        PicListViewManager.getInstance().reqMsgPageImg(logoImg, msg.logo, TAG, 1);
        nameText.setText(msg.name != null ? msg.name : "");
        addressText.setText(msg.address != null ? msg.address : "");
        // num_course goes through String.valueOf, so a count of 0 still shows as "0" inside the
        // formatted text rather than as a blank.
        courseCountText.setText(getResources().getString(R.string.schoolDetail_couserNum, String.valueOf(msg.num_course)));
        distanceText.setText(!TextUtils.isEmpty(msg.distance) ? msg.distance : "");
        // Cleared on every call so a view bound again shows no count left over from an earlier
        // entity.
        teacherCountText.setText("");
        // The favourites answer carries no school score.
        scoreView.setVisibility(GONE);
    }

    @Override
    public PFocusSchoolEntity getMsg() {
        return school;
    }
}
