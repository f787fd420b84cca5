/*
 * Shows the hotspot list for one section of the home page: a pull-to-refresh SectionedListView
 * whose header is a banner pager fed from the ListGroup's top photos. Data comes from the parent
 * HomeFragment when it has some, and from api_hotspot_cigarette bus events after a pull-down
 * refresh. Pulling up posts a page request on api_hotspot_cigarette_page. hotspotData, listReady
 * and section are shared with InitListRunnable, which runs after the first layout. Until it runs,
 * refreshViews fills the adapter without notifying it and nothing scrolls. The current section is
 * mirrored into the arguments Bundle whenever a section-change event arrives.
 */
package cn.evlalia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPagerSherlock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evlalia.android.R;
import cn.evlalia.android.adapter.FragmentListPagerAdapter;
import cn.evlalia.android.adapter.HomeListAdapter;
import cn.evlalia.android.cache.PageState;
import cn.evlalia.android.model.ListGroup;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.EditTextUtils;
import cn.evlalia.android.net.request.HotIndexRequest;
import cn.evlalia.android.views.OnFooterRefreshListener;
import cn.evlalia.android.views.OnHeaderRefreshListener;
import cn.evlalia.android.views.PullToRefreshView;
import cn.evlalia.android.views.SectionedListView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class HotspotCigaretteFragment extends BaseFragment implements OnHeaderRefreshListener, OnFooterRefreshListener {

    SectionedListView listView;
    HomeListAdapter listAdapter;
    /**
     * After the first load, onHotspotApiSuccess copies into this object in place, while
     * onRefreshUI replaces the reference.
     */
    ListGroup hotspotData;
    private PullToRefreshView refreshView;
    private ViewPagerSherlock bannerPager;
    private CirclePageIndicator pageIndicator;
    private FragmentListPagerAdapter pagerAdapter;
    private PageState dataSource;

    /**
     * -1 until onCreate reads the section argument; InitListRunnable reads it to scroll.
     */
    int section = -1;
    /**
     * Set to true only by InitListRunnable, once the list has a height; it gates adapter
     * notification and scrolling.
     */
    boolean listReady = false;

    private void refreshViews() {
        // Bus events can arrive while the fragment is detached; without a host Activity the views
        // are not touched.
        if (getHostActivity()!=null) {
            listAdapter.clear();
            listAdapter.setSection(hotspotData);
            // Before listReady the adapter is filled but not notified, because InitListRunnable
            // notifies it after setup.
            if (listReady)
                listAdapter.notifyDataSetChanged();
            // The footer stays locked while dataSource reports no more pages.
            refreshView.setFooterLocked(!dataSource.hasMore());
            updatePager();
        }
    }

    private void updatePager() {
        // The pager is cleared every time, so it mirrors the latest top photos, and with none it
        // is hidden along with its indicator.
        pagerAdapter.clear();
        List favData = hotspotData.getTopBigPhotos();
        if (favData!=null && !favData.isEmpty()) {
            pagerAdapter.addItems(favData);
            bannerPager.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            bannerPager.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.GONE);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    public static HotspotCigaretteFragment newInstance(int section) {
        HotspotCigaretteFragment fragment = new HotspotCigaretteFragment();
        Bundle args = new Bundle();
        // The same key string is read in onCreate and rewritten in onSectionChanged, so all three
        // must match exactly.
        args.putInt("cn.evlalia.android.framgents.HotspotCigaretteFragment.section", section);
        // Storing the section in the arguments keeps it across fragment recreation; onCreate reads
        // it back.
        fragment.setArguments(args);
        return fragment;
    }

    public int getSection() {
        return section;
    }

    /**
     * Only a HomeFragment returned by getParentFragment() supplies a tracker. Otherwise this returns null.
     */
    public PageState getDataSource() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HomeFragment) {
            return ((HomeFragment)parentFragment).getPagingTracker();
        }
        return null;
    }

    /**
     * Null unless getParentFragment() returns a HomeFragment.
     */
    public ListGroup getHostData() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HomeFragment) {
            return ((HomeFragment)parentFragment).getHotspotResult();
        }
        return null;
    }

    public void requestFirstPage() {
        HotIndexRequest firstPage = (HotIndexRequest) new HotIndexRequest();
        // Each pull-down sends a new HotIndexRequest tagged api_hotspot_cigarette, the same name
        // the subscriber methods below listen on.
        ApiRequest.createApiService(getActivity()).refresh().tag("api_hotspot_cigarette").add(firstPage).execute();
    }

    public void requestNextPage() {
        // Loading the next page is left to a subscriber of api_hotspot_cigarette_page; this only
        // posts the value 0 under that name.
        Bus.getDef().post(Integer.valueOf(0), "api_hotspot_cigarette_page");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args!=null) {
            section = args.getInt("cn.evlalia.android.framgents.HotspotCigaretteFragment.section");
        }
    }

    @Override
    public void onHeaderChanged(PullToRefreshView view) {
        requestFirstPage();
    }

    @Override
    public void onFooterChanged(PullToRefreshView view) {
        requestNextPage();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The paging tracker is taken once, when the view is created, from whatever the parent
        // fragment is at that moment.
        dataSource = getDataSource();
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_hotspot_banner, container, false);
        refreshView = (PullToRefreshView) view.findViewById(R.id.listContainer);
        listView = (SectionedListView) view.findViewById(R.id.device_list);
        View header = inflater.inflate(R.layout.header_ad_pages, listView, false);
        bannerPager = (ViewPagerSherlock) header.findViewById(R.id.ad_pages);
        pageIndicator = (CirclePageIndicator) header.findViewById(R.id.indicator);

        int screenWidth = EditTextUtils.getScreenWidth(getActivity());
        // Keeps a 16:7 banner; on a screen 1080 pixels wide the height is 1080 * 7 / 16 = 472
        // pixels after integer division.
        bannerPager.getLayoutParams().height = screenWidth * 7 / 16;
        bannerPager.setDisallowIntercept(true);
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.setAutoScrollEnabled(true);

        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager());
        bannerPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(bannerPager);
        bannerPager.setCurrentItem(pagerAdapter.getLoopCount(), false);

        refreshView.addHeaderView(header);
        listAdapter = new HomeListAdapter(getActivity());
        refreshView.setAdapter(listAdapter);
        // The footer starts locked until refreshViews sees that more pages exist; the header is
        // usable at once.
        refreshView.setFooterLocked(true);
        refreshView.setHeaderLocked(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Posting to the list defers setup until after layout, so InitListRunnable reads a real
        // list height.
        listView.post(new InitListRunnable(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data the parent already holds is shown at once, without waiting for a bus event.
        ListGroup hostData = getHostData();
        if (hostData!=null) {
            onHotspotApiSuccess(hostData);
        }
    }

    @Subscribe(value = "api_hotspot_cigarette")
    public void onApiEvent(ApiEvent event) {
        if (getHostActivity()!=null) {
            // Only POST is handled: it ends the header refresh if one is running.
            switch (event) {
                case POST:
                    if (refreshView.isHeaderRefreshing())
                        refreshView.finishHeaderRefresh();
                    break;
            }
        }
    }

    @Subscribe(value = "api_hotspot_cigarette")
    public void onHotspotApiSuccess(ListGroup index) {
        if (hotspotData !=null) {
            // Copying in place keeps the same ListGroup instance that the adapter was given.
            hotspotData.copyFrom(index);
        } else {
            hotspotData = index;
        }
        refreshViews();
        // Before listReady, scrolling is left to InitListRunnable, which scrolls once data is
        // present.
        if (listReady) {
            listView.scrollToSection(section, false);
        }
    }

    @Subscribe(value = "api_hotspot_cigarette_page")
    public void onPageApiEvent(ApiEvent event) {
        if (getHostActivity()!=null) {
            switch (event) {
                case POST:
                    if (refreshView.isFooterRefreshing())
                        refreshView.finishFooterRefresh();
                    break;
            }
        }
    }

    @Subscribe(value = "famous_cigarette_refresh_ui")
    public void onRefreshUI(ListGroup data) {
        // Unlike onHotspotApiSuccess, this swaps in the new ListGroup and does not scroll to the
        // section.
        this.hotspotData = data;
        refreshViews();
    }

    @Subscribe(value = "sectioned_list_view_section_changed")
    public void onSectionChanged(Integer section) {
        logger.debug("currentSection:"+this.section+" section:"+section);
        // Selecting the current section again flips it: 1 becomes 0 and any other value becomes 1,
        // and the list jumps there; for example, current 1 and event 1 scrolls to 0 and stores 0.
        if (section == this.section) {
            section = (section==1) ? 0 : 1;
            listView.scrollToSection(section, false);
        }
        this.section = section;
        Bundle bundle = getArguments();
        if (bundle!=null) {
            // Stored under the key read in onCreate.
            bundle.putInt("cn.evlalia.android.framgents.HotspotCigaretteFragment.section", this.section);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner scrolls on its own only between onResume and onPause.
        bannerPager.resumeAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerPager.pauseAutoScroll();
    }

}
