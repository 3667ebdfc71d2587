/*
 * Lets a cache store empty its own preferences file through clearFile.
 */
package com.bridenia.file.store;

/**
 * <b>功能描述：用来定义清理数据一个接口</b><br>
 */
public interface FileClearable {
    void clearFile();
}
