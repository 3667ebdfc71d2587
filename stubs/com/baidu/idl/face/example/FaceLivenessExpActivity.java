/*
 * Stand-in for com.baidu.idl.face.example.FaceLivenessExpActivity of Baidu Face's example module:
 * the camera screen of the liveness check. Liveness needs the face licence, which stays in force
 * (see FaceSDKManager): the screen tells why the licence fails (its file is not in the assets, or
 * it can't be verified here) and ends with RESULT_CANCELED, as the real screen ends when the SDK
 * is not licensed.
 */
package com.baidu.idl.face.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class FaceLivenessExpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Even a present licence file ends in failure, since nothing here verifies it as the real
        // SDK would.
        String reason = hasLicenseFile() ? "License校验失败" : "License文件不存在：" + Config.licenseFileName;
        Toast.makeText(this, "人脸识别授权失败，" + reason, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    private boolean hasLicenseFile() {
        try {
            InputStream in = getAssets().open(Config.licenseFileName);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
