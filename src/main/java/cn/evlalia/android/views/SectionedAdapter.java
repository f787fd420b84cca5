/*
 * A ListAdapter that also reports how many sections it holds.
 */
package cn.evlalia.android.views;

import android.widget.ListAdapter;

public interface SectionedAdapter extends ListAdapter {

	public int getSectionCount();

}
