/*
 * Checks the location path end to end. The test resets the LocationTracker singleton by
 * reflection, grants fine location, and gives the shadow LocationManager a GPS last-known fix.
 * Launching the splash screen should then store that fix in AccountStore and clear the expired
 * flag. A local HttpServer then stands in as the HTTP proxy and records the raw query of an API
 * request, which must carry the stored latitude and longitude.
 */
package cn.evlalia.android.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import cn.evlalia.android.SplashActivity;
import cn.evlalia.android.StandIn;
import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.net.request.HotIndexRequest;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	@Test
	public void expiredFixIsRenewedOnResumeAndSentWithEachRequest() throws Exception {
		// a fresh process has no tracker yet; earlier tests in this JVM left one on their context
		java.lang.reflect.Field instance = LocationTracker.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The field is static, so the target object is null, and it is set to null to clear the
		// singleton.
		instance.set(null, null);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.25);
		fix.setLongitude(121.5);
		// The fix is stamped with the current time.
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) app.getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// Before any screen runs, the stored location counts as expired.
		assertTrue(AccountStore.isLocationExpired(app));

		Robolectric.buildActivity(SplashActivity.class).setup();
		// Idling runs the work that setup posted to the main looper before storage is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(31.25, AccountStore.getLatitude(app), 0);
		assertFalse(AccountStore.isLocationExpired(app));

		// the device proxy points at a peer that keeps the query it is sent
		AtomicReference<String> query = new AtomicReference<>();
		// Port 0 lets the system pick a free port. The handler records only the query and answers
		// 200 with no body, since -1 means no response body.
		HttpServer peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		peer.createContext("/", exchange -> {
			query.set(exchange.getRequestURI().getRawQuery());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		peer.start();
		try {
			System.setProperty("http.proxyHost", "127.0.0.1");
			// The standard Java proxy properties send plain HTTP requests from this JVM to the
			// peer, whatever host the request names.
			System.setProperty("http.proxyPort", Integer.toString(peer.getAddress().getPort()));
			ApiRequest.createApiService(app).tag("location_test").add(new HotIndexRequest()).execute();
			// The request runs asynchronously, so the test waits until the peer has recorded a
			// query.
			StandIn.await(() -> query.get() != null);
		} finally {
			// Stopping in finally with no delay frees the port even if the wait fails.
			peer.stop(0);
		}
		// The recorded query is used as the failure message, so a failing run shows what was
		// actually sent.
		assertTrue(query.get(), query.get().contains("latitude=31.25") && query.get().contains("longitude=121.5"));
	}
}
