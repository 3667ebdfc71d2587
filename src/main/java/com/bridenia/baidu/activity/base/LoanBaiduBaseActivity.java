/*
 * Starts the face-liveness check for any activity that extends this class. It builds a list of
 * seven liveness actions, asks LivenessPicker for three of them, and stores the picks in the
 * shared static ExampleApplication.livenessList. It then initializes the face SDK, writes a
 * FaceConfig built from that list, and opens FaceLivenessExpActivity for a result under the
 * caller's request code. The list is static and shared, so it is cleared first; setFaceConfig must
 * run after the list is filled because it hands that list to the config.
 */
package com.bridenia.baidu.activity.base;

import android.content.Intent;

import com.baidu.idl.face.example.Config;
import com.baidu.idl.face.example.ExampleApplication;
import com.baidu.idl.face.example.FaceLivenessExpActivity;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.bridenia.activity.base.LoanBaseTaskActivity;
import com.bridenia.baidu.liveness.LivenessPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类
 */
public class LoanBaiduBaseActivity extends LoanBaseTaskActivity {

    /**
     * 启动人脸识别
     */
    protected void startFaceVerifyActivity(int requestCode) {
        // 活体随机顺序
        ExampleApplication.livenessList.clear();
        List<LivenessTypeEnum> allLiveness = new ArrayList<LivenessTypeEnum>();
        allLiveness.add(LivenessTypeEnum.Eye);
        allLiveness.add(LivenessTypeEnum.Mouth);
        allLiveness.add(LivenessTypeEnum.HeadLeft);
        allLiveness.add(LivenessTypeEnum.HeadRight);
        allLiveness.add(LivenessTypeEnum.HeadLeftOrRight);
        allLiveness.add(LivenessTypeEnum.HeadUp);
        allLiveness.add(LivenessTypeEnum.HeadDown);

        // When the picker returns null, nothing is added, and livenessList stays empty because of
        // the clear above.
        List<LivenessTypeEnum> random = LivenessPicker.getRandomArray(allLiveness, 3);
        if (random != null) {
            for (LivenessTypeEnum l : random) {
                ExampleApplication.livenessList.add(l);
            }
        }
        // These calls come after the list is filled because setFaceConfig passes livenessList into
        // the SDK config.
        initLib();
        setFaceConfig();

        Intent intent = new Intent(this, FaceLivenessExpActivity.class);
        startActivityForResult(intent, requestCode);
    }

    private void initLib() {
        // Uses the license id and file name held in Config.
        FaceSDKManager.getInstance().initialize(this, Config.licenseID,
                Config.licenseFileName);
    }

    private void setFaceConfig() {
        FaceSDKManager sdkManager = FaceSDKManager.getInstance();
        // Reads the manager's current config, changes its thresholds, and writes it back at the
        // end. The random-order flag comes from the shared ExampleApplication.isLivenessRandom,
        // not from this method.
        FaceConfig config = sdkManager.getFaceConfig();
        config.setLivenessTypeList(ExampleApplication.livenessList);
        config.setLivenessRandom(ExampleApplication.isLivenessRandom);
        config.setBlurnessValue(0.5F);
        config.setBrightnessValue(40.0F);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6F);
        config.setOcclusionValue(0.5F);
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(2);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * Left empty, so this base class reacts to no task responses itself.
     */
    @Override
    protected void onRsp(Object object, boolean isSucc, int errCode, int requestId, int src) {

    }
}
