/*
 * Holds one sort option's label and the key sent as the sort parameter.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 排序弹窗的一项 (FocusPopWin).
 */
public class CategoryEntity implements Serializable {

    public String name; // 显示的名字
    public String key;  // 排序方式, 即 CourseListReq.sort
}
