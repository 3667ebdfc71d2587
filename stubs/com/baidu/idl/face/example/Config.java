/*
 * Stand-in for com.baidu.idl.face.example.Config of Baidu Face's example module: the app's face
 * licence. No licence is shipped: the id is a placeholder and the file is not in the assets.
 */
package com.baidu.idl.face.example;

public class Config {

    public static String licenseID = "YOUR_FACE_LICENSE_ID";
    public static String licenseFileName = "idl-license.face-android";
}
