/*
 * Shows the activity_eval layout under a header whose back text and title come from resources, and
 * the header's left button closes the screen.
 */
package com.veldato.activity;

import android.os.Bundle;

import com.veldato.activity.base.BaseActivity;
import com.veldato.component.KeZhanHeaderView;
import com.dalbevio.R;

public class EvalActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eval);
        initHeader();
    }

    /**
     * Only the left-button callback is set here, so the header offers no other action from this
     * screen.
     */
    private void initHeader() {
        KeZhanHeaderView headerView = (KeZhanHeaderView) findViewById(R.id.header_eval);
        headerView.updateType(1);
        headerView.setLeftText(R.string.eval_back);
        headerView.setTitle(R.string.eval_title);
        headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }
        });
    }
}
