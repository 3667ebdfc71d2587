/*
 * Runs the first-start guide. onCreate hands the pager the page types 0 to PAGE_COUNT−1 and a
 * listener that the adapter calls to end the guide. It then binds the dot indicator to the same
 * pager, so the dots follow the page shown.
 */
package com.veldato.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.veldato.activity.base.BaseActivity;
import com.veldato.adapter.GuidePagerAdapter;
import com.veldato.component.CircleIndicator;
import com.veldato.component.KeZhanHeaderView;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导: the three guide pages (GuidePagerAdapter / GuideViewItem) with page dots. The last
 * page's button, or a tap on that page, ends the guide with RESULT_OK; back ends it with
 * RESULT_CANCELED.
 */
public class NewUserGuideActivity extends BaseActivity {

    /** Page types of GuideViewItem, in order; the last one carries the button. */
    static final int PAGE_COUNT = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_activity_new_user_guide);

        // With PAGE_COUNT 3 the adapter gets the list [0, 1, 2]: one entry per page, in the order
        // shown.
        List<Integer> pages = new ArrayList<Integer>();
        for (int i = 0; i < PAGE_COUNT; i++) {
            pages.add(i);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        // The header click interface serves as the guide's end callback. Its left-button call sets
        // RESULT_OK before finish, so the caller receives that result.
        pager.setAdapter(new GuidePagerAdapter(pages, this, new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                setResult(RESULT_OK);
                finish();
            }
        }));
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.circle_indicator);
        indicator.setViewPager(pager);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, so it is in place when the default back handling
        // finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
