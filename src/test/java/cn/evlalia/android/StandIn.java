package cn.evlalia.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * The API stand-in for tests: started once, reached through the device proxy setting. await runs
 * the main looper while background requests finish and post their results.
 */
public final class StandIn {
    private static ApiServer server;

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
}
