/*
 * Finishes list setup for a HotspotCigaretteFragment after layout. It marks the list ready and
 * sizes the adapter to the list height minus one section header and the bottom padding. It then
 * notifies the adapter and, if data has already arrived, scrolls to the saved section.
 */
package cn.evlalia.android.fragments;

import cn.evlalia.android.R;
import cn.evlalia.android.data.TimeUtils;

class InitListRunnable implements Runnable {
    final HotspotCigaretteFragment fragment;
    InitListRunnable(HotspotCigaretteFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void run() {
        fragment.listReady = true;
        fragment.listAdapter.setup(fragment.listView.getHeight() - TimeUtils.getDimensionPx(fragment.getActivity(), R.dimen.section_height) - fragment.listView.getPaddingBottom(), fragment.listView.getDividerHeight());
        fragment.listAdapter.notifyDataSetChanged();
        if (fragment.hotspotData !=null) {
            fragment.listView.scrollToSection(fragment.section, false);
        }
    }
}
