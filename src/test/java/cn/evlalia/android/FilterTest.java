/*
 * Tests the sort, brand and filter bar on the search result list, and the advanced filter screen
 * that returns a Filter through the ADV extra. Before each test StandIn starts and the static
 * instance field of SortCatalog is cleared by reflection, so no catalog loaded in an earlier test
 * carries over. The first test steps through order, filter and brand, and after each step polls
 * the list until its rows change. The second test edits a Filter on FilterActivity by touches and
 * checks what comes back in the result intent, including the unchanged, cleared and cancelled
 * cases.
 */
package cn.evlalia.android;

import static cn.evlalia.android.StandIn.open;
import static cn.evlalia.android.StandIn.popup;
import static cn.evlalia.android.StandIn.rows;
import static cn.evlalia.android.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.evlalia.android.adapter.SectionModel;
import cn.evlalia.android.cache.SortCatalog;
import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.model.Brand;
import cn.evlalia.android.model.Filter;
import cn.evlalia.android.views.SectionedTitleListView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The sort / brand / filter bar on the result list, and the advanced filter screen. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    /**
     * The same key carries the Filter into FilterActivity and back out in its result.
     */
    static final String ADV = "cn.evlalia.android.intent.extra_adv_filters";
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        StandIn.start();
        // Clearing the static instance field makes SortCatalog start again from nothing in each
        // test.
        Field tracker = SortCatalog.class.getDeclaredField("instance");
        tracker.setAccessible(true);
        tracker.set(null, null);
    }

    @After
    public void destroy() {
        StandIn.closeScreens();
    }

    @Test
    public void sortFilterAndBrandChangeTheResults() {
        SearchResultActivity result = SearchTest.results("（");
        View bar = result.getWindow().getDecorView();
        ListView list = result.findViewById(R.id.lv_suggestion);
        // Waits until the search has filled ten rows before reading the first one, which sits
        // after any header views.
        StandIn.await(() -> rows(list) == 10);
        assertEquals("青岚（硬蓝）", text(list.getChildAt(list.getHeaderViewsCount()), R.id.text_brief));

        result.findViewById(R.id.btn_order).performClick();
        popup().findViewById(R.id.text_high).performClick();
        // Choosing the high-to-low order changes the first row, and the button's label then names
        // the order.
        StandIn.await(() -> "红枫（雪茄型）".equals(text(list.getChildAt(list.getHeaderViewsCount()), R.id.text_brief)));
        assertEquals("按价格从高到低", text(bar, R.id.btn_order));

        result.findViewById(R.id.btn_filter).performClick();
        // The filter button starts FilterActivity for a result with request code 1002. The test
        // answers that request itself through receiveResult.
        IntentForResult adv = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), adv.intent.getComponent().getClassName());
        assertEquals(1002, adv.requestCode);
        Filter filter = new Filter();
        filter.setCarbonMonoxide("6");
        filter.setRangeMin(25);
        shadowOf(result).receiveResult(adv.intent, Activity.RESULT_OK, new Intent().putExtra(ADV, filter));
        // Carbon monoxide 6 and a range minimum of 25 together leave one row, and the filter
        // button is then marked selected.
        StandIn.await(() -> rows(list) == 1);
        assertTrue(result.findViewById(R.id.btn_filter).isSelected());

        // the brands come from the bundled sort.txt; sort/sort refreshes the stored copy
        result.findViewById(R.id.btn_brand).performClick();
        ListView brands = ((SectionedTitleListView) popup().findViewById(R.id.section_list)).getListView();
        Object brand = ((SectionModel) brands.getItemAtPosition(3)).getData();
        assertEquals("白鹭", ((Brand) brand).getTitle());
        // Clicking index letter 1 shows that letter as a hint over the brand list.
        shadowOf((ListView) popup().findViewById(R.id.list_brands_left)).performItemClick(1);
        assertEquals("B", text(popup(), R.id.hint_text));
        assertEquals(View.VISIBLE, popup().findViewById(R.id.hint_text).getVisibility());
        shadowOf(brands).performItemClick(3);
        // With this brand the search finds nothing, which the reload button becomes visible to
        // show.
        StandIn.await(() -> result.findViewById(R.id.btn_reload).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));
        assertEquals("白鹭", text(bar, R.id.btn_brand));
        StandIn.await(() -> !TextUtils.isEmpty(AccountStore.getSorts(context)));
    }

    /**
     * Sends a down event at from and an up event at to, with the same timestamp and no move
     * events, both at the view's vertical middle.
     */
    static void drag(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, view.getHeight() / 2f, 0));
    }

    @Test
    public void filterScreenReturnsWhatIsPicked() {
        Filter start = new Filter();
        start.setTar("8");
        FilterActivity screen = open(FilterActivity.class, new Intent().putExtra(ADV, start));
        ViewGroup tiles = screen.findViewById(R.id.filter_categories);
        // Tile 3 becomes the only selected category, so tile 0 loses its selection.
        tiles.getChildAt(3).performClick();
        assertTrue(tiles.getChildAt(3).isSelected());
        assertFalse(tiles.getChildAt(0).isSelected());

        screen.findViewById(R.id.tab_more_cond).performClick();
        ViewGroup rows = screen.findViewById(R.id.filter_items);
        assertEquals("8", text(rows.getChildAt(0), R.id.value_label));
        // Clearing the first row empties the tar value that was passed in.
        rows.getChildAt(0).findViewById(R.id.clear_value).performClick();
        rows.getChildAt(2).findViewById(R.id.value_label).performClick();
        ListView options = screen.findViewById(R.id.option_list);
        // Lets the option list fill before it is searched for the "6.0" entry.
        shadowOf(Looper.getMainLooper()).idle();
        int six = 0;
        while (!"6.0".equals(options.getItemAtPosition(six))) {
            six++;
        }
        shadowOf(options).performItemClick(six);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        screen.findViewById(R.id.confirm_button).performClick();
        View range = ((ViewGroup) screen.findViewById(R.id.rangeSeekBar_container)).getChildAt(0);
        // Pulls the upper thumb from the right edge to the middle of the bar. The asserts below
        // read that position back as a maximum of 50.
        drag(range, range.getWidth() - 1, range.getWidth() / 2f);
        screen.findViewById(R.id.apply_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Filter picked = (Filter) shadowOf(screen).getResultIntent().getSerializableExtra(ADV);
        assertEquals(3, picked.getCategory());
        assertTrue(TextUtils.isEmpty(picked.getTar()));
        assertEquals("6.0", picked.getCarbonMonoxide());
        assertEquals(0, picked.getRangeMin());
        assertEquals(50, picked.getRangeMax());

        // Applying a Filter equal to the one passed in returns RESULT_CANCELED.
        FilterActivity same = open(FilterActivity.class, new Intent().putExtra(ADV, picked));
        same.findViewById(R.id.apply_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(same).getResultCode());
        FilterActivity clear = open(FilterActivity.class, new Intent().putExtra(ADV, picked));
        shadowOf(clear).clickMenuItem(R.id.action_clear_filter);
        // Clearing returns a Filter equal to a new empty one, which this comparison checks through
        // Filter's equals.
        assertEquals(new Filter(), shadowOf(clear).getResultIntent().getSerializableExtra(ADV));
        FilterActivity cancel = open(FilterActivity.class, new Intent().putExtra(ADV, picked));
        shadowOf(cancel).clickMenuItem(R.id.action_cancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
        assertTrue(cancel.isFinishing());
    }
}
