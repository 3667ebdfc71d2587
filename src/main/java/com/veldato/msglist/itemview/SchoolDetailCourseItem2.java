/*
 * Binds a two-course row from a `VSchoolDetailItemEntity` that wraps a `SchoolCourseEntity`. It
 * can also show a header with the school's course count, together with a divider and a line, when
 * the item is flagged `isTop`. Tapping a logo reports a fixed event and opens that course's detail
 * screen. Tapping the header reports a different event and opens the school's full course list.
 * Course images load through `reqMsgPageImg`, with this class name passed as the tag string.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.async.AppContext;
import com.veldato.controller.ReportController;
import com.veldato.entity.VSchoolDetailItemEntity;
import com.veldato.entity.SchoolCourseEntity;
import com.veldato.util.IntentUtils;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

public class SchoolDetailCourseItem2 extends BaseItemView<VSchoolDetailItemEntity> implements View.OnClickListener {

    private Context context;

    private ImageView   leftLogo,rightLogo;
    private TextView leftName,rightName;
    /**
     * The header container; it is the third click target, next to the two logos.
     */
    private LinearLayout schoolLayout;
    /**
     * Shown or hidden together with `schoolLayout`, based on `isTop`.
     */
    private View dividerView,lineView;
    private TextView courseNumText;

    private VSchoolDetailItemEntity itemEntity;
    private final String tag ="SchoolDetailCourseItem2";

    public SchoolDetailCourseItem2(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public VSchoolDetailItemEntity getMsg() {
        return itemEntity;
    }

    @Override
    public void onClick(View v) {
        String courseId = "";
        if(v == leftLogo){
            courseId = itemEntity.schoolCourseEntity.leftCourse.id;

            // Only the event name is reported here; the course id goes only to the detail screen.
            ReportController.getInstance().onEvent("eorganizationDetailThisSchoolCourse");
            IntentUtils.startCourseDetailActivity(context, courseId);
        }

        if(v == rightLogo){
            courseId = itemEntity.schoolCourseEntity.rightCourse.id;

            ReportController.getInstance().onEvent("eorganizationDetailThisSchoolCourse");
            IntentUtils.startCourseDetailActivity(context, courseId);
        }

        if(v == schoolLayout){
            ReportController.getInstance().onEvent("eorganizationDetailCheckAllCourse");
            // The school id is read from the left course, so a header tap depends on `leftCourse`
            // being non-null.
            IntentUtils.startSchoolCourseListActivity(context, itemEntity.schoolCourseEntity.leftCourse.sid);
        }
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The same layout as the plain course row; it must also contain the header views, because
        // `schoolLayout` gets a click listener without a null check.
        inflater.inflate(R.layout.item_school_detail_course, this, true);

        leftLogo = (ImageView) findViewById(R.id.img_course_logo_left);
        leftLogo.setOnClickListener(this);

        rightLogo = (ImageView) findViewById(R.id.img_course_logo_right);
        rightLogo.setOnClickListener(this);

        leftName = (TextView) findViewById(R.id.text_course_logo_left);
        rightName = (TextView) findViewById(R.id.text_course_logo_right);

        schoolLayout = (LinearLayout) findViewById(R.id.layout_course_school);
        schoolLayout.setOnClickListener(this);

        dividerView = findViewById(R.id.view_divider);
        courseNumText = (TextView)findViewById(R.id.text_school_course_num);

        lineView = findViewById(R.id.view_line);
    }

    @Override
    public void setMsg(VSchoolDetailItemEntity item) {
        itemEntity = item;

        // top 将该view设置为 机构课程列表item，并显示 授课机构，和课程数量
        if(itemEntity.isTop){
            schoolLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            // `num_course` is passed as the format argument of the schoolDetail_couserNum string
            // resource.
            String courseNumTip = AppContext.context.getResources().getString(R.string.schoolDetail_couserNum,itemEntity.num_course);
            courseNumText.setText(courseNumTip);

            lineView.setVisibility(View.VISIBLE);
        }else{
            // Rows that are not top hide the header, the divider and the line, so only `isTop`
            // rows carry them.
            schoolLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);

            lineView.setVisibility(View.GONE);
        }


        // `schoolCourseEntity` is used without a null check, so every item bound here must have
        // one.
        SchoolCourseEntity schoolCourse = itemEntity.schoolCourseEntity;

        if(schoolCourse.leftCourse != null){
            leftLogo.setVisibility(View.VISIBLE);
            leftName.setVisibility(View.VISIBLE);
            String logoUrl = schoolCourse.leftCourse.logo;
            if(!TextUtils.isEmpty(logoUrl)){
                // A non-empty URL loads through `reqMsgPageImg`; an empty one falls back to the
                // no_school drawable.
                PicListViewManager.getInstance().reqMsgPageImg(leftLogo, logoUrl, "SchoolDetailCourseItem2");
            }else{
                Drawable holder = AppContext.getContext().getResources().getDrawable(R.drawable.no_school);
                leftLogo.setImageDrawable(holder);
            }

            String name = schoolCourse.leftCourse.name;
            // An empty or null name leaves the previous text in place.
            if(!TextUtils.isEmpty(name)){
                leftName.setText(name);
            }
        }else{
            // A missing left course hides both the logo and the name and frees their space.
            leftLogo.setVisibility(View.GONE);
            leftName.setVisibility(View.GONE);
        }

        // The right slot follows the same rules as the left slot.
        if(schoolCourse.rightCourse != null){
            rightLogo.setVisibility(View.VISIBLE);
            rightName.setVisibility(View.VISIBLE);
            String logoUrl = schoolCourse.rightCourse.logo;
            if(!TextUtils.isEmpty(logoUrl)){
                PicListViewManager.getInstance().reqMsgPageImg(rightLogo, logoUrl, "SchoolDetailCourseItem2");
            }else{
                Drawable holder = AppContext.getContext().getResources().getDrawable(R.drawable.no_school);
                rightLogo.setImageDrawable(holder);
            }

            String name = schoolCourse.rightCourse.name;
            if(!TextUtils.isEmpty(name)){
                rightName.setText(name);
            }
        }else{
            rightLogo.setVisibility(View.GONE);
            rightName.setVisibility(View.GONE);
        }

    }
}
