/*
 * A ListView split into two sections at a divider row, whose position is the SectionedAdapter's
 * section count plus the header view count. On scroll it measures how far the divider sits from
 * the list's bottom (section 0) or top (section 1) and classifies a pending action as STAY, BACK
 * or SWITCH. When the list comes to rest, or a fling heads into the BACK zone, manageScrolling
 * posts a smooth scroll that snaps the divider back near an edge. Touches are swallowed while
 * blocked or animating. The view is its own scroll listener and forwards events to an outside
 * listener, and section changes are posted on an Otto bus.
 */
package cn.evlalia.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.evlalia.android.R;
import cn.evlalia.android.data.Logger;
import cn.evlalia.android.data.TimeUtils;

import com.squareup.otto.Bus;

public class SectionedListView extends ListView implements AbsListView.OnScrollListener {
    private Logger logger = Logger.getLogger(getClass());

    /**
     * Distance limits in pixels; the constructor replaces all of them from dimensions except
     * topStayThreshold, which keeps 200.
     */
    private int topStayThreshold = 200;
    int bottomStayThreshold = 200;
    private int topSwitchThreshold = 700;
    private int bottomSwitchThreshold = 700;
    private OnScrollListener scrollListener;
    private SectionedAdapter adapter;
    private SectionScrollState scrollState;
    private StickyAction pendingAction;
    /**
     * Reused buffer for getLocationOnScreen, where index 1 is the y coordinate; the list top is
     * copied out before the same array is filled with the divider position.
     */
    private int[] dividerLocation = new int[2];
    /**
     * Last state from onScrollStateChanged; onScroll only steers the list while this is a fling.
     */
    private int listScrollState = SCROLL_STATE_IDLE;
    /**
     * 0 for the top section, 1 for the bottom one.
     */
    private int currentSection = 0;

    public SectionedListView(Context context) {
        this(context, null);
    }

    public SectionedListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Goes to the superclass because the public setOnScrollListener is overridden to store the
        // outside listener only.
        setOnScrollListenerInner(this);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setFastScrollEnabled(false);
        // Both switch thresholds share one dimension, and only the bottom stay threshold is read
        // from the second.
        bottomSwitchThreshold = topSwitchThreshold = TimeUtils.getDimensionPx(context, R.dimen.divider_threshold);
        bottomStayThreshold = TimeUtils.getDimensionPx(context, R.dimen.divider_radius);
    }

    final void moveToSection(int section) {
        updateSection(section, true);
    }

    private void manageScrolling() {
        logger.debug("manageScrolling");

        View dividerView = getDividerView();
        if (dividerView != null) {
            this.getLocationOnScreen(dividerLocation);
            int listTop = dividerLocation[1];
            dividerView.getLocationOnScreen(dividerLocation);
            int dividerTop = dividerLocation[1];

            // have divider in sight
            if ((scrollState == SectionScrollState.UP)
                    || (currentSection == 0 && pendingAction == StickyAction.BACK)
                    || (currentSection == 1 && pendingAction == StickyAction.SWITCH)) {
                // Space left below the divider in the list, subtracted from the stay threshold;
                // e.g. list top 0, height 1000 and divider top 900 leave 100 px, so delta is 200 -
                // 100 = 100.
                int delta = topStayThreshold - (listTop + getHeight() - dividerTop);
                logger.debug("goto section 0:" + scrollState + " " + pendingAction);
                // ANIMATING is set before posting so onScroll skips its logic and touches are
                // intercepted while this state holds.
                scrollState = SectionScrollState.ANIMATING;
                post(new SmoothScrollUpRunnable(this, delta));
            } else if ((scrollState == SectionScrollState.DOWN)
                        || (currentSection == 0 && pendingAction == StickyAction.SWITCH)
                        || (currentSection == 1 && pendingAction == StickyAction.BACK)) {
                logger.debug("goto section 1:" + scrollState + " " + pendingAction);
                // Example: list top 0, divider top 500, bottomStayThreshold 60 gives a delta of
                // 440.
                int delta = dividerTop - listTop - bottomStayThreshold;
                scrollState = SectionScrollState.ANIMATING;
                post(new SmoothScrollDownRunnable(this, delta));
            }
        } else {
            // With the divider off screen, the section is chosen by whether the visible rows lie
            // wholly above or wholly below it.
            int dividerPosition = getValidDividerPosition();
            if (getLastVisiblePosition() < dividerPosition) {
                moveToSection(0);
            } else if (getFirstVisiblePosition() > dividerPosition) {
                moveToSection(1);
            }
        }
    }

    /**
     * Does nothing when the section is unchanged, so each real change posts at most one bus event,
     * and only when sendEvent is true.
     */
    final void updateSection(int section, boolean sendEvent) {
        if (section != currentSection) {
            currentSection = section;
            if (sendEvent) {
                Bus.getDef().post(section, "sectioned_list_view_section_changed");
            }
        }
    }

    private SectionedAdapter getAdapterInner() {
        return adapter;
    }

    private View getDividerView() {
        View dividerView = null;

        int dividerPosition = getValidDividerPosition();
        if (dividerPosition >= 0) {
            // Converts the adapter position to a child index; the divider is found only while it
            // is one of the attached child views.
            int position = dividerPosition - getFirstVisiblePosition();
            if ((position >= 0) && (position < getChildCount())) {
                dividerView = getChildAt(position);
            }
        }

        return dividerView;
    }

    private void setOnScrollListenerInner(OnScrollListener listener) {
        super.setOnScrollListener(listener);
    }

    /**
     * Example in section 0 with a switch threshold of 700: list top 0, height 1000, divider top
     * 700 gives 300, which is BACK; divider top 200 gives 800, which is SWITCH. In section 1 the
     * distance is from the list top down to the divider.
     */
    public void updateDividerAction() {
        View dividerView = getDividerView();
        if (dividerView != null) {
            this.getLocationOnScreen(dividerLocation);
            int listTop = dividerLocation[1];
            dividerView.getLocationOnScreen(dividerLocation);
            int dividerTop = dividerLocation[1];

            if (currentSection == 0) { // in top section
                int delta = listTop + getHeight() - dividerTop;

                if (delta <= topStayThreshold) {
                    pendingAction = StickyAction.STAY;
                } else if (delta > topSwitchThreshold) {
                    pendingAction = StickyAction.SWITCH;
                } else {
                    pendingAction = StickyAction.BACK;
                }
            } else {
                int delta = dividerTop - listTop;
                if (delta <= bottomStayThreshold) {
                    pendingAction = StickyAction.STAY;
                } else if (delta > bottomSwitchThreshold) {
                    pendingAction = StickyAction.SWITCH;
                } else {
                    pendingAction = StickyAction.BACK;
                }
            }
        } else {
            // With no divider on screen nothing needs snapping, so the action is STAY.
            pendingAction = StickyAction.STAY;
        }
    }

    /**
     * Section 0 selects row 0; any other section selects the divider row, and nothing happens when
     * there is no divider.
     */
    public void scrollToSection(int section, boolean animated) {
        if (section == 0) {
            post(new SetSelectionRunnable(this, section, animated));
        } else {
            int dividerPosition = getValidDividerPosition();
            if (dividerPosition >= 0) {
                post(new SetSelectionFromTopRunnable(this, dividerPosition, section, animated));
            }
        }
    }

    public int getValidDividerPosition() {
        SectionedAdapter adapter = getAdapterInner();
        if (adapter != null) {
            // The section count is used as the divider's adapter index; a negative count yields
            // -1, meaning no divider.
            int dividerPosition = adapter.getSectionCount();
            if (dividerPosition >= 0) {
                return dividerPosition + getHeaderViewsCount();
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While blocked or animating, every touch is consumed so the user cannot fight the snap.
        if (scrollState == SectionScrollState.BLOCK_NOW || scrollState == SectionScrollState.ANIMATING) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While animating, nothing runs here, and the outside listener gets no onScroll either.
        if (scrollState != SectionScrollState.ANIMATING) {
            boolean isValidDivider = getValidDividerPosition() >= 0;
            boolean shouldManageScrolling = isValidDivider;
            if (isValidDivider) {
                updateDividerAction();

                // During a fling, scrolling is steered only if the fling has run into the BACK
                // zone or a block was requested; any other fling runs freely.
                if (listScrollState == SCROLL_STATE_FLING) {
                    if ((scrollState == SectionScrollState.UP)
                        && (pendingAction == StickyAction.BACK)) {
                        logger.debug("block up!");
                    } else if (scrollState == SectionScrollState.DOWN
                                && pendingAction == StickyAction.BACK) {
                        logger.debug("block down!");
                    } else if (scrollState == SectionScrollState.BLOCK_NOW) {
                        logger.debug("block immediate!");
                    } else {
                        shouldManageScrolling = false;
                    }
                    if (shouldManageScrolling) {
                        manageScrolling();
                    }
                }
            }
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean isValidDivider = getValidDividerPosition() >= 0;
        listScrollState = scrollState;
        if (isValidDivider) {
            updateDividerAction();
            if (scrollState == SCROLL_STATE_FLING) {
                // A fling starting outside the STAY zone is blocked at once; from STAY the
                // direction state follows the current section, UP for section 0 and DOWN for
                // section 1.
                if (this.scrollState != SectionScrollState.ANIMATING) {
                    if (pendingAction != StickyAction.STAY) {
                        logger.error("should not be flinging?" + this.scrollState);
                        this.scrollState = SectionScrollState.BLOCK_NOW;
                    } else { // fling
                        if (currentSection == 1) {
                            this.scrollState = SectionScrollState.DOWN;
                        } else {
                            this.scrollState = SectionScrollState.UP;
                        }
                    }
                }
            } else if (scrollState == SCROLL_STATE_IDLE) {
                // Resetting to null at rest also clears ANIMATING and BLOCK_NOW, so
                // manageScrolling decides only from the pending action; STAY matches neither
                // branch and leaves the list alone.
                this.scrollState = null;
                manageScrolling();
            }
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!(adapter instanceof SectionedAdapter)) {
            // Any adapter that is not a SectionedAdapter, including null, throws.
            throw new IllegalArgumentException("adapter must be instance of DividerAdapter");
        }

        this.adapter = (SectionedAdapter) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only stores the listener; the list keeps this view as its real scroll listener and
        // forwards to it.
        scrollListener = listener;
    }

    public void setSection(int position) {
        scrollToSection(position, true);
    }
}
