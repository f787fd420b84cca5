package cn.evlalia.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import cn.evlalia.android.fragments.PhotoViewerFragment;

import java.util.ArrayList;
import java.util.List;

public class LocalImagePagerAdapter extends FragmentPagerAdapter {

	private List paths = new ArrayList();

	public LocalImagePagerAdapter(FragmentActivity activity) {
		super(activity.getSupportFragmentManager());
	}

	@Override
	public Fragment getItem(int position) {
		// Each page gets a PhotoViewerFragment for the local image file at that position.
		return PhotoViewerFragment.newInstance(getPath(position), true);
	}

	public void addPaths(List paths) {
		this.paths.addAll(paths);
	}

	/**
	 * Position must be below the number of paths added, or the list lookup throws.
	 */
	public String getPath(int position) {
		return paths == null ? null : (String) paths.get(position);
	}

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}
}
