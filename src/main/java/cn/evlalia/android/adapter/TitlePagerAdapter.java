package cn.evlalia.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import cn.evlalia.android.fragments.PhotoViewerFragment;

import java.util.ArrayList;
import java.util.List;

public class TitlePagerAdapter extends FragmentPagerAdapter {

	private List titles = new ArrayList();

	public TitlePagerAdapter(FragmentActivity activity) {
		super(activity.getSupportFragmentManager());
	}

	@Override
	public Fragment getItem(int position) {
		// Each page gets a PhotoViewerFragment for the title at that position.
		return PhotoViewerFragment.newInstance(getTitle(position), true);
	}

	public void addTitles(List titles) {
		this.titles.addAll(titles);
	}

	/**
	 * Position must be below the number of titles added, or the list lookup throws.
	 */
	public String getTitle(int position) {
		return titles == null ? null : (String) titles.get(position);
	}

	@Override
	public int getCount() {
		return titles == null ? 0 : titles.size();
	}
}
