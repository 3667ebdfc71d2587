package com.bridenia.util;

import com.veldato.util.ViewHelper;

/**
 * 输入框光标颜色: the course app's ViewHelper.setEditCursorColor under the name the loan
 * views use.
 */
public class EditCursorUtil extends ViewHelper {
}
