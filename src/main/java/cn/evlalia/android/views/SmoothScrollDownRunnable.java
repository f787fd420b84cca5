/*
 * Deferred task that smoothly scrolls a SectionedListView by a distance and moves it to section 1.
 */
package cn.evlalia.android.views;

class SmoothScrollDownRunnable implements Runnable {

	final SectionedListView listView;
	final int distance;

	SmoothScrollDownRunnable(SectionedListView listView, int distance) {
		this.listView = listView;
		this.distance = distance;
	}

	@Override
	public void run() {
		// The 300 ms scroll only starts here, so moveToSection runs before the scroll finishes.
		listView
				.smoothScrollBy(distance, 300);
		listView.moveToSection(1);
	}

};
