/*
 * Serializable course category with logos, ordering, parent ids and a list of PChildEntity
 * children.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程分类---第一级上面的最热和更多
 */
public class PCatCourseEntity implements Serializable {
    private static final long serialVersionUID = 8161937569164119277L;

    /**
     * Sentinel ids -100 and -101 for the hot and more entries above the first level. Compare id
     * with these to tell those entries from real categories.
     */
    public static final int CAT_HOT = -100;
    public static final int CAT_OTHER = -101;

    public int id;
    public String name;                 // 名称
    public String logo;                 // logo
    public String s_logo;               // 小logo
    public int type;                    // 类型
    public int status;                  // status
    public int seq;                     // 排序
    public int pid ;                    // pid
    public int tradeid;                 // 父id
    public ArrayList<PChildEntity> child ;

}
