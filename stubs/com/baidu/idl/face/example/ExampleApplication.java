/*
 * Stand-in for com.baidu.idl.face.example.ExampleApplication of Baidu Face's example module: only
 * its static liveness settings, which the app fills before starting FaceLivenessExpActivity.
 */
package com.baidu.idl.face.example;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class ExampleApplication {

    public static final List<LivenessTypeEnum> livenessList = new ArrayList<LivenessTypeEnum>();
    public static boolean isLivenessRandom = false;
}
