/*
 * Stand-in for com.baidu.idl.face.platform.LivenessTypeEnum of the Baidu Face (FaceSDK) Android
 * SDK: the actions a liveness check can ask for.
 */
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadUp, HeadDown, HeadLeft, HeadRight, HeadLeftOrRight
}
