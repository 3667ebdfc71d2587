/*
 * Builds an error screen entirely in code and handles its two actions. initView lays out a grey
 * root holding a blue top bar with a back image and a title, a vertically centred body with an
 * image and two grey text lines, and a retry button beneath the body. initData takes the request
 * bean from the launching intent and ends the host activity with a parameter error if the bean is
 * absent. The back key and the back image both end the host with a cancel message, while the retry
 * button calls attach again with the same host activity.
 */
package com.weltaro.activityview;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaro.constant.Constants;
import com.weltaro.constant.ErrorMessages;
import com.weltaro.open.RongCapitalReqBean;
import com.weltaro.open.RongCapitalSDK;
import com.weltaro.util2.AppUtils;
import com.weltaro.util2.DimenUtils;
import com.weltaro.util2.LogUtil;

public class NetworkErrorActivity extends ActivityView implements View.OnClickListener {


    /**
     * These small ids are set on views in initView and matched in onClick; ID_CONTENT is also the
     * anchor that places the retry button below the body.
     */
    private static final int ID_CONTENT = 1;   // 内容
    private static final int ID_RETRY = 2;   // 重试
    private static final int ID_BACK = 3;   // 返回
    RongCapitalReqBean reqBean;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Only the back key acts, ending the host with a cancel message; every key, back included,
     * returns false, so the event is reported as not handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finishWithMessage(ErrorMessages.cancel());
        }
        return false;
    }

    /**
     * The whole view tree is built without XML and installed with setContentView at the end; -1
     * and -2 in the layout params are the Android MATCH_PARENT and WRAP_CONTENT values, and each
     * margin is a dp size passed through DimenUtils.dp2px.
     */
    @Override
    protected void initView() {
        final int topBarHeight = DimenUtils.dp2px(activity, 30);
        final int margin10 = DimenUtils.dp2px(activity, 10);
        final int margin20 = DimenUtils.dp2px(activity, 20);
        final int margin50 = DimenUtils.dp2px(activity, 50);
        final int margin100 = DimenUtils.dp2px(activity, 100);

        LinearLayout.LayoutParams rlRootParam = new LinearLayout.LayoutParams(-1, -1);
        RelativeLayout rlRoot = new RelativeLayout(activity);
        rlRoot.setBackgroundColor(Color.parseColor("#EEEEEE"));
        rlRoot.setLayoutParams(rlRootParam);

        // 顶部栏
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, margin50);
        // The top bar takes the full width and a height of margin50, the 50 dp size.
        lp.gravity = Gravity.CENTER;
        RelativeLayout topBar = new RelativeLayout(activity);
        topBar.setBackgroundColor(Color.parseColor("#00A5F0"));
        topBar.setLayoutParams(lp);
        rlRoot.addView(topBar, lp);
        // 返回按钮
        RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(-2, -1);
        backParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ImageView ivBack = new ImageView(activity);
        ivBack.setPadding(margin50, margin50, margin50, margin50);
        ivBack.setImageBitmap(AppUtils.getAssetBitmap(activity, "back_btn.png"));
        ivBack.setOnClickListener(this);
        // The id routes taps on this image to the ID_BACK case in onClick.
        ivBack.setId(ID_BACK);
        ivBack.setScaleType(ImageView.ScaleType.MATRIX);
        topBar.addView(ivBack, backParam);
        // 标题
        RelativeLayout.LayoutParams devParam = new RelativeLayout.LayoutParams(-2, -1);
        devParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        textView.setText("安全验证");
        topBar.addView(textView, devParam);

        RelativeLayout.LayoutParams bodyParam = new RelativeLayout.LayoutParams(-1, -2);
        bodyParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        bodyParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        LinearLayout bodyLayout = new LinearLayout(activity);
        bodyLayout.setGravity(Gravity.CENTER);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        // The body needs an id so that the retry button's BELOW rule can refer to it.
        bodyLayout.setId(ID_CONTENT);
        rlRoot.addView(bodyLayout, bodyParam);

        // 网络
        ImageView ivNetwork = new ImageView(activity);
        ivBack.setPadding(50, 50, 50, 50);
        ivNetwork.setImageBitmap(AppUtils.getAssetBitmap(activity, "network_img.png"));
        ivNetwork.setScaleType(ImageView.ScaleType.CENTER);
        bodyLayout.addView(ivNetwork, backParam);
        LinearLayout.LayoutParams tvTitleParam = new LinearLayout.LayoutParams(-2, -2);
        tvTitleParam.topMargin = margin50;
        TextView tvTitle = new TextView(activity);
        new StringBuilder();
        tvTitle.setText("网络异常");
        tvTitle.setTextColor(Color.parseColor("#999999"));
        bodyLayout.addView(tvTitle, tvTitleParam);
        LinearLayout.LayoutParams tvErrorParam = new LinearLayout.LayoutParams(-2, -2);
        tvErrorParam.topMargin = margin10;
        tvErrorParam.bottomMargin = margin50;
        TextView tvError = new TextView(activity);
        tvError.setText("请稍后重试!");
        tvError.setTextColor(Color.parseColor("#999999"));
        bodyLayout.addView(tvError, tvErrorParam);

        // The retry button fills the width less 100 dp on each side and is placed below the body
        // through ID_CONTENT.
        RelativeLayout.LayoutParams retryParam = new RelativeLayout.LayoutParams(-1, -2);
        retryParam.leftMargin = margin100;
        retryParam.rightMargin = margin100;
        retryParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        retryParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        retryParam.addRule(RelativeLayout.BELOW, ID_CONTENT);
        Button btnRetry = new Button(activity);
        btnRetry.setText("重新加载");
        btnRetry.setTextColor(Color.WHITE);
        btnRetry.setTextSize(14);
        btnRetry.setBackgroundColor(Color.parseColor("#00A5EF"));
        btnRetry.setId(ID_RETRY);
        btnRetry.setOnClickListener(this);
        rlRoot.addView(btnRetry, retryParam);
        // The host's content is replaced only once the whole tree is built.
        activity.setContentView(rlRoot);
    }

    @Override
    protected void initTimer() {

    }

    @Override
    protected void initData() {
        // When the extra is missing, the host finishes with a parameter error and the method
        // returns early, so toString is never called on null.
        reqBean = activity.getIntent().getParcelableExtra(Constants.EXTRA_REQ_BEAN);
        if (reqBean == null) {
            activity.finishWithMessage(ErrorMessages.paramError());
            return;
        }
        LogUtil.logWarn(reqBean.toString());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the ids assigned in initView; taps on any other view fall through to
        // default and do nothing.
        switch (v.getId()) {
            case ID_BACK:
                activity.finishWithMessage(ErrorMessages.cancel());
                break;
            case ID_RETRY:
                new RongCapitalSDK();
                // Retry passes the same host activity to attach again; nothing else is reset here.
                attach(activity);
                break;
            default:
                break;
        }

    }
}
