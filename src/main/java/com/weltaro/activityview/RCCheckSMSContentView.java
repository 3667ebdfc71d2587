/*
 * Builds an SMS verification screen in code and drives it through three network calls. initView
 * lays out a title bar, the masked phone number, a code field with a resend button, and a submit
 * button. initData checks the request and device beans from the launch intent and immediately
 * requests a code. Submitting posts the entered code, and only after it is accepted does
 * checkDeviceStatus report the device flow, which finishes the activity with a success result
 * carrying the fingerprint. ResendCountdown and updateResendState share control of the resend
 * button's text and clickability.
 */
package com.weltaro.activityview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaro.bean.request.GetDeviceSMSStatusReqBean;
import com.weltaro.bean.request.SendSMSReqBean;
import com.weltaro.bean.request.VerifySMSReqBean;
import com.weltaro.bean.response.GetDeviceInfoResBean;
import com.weltaro.bean.response.GetDeviceSMSStatusResBean;
import com.weltaro.bean.response.SimpleResponseBean;
import com.weltaro.constant.Constants;
import com.weltaro.constant.ErrorMessages;
import com.weltaro.http.api.HttpApi;
import com.weltaro.http.callback.JsonCallback;
import com.weltaro.util2.StringUtils;
import com.weltaro.util2.ToastUtils;
import com.weltaro.util2.DimenUtils;
import com.weltaro.util2.LogUtil;
import com.weltaro.util2.Md5Util;
import com.weltaro.util2.ViewIdGenerator;
import okhttp3.Response;
import okhttp3.Call;
import com.weltaro.open.RongCapitalReqBean;

public class RCCheckSMSContentView extends ActivityView implements
        View.OnClickListener {
    /**
     * Countdown length for ResendCountdown: with tickMillis at 1000, the first tick computes
     * 60001/1000 - 1 = 59 seconds on the resend button.
     */
    private int timeoutMillis = 60001;
    private int tickMillis = 1000;
    private EditText codeInput;
    private RongCapitalReqBean requestBean;
    private BackButtonView backButton;
    private TextView resendButton;
    private TextView phoneNumberView;
    private Button submitButton;
    private ResendCountdown countdownTimer;
    private String resendLabelFormat;
    private String resendLabel;
    /**
     * Device bean from the launch intent. initData requires its flownum and fingerprint,
     * checkDeviceStatus sends the flownum, and the success result returns the fingerprint.
     */
    private GetDeviceInfoResBean deviceInfo;
    /**
     * Kept as a field because BackButtonView.onDraw reads its height on every draw.
     */
    private RelativeLayout titleBar;

    // Custom view for the back button icon
    public class BackButtonView extends View {
        public BackButtonView(Context context) {
            super(context);
        }

        public BackButtonView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public BackButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Draws a white chevron sized to the outer titleBar's current height, so it relies on
         * titleBar having been laid out. For a 150 px bar the two lines run from (40,75) to
         * (70,50) and to (70,100).
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Paint icon_paint = new Paint();
            icon_paint.setAntiAlias(true);
            icon_paint.setStrokeWidth(3);
            icon_paint.setColor(Color.WHITE);
            int thirdLength = titleBar.getHeight() / 3;
            canvas.drawLine(40, titleBar.getHeight() / 2, 70, thirdLength, icon_paint);
            canvas.drawLine(40, titleBar.getHeight() / 2, 70, 2 * thirdLength, icon_paint);
        }
    }

    @Override
    protected void initView() {
        resendLabelFormat = "重新获取(%1$d)";
        resendLabel = "重新获取";
        DimenUtils.dp2px(activity, 10);
        int paddingDp = DimenUtils.dp2px(activity, 15);
        int horizontalMargin = DimenUtils.dp2px(activity, 20);
        int titleBottomMargin = DimenUtils.dp2px(activity, 30);
        int rowHeight = DimenUtils.dp2px(activity, 50);

        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(-1,
                -1);
        // 17 is Gravity.CENTER, and -1 and -2 in the layout params are MATCH_PARENT and
        // WRAP_CONTENT.
        rootParams.gravity = 17;

        // Root LinearLayout
        LinearLayout rootLayout = new LinearLayout(activity);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.parseColor("#EEEEEE"));

        // Title bar RelativeLayout
        LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
                -1, rowHeight);
        titleBar = new RelativeLayout(activity);
        titleBar.setBackgroundColor(Color.parseColor("#00A5F0"));
        titleBar.setLayoutParams(titleBarParams);
        rootLayout.addView(titleBar, titleBarParams);

        // Back button (custom drawn view)
        LinearLayout.LayoutParams backBtnParams = new LinearLayout.LayoutParams(-2, -1);
        backButton = new BackButtonView(activity);
        // Generated ids let onClick tell the back, resend and submit views apart, since all three
        // share this listener.
        backButton.setId(ViewIdGenerator.generateViewId());
        backButton.setOnClickListener(this);
        titleBar.addView(backButton, backBtnParams);

        // Title text TextView
        RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
                -2, -1);
        // -1 is RelativeLayout.TRUE, which centres the title across the whole bar, independent of
        // the back button.
        titleTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        TextView titleTextView = new TextView(activity);
        titleTextView.setGravity(17);
        // -1 is opaque white.
        titleTextView.setTextColor(-1);
        titleTextView.setTextSize(16.0F);
        titleTextView.setText("安全验证");
        titleBar.addView(titleTextView, titleTextParams);

        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                -1, -2);

        // Content LinearLayout
        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        rootLayout.addView(contentLayout, contentLayoutParams);

        // Phone number info container
        LinearLayout.LayoutParams phoneInfoContainerParams = new LinearLayout.LayoutParams(
                -1, -2);
        LinearLayout phoneInfoContainer = new LinearLayout(activity);
        phoneInfoContainer.setLayoutParams(phoneInfoContainerParams);
        phoneInfoContainer.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(phoneInfoContainer, phoneInfoContainerParams);

        // "已发送验证码到:" label
        LinearLayout.LayoutParams sentToParams = new LinearLayout.LayoutParams(
                -2, -2);
        sentToParams.gravity = 17;
        sentToParams.topMargin = titleBottomMargin;
        TextView sentToLabel = new TextView(activity);
        sentToLabel.setText("已发送验证码到:");
        sentToLabel.setTextColor(Color.parseColor("#666666"));
        sentToLabel.setTextSize(14.0F);
        sentToLabel.setGravity(17);
        phoneInfoContainer.addView(sentToLabel, sentToParams);

        // Phone number display
        phoneNumberView = new TextView(activity);
        phoneNumberView.setTextSize(22.0F);
        phoneNumberView.setGravity(17);
        phoneNumberView.setTextColor(Color.parseColor("#00A5F0"));
        // Reuses sentToParams, so the number is centred and gets the same top margin as the label
        // above it.
        phoneInfoContainer.addView(phoneNumberView, sentToParams);

        // Divider line
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, 2);
        dividerParams.topMargin = rowHeight;
        View divider = new View(activity);
        divider.setBackgroundColor(Color.parseColor("#E2E2E2"));
        phoneInfoContainer.addView(divider, dividerParams);

        // Code input + resend row
        LinearLayout.LayoutParams codeRowParams = new LinearLayout.LayoutParams(-1, rowHeight);
        codeRowParams.gravity = 17;
        LinearLayout codeRow = new LinearLayout(activity);
        codeRow.setLayoutParams(codeRowParams);
        codeRow.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(codeRow, codeRowParams);

        // Code EditText
        LinearLayout.LayoutParams codeInputParams = new LinearLayout.LayoutParams(0, -1);
        codeInputParams.gravity = 17;
        codeInputParams.weight = 1.0F;
        codeInput = new EditText(activity);
        codeInput.setPadding(paddingDp, 0, 0, 0);
        codeInput.setBackgroundDrawable(null);
        codeInput.setTextColor(Color.parseColor("#999999"));
        codeInput.setTextSize(14.0F);
        codeInput.setSingleLine();
        // Input is capped at six characters, and inputType 2 is TYPE_CLASS_NUMBER, which gives a
        // numeric keyboard.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeInput.setInputType(2);
        codeInput.setEllipsize(TextUtils.TruncateAt.END);
        codeRow.addView(codeInput, codeInputParams);

        // Vertical divider
        LinearLayout.LayoutParams verticalDividerParams = new LinearLayout.LayoutParams(
                DimenUtils.dp2px(activity, 1.0F), -1);
        verticalDividerParams.gravity = 17;
        LinearLayout verticalDivider = new LinearLayout(activity);
        verticalDivider.setBackgroundColor(Color.parseColor("#E2E2E2"));
        codeRow.addView(verticalDivider, verticalDividerParams);

        // Resend button
        int resendBtnWidth = DimenUtils.dp2px(activity, 90.0F);
        LinearLayout.LayoutParams resendParams = new LinearLayout.LayoutParams(resendBtnWidth, -1);
        resendParams.gravity = 17;
        resendButton = new TextView(activity);
        resendButton.setText(resendLabel);
        resendButton.setGravity(17);
        resendButton.setOnClickListener(this);
        resendButton.setTextSize(12.0F);
        resendButton.setId(ViewIdGenerator.generateViewId());
        resendButton.setTextColor(Color.parseColor("#666666"));
        codeRow.addView(resendButton, resendParams);

        // Submit button
        LinearLayout.LayoutParams dividerParams2 = new LinearLayout.LayoutParams(-1, -2);
        dividerParams2.topMargin = rowHeight;
        dividerParams2.leftMargin = horizontalMargin;
        dividerParams2.rightMargin = horizontalMargin;
        submitButton = new Button(activity);
        submitButton.setBackgroundColor(Color.parseColor("#00A5F0"));
        submitButton.setTextColor(Color.WHITE);
        submitButton.setText("提交");
        submitButton.setTextSize(14.0F);
        submitButton.setId(ViewIdGenerator.generateViewId());
        submitButton.setOnClickListener(this);
        rootLayout.addView(submitButton, dividerParams2);

        // Replaces the host's content, which must happen before initData writes into
        // phoneNumberView.
        activity.setContentView(rootLayout);
    }

    /**
     * Returns true only when the intent's request bean has non-blank mobile phones, SMS channel
     * and channel. Any throwable, including the one from calling toString on a missing bean,
     * yields false instead of propagating.
     */
    private boolean initialize() {
        boolean ready = false;
        try {
            requestBean = (RongCapitalReqBean) this.activity.getIntent()
                    .getParcelableExtra(Constants.EXTRA_REQ_BEAN);
            LogUtil.logWarn(requestBean.toString());
            if (requestBean != null
                    && !StringUtils.isBlank(requestBean.getMobilePhones())
                    && !StringUtils.isBlank(requestBean.getSmsChannel())
                    && !StringUtils.isBlank(requestBean.getChannel())) {
                ready = true;
            }
        } catch (Throwable throwable) {

        }
        return ready;
    }

    /**
     * Runs last in attach, after the views and countdown exist. If either bean is invalid, the
     * activity finishes with a parameter error. Otherwise the number is shown and a code is
     * requested at once, without any user action.
     */
    @Override
    protected void initData() {
        this.requestBean = (RongCapitalReqBean) this.activity.getIntent().getParcelableExtra(
                Constants.EXTRA_REQ_BEAN);
        if (this.initialize()) {
            this.deviceInfo = (GetDeviceInfoResBean) this.activity.getIntent()
                    .getParcelableExtra(Constants.EXTRA_RES_BEAN);
            // The flownum is needed by checkDeviceStatus and the fingerprint by its success
            // result, so either one missing aborts before any SMS is sent.
            if (this.deviceInfo == null
                    || StringUtils.isBlank(this.deviceInfo.getFlownum())
                    || StringUtils.isBlank(this.deviceInfo.getFingerprint())) {

                this.activity.finishWithMessage(ErrorMessages.paramError());
                return;
            }
            // Only the displayed number goes through maskPhoneNumber; requests use the raw value
            // from requestBean.
            this.phoneNumberView.setText(StringUtils
                    .maskPhoneNumber(this.requestBean
                            .getMobilePhones()));
            this.sendSmsCode();
        } else {
            this.activity.finishWithMessage(ErrorMessages.paramError());
        }
    }

    /**
     * Back finishes the activity with the cancel result; every key, back included, returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.activity.finishWithMessage(ErrorMessages.cancel());
        }
        return false;
    }

    @Override
    protected void initTimer() {
        // Created once and reused: sendSmsCode starts it for each accepted send, and
        // updateResendState cancels it.
        this.countdownTimer = new ResendCountdown(this.timeoutMillis,
                this.tickMillis);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the ids assigned in initView; the back icon has the same effect as the
        // hardware back key.
        int id = view.getId();

        if (id == this.submitButton.getId()) {
            this.verifySmsCode();
        } else if (id == this.resendButton.getId()) {
            this.sendSmsCode();
        } else if (id == this.backButton.getId()) {
            this.activity.finishWithMessage(ErrorMessages.cancel());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // Timer for resending SMS code countdown
    class ResendCountdown extends CountDownTimer {
        public ResendCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button but leaves the text as the last tick set it.
            resendButton.setSelected(false);
            resendButton.setFocusable(true);
            resendButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The displayed seconds are one less than the whole seconds left. For example, 59500
            // ms gives 59 - 1 = 58. At 1999 ms or below the result is 0, so the plain label
            // returns and the button is re-enabled before onFinish.
            int countdownSeconds = (int) (millisUntilFinished / tickMillis) - 1;
            if (countdownSeconds > 0) {
                resendButton.setSelected(true);
                resendButton.setFocusable(false);
                resendButton.setClickable(false);
                resendButton.setText(String.format(resendLabelFormat,
                        countdownSeconds));
            } else {
                resendButton.setText(resendLabel);
                resendButton.setSelected(false);
                resendButton.setFocusable(true);
                resendButton.setClickable(true);
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        // Called both when the screen opens and from the resend button.
        SendSMSReqBean sendSMSReqBean = new SendSMSReqBean();
        sendSMSReqBean.setMobilePhones(this.requestBean.getMobilePhones());
        sendSMSReqBean.setChannel(this.requestBean.getSmsChannel());
        sendSMSReqBean.setSmsModel(Constants.SMS_MODEL);
        // The sign is the MD5 of the phone, a fixed smsModel of smsCode and the private key joined
        // as query pairs, for example mobilePhones=X&smsModel=smsCode&privateKey=...
        StringBuilder sb = new StringBuilder();
        sb.append("mobilePhones=" + this.requestBean.mobilePhones);
        sb.append("&smsModel=smsCode");
        sb.append("&privateKey=YOUR_PRIVATE_KEY");
        sendSMSReqBean.setSign(Md5Util.stringMd5(sb.toString()));

        // onBefore shows the loading indicator, and every outcome path below hides it again.
        HttpApi.sendSmsCode(this.activity, sendSMSReqBean, new JsonCallback<SimpleResponseBean>() {
            @Override
            public void onSuccess(SimpleResponseBean commonResBean, Call call, Response response) {
                super.onSuccess(commonResBean, call, response);
                try {
                    // Only an accepted send starts the countdown. A refused send re-enables resend
                    // at once and shows the server message, or a default text when that message is
                    // null.
                    if (commonResBean.isSuccess) {
                        ToastUtils.showLongText(
                                activity, "短信已经发送,请注意查收");
                        // Starting the countdown disables resend through onTick until it counts
                        // down.
                        countdownTimer.start();
                    } else {
                        updateResendState(true);
                        ToastUtils.showLongText(activity, commonResBean.msg == null ? "短信发送失败，请重试" : commonResBean.msg);
                    }
                    LogUtil.logWarnWithTag(className, commonResBean.toString());
                } catch (Exception e) {
                    updateResendState(true);
                    activity.showError(e.toString());
                } finally {
                    activity.hideLoading();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception throwable) {
                super.onError(call, response, throwable);
                ToastUtils.showLongText(activity, throwable.getMessage());
                activity
                        .finishWithMessage(ErrorMessages.networkError());
                updateResendState(true);
                activity.hideLoading();
            }

            @Override
            public void onBefore(okhttp3.Request okHttpException) {
                super.onBefore(okHttpException);
                activity.showLoading();
            }
        });
    }

    /**
     * true cancels the countdown and restores the plain, clickable label; false only disables the
     * button and leaves its text unchanged.
     */
    private void updateResendState(boolean resend) {
        if (resend) {
            countdownTimer.cancel();
            resendButton.setText(resendLabel);
            resendButton.setSelected(false);
            resendButton.setFocusable(true);
            resendButton.setClickable(true);
        } else {
            resendButton.setSelected(true);
            resendButton.setFocusable(false);
            resendButton.setClickable(false);
        }
    }

    /**
     * Blank or whitespace-only input is rejected locally with a toast, and nothing is sent.
     */
    private void verifySmsCode() {
        String codeInputString = this.codeInput.getText()
                .toString().trim();
        if (StringUtils.isBlank(codeInputString)) {
            ToastUtils.showLongText(this.activity,
                    "请输入短信验证码");
            return;
        }
        VerifySMSReqBean verifyBean = new VerifySMSReqBean();
        verifyBean.setMobilePhones(this.requestBean.mobilePhones);
        verifyBean.setSmsCode(codeInputString);
        // Signed the same way as sendSmsCode, but with the entered code in place of smsModel, for
        // example mobilePhones=X&smsCode=123456&privateKey=...
        StringBuilder verifySmsStringBuilder = new StringBuilder();
        verifySmsStringBuilder.append("mobilePhones="
                + this.requestBean.mobilePhones);
        verifySmsStringBuilder.append("&smsCode=" + codeInputString);
        verifySmsStringBuilder.append("&privateKey=YOUR_PRIVATE_KEY");
        verifyBean.setSign(Md5Util.stringMd5(verifySmsStringBuilder
                .toString()));
        HttpApi.checkSmsCode(this.activity, verifyBean, new JsonCallback<SimpleResponseBean>() {
            @Override
            public void onSuccess(SimpleResponseBean commonResBean, Call call, Response response) {
                super.onSuccess(commonResBean, call, response);
                try {
                    // On acceptance the loading indicator stays up and checkDeviceStatus takes
                    // over, and its finally block hides it. Rejections hide it here and leave the
                    // screen open for another attempt.
                    if (commonResBean.isSuccess) {
                        checkDeviceStatus();
                    } else if (StringUtils.isBlank(commonResBean.msg)) {
                        ToastUtils.showLongText(activity,
                                "验证失败，请重新发送短信");
                        activity.hideLoading();
                    } else {
                        ToastUtils.showLongText(activity,
                                commonResBean.msg);
                        activity.hideLoading();
                    }
                } catch (Exception e) {
                    activity.hideLoading();
                    activity.showError(e.toString());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception throwable) {
                super.onError(call, response, throwable);
                ToastUtils.showLongText(activity, throwable.getMessage());
                activity.hideLoading();
                activity
                        .finishWithMessage(ErrorMessages.networkError());
            }

            @Override
            public void onBefore(okhttp3.Request okHttpException) {
                super.onBefore(okHttpException);
                activity.showLoading();
            }
        });
    }

    /**
     * Reports status "1" for the device's flownum. Result code "1" finishes with a success result
     * carrying the fingerprint. "99" shows the server message, or a default text when that is
     * null, and any other code shows the default text. A null result code throws in equals and is
     * caught, which shows the exception text.
     */
    private void checkDeviceStatus() {

        GetDeviceSMSStatusReqBean getSmsStatusBean = new GetDeviceSMSStatusReqBean();
        getSmsStatusBean.setFlownum(this.deviceInfo.getFlownum());
        getSmsStatusBean.setStatus("1");
        HttpApi.getDeviceSmsStatus(this.activity, getSmsStatusBean, new JsonCallback<GetDeviceSMSStatusResBean>() {
            @Override
            public void onSuccess(GetDeviceSMSStatusResBean commonResBean, Call call, Response response) {
                super.onSuccess(commonResBean, call, response);
                try {
                    if (commonResBean.resultcode.equals("1")) {
                        activity
                                .finishWithMessage(ErrorMessages
                                        .success(deviceInfo
                                                .getFingerprint()));
                    } else if (commonResBean.resultcode.equals("99")) {
                        ToastUtils.showLongText(activity,
                                commonResBean.getResultmsg() == null ? "验证失败，请重新发送短信验证"
                                        : commonResBean.getResultmsg());
                    } else {
                        ToastUtils.showLongText(activity,
                                "验证失败，请重新发送短信验证");
                    }
                } catch (Exception e) {
                    LogUtil.logWarn(e.toString());
                    activity.showError(e.toString());
                } finally {
                    // Runs on every handled outcome, success included: it hides loading and
                    // cancels the countdown, so the user can request a new code straight away.
                    activity.hideLoading();
                    updateResendState(true);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception throwable) {
                super.onError(call, response, throwable);
                activity.hideLoading();
                activity
                        .finishWithMessage(ErrorMessages.networkError());
            }

            @Override
            public void onBefore(okhttp3.Request okHttpException) {
                super.onBefore(okHttpException);
                activity.showLoading();
            }
        });

    }
}
