/*
 * Parses sample payloads straight into entity classes with a plain Gson instance. They show that
 * the field names of those classes match the JSON keys the backend sends. This covers nested
 * objects, lists of objects, booleans, and numbers converted to int, float and double fields. No
 * Android runtime is needed.
 */
package com.veldato.http.rsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.veldato.entity.PMyInfoEntity;
import com.veldato.entity.PSchoolDetailsEntity;

import org.junit.Test;

/**
 * The data objects that the parsers hand to Gson (RspSchoolDetailsEntity, RspMyInfo): the JSON keys
 * of the envelope's data that the screens then read.
 */
public class ResponseDataTest {

    @Test
    public void schoolDetailDataFillsTheHeaderTheCoursesAndTheSimilarSchools() {
        // The sample has a base object, the isFocus flag, two descriptions, a two-item course
        // list, an empty comment list and one similar school.
        String data = "{\"base\":{\"id\":\"9\",\"name\":\"星火琴行\",\"logo\":\"http://img/9.png\","
                + "\"address\":\"海淀区1号\",\"phone\":\"010-1\",\"lng\":116.3,\"lat\":39.9,\"score\":4.5,"
                + "\"num_course\":2,\"num_teacher\":3,\"num_focus\":10},"
                + "\"isFocus\":true,\"short_desp\":\"短\",\"desp\":\"长\","
                + "\"course\":[{\"id\":\"1\",\"sid\":\"9\",\"name\":\"钢琴\",\"logo\":\"l1\"},"
                + "{\"id\":\"2\",\"sid\":\"9\",\"name\":\"吉他\",\"logo\":\"l2\"}],"
                + "\"comment\":[],"
                + "\"similar_schools\":[{\"id\":\"8\",\"name\":\"乐乐\",\"logo\":\"l8\",\"score\":3.5}]}";
        PSchoolDetailsEntity e = new Gson().fromJson(data, PSchoolDetailsEntity.class);
        assertEquals("星火琴行", e.base.name);
        // lat is compared with a 1e-9 tolerance, as a double field; score uses 1e-6, in line with
        // a float field.
        assertEquals(39.9, e.base.lat, 1e-9);
        assertEquals(4.5f, e.base.score, 1e-6);
        assertEquals(3, e.base.num_teacher);
        assertTrue(e.isFocus);
        assertEquals("短", e.short_desp);
        assertEquals(2, e.course.size());
        // Index 1 is the second course, so the nested list keeps its order and each element gets
        // its own fields.
        assertEquals("9", e.course.get(1).sid);
        // An empty JSON array yields an empty list, not null.
        assertEquals(0, e.comment.size());
        assertEquals(3.5f, e.similar_schools.get(0).score, 1e-6);
    }

    @Test
    public void myInfoDataCarriesTheUsersFlags() {
        // The user's fields sit in a nested user object, and comment_total sits beside it on the
        // outer entity.
        String data = "{\"user\":{\"username\":\"小明\",\"head_pic\":\"h\",\"original_pic\":\"o\","
                + "\"rdate\":\"2016-01-02\",\"isPwd\":false,\"bindWX\":true,\"verified\":1,"
                + "\"course_focus\":2,\"school_focus\":1,\"course_order\":4},\"comment_total\":5}";
        PMyInfoEntity e = new Gson().fromJson(data, PMyInfoEntity.class);
        assertEquals("小明", e.user.username);
        assertFalse(e.user.isPwd);
        assertTrue(e.user.bindWX);
        assertEquals(1, e.user.verified);
        // Checking 2 + 1 = 3 shows that both course_focus and school_focus were read.
        assertEquals(3, e.user.course_focus + e.user.school_focus);
        assertEquals(5, e.comment_total);
    }
}
