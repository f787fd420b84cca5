package cn.evlalia.android.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * As called by SectionAdapter, index counts headers from 0 since the last clear, and data is the
 * object passed to addTitle.
 */
public interface SectionHeaderClickListener {

	/**
	 * Callback method to be invoked when an header in this view has been
	 * clicked.
	 * 
	 * @param parent
	 *            The ViewGroup where the click happened, normally it should be
	 *            a AdapterView, such as ListView, GridView.
	 * @param view
	 *            The view that was clicked.
	 * @param data
	 *            The data with the view binding.
	 * @param index
	 *            The index of the section.
	 */
	void onHeaderClicked(ViewGroup parent, View view, Object data, int index);
}
