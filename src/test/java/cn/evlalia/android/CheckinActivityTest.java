package cn.evlalia.android;

import static cn.evlalia.android.StandIn.text;
import static cn.evlalia.android.StandIn.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;

import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.model.Account;
import cn.evlalia.android.model.CalendarDay;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The check-in screen against the API stand-in (tester: checked in 1 and 2 days ago). */
@RunWith(RobolectricTestRunner.class)
public class CheckinActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> posted = new ArrayList<Object>();
    private final Object subscriber = new Object() {
        @Subscribe("main_switch_tab")
        public void onSwitchTab(Integer tab) {
            posted.add(tab);
        }
    };

    /** Started screens stay on the bus until destroyed, so each test ends them. */
    @After
    public void destroy() {
        StandIn.closeScreens();
    }

    private CheckinActivity start() {
        return StandIn.open(CheckinActivity.class, null);
    }

    private static DialogFragment rulesDialog(CheckinActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog-id:8");
    }

    @Test
    public void checksInOnceADay() {
        StandIn.start();
        // earlier tests in this JVM leave check-in days, today's among them, in the app's shared database
        ApiErrors.logout(context);
        Account morning = StandIn.logIn();
        CheckinActivity activity = start();
        // First visit: the rules, until they are closed.
        rulesDialog(activity).getDialog().findViewById(R.id.close_button).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(rulesDialog(activity));
        assertTrue(AccountStore.isCheckinRulesShown(context));
        assertEquals("今日签到可获得", text(activity, R.id.title));
        assertEquals("3", text(activity, R.id.score));
        assertEquals("您已连续签到2天", text(activity, R.id.streak_text));

        View checkin = activity.findViewById(R.id.checkin);
        checkin.performClick();
        StandIn.await(() -> !checkin.isEnabled());
        assertEquals("签到成功", toast());
        assertEquals("已经签到", text(activity, R.id.checkin));
        assertEquals("连续签到3天，明日签到可获得", text(activity, R.id.title));
        assertEquals("4", text(activity, R.id.score));
        assertEquals("您已连续签到3天", text(activity, R.id.streak_text));
        GridView calendar = (GridView) activity.findViewById(R.id.calendar);
        assertEquals(0, calendar.getCount() % 7);
        int todayDone = 0;
        for (int i = 0; i < calendar.getCount(); i++) {
            CalendarDay day = (CalendarDay) calendar.getItemAtPosition(i);
            todayDone += day.isToday() && day.isCheckedIn() ? 1 : 0;
        }
        assertEquals(1, todayDone);
        // the page scrolls, and the calendar still lays out every week
        ShadowLooper.idleMainLooper();
        assertEquals(calendar.getCount(), calendar.getChildCount());

        // The same day on a phone that logged in this morning: its calendar lacks today, so the
        // stand-in answers that today is done.
        ApiErrors.logout(context);
        AccountStore.saveAccount(context, morning);
        CheckinActivity other = start();
        assertNull(rulesDialog(other));
        View again = other.findViewById(R.id.checkin);
        assertTrue(again.isEnabled());
        again.performClick();
        StandIn.await(() -> "今天已签到，请明天再来!".equals(toast()));
    }

    @Test
    public void rulesRewardAndShare() {
        AccountStore.setCheckinRulesShown(context, true);
        CheckinActivity activity = start();
        assertNull(rulesDialog(activity));
        activity.findViewById(R.id.rules).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(rulesDialog(activity));

        // Reward: back to the main screen, on the store tab, which its label names.
        assertEquals("去" + context.getString(R.string.tab_store), text(activity, R.id.reward));
        Bus.getDef().register(subscriber);
        activity.findViewById(R.id.reward).performClick();
        Bus.getDef().unregister(subscriber, false);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        assertEquals(2, posted.get(0));
        assertTrue(activity.isFinishing());

        // Share: the invite screen with the check-in text and the app's link.
        CheckinActivity share = start();
        share.findViewById(2131296263).performClick();
        Intent invite = shadowOf(share).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(context.getString(R.string.share_checkin_description),
                invite.getStringExtra("cn.evlalia.android.intent.extra_invite_text"));
        assertEquals(context.getString(R.string.share_app_url),
                invite.getStringExtra("cn.evlalia.android.intent.extra_invite_url"));
        assertTrue(share.isFinishing());
    }
}
