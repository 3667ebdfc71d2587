/*
 * A home-page school logo tile built on RelativeLayout, which inflates its layout in every
 * constructor. setInfo shows the school's logo, or a bordered placeholder when no logo is given. A
 * tap opens that school's detail screen and reports the school id.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.pic.PicListViewManager;
import com.veldato.async.AppContext;
import com.veldato.controller.ReportController;
import com.veldato.entity.PHomeSchoolEntity;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

public class HomeSchoolItemView extends RelativeLayout implements View.OnClickListener {

    private ImageView logoImg;

    private RelativeLayout mainLayout;
    private PHomeSchoolEntity school;


    public HomeSchoolItemView(Context context) {
        super(context);
        initView();
    }

    public HomeSchoolItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public HomeSchoolItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The inflater comes from the application-wide context held in AppContext, not from this
        // view's own context, so resources are resolved against the application's context.
        LayoutInflater inflater = (LayoutInflater) AppContext.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_school_item, this, true);

        logoImg = (ImageView) findViewById(R.id.school_item_imgview);
        mainLayout = (RelativeLayout) findViewById(R.id.rela_main);
        mainLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Taps before setInfo are ignored because school is still null.
        if (view == mainLayout && school != null) {
            IntentUtils.startSchoolDetailActivity(getContext(), school.id, school.name);
            ReportController.getInstance().onBtnClick("ehomeschool", school.id);
        }
    }

    /**
     * entity must be non-null, since its logo is read immediately.
     */
    public void setInfo(PHomeSchoolEntity entity) {
        this.school = entity;
        String logo = school.logo;

        if (!TextUtils.isEmpty(logo)) {
            PicListViewManager.getInstance().requestImg(logoImg, logo, "HomeSchoolItemView");
        } else {
            // The placeholder is fetched from resources on each empty-logo bind. It is not cached.
            Drawable drawble = AppContext.getContext().getResources().getDrawable(R.drawable.bg_img_rect_border);
            logoImg.setImageDrawable(drawble);
        }
    }

}
