/*
 * Flattens school and course data into row entities for list adapters. getSchoolDetailV2 pairs
 * courses two per row with parseSchoolDetail and groups other entries three per row with
 * parseSchoolOther. getSchoolDetail then emits, in order, course rows (mType 1), one info row (2),
 * at most two comment rows (3) and the other rows (4), marking the first row of each section
 * isTop. parseCourseDetail and getVCommentList build the rows for a course page and a comment list
 * in the same style.
 */
package com.veldato.util;

import com.veldato.entity.CourseDetailEntity;
import com.veldato.entity.PCourseDetailCourseEntity;
import com.veldato.entity.PMyCommentEntity;
import com.veldato.entity.PSchoolDetailCourseEntity;
import com.veldato.entity.PSchoolInfoEntity;
import com.veldato.entity.PSchoolOtherEntity;
import com.veldato.entity.SchoolCourseEntity;
import com.veldato.entity.VCommentEntity;
import com.veldato.entity.VPublishMsgEntity;
import com.veldato.entity.VSchoolDetailItemEntity;
import com.veldato.entity.VSchoolOtherEntity;
import com.veldato.msglist.base.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：学校详情页面解析器
 */
public class SchoolDetailParser {

    /**
     * A null or empty argument leaves its section out. num_course is copied onto course rows only.
     */
    public static List<ListItem> getSchoolDetail(ArrayList<SchoolCourseEntity> list, PSchoolInfoEntity info, ArrayList<PMyCommentEntity> commentList, ArrayList<VSchoolOtherEntity> vOtherList, int num_course) {
        List<ListItem> itemList = new ArrayList<ListItem>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                VSchoolDetailItemEntity item = new VSchoolDetailItemEntity();
                item.schoolCourseEntity = list.get(i);
                item.mType = 1;
                if (i == 0) {
                    item.isTop = true;
                } else {
                    item.isTop = false;
                }
                item.num_course = num_course;
            	itemList.add(item);
            }
        }
        if (info != null) {
            VSchoolDetailItemEntity item = new VSchoolDetailItemEntity();
            item.schoolInfoEntity = info;
            item.mType = 2;
            itemList.add(item);
        }
        if (commentList != null && commentList.size() > 0) {
            int size = commentList.size();
            // Caps the comment section at two rows, so 5 comments give 2 rows.
            size = size <= 2 ? size : 2;
            for (int i = 0; i < size; i++) {
                VSchoolDetailItemEntity item = new VSchoolDetailItemEntity();
                item.schoolCommentEntity = commentList.get(i);
                item.mType = 3;
                if (i == 0) {
                    item.isTop = true;
                } else {
                    item.isTop = false;
                }
                itemList.add(item);
            }
        }

        if (vOtherList != null && vOtherList.size() > 0) {
            for (int i = 0; i < vOtherList.size(); i++) {
                VSchoolDetailItemEntity item = new VSchoolDetailItemEntity();
                item.schoolOtherEntity = vOtherList.get(i);
                item.mType = 4;
                if (i == 0) {
                    item.isTop = true;
                } else {
                    item.isTop = false;
                }
                itemList.add(item);
            }
        }
        return itemList;
    }

    /**
     * 获取学校详情
     */
    public static List<ListItem> getSchoolDetailV2(ArrayList<PSchoolDetailCourseEntity> schoolCourseList, PSchoolInfoEntity schoolInfoEntity, ArrayList<PMyCommentEntity> commentList, ArrayList<PSchoolOtherEntity> other, int num_course) {
        // schoolCourseList must not be null, because parseSchoolDetail calls size() on it; other
        // may be null.
        ArrayList<SchoolCourseEntity> vCourseList = parseSchoolDetail(schoolCourseList);
        ArrayList<VSchoolOtherEntity> vOtherList = parseSchoolOther(other);

        return getSchoolDetail(vCourseList, schoolInfoEntity, commentList, vOtherList, num_course);
    }

    /**
     * 课程两两分组，之后附加最多两条评论；无评论时附加一个空评论项
     */
    public static final ArrayList<CourseDetailEntity> parseCourseDetail(List<PCourseDetailCourseEntity> items, List<VCommentEntity> vCommentList) {
        ArrayList<CourseDetailEntity> vList = new ArrayList<CourseDetailEntity>();
        int count = items.size();
        // Two courses per row. An odd count leaves the last secondCourse unset, so 5 courses give 3
        // rows. items must not be null.
        for (int i = 0; i < count; i = i + 2) {
            CourseDetailEntity item = new CourseDetailEntity();
            item.firstCourse = items.get(i);
            // type 0 marks course rows and type 1 marks comment rows in the returned list.
            item.type = 0;
            int j = i + 1;
            if (j < count) {
                item.secondCourse = items.get(j);
            }
            vList.add(item);
        }
        if (vCommentList != null && vCommentList.size() > 0) {
            int size = vCommentList.size();
            size = size < 2 ? size : 2;
            for (int i = 0; i < size; i++) {
                CourseDetailEntity item = new CourseDetailEntity();
                item.type = 1;
                item.comment = vCommentList.get(i);
                vList.add(item);
            }
        } else {
            CourseDetailEntity item = new CourseDetailEntity();
            item.type = 1;
            item.commentEmpty = true;
            vList.add(item);
        }
        return vList;
    }

    /**
     * Pairs courses into left and right slots; items must not be null. For example, 3 courses give
     * 2 rows, and the second row leaves rightCourse unset; an empty list gives an empty result.
     */
    public static final ArrayList<SchoolCourseEntity> parseSchoolDetail(List<PSchoolDetailCourseEntity> items) {
        ArrayList<SchoolCourseEntity> vList = new ArrayList<SchoolCourseEntity>();
        int count = items.size();
        for (int i = 0; i < count; i = i + 2) {
            SchoolCourseEntity item = new SchoolCourseEntity();
            item.leftCourse = items.get(i);
            int j = i + 1;
            if (j < count) {
                item.rightCourse = items.get(j);
            }
            vList.add(item);
        }
        return vList;
    }

    public static final ArrayList<VCommentEntity> getVCommentList(List<PMyCommentEntity> commentList, VPublishMsgEntity pMsgEntity) {
        ArrayList<VCommentEntity> vList = new ArrayList<VCommentEntity>();
        // When a published message is given, it leads as a type 2 row marked isFirst and every
        // comment follows as a type 1 row without the flag. Otherwise the first comment carries
        // isFirst. With no message and no comments, the list is empty.
        if (pMsgEntity != null) {
            VCommentEntity vMsgEntity = new VCommentEntity();
            vMsgEntity.type = 2;
            vMsgEntity.vEntity = pMsgEntity;
            vMsgEntity.isFirst = true;
            vList.add(vMsgEntity);
            if (commentList != null && commentList.size() > 0) {
                for (int i = 0; i < commentList.size(); i++) {
                    VCommentEntity vEntity = new VCommentEntity();
                    vEntity.type = 1;
                    vEntity.mEntity = commentList.get(i);
                    vList.add(vEntity);
                }
            }
        } else {
            if (commentList != null && commentList.size() > 0) {
                for (int i = 0; i < commentList.size(); i++) {
                    VCommentEntity vEntity = new VCommentEntity();
                    vEntity.type = 1;
                    vEntity.mEntity = commentList.get(i);
                    if (i == 0) {
                        vEntity.isFirst = true;
                    }
                    vList.add(vEntity);
                }
            }
        }
        return vList;
    }

    public static ArrayList<VSchoolOtherEntity> parseSchoolOther(ArrayList<PSchoolOtherEntity> other) {
        ArrayList<VSchoolOtherEntity> vOtherList = new ArrayList<VSchoolOtherEntity>();
        if (other != null && other.size() > 0) {
            // Groups entries three per row, so 7 entries give 3 rows and the last holds only
            // leftEntity; null or empty input gives an empty list.
            for (int i = 0; i < other.size(); i = i + 3) {
                VSchoolOtherEntity vOther = new VSchoolOtherEntity();
                vOther.leftEntity = other.get(i);
                int j = i + 1;
                if (j < other.size()) {
                    vOther.midEntity = other.get(j);
                }
                int h = i + 2;
                if (h < other.size()) {
                    vOther.rightEntity = other.get(h);
                }
                vOtherList.add(vOther);
            }
        }
        return vOtherList;
    }

}
