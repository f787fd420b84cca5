/*
 * Wraps a ListView in a RelativeLayout that adds a pull-down header and a pull-up footer, both
 * revealed by scrolling the whole layout rather than by moving the views. onInterceptTouchEvent
 * takes over a vertical drag once the list sits at its top or bottom edge. onTouchEvent then turns
 * each move into a damped header or footer offset, and release either starts a refresh or animates
 * that edge out of sight. Offsets are kept as a virtual padding mapped to getScrollY, and animated
 * moves run on OffsetAnimator threads tied to handler by a message code per edge. During a
 * refresh, a spinner row inside the list can stand in for an edge until finishHeaderRefresh or
 * finishFooterRefresh hides it.
 */
package cn.evlalia.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.Logger;
import cn.evlalia.android.data.TimeUtils;

public class PullToRefreshView extends RelativeLayout implements AbsListView.OnScrollListener {

    /**
     * Message code for header animations; cancelHeaderScroll removes pending messages with this
     * code.
     */
    static final int HEADER_SCROLL_ACTION = 1;

    /**
     * Message code for footer animations; cancelFooterScroll removes pending messages with this
     * code.
     */
    static final int FOOTER_SCROLL_ACTION = 2;

    /**
     * PULL_TO_REFRESH applies while an edge is partly shown, RELEASE_TO_REFRESH once its padding
     * reaches 0, and REFRESHING after a refresh starts. shouldStartPull refuses new drags while
     * either edge is REFRESHING.
     */
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;
    private static final String ERROR_MSG = "must contain a ListView !";
    /**
     * The ListView child found in initListView; it stays null until onFinishInflate runs.
     */
    ListView listView;
    private int headerState = PULL_TO_REFRESH;
    private int footerState = PULL_TO_REFRESH;
    /**
     * A locked edge cannot be pulled, and starting a refresh on it finishes at once.
     */
    private boolean footerLocked;
    private boolean headerLocked;
    private boolean headerRefreshing = false;
    private boolean footerRefreshing = false;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    /**
     * Natural heights measured in initFooter and initHeader; a padding of minus the height means
     * that edge is hidden.
     */
    private int footerHeight;
    private int headerHeight;
    Handler handler;
    Logger logger = Logger.getLogger(getClass());
    /**
     * Raw screen Y of the last DOWN or MOVE event; each MOVE is measured from it.
     */
    private int lastTouchY;
    /**
     * 1 while the header is pulled and 0 while the footer is pulled, as set by shouldStartPull.
     */
    private int direction;
    /**
     * Replaced by the system touch slop in initView.
     */
    private int touchSlop = 10;

    private Thread headerScrollThread;
    private Thread footerScrollThread;
    private AbsListView.OnScrollListener listenerFromListView;

    private LayoutInflater inflater;
    private int refreshDistance;

    private RotateAnimation arrowUpAnimation;
    private RotateAnimation arrowDownAnimation;

    private TextView headerTextView;
    private ProgressBar headerProgress;
    View headerView;

    private View headerLoadingView;
    private TextView footerTextView;
    private ProgressBar footerProgress;
    View footerView;
    private boolean touchDisabled;
    private View footerLoadingView;
    private BaseAdapter adapter;

    public PullToRefreshView(Context context) {
        super(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Bounds f to [min, max] and truncates; clamp(130.4f, -100, 100) gives 100.
     */
    private int clamp(float f, int min, int max) {
        return (int) Math.min(max, Math.max(f, min));
    }

    @SuppressLint("HandlerLeak")
    private void initView(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Receives the animators' messages; the cancel methods remove its pending messages by edge
        // code.
        this.handler = new RefreshHandler(this);
        refreshDistance = TimeUtils.getDimensionPx(context, R.dimen.header_offset);
        // Turns an arrow 180 degrees about its centre in 250 ms and keeps the end pose;
        // arrowDownAnimation turns it back.
        arrowUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnimation.setInterpolator(new LinearInterpolator());
        arrowUpAnimation.setDuration(250);
        arrowUpAnimation.setFillAfter(true);
        arrowDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnimation.setFillEnabled(true);
        arrowDownAnimation.setInterpolator(new LinearInterpolator());
        arrowDownAnimation.setDuration(250);
        arrowDownAnimation.setFillAfter(true);
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * Measures a view before it is attached. MATCH_PARENT width and WRAP_CONTENT height are used
     * when the view has no params. Height is exact when height > 0 and unconstrained otherwise, so
     * passing 0, as initHeader and initFooter do, gives the layout's natural height.
     */
    private void measureView(View view, int height) {
        ViewGroup.LayoutParams localLayoutParams = view.getLayoutParams();
        if (localLayoutParams == null) {
            localLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int spec = ViewGroup.getChildMeasureSpec(0, 0, localLayoutParams.width);
        int childHeightSpec;
        if (height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(
                    height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        view.measure(spec, childHeightSpec);
    }

    /**
     * headerRefreshing is set first either way, and a locked header finishes immediately. With
     * animate, the outer header slides to padding 0 and shows its spinner. Without it, the outer
     * header is hidden, the spinner row inside the list is shown, the list jumps to the top and
     * headerListener is told.
     */
    void startHeaderRefresh(boolean animate) {
        headerRefreshing = true;
        if (headerLocked) {
            finishHeaderRefresh();
        } else {
            if (animate) {
                headerState = REFRESHING;
                scrollHeader(0, true);
                headerTextView.setVisibility(View.INVISIBLE);
                headerProgress.setVisibility(View.VISIBLE);
                headerLoadingView.setVisibility(View.GONE);
            } else {
                headerState = REFRESHING;
                scrollHeader(-headerHeight, false);
                headerLoadingView.setVisibility(View.VISIBLE);
                listView.setSelection(0);
                if (headerListener != null) {
                    headerListener.onHeaderChanged(this);
                }
            }
        }
    }

    /**
     * A move of y pixels becomes a pull only if it reaches touchSlop, neither edge is refreshing
     * and the target edge is unlocked. Positive y pulls the header when the list has no children,
     * or when it shows position 0 with that row's top at or above the list top. Negative y pulls
     * the footer when the list has no children, or when the last position is visible with its
     * bottom inside this view. On success, direction is recorded for onTouchEvent.
     */
    private boolean shouldStartPull(int y) {
        if (Math.abs(y) >= touchSlop) {
            if (headerState != REFRESHING && footerState != REFRESHING) {
                if (listView != null) {
                    if (y > 0 && !headerLocked) {
                        View child = listView.getChildAt(0);
                        if (child == null) {
                            direction = 1;
                            return true;
                        }
                        if (listView.getFirstVisiblePosition() == 0) {
                            if (child.getTop() == 0) {
                                direction = 1;
                                return true;
                            }
                            if (child.getTop() <= 0) {
                                direction = 1;
                                return true;
                            }
                        }
                    } else if (y < 0 && (!footerLocked)) {
                        // 有可能子view为null
                        View child = listView.getChildAt(listView.getChildCount() - 1);
                        // 没有子view， ListView完成Empty时调用
                        if (child == null) {
                            direction = 0;
                            return true;
                        }
                        if (listView.getLastVisiblePosition() >= listView.getCount() - 1) {
                            // 判断最后一个子view是否充满全屏幕
                            if (child.getBottom() <= getHeight()) {
                                direction = 0;
                                return true;
                            }
                        }
                    }
                }
            } else {
                logger.debug("refreshing");
            }
        }
        return false;
    }

    /**
     * Moves the header by dt and swaps the label when the padding crosses 0: release text at 0 or
     * above, pull text below 0 but not fully hidden. The state checks keep setText from running on
     * every move.
     */
    private void updateHeaderState(int dt) {
        int top = moveHeader(dt);
        if (top >= 0 && headerState != RELEASE_TO_REFRESH) {
            headerTextView.setText(R.string.pull_to_refresh_release_label);
            headerState = RELEASE_TO_REFRESH;
        } else if (top < 0 && (top > -headerHeight)
                && headerState != PULL_TO_REFRESH) {
            headerTextView.setText(R.string.pull_to_refresh_pull_label);
            headerState = PULL_TO_REFRESH;
        }
    }

    /**
     * Footer counterpart of startHeaderRefresh. The non-animated branch scrolls the list to its
     * last position, the footer spinner row, before telling footerListener.
     */
    void startFooterRefresh(boolean animate) {
        footerRefreshing = true;
        if (footerLocked) {
            finishFooterRefresh();
        } else {
            if (animate) {
                footerState = REFRESHING;
                scrollFooter(0, true);
                footerTextView.setVisibility(View.INVISIBLE);
                footerProgress.setVisibility(View.VISIBLE);
                footerLoadingView.setVisibility(View.GONE);
            } else {
                footerState = REFRESHING;
                scrollFooter(-footerHeight, false);
                footerLoadingView.setVisibility(View.VISIBLE);
                int count = listView.getCount();
                if (count > 0) {
                    listView.smoothScrollToPosition(count - 1);
                    listView.setSelection(count - 1);
                }
                if (footerListener != null) {
                    footerListener.onFooterChanged(this);
                }
            }
        }
    }

    /**
     * Same as updateHeaderState, using the footer padding and footer labels.
     */
    private void updateFooterState(int dt) {
        int top = moveFooter(dt);
        if (top >= 0 && footerState != RELEASE_TO_REFRESH) {
            footerTextView
                    .setText(R.string.pull_to_refresh_footer_release_label);
            this.footerState = RELEASE_TO_REFRESH;
        } else if (top < 0 && top > -footerHeight
                && footerState != PULL_TO_REFRESH) {
            footerTextView
                    .setText(R.string.pull_to_refresh_footer_pull_label);
            this.footerState = PULL_TO_REFRESH;
        }
    }

    /**
     * Adds only 0.38 of the finger movement to the current padding, clamped to plus or minus
     * headerHeight. With headerHeight 100, padding -100 and dt 50, the result is -100 + 19 = -81.
     */
    private int moveHeader(int dt) {
        float moved = getHeaderTopPadding() + dt * 0.38f;
        moved = clamp(moved, -headerHeight, headerHeight);
        scrollHeader((int) moved, false);
        return (int) moved;
    }

    private int moveFooter(int dt) {
        // Subtracts because pulling the footer moves the finger up, so dt is negative; dt -50 from
        // padding -100 gives -81.
        float moved = getFooterBottomPadding() - dt * 0.38f;
        moved = clamp(moved, -footerHeight, footerHeight);
        scrollFooter((int) moved, false);
        return (int) moved;
    }


    /**
     * Inflates the header unattached, measures its natural height into headerHeight, then pins it
     * to the top and hides it. The extra top padding of headerHeight leaves blank room above the
     * content for pulls past padding 0, up to the clamp. initListView places the list below this
     * view's id.
     */
    private void initHeader() {
        headerView = inflater.inflate(R.layout.pull_to_refresh, this, false);
        headerView.setFocusable(false);
        headerView.setClickable(false);
        headerView.setId(R.id.header_view);
        headerTextView = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
        measureView(headerView, 0);
        headerHeight = headerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE.
        params.addRule(ALIGN_PARENT_TOP, -1);
        scrollHeader(-headerHeight, false);
        headerView.setPadding(headerView.getPaddingLeft(), headerView.getPaddingTop() + headerHeight, headerView.getPaddingRight(), headerView.getPaddingBottom());
        addView(headerView, params);
    }

    /**
     * Inverse of setFooterBottomPadding: scrollY 0 gives -footerHeight (hidden), and scrollY
     * footerHeight gives 0 (fully shown).
     */
    private int getFooterBottomPadding() {
        return getScrollY() - footerHeight;
    }

    /**
     * Inverse of setHeaderTopPadding: scrollY 0 gives -headerHeight, and scrollY -headerHeight
     * gives 0.
     */
    private int getHeaderTopPadding() {
        return -(getScrollY()) - headerHeight;
    }

    /**
     * Adds a spinner row as the list's first header, wrapped in a FrameLayout so that setting the
     * inner view GONE can collapse the row while the wrapper stays in the list. It starts hidden
     * and is shown by a non-animated startHeaderRefresh.
     */
    private void addHeaderLoadingView() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        headerLoadingView = inflater.inflate(R.layout.pull_to_refresh,
                frameLayout, false);
        frameLayout.addView(headerLoadingView);
        TextView headerTextView = (TextView) frameLayout.findViewById(R.id.pull_to_refresh_text);
        ProgressBar headerProgress = (ProgressBar) frameLayout.findViewById(R.id.pull_to_refresh_progress);
        headerTextView.setVisibility(View.INVISIBLE);
        headerProgress.setVisibility(View.VISIBLE);
        listView.addHeaderView(frameLayout);
        headerLoadingView.setVisibility(View.GONE);
    }

    /**
     * Footer counterpart of addHeaderLoadingView, added as the list's last footer.
     */
    private void addFooterLoadingView() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        footerLoadingView = inflater.inflate(R.layout.pull_to_footer, this.listView, false);
        frameLayout.addView(footerLoadingView);
        frameLayout.setFocusable(false);
        frameLayout.setClickable(false);
        TextView footerTextView = (TextView) frameLayout
                .findViewById(R.id.pull_to_refresh_text);
        ProgressBar footerProgress = (ProgressBar) frameLayout
                .findViewById(R.id.pull_to_refresh_progress);
        footerTextView.setVisibility(View.INVISIBLE);
        footerProgress.setVisibility(View.VISIBLE);
        listView.addFooterView(frameLayout);
        footerLoadingView.setVisibility(View.GONE);
    }

    /**
     * Mirrors initHeader for the bottom edge: the extra bottom padding leaves room below the
     * content, and initListView places the list above this view's id.
     */
    private void initFooter() {
        footerView = inflater.inflate(R.layout.pull_to_footer, this, false);
        footerView.setFocusable(false);
        footerView.setClickable(false);
        footerView.setId(R.id.footer_view);
        footerTextView = (TextView) footerView
                .findViewById(R.id.pull_to_refresh_text);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.pull_to_refresh_progress);
        measureView(footerView, 0);
        footerHeight = footerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM, -1);
        scrollFooter(-footerHeight, false);
        footerView.setPadding(footerView.getPaddingLeft(), footerView.getPaddingTop(), footerView.getPaddingRight(), footerView.getPaddingBottom() + footerHeight);
        addView(footerView, params);
    }

    /**
     * Uses the last ListView child found and throws IllegalArgumentException if there is none. The
     * list is placed between the header and footer by id, so initHeader and initFooter must run
     * first. The spinner rows are then added, and this view becomes the list's scroll listener,
     * forwarding to any listener given to setOnScrollListener.
     */
    private void initListView() {
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (child instanceof ListView) {
                listView = (ListView) child;
            }
        }
        if (this.listView == null) {
            throw new IllegalArgumentException(ERROR_MSG);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(
                    LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
        } else if (!(params instanceof LayoutParams)) {
            params = new LayoutParams(params);
        }
        ((LayoutParams) params).addRule(RelativeLayout.ABOVE, R.id.footer_view);
        ((LayoutParams) params).addRule(RelativeLayout.BELOW, R.id.header_view);
        addHeaderLoadingView();
        addFooterLoadingView();
        listView.setOnScrollListener(this);
    }

    /**
     * Drops queued header animation messages and interrupts a live header animator, so a new
     * header move never runs alongside an old one.
     */
    private void cancelHeaderScroll() {
        handler.removeMessages(HEADER_SCROLL_ACTION);
        if (ApiErrors.isThreadAlive(headerScrollThread)) {
            headerScrollThread.interrupt();
            headerScrollThread = null;
        }
    }

    private void cancelFooterScroll() {
        handler.removeMessages(FOOTER_SCROLL_ACTION);
        if (ApiErrors.isThreadAlive(footerScrollThread)) {
            footerScrollThread.interrupt();
            footerScrollThread = null;
        }
    }

    /**
     * Shows the footer unless it is fully hidden and sets scrollY = padding + footerHeight; with
     * footerHeight 80, padding 0 scrolls the layout 80 px up to reveal the footer.
     */
    final void setFooterBottomPadding(int bottomPadding) {
        if (bottomPadding <= -footerHeight) {
            footerView.setVisibility(View.INVISIBLE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }
        updateFooterLayerType(bottomPadding);
        scrollTo(0, bottomPadding + footerHeight);
    }

    /**
     * Sets scrollY = -padding - headerHeight; with headerHeight 80, padding 0 scrolls to -80 to
     * reveal the header, and padding -80 scrolls back to 0.
     */
    final void setHeaderTopPadding(int topPadding) {
        if (topPadding <= -headerHeight) {
            headerView.setVisibility(View.INVISIBLE);
        } else {
            headerView.setVisibility(View.VISIBLE);
        }
        updateHeaderLayerType(topPadding);
        scrollTo(0, -(topPadding) - headerHeight);
    }


    public void updateHeaderLayerType(int offset) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A hardware layer while the header shows, none once it is fully hidden. A change is
            // posted only when it differs from ViewCompat.getLayerType(this).
            int layerType = offset > -headerHeight ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
            if (layerType != ViewCompat.getLayerType(this)) {
                post(new HeaderLayerTypeRunnable(this, layerType));
            }
        }
    }

    /**
     * Stops any header motion, then either jumps straight to padding y or starts an OffsetAnimator
     * from the current padding to y, tagged HEADER_SCROLL_ACTION.
     */
    protected void scrollHeader(int y, boolean smoothScroll) {
        cancelHeaderScroll();
        if (smoothScroll) {
            headerScrollThread = new OffsetAnimator(this, getHeaderTopPadding(), y, HEADER_SCROLL_ACTION);
            headerScrollThread.start();
        } else {
            setHeaderTopPadding(y);
        }
    }

    /**
     * Added after the spinner row from onFinishInflate, so list positions count that row first.
     */
    public void addHeaderView(View header) {
        listView.addHeaderView(header);
    }

    public void setFooterLocked(boolean locked) {
        this.footerLocked = locked;
    }

    public boolean isHeaderRefreshing() {
        return headerRefreshing;
    }

    /**
     * Same layer rule as updateHeaderLayerType, keyed on the footer padding.
     */
    public void updateFooterLayerType(int footerPadding) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int layerType = footerPadding > -footerHeight ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
            if (layerType != ViewCompat.getLayerType(this)) {
                post(new FooterLayerTypeRunnable(this, layerType));
            }
        }
    }

    protected void scrollFooter(int y, boolean smoothScroll) {
        cancelFooterScroll();
        if (smoothScroll) {
            OffsetAnimator animator = new OffsetAnimator(this,
                    getFooterBottomPadding(), y, FOOTER_SCROLL_ACTION);
            footerScrollThread = animator;
            animator.start();
        } else {
            setFooterBottomPadding(y);
        }
    }

    public void setHeaderLocked(boolean locked) {
        this.headerLocked = locked;
    }

    public boolean isFooterRefreshing() {
        return footerRefreshing;
    }

    /**
     * Pulls the layout's own top and bottom padding in by twice the header and footer heights, so
     * the enlarged header and footer sit outside the visible area at scroll 0.
     */
    protected final void adjustPadding() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        setPadding(left, top + headerHeight * -2, right, bottom + footerHeight
                * -2);
    }

    /**
     * Clears the header lock so that startHeaderRefresh cannot finish at once, then animates the
     * header in.
     */
    public void refresh() {
        setHeaderLocked(false);
        startHeaderRefresh(true);
    }

    /**
     * Hides the in-list spinner row. If that row's last laid-out bottom is on screen while the
     * list shows its top, the outer header jumps to the same depth and animates out; headerHeight
     * 100 with bottom 60 sets padding -40, then animates to -100. With more than one list
     * position, it then moves to position 1, past the spinner row. Labels and state are reset in
     * every case.
     */
    public void finishHeaderRefresh() {
        headerRefreshing = false;
        headerLoadingView.setVisibility(View.GONE);
        if (headerLoadingView.getParent() instanceof View) {
            View headerParent = (View) headerLoadingView.getParent();
            int bottom = headerParent.getBottom();
            if (bottom > 0
                    && listView.getFirstVisiblePosition() == 0) {
                logger.debug("bottom--->" + bottom);
                scrollHeader(bottom - headerHeight, false);
                scrollHeader(-headerHeight, true);
                if (listView.getCount() > 1) {
                    listView.setSelection(1);
                    listView.smoothScrollToPosition(1);
                }
            } else {
                logger.debug("bottom <=0 ");
            }
        }
        headerTextView.setVisibility(View.VISIBLE);
        headerProgress.setVisibility(View.INVISIBLE);
        headerTextView.setText(R.string.pull_to_refresh_pull_label);
        headerState = PULL_TO_REFRESH;
    }

    /**
     * If the spinner row's top is above this view's bottom and the last position is visible, the
     * footer jumps to match the row, then animates out. With bottom 800, footerHeight 100 and row
     * top 750, the padding becomes -(750 - 700) = -50, then animates to -100.
     */
    public void finishFooterRefresh() {
        footerRefreshing = false;
        footerLoadingView.setVisibility(View.GONE);
        if (footerLoadingView.getParent() instanceof View) {
            View footerParent = (View) footerLoadingView.getParent();
            int top = footerParent.getTop();
            if (top < getBottom()
                    && listView.getLastVisiblePosition() == listView
                    .getCount() - 1) {
                logger.debug("top > bottom");
                scrollFooter(
                        -(top - (getBottom() - footerHeight)), false);
                scrollFooter(-footerHeight, true);
            } else {
                logger.debug("top <= bottom ");
            }
        }
        footerTextView.setVisibility(View.VISIBLE);
        footerTextView.setText(R.string.pull_to_refresh_footer_pull_label);
        footerProgress.setVisibility(View.INVISIBLE);
        footerState = PULL_TO_REFRESH;
    }

    public AbsListView.OnScrollListener getOnScrollListener() {
        return listenerFromListView;
    }

    /**
     * Order matters: adjustPadding needs the header and footer heights, and initListView needs
     * their ids.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initHeader();
        initFooter();
        adjustPadding();
        initListView();
    }

    /**
     * Records the start Y on DOWN and intercepts on a MOVE once shouldStartPull accepts the
     * distance since DOWN; the rest of that gesture then reaches onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                ret = shouldStartPull(y - lastTouchY);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Scrollbar and fast scroll are on only when the first visible position is not 0 and the last
     * visible position is below totalItemCount - 2.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if ((firstVisibleItem != 0 && view
                .getLastVisiblePosition() < totalItemCount - 2)) {
            view.setVerticalScrollBarEnabled(true);
            view.setFastScrollEnabled(true);
        } else {
            view.setVerticalScrollBarEnabled(false);
            view.setFastScrollEnabled(false);
        }
        if (listenerFromListView != null) {
            listenerFromListView.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listenerFromListView != null) {
            listenerFromListView.onScrollStateChanged(view, scrollState);
        }

    }

    /**
     * MOVE applies the change since the last event to the pulled edge. UP or CANCEL starts a
     * refresh if that edge's padding has reached 0; otherwise the edge animates back to hidden.
     * While touchDisabled is set, every event is consumed unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = true;
        if (!touchDisabled) {
            int y = (int) ev.getRawY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    int top = getHeaderTopPadding();
                    if (direction == 1) {
                        if (top >= 0) {
                            startHeaderRefresh(true);
                        } else {
                            scrollHeader(-headerHeight, true);
                        }
                    } else if (direction == 0) {
                        if (getFooterBottomPadding() >= 0) {
                            logger.debug("refresh footer");
                            startFooterRefresh(true);
                        } else {
                            scrollFooter(-footerHeight, true);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int deltaY = y - lastTouchY;
                    if (direction == 1) {
                        updateHeaderState(deltaY);
                    } else if (direction == 0) {
                        updateFooterState(deltaY);
                    }
                    // Updating on each move keeps every delta relative to the previous event, not
                    // to the gesture's start.
                    lastTouchY = y;
                    break;
                }
                default:
                    break;
            }
            handled = super.onTouchEvent(ev);
        }
        return handled;
    }


    /**
     * Needs listView, which is set in onFinishInflate.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);

    }

    public void setEmptyView(View emptyView) {
        listView.setEmptyView(emptyView);
    }


    public void setLastUpdated(CharSequence lastUpdated) {

    }

    public void setOnFooterRefreshListener(
            OnFooterRefreshListener footerRefreshListener) {
        this.footerListener = footerRefreshListener;
    }

    public void setOnHeaderRefreshListener(
            OnHeaderRefreshListener headerRefreshListener) {
        this.headerListener = headerRefreshListener;
    }

    public void setOnItemClickedListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * The list keeps this view as its listener, and this view forwards each callback to the stored
     * one.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.listenerFromListView = listener;
    }
}
