package cn.evlalia.android.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * As called by SectionAdapter, index is -1 when no header precedes the item, and dataIndex counts
 * from 0 after the header.
 */
public interface SectionItemClickListener {

	/**
	 * Callback method to be invoked when an item in this view has been clicked.
	 * 
	 * @param parent
	 *            The AdapterView where the click happened
	 * @param v
	 *            The view that was clicked.
	 * @param data
	 *            The data with the view binding
	 * @param index
	 *            The index of the section
	 * @param dataIndex
	 *            The index of the data in the section
	 */
	void onItemClicked(ViewGroup parent, View v, Object data, int index,
			int dataIndex);
}
