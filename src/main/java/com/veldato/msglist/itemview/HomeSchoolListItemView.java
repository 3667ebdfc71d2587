/*
 * A list row for one school. setMsg puts the logo, name and address in their views, shop_name in
 * the view looked up as the course count, distance in the view looked up as the teacher count, and
 * the score in a ScoreViewV2. onInflate must run before setMsg, and the bound entity must be
 * non-null.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.component.ScoreViewV2;
import com.veldato.entity.PHomeSchoolEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.util.Logger;
import com.dalbevio.R;

public class HomeSchoolListItemView extends BaseItemView<PHomeSchoolEntity> {

    private ImageView logoImg;
    private TextView nameText;
    private TextView addressText;
    private TextView distanceText;

    private TextView courseCountText;
    private TextView teacherCountText;
    private ScoreViewV2 scoreView;

    private PHomeSchoolEntity school;
    private final String TAG = "HomeSchoolListItemView";

    public HomeSchoolListItemView(Context context) {
        super(context);
    }



    @Override
    public PHomeSchoolEntity getMsg() {
        return school;
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_school_list_item_layout, this, true);

        logoImg = (ImageView) findViewById(R.id.img_logo);
        nameText = (TextView) findViewById(R.id.txt_name);
        addressText = (TextView) findViewById(R.id.txt_desc);
        distanceText = (TextView) findViewById(R.id.txt_dist);

        courseCountText = (TextView) findViewById(R.id.txt_course_cnt);
        teacherCountText = (TextView) findViewById(R.id.txt_teacher_cnt);

        scoreView = (ScoreViewV2) findViewById(R.id.school_score);
    }


    @Override
    public void setMsg(PHomeSchoolEntity msg) {
        school = msg;
        String logo = school.logo;
        // The logo is requested with type 1 whether or not it is empty.
        PicListViewManager.getInstance().reqMsgPageImg(logoImg, logo, TAG, 1);

        String name = school.name;
        nameText.setText(name);

        String address = school.address;
        addressText.setText(address);

        // shop_name goes into the course-count view.
        String shopCount = school.shop_name;
        courseCountText.setText(shopCount);

        String distance = school.distance;
        // The distance is logged only when debug logging is enabled.
        if (Logger.isDebugable()) {
            Logger.debug(TAG,"[setMsg] distance:"+distance);
        }
        // Distance is shown in the teacher-count view. A null or empty distance clears it so a
        // reused row does not show an earlier one.
        if (!TextUtils.isEmpty(distance)) {
            teacherCountText.setText(distance);
        } else {
            teacherCountText.setText("");
        }

        String score = school.score;
        if (!TextUtils.isEmpty(score)) {
            // A score such as "4.5" becomes 4.5f. Non-numeric text throws NumberFormatException,
            // and an empty score shows 0.
            scoreView.setData(Float.valueOf(score));
        } else {
            scoreView.setData(0f);
        }
    }

}
