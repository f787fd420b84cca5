/*
 * Callback receiving a CenterSelectionListView and the position it has centred on.
 */
package cn.evlalia.android.views;

public interface OnCenterSelectedListener {

    void onCenterSelected(CenterSelectionListView listView,int position);

}
