/*
 * Deferred task that places a SectionedListView at one item and then updates its current section,
 * passing the smooth flag along.
 */
package cn.evlalia.android.views;

class SetSelectionFromTopRunnable implements Runnable {

	final SectionedListView listView;
	final int position;
	final int section;
	final boolean smooth;

	SetSelectionFromTopRunnable(SectionedListView listView, int position,
			int section, boolean smooth) {
		this.listView = listView;
		this.position = position;
		this.section = section;
		this.smooth = smooth;
	}

	@Override
	public void run() {
		// The item is set bottomStayThreshold pixels below the list's top before the section
		// update runs.
		listView.setSelectionFromTop(position, listView.bottomStayThreshold);
		listView.updateSection(section, smooth);
	}

}
