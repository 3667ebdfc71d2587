/*
 * A home-page category tile built directly on RelativeLayout, which inflates its layout in every
 * constructor. setInfo binds a HomeCatEntity of type 1 or type 2. Type 1 is a category with a name
 * and small logo, and a tap opens that category's course list and reports the click. Type 2 is the
 * more-categories tile, and a tap sends UI notification 602. Fallback drawables are loaded on
 * first need and reused on later binds.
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
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.controller.ReportController;
import com.veldato.controller.UiNotifyController;
import com.veldato.entity.HomeCatEntity;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

public class HomeCatItemView extends RelativeLayout implements View.OnClickListener {

    private ImageView catImg;
    private TextView catNameText;

    private RelativeLayout mainLayout;
    private HomeCatEntity catEntity;
    private int margin;
    /**
     * Passed as the tag on every image request made by this tile.
     */
    private final String TAG = "HomeCatItemView";

    private int halfMargin;

    private ImageView newIcon;
    private Drawable moreDrawable;
    private Drawable defaultDrawable;

    public HomeCatItemView(Context context) {
        super(context);
        initView();
    }

    public HomeCatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeCatItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_cat_item, this, true);

        catImg = (ImageView) findViewById(R.id.cat_item_imgview);
        catNameText = (TextView) findViewById(R.id.cat_item_txtview);
        mainLayout = (RelativeLayout) findViewById(R.id.rela_main);
        mainLayout.setOnClickListener(this);

        // The dimension is converted to pixels and truncated to int. halfMargin then uses integer
        // division, so a margin of 15 px gives 7.
        margin = (int)getResources().getDimension(R.dimen.home_cate_margin);

        newIcon = (ImageView)findViewById(R.id.img_new);
        halfMargin = margin / 2;
    }


    @Override
    public void onClick(View view) {
        // catEntity is null until setInfo runs, and taps before that are ignored.
        if (view == mainLayout && catEntity != null) {
            // 类型 2 为“更多分类”
            if (catEntity.type == 2) {
                UiNotifyController.getInstance().notifyUI(602);
            } else {
                // For every type other than 2, entity.cat must be non-null, or the id lookup
                // throws.
                IntentUtils.startCourseListByCatId(getContext(), catEntity.cat.id);
                ReportController.getInstance().onBtnClick("ehomecat", catEntity.cat.id);
            }
        }
    }

    public void setInfo(HomeCatEntity entity, int index) {
        int type = entity.type;
        this.catEntity = entity;
        // Type 1 requires a non-null entity.cat. Types other than 1 and 2 leave the name and image
        // unchanged.
        if (type == 1) {
            String  picLogo = entity.cat.s_logo;
            String catName = entity.cat.name;
            catNameText.setText(catName);
            if (!TextUtils.isEmpty(picLogo)) {
                PicListViewManager.getInstance().requestImg(catImg, picLogo, TAG);
            } else {
                // Loaded on the first empty-logo bind, then reused by later binds.
                if (defaultDrawable == null) {
                    defaultDrawable = getResources().getDrawable(R.drawable.circle_grey_bg_color);
                }
                catImg.setImageDrawable(defaultDrawable);
            }
        } else if (type == 2) {
            String tips = getResources().getString(R.string.home_str_tips_more_cat);
            catNameText.setText(tips);

            String picLogo = entity.logo;
            if (!TextUtils.isEmpty(picLogo)) {
                PicListViewManager.getInstance().requestImg(catImg, picLogo, TAG);
            } else {
                if (moreDrawable == null) {
                    moreDrawable = getResources().getDrawable(R.drawable.icon_more_cat);
                }
                catImg.setImageDrawable(moreDrawable);
            }
        }

        // The params object is changed in place, and only for index 1 or 2. Other indexes leave
        // topMargin at whatever value it already holds.
        RelativeLayout.LayoutParams lp = (LayoutParams) catImg.getLayoutParams();
        if ((index == 1) || (index == 2)) {
            lp.topMargin = halfMargin;
        }

        // is_new of 0 or less hides the badge and 1 shows it. Values above 1, or a null cat, leave
        // the badge visibility unchanged.
        if (entity.cat != null) {
            if(entity.cat.is_new <= 0){
                newIcon.setVisibility(View.GONE);
            }else if(entity.cat.is_new == 1){
                newIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置更多的名称
     */
    public void setNameTxt(String tipStr) {
        // Replaces the name set by setInfo. It has an effect only if called after it.
        catNameText.setText(tipStr);
    }
}
