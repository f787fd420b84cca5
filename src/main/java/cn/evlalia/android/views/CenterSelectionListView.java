/*
 * A ListView that treats the row crossing its vertical middle as the selection. Each scroll
 * callback rescans the visible rows, marks the centered one selected and reports a change of
 * position to OnCenterSelectedListener. When scrolling comes to rest, the current selection is
 * scrolled back to the exact centre, and pendingScroll limits that snap to once per touch.
 * setLayoutSize must be given the view and row heights before centering works, because it sets the
 * spacer rows and the offset used to place a row in the middle.
 */
package cn.evlalia.android.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evlalia.android.data.Logger;

public class CenterSelectionListView extends ListView implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Last row found centered; it is checked first so that a row still in the middle skips the
     * full rescan.
     */
    private View selectedView;

    private Logger logger = Logger.getLogger(getClass());
    private int scrollState = SCROLL_STATE_IDLE;
    private OnCenterSelectedListener listener;
    /**
     * List position of the centered row; positions count the spacer header when one was added.
     */
    private int currentSelection;
    private int dividerHeight;
    private int itemHeight;
    private int viewHeight;
    /**
     * Distance from the list top that puts a row of itemHeight in the middle; also the height of
     * the spacer header and footer.
     */
    int centerOffset;
    /**
     * Set when a snap is requested; cleared by a touch or a finger drag so that the next idle
     * state snaps again.
     */
    private boolean pendingScroll = false;

    public CenterSelectionListView(Context context) {
        this(context, null);
    }

    public CenterSelectionListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterSelectionListView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        setupList(context);
    }

    /**
     * Without this guard, the snap's own scroll settling into idle would request another snap.
     */
    private void restoreSelection() {
        if (!pendingScroll) {
            setCurrentSelection(currentSelection, true);
        }
    }

	private void setupList(Context context) {
        // no need to have a scroll bar and we don't need any fading
        this.setOnItemClickListener(this);
        this.setOnScrollListener(this);
        setVerticalScrollBarEnabled(false);
        setVerticalFadingEdgeEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * A row counts as centered when its top lies in (viewHeight/2 - itemHeight, viewHeight/2], so
     * it spans the middle line. With viewHeight 500 and itemHeight 100, tops from 151 to 250
     * qualify.
     */
    private boolean isCentered(View view) {
        int centerRange = viewHeight / 2;
        int t = view.getTop();
        return t > (centerRange - itemHeight) && t <= centerRange;
    }

    /**
     * Keeps the old selection if it is still attached and centered. Otherwise it walks the visible
     * rows, skips rows without a position, notifies the listener only when the centered position
     * differs from currentSelection, and sets the selected state on each row.
     */
    private void updateSelectedView() {
        boolean updated = false;
        if (selectedView != null && selectedView.getParent() == this) {
            if (isCentered(selectedView)) {
                updated = true;
                selectedView.setSelected(true);
            }
        }

        if (!updated) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int position = getPositionForView(child);
                if (position == INVALID_POSITION) {
                    continue;
                }
                if (isCentered(child)) {
                    if (position != currentSelection) {
                        if (listener != null) {
                            listener.onCenterSelected(this, position);
                        }
                        currentSelection = position;
                        logger.debug("currentSelection:" + currentSelection);
                        selectedView = child;
                    }
                    child.setSelected(true);
                } else {
                    child.setSelected(false);
                }
            }
        }
    }

    private void setCurrentSelection(int position, boolean animate) {
        logger.debug("setCurrentSelection:index:" + position);
        // On API 11 and later, an animated request is posted as a CenterScrollTask for the
        // position. Otherwise setSelectionFromTop puts the row's top at centerOffset, which
        // centres it.
        if (android.os.Build.VERSION.SDK_INT >= 11 && animate) {
            post(new CenterScrollTask(this, position));
        } else {
            setSelectionFromTop(position, centerOffset);
        }
        pendingScroll = true;
    }

    /**
     * Adding 1 skips the spacer header that setLayoutSize adds when centerOffset is positive.
     */
    public void selectItem(int index, boolean animate) {
        setCurrentSelection(index + 1, animate);
    }

    /**
     * Records the sizes and derives centerOffset; height 500 and itemHeight 100 give (500 - 100) /
     * 2 = 200. A negative divider height is reset to 0. Each call with a positive offset adds
     * another header and footer pair.
     */
    public void setLayoutSize(int height, int itemHeight) {
        this.viewHeight = height;
        this.itemHeight = itemHeight;
        centerOffset = (height - itemHeight) / 2;
        dividerHeight = getDividerHeight();
        if (dividerHeight < 0) {
            setDividerHeight(0);
            dividerHeight = 0;
        }
        if (centerOffset > 0) {
            // add some extra padding at the top and bottom so we can center the
            // first and last element
            View headerView = new View(getContext());
            headerView.setBackgroundColor(Color.TRANSPARENT);
            headerView.setMinimumHeight(centerOffset);
            addHeaderView(headerView);
            View footerView = new View(getContext());
            footerView.setBackgroundColor(Color.TRANSPARENT);
            footerView.setMinimumHeight(centerOffset);
            addFooterView(footerView);
        }
        logger.debug("dividerHeight:" + dividerHeight);
    }

    public int getCurrentSelection() {
        return currentSelection;
    }

    /**
     * A tapped row is scrolled to the centre; the scroll callbacks then update the selection.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        setCurrentSelection(position, true);

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        updateSelectedView();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A new finger drag re-arms the snap.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            pendingScroll = false;
        }
        if (this.scrollState != scrollState) {

            // Only the change into idle snaps; a repeated idle report fails the state comparison
            // above.
            if (scrollState == SCROLL_STATE_IDLE) {
                restoreSelection();
            }
            this.scrollState = scrollState;

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any touch re-arms the snap for the next idle state.
        pendingScroll = false;
        return super.onTouchEvent(ev);
    }

    /**
     * An overload taking OnCenterSelectedListener; it only stores the listener used by
     * updateSelectedView and leaves AdapterView's own selection listener untouched.
     */
    public void setOnItemSelectedListener(OnCenterSelectedListener listener) {
        this.listener = listener;
    }
}
