package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldato.activity.base.BaseActivity;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

public class IntentProxy extends BaseActivity{
    /**
     * Only the "dalbevio" scheme opens the splash screen. Any other non-empty scheme just closes
     * this screen; an empty scheme leaves it open.
     */
    private void handleScheme(){
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        if(TextUtils.isEmpty(scheme)){
            return;
        }
        intent.getData();
        if(scheme.equals("dalbevio")){
            IntentUtils.startSplashActivity(this);
        }
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_layout);
        handleScheme();
    }
}
