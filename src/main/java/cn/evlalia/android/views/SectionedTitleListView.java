/*
 * A FrameLayout that wraps a ListView, its first child from XML, and pins the title of the section
 * being scrolled through in a header container drawn above the list. After inflation it adds a
 * LinearLayout on top, holding a copy of the list divider when one exists, and takes over the
 * list's scroll listener. On every scroll updateHeaderOnScroll finds the first visible section
 * title row, binds the matching title through the adapter into the container's reused first child,
 * and shifts the container up as the next title pushes into it. setAdapter needs the ListView
 * found at inflation, so it only works after onFinishInflate.
 */
package cn.evlalia.android.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.evlalia.android.adapter.SectionAdapter;
import cn.evlalia.android.adapter.SectionModel;
import cn.evlalia.android.data.EditTextUtils;
import cn.evlalia.android.data.Logger;

public class SectionedTitleListView extends FrameLayout implements AbsListView.OnScrollListener {
    private Logger logger = Logger.getLogger(getClass());

    private LinearLayout headerContainer;
    ListView listView;
    /**
     * Section number of the title now bound in the header, or -1 while the header is hidden.
     */
    private int currentSection = -1;

    private AbsListView.OnScrollListener scrollListener;
    private SectionAdapter adapter;
    /**
     * Measured height of the header container, used to decide when an incoming title starts
     * pushing it up.
     */
    private int headerHeight;
    private boolean headerShifted;
    /**
     * Becomes true once the first header view is created; afterwards child 0 of the container is
     * reused.
     */
    private boolean headerInflated = false;

    public SectionedTitleListView(Context context) {
        this(context, null);
    }

    public SectionedTitleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionedTitleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void resetHeader() {
        currentSection = -1;
        headerHeight = 0;
        setHeaderPadding(0);
        headerContainer.setVisibility(View.GONE);
    }

    /**
     * Example: headerHeight 60 and next title top 40 give padding -20, which moves the header
     * content up 20 px.
     */
    private void adjustHeaderPadding(int top) {
        int padding = top - headerHeight;
        setHeaderPadding(padding);
    }

    /**
     * When the header does not already show section - 1, the adapter rows before this position are
     * scanned for that section's title and it is bound; otherwise the header is just unshifted.
     */
    private void updateHeaderForSection(int position, int section) {
        if (currentSection != section - 1) {
            // Adapter index of the row, since list positions include header views.
            int offset = position - listView.getHeaderViewsCount();
            SectionModel previousTitleItem = null;
            for (int i = 0; i < offset; i++) {
                SectionModel tempItem = (SectionModel) adapter.getItem(i);
                if (tempItem.isHeader() && tempItem.getPosition() == section - 1) {
                    previousTitleItem = tempItem;
                    offset = i;
                    break;
                }
            }
            if (previousTitleItem != null) {
                bindTitleView(previousTitleItem, offset);
            } else {
                offset = -1;
                logger.error("cannot find previousTitleItem! section:" + section + " i:" + position);

            }
        } else {
            setHeaderPadding(0);
        }
    }

    private void init(Context context) {
    }

    final void updateHeaderOnScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                    int totalItemCount) {
        // Scans visible rows until the first title row is handled; a plain row before it binds its
        // own section's title by asking for section position + 1.
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
            Object object = view.getItemAtPosition(i);
            if (object instanceof SectionModel) {
                SectionModel titleItem = (SectionModel) object;
                int position = titleItem.getPosition();
                if (titleItem.isHeader()) {
                    View itemView = EditTextUtils.getViewByPosition(listView, i);
                    if (itemView != null) {
                        int top = itemView.getTop();
                        // header title section
                        if (top < 0) {
                            // The title row is partly above the top edge, so it is pinned, unless
                            // the next row is also a title, meaning this section is empty, in
                            // which case the header hides.
                            boolean showHeader = true;
                            if (i < view.getCount() - 1) {
                                Object nextObject = view.getItemAtPosition(i + 1);
                                if (nextObject instanceof SectionModel) {
                                    SectionModel nextTitleItem = (SectionModel) nextObject;
                                    if (nextTitleItem.isHeader()) {
                                        showHeader = false;
                                    }
                                }
                            }

                            if (showHeader) {
                                bindTitleView(titleItem, i - listView.getHeaderViewsCount());
                            } else {
                                resetHeader();
                            }
                            break;
                        } else if (position > 0) {
                            // A fully visible title of a later section: the previous section's
                            // title is pinned and pushed up once this title's top comes within
                            // headerHeight.
                            updateHeaderForSection(i, position);
                            if (currentSection >= 0) {
                                if (top < headerHeight) {
                                    adjustHeaderPadding(top);
                                }
                            }
                            break;
                        } else {
                            // The first section's title is fully visible, so nothing is pinned.
                            resetHeader();
                            break;
                        }
                    } else {
                        logger.error("cannot find title view in ListView for position:" + i + " section:" + position);
                        break;
                    }
                } else if (position >= 0) {
                    updateHeaderForSection(i, position + 1);
                }
            }
        }
    }

    /**
     * The adapter rebinds the view only when the section changes; measuring with this view's size
     * as AT_MOST limits gives headerHeight before the container has been laid out.
     */
    private void bindTitleView(SectionModel titleItem, int position) {
        View convertView = obtainHeaderView();
        if (convertView != null) {
            setHeaderPadding(0);
            if (currentSection != titleItem.getPosition()) {
                View headerView = adapter.getView(position, convertView, headerContainer);

                // If the adapter returned a different view, it replaces the old one at index 0 so
                // obtainHeaderView keeps finding it there, ahead of the divider copy.
                if (headerView != convertView) {
                    logger.warn("convert view not reused in adapter");
                    headerContainer.removeView(convertView);
                    headerContainer.addView(headerView, 0);
                }
                headerContainer.measure(
                        MeasureSpec.makeMeasureSpec(getWidth(),
                            MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(getHeight(),
                            MeasureSpec.AT_MOST));
                // must measure agian.
                headerHeight = headerContainer.getMeasuredHeight();
            }
            currentSection = titleItem.getPosition();
            headerContainer.setVisibility(View.VISIBLE);
        } else {
            logger.error("cannot find title header");
        }
    }

    /**
     * On first use a view is built from the adapter's first title row and put at index 0; with no
     * title rows it returns null and nothing is pinned.
     */
    private View obtainHeaderView() {
        if (!headerInflated) {
            int position = -1;
            for (int i = 0, count = adapter.getCount(); i < count; i++) {
                SectionModel item = (SectionModel) adapter.getItem(i);
                if (item.isHeader()) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                View convertView = adapter.getView(position, null, headerContainer);
                headerContainer.addView(convertView, 0);
                headerInflated = true;
                return convertView;
            } else {
                return null;
            }
        } else {
            return headerContainer.getChildAt(0);
        }
    }

    private void setupListView() {
        View view = getChildAt(0);
        if (view instanceof ListView) {
            listView = (ListView) view;
            // This view becomes the list's scroll listener; outside listeners must go through
            // setOnScrollListener here.
            listView.setOnScrollListener(this);

            headerContainer = new LinearLayout(getContext());
            headerContainer.setOrientation(LinearLayout.VERTICAL);

            Drawable divider = listView.getDivider();
            if (divider != null) {
                View dividerView = new View(getContext());
                // A separate drawable is made from the divider's constant state for the header
                // copy, sized to the list's divider height.
                Drawable drawable = divider.mutate().getConstantState().newDrawable(getResources());
                logger.debug("has divider!");
                int dividerHeight = listView.getDividerHeight();
                dividerView.setBackgroundDrawable(drawable);
                headerContainer.addView(dividerView, LayoutParams.MATCH_PARENT, dividerHeight);
            }

            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Added last so the header container draws over the list.
            addView(headerContainer, getChildCount(), p);
        } else {
            throw new IllegalStateException("SectionedListView 的第一个child必须为 ListView");
        }
    }

    private void setHeaderPadding(int padding) {
        headerShifted = padding != 0;
        // Scrolling the content by -padding moves it up for negative padding; 0 restores it.
        headerContainer.scrollTo(0, -padding);
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupListView();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        updateHeaderOnScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void setAdapter(SectionAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * When the target row is a plain item, the row before it is selected instead; offset must be
     * at least 1 so that row still lies inside the adapter. The posted runnable runs after the
     * list has moved.
     */
    public void setSelection(int position) {
        int offset = position - listView.getHeaderViewsCount();
        if (offset >= 1 && offset < adapter.getCount()) {
            SectionModel titleItem = (SectionModel) adapter.getItem(offset);
            if (!titleItem.isHeader()) {
                position--;
            }
        }
        listView.setSelection(position);
        listView.post(new TitleUpdateRunnable(this));
    }
}
