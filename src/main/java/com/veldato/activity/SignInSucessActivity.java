/*
 * Confirms a sign-in by showing the course name, course time and user name from the starting
 * intent, plus the current time. readIntentExtras must run before initViews, because initViews
 * displays those extras. The button opens the record screen with requestCodeSignIn, and
 * onActivityResult passes a home-page request from that screen back to this screen's caller. The
 * header buttons finish with "back_sucess" set to "preonepage" or "homepage".
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldato.activity.base.BaseNormalActivityV2;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SignInSucessActivity extends BaseNormalActivityV2 {

    private KeZhanHeaderView header;
    private TextView courseTitleView;
    private TextView courseTimeView;
    private TextView stuNameView;
    private TextView currentTimeView;
    private Button signInButton;

    private String courseName;
    private String courseTime;
    private String userName;

    /**
     * The request code for the record screen; keep it in step with the literal checked in
     * onActivityResult.
     */
    private final int requestCodeSignIn = 1000;

    private void readIntentExtras() {
        Intent intent = getIntent();

        // A missing extra leaves its field null. The name line then reads "学员：null", because
        // string concatenation turns null into the text "null".
        courseName = intent.getStringExtra("coursename");
        courseTime = intent.getStringExtra("coursetime");
        userName = intent.getStringExtra("username");
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        header = (KeZhanHeaderView) findViewById(R.id.header_signin_sucess);
        header.updateType(3);
        String rightTitle = getResources().getString(R.string.str_sign_in);
        header.setTitle(rightTitle);
        header.setRightText("回首页");
        header.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                Intent intent = new Intent();
                intent.putExtra("back_sucess", "preonepage");
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void btnRightClick() {
                super.btnRightClick();
                Intent intent = new Intent();
                intent.putExtra("back_sucess", "homepage");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        signInButton = (Button) findViewById(R.id.btn_signin_sucess);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startSignInRecordActivity(SignInSucessActivity.this,requestCodeSignIn);
            }
        });

        courseTitleView = (TextView) findViewById(R.id.tv_signin_coursetitle);
        courseTimeView = (TextView) findViewById(R.id.tv_signin_coursetime);
        stuNameView = (TextView) findViewById(R.id.tv_signin_stuname);
        currentTimeView = (TextView) findViewById(R.id.txt_signin_currenttime);

        courseTitleView.setText(courseName);
        courseTimeView.setText(courseTime);
        stuNameView.setText("学员："+userName);

        // The pattern uses a 24-hour clock, and SimpleDateFormat built from a pattern alone uses
        // the default locale and time zone. The time shown is when the screen was built, not when
        // the server recorded the sign-in.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        currentTimeView.setText("签到时间："+currTime);

    }

    /**
     * This screen sends no requests through the response callback, so there is nothing to handle.
     */
    @Override
    protected void onResponse(Object data, boolean result, int errCode,
                              int requestId, int src) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 equals requestCodeSignIn. When the record screen asks for the home page, this
        // screen passes that on to its caller and closes; back one page returns here.
        if(resultCode== RESULT_OK&&requestCode==1000&&data!=null
                &&"homepage".equals(data.getStringExtra("back"))){
            Intent intent = new Intent();
            intent.putExtra("back_sucess", "homepage");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_sucess_layout);
        readIntentExtras();
        initViews();
    }
}
