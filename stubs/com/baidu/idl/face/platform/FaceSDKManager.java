/*
 * Stand-in for com.baidu.idl.face.platform.FaceSDKManager of the Baidu Face Android SDK, whose
 * licence check and face detection run in native libraries. It keeps the licence id and file
 * that the app initialises it with and the FaceConfig; the licence stays in force: no licence
 * file is shipped and none can be verified here, so the liveness screen
 * (com.baidu.idl.face.example.FaceLivenessExpActivity) always ends on the licence failure.
 */
package com.baidu.idl.face.platform;

import android.content.Context;

public class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private String licenseId;
    private String licenseFileName;
    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only stores the id and name; the context is ignored and, unlike the real SDK, no licence is
     * checked.
     */
    public void initialize(Context context, String licenseId, String licenseFileName) {
        this.licenseId = licenseId;
        this.licenseFileName = licenseFileName;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        if (config != null) {
            this.faceConfig = config;
        }
    }
}
