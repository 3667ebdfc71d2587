/*
 * Reads an address, adds a scheme through normalize, and hands the result either to the in-app web
 * view or to IntentUtils.goToIntent. The choice depends on which of the two buttons was tapped;
 * both share one click handler.
 */
package com.veldato.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.veldato.activity.base.BaseActivity;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

/**
 * 网页测试: a test page for pages and app links. The address typed is opened in the app's web
 * view, or followed as a link the way pushes and ads are (dalbevio://coursedetail?… and the rest,
 * see IntentUtils.goToIntent). An address without a scheme is taken as http.
 */
public class TestWebViewActivity extends BaseActivity implements View.OnClickListener {

    private EditText urlEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_activity_test_webview);
        KeZhanHeaderView header = (KeZhanHeaderView) findViewById(R.id.header);
        header.setTitle(R.string.views_test_web_title);
        header.updateType(1);
        header.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }
        });
        urlEdit = (EditText) findViewById(R.id.edit_url);
        findViewById(R.id.btn_open_web).setOnClickListener(this);
        findViewById(R.id.btn_open_link).setOnClickListener(this);
    }

    /** The typed address with a scheme ("http://" when it has none), or null when empty. */
    static String normalize(String input) {
        if (input == null) {
            return null;
        }
        String url = input.trim();
        if (url.isEmpty()) {
            return null;
        }
        return url.matches("^[A-Za-z][A-Za-z0-9+.-]*://.*") ? url : "http://" + url;
    }

    @Override
    public void onClick(View v) {
        String url = normalize(urlEdit.getText().toString());
        // Blank input gives null from normalize and ends here with a toast, so neither action runs
        // without an address.
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.views_test_web_empty));
            return;
        }
        // The view id picks the action; any other view that uses this listener does nothing after
        // the empty check.
        if (v.getId() == R.id.btn_open_web) {
            IntentUtils.startWebViewActivity(this, url, getString(R.string.views_test_web_title));
        } else if (v.getId() == R.id.btn_open_link) {
            IntentUtils.goToIntent(this, url);
        }
    }
}
