/*
 * One store tab, listing redeem items at position 0 or lottery items at any other position in a
 * pull-to-refresh list. The position is read in onCreate from the bundle getArguments() returns. It picks the
 * ShopListRequest argument, the tag the results come back under, and the empty-state text. Every
 * instance subscribes to both tag families, so each handler checks position first and ignores
 * results meant for the other tab. Refresh results replace the adapter's contents and page results
 * are appended; both update the shared PageState and lock the footer once hasMore() is false.
 */
package cn.evlalia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.adapter.ExchangeAdapter;
import cn.evlalia.android.cache.PageState;
import cn.evlalia.android.model.BatchList;
import cn.evlalia.android.model.StoreItem;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.net.request.ShopListRequest;
import cn.evlalia.android.views.OnFooterRefreshListener;
import cn.evlalia.android.views.OnHeaderRefreshListener;
import cn.evlalia.android.views.PullToRefreshView;

import com.squareup.otto.Subscribe;

import java.util.List;

public class StoreRewardFragment extends BaseFragment implements
        OnHeaderRefreshListener, OnFooterRefreshListener {

    /**
     * At 0 the redeem tags and handlers apply, and at 1 the lottery ones. The handlers act only
     * for these two values.
     */
    private int position;

    private PullToRefreshView refreshView;

    private TextView emptyText;

    private ExchangeAdapter adapter;

    private PageState paging;

    private void requestRedeem() {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            // This choice must match the @Subscribe tags below: position 0 sends
            // "api_store_redeem", and any other position sends "api_store_lottery".
            String eventName = position == 0 ?
                    "api_store_redeem" : "api_store_lottery";
            ApiRequest.createApiService(activity)
                    .tag(eventName)
                    .add(paging.applyFirstPage(new ShopListRequest(position)))
                    .execute();
        }
    }

    private void requestRedeemPage() {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            String eventName = position == 0 ?
                    "api_store_redeem_page" : "api_store_lottery_page";
            ApiRequest.createApiService(activity)
                    .tag(eventName)
                    .add(paging.applyCurrentPage(new ShopListRequest(position)))
                    .execute();
        }
    }

    private void showError(ApiError error) {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            ApiErrors.showRequestError(activity, error);
        }
    }

    /**
     * Replaces the list with a first-page response. After clear(), a 10-item response sets the
     * offset to 10 and a null list sets it to 0. The footer stays locked when paging reports
     * nothing more.
     */
    private void applyRefresh(BatchList response) {
        adapter.clear();
        List items = response.getItems();
        int offset = 0;
        if (items != null) {
            offset = items.size();
            adapter.addItems(items);
        }
        paging.setOffset(offset);
        adapter.notifyDataSetChanged();
        refreshView.setFooterLocked(!paging.hasMore());
    }

    /**
     * Runs on the POST event of either request: it finishes whichever spinner is active and shows
     * emptyText only while the adapter holds nothing.
     */
    private void handleEvent(ApiEvent event) {
        switch (event) {
            case POST:
                if (refreshView.isHeaderRefreshing()) {
                    refreshView.finishHeaderRefresh();
                }
                if (refreshView.isFooterRefreshing()) {
                    refreshView.finishFooterRefresh();
                }
                if (adapter.isEmpty()) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                }
        }
    }

    /**
     * Appends a next-page response. With a null list the adapter is left untouched and paging
     * advances by zero; the footer lock is recomputed in both cases.
     */
    private void applyPage(BatchList response) {
        int offset = 0;
        List items = response.getItems();
        if (items != null) {
            offset = items.size();
            adapter.addItems(items);
            adapter.notifyDataSetChanged();
        }
        paging.advance(offset);
        refreshView.setFooterLocked(!paging.hasMore());
    }

    /**
     * The key stored here is the one onCreate reads back, so the two must change together.
     */
    public static final StoreRewardFragment newInstance(int position) {
        StoreRewardFragment frag = new StoreRewardFragment();
        Bundle args = new Bundle();
        args.putInt("cn.evlalia.android.fragments.StoreTabFragment.position", position);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("cn.evlalia.android.fragments.StoreTabFragment.position");
        }
    }

    @Override
    public void onHeaderChanged(PullToRefreshView view) {
        requestRedeem();
    }

    @Override
    public void onFooterChanged(PullToRefreshView view) {
        requestRedeemPage();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.store_reward_frag, container, false);
        emptyText = (TextView) root.findViewById(R.id.empty);
        adapter = new ExchangeAdapter(this, position);
        refreshView = (PullToRefreshView) root.findViewById(R.id.pull_refresh_view);
        refreshView.setAdapter(adapter);
        // The footer starts locked; applyRefresh and applyPage unlock it only when
        // paging.hasMore() is true.
        refreshView.setFooterLocked(true);
        refreshView.setHeaderLocked(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Each tab gets its own empty-state message, which handleEvent shows when no items are
        // loaded.
        if (position == 0) {
            emptyText.setText("礼券兑换活动即将推出，欢迎关注");
        } else {
            emptyText.setText("抽奖活动不定期推出，欢迎关注");
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // paging must exist before refresh(), because every request method and result handler
        // reads it.
        paging = new PageState();
        refreshView.refresh();
    }

    @Subscribe("store_redeemed")
    public void onItemRedeemed(StoreItem item) {
        // Only the redeem tab updates an item in place when a "store_redeemed" post arrives.
        if (position == 0) {
            adapter.updateItem(item);
        }
    }

    @Subscribe({
        "api_store_lottery",
        "api_store_lottery_page"
    })
    public void onLotteryEvent(ApiEvent event) {
        // Each subscriber below passes the event to the shared helper only on its own tab, because
        // every instance receives every tag.
        if (position == 1) {
            handleEvent(event);
        }
    }

    @Subscribe({
        "api_store_lottery",
        "api_store_lottery_page"
    })
    public void onLotteryFailed(ApiError error) {
        if (position == 1) {
            showError(error);
        }
    }

    @Subscribe("api_store_lottery_page")
    public void onLotteryPageSuccess(BatchList response) {
        if (position == 1) {
            applyPage(response);
        }
    }

    @Subscribe("api_store_lottery")
    public void onLotteryRefreshSuccess(BatchList response) {
        if (position == 1) {
            applyRefresh(response);
        }
    }

    @Subscribe({
        "api_store_redeem",
        "api_store_redeem_page"
    })
    public void onRedeemEvent(ApiEvent event) {
        if (position == 0) {
            handleEvent(event);
        }
    }

    @Subscribe({
        "api_store_redeem",
        "api_store_redeem_page"
    })
    public void onRedeemFailed(ApiError error) {
        if (position == 0) {
            showError(error);
        }
    }

    @Subscribe("api_store_redeem_page")
    public void onRedeemPageSuccess(BatchList response) {
        if (position == 0) {
            applyPage(response);
        }
    }

    @Subscribe("api_store_redeem")
    public void onRedeemRefreshSuccess(BatchList response) {
        if (position == 0) {
            applyRefresh(response);
        }
    }

}
