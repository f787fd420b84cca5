package cn.evlalia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.model.Account;
import cn.evlalia.android.net.request.AutoLoginRequest;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * The API stand-in for tests: started once, reached through the device proxy setting. await runs
 * the main looper while background requests finish and post their results. The screens a test
 * opens here are ended by closeScreens after it: the bus outlives a Robolectric test.
 */
public final class StandIn {
    private static ApiServer server;
    private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    private StandIn() {
    }

    public static void start() {
        // A fresh process runs no requests; one an earlier test left unfinished would keep its tag.
        try {
            java.lang.reflect.Field running = Class.forName("cn.evlalia.android.data.ApiBuilderImpl").getDeclaredField("sRegistry");
            running.setAccessible(true);
            ((java.util.Map<?, ?>) running.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.getPort()));
    }

    /** Runs the main looper, its clock keeping pace, until done holds; fails after 15 s. */
    public static void await(BooleanSupplier done) {
        final long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Ends the screens a test opened, so that they leave the bus. */
    public static void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The text of the latest toast, or null (the app's toasts carry their own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Logs the seeded user in through the app's own login request and keeps the account. */
    public static Account logIn() {
        final Account[] got = new Account[1];
        Object sub = new Object() {
            @Subscribe("test_login")
            public void on(Account account) {
                got[0] = account;
            }
        };
        Bus.getDef().register(sub, false);
        ApiRequest.createApiService(RuntimeEnvironment.getApplication()).tag("test_login")
                .request(new AutoLoginRequest("tester", "test1234")).execute();
        await(() -> got[0] != null);
        Bus.getDef().unregister(sub, false);
        AccountStore.saveAccount(RuntimeEnvironment.getApplication(), got[0]);
        return got[0];
    }
}
