/*
 * Serializable class-code result. type 1 means not started and 2 means started, per its comment;
 * it also holds course names, student info and a list of PBarCodeCourseEntity schedule entries.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

/***
 *
 * <p><b>班级码</b></p>
 *
 */
public class PBarCodeEntity implements Serializable {

    public int type;                                // "1",//1:未开课，2：已开课
    public String classname;                        // "班级名称",
    public String courseid;                         // "机构课程id",
    public String coursename;                       // "课程名称",
    public PStuInfoEntity stuinfo;                   // {}, //学员信息，不存在就为{}
    public ArrayList<PBarCodeCourseEntity> schedules;// [], //课程安排
}
