/*
 * Deferred task that refreshes a SectionedTitleListView's header using the current scroll position
 * and item count of its inner list.
 */
package cn.evlalia.android.views;

class TitleUpdateRunnable implements Runnable {

	final SectionedTitleListView titleListView;

	TitleUpdateRunnable(SectionedTitleListView titleListView) {
		this.titleListView = titleListView;
	}

	@Override
	public void run() {
		int firstVisiblePosition = titleListView.listView
				.getFirstVisiblePosition();
		// The first visible position is read twice, and their difference plus one gives the count
		// argument, which is 1 when both reads agree.
		titleListView.updateHeaderOnScroll(titleListView.listView,
				firstVisiblePosition, firstVisiblePosition
						- titleListView.listView.getFirstVisiblePosition()
						+ 1, titleListView.listView.getCount());
	}
}
