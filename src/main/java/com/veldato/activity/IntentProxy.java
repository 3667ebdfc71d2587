package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldato.activity.base.BaseActivity;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

public class IntentProxy extends BaseActivity{
    /**
     * Only the "dalbevio" scheme is handled: the page the link names opens, marked as from a push
     * (the pages that read it open the main screen when left), else the splash screen. Any other
     * non-empty scheme just closes this screen; an empty scheme leaves it open.
     */
    private void handleScheme(){
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        if(TextUtils.isEmpty(scheme)){
            return;
        }
        if(scheme.equals("dalbevio")){
            Intent page = IntentUtils.getIntentByUrl(this, intent.getDataString(), true);
            if(page != null && page.getComponent() != null){
                startActivity(page);
            }else{
                IntentUtils.startSplashActivity(this);
            }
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
