/*
 * Plain JUnit tests with no Android runtime. They build request objects and check getReqUrl, the
 * method field and the map from getReqData against maps built by map(). Map equality ignores key
 * order but compares values with equals, so the boxed type matters. For example, an Integer 0 does
 * not equal a Long 0L, which is why begin is expected as 0L.
 */
package com.veldato.http.req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.veldato.entity.PWXUserInfoEntity;
import com.veldato.http.base.ReqBaseEntity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The course app's requests: the path each is sent to and the form keys the backend reads. The
 * backend replacement answers exactly these.
 */
public class RequestsTest {

    /**
     * Reads alternating key and value arguments. An odd count throws
     * ArrayIndexOutOfBoundsException, a non-String key throws ClassCastException, and a repeated
     * key keeps the later value.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void eachRequestGoesToItsPathOnItsHost() {
        // A LinkedHashMap makes the loop check the requests in the order listed.
        Map<ReqBaseEntity, String> paths = new LinkedHashMap<ReqBaseEntity, String>();
        // from UrlResponseMap (RequestManager's responses are looked up by these, case and all)
        paths.put(new AllCoursesReq(), "/app/apiv20/allcourses");
        paths.put(new CheckVcodeReq(), "/app/appinfo/checkvcode");
        paths.put(new ClassScheduleReq(), "/course/schedule/classSchedule");
        paths.put(new CourseCityListReq(), "/app/apiv20/coursecitylist");
        paths.put(new CourseListWifiReq(), "/app/appinfo/courselistwifi");
        paths.put(new CreateUserReq(), "/app/appuser/createuser");
        paths.put(new FocusDoReq(), "/focus/do");
        paths.put(new MyClassReq(), "/course/class/myClass");
        paths.put(new ScanSignReq(), "/course/sign/scansign2");
        paths.put(new SchoolMsgReq(), "/app/apiv20/schoolmsg");
        paths.put(new SignRecordReq(), "/course/sign/signrecord");
        paths.put(new UpdatePasswordReq(), "/app/appuser/updatepass");
        // from a twin
        paths.put(new CourseListReq(), "/app/appinfo/courselist");
        paths.put(new UploadContactReq(), "/app/apploan/postmobile");
        // chosen beside the paths of their neighbours
        paths.put(new BindWxReq(), "/app/appuser/bindwx");
        paths.put(new CancelListenReq(), "/app/apiv20/cancellisten");
        paths.put(new CheckVersionReq(), "/app/appinfo/checkversion");
        paths.put(new CityCateListReq(), "/app/apiv20/citycatelist");
        paths.put(new CommentDelReq(), "/comment/del");
        paths.put(new CommentObjectReq(), "/comment/list");
        paths.put(new CommentVoteReq(), "/comment/vote");
        paths.put(new CourseDetailReq(), "/app/apiv20/coursedetail");
        paths.put(new EnrollReq(), "/app/apiv20/enroll");
        paths.put(new FilterItemReq(), "/app/appinfo/filteritem");
        paths.put(new FilterReq(), "/app/appinfo/filter");
        paths.put(new FocusQuestionReq(), "/app/apiv20/focusquestion");
        paths.put(new GerAreaReq(), "/app/mdomain/getarea");
        paths.put(new MessageListReq(), "/app/apiv20/msglist");
        paths.put(new MessageNumReq(), "/app/apiv20/msgnum");
        paths.put(new QuestionReportReq(), "/app/apiv20/questionreport");
        paths.put(new ResetPasswordReq(), "/app/appuser/resetpwd");
        paths.put(new SchoolDetailReq(), "/app/apiv20/schooldetail");
        paths.put(new SchoolListReq(), "/app/apiv20/schoollist");
        paths.put(new SearchWordReq(), "/app/apiv20/searchword");
        paths.put(new UploadIconReq(), "/app/appuser/uploadicon");
        paths.put(new UserCommentListReq(), "/app/apiv20/mycomment");
        paths.put(new UserInfoReq(), "/app/appuser/checktel");
        paths.put(new WxLoginReq(), "/app/appuser/wxlogin");
        // Each assertion carries the class's simple name, so a failure names the request whose
        // path or slot is off.
        for (Map.Entry<ReqBaseEntity, String> e : paths.entrySet()) {
            ReqBaseEntity req = e.getKey();
            assertEquals(req.getClass().getSimpleName(), e.getValue(), req.getReqUrl());
            // the host slot is the callers' to set (1 for /course/*, 2 for the contact upload)
            assertEquals(req.getClass().getSimpleName(), 0, req.method);
        }
    }

    @Test
    public void courseListSendsOnlyTheFiltersThatAreSet() {
        // With only paging and sort set, the map holds just p, ps and sort; every filter left
        // unset is omitted, not sent empty.
        CourseListReq req = new CourseListReq();
        req.pageNo = 2;
        req.pageSize = 15;
        req.sort = "num_focus";
        assertEquals(map("p", 2, "ps", 15, "sort", "num_focus"), req.getReqData());

        // Filters go under short keys: keyword as wd and cate2Id as cid2, while dist, score and
        // price keep their names.
        req.keyword = "钢琴";
        req.cate2Id = "12";
        req.dist = "3000";
        req.score = "4";
        req.price = "0-500";
        // The boolean isListen is sent as the Integer 1 under listen.
        req.isListen = true;
        assertEquals(map("p", 2, "ps", 15, "sort", "num_focus", "wd", "钢琴", "cid2", "12",
                "dist", "3000", "score", "4", "price", "0-500", "listen", 1), req.getReqData());
    }

    @Test
    public void checkingACodeAsksForACheckInsteadOfAnSms() {
        // One class serves both steps: tp is sent when vcode is set and check when code is set,
        // and each map carries only the code field that was filled.
        ReqSendCode send = new ReqSendCode();
        send.tel = "13800138000";
        send.vcode = "2";
        assertEquals(map("tel", "13800138000", "tp", "sent", "vcode", "2"), send.getReqData());

        ReqSendCode check = new ReqSendCode();
        check.tel = "13800138000";
        check.code = "123456";
        assertEquals(map("tel", "13800138000", "tp", "check", "code", "123456"), check.getReqData());
    }

    @Test
    public void focusAndCommentRequestsUseTheObjectKeysOfTheirTwins() {
        // FocusDoReq names its operation field op while ReqFocusDo names it operation; both must
        // still yield equal maps.
        FocusDoReq focus = new FocusDoReq();
        focus.objectId = "88";
        focus.op = "1";
        focus.objectType = "2";
        ReqFocusDo twin = new ReqFocusDo();
        twin.objectId = "88";
        twin.operation = "1";
        twin.objectType = "2";
        assertEquals(twin.getReqData(), focus.getReqData());

        CommentObjectReq list = new CommentObjectReq();
        list.objectId = "88";
        // objectType is an int here and goes in as Integer 2, whereas the focus requests above
        // carry it as the String "2".
        list.objectType = 2;
        list.pageNo = 1;
        list.pageSize = 15;
        assertEquals(map("oid", "88", "otype", 2, "p", 1, "ps", 15), list.getReqData());

        CommentVoteReq vote = new CommentVoteReq();
        vote.op = "1";
        vote.objectId = "7";
        // A vote sends only op and oid; no object type goes with it.
        assertEquals(map("op", "1", "oid", "7"), vote.getReqData());

        CommentDelReq del = new CommentDelReq();
        del.commentId = "7";
        del.objectId = "88";
        // commentId is sent under id, next to the object's oid.
        assertEquals(map("id", "7", "oid", "88"), del.getReqData());
    }

    @Test
    public void enrollAndSchoolRequestsLeaveOutWhatIsNotGiven() {
        EnrollReq listen = new EnrollReq();
        listen.name = "张三";
        // An empty schoolId is left out just like an unset one, and the expected map has no school
        // key at all; phone goes out as tel and courseId as cid.
        listen.schoolId = "";
        listen.phone = "13800138000";
        listen.courseId = "88";
        listen.code = "123456";
        listen.act = "listen";
        assertEquals(map("name", "张三", "tel", "13800138000", "cid", "88", "code", "123456", "act", "listen"),
                listen.getReqData());

        SchoolListReq all = new SchoolListReq();
        all.pageNo = 1;
        all.pageSize = 15;
        // Before cateId and dist are assigned, only the paging keys are sent; once set, cateId
        // goes under cateid.
        assertEquals(map("p", 1, "ps", 15), all.getReqData());
        all.cateId = 5;
        all.dist = "1000";
        assertEquals(map("p", 1, "ps", 15, "cateid", 5, "dist", "1000"), all.getReqData());

        // an e-mail alone asks for a reset mail
        ResetPasswordReq mail = new ResetPasswordReq();
        // The value held in mobile goes out under em, and no phone key appears.
        mail.mobile = "a@b.cn";
        assertEquals(map("em", "a@b.cn"), mail.getReqData());
    }

    @Test
    public void messageListCarriesItsPageAndTheIdsAlreadyRead() {
        MessageListReq req = new MessageListReq();
        req.type = 100;
        // pageNo 0 and cacheTime 0 are still sent, because zero is a real value for these keys,
        // unlike the omitted filters elsewhere; priority goes out as ps.
        req.pageNo = 0;
        req.cacheTime = 0;
        req.priority = 15;
        assertEquals(map("type", 100, "p", 0, "begin", 0L, "ps", 15), req.getReqData());

        // The ids are joined with commas under readids, so [3, 7, 9] becomes "3,7,9"; the map
        // above, with no ids, has no readids key.
        req.markIds = Arrays.asList(3L, 7L, 9L);
        assertEquals("3,7,9", req.getReqData().get("readids"));
    }

    @Test
    public void uploadsAndWeChatProfilesGoUnderTheirOwnKeys() {
        UploadIconReq icon = new UploadIconReq();
        // With no file set, the icon key is absent rather than mapped to null.
        assertFalse(icon.getReqData().containsKey("icon"));
        icon.iconFile = new ReqFileEntity();
        icon.iconFile.filePath = "/sdcard/a.jpg";
        // assertSame shows the ReqFileEntity object itself is put in the map, not its path.
        assertSame(icon.iconFile, icon.getReqData().get("icon"));

        PWXUserInfoEntity info = new PWXUserInfoEntity();
        info.unionid = "u1";
        info.openid = "o1";
        info.nickname = "小明";
        info.sex = 1;
        info.headimgurl = "http://wx/h.png";
        WxLoginReq login = new WxLoginReq();
        login.userInfo = info;
        // WxLoginReq copies the profile's fields flat into the form, each under its own field
        // name.
        Map<String, Object> wx = map("unionid", "u1", "openid", "o1", "nickname", "小明", "sex", 1,
                "headimgurl", "http://wx/h.png");
        assertEquals(wx, login.getReqData());

        BindWxReq bind = new BindWxReq();
        bind.uid = "42";
        bind.unionid = "u1";
        bind.openid = "o1";
        bind.nickname = "小明";
        bind.sex = 1;
        bind.headImgUrl = "http://wx/h.png";
        // wx is reused after the login check: the bind form is the same profile plus uid, and its
        // headImgUrl field is sent as headimgurl.
        wx.put("uid", "42");
        assertEquals(wx, bind.getReqData());

        UploadContactReq contacts = new UploadContactReq();
        contacts.mobiles = "[]";
        contacts.contactStatus = 1;
        // contactStatus is sent as contact_status; mobiles is passed through as the string it
        // already holds.
        assertEquals(map("mobiles", "[]", "contact_status", 1), contacts.getReqData());
    }
}
