/*
 * Deferred task that returns a SectionedListView to its first item and then updates its section.
 */
package cn.evlalia.android.views;

class SetSelectionRunnable implements Runnable {

	final SectionedListView listView;
	final int position;
	final boolean smooth;

	SetSelectionRunnable(SectionedListView listView, int position,
			boolean smooth) {
		this.listView = listView;
		this.position = position;
		this.smooth = smooth;
	}

	@Override
	public void run() {
		// Always selects item 0; the position field goes only to updateSection.
		listView.setSelection(0);
		listView.updateSection(position, smooth);
	}

}
