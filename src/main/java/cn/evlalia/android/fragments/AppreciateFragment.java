/*
 * Shows the appreciation list in a pull-to-refresh view. The first page is requested under
 * "api_appreciate" with cache(), and footer pulls request more pages under
 * "api_appreciate_page" without it. Results come back through the @Subscribe methods, which fill
 * the adapter and update the shared PageState. The POST event of either request stops the spinners
 * and recomputes the footer lock. Tapping a row that holds a Viewpoint posts it under
 * "viewpoint_clicked".
 */
package cn.evlalia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evlalia.android.R;
import cn.evlalia.android.adapter.ImageTextAdapter;
import cn.evlalia.android.cache.PageState;
import cn.evlalia.android.model.ItemGroup;
import cn.evlalia.android.model.Viewpoint;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.net.request.IndexAppreciateRequest;
import cn.evlalia.android.views.OnFooterRefreshListener;
import cn.evlalia.android.views.OnHeaderRefreshListener;
import cn.evlalia.android.views.PullToRefreshView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class AppreciateFragment extends BaseFragment implements
        AdapterView.OnItemClickListener,
        OnHeaderRefreshListener, OnFooterRefreshListener {

    private PullToRefreshView refreshView;

    private ListView listView;

    private ImageTextAdapter adapter;

    private PageState paging;

    /**
     * Only the first-page request asks for cache(); next-page requests always go out without
     * it.
     */
    private void requestAppreciate() {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            ApiRequest.createApiService(activity)
                    .tag("api_appreciate")
                    .cache()
                    .add(paging.applyFirstPage(new IndexAppreciateRequest()))
                    .execute();
        }
    }

    private void requestAppreciatePage() {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            ApiRequest.createApiService(activity)
                    .tag("api_appreciate_page")
                    .add(paging.applyCurrentPage(new IndexAppreciateRequest()))
                    .execute();
        }
    }

    @Override
    public void onHeaderChanged(PullToRefreshView view) {
        requestAppreciate();
    }

    @Override
    public void onFooterChanged(PullToRefreshView view) {
        requestAppreciatePage();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.simple_list_frag, container, false);
        // paging must exist before requestAppreciate runs, and onActivityCreated calls that method directly.
        paging = new PageState();
        refreshView = (PullToRefreshView) root.findViewById(R.id.pull_refresh_view);
        listView = (ListView) root.findViewById(R.id.list_content);
        adapter = new ImageTextAdapter(this);
        refreshView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setHeaderLocked(false);
        refreshView.setFooterLocked(true);
        // Unlike the pull listeners, item clicks are wired directly on listView.
        listView.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is requested only while the adapter is empty, and it calls
        // requestAppreciate directly rather than refreshView.refresh().
        if (adapter.isEmpty()) {
            requestAppreciate();
        }
    }

    @Subscribe({
        "api_appreciate",
        "api_appreciate_page"
    })
    public void onApiEvent(ApiEvent event) {
        switch (event) {
            case POST:
                if (refreshView.isFooterRefreshing()) {
                    refreshView.finishFooterRefresh();
                }
                if (refreshView.isHeaderRefreshing()) {
                    refreshView.finishHeaderRefresh();
                }
                // The footer lock is recomputed after every request on either tag, not only after
                // a success.
                refreshView.setFooterLocked(!paging.hasMore());
                break;
        }
    }

    @Subscribe("api_appreciate")
    public void onApiSuccess(ItemGroup group) {
        // Results are dropped while there is no host activity. Otherwise the list is replaced and
        // the offset set to the adapter count: 20 after a 20-item response, or 0 for a null list.
        if (getHostActivity() != null) {
            adapter.clear();
            if (group.getItems() != null) {
                adapter.addItems(group.getItems());
            }
            paging.setOffset(adapter.getCount());
            adapter.notifyDataSetChanged();
            refreshView.setFooterLocked(!paging.hasMore());
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Viewpoint) {
            Bus.getDef().post(item, "viewpoint_clicked");
        }
    }

    @Subscribe("api_appreciate_page")
    public void onNextPage(ItemGroup page) {
        if (getHostActivity() != null) {
            // A page that arrives while the adapter is empty is ignored entirely, paging included.
            // Otherwise a null list advances paging by zero, and a list of 5 advances it by 5
            // before the adapter is notified.
            if (!adapter.isEmpty()) {
                if (page.getItems() != null) {
                    adapter.addItems(page.getItems());
                    paging.advance(page.getItems().size());
                } else {
                    paging.advance(0);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

}
