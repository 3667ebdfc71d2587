/*
 * Shows up to three recommended schools in one row, in left, middle and right slots. Each slot has
 * a clickable logo, a name, a `ScoreView` and a formatted score text, bound from the
 * `schoolOtherEntity` of a `VSchoolDetailItemEntity`. Rows flagged `isTop` also show a header
 * layout, a divider and a line. Tapping a logo reports an event and opens that school's detail
 * screen with its id and name. An empty slot is made INVISIBLE so the other schools keep their
 * columns, and on narrow screens the score texts are hidden.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.DeviceUtil;
import com.common.pic.PicListViewManager;
import com.veldato.async.AppContext;
import com.veldato.component.ScoreView;
import com.veldato.controller.ReportController;
import com.veldato.entity.PSchoolOtherEntity;
import com.veldato.entity.VSchoolDetailItemEntity;
import com.veldato.util.IntentUtils;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

public class SchoolDetailOtherItemView extends BaseItemView<VSchoolDetailItemEntity> implements View.OnClickListener {

    private Context context;

    /**
     * Only the logos are click targets; the names and scores are not.
     */
    private ImageView   leftLogo,midLogo,rightLogo;

    private TextView leftName,midName,rightName;

    private LinearLayout otherSchoolLayout;

    private View dividerView,lineView;

    /**
     * Each `ScoreView` receives the raw score through `setData`, while the matching TextView shows
     * the score formatted through a string resource.
     */
    private ScoreView leftScore, midScore, rightScore;
    private TextView leftScoreText, midScoreText, rightScoreText;

    /**
     * Per-slot containers, toggled as a whole when a slot has no school.
     */
    private RelativeLayout leftLayout, midLayout, rightLayout;

    private VSchoolDetailItemEntity itemEntity;

    public SchoolDetailOtherItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public VSchoolDetailItemEntity getMsg() {
        return itemEntity;
    }

    @Override
    public void onClick(View v) {

        // `id` and `schoolName` start empty, so the check further down does nothing unless one of
        // the three logo branches ran.
        String id="";
        String schoolName = "";
        PSchoolOtherEntity schoolEntity;

        if(v==leftLogo){
            id = itemEntity.schoolOtherEntity.leftEntity.id;
            schoolEntity = itemEntity.schoolOtherEntity.leftEntity;
            schoolName = schoolEntity.name;
        }else if(v == midLogo){
            id = itemEntity.schoolOtherEntity.midEntity.id;
            schoolEntity = itemEntity.schoolOtherEntity.midEntity;
            schoolName = schoolEntity.name;
        }else if(v == rightLogo){
            id = itemEntity.schoolOtherEntity.rightEntity.id;
            schoolEntity = itemEntity.schoolOtherEntity.rightEntity;
            schoolName = schoolEntity.name;
        }

        // Both values must be non-empty; a school with an empty name opens nothing and reports
        // nothing.
        if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(schoolName)){
            ReportController.getInstance().onEvent("eorganizationDetailRecommendCourse");
            IntentUtils.startSchoolDetailActivity(getContext(), id, schoolName);
        }
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated children to this view so that the lookups below find them.
        inflater.inflate(R.layout.school_detail_other, this, true);

        // 1、学校名字
        leftName = (TextView) findViewById(R.id.text_school_logo_left);
        midName =  (TextView) findViewById(R.id.text_school_logo_mid);
        rightName =  (TextView) findViewById(R.id.text_school_logo_right);

        // 2、学校logo
        leftLogo = (ImageView) findViewById(R.id.img_school_logo_left);
        leftLogo.setOnClickListener(this);

        midLogo = (ImageView) findViewById(R.id.img_school_logo_mid);
        midLogo.setOnClickListener(this);

        rightLogo = (ImageView) findViewById(R.id.img_school_logo_right);
        rightLogo.setOnClickListener(this);

        // 3、分数
        leftScore = (ScoreView) findViewById(R.id.image_score);
        midScore = (ScoreView) findViewById(R.id.image_score_mid);
        rightScore = (ScoreView) findViewById(R.id.image_score_right);

        leftScoreText = (TextView) findViewById(R.id.textView_score);
        midScoreText = (TextView) findViewById(R.id.textView_score_mid);
        rightScoreText = (TextView) findViewById(R.id.textView_score_right);

        // The header is only shown or hidden here; it has no click listener.
        otherSchoolLayout = (LinearLayout) findViewById(R.id.layout_other_school);

        dividerView = findViewById(R.id.view_divider);

        // 4、整个layout
        leftLayout = (RelativeLayout) findViewById(R.id.rel_layout_left);
        midLayout = (RelativeLayout) findViewById(R.id.rel_layout_mid);
        rightLayout = (RelativeLayout) findViewById(R.id.rel_layout_right);

        lineView = findViewById(R.id.view_line);
    }

    @Override
    public void setMsg(VSchoolDetailItemEntity item) {
        itemEntity = item;

        // Only `isTop` rows show the header, the divider and the line.
        if(itemEntity.isTop){
            otherSchoolLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);

            lineView.setVisibility(View.VISIBLE);
        }else{
            otherSchoolLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);

            lineView.setVisibility(View.GONE);
        }

        // When `schoolOtherEntity` is null, none of the slot views are touched and the width check
        // below is skipped as well.
        if(itemEntity.schoolOtherEntity != null){
            if(itemEntity.schoolOtherEntity.leftEntity != null){
                // The slot is set back to VISIBLE because a reused row may have been hidden by an
                // earlier bind.
                leftLayout.setVisibility(View.VISIBLE);
                leftName.setText(itemEntity.schoolOtherEntity.leftEntity.name);
                leftScore.setData(itemEntity.schoolOtherEntity.leftEntity.score);

                // 分数 啊
                String score = AppContext.context.getResources().getString(R.string.schoolDetail_score,itemEntity.schoolOtherEntity.leftEntity.score);
                leftScoreText.setText(score);

                // With an empty logo no request is made, and `leftLogo` keeps whatever drawable it
                // already had.
                String logo = itemEntity.schoolOtherEntity.leftEntity.logo;
                if(!TextUtils.isEmpty(logo)){
                    PicListViewManager.getInstance().requestGlideImg(getContext(), leftLogo, logo, -1);
                }

            }else{
                // INVISIBLE keeps the slot's space, so for example a missing middle school still
                // leaves the right school in the right column.
                leftLayout.setVisibility(View.INVISIBLE);
            }

            if(itemEntity.schoolOtherEntity.midEntity != null){
                midLayout.setVisibility(View.VISIBLE);
                midName.setText(itemEntity.schoolOtherEntity.midEntity.name);
                midScore.setData(itemEntity.schoolOtherEntity.midEntity.score);

                // 分数 啊
                String score = AppContext.context.getResources().getString(R.string.schoolDetail_score,itemEntity.schoolOtherEntity.midEntity.score);
                midScoreText.setText(score);

                String logo = itemEntity.schoolOtherEntity.midEntity.logo;
                if(!TextUtils.isEmpty(logo)){
                    PicListViewManager.getInstance().requestGlideImg(getContext(), midLogo, logo, -1);
                }

            }else{
                midLayout.setVisibility(View.INVISIBLE);
            }

            if(itemEntity.schoolOtherEntity.rightEntity != null){
                rightLayout.setVisibility(View.VISIBLE);
                rightName.setText(itemEntity.schoolOtherEntity.rightEntity.name);
                rightScore.setData(itemEntity.schoolOtherEntity.rightEntity.score);

                // The score is the format argument of the schoolDetail_score string resource.
                String score = AppContext.context.getResources().getString(R.string.schoolDetail_score,itemEntity.schoolOtherEntity.rightEntity.score);
                rightScoreText.setText(score);

                String logo = itemEntity.schoolOtherEntity.rightEntity.logo;
                if(!TextUtils.isEmpty(logo)){
                    // Same Glide helper as the other slots, with -1 passed as the last argument.
                    PicListViewManager.getInstance().requestGlideImg(getContext(), rightLogo, logo, -1);
                }
            }else{
                // Keeps the right column's space, as for the other slots.
                rightLayout.setVisibility(View.INVISIBLE);
            }

            // 屏幕宽度小于720 把分数 文本 屏蔽掉
            if(DeviceUtil.getDeviceWidth()<720){
                // Nothing sets these back to VISIBLE; with a width of 720 they keep the layout's
                // visibility, while with 719 all three are hidden.
                leftScoreText.setVisibility(View.GONE);
                midScoreText.setVisibility(View.GONE);
                rightScoreText.setVisibility(View.GONE);
            }

        }

    }
}
