/*
 * Banner pager that imitates endless looping: it reports 20000 pages per banner and maps each page
 * back to a banner using the position modulo the banner count. Each page gets a new
 * BannerImgFragment built from that banner. With no banners the count is 0.
 */
package cn.evlalia.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.LoopingAdapter;

import cn.evlalia.android.fragments.BannerImgFragment;
import cn.evlalia.android.model.Banner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter implements LoopingAdapter {

	private List items = new ArrayList();

	public FragmentListPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getRealCount() {
		return items.size();
	}

	@Override
	public Fragment getItem(int position) {
		Banner banner = (Banner) items.get(position % items.size());
		return BannerImgFragment.newInstance(banner.getId(), banner.getPhoto(), banner.getTitle());
	}

	public void addItems(Collection items) {
		this.items.addAll(items);
	}

	@Override
	public int getRealPosition(int position) {
		return position % getRealCount();
	}

	public int getLoopCount() {
		// This is half of getCount, so starting here leaves as many pages to swipe back as
		// forward; with 3 banners it is 30000 of 60000, and page 30001 shows banner 1.
		return items.size() * 10000;
	}

	@Override
	public int getCount() {
		return items.size() * 20000;
	}

	public void clear() {
		items.clear();
	}
}
