/*
 * Runnable that smooth-scrolls a CenterSelectionListView over 100 ms so the stored position lands
 * view.centerOffset pixels from the top, with the offset read when the task runs.
 */
package cn.evlalia.android.views;

class CenterScrollTask implements Runnable {
    final CenterSelectionListView view;
    final int position;

    CenterScrollTask(CenterSelectionListView listView,int position) {
        this.view = listView;
        this.position = position;
    }

    @Override
    public void run() {
        view.smoothScrollToPositionFromTop(position, view.centerOffset,
                100);

    }

}
