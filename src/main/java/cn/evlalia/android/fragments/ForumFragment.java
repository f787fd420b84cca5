/*
 * Hosts a three-page ViewPager with three matching tab labels and a count panel whose text depends
 * on both the selected page and the stored account. Account, login and points events on the bus
 * all re-run refreshBadges, as does each page change. A "store_action" event runs
 * onStoreItemClicked, which checks login, the monthly ceiling and the balance, and the address
 * last, before it opens the confirmation screen. When the address is missing, the item waits in
 * pendingItem while dialog 10 is shown, and the next "address_changed" event replays the click
 * once.
 */
package cn.evlalia.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPagerSherlock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evlalia.android.LoginActivity;
import cn.evlalia.android.R;
import cn.evlalia.android.StoreConfirmActivity;
import cn.evlalia.android.StoreRegulationActivity;
import cn.evlalia.android.adapter.TabPagerAdapter;
import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ToastUtils;
import cn.evlalia.android.model.Account;
import cn.evlalia.android.model.Address;
import cn.evlalia.android.model.StoreItem;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class ForumFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
	/**
	 * Its current item decides which count refreshBadges shows.
	 */
	ViewPagerSherlock viewPager;
	
	/**
	 * Indexed by page position; selectTab assumes all three were filled in onCreateContentView.
	 */
	private TextView[] tabViews = new TextView[3];

	private View pointsPanel;
	private View cardsPanel;
	
	private TextView countText;
	private TextView titleText;
	
	private TabPagerAdapter adapter;

    /**
     * Item whose click stopped only because the address was missing or invalid; cleared on replay
     * and in onDestroyView.
     */
    private StoreItem pendingItem;
    
    /**
     * Reads the account from AccountStore on each call, so it always reflects the latest stored
     * values. It uses the views found in onCreateContentView and must not run before that. Logged
     * out, both panels are hidden. Logged in on page 0 with an integral of 120, the panel shows
     * 120 under 我的礼券.
     */
    private void refreshBadges() {
        FragmentActivity hostActivity = getHostActivity();
        if (hostActivity != null) {
            Account account = AccountStore.getAccount(hostActivity);

            if (account == null) {
                pointsPanel.setVisibility(View.GONE);
                cardsPanel.setVisibility(View.GONE);

            } else {
                int selection = viewPager.getCurrentItem();

                // Page 1 shows the 抽奖卡 count, page 0 the 礼券 count, and page 2 shows a title with
                // an empty count.
                if (selection == 1) {
                    countText.setText(Integer.toString(account.getCards()));
                    titleText.setText("我的抽奖卡");

                } else if(selection == 0){
                    countText.setText(Integer.toString(account.getIntegral()));
                    titleText.setText("我的礼券");
                }else{
                	titleText.setText("历史");
                	countText.setText("");
                }

                // Shown again here because a logged-out call may have hidden them.
                pointsPanel.setVisibility(View.VISIBLE);
                cardsPanel.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Only the tab at selectedTab ends up selected; for example, 2 deselects tabs 0 and 1.
     */
    private void selectTab(int selectedTab) {

        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == selectedTab);
        }
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(0, R.id.menu_help, 0, "帮助");

        super.onCreateOptionsMenu(menu, inflater);
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Without a host activity the item is reported as unhandled, and the help screen is not
        // opened.
        boolean handle = true;

        FragmentActivity hostActivity = getHostActivity();
        if (hostActivity == null) {
        	handle = false;
        }else{
	        switch (item.getItemId()) {
	            case R.id.menu_help:
	            	startActivity(new Intent(hostActivity,StoreRegulationActivity.class));
	                break;
	
	            default:
	                handle = super.onOptionsItemSelected(item);
	        }
        }

        return handle;
    }

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActionBarHelper().setTitle("惊喜有礼");
		getActionBarHelper().setHomeAsUpEnabled(false);
		// The lines that follow cache views from this layout; refreshBadges and selectTab rely on
		// them.
		View root = inflater.inflate(R.layout.fragment_forum, container, false);
		viewPager = (ViewPagerSherlock)root.findViewById(R.id.fragment_forum_viewpager);
		
        pointsPanel = root.findViewById(R.id.fragment_forum_points_panel);
        cardsPanel = root.findViewById(R.id.fragment_forum_cards_panel);

        countText = (TextView)pointsPanel.findViewById(R.id.notification_bar_count);
        titleText = (TextView)pointsPanel.findViewById(R.id.notification_bar_name);
        
        tabViews[0] = (TextView) root.findViewById(R.id.tab_achievement);
        tabViews[1] = (TextView) root.findViewById(R.id.tab_friends);
        tabViews[2] = (TextView) root.findViewById(R.id.tab_leaderboard);
        
        for (int i = 0; i < tabViews.length; i++) {
            // Each listener is given its own tab position i.
            tabViews[i].setOnClickListener(new TabClickListener(this, i));
        }
		
		// With three pages, a limit of 3 keeps every page's fragment alive while the user switches
		// between them.
		viewPager.setOffscreenPageLimit(3);
        // The pages are nested fragments, so they use the child fragment manager.
        adapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Page changes arrive in onPageSelected, which keeps the tabs and the badge in step.
        viewPager.setOnPageChangeListener(this);
        
        // Highlights tab 0 to match the pager's first page; the badge waits for onActivityCreated.
        selectTab(0);
        
		return root;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Runs here, after the views exist, so the panels start out matching the stored account.
        refreshBadges();
    }
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the view is gone, an "address_changed" event finds nothing to replay.
        pendingItem = null;
    }
	
	@Subscribe("account_refreshed")
    public void onAccountRefreshed(Account account) {
        refreshBadges();
    }
	
	@Subscribe("address_changed")
    public void onAddressChanged(Address address) {
        // Repeats the checks, once, for the item that was waiting on address details.
        if (pendingItem != null) {
            // pendingItem is cleared before the replay, so if the address is still invalid the
            // replay can store the item again without looping.
            StoreItem item = pendingItem;
            pendingItem = null;
            onStoreItemClicked(item);
        }
    }
	
	@Subscribe("login_changed")
    public void onLoginChanged(Boolean value) {
        refreshBadges();
    }
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int selectedTab) {
        selectTab(selectedTab);
        // The badge text depends on the page, so it is recomputed on every selection.
        refreshBadges();
	}
	
	@Subscribe("points_changed")
    public void onPointsChanged(Integer value) {
        refreshBadges();
    }
    
    @Subscribe("store_action")
    public void onStoreItemClicked(StoreItem item) {

        FragmentActivity hostActivity = getHostActivity();
        if (hostActivity != null) {
        	// Checks run in a fixed order: login first, then the ceiling and point balance for
        	// page 0, the card balance for page 1, and the address last. The first check that
        	// fails ends the click.
        	Account account = AccountStore.getAccount(hostActivity);
            if (account == null) {
            	ToastUtils.showToast(hostActivity, "请先登录");
                startActivity(new Intent(hostActivity, LoginActivity.class));
                
            } else if (item.getPageIndex() == 0 && item.getCeiling() > 0 && item.getExchanged() >= item.getCeiling()) {
                ToastUtils.showToast(hostActivity, "您已达到此商品本月兑换的上限");
                
            } else if (item.getPageIndex() == 0 && item.getCredit() > account.getIntegral()) {
                // Posts the shortfall; for example, a credit of 50 against an integral of 30 posts
                // 20 as "store_lack_point".
                Bus.getDef().post(Integer.valueOf(item.getCredit() - account.getIntegral()), "store_lack_point");
                
            } else if (item.getPageIndex() == 1 && item.getCredit() > account.getCards()) {
                // Same as above for page 1, measured in cards instead of points.
                Bus.getDef().post(Integer.valueOf(item.getCredit() - account.getCards()), "store_lack_card");
                
            } else if (account.getAddress() != null && account.getAddress().isValid()) {
                Intent intent = new Intent(hostActivity, StoreConfirmActivity.class);
                intent.putExtra("cn.evlalia.android.intent.extra_store_item", item);
                startActivity(intent);
                
            } else {
                // Remembered so onAddressChanged can retry after the address is filled in through
                // dialog 10.
                pendingItem = item;
                showDialogFragment(10);
            }
        }
    }
    
    @Subscribe("store_switch_tab")
    public void onSwitchTab(Integer index) {
    	// Passing false jumps to the page without the scroll animation.
    	viewPager.setCurrentItem(index.intValue(), false);
    }
}
