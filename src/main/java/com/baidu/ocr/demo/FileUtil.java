package com.baidu.ocr.demo;

import android.content.Context;

import java.io.File;

/**
 * Files of the ID-card camera (as in Baidu's OCR demo): the picture the camera writes.
 */
public class FileUtil {

	/** The app's file for the ID card's front (front true) or back picture. */
	public static File getSaveFile(Context context, boolean front) {
		return new File(context.getFilesDir(), front ? "pic_front.jpg" : "pic_back.jpg");
	}
}
