/*
 * Robolectric tests that place the list framework's views in a fresh Activity at a fixed 480×800
 * size. They drive those views with synthetic touch events and clicks, then idle the main looper
 * so posted work and animations finish before asserting. RowView and Rows form a minimal adapter
 * whose items are Strings, with each row 80 px tall.
 */
package com.veldato.msglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldato.entity.PPageEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.msglist.swipe.SwipeMenu;
import com.veldato.msglist.swipe.SwipeMenuCreator;
import com.veldato.msglist.swipe.SwipeMenuItem;
import com.veldato.msglist.swipe.SwipeMenuLayout;
import com.veldato.msglist.swipe.SwipeMenuListView;
import com.veldato.pref.RefreshTimePrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list framework's views in the app: pull to refresh, the "more" bar, swipe menus. */
@RunWith(RobolectricTestRunner.class)
public class ListViewsTest {

    /**
     * Created anew before each test; Rows and the swipe menu items use it as their context.
     */
    private Activity activity;

    /**
     * A row that shows its String in a TextView 80 px tall. setMsg writes to that TextView, so it
     * relies on onInflate having built it first.
     */
    static class RowView extends BaseItemView<String> {
        private TextView text;
        private String msg;

        RowView(Context context) {
            super(context);
        }

        @Override
        public void onInflate() {
            text = new TextView(getContext());
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, 80));
        }

        @Override
        public void setMsg(String m) {
            msg = m;
            text.setText(m);
        }

        @Override
        public String getMsg() {
            return msg;
        }
    }

    /**
     * An inner class so getItemView can reach the test's activity. The rows are copied into an
     * ArrayList so that appendList can grow it.
     */
    class Rows extends BaseListAdapter<String> {
        Rows(String... rows) {
            super(new ArrayList<String>(Arrays.asList(rows)));
        }

        @Override
        protected BaseItemView<String> getItemView(String msg) {
            return new RowView(activity);
        }
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views set as its content
        // get a window and are laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show(View view) {
        // A fixed 480×800 layout makes row positions predictable: three 80 px rows fill y 0 to
        // 240.
        activity.setContentView(view, new ViewGroup.LayoutParams(480, 800));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each event has its own down time and event time; obtain and recycle are paired so the pooled
     * event is handed back.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** A drag of the finger from (x0, y0) to (x1, y1) in steps, then release. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // Ten equal steps give a gradual drag. From y 100 to 400 each move is 30 px (130, 160, …
        // 400), so the views track the motion instead of seeing one jump.
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
        idle();
    }

    /**
     * A page flag with page number p, page size 3 and hasnext 1 or 0.
     */
    private static PPageEntity page(int p, int hasnext) {
        PPageEntity page = new PPageEntity();
        page.p = p;
        page.ps = 3;
        page.hasnext = hasnext;
        return page;
    }

    @Test
    public void pullingTheListDownPastTheHeaderRefreshesIt() {
        NLPullRefreshView pull = new NLPullRefreshView(activity);
        ListView list = new ListView(activity);
        pull.setContentView(list);
        list.setAdapter(new Rows("a", "b", "c"));
        final int[] refreshes = {0};
        pull.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(NLPullRefreshView view) {
                refreshes[0]++;
            }
        });
        show(pull);

        // A 60 px pull (100 → 160) is not enough to start a refresh.
        drag(pull, 200, 100, 200, 160);
        assertEquals("a short pull slides back", 0, refreshes[0]);

        // A 300 px pull passes the threshold, calls onRefresh once and leaves the view refreshing.
        drag(pull, 200, 100, 200, 400);
        assertEquals(1, refreshes[0]);
        assertTrue(pull.isRefreshing());
        drag(pull, 200, 100, 200, 400);
        assertEquals("no second refresh while one runs", 1, refreshes[0]);

        // The saved refresh time is read first, so the assertion can see that a successful finish
        // stored a later one.
        long before = new RefreshTimePrefs().loadTime();
        pull.finishRefresh(true, true);
        idle();
        assertFalse(pull.isRefreshing());
        assertTrue("a successful refresh keeps its time", new RefreshTimePrefs().loadTime() > before);

        // With pull-down turned off, the same 300 px drag does nothing.
        pull.setEnablePullDown(false);
        drag(pull, 200, 100, 200, 400);
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void aListScrolledDownScrollsInsteadOfRefreshing() {
        NLPullRefreshView pull = new NLPullRefreshView(activity);
        ListView list = new ListView(activity);
        pull.setContentView(list);
        String[] rows = new String[40];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = "row " + i;
        }
        list.setAdapter(new Rows(rows));
        final int[] refreshes = {0};
        pull.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(NLPullRefreshView view) {
                refreshes[0]++;
            }
        });
        show(pull);
        // Forty 80 px rows make 3200 px of content against 800 px of height, so selecting row 20
        // leaves the list scrolled away from its top.
        list.setSelection(20);
        idle();

        drag(pull, 200, 100, 200, 400);
        assertEquals(0, refreshes[0]);
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void theMoreBarAsksForTheNextPageUntilTheLastOne() {
        final Rows adapter = new Rows("a", "b", "c");
        // Page 1 with a next page adds the bottom bar after the three rows, at child index 3.
        adapter.updatePageFlag(page(1, 1));
        final List<Integer> asked = new ArrayList<Integer>();
        adapter.setBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener records the page it would ask for, here 2 after page 1, and then
                // switches the bar to loading; that state is what ignores the second click.
                asked.add(PageUtils.getNextPage(adapter.getPageFlag()));
                adapter.updateState(MsgPageBottomView.STATE_LOADING);
            }
        });
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        show(list);

        View bar = list.getChildAt(3);
        assertTrue(bar instanceof MsgPageBottomView);
        assertEquals("点击加载更多", text(bar));
        bar.performClick();
        assertEquals(Arrays.asList(2), asked);
        assertEquals("正在加载…", text(bar));
        bar.performClick();
        assertEquals("no second request while loading", 1, asked.size());

        // The error state makes the bar clickable again, and the page flag is unchanged, so page 2
        // is asked for again.
        adapter.updateState(MsgPageBottomView.STATE_ERROR);
        assertEquals("加载失败，点击重试", text(bar));
        bar.performClick();
        assertEquals("a failed page can be asked for again", Arrays.asList(2, 2), asked);

        adapter.appendList(Arrays.asList("d", "e", "f"));
        // After three more rows and a last page (hasnext 0), the bar moves to child index 6,
        // behind rows 0 to 5.
        adapter.updatePageFlag(page(2, 0));
        idle();
        bar = list.getChildAt(6);
        assertEquals("没有更多了", text(bar));
        bar.performClick();
        assertEquals("the last page stops loading more", 2, asked.size());
        // Child 5 is the last appended row, so appendList adds rows in order at the end.
        assertEquals("f", ((RowView) list.getChildAt(5)).getMsg());
    }

    private static String text(View bar) {
        return ((TextView) bar.findViewById(com.dalbevio.R.id.msglist_bottom_text)).getText().toString();
    }

    @Test
    public void aRowSwipedLeftShowsItsMenuAndTheTappedItemIsReported() {
        SwipeMenuListView list = new SwipeMenuListView(activity);
        // The creator adds one 120 px delete item to each row's menu.
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delete = new SwipeMenuItem(activity);
                delete.setWidth(120);
                delete.setTitle("删除");
                menu.addMenuItem(delete);
            }
        });
        final List<int[]> clicks = new ArrayList<int[]>();
        list.setOnMenuItemClickListener(new SwipeMenuListView.MenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicks.add(new int[]{position, index});
                return false;
            }
        });
        Rows adapter = new Rows("a", "b", "c");
        adapter.setType(BaseListAdapter.TYPE_NORMAL);
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list);
        show(root);

        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(1);
        // y is the vertical middle of row 1, so both drags start on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        // A 200 px vertical drag is handled as a list scroll and does not open the row.
        drag(list, 300, y, 300, y + 200);
        assertFalse("a vertical drag leaves the row closed", row.isOpen());

        // A 250 px leftward drag (400 → 150) is wider than the 120 px menu; it opens row 1 and
        // leaves row 0 closed.
        drag(list, 400, y, 150, y);
        assertTrue(row.isOpen());
        assertFalse(((SwipeMenuLayout) list.getChildAt(0)).isOpen());

        ((ViewGroup) row.getMenuView()).getChildAt(0).performClick();
        assertEquals(1, clicks.size());
        assertEquals("the adapter position of the row", 1, clicks.get(0)[0]);
        assertEquals(0, clicks.get(0)[1]);
        assertFalse("the menu closes after the tap", row.isOpen());
    }
}
