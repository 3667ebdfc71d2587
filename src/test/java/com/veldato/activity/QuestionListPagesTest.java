package com.veldato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalbevio.R;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.itemview.QAItemView;
import com.veldato.msglist.itemview.QAPagerItemView;
import com.veldato.testing.FormServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Browsing questions by category: each tab's page loads its category's questions from
 * /app/apiv20/question (the hot tab is category -100 and also asks for the Q&A ads), lists them,
 * and a question opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionListPagesTest {

    private static FormServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new FormServer();
        System.setProperty("kezhan.server", server.url());
        server.answer("/app/apiv20/question", "{\"code\":0,\"msg\":\"\",\"data\":{"
                + "\"page\":{\"p\":1,\"ps\":10,\"total\":2,\"hasnext\":0},\"list\":["
                + "{\"id\":501,\"title\":\"孩子几岁学编程合适？\",\"content\":\"想给孩子报个班\",\"username\":\"家长A\",\"num_reply\":3,\"status\":0},"
                + "{\"id\":502,\"title\":\"钢琴考级怎么准备\",\"content\":\"\",\"username\":\"家长B\",\"num_reply\":0,\"status\":0}]}}");
        server.answer("/app/apiv20/questionad", "{\"code\":0,\"msg\":\"\",\"data\":[]}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("kezhan.server");
        server.stop();
    }

    private static boolean asked(String cid) {
        for (FormServer.Post p : server.posts("/app/apiv20/question")) {
            if (cid.equals(p.form.get("cid"))) {
                return true;
            }
        }
        return false;
    }

    private static QAItemView firstRow(QAPagerItemView page) {
        ListView list = ((MsgPage) page.findViewById(R.id.msgpage)).getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof QAItemView) {
                return (QAItemView) list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theHotTabListsItsQuestionsAndOneOpensItsDetail() throws Exception {
        QuestionListActivity screen = Robolectric.buildActivity(QuestionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionListActivity.class)).setup().visible().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        QAPagerItemView hot = null;
        QAItemView row = null;
        for (int i = 0; i < 500 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                View child = pager.getChildAt(c);
                if (child instanceof QAPagerItemView && child.getLeft() == pager.getScrollX()) {
                    hot = (QAPagerItemView) child;
                }
            }
            if (hot != null) {
                hot.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
                hot.layout(0, 0, 720, 1200);
                row = firstRow(hot);
            }
            Thread.sleep(20);
        }
        assertTrue(asked("-100"));
        assertTrue(server.posts("/app/apiv20/questionad").size() > 0);
        assertNotNull("the hot tab lists its questions", row);

        row.findViewById(R.id.rela_qa).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        if (detail == null) {
            detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("question_id"));
    }
}
