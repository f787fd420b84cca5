/*
 * Turns the TextView children of a tab_container layout into selectable tabs inside a horizontal
 * scroll strip. Each child gets its index as a tag and this controller as its click listener. A
 * click or a call to select marks one tab selected and scrolls it fully onto the screen. When an
 * event name was given, select also posts the index under that name on the default Otto bus. The
 * children are read once at construction, so tabs added later are not bound.
 */
package cn.evlalia.android.cache;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.data.EditTextUtils;

import com.squareup.otto.Bus;

public class TabStripController implements View.OnClickListener {
    private HorizontalScrollView scrollView;
    private LinearLayout tabContainer;
    private TextView[] tabs;
    private String busEvent;
    /**
     * A reused buffer for getLocationOnScreen: x goes in [0] and y in [1].
     */
    private int[] location = new int[2];
    /**
     * -1 means nothing is selected yet, so a first select(0) still takes effect.
     */
    private int selectedIndex = -1;
    private Context context;

    private TabStripController(View container, Context context, String busEvent) {
        this.context = context;
        scrollView = (HorizontalScrollView) container.findViewById(R.id.tab_scroll_view);
        tabContainer = (LinearLayout) container.findViewById(R.id.tab_container);
        // Gives the tab row at least one screen of width, even when its tabs are narrower in
        // total.
        tabContainer.setMinimumWidth(EditTextUtils.getScreenWidth(context));
        this.busEvent = busEvent;
        bindTabs();
    }

    public static TabStripController create(View container, Context context, String eventName) {
        return new TabStripController(container, context, eventName);
    }

    private void bindTabs() {
        // Every child must be a TextView, or the cast below throws ClassCastException.
        tabs = new TextView[tabContainer.getChildCount()];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = (TextView) tabContainer.getChildAt(i);
            tabs[i].setOnClickListener(this);
            tabs[i].setTag(Integer.valueOf(i));
        }
    }

    private void scrollToTab(TextView tab) {
        tab.getLocationOnScreen(location);
        // Example on a 1080-pixel screen: a tab at x = 1000 that is 200 wide overflows by 120, so
        // the strip scrolls 120 to the right, while a tab at x = -50 scrolls 50 to the left.
        if (location[0] < 0) {
            scrollView.smoothScrollBy(location[0], 0);
        } else if (location[0] + tab.getWidth() > EditTextUtils.getScreenWidth(context)) {
            scrollView.smoothScrollBy(
                    location[0] + tab.getWidth() - EditTextUtils.getScreenWidth(context),
                    0);
        }
    }

    public void select(int index) {
        // Selecting the current index again does nothing, so no duplicate bus event is posted.
        if (index != selectedIndex) {
            selectedIndex = index;
            TextView found = null;
            for (int i = 0; i < tabs.length; i++) {
                boolean match = i == index;
                tabs[i].setSelected(match);
                if (match) {
                    found = tabs[i];
                }
            }
            // Any index outside 0 to tabs.length - 1 matches no tab and throws here.
            if (found == null) {
                throw new IllegalStateException("do not found tab for index:" + index);
            }
            scrollToTab(found);
            if (!TextUtils.isEmpty(busEvent)) {
                Bus.getDef().post(Integer.valueOf(index), busEvent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        final Object tag = v.getTag();
        if (tag instanceof Integer) {
            select(((Integer)tag).intValue());
        }
    }

}
