/*
 * Shows two courses side by side in one list row, each as a logo and a name taken from a
 * `SchoolCourseEntity`. `setMsg` fills the views that `onInflate` looked up and keeps the entity
 * so that `onClick` can read the course ids later. A side whose course is null is hidden. Tapping
 * a logo reports an event carrying that course's id and then opens the course detail screen.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.async.AppContext;
import com.veldato.controller.ReportController;
import com.veldato.entity.SchoolCourseEntity;
import com.veldato.util.IntentUtils;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

public class SchoolDetailCourseItem extends BaseItemView<SchoolCourseEntity> implements View.OnClickListener {

    /**
     * Context from the constructor, used to start the course detail screen.
     */
    private Context context;

    /**
     * Both logos are registered as click targets, and `onClick` tells them apart by comparing view
     * references.
     */
    private ImageView   leftLogo,rightLogo;
    private TextView leftName,rightName;

    /**
     * The entity from the last `setMsg`, read by `onClick` and `getMsg`; it stays null until the
     * first bind.
     */
    private SchoolCourseEntity schoolCourse;

    public SchoolDetailCourseItem(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public SchoolCourseEntity getMsg() {
        return schoolCourse;
    }

    @Override
    public void onClick(View v) {
        // The two checks are separate ifs, but the logos come from different view ids, so a single
        // click runs at most one branch.
        String courseId = "";
        if(v == leftLogo){
            // `leftCourse` is dereferenced without a check; `setMsg` sets this logo to GONE when
            // `leftCourse` is null, so it cannot be tapped in that case.
            courseId = schoolCourse.leftCourse.id;

            // 额，这里的statisticId 就是 cid
            ReportController.getInstance().onEvent("eorganizationCoursePageCourse", courseId);
            IntentUtils.startCourseDetailActivity(context, courseId);
        }

        if(v == rightLogo){
            courseId = schoolCourse.rightCourse.id;

            // 额，这里的statisticId 就是 cid
            ReportController.getInstance().onEvent("eorganizationCoursePageCourse", courseId);
            IntentUtils.startCourseDetailActivity(context, courseId);
        }
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true for attachToRoot adds the inflated children to this view, which is what
        // lets the `findViewById` calls below find them.
        inflater.inflate(R.layout.item_school_detail_course, this, true);

        leftLogo = (ImageView) findViewById(R.id.img_course_logo_left);
        leftLogo.setOnClickListener(this);

        rightLogo = (ImageView) findViewById(R.id.img_course_logo_right);
        rightLogo.setOnClickListener(this);

        leftName = (TextView) findViewById(R.id.text_course_logo_left);
        rightName = (TextView) findViewById(R.id.text_course_logo_right);
    }

    @Override
    public void setMsg(SchoolCourseEntity item) {
        schoolCourse = item;

        // Both views are set back to VISIBLE because a reused row may have been hidden by an
        // earlier bind with a null left course.
        if(schoolCourse.leftCourse != null){
            leftLogo.setVisibility(View.VISIBLE);
            leftName.setVisibility(View.VISIBLE);
            String logoUrl = schoolCourse.leftCourse.logo;
            // A non-empty URL is loaded through the Glide helper; an empty or null one shows the
            // no_school drawable instead.
            if(!TextUtils.isEmpty(logoUrl)){
                PicListViewManager.getInstance().requestGlideImg(getContext(), leftLogo, logoUrl, -1);
            }else{
                Drawable holder = AppContext.getContext().getResources().getDrawable(R.drawable.no_school);
                leftLogo.setImageDrawable(holder);
            }

            String name = schoolCourse.leftCourse.name;
            // An empty or null name leaves `leftName`'s current text as it is.
            if(!TextUtils.isEmpty(name)){
                leftName.setText(name);
            }
        }else{
            // GONE rather than INVISIBLE, so the missing course also takes up no space.
            leftLogo.setVisibility(View.GONE);
            leftName.setVisibility(View.GONE);
        }


        // The right side follows exactly the same rules as the left.
        if(schoolCourse.rightCourse != null){
            rightLogo.setVisibility(View.VISIBLE);
            rightName.setVisibility(View.VISIBLE);
            String logoUrl = schoolCourse.rightCourse.logo;
            if(!TextUtils.isEmpty(logoUrl)){
                PicListViewManager.getInstance().requestGlideImg(getContext(), rightLogo, logoUrl, -1);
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
