package android.support.v4.view;

/**
 * Moves the pager on by one page every autoScrollInterval ms until interrupted. The move itself
 * runs on the pager's handler, on the main thread.
 */
class AutoScrollThread extends Thread {
	final ViewPagerSherlock pager;
	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = pager.getAdapter();
			if (adapter != null && adapter.getCount() > 0) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
			}
		}
	};

	AutoScrollThread(ViewPagerSherlock pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				sleep(pager.autoScrollInterval);
				pager.handler.post(nextPage);
			}
		} catch (InterruptedException e) {
			// stopAutoScroll interrupts the sleep; the thread just ends
		}
	}
}
