/*
 * Runnable that smooth-scrolls the hotspot list by its stored pixel distance over 300 milliseconds
 * each time it runs.
 */
package cn.evlalia.android;

class HotspotScrollRunnable implements Runnable {
    final HotspotActivity activity;
    final int distance;

    HotspotScrollRunnable(HotspotActivity activity, int distance) {
        this.activity = activity;
        this.distance = distance;
    }

    @Override
    public void run() {
        activity.listView.smoothScrollBy(distance, 300);
    }
}
