package cn.evlalia.android.fragments;

/**
 * Calls the adapter's notifyDataSetChanged(), then posts the page switch as a separate message so it runs afterwards.
 * The section value is used as the page index.
 */
class SectionChangedRunnable implements Runnable {
    final Integer section;
    final HomeFragment fragment;
    SectionChangedRunnable(HomeFragment fragment, Integer section) {
        this.fragment = fragment;
        this.section = section;
    }

    @Override
    public void run() {
        fragment.logger.debug("section:" + section);
        this.fragment.pagerAdapter.notifyDataSetChanged();
        this.fragment.viewPager.post(new ScrollTabRunnable(this));
    }
}
