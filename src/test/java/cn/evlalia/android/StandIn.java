package cn.evlalia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiEvent;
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
 * The API stand-in for tests: a fresh one, as catalog.tsv seeds it, each time a test starts it,
 * reached through the device proxy setting. await runs the main looper while background requests
 * finish and post their results. The screens a test opens here are ended by closeScreens after
 * it: the bus outlives a Robolectric test.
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
        if (server != null) {
            server.stop();
        }
        server = ApiServer.start(0);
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

    /** The text of the TextView with this id on a screen (an Activity) or in a view. */
    public static String text(Object screen, int id) {
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The content of the latest popup window. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Rows of a list, without the header and footer views around them; 0 before it has an adapter. */
    public static int rows(ListView list) {
        return list == null || list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Sends a request as the app does and waits for it to end; returns its answer, or null if it failed. */
    public static Object call(cn.evlalia.android.net.request.ApiRequest request) {
        final List<Object> answers = new ArrayList<Object>();
        Object sub = new Object() {
            @Subscribe("test_call")
            public void on(Object answer) {
                answers.add(answer);
            }
        };
        Bus.getDef().register(sub, false);
        ApiRequest.createApiService(RuntimeEnvironment.getApplication()).tag("test_call").add(request).execute();
        await(() -> answers.contains(ApiEvent.POST));
        Bus.getDef().unregister(sub, false);
        return answers.stream().filter(a -> !(a instanceof ApiEvent || a instanceof ApiError)).findFirst().orElse(null);
    }

    /** Logs the seeded user tester in through the app's own login request and keeps the account. */
    public static Account logIn() {
        return logIn("tester", "test1234");
    }

    /** Logs a user in through the app's own login request and keeps the account. */
    public static Account logIn(String name, String password) {
        Account account = (Account) call(new AutoLoginRequest(name, password));
        AccountStore.saveAccount(RuntimeEnvironment.getApplication(), account);
        return account;
    }
}
