/*
 * Describes one cell of a picture picker: a picture given by path or url, optionally with its
 * bytes, or the add-picture cell; buildPicList wraps a list of uploaded addresses.
 */
package com.bridenia.file;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择项 of LoanPicSelectView: a picture (local path and/or uploaded url, optional
 * bytes) or the "add a picture" cell (isAddPic).
 */
public class LoanVPicFileEntity implements Serializable {

	public String path;
	public String url;
	public int mType;
	public boolean isAddPic;
	public byte[] mBitmapByte;
	/**
	 * Marked transient, so a serialized entity loses the Bitmap and keeps only mBitmapByte.
	 */
	public transient Bitmap mBitmap;

	/** One entry per uploaded address, in order; empty addresses are skipped. */
	public static List<LoanVPicFileEntity> buildPicList(List<String> urls) {
		// A null list gives an empty list, never null.
		List<LoanVPicFileEntity> list = new ArrayList<LoanVPicFileEntity>();
		if (urls != null) {
			for (String url : urls) {
				if (url != null && url.length() > 0) {
					LoanVPicFileEntity entity = new LoanVPicFileEntity();
					entity.url = url;
					list.add(entity);
				}
			}
		}
		return list;
	}
}
