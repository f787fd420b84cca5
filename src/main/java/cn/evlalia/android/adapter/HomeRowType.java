/*
 * Marker items that HomeListAdapter returns for its two section headers and its divider row.
 */
package cn.evlalia.android.adapter;

enum HomeRowType {
	NEW_ARRIVAL, VIEW_POINT, DIVIDER;
}
