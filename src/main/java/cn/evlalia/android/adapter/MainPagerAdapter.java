/*
 * Supplies the main pager's five fragments. Pages 0 and 1 are HotspotCigaretteFragment instances
 * made with their position; the rest are built by class name from fragmentClasses.
 */
package cn.evlalia.android.adapter;

import android.support.v4.app.Fragment;

import cn.evlalia.android.data.Logger;
import cn.evlalia.android.fragments.AppreciateFragment;
import cn.evlalia.android.fragments.HotspotCigaretteFragment;
import cn.evlalia.android.fragments.RankTabFragment;
import cn.evlalia.android.fragments.ViewsTabFragment;

/**
 * Five pages. The first two entries must stay HotspotCigaretteFragment, because getItem handles
 * positions 0 and 1 separately.
 */
public class MainPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	/**
	 * Its length sets getCount. Slots 0 and 1 are never instantiated from here.
	 */
	private static Class[] fragmentClasses = new Class[] { HotspotCigaretteFragment.class,
			HotspotCigaretteFragment.class, AppreciateFragment.class, RankTabFragment.class, ViewsTabFragment.class,};

	private Logger logger = Logger.getLogger(getClass());

	private android.support.v4.app.FragmentActivity activity;

	public MainPagerAdapter(android.support.v4.app.FragmentActivity context, android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.activity = context;
	}

	@Override
	public Fragment getItem(int position) {
		if (position < 2) {
			return HotspotCigaretteFragment.newInstance(position);
		}
		Class clazz = fragmentClasses[position];
		Fragment result = null;
		if (clazz != null) {
			// Fragment.instantiate builds the fragment by class name through its public
			// no-argument constructor.
			result = Fragment.instantiate(activity, clazz.getCanonicalName());
		}
		return result;
	}

	@Override
	public int getCount() {
		return fragmentClasses.length;
	}
	
	/**
	 * Hotspot fragments report their section. A negative section becomes POSITION_NONE. Every
	 * other object gives POSITION_UNCHANGED.
	 */
	@Override
	public int getItemPosition(Object object) {
		int result = POSITION_UNCHANGED;
		if(object instanceof HotspotCigaretteFragment){
			// The section becomes the page position, so section 1 maps to page 1. A section of -1
			// becomes POSITION_NONE, and the pager drops that fragment and asks getItem again.
			result = ((HotspotCigaretteFragment)object).getSection();
			if(result < 0)
				result = POSITION_NONE;
		}else
			result = POSITION_UNCHANGED;
		return result;
	}
}
