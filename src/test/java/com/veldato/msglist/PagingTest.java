package com.veldato.msglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldato.entity.PPageEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Paging of the list framework: next page number, append vs reset, the last page, the "more" bar. */
public class PagingTest {

    private static class Adapter extends BaseListAdapter<String> {
        int changes;

        Adapter(List<String> list) {
            super(list);
            registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    changes++;
                }
            });
        }

        @Override
        protected BaseItemView<String> getItemView(String msg) {
            throw new AssertionError("no views here");
        }
    }

    private static PPageEntity page(int p, int ps, int hasnext) {
        PPageEntity page = new PPageEntity();
        page.p = p;
        page.ps = ps;
        page.hasnext = hasnext;
        return page;
    }

    private static List<String> rows(String... s) {
        return new ArrayList<String>(Arrays.asList(s));
    }

    @Test
    public void nextPageFollowsThePageFlag() {
        assertEquals("a refresh asks for page 1", 1, PageUtils.getNextPage(null));
        assertEquals(2, PageUtils.getNextPage(page(1, 10, 1)));
        assertEquals(5, PageUtils.getNextPage(page(4, 10, 1)));
        PPageEntity noP = page(0, 10, 1);
        noP.end = 20;
        assertEquals("without p, the end index and the page size place it", 3, PageUtils.getNextPage(noP));
        assertEquals("an empty flag is page 0", 1, PageUtils.getNextPage(new PPageEntity()));
    }

    @Test
    public void loadMoreAppendsAndRefreshResets() {
        Adapter adapter = new Adapter(rows("a", "b"));
        adapter.updatePageFlag(page(1, 2, 1));
        assertEquals(2, PageUtils.getNextPage(adapter.getPageFlag()));

        int before = adapter.changes;
        adapter.appendList(rows("c", "d"));
        adapter.updatePageFlag(page(2, 2, 1));
        assertEquals("the list is redrawn", before + 1, adapter.changes);
        assertEquals(Arrays.asList("a", "b", "c", "d"), adapter.getList());
        assertEquals("the bar closes the list", 5, adapter.getCount());
        assertEquals(3, PageUtils.getNextPage(adapter.getPageFlag()));

        adapter.reSetList(rows("x"));
        adapter.updatePageFlag(page(1, 2, 1));
        assertEquals(Arrays.asList("x"), adapter.getList());
        assertEquals(2, PageUtils.getNextPage(adapter.getPageFlag()));
    }

    @Test
    public void resettingWithItsOwnListKeepsTheRows() {
        List<String> shared = rows("a", "b");
        Adapter adapter = new Adapter(shared);
        adapter.reSetList(adapter.getList());
        adapter.reSetList(shared);
        assertEquals(2, adapter.getList().size());
        adapter.reSetList(null);
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void theLastPageStopsLoadingMore() {
        Adapter adapter = new Adapter(rows("a", "b"));
        adapter.updatePageFlag(page(1, 2, 1));
        assertEquals(MsgPageBottomView.STATE_INIT, adapter.getState());
        assertTrue(MsgPageBottomView.isClickable(adapter.getState()));

        adapter.updatePageFlag(page(2, 2, 0));
        assertEquals(MsgPageBottomView.STATE_NO_MORE, adapter.getState());
        assertFalse("no more pages: the bar no longer loads", MsgPageBottomView.isClickable(adapter.getState()));

        adapter.updateState(MsgPageBottomView.STATE_ERROR);
        assertTrue("a failed load can be retried", MsgPageBottomView.isClickable(adapter.getState()));
        adapter.updateState(MsgPageBottomView.STATE_LOADING);
        assertFalse("no second load while one runs", MsgPageBottomView.isClickable(adapter.getState()));
        adapter.updateState(4);
        assertEquals("unknown states are ignored", MsgPageBottomView.STATE_LOADING, adapter.getState());
    }

    @Test
    public void theMoreBarIsARowOnlyOfANonEmptyPagedList() {
        Adapter adapter = new Adapter(rows("a", "b", "c"));
        assertEquals(4, adapter.getCount());
        assertEquals("c", adapter.getItem(2));
        assertNull("the bar has no data", adapter.getItem(3));
        assertEquals(1, adapter.getItemViewType(3));
        assertEquals("the last data row sits at getCount() - 2", "c", adapter.getItem(adapter.getCount() - 2));

        adapter.setType(BaseListAdapter.TYPE_NORMAL);
        assertEquals(3, adapter.getCount());
        assertFalse(adapter.hasBottomRow());

        adapter.setType(BaseListAdapter.TYPE_PAGE);
        adapter.reSetList(rows());
        assertEquals("an empty list has no bar", 0, adapter.getCount());
    }

    @Test
    public void removingARowRedrawsUnlessToldNotTo() {
        Adapter adapter = new Adapter(rows("a", "b", "c"));
        int before = adapter.changes;
        adapter.removeItem("b", false);
        assertEquals(before, adapter.changes);
        adapter.removeItem("a");
        assertEquals(before + 1, adapter.changes);
        assertEquals(Arrays.asList("c"), adapter.getList());
    }
}
