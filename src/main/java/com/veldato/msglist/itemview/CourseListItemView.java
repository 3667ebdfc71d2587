/*
 * Binds a course summary to a list row: logo, name, tuition, school, follower count, score stars,
 * a listened badge and a follow flag. Tapping the row opens that course's detail screen. The
 * follower count prefers a locally stored figure over the server's value.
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
import com.veldato.controller.NumController;
import com.veldato.entity.PCourseEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

/*.
 * 类描述：课程列表使用的itemview
 */
public class CourseListItemView extends BaseItemView<PCourseEntity> implements View.OnClickListener {

    private ImageView iconImage, listenImage, schoolFlag;
    private TextView nameText, focusText, schoolText, tuitionText;
    private PCourseEntity course;
    private Context context;
    private ScoreView scoreView;

    public CourseListItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the root, so v is this item itself and the whole
        // row is the click target.
        View v = inflater.inflate(R.layout.course_list_item, this, true);
        v.setOnClickListener(this);
        iconImage = (ImageView) v.findViewById(R.id.img_icon);
        nameText = (TextView) v.findViewById(R.id.txt_name);
        tuitionText = (TextView) v.findViewById(R.id.course_txt_tuition);
        focusText = (TextView) v.findViewById(R.id.course_focus_number);
        scoreView = (ScoreView) v.findViewById(R.id.image_score);
        schoolText = (TextView) v.findViewById(R.id.text_school_name);
        listenImage = (ImageView) v.findViewById(R.id.img_hasListen);
        schoolFlag = (ImageView) v.findViewById(R.id.course_school_flag);
    }

    @Override
    public void onClick(View view) {
        // The course id is passed as text together with the constant 16. setMsg must have run
        // before any tap, because course is read here.
        String cId = course.id + "";
        IntentUtils.startCourseDetailActivity(context, cId, 16);
    }

    @Override
    public void setMsg(PCourseEntity item) {
        this.course = item;
        this.course = item;

        String iconUrl = course.logo;
        // pageType comes from the base class and is passed to the image loader together with 1.
        PicListViewManager.getInstance().reqMsgPageImg(iconImage, iconUrl, pageType,1);
        String name = course.name;
        nameText.setText(name);
        int num = course.num_focus;
        // A count stored in NumController for this course id replaces the server's num_focus.
        // Example: num_focus 12 with 13 stored shows "13人关注".
        Integer circleFocusNum = NumController.getInstance().getCourseFocuNum(course.id + "");
        if (circleFocusNum != null) {
            num = circleFocusNum.intValue();
        }
        String focus_number = num + "人关注";
        focusText.setText(focus_number);
        String tuition = course.tuition;
        tuitionText.setText(tuition);
        String school_name = course.school;
        schoolText.setText(school_name);
        int is_listen = course.is_listen;
        // A zero or negative is_listen hides the listened badge; any positive value shows it.
        if (is_listen <= 0) {
            listenImage.setVisibility(View.GONE);
        } else {
            listenImage.setVisibility(View.VISIBLE);
        }
        String score = course.score;
        // An empty score shows zero. Non-empty
        // text must be numeric, or Float.valueOf throws NumberFormatException.
        if (!TextUtils.isEmpty(score)) {
            // For example, "4.5" gives 4.5f for the stars.
            float s = Float.valueOf(score);
            scoreView.setData(s);
        } else {
            scoreView.setData(0f);
        }

        // A positive isFocus draws the highlighted follow icon, and zero or negative draws the
        // normal one. Both branches set it, so a reused row is reset.
        if (course.isFocus > 0) {
            schoolFlag.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_gz_highlighted));
        } else {
            schoolFlag.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_gz_normal));
        }
    }

    @Override
    public PCourseEntity getMsg() {
        return course;
    }

}
