/*
 * A home-page recommended-course row. setMsg copies the inherited position and count onto the
 * wrapper, then binds the course's logo, name, school, score, listen flag, tuition and focus
 * count. It uses that position to add a header and a taller height on the first row, and to run
 * the separator full width on the last row. The focus count prefers a value held by NumController
 * over the entity's own. onInflate must run before setMsg.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.component.ScoreView;
import com.veldato.controller.NumController;
import com.veldato.entity.HomeCourseWrapper;
import com.veldato.entity.PHomeCourseEntity;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

public class HomeCourseItemView extends BaseItemView<HomeCourseWrapper> {

    private HomeCourseWrapper course;
    private ImageView logoImg;
    private TextView nameText;
    private TextView schoolNameText;
    private ScoreView scoreView;
    private View headerView;
    private RelativeLayout mainLayout;
    private View lineView;
    private ImageView listenImg;

    private TextView moneyText;
    private TextView focusText;
    /**
     * A pixel value read once at inflate time and reapplied on every bind that is not the last
     * row.
     */
    private int leftMargin;
    private final String TAG = "HomeCourseItemView";

    public HomeCourseItemView(Context context) {
        super(context);
    }


    @Override
    public HomeCourseWrapper getMsg() {
        return course;
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_rec_course_item_ori, this, true);
        logoImg = (ImageView) findViewById(R.id.img_icon);
        nameText = (TextView) findViewById(R.id.txt_name);
        schoolNameText = (TextView) findViewById(R.id.course_school_name);
        scoreView = (ScoreView) findViewById(R.id.image_score);

        headerView = findViewById(R.id.rela_header);

        mainLayout = (RelativeLayout) findViewById(R.id.rela_main);

        lineView = findViewById(R.id.view_line);

        listenImg = (ImageView) findViewById(R.id.img_listen);

        moneyText = (TextView) findViewById(R.id.txt_money);
        focusText = (TextView) findViewById(R.id.txt_focus);

        leftMargin = (int) getResources().getDimension(R.dimen.course_list_marginLeft);
    }

    @Override
    public void setMsg(HomeCourseWrapper msg) {
        course = msg;
        // position and count come from BaseItemView. They are written onto the wrapper, so the
        // layout decisions below and later readers of the wrapper see the row's place in the list.
        course.index = position;
        course.size = count;
        PHomeCourseEntity item = course.course;
        String logo = item.logo;
        PicListViewManager.getInstance().reqMsgPageImg(logoImg, logo, TAG, 1);

        String name = item.name;
        nameText.setText(name);

        String schoolName = item.sname;
        schoolNameText.setText(schoolName);
        // Float.valueOf throws NumberFormatException on a non-numeric score. An empty score shows
        // zero.
        if (!TextUtils.isEmpty(item.score)) {
            float score = Float.valueOf(item.score);
            scoreView.setData(score);
        } else {
            scoreView.setData(0f);
        }
        // A value of 0 or less hides the listen badge, and any positive value shows it.
        if (item.is_listen <= 0) {
            listenImg.setVisibility(View.GONE);
        } else {
            listenImg.setVisibility(View.VISIBLE);
        }

        // Concatenating with an empty string turns tuition into text without formatting.
        moneyText.setText(item.tuition + "");

        int h = 0;
        // The first row shows the header and takes course_item_height_add. Every other row hides
        // the header and takes course_item_height.
        if(course.index == 0){
            headerView.setVisibility(View.VISIBLE);
            h = (int)getResources().getDimension(R.dimen.course_item_height_add);
        }else{
            h = (int)getResources().getDimension(R.dimen.course_item_height);
            headerView.setVisibility(View.GONE);
        }

        Integer focusNum = item.num_focus;
        // A non-null count from NumController wins. For example, an entity count of 10 with a held
        // count of 11 shows "11人关注". If both are null, the concatenation shows "null人关注".
        Integer pFocusNum = NumController.getInstance().getCourseFocuNum(item.id);
        if (pFocusNum != null) {
            focusNum = pFocusNum;
        }
        String focuTxt = focusNum + "人关注";
        focusText.setText(focuTxt);

        RelativeLayout.LayoutParams  lineParams = (LayoutParams) lineView.getLayoutParams();
        // The last row, where index equals size minus 1 (index 4 of 5, for example), gets a zero
        // left margin so its line spans the full width.
        if(course.index == course.size - 1){
            lineParams.leftMargin = 0;
        }else{
            lineParams.leftMargin = leftMargin;
        }
        lineView.setLayoutParams(lineParams);

        // The height chosen above is applied to the row body last.
        RelativeLayout.LayoutParams mlp = (LayoutParams) mainLayout.getLayoutParams();
        mlp.height = h;
        mainLayout.setLayoutParams(mlp);
    }

}
