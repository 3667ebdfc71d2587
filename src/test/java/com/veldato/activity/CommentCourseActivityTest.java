package com.veldato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalbevio.R;
import com.veldato.controller.LoginController;
import com.veldato.entity.PLoginInfoEntity;
import com.veldato.entity.VCourseSimpleEntity;
import com.veldato.msglist.itemview.CommentCourseItem;
import com.veldato.testing.FormServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * All comments of a course and a reply to one: the list comes from /comment/list for the course
 * (otype 2); tapping a comment opens the reply box addressed to its author; an empty reply is
 * refused; a reply goes to /comment/reply under the comment (pid) and the list is loaded again.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentCourseActivityTest {

    private static FormServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new FormServer();
        System.setProperty("kezhan.server", server.url());
        server.answer("/comment/list", "{\"code\":0,\"msg\":\"\",\"data\":{\"total\":1,"
                + "\"page\":{\"p\":1,\"ps\":15,\"total\":1,\"hasnext\":0},"
                + "\"comment\":[{\"id\":77,\"oid\":\"301\",\"otype\":2,\"uid\":\"9\",\"status\":1,"
                + "\"user_name\":\"李老师\",\"content\":\"老师讲得很细\",\"ctime\":\"2016-07-01\",\"score\":5}]}}");
        server.answer("/comment/reply", "{\"code\":0,\"msg\":\"\",\"data\":{\"id\":78}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("kezhan.server");
        server.stop();
    }

    @Before
    public void logIn() {
        PLoginInfoEntity user = new PLoginInfoEntity();
        user.id = 1000321;
        user.username = "小明";
        LoginController.getInstance().loginSucc(user);
    }

    private static void waitFor(String path, int count) throws InterruptedException {
        for (int i = 0; i < 500 && server.posts(path).size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The text of the app's own toast (a custom view holding R.id.text). */
    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void theCommentsOfACourseLoadAndACommentGetsAReply() throws Exception {
        VCourseSimpleEntity course = new VCourseSimpleEntity();
        course.cId = "301";
        course.cName = "少儿编程";
        course.type = 2;
        int lists = server.posts("/comment/list").size();
        CommentCourseActivity screen = Robolectric.buildActivity(CommentCourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentCourseActivity.class).putExtra("cid", course))
                .setup().visible().get();
        waitFor("/comment/list", lists + 1);

        List<FormServer.Post> listPosts = server.posts("/comment/list");
        FormServer.Post list = listPosts.get(listPosts.size() - 1);
        assertEquals("301", list.form.get("oid"));
        assertEquals("2", list.form.get("otype"));
        assertEquals("1", list.form.get("p"));

        ListView listView = ((com.veldato.msglist.MsgPage) screen.findViewById(R.id.msgpage)).getListView();
        CommentCourseItem row = null;
        for (int i = 0; i < listView.getChildCount() && row == null; i++) {
            if (listView.getChildAt(i) instanceof CommentCourseItem) {
                row = (CommentCourseItem) listView.getChildAt(i);
            }
        }
        assertNotNull("the comment is listed", row);

        row.findViewById(R.id.rela_root).performClick();
        View replyBox = screen.findViewById(R.id.linear_reply);
        EditText edit = (EditText) screen.findViewById(R.id.edit_reply);
        assertEquals(View.VISIBLE, replyBox.getVisibility());
        assertEquals("回复@李老师：", edit.getHint().toString());

        int replies = server.posts("/comment/reply").size();
        screen.findViewById(R.id.txt_send).performClick();
        assertEquals("回复内容不能为空", toastText());

        edit.setText("谢谢推荐");
        screen.findViewById(R.id.txt_send).performClick();
        waitFor("/comment/list", lists + 2);
        List<FormServer.Post> replyPosts = server.posts("/comment/reply");
        assertEquals(replies + 1, replyPosts.size());
        FormServer.Post reply = replyPosts.get(replyPosts.size() - 1);
        assertEquals("301", reply.form.get("oid"));
        assertEquals("2", reply.form.get("otype"));
        assertEquals("77", reply.form.get("pid"));
        assertEquals("谢谢推荐", reply.form.get("content"));
        assertEquals(View.GONE, replyBox.getVisibility());
        assertTrue("the list is loaded again", server.posts("/comment/list").size() >= lists + 2);
    }
}
