package cn.evlalia.android;

import static cn.evlalia.android.StandIn.logIn;
import static cn.evlalia.android.StandIn.next;
import static cn.evlalia.android.StandIn.open;
import static cn.evlalia.android.StandIn.text;
import static cn.evlalia.android.StandIn.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.AsyncJobTask;
import cn.evlalia.android.model.Address;
import cn.evlalia.android.views.CenterSelectionListView;
import cn.evlalia.android.views.PullToRefreshView;

import com.squareup.otto.Bus;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store tab, its confirm and rules screens, and the delivery address, on a fresh stand-in each. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * The application context, through which the tests read and write the account and address kept
     * by AccountStore.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by storeTab; every test opens the store tab before it uses this field.
     */
    private MainActivity main;

    @Before
    public void start() {
        StandIn.start();
    }

    /** Closes the screens, so none of them stays on the bus, once the requests still running end. */
    @After
    public void stop() {
        // The cast gives access to the active count and the queue, which together show whether
        // background jobs are still running.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncJobTask.THREAD_POOL_EXECUTOR;
        StandIn.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // One more pass of the main looper delivers results that the last jobs posted just before
        // the pool went idle.
        StandIn.await(() -> true);
        StandIn.closeScreens();
    }

    /** The store tab of a new main screen, its lists loaded. */
    private void storeTab() {
        main = open(MainActivity.class, null);
        main.findViewById(R.id.tab_store).performClick();
        // The exchange button only exists once the store list has rows, so its presence marks the
        // lists as loaded.
        StandIn.await(() -> main.findViewById(R.id.button_exchange) != null);
    }

    /** The view of the dialog this screen shows under this id. */
    private static View dialog(FragmentActivity screen, int dialogId) {
        // Many of these dialogs appear only after a request answers, so the lookup waits first.
        StandIn.await(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog-id:" + dialogId) != null);
        return screen.getSupportFragmentManager().findFragmentByTag("dialog-id:" + dialogId).getView();
    }

    /** The 兑换/抽奖 button in the row of the item with this name. */
    private static View button(View view, String name) {
        // On a match, the search climbs from the text to the row that is a direct child of a
        // ListView and returns that row's exchange button; the name must therefore sit inside a
        // list row.
        if (view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof ListView)) {
                view = (View) view.getParent();
            }
            return view.findViewById(R.id.button_exchange);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void redeemThroughConfirmThenMonthlyCeilingAndHistory() throws Exception {
        logIn();
        storeTab();
        // Name and count are joined: tester starts with 500 coupons.
        assertEquals("我的礼券500", text(main, R.id.notification_bar_name) + text(main, R.id.notification_bar_count));
        main.findViewById(R.id.button_exchange).performClick(); // 金属打火机, 50 a piece, 2 a month
        // The exchange click starts the confirm screen, which is then opened with that same
        // intent.
        StoreConfirmActivity confirm = open(StoreConfirmActivity.class, next(main));
        confirm.findViewById(R.id.button_add_ticket).performClick();
        confirm.findViewById(R.id.button_add_ticket).performClick();
        assertEquals("数量不能大于每月限额", toast());
        // The first add raises the count to 2; the second is refused by the monthly limit. That
        // leaves count 2, need 100 (2 × 50) and remain 400 (500 − 100).
        assertEquals("2 100 400", text(confirm, R.id.text_count) + " " + text(confirm, R.id.ticket_need) + " "
                + text(confirm, R.id.ticket_remain));
        // Dialog 12 is the success dialog; both the stored account and the main screen's bar must
        // drop to 400.
        confirm.findViewById(R.id.button_exchange).performClick();
        dialog(confirm, 12);
        assertEquals(400, AccountStore.getAccount(context).getIntegral());
        assertEquals("400", text(main, R.id.notification_bar_count));

        main.findViewById(R.id.button_exchange).performClick(); // store_redeemed counted the 2 this month
        // This time the limit is checked before any screen opens, so the toast is there at once
        // and nothing is started.
        assertEquals("您已达到此商品本月兑换的上限", toast());
        assertEquals(null, next(main));

        main.findViewById(R.id.tab_leaderboard).performClick();
        View history = main.findViewById(R.id.logged_in_view);
        ((PullToRefreshView) history.findViewById(R.id.pull_refresh_view)).refresh();
        StandIn.await(() -> history.findViewById(R.id.text_author) != null);
        assertEquals("金属打火机 X2 消耗100礼券", text(history, R.id.text_brief) + " "
                + text(history, R.id.text_amount) + " " + text(history, R.id.text_author));
    }

    @Test
    public void loginCouponsAndAddressComeBeforeConfirm() throws Exception {
        storeTab();
        // Before login the cards panel is hidden, and an exchange sends the user to LoginActivity
        // with a toast.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_forum_cards_panel).getVisibility());
        main.findViewById(R.id.button_exchange).performClick();
        assertEquals("请先登录", toast());
        assertEquals("cn.evlalia.android.LoginActivity", next(main).getComponent().getClassName());
        main.findViewById(R.id.register).performClick();
        assertEquals("cn.evlalia.android.RegisterActivity", next(main).getComponent().getClassName());

        logIn("demo", "demo1234"); // 30 coupons
        // logIn only saves the account, so this bus event tells the main screen that the login
        // changed; the bar then shows demo's 30.
        Bus.getDef().post(Boolean.TRUE, "login_changed");
        assertEquals("30", text(main, R.id.notification_bar_count));
        main.findViewById(R.id.button_exchange).performClick(); // 50 coupons
        // Dialog 9 gives the shortfall, 50 − 30 = 20 coupons.
        assertEquals("还需要20礼券才能兑换该奖品。", text(dialog(main, 9), R.id.message_textview));

        logIn();
        AddressActivity view = open(AddressActivity.class, null);
        assertEquals("北京市北京市东城区", text(view, R.id.region_text));
        // Saving an empty Address makes the next exchange ask for an address first, through dialog
        // 10, whose yes button opens AddressActivity.
        AccountStore.saveAddress(context, new Address());
        main.findViewById(R.id.button_exchange).performClick();
        dialog(main, 10).findViewById(R.id.btn_yes).performClick();
        AddressActivity edit = open(AddressActivity.class, next(main));
        // The save button checks in order: name, then region, then detail, with a toast for the
        // first one missing.
        edit.findViewById(R.id.button).performClick();
        assertEquals("请输入姓名", toast());
        ((TextView) edit.findViewById(R.id.name_edit)).setText("李四");
        ((TextView) edit.findViewById(R.id.phone_edit)).setText("13900000000");
        edit.findViewById(R.id.button).performClick();
        assertEquals("请选择省市区", toast());
        edit.findViewById(R.id.region_button).performClick();
        // Each wheel is selected by calling onCenterSelected directly with an index; these three
        // indexes give the region text checked next.
        edit.onCenterSelected((CenterSelectionListView) edit.findViewById(R.id.province_list), 3);
        edit.onCenterSelected((CenterSelectionListView) edit.findViewById(R.id.city_list), 2);
        edit.onCenterSelected((CenterSelectionListView) edit.findViewById(R.id.district_list), 3);
        assertEquals("广东省深圳市南山区", text(edit, R.id.region_text));
        edit.findViewById(R.id.button).performClick();
        assertEquals("请输入详细地址", toast());
        ((TextView) edit.findViewById(R.id.detail_edit)).setText("科技园1号");
        edit.findViewById(R.id.button).performClick();
        // The address screen finishes after a save is accepted; because an exchange asked for the
        // address, the main screen then starts the confirm screen.
        StandIn.await(() -> edit.isFinishing());
        Intent confirm = next(main);
        assertEquals("cn.evlalia.android.StoreConfirmActivity", confirm.getComponent().getClassName());
        // Logging in again fetches the account anew, so the address read next is the copy the
        // server kept.
        logIn(); // the address as the server keeps it
        Address saved = AccountStore.getAccount(context).getAddress();
        assertEquals("李四 13900000000 130203 科技园1号",
                saved.getName() + " " + saved.getPhone() + " " + saved.getAreaCode() + " " + saved.getDetail());
        // The confirm screen shows the region followed by the detail.
        assertEquals("广东省深圳市南山区科技园1号", text(open(StoreConfirmActivity.class, confirm), R.id.text_address));
        // a later change of the address opens no confirm screen for the item again
        AddressActivity later = open(AddressActivity.class, new Intent().putExtra("cn.evlalia.android.intent.extra_modifying", true));
        // With the modifying extra set, a save finishes the screen but starts no confirm screen.
        later.findViewById(R.id.button).performClick();
        StandIn.await(() -> later.isFinishing());
        assertEquals(null, next(main));
    }

    @Test
    public void confirmReportsTooFewCardsAndServerCodesAndRulesSwitchPages() throws Exception {
        logIn();
        storeTab();
        main.findViewById(R.id.menu_help).performClick();
        StoreRegulationActivity rules = open(StoreRegulationActivity.class, next(main));
        assertTrue(text(rules, R.id.text_regulation).startsWith("礼券兑换规则"));
        rules.findViewById(R.id.button_close).performClick();
        // The close button finishes the rules screen.
        assertTrue(rules.isFinishing());
        // After the rules screen, the bar shows the 8 draw cards instead of coupons.
        assertEquals("我的抽奖卡8", text(main, R.id.notification_bar_name) + text(main, R.id.notification_bar_count));

        button(main.getWindow().getDecorView(), "智能手机").performClick(); // 5 cards
        StoreConfirmActivity draw = open(StoreConfirmActivity.class, next(main));
        // The draw row is hidden on this item's confirm screen.
        assertEquals(View.GONE, draw.findViewById(R.id.draw_row).getVisibility());
        draw.findViewById(R.id.button_exchange).performClick();
        // The first draw succeeds and leaves 3 cards (8 − 5); the second is refused at once with a
        // toast, because 3 is fewer than 5.
        assertEquals("成功参与抽奖，提交成功，请等待抽奖结果…", text(dialog(draw, 12), R.id.title_textview));
        draw.findViewById(R.id.button_exchange).performClick(); // 3 cards left
        assertEquals("您没有足够的抽奖卡", toast());

        button(main.getWindow().getDecorView(), "陶瓷烟灰缸").performClick(); // 1 a month
        StoreConfirmActivity redeem = open(StoreConfirmActivity.class, next(main));
        redeem.findViewById(R.id.button_exchange).performClick();
        dialog(redeem, 12);
        // The second redeem is refused by the server rather than on the device, so its toast can
        // only be awaited.
        redeem.findViewById(R.id.button_exchange).performClick();
        StandIn.await(() -> "此物品本月兑换已达最大限额".equals(toast()));
        // The success dialog from the first redeem is still showing; its confirm button finishes
        // the screen.
        dialog(redeem, 12).findViewById(R.id.confirm_button).performClick();
        assertTrue(redeem.isFinishing());
    }
}
