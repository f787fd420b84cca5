/*
 * Shows the user's store history as a pull-to-refresh list, or a login and register panel when
 * AccountStore holds no account. A header pull requests the first page under the
 * "api_store_history" tag, and a footer pull requests the next page under
 * "api_store_history_page". Results come back over the event bus to the @Subscribe methods, which
 * replace or extend the adapter and update the shared PageState. The POST event on either tag
 * stops the running spinner and toggles the empty view, and a "login_changed" post runs the login
 * check again.
 */
package cn.evlalia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evlalia.android.R;
import cn.evlalia.android.adapter.LogisticsAdapter;
import cn.evlalia.android.cache.PageState;
import cn.evlalia.android.model.ShopRecordPage;
import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.net.request.ShopRecordRequest;
import cn.evlalia.android.views.OnFooterRefreshListener;
import cn.evlalia.android.views.OnHeaderRefreshListener;
import cn.evlalia.android.views.PullToRefreshView;

import com.squareup.otto.Subscribe;

import java.util.List;

public class BrowseHistoryFragment extends BaseFragment implements
        OnHeaderRefreshListener, OnFooterRefreshListener {

    private View loggedOutView;

    private View loggedInView;

    private View emptyView;

    private View registerButton;

    private View loginButton;

    private PullToRefreshView refreshView;

    private LogisticsAdapter adapter;

    /**
     * Created only on the logged-in branch of updateLoginState, so every request and result
     * handler below relies on that branch having run first.
     */
    private PageState paging;

    /**
     * Both request methods do nothing while getHostActivity() returns null. Results are not
     * returned here; they are posted under the chosen tag, and the tag decides which subscriber
     * gets them.
     */
    private void requestHistory() {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            ApiRequest.createApiService(activity)
                    .tag("api_store_history")
                    .add(paging.applyFirstPage(new ShopRecordRequest()))
                    .execute();
        }
    }

    private void requestHistoryPage() {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            ApiRequest.createApiService(activity)
                    .tag("api_store_history_page")
                    .add(paging.applyCurrentPage(new ShopRecordRequest()))
                    .execute();
        }
    }

    /**
     * Picks the visible panel from whether AccountStore holds an account for the host activity. On
     * the logged-in side it also resets paging and calls refresh().
     */
    private void updateLoginState() {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            if (AccountStore.getAccount(activity) != null) {
                loggedOutView.setVisibility(View.GONE);
                loggedInView.setVisibility(View.VISIBLE);
                // A fresh PageState drops any offset kept from an earlier session before the
                // reload starts.
                paging = new PageState();
                refreshView.refresh();
            } else {
                loggedOutView.setVisibility(View.VISIBLE);
                loggedInView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHeaderChanged(PullToRefreshView view) {
        requestHistory();
    }

    @Override
    public void onFooterChanged(PullToRefreshView view) {
        requestHistoryPage();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.browse_history_frag, container, false);
        loggedOutView = root.findViewById(R.id.logged_out_view);
        loggedInView = root.findViewById(R.id.logged_in_view);
        // The buttons sit inside the logged-out panel, and the empty view and list sit inside the
        // logged-in panel, so the lookups run on those views rather than on root.
        registerButton = loggedOutView.findViewById(R.id.register);
        loginButton = loggedOutView.findViewById(R.id.login);
        emptyView = loggedInView.findViewById(R.id.empty);
        refreshView = (PullToRefreshView) loggedInView.findViewById(R.id.pull_refresh_view);
        View headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.view_store_header, null);
        refreshView.addHeaderView(headerView);
        loginButton.setOnClickListener(new HistoryLoginClickListener(this));
        registerButton.setOnClickListener(new HistoryRegisterClickListener(this));
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setHeaderLocked(false);
        refreshView.setFooterLocked(true);
        adapter = new LogisticsAdapter(this);
        refreshView.setAdapter(adapter);
        // Runs last because it toggles both panels and calls refreshView.refresh(), and all of
        // these must already be bound.
        updateLoginState();
        return root;
    }

    @Subscribe({
        "api_store_history",
        "api_store_history_page"
    })
    public void onApiEvent(ApiEvent event) {
        // Only POST is handled. It fires for both tags, so whichever of the header or footer is
        // spinning is finished, and then the empty view follows the adapter's contents.
        switch (event) {
            case POST:
                if (refreshView.isFooterRefreshing()) {
                    refreshView.finishFooterRefresh();
                }
                if (refreshView.isHeaderRefreshing()) {
                    refreshView.finishHeaderRefresh();
                }
                if (adapter.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
        }
    }

    @Subscribe({
        "api_store_history",
        "api_store_history_page"
    })
    public void onApiFailed(ApiError error) {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            ApiErrors.showRequestError(activity, error);
        }
    }

    @Subscribe("login_changed")
    public void onLoginStateChanged(Boolean loggedIn) {
        updateLoginState();
    }

    @Subscribe("api_store_history_page")
    public void onNextPageSuccess(ShopRecordPage response) {
        // Appends another page. A null list advances paging by zero and leaves the adapter as it
        // is, while a list of three items advances paging by three before they are added.
        List items = response.getItems();
        if (items != null) {
            paging.advance(items.size());
            adapter.addItems(items);
        } else {
            paging.advance(0);
        }
        adapter.notifyDataSetChanged();
        refreshView.setFooterLocked(!paging.hasMore());
    }

    @Subscribe("api_store_history")
    public void onRefreshSuccess(ShopRecordPage response) {
        // Replaces the list. The adapter is cleared first, and the offset is set to the new list's
        // size, or to zero when getItems() returns null.
        List items = response.getItems();
        adapter.clear();
        if (items != null) {
            paging.setOffset(items.size());
            adapter.addItems(items);
        } else {
            paging.setOffset(0);
        }
        adapter.notifyDataSetChanged();
        refreshView.setFooterLocked(!paging.hasMore());
    }

}
