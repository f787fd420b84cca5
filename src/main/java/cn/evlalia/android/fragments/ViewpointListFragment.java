/*
 * One list of viewpoints for a given index, which ViewsTabFragment creates for each tab. In onActivityCreated it
 * reuses a PageResult already held by a HomeFragment ancestor when there is one, and otherwise
 * triggers a refresh. A header pull requests the first page under "api_viewpoint", and a footer
 * pull requests the next page under "api_viewpoint_page". Results return over the event bus:
 * first-page results replace the adapter's contents, and page results are appended. Both update
 * the shared PageState, the footer lock and the empty view. Tapping a row that holds a
 * Viewpoint reposts it under "viewpoint_clicked".
 */
package cn.evlalia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evlalia.android.R;
import cn.evlalia.android.adapter.ImageTextAdapter;
import cn.evlalia.android.cache.PageState;
import cn.evlalia.android.model.PageResult;
import cn.evlalia.android.model.Viewpoint;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.net.request.IndexViewRequest;
import cn.evlalia.android.views.OnFooterRefreshListener;
import cn.evlalia.android.views.OnHeaderRefreshListener;
import cn.evlalia.android.views.PullToRefreshView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ViewpointListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener,
        OnHeaderRefreshListener, OnFooterRefreshListener {
    /**
     * Read in onCreate from the bundle getArguments() returns and sent with every IndexViewRequest. It also
     * selects the cached result and filters first-page responses.
     */
    private int index;

    private PullToRefreshView refreshView;

    private ImageTextAdapter adapter;

    private PageState paging;

    private List items = new ArrayList();

    private ListView listView;

    private View emptyView;

    private void requestViewpoints() {
        // Skipped while there is no host activity. The response is not returned; it goes to the
        // subscriber for the tag named here.
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            ApiRequest.createApiService(activity)
                    .tag("api_viewpoint")
                    .allowDuplicate()
                    .add(paging.applyFirstPage(new IndexViewRequest(index)))
                    .execute();
        }
    }

    private void requestViewpointsPage() {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            ApiRequest.createApiService(activity)
                    .tag("api_viewpoint_page")
                    .allowDuplicate()
                    .add(paging.applyCurrentPage(new IndexViewRequest(index)))
                    .execute();
        }
    }

    private void updateEmptyView() {
        if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The key stored here must match the one onCreate reads. Index 2, for example, makes the fragment
     * send IndexViewRequest(2).
     */
    public static ViewpointListFragment newInstance(int index) {
        ViewpointListFragment frag = new ViewpointListFragment();
        Bundle args = new Bundle();
        args.putInt("cn.evlalia.android.fragments.ViewsChildFragment.index", index);
        frag.setArguments(args);
        return frag;
    }

    // Data already loaded by the enclosing home fragment, if any
    public PageResult getCachedData() {
        // Looks two steps up the getParentFragment() chain, and only when that fragment is a HomeFragment does it
        // ask for the result kept for this index. Any other arrangement yields null, and onActivityCreated then
        // loads from the network.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            Fragment grandFragment = parentFragment.getParentFragment();
            if (grandFragment instanceof HomeFragment) {
                return ((HomeFragment)grandFragment).getViewPointResponse(index);
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            index = args.getInt("cn.evlalia.android.fragments.ViewsChildFragment.index");
        }
    }

    @Override
    public void onHeaderChanged(PullToRefreshView view) {
        requestViewpoints();
    }

    @Override
    public void onFooterChanged(PullToRefreshView view) {
        requestViewpointsPage();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // paging is built with the view because onActivityCreated may pass cached data to onApiSuccess, which
        // writes to paging before any request runs.
        paging = new PageState();
        logger.debug("ViewsChildFragment:index:" + index);
        View contentView = inflater
                .inflate(R.layout.simple_list_frag, container, false);
        refreshView = (PullToRefreshView) contentView.findViewById(R.id.pull_refresh_view);
        emptyView = contentView.findViewById(R.id.empty);
        listView = (ListView) contentView.findViewById(R.id.list_content);
        adapter = new ImageTextAdapter(this);
        refreshView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnItemClickedListener(this);
        // The footer stays locked until a result shows paging.hasMore().
        refreshView.setFooterLocked(true);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A cached result takes the same onApiSuccess path as a network one, so it is still
        // dropped unless its getTotal() equals index.
        PageResult cache = getCachedData();
        if (cache != null) {
            this.onApiSuccess(cache);
        } else {
            refreshView.refresh();
        }
    }

    @Subscribe({
        "api_viewpoint",
        "api_viewpoint_page"
    })
    public void onApiEvent(ApiEvent event) {
        // Only POST is handled, and only while a host activity exists; it closes whichever pull
        // spinner is running.
        final FragmentActivity activity = getHostActivity();
        if (activity != null) {
            switch (event) {
                case POST:
                    if (refreshView.isHeaderRefreshing()) {
                        refreshView.finishHeaderRefresh();
                    }
                    if (refreshView.isFooterRefreshing()) {
                        refreshView.finishFooterRefresh();
                    }
                    break;
            }
        }
    }

    @Subscribe({
        "api_viewpoint",
        "api_viewpoint_page"
    })
    public void onApiFailed(ApiError error) {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            ApiErrors.showRequestError(activity, error);
        }
    }

    @Subscribe("api_viewpoint")
    public void onApiSuccess(PageResult response) {
        // Every instance receives "api_viewpoint", so a first-page result is applied only when
        // getTotal() equals this instance's index. With index 1, a response reporting total 2 is
        // ignored.
        if (response.getTotal() == index) {
            adapter.clear();
            if (response.getItems() != null) {
                adapter.addItems(response.getItems());
            }
            adapter.notifyDataSetChanged();
            // The offset comes from the adapter count after the replacement, so a null item list
            // resets it to zero.
            paging.setOffset(adapter.getCount());
            refreshView.setFooterLocked(!paging.hasMore());
            updateEmptyView();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Only rows whose data is a Viewpoint are reposted. This listener was attached
        // through refreshView, not listView.
        Object data = parent.getItemAtPosition(position);
        if (data instanceof Viewpoint) {
            Viewpoint clickedEvent = (Viewpoint) data;
            Bus.getDef().post(clickedEvent, "viewpoint_clicked");
        }
    }

    @Subscribe("api_viewpoint_page")
    public void onPageApiSuccess(PageResult response) {
        // A null list advances paging by zero and skips the adapter update; the footer lock and
        // the empty view are recomputed in both cases.
        // A page for another index (asked for before a tab switch) is dropped, as on page one.
        if (response.getTotal() != index) return;
        if (response.getItems() != null) {
            adapter.addItems(response.getItems());
            paging.advance(response.getItems().size());
            adapter.notifyDataSetChanged();
        } else {
            paging.advance(0);
        }
        refreshView.setFooterLocked(!paging.hasMore());
        updateEmptyView();
    }

}
