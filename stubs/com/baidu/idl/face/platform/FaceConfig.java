/*
 * Stand-in for com.baidu.idl.face.platform.FaceConfig of the Baidu Face Android SDK: the
 * thresholds and actions of face capture and liveness. Kept as set.
 */
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

public class FaceConfig {

    /**
     * No getters: nothing reads these values back, while the real SDK tunes its capture and
     * liveness with them.
     */
    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<LivenessTypeEnum>();
    private boolean livenessRandom;
    private float blurnessValue;
    private float brightnessValue;
    private int cropFaceValue;
    private int headPitchValue;
    private int headRollValue;
    private int headYawValue;
    private int minFaceSize;
    private float notFaceValue;
    private float occlusionValue;
    private boolean checkFaceQuality;
    private int faceDecodeNumberOfThreads;

    public void setLivenessTypeList(List<LivenessTypeEnum> list) {
        this.livenessTypeList = list;
    }

    public void setLivenessRandom(boolean random) {
        this.livenessRandom = random;
    }

    public void setBlurnessValue(float value) {
        this.blurnessValue = value;
    }

    public void setBrightnessValue(float value) {
        this.brightnessValue = value;
    }

    public void setCropFaceValue(int value) {
        this.cropFaceValue = value;
    }

    public void setHeadPitchValue(int value) {
        this.headPitchValue = value;
    }

    public void setHeadRollValue(int value) {
        this.headRollValue = value;
    }

    public void setHeadYawValue(int value) {
        this.headYawValue = value;
    }

    public void setMinFaceSize(int value) {
        this.minFaceSize = value;
    }

    public void setNotFaceValue(float value) {
        this.notFaceValue = value;
    }

    public void setOcclusionValue(float value) {
        this.occlusionValue = value;
    }

    public void setCheckFaceQuality(boolean check) {
        this.checkFaceQuality = check;
    }

    public void setFaceDecodeNumberOfThreads(int threads) {
        this.faceDecodeNumberOfThreads = threads;
    }
}
