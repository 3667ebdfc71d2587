/*
 * Stand-in for com.baidu.idl.face.example.BaiduFaceVerifyMainActivity of Baidu Face's example
 * module: the example's start screen. Its one button initialises the SDK with Config's licence and
 * starts the liveness screen (FaceLivenessExpActivity), as the example does.
 */
package com.baidu.idl.face.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;

public class BaiduFaceVerifyMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("人脸识别示例");
        root.addView(title);
        Button start = new Button(this);
        start.setText("开始活体检测");
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaceSDKManager.getInstance().initialize(BaiduFaceVerifyMainActivity.this, Config.licenseID, Config.licenseFileName);
                FaceSDKManager.getInstance().getFaceConfig().setLivenessTypeList(ExampleApplication.livenessList);
                startActivity(new Intent(BaiduFaceVerifyMainActivity.this, FaceLivenessExpActivity.class));
            }
        });
        root.addView(start);
        setContentView(root);
    }
}
