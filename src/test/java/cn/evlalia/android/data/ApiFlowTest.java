package cn.evlalia.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.evlalia.android.StandIn;
import cn.evlalia.android.model.Cigarette;
import cn.evlalia.android.model.SearchResult;
import cn.evlalia.android.net.request.CheckinRequest;
import cn.evlalia.android.net.request.CigaretteDetailRequest;
import cn.evlalia.android.net.request.RankRequest;
import cn.evlalia.android.net.status.ApiStatus;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Requests go through ApiBuilder, ApiClient and HttpUtil to the API stand-in, which the device's
 * proxy setting points at; what comes back arrives on the bus under the request's tag.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiFlowTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Shared by the subscriber and the assertions, and cleared between the phases of a test.
	 */
	private final List<Object> events = new ArrayList<Object>();
	private final Object subscriber = new Object() {
		// Receives only events posted under the tag "t".
		@Subscribe("t")
		public void on(Object event) {
			events.add(event);
		}
	};

	@Before
	public void start() {
		StandIn.start();
		Bus.getDef().register(subscriber);
	}

	@After
	public void stop() {
		// Removes the subscriber after each test, so later events do not land in this instance's
		// list.
		Bus.getDef().unregister(subscriber, false);
	}

	/** Lets the pool work and the main looper deliver until n POST events have arrived. */
	private void awaitPosts(int n) throws InterruptedException {
		// The loop is bounded at 2000 rounds of 5 ms, about 10 seconds. Sleeping lets pool threads
		// finish, and idling delivers their posts.
		for (int i = 0; i < 2000 && Collections.frequency(events, ApiEvent.POST) < n; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails with the actual count if the limit runs out first.
		assertEquals(n, Collections.frequency(events, ApiEvent.POST));
	}

	private String cigaretteIds() {
		// Joins the ids of the Cigarette events in arrival order, so "12" means 1 arrived before
		// 2.
		StringBuilder ids = new StringBuilder();
		for (Object e : events) {
			ids.append(e instanceof Cigarette ? ((Cigarette) e).getId() : "");
		}
		return ids.toString();
	}

	@Test
	public void resultOrErrorArrivesBetweenPreAndPost() throws Exception {
		ApiRequest.createApiService(context).tag("t").add(new CigaretteDetailRequest("3")).execute();
		// PRE is already in the list before the looper is idled, so execute posts it
		// synchronously.
		assertEquals(ApiEvent.PRE, events.get(0));
		awaitPosts(1);
		// The three events are PRE, the Cigarette, then POST.
		assertEquals(3, events.size());
		assertEquals("3", ((Cigarette) events.get(1)).getId());

		// user/signin without a session: the reply's failed status becomes the error's code.
		events.clear();
		ApiRequest.createApiService(context).tag("t").add(new CheckinRequest(1)).execute();
		awaitPosts(1);
		ApiError error = (ApiError) events.get(1);
		assertEquals(ApiStatus.RESPONSE_ERROR, error.getState());
		// The code -2 comes from the server's reply, not from a local failure.
		assertEquals(-2, error.getCode());
		assertEquals(ApiEvent.POST, events.get(2));
	}

	@Test
	public void aSecondCallUnderARunningTagIsDroppedReplacesOrRunsBeside() throws Exception {
		ApiRequest.createApiService(context).tag("t").add(new CigaretteDetailRequest("1")).execute();
		ApiRequest.createApiService(context).tag("t").add(new CigaretteDetailRequest("2")).execute();
		awaitPosts(1);
		// The second call under the running tag is dropped, so only 1's result arrives.
		assertEquals("1", cigaretteIds());

		events.clear();
		ApiRequest.createApiService(context).tag("t").add(new CigaretteDetailRequest("1")).execute();
		// With refresh, the new call replaces the running one: one POST, and only 2's result.
		ApiRequest.createApiService(context).tag("t").refresh().add(new CigaretteDetailRequest("2")).execute();
		awaitPosts(1);
		assertEquals("2", cigaretteIds());

		events.clear();
		// With allowDuplicate, both calls run and each posts. The assertion also expects 1's
		// result before 2's.
		ApiRequest.createApiService(context).tag("t").allowDuplicate().add(new CigaretteDetailRequest("1")).execute();
		ApiRequest.createApiService(context).tag("t").allowDuplicate().add(new CigaretteDetailRequest("2")).execute();
		awaitPosts(2);
		assertEquals("12", cigaretteIds());
	}

	@Test
	public void aFailedCallRepostsTheCachedReplyOfTheSameRequest() throws Exception {
		ApiRequest.createApiService(context).tag("t").cache().add(new RankRequest(2).setPaging(0, 3)).execute();
		awaitPosts(1);
		// Remembers the first item of tab 2's first page for comparison after the failure.
		String first2 = ((SearchResult) events.get(1)).getItems().get(0).getId();
		events.clear();
		// Another tab of the same path, cached last.
		ApiRequest.createApiService(context).tag("t").cache().add(new RankRequest(1).setPaging(0, 3)).execute();
		awaitPosts(1);
		assertNotEquals(first2, ((SearchResult) events.get(1)).getItems().get(0).getId());

		// An ephemeral socket gives a free port and is closed at once, so nothing listens there
		// and the next call fails to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
		}
		events.clear();
		ApiRequest.createApiService(context).tag("t").cache().add(new RankRequest(2).setPaging(0, 3)).execute();
		awaitPosts(1);
		assertEquals(ApiStatus.UNKNOWN_ERROR, ((ApiError) events.get(1)).getState());
		// The failed tab-2 call reports UNKNOWN_ERROR and then reposts tab 2's cached page. That
		// makes four events: PRE, error, cached reply, POST.
		assertEquals(first2, ((SearchResult) events.get(2)).getItems().get(0).getId());
		assertEquals(4, events.size());
	}

	@Test
	public void anErrorCodeWithAnEmptyReplyKeepsItsStatus() throws Exception {
		// This server answers every request with 401 and no body. The error must keep the HTTP
		// status instead of failing on the empty body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(401, -1);
			exchange.close();
		});
		server.start();
		try {
			// Switches the proxy port to this server.
			System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
			ApiRequest.createApiService(context).tag("t").add(new CigaretteDetailRequest("3")).execute();
			awaitPosts(1);
			assertEquals(ApiStatus.HTTP_UNAUTHORIZED, ((ApiError) events.get(1)).getState());
		} finally {
			server.stop(0);
		}
	}
}
