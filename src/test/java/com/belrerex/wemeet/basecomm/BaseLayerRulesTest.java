/*
 * Checks two behaviours of the base screen layer under Robolectric. A presenter bound to a
 * BaseMVPActivity must be detached, with its subscriptions disposed, once the activity is
 * destroyed. The LoadMoreController on a RecyclerView must ask for further pages only while the
 * last page bean says more remain. ListActivity hosts the list filled by TextAdapter, and page()
 * builds the page beans handed to BaseMVPActivity's static update helpers. The tests advance the
 * main looper through idleUntil from AppTestBase.
 */
package com.belrerex.wemeet.basecomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPActivity;
import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.support.loadmore.LoadMoreController;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Rules every screen rests on: presenters end with their screen, and load-more paging stops at the end. */
public class BaseLayerRulesTest extends AppTestBase {

    /**
     * Minimal host screen; its fields are package-visible so the tests can reach the list, the
     * pager and the adapter directly.
     */
    public static class ListActivity extends BaseMVPActivity {
        RecyclerView list;
        LoadMoreController pager;
        final TextAdapter adapter = new TextAdapter();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            list = new RecyclerView(this);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(adapter);
            // The list is 800 px high and each row is at least 100 px, so about eight of the
            // twenty first-page rows show and the list has room to scroll toward its end.
            setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
            // The controller is built after the adapter is set; the tests later read its
            // loadMoreEnabled flag and its adapter's loading flag.
            pager = new LoadMoreController(list);
        }
    }

    static class TextAdapter extends BaseRecyclerAdapter<String> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<String>(new TextView(parent.getContext())) {
                @Override
                public void bind(String item, int position) {
                    ((TextView) itemView).setText(item);
                    // A minimum height gives each row a real size, so scrolling to a position
                    // moves a measurable distance.
                    itemView.setMinimumHeight(100);
                }
            };
        }
    }

    /** A server page: items [offset-size, offset) of count, 20 a page. */
    private static BasePageBean<String> page(int offset, int size, int count) {
        BasePageBean<String> bean = new BasePageBean<>();
        List<String> items = new ArrayList<>();
        // Items run from offset - size to offset - 1: page(20, 20, 25) gives item 0 to item 19,
        // and page(25, 5, 25) gives item 20 to item 24.
        for (int i = offset - size; i < offset; i++) items.add("item " + i);
        bean.setItems(items);
        // With the limit fixed at 20, offset 20 of count 25 leaves five items for another page,
        // while offset 25 of 25 leaves none.
        bean.setLimit(20);
        bean.setOffset(offset);
        bean.setCount(count);
        return bean;
    }

    @Test
    public void presentersAreDetachedAndTheirRequestsDisposedWhenTheScreenEnds() {
        ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class).setup();
        MvpPresenter presenter = new MvpPresenter(BaseApplication.getInstance().getAppComponent().userRelationContract());
        // attachView reports the presenter through bindPresenter, and routing that call to the
        // activity lets the screen's teardown reach the presenter.
        presenter.attachView(new RecordingView() {
            @Override
            public void bindPresenter(com.belrerex.wemeet.basecomm.mvp.base.BasePresenter p) {
                controller.get().bindPresenter(p);
            }
        });
        // An empty disposable acts as an in-flight request; only its disposed flag is checked.
        Disposable request = Disposables.empty();
        presenter.addSubscription(request);
        assertFalse(presenter.isViewDetached());

        // Destroying the screen must both dispose the registered request and detach the view.
        controller.pause().stop().destroy();
        assertTrue(request.isDisposed());
        assertTrue(presenter.isViewDetached());
    }

    @Test
    public void loadMoreAsksForTheNextPageUntilTheLastOne() throws Exception {
        ListActivity a = Robolectric.buildActivity(ListActivity.class).setup().get();
        int[] loads = {0};
        // Counts load requests instead of fetching anything; the one-slot array lets the lambda
        // change the count.
        a.pager.loadMoreListener = () -> loads[0]++;

        BasePageBean<String> first = page(20, 20, 25);
        a.adapter.addAll(first.getItems());
        a.adapter.notifyDataSetChanged();
        // First page: offset 20 is below count 25, so loading more is switched on.
        BaseMVPActivity.updateRefreshLayout(a.pager, first);
        assertTrue(a.pager.loadMoreEnabled);

        Thread.sleep(650); // the controller refuses loads within 600 ms of the previous one
        // Scrolling to the last of the twenty rows and nudging past it brings the end into view,
        // which should fire exactly one load and leave the footer loading.
        a.list.scrollToPosition(19);
        a.list.smoothScrollBy(0, 50);
        idleUntil(() -> loads[0] == 1, 2000);
        assertEquals(1, loads[0]);
        assertTrue(a.pager.adapter.loading);

        // Last page: offset 25 equals count 25, so paging must switch off and the loading footer
        // must clear.
        BasePageBean<String> last = page(25, 5, 25);
        a.adapter.addAll(last.getItems());
        a.adapter.notifyDataSetChanged();
        BaseMVPActivity.updateRefreshLayoutWithMessage(a.pager, last, "no more");
        assertFalse(a.pager.loadMoreEnabled);
        assertFalse(a.pager.adapter.loading);

        Thread.sleep(650);
        // Reaching the final row again must not load again; idleUntil runs out its timeout and the
        // count stays at one.
        a.list.scrollToPosition(24);
        a.list.smoothScrollBy(0, 50);
        idleUntil(() -> loads[0] > 1, 1000);
        assertEquals(1, loads[0]);
    }
}
