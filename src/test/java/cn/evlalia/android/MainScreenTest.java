/*
 * Robolectric tests of MainActivity's tab host and home tab. They drive the real activity with
 * clicks, Otto bus posts and synthetic touch drags, then poll through StandIn.await until the
 * screen matches. startMain builds a fresh activity for every test, and destroyMain tears it down.
 * Most checks go through a few helpers: openPage clicks a page tab and waits for the pager to
 * reach it, shownList finds the first on-screen ListView, and inner unwraps its header adapter.
 * frame draws the window into a bitmap between polls so that layout and scroll animations can move
 * on.
 */
package cn.evlalia.android;

import static cn.evlalia.android.StandIn.popup;
import static cn.evlalia.android.StandIn.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evlalia.android.adapter.BaseListAdapter;
import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.model.Cigarette;
import cn.evlalia.android.model.PageResult;
import cn.evlalia.android.model.Viewpoint;
import cn.evlalia.android.views.SectionedListView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The tab host and the home tab, run against the API stand-in: what each page lists is the
 * stand-in's seed data (stubs/server/catalog.tsv).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {
    /**
     * Indexed by home page number: openPage(n, …) clicks PAGE_TABS[n] and expects the pager to end
     * on page n, so this order has to match the pager's page order.
     */
    private static final int[] PAGE_TABS = { R.id.tab_home, R.id.tab_concern, R.id.tab_me, R.id.tab_search,
            R.id.tab_setting };
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View root;

    @Before
    public void startMain() {
        StandIn.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        root = main.getWindow().getDecorView();
        // Every test begins only after a frame has been drawn and the visible list holds at least
        // one row.
        StandIn.await(() -> frame() && rows(shownList()) > 0);
    }

    /** Off the bus again, so the next test's screens alone answer its events. */
    @After
    public void destroyMain() {
        controller.pause().stop().destroy();
    }

    @Test
    public void splashHandsOverToMainUnlessItLeavesFirst() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the looper for one second lets the delayed hand-over run, so the splash starts
        // MainActivity and finishes itself.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A splash paused before the delay passes starts nothing, even after two seconds, but it
        // still finishes.
        SplashActivity left = Robolectric.buildActivity(SplashActivity.class).setup().pause().get();
        shadowOf(left.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(left).getNextStartedActivity());
        assertTrue(left.isFinishing());

        ActivityController<SplashActivity> back = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pressing back and then pausing must also cancel the delayed start.
        back.get().onBackPressed();
        back.pause();
        shadowOf(back.get().getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(back.get()).getNextStartedActivity());
    }

    /** Every tab whose fragment this build holds opens by a click and by main_switch_tab. */
    @Test
    public void tabsOpenByClickAndByBusEvent() throws Exception {
        // Tabs and fragment names pair up by index. Tabs whose fragment class is missing are
        // skipped. Each round runs from the last tab down to index 0, so it ends back on the home
        // tab, which the checks after the loop rely on.
        int[] tabs = { R.id.tab_cigarette, R.id.tab_history, R.id.tab_store, R.id.tab_user };
        String[] fragments = { "HomeFragment", "ShopFragment", "ForumFragment", "ProfileFragment" };
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("cn.evlalia.android.fragments.HomeFragment");
        assertTrue(home.isVisible() && main.findViewById(tabs[0]).isSelected());
        for (int round = 0; round < 2; round++) {
            for (int i = tabs.length - 1; i >= 0; i--) {
                String name = "cn.evlalia.android.fragments." + fragments[i];
                if (!inBuild(name)) {
                    continue;
                }
                if (round == 0) {
                    main.findViewById(tabs[i]).performClick();
                } else {
                    // The second round makes the same switches through the bus, posting the tab
                    // index under main_switch_tab.
                    Bus.getDef().post(Integer.valueOf(i), "main_switch_tab");
                }
                // The condition is always true, so this is only one pass through StandIn.await
                // before the selection is checked.
                StandIn.await(() -> true);
                for (int j = 0; j < tabs.length; j++) {
                    Fragment f = main.getSupportFragmentManager().findFragmentByTag("cn.evlalia.android.fragments." + fragments[j]);
                    assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
                    // Only the tab at index i is selected and only its fragment is visible. A
                    // fragment that was never added counts as not visible.
                    assertEquals(i == j, f != null && f.isVisible());
                }
            }
        }
        // The same home instance after both rounds shows that switching tabs kept the home
        // fragment rather than making a new one.
        assertSame(home, main.getSupportFragmentManager().findFragmentByTag("cn.evlalia.android.fragments.HomeFragment"));
        // pressing the cigarettes tab again brings its pager back to the first page
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) root.findViewById(R.id.view_pager);
        // Jump to page 3 without animation, then click the tab that is already selected.
        pages.setCurrentItem(3, false);
        main.findViewById(tabs[0]).performClick();
        StandIn.await(() -> pages.getCurrentItem() == 0);
    }

    @Test
    public void eachHomePageListsWhatTheServerHolds() {
        // new arrivals (4), hot viewpoints (3), the divider and maybe-interested pairs (6 in 3 rows)
        Adapter hot = inner(shownList());
        assertEquals("细青岚", ((Cigarette) hot.getItem(1)).getCommonName());
        assertEquals("细支烟为何越来越受欢迎", ((Viewpoint) hot.getItem(6)).getTitle());
        assertEquals(3, countRows(hot));
        // The banner pager's count is divided by 20000 to get the number of banners. Because this
        // is integer division, any count from 60000 to 79999 reads as 3.
        assertEquals(3, ((android.support.v4.view.ViewPager) root.findViewById(R.id.ad_pages)).getAdapter().getCount() / 20000);

        assertEquals("[烟标里的山水, 复古红的配色, 纸质与烫金工艺, 限量版盒型一览, 花卉主题烟标]", titles(openPage(2, 5)).toString());
        Adapter rank = inner(openPage(3, 12));
        assertEquals("白鹭（软金）", ((Cigarette) rank.getItem(0)).getName());
        assertEquals("玉兰（特醇）", ((Cigarette) rank.getItem(11)).getName());
        ListView views = openPage(4, 8);
        assertEquals(8, rows(views));
        // a next page that a list of another viewpoint tab asked for is not appended here
        PageResult other = new PageResult();
        other.setTotal(2);
        other.setItems(new ArrayList<Object>(Arrays.asList(new Viewpoint())));
        // A page result posted under api_viewpoint_page that this list never requested. The row
        // count staying at 8 shows that this list ignores such replies.
        Bus.getDef().post(other, "api_viewpoint_page");
        assertEquals(8, rows(views));
        openPage(1, 1);
        View bar = root.findViewById(R.id.panel_filter);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // hidden again, no part of the bar is left on screen
        openPage(2, 5);
        // Switching to page 2 must hide the bar. getGlobalVisibleRect returning false means no
        // part of it is still on screen.
        StandIn.await(() -> frame() && bar.getVisibility() == View.GONE);
        assertFalse(bar.getGlobalVisibleRect(new Rect()));
    }

    /** Pulling down reloads the first page; pulling up adds the next one while there is more. */
    @Test
    public void pullsRefreshAndLoadTheNextPage() throws Exception {
        ListView appreciate = openPage(2, 5);
        ((BaseListAdapter) inner(appreciate)).removeItem(0);
        ((BaseListAdapter) inner(appreciate)).notifyDataSetChanged();
        // A positive dy drags the finger 600 px downward over the list's container.
        pull((View) appreciate.getParent(), 600);
        StandIn.await(() -> frame() && rows(appreciate) == 5);

        ListView hot = openPage(1, 1);
        // a drag takes the list to its end, and the pull after it asks for the next page
        pull((View) hot.getParent(), -200);
        pull((View) hot.getParent(), -600);
        StandIn.await(() -> frame() && countRows(inner(hot)) == 6);
        // Six rows of two cigarettes hold 12 names. Putting them in a set checks that the added
        // page repeated none of the first page's names.
        assertEquals(12, new HashSet<String>(pairedNames(inner(hot))).size());
        // the second page was short (6 of 10): the footer is locked and nothing more is asked for
        pull((View) hot.getParent(), -600);
        settle();
        assertEquals(6, countRows(inner(hot)));
    }

    /** On a short screen with two pages of rows, a drag too slow to fling that leaves the divider just above the list turns to page 1. */
    @Test
    @Config(qualifiers = "w360dp-h320dp-xhdpi")
    public void slowDragPastTheDividerTurnsToTheSecondPage() {
        ListView hot = openPage(1, 1);
        pull((View) hot.getParent(), -200);
        pull((View) hot.getParent(), -600);
        StandIn.await(() -> frame() && countRows(inner(hot)) == 6);
        SectionedListView list = (SectionedListView) openPage(0, 1);
        View view = (View) list.getParent();
        // The finger starts 10 px above the view's bottom and rises 10 px every 200 ms, a pace
        // slow enough not to fling.
        float x = view.getWidth() / 2f, y = view.getHeight() - 10;
        long down = SystemClock.uptimeMillis(), t = down;
        view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves go on until the first visible position passes the divider. The cap of 1000 ends
        // the drag if the list stops scrolling.
        for (int i = 0; i < 1000 && list.getFirstVisiblePosition() <= list.getValidDividerPosition(); i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, t += 200, MotionEvent.ACTION_MOVE, x, y -= 10, 0));
        }
        // The finger lifts 500 ms after the last move, with no further movement.
        view.dispatchTouchEvent(MotionEvent.obtain(down, t + 500, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        assertEquals(1, ((android.support.v4.view.ViewPager) root.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void listRowsAndTheBannerOpenTheirScreens() {
        ListView rank = openPage(3, 12);
        // Positions given to performItemClick include the headers, so headers + 1 is the second
        // data row. Its id and name go out as string extras.
        rank.performItemClick(null, rank.getHeaderViewsCount() + 1, 0);
        Intent cigarette = shadowOf(main).getNextStartedActivity();
        assertEquals("cn.evlalia.android.CigaretteDetailActivity", cigarette.getComponent().getClassName());
        assertEquals("6", cigarette.getStringExtra("cn.evlalia.android.intent.extra_cigarette_id"));
        assertEquals("远山（中支）", cigarette.getStringExtra("cn.evlalia.android.intent.extra_cigarette_name"));

        ListView views = openPage(4, 8);
        // headers + 2 is the third viewpoint row, whose id is passed as the string "3".
        views.performItemClick(null, views.getHeaderViewsCount() + 2, 0);
        Intent viewpoint = shadowOf(main).getNextStartedActivity();
        assertEquals("cn.evlalia.android.ViewPointDetailActivity", viewpoint.getComponent().getClassName());
        assertEquals("3", viewpoint.getStringExtra("cn.evlalia.android.intent.extra_viewpoint_id"));

        openPage(0, 1);
        ViewGroup banner = (ViewGroup) root.findViewById(R.id.ad_pages);
        // The test waits until the banner pager holds a page view before clicking that page's
        // image.
        StandIn.await(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).findViewById(R.id.banner_img).performClick();
        Intent bannerViewpoint = shadowOf(main).getNextStartedActivity();
        assertEquals("cn.evlalia.android.ViewPointDetailActivity", bannerViewpoint.getComponent().getClassName());
        // The image extra must end with a path built from the same value as the id extra, tying
        // the picture to the viewpoint that was opened.
        assertTrue(bannerViewpoint.getStringExtra("cn.evlalia.android.intent.extra_viewpoint_img").endsWith(
                "/img/banner-" + bannerViewpoint.getStringExtra("cn.evlalia.android.intent.extra_viewpoint_id") + ".png"));
    }

    /** The header opens the search; the bar's sort and brand choices requery the list on page 1. */
    @Test
    public void searchEntryAndFilterBar() {
        root.findViewById(R.id.offer_log_in_header).performClick();
        assertEquals("cn.evlalia.android.SearchActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ListView hot = openPage(1, 1);
        // Index 2 of getCompoundDrawables is the right-hand drawable, which must be set on the
        // sort button.
        assertNotNull(((TextView) root.findViewById(R.id.btn_order)).getCompoundDrawables()[2]);
        root.findViewById(R.id.btn_order).performClick();
        // The first order tab and its low-price choice re-sort the list. The button label then
        // shows the low-to-high price choice.
        popup().findViewById(R.id.order_tab1).performClick();
        popup().findViewById(R.id.text_low).performClick();
        StandIn.await(() -> frame() && countRows(inner(hot)) == 5);
        assertEquals("按价格从低到高", ((TextView) root.findViewById(R.id.btn_order)).getText().toString());
        settle();
        assertEquals("[红金桥, 特醇玉兰]", visibleTexts(hot, R.id.name).subList(0, 2).toString());

        root.findViewById(R.id.btn_brand).performClick();
        ListView brands = (ListView) ((ViewGroup) popup().findViewById(R.id.section_list)).getChildAt(0);
        // Picking brand row 1 narrows the list to a single row of two cigarettes, and both names
        // are read back.
        brands.performItemClick(null, 1, 0);
        StandIn.await(() -> frame() && countRows(inner(hot)) == 1);
        assertEquals("青岚", ((TextView) root.findViewById(R.id.btn_brand)).getText().toString());
        assertEquals("[硬蓝青岚, 细青岚]", visibleTexts(hot, R.id.name).toString());

        // a failed request puts the bar back as it was before the choice
        System.setProperty("http.proxyPort", "1");
        root.findViewById(R.id.btn_order).performClick();
        popup().findViewById(R.id.text_high).performClick();
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("按价格从低到高", ((TextView) root.findViewById(R.id.btn_order)).getText().toString());

        root.findViewById(R.id.btn_filter).performClick();
        Intent adv = shadowOf(main).getNextStartedActivity();
        assertEquals("cn.evlalia.android.FilterActivity", adv.getComponent().getClassName());
    }

    /** Dialogs and unread mark that the host shows for its fragments. */
    @Test
    public void hostDialogsAndUnreadMark() {
        List<Object> cleared = new ArrayList<Object>();
        // An anonymous subscriber records what is posted under qrhistory_clear, so the dialog's
        // positive button can be checked by its effect on the bus.
        Object subscriber = new Object() {
            @Subscribe("qrhistory_clear")
            public void on(Boolean clear) {
                cleared.add(clear);
            }
        };
        Bus.getDef().register(subscriber);
        // Both store messages use dialog 9 and put the posted amount into its message text.
        Bus.getDef().post(Integer.valueOf(20), "store_lack_point");
        settle();
        assertEquals("还需要20礼券才能兑换该奖品。", dialogText(9, R.id.message_textview));
        Bus.getDef().post(Integer.valueOf(3), "store_lack_card");
        settle();
        assertEquals("还需要3抽奖卡才能进行该抽奖。", dialogText(9, R.id.message_textview));

        main.showDialogFragment(3);
        settle();
        dialogView(3).findViewById(R.id.btn_positive).performClick();
        assertEquals("[true]", cleared.toString());
        // Unregistered before the next dialogs, so this subscriber does not collect later posts.
        Bus.getDef().unregister(subscriber, false);

        main.showDialogFragment(10);
        settle();
        dialogView(10).findViewById(R.id.btn_yes).performClick();
        Intent address = shadowOf(main).getNextStartedActivity();
        assertEquals("cn.evlalia.android.AddressActivity", address.getComponent().getClassName());
        assertTrue(address.getBooleanExtra("cn.evlalia.android.intent.extra_modifying", false));

        View mark = root.findViewById(R.id.tab_user_dot);
        assertEquals(View.GONE, mark.getVisibility());
        // The mark reads AccountStore when msg_changed is posted. The flag is set back to false
        // afterwards so that it does not carry into other tests.
        AccountStore.setHasMessage(main, true);
        Bus.getDef().post(Boolean.TRUE, "msg_changed");
        assertEquals(View.VISIBLE, mark.getVisibility());
        AccountStore.setHasMessage(main, false);
    }

    /**
     * Clicks the page tab, then waits until the pager's scroll offset is exactly page widths and
     * the shown list has minRows rows. For example, page 2 on a 720 px wide pager needs scrollX
     * 1440.
     */
    private ListView openPage(int page, int minRows) {
        root.findViewById(PAGE_TABS[page]).performClick();
        settle();
        View pager = root.findViewById(R.id.view_pager);
        StandIn.await(() -> frame() && pager.getScrollX() == page * pager.getWidth() && rows(shownList()) >= minRows);
        return shownList();
    }

    /** Lets queued work, replies and a few drawn frames (which move scrolls on) pass. */
    private void settle() {
        // Wall-clock time measures 400 ms of real polling, during which frames keep being drawn.
        long until = System.currentTimeMillis() + 400;
        StandIn.await(() -> frame() && System.currentTimeMillis() > until);
    }

    private boolean frame() {
        // Draws the decor view into an off-screen bitmap to run a draw pass. It returns true so it
        // can be chained with && inside await conditions.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    private ListView shownList() {
        return find(root, ListView.class);
    }

    /**
     * Dialogs are found by the tag "dialog-id:" plus their id in the support fragment manager.
     */
    private View dialogView(int id) {
        return ((android.support.v4.app.DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("dialog-id:" + id)).getView();
    }

    private String dialogText(int id, int textId) {
        return ((TextView) dialogView(id).findViewById(textId)).getText().toString();
    }

    /**
     * Class.forName succeeds only for classes present in this build.
     */
    private static boolean inBuild(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The first shown, on-screen view of the type. */
    private static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first in child order. A view that is not shown, or is entirely off
        // screen, is pruned with its whole subtree, so a list on an off-screen pager page is never
        // returned.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Adapter inner(ListView list) {
        // The list must have header or footer views, so that its adapter is a
        // HeaderViewListAdapter. The wrapped adapter's positions exclude the headers.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Rows of two cigarettes in the home list. */
    private static int countRows(Adapter home) {
        int n = 0;
        for (int i = 0; i < home.getCount(); i++) {
            // View type 4 is counted as a row of two cigarettes.
            n += home.getItemViewType(i) == 4 ? 1 : 0;
        }
        return n;
    }

    /** The names of the cigarettes in the rows of two. */
    private static List<String> pairedNames(Adapter home) throws ReflectiveOperationException {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < home.getCount(); i++) {
            // Only type-4 items are read. Their public fields left and right are each taken as a
            // Cigarette.
            for (String side : home.getItemViewType(i) == 4 ? new String[] {"left", "right"} : new String[0]) {
                Field field = home.getItem(i).getClass().getField(side);
                field.setAccessible(true);
                names.add(((Cigarette) field.get(home.getItem(i))).getName());
            }
        }
        return names;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        // The loop bound is StandIn.rows, read again on each pass, and items come from the
        // unwrapped adapter starting at position 0.
        for (int i = 0; i < rows(list); i++) {
            titles.add(((Viewpoint) inner(list).getItem(i)).getTitle());
        }
        return titles;
    }

    private static List<String> visibleTexts(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        collect(list, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        // A matching view is added and not searched further; other views are searched child by
        // child. The texts therefore come in layout order, and only from views that are on screen.
        if (view.getId() == id && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    /** A finger drag of dy pixels over the view's middle, then a pause for the pull's animation. */
    private void pull(View view, int dy) {
        // Starts at the center of the view's visible area and moves dy/10 every 10 ms, then lifts
        // at y + dy 10 ms after the last move. For example, dy -600 rises 60 px per step.
        Rect at = new Rect();
        view.getGlobalVisibleRect(at);
        float x = at.centerX(), y = at.centerY();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }
}
