/*
 * Three-tab pager in which tabs 0 and 1 are StoreRewardFragment instances built with the tab index
 * and tab 2 is a new BrowseHistoryFragment.
 */
package cn.evlalia.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.evlalia.android.fragments.BrowseHistoryFragment;
import cn.evlalia.android.fragments.StoreRewardFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

	public TabPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		// Indices outside 0 to 2 match no case and return null.
		switch (i) {
		case 0:
		case 1:
			fragment = StoreRewardFragment.newInstance(i);
			break;
		case 2:
			fragment = new BrowseHistoryFragment();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// Three, matching the cases handled in getItem.
		return 3;
	}
}
