/*
 * Background thread that animates a PullToRefreshView offset from a start value to a target by
 * posting messages to the view's handler. Each step carries the current offset in arg1 and 0 in
 * arg2, and a last message carries the target with arg2 set to 1. Interrupting the thread ends the
 * loop and skips that last message.
 */
package cn.evlalia.android.views;

class OffsetAnimator extends Thread {
    final PullToRefreshView view;
    private boolean running = true;
    private int targetOffset;
    private int step;
    private int currentOffset;
    private int what;

    OffsetAnimator(PullToRefreshView pullToRefreshView, int tempPadding, int topPadding, int what) {
        super();
        this.view = pullToRefreshView;
        targetOffset = topPadding;
        int steps = 10;
        int duration = 200;
        int interval = duration / steps;
        // Example: from 100 to 0 in 200 ms and 10 steps gives an interval of 20 and a step of
        // (-100 / 200) * 20 = -10, so offsets 100, 90 ... 10 are sent before the final 0.
        step = (int) ((topPadding - tempPadding) / (float) duration * interval);
        currentOffset = tempPadding;
        this.what = what;
        // A distance under 10 truncates step to 0, so the loop is skipped and only the final
        // target message is sent.
        this.running = Math.abs(step) > 0;
    }

    private boolean hasMoreSteps() {
        boolean more = false;
        if (step > 0) {
            if (targetOffset > currentOffset) {
                more = true;
            }
        } else if (step < 0) {
            if (targetOffset < currentOffset) {
                more = true;
            }
        } else {
            more = false;
        }
        return more;
    }

    @Override
    public void run() {
        try {
            // Stops once currentOffset reaches or passes the target; any overshoot is never sent
            // because the final message always carries targetOffset.
            while (running && hasMoreSteps() && !Thread.interrupted()) {
                view.handler.sendMessage(view.handler.obtainMessage(what, currentOffset, 0));
                currentOffset += step;
                sleep(20);
            }
            view.handler.sendMessage(view.handler.obtainMessage(what, targetOffset, 1));
        } catch (InterruptedException e) {
            view.logger.debug("animation cleared");
        }
    }
}
