/*
 * Main screen with a view pager, a scrolling tab strip and a filter panel, driven by event bus
 * messages. onActivityCreated sends the hotspot request. Its ListGroup reply becomes hotspotResult
 * and seeds pagingTracker; SearchResult replies then replace or extend the maybe-interested list,
 * and each change is reposted under "famous_cigarette_refresh_ui". A filter change requests the
 * first page again and keeps the filter bundle for the failure path, while a reset restores the
 * list cached from the last ListGroup. Other tags fill per-page caches that child pages read
 * through the getters.
 */
package cn.evlalia.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPagerSherlock;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.evlalia.android.R;
import cn.evlalia.android.adapter.MainPagerAdapter;
import cn.evlalia.android.cache.FilterHelper;
import cn.evlalia.android.cache.PageState;
import cn.evlalia.android.model.ItemGroup;
import cn.evlalia.android.model.ListGroup;
import cn.evlalia.android.model.PageResult;
import cn.evlalia.android.model.SearchResult;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.TimeUtils;
import cn.evlalia.android.data.EditTextUtils;
import cn.evlalia.android.net.request.HotIndexRequest;

import com.squareup.otto.Bus;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Half the gap between a tab's width and a second dimension; every scroll adds it so the strip
     * stays centered on the tab.
     */
    private float centerOffset;
    private FilterHelper filterController;
    /**
     * Copy of the list from the last ListGroup reply; resetHotspot uses it to drop pages appended
     * since.
     */
    private List cachedHotspots;
    private ListGroup hotspotResult;
    /**
     * Keyed by the result's page index; read by getCigaretteResponse.
     */
    private SparseArray<SearchResult> cigaretteResponses = new SparseArray<SearchResult>();
    private SparseArray<PageResult> viewPointResponses = new SparseArray<PageResult>();
    private ItemGroup appreciateResult;
    ViewPagerSherlock viewPager;
    MainPagerAdapter pagerAdapter;
    private View[] tabViews;
    private float tabWidth;
    private View headerView;
    private FrameLayout scrollContainer;
    private PageState pagingTracker = new PageState();
    /**
     * Filter state from the last change, kept until the request finishes so onApiFailed can
     * reapply it.
     */
    private Bundle pendingFilter;

    /**
     * Sends the first page for the current filter under the initial-load tag, so replies reach the
     * same subscribers.
     */
    private void requestHotspot() {
        final FragmentActivity activity = this.getHostActivity();
        if(activity != null) {
            ApiRequest.createApiService(activity)
                    .tag("api_hotspot_cigarette")
                    .add(pagingTracker.applyFirstPage(filterController.buildQuery()))
                    .execute();
        }
    }

    /**
     * Uses the tracker's current page and a separate tag, so onCigarettePagingApiSuccess appends
     * the reply instead of replacing the list.
     */
    private void requestHotspotNextPage() {
        final FragmentActivity activity = this.getHostActivity();
        if(activity != null) {
            ApiRequest.createApiService(activity)
            .tag("api_hotspot_cigarette_page")
            .refresh()
            .add(pagingTracker.applyCurrentPage(filterController.buildQuery()))
            .execute();
        }
    }

    private void initTabs(View content) {
        tabViews = new View[5];
        tabViews[0] = content.findViewById(R.id.tab_home);
        tabViews[1] = content.findViewById(R.id.tab_concern);
        tabViews[2] = content.findViewById(R.id.tab_me);
        tabViews[3] = content.findViewById(R.id.tab_search);
        tabViews[4] = content.findViewById(R.id.tab_setting);
        // Each listener keeps its index, so tapping a tab selects the pager page with the same
        // index.
        for( int i = 0; i < tabViews.length; i ++ ) {
            tabViews[i].setOnClickListener(new HomeTabClickListener(this, i));
        }
        final FragmentActivity activity = getActivity();
        // Screen width minus one dimension, shared equally by the five tabs. For example, 1080 px
        // minus 80 px gives 200 px per tab, and a 100 px second dimension gives centerOffset (200
        // - 100) / 2 = 50.
        tabWidth = EditTextUtils.getScreenWidth(activity) - TimeUtils.getDimensionPx(activity,2131165203);
        tabWidth /= tabViews.length;
        centerOffset = (tabWidth - TimeUtils.getDimensionPx(activity,2131165204)) / 2;
        // A negative scroll shifts the content right, placing the strip under the first tab at
        // start.
        scrollContainer.scrollTo((int)-centerOffset,0);
    }

    void selectPage(int page) {
        viewPager.setCurrentItem(page,true);
    }

    public PageState getPagingTracker() {
        return pagingTracker;
    }

    public ListGroup getHotspotResult() {
        return hotspotResult;
    }

    /**
     * Unlike requestHotspot, this sends an unfiltered HotIndexRequest with refresh and does no
     * host check.
     */
    public void refreshHotspot() {
        ApiRequest.createApiService(getActivity()).refresh()
                .tag("api_hotspot_cigarette")
                .add(new HotIndexRequest())
                .execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the filter helper can handle results of activities it started.
        filterController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(2130903077,
                container, false);
        headerView = view.findViewById(R.id.offer_log_in_header);
        viewPager = (ViewPagerSherlock) view.findViewById(R.id.view_pager);
        scrollContainer = (FrameLayout) view.findViewById(R.id.tabs_wrapper);
        pagerAdapter = new MainPagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(1);
        // The helper posts filter changes under the tag that onFilterChanged handles.
        filterController = FilterHelper.create(this, view, "famous_cigarette_filter_changed",false);
        // Must run after scrollContainer is found, because initTabs scrolls it.
        initTabs(view);
        headerView.setOnClickListener(new SearchClickListener(this));
        return view;
    }

    public SearchResult getCigaretteResponse(int index) {
        return cigaretteResponses.get(index);
    }

    public PageResult getViewPointResponse(int page) {
        return viewPointResponses.get(page);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load once the view exists and bus registration is done.
        refreshHotspot();
    }

    /**
     * New subscribers receive the latest appreciate result from this producer; it is null until an
     * api_appreciate reply arrives.
     */
    @Produce
    public ItemGroup getAppreciates() {
        return appreciateResult;
    }

    @Subscribe("api_hotspot_cigarette")
    public void onApiEvent(ApiEvent event) {
        if(getHostActivity() != null) {
            switch (event) {
                case PRE:
                    showDialogFragment(1);
                    break;
                case POST:
                    dismissDialogFragment(1);
                    // The request has finished, so the saved filter state is no longer needed for
                    // the failure path.
                    this.pendingFilter = null;
                    break;
            }
        }
    }

    @Subscribe("api_hotspot_cigarette")
    public void onApiFailed(ApiError error) {
        // Reapplies the filter bundle saved by onFilterChanged.
        if (pendingFilter != null) {
            filterController.restoreState(pendingFilter);
        }
        final FragmentActivity activity = getHostActivity();
        if (activity != null) {
            ApiErrors.showRequestError(activity, error);
        }
    }

    @Subscribe("famous_cigarette_tab_pressed")
    public void onTabPressed(Integer tab) {
        selectPage(0);
    }

    @Subscribe("api_appreciate")
    public void onAppreciateApiSuccess(ItemGroup results) {
        appreciateResult = results;
    }

    @Subscribe("api_hotspot_cigarette")
    public void onCigaretteApiSuccess(SearchResult results) {
        // Replies arriving before the first ListGroup are dropped. Otherwise the list is replaced
        // and the offset becomes its size, or 0 when it is null.
        if (hotspotResult != null) {
            hotspotResult.setMaybeInterested(results.getItems());
            pagingTracker.setOffset(results.getItems() == null ? 0 : results.getItems().size());
            Bus.getDef().post(hotspotResult, "famous_cigarette_refresh_ui");
        }
    }

    @Subscribe("api_hotspot_cigarette_page")
    public void onCigarettePagingApiSuccess(SearchResult results) {
        if (hotspotResult != null) {
            List items = results.getItems();
            if (items == null) {
                // A null page still advances the tracker, by 0.
                pagingTracker.advance(0);
            } else {
                // Appends in place when a list exists; otherwise the page's list is adopted.
                if (hotspotResult.getMaybeInterested() != null) {
                    hotspotResult.getMaybeInterested().addAll(items);
                } else {
                    hotspotResult.setMaybeInterested(items);
                }
                pagingTracker.advance(items.size());
            }
            Bus.getDef().post(hotspotResult, "famous_cigarette_refresh_ui");
        }
    }

    @Subscribe("famous_cigarette_filter_changed")
    public void onFilterChanged(Bundle state) {
        this.pendingFilter = state;
        requestHotspot();
    }

    @Subscribe("api_hotspot_cigarette")
    public void onHotspotApiSuccess(ListGroup events) {
        // The first ListGroup becomes hotspotResult, and later ones are copied into it so holders
        // of that object see the change. The tracker is seeded only on the first reply, from the
        // cached size or 0.
        if ( events.getMaybeInterested() != null) {
            // A copy, so later appends to the live list leave the cache unchanged.
            cachedHotspots = new ArrayList(events.getMaybeInterested());
        } else {
            cachedHotspots = null;
        }
        if (hotspotResult != null) {
            hotspotResult.copyFrom(events);
        } else {
            hotspotResult = events;
            if (cachedHotspots == null) {
                pagingTracker.setOffsetBounded(0, 6);
            } else {
                pagingTracker.setOffsetBounded(cachedHotspots.size(), 6);
            }
        }
    }

    @Subscribe("api_hotspot_cigarette_page")
    public void onNextPage(Integer refresh) {
        // The Integer value is not used; any event on this tag requests the next page.
        requestHotspotNextPage();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int currentPage, float offset, int pixels) {
        // For example, page 1 at offset 0.5 with 200 px tabs and centerOffset 50 scrolls to -(1.5
        // * 200 + 50) = -350.
        scrollContainer.scrollTo(-(int)((currentPage + offset) * tabWidth + centerOffset),0);
    }

    @Override
    public void onPageSelected(int position) {
        // The filter panel is shown only on page 1.
        filterController.setPanelVisible(position == 1);
    }

    @Subscribe("api_rank")
    public void onRankApiSuccess(SearchResult results) {
        cigaretteResponses.put(results.getPageIndex(), results);
    }

    @Subscribe("sectioned_list_view_section_changed")
    public void onSectionChanged(Integer changed) {
        // Queued on the pager rather than run inline; the runnable refreshes the adapter and then
        // posts the page switch.
        viewPager.post(new SectionChangedRunnable(this, changed));
    }

    @Subscribe("famous_cigarette_switch_tab")
    public void onSwitchTab(Integer tab) {
        viewPager.setCurrentItem(tab,true);
    }

    @Subscribe("api_viewpoint")
    public void onViewPointsApiSuccess(PageResult results) {
        viewPointResponses.put(results.getTotal(), results);
    }

    @Subscribe("famous_cigarette_reset")
    public void resetHotspot(Integer reset) {
        // Restores the list from the last ListGroup copy, reseeds the tracker, resets the filter
        // and asks the UI to refresh; it does nothing before the first ListGroup.
        if (hotspotResult != null) {
            List cloned = null;
            if (cachedHotspots != null) {
                // Copied again so the cache survives later appends.
                cloned = new ArrayList(cachedHotspots);
                pagingTracker.setOffsetBounded(cloned.size(), 6);
            } else {
                pagingTracker.setOffsetBounded(0, 6);
            }
            hotspotResult.setMaybeInterested(cloned);
            filterController.reset();
            Bus.getDef().post(hotspotResult, "famous_cigarette_refresh_ui");
        }
    }

}
