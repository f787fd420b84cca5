/*
 * Deferred task that smoothly scrolls a SectionedListView by a distance and then moves it to
 * section 0.
 */
package cn.evlalia.android.views;

class SmoothScrollUpRunnable implements Runnable {

	final SectionedListView listView;
	final int distance;

	SmoothScrollUpRunnable(SectionedListView listView, int distance) {
		this.listView = listView;
		this.distance = distance;
	}

	@Override
	public void run() {
		listView
				.smoothScrollBy(distance, 300);
		listView.moveToSection(0);
	}

};
