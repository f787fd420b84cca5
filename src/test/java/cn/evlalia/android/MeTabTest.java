/*
 * Robolectric tests of the me tab, the settings screen and the messages screen, driven through
 * StandIn helpers that open screens, click views and read started intents. Before each test,
 * ApiErrors.logout clears account state; afterwards the screens are closed. Tests that need an
 * account call StandIn.logIn before meTab, which opens MainActivity on the user tab.
 */
package cn.evlalia.android;

import static cn.evlalia.android.StandIn.click;
import static cn.evlalia.android.StandIn.next;
import static cn.evlalia.android.StandIn.target;
import static cn.evlalia.android.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.evlalia.android.adapter.NotificationAdapter;
import cn.evlalia.android.cache.ImageCache;
import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.model.ShopRecord;
import cn.evlalia.android.net.request.LotteryRequest;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The me tab, settings and messages against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        StandIn.start();
        // earlier tests in this JVM leave check-in days in the app's shared database
        cn.evlalia.android.data.ApiErrors.logout(context);
    }

    /** The screens leave the bus, so no later test's events reach them. */
    @After
    public void stop() {
        StandIn.closeScreens();
    }

    private MainActivity meTab() {
        MainActivity main = StandIn.open(MainActivity.class, null);
        click(main, R.id.tab_user);
        // Waiting for login_area makes sure the user tab's views exist before the caller looks
        // them up.
        StandIn.await(() -> main.findViewById(R.id.login_area) != null);
        return main;
    }

    @Test
    public void loggedOutEntries() {
        MainActivity main = meTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.not_loggedin_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.profile_card).getVisibility());
        // When logged out, the message entry is absent from the view tree, not merely hidden.
        assertEquals(null, main.findViewById(R.id.action_message));
        click(main, R.id.action_login);
        assertEquals(LoginActivity.class.getName(), target(next(main)));
        click(main, R.id.action_register);
        assertEquals(RegisterActivity.class.getName(), target(next(main)));
    }

    @Test
    public void accountCardAndEntries() throws Exception {
        StandIn.logIn();
        MainActivity main = meTab();
        assertEquals("tester", text(main, R.id.name_textview));
        // These values come from the account that StandIn.logIn signs in.
        assertEquals("500", text(main, R.id.point_textview));
        assertEquals("今日签到可获得", text(main, R.id.checkin_hint_textview));
        int[] entries = { R.id.action_checkin, R.id.change_password_area, R.id.address_area, R.id.action_settings,
                R.id.action_message };
        Class<?>[] screens = { CheckinActivity.class, ChangePasswordActivity.class, AddressActivity.class,
                SettingsActivity.class, NotificationActivity.class };
        // entries and screens pair up by index, and each click must start the screen at the same
        // index.
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            assertEquals(screens[i].getName(), target(next(main)));
        }
    }

    @Test
    public void ordersOpenTheStoreRecordsAfterConfirming() throws Exception {
        StandIn.logIn();
        MainActivity main = meTab();
        click(main, R.id.order_area);
        // The orders entry first shows dialog 5. Confirming it must select the store tab and move
        // its forum pager to index 2.
        StandIn.await(() -> main.getSupportFragmentManager().findFragmentByTag("dialog-id:5") != null);
        main.getSupportFragmentManager().findFragmentByTag("dialog-id:5").getView().findViewById(R.id.btn_positive)
                .performClick();
        StandIn.await(() -> main.findViewById(R.id.fragment_forum_viewpager) != null
                && ((android.support.v4.view.ViewPager) main.findViewById(R.id.fragment_forum_viewpager))
                        .getCurrentItem() == 2);
        assertTrue(main.findViewById(R.id.tab_store).isSelected());
    }

    @Test
    public void openLoginHasNoPasswordToChange() throws Exception {
        StandIn.logIn();
        // Turning on open login after signing in hides the password change row.
        AccountStore.setOpenLogin(context, true);
        assertEquals(View.GONE, meTab().findViewById(R.id.change_password_area).getVisibility());
    }

    @Test
    public void unreadMessagesUntilOpened() throws Exception {
        StandIn.logIn();
        // A lottery entry made through StandIn.call. The test then waits for AccountStore's unread
        // flag to be set once the me tab is open.
        StandIn.call(new LotteryRequest("8", 1));
        meTab();
        StandIn.await(() -> AccountStore.hasMessage(context));

        NotificationActivity messages = StandIn.open(NotificationActivity.class, null);
        ListView list = (ListView) messages.findViewById(R.id.list);
        StandIn.await(() -> list.getCount() == 1);
        ShopRecord message = (ShopRecord) list.getItemAtPosition(0);
        assertTrue(message.isEnabled());
        assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.option_title)).getText()
                .toString().contains("参与了“茶叶礼盒”抽奖"));
        // Opening the message list clears the unread flag.
        assertFalse(AccountStore.hasMessage(context));
    }

    @Test
    public void messageRowsByKindAndState() {
        NotificationActivity activity = StandIn.open(NotificationActivity.class, null);
        // The adapter is built directly on the activity and given two records, so row layouts are
        // checked without any reply from the server.
        NotificationAdapter adapter = new NotificationAdapter(activity);
        ShopRecord failed = new ShopRecord();
        // Status 2 with type 0 gives a failed-exchange row that names the time, goods and reason,
        // with its button hidden. Status 1 with type 1 gives a win row with a visible button and a
        // clickable row.
        failed.setStatus(2);
        failed.setType(0);
        failed.setTime("2014-07-01 10:00:00");
        failed.setGoodsName("保温杯");
        failed.setReason("库存不足");
        ShopRecord won = new ShopRecord();
        won.setStatus(1);
        won.setType(1);
        won.setGoodsName("蓝牙耳机");
        adapter.addItems(Arrays.asList(failed, won));
        View row = adapter.getView(0, null, null);
        assertEquals("您于2014-07-01 10:00:00兑换的“保温杯”未能成功，原因：库存不足",
                text(row, R.id.option_title));
        assertEquals(View.GONE, row.findViewById(R.id.button).getVisibility());
        row = adapter.getView(1, null, null);
        assertTrue(text(row, R.id.option_title).contains("中奖"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.button).getVisibility());
        assertTrue(row.isClickable());
    }

    @Test
    public void settings() {
        // a picture in the image cache, so that clearing it shows
        ImageCache.getPicasso(context).load("http://mobile-service.example/img/c1.png").fetch();
        StandIn.await(() -> ImageCache.getCacheSize() > 0);
        SettingsActivity settings = StandIn.open(SettingsActivity.class, null);
        // The row click turns both the checkbox and the stored push setting off.
        click(settings, R.id.ll_push_switch);
        assertFalse(((CheckBox) settings.findViewById(R.id.cb_push_switch)).isChecked());
        assertFalse(AccountStore.isPushEnabled(context));
        click(settings, R.id.ll_check_for_update);
        assertEquals("正在检查最新版本...", StandIn.toast());
        assertTrue(text(settings, R.id.tv_cache_size).endsWith("MB"));
        click(settings, R.id.ll_clear_cache);
        StandIn.await(() -> settings.getSupportFragmentManager().findFragmentByTag("dialog-id:7") != null);
        settings.getSupportFragmentManager().findFragmentByTag("dialog-id:7").getView()
                .findViewById(R.id.btn_positive).performClick();
        assertEquals("空", text(settings, R.id.tv_cache_size));
        click(settings, R.id.ll_about);
        assertEquals(AboutActivity.class.getName(), target(next(settings)));

        // Registering a resolver for the mailto intent lets the feedback click find a mail
        // handler. When logged out, the sent text carries the not-logged-in user ID line.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mobile-service.example", null));
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(mail, new ResolveInfo());
        click(settings, R.id.ll_feedback);
        Intent sent = next(settings);
        assertEquals("烟评意见反馈", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("用户ID：未登录用户"));
    }
}
