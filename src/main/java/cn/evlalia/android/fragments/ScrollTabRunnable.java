/*
 * Switches the home pager, without animation, to the section index held by the
 * SectionChangedRunnable that posted this task.
 */
package cn.evlalia.android.fragments;

class ScrollTabRunnable implements Runnable {

    final SectionChangedRunnable parentTask;
    ScrollTabRunnable(SectionChangedRunnable parent) {
        this.parentTask = parent;
    }

    @Override
    public void run() {
        this.parentTask.fragment.viewPager.setCurrentItem(this.parentTask.section,false);
    }
}
