/*
 * Orders files oldest first by last-modified time. Missing files report 0, so they sort first.
 */
package com.veldato.filesort;

import java.io.File;
import java.util.Comparator;

/**
 * 按最后修改时间排序文件
 */

public class FileTimeComparator implements Comparator<File>{
    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }

}
