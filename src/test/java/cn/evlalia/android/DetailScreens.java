package cn.evlalia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.model.Account;
import cn.evlalia.android.net.request.AutoLoginRequest;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What the detail screens' tests share: the API stand-in, a login, and the screens a test opens. */
abstract class DetailScreens {
	static final String X = "cn.evlalia.android.intent.";

	@Before
	public void start() {
		StandIn.start();
	}

	/** Logs the seeded user in through the app's own login request. */
	static void login() {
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
		StandIn.await(() -> got[0] != null);
		Bus.getDef().unregister(sub, false);
		AccountStore.saveAccount(RuntimeEnvironment.getApplication(), got[0]);
	}

	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Destroys the screens a test opened, so they leave the bus. */
	@After
	public void close() {
		for (ActivityController<?> controller : opened) {
			controller.destroy();
		}
		opened.clear();
	}

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** The text of the latest toast (the app's toasts carry their own view). */
	static String toast() {
		return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(android.R.id.message)).getText().toString();
	}

	/** The list's own adapter, without the pull-to-refresh header and footer. */
	static Adapter rows(ListView list) {
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

}
