/*
 * onCreate sends a ShopRemindRequest with setPaging(0, 20) under the tag "api_notification", and
 * three subscribers on that tag handle the generic event, the error and the loaded page. When the
 * page loads, its messages are recorded in NotificationStore and replace the list contents. The
 * account's unread flag is then cleared and "msg_changed" is posted, so MainActivity hides its
 * unread dot.
 */
package cn.evlalia.android;

import android.os.Bundle;
import android.widget.ListView;

import cn.evlalia.android.adapter.NotificationAdapter;
import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.model.ShopRecordPage;
import cn.evlalia.android.net.request.ShopRemindRequest;
import cn.evlalia.android.storage.NotificationStore;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * 提醒: the latest store messages. Messages not seen before are marked as new, and opening this
 * screen clears the unread state.
 */
public class NotificationActivity extends BaseActivity {

	private NotificationAdapter adapter;

	@Subscribe("api_notification")
	public void onApiEvent(final ApiEvent event) {
		onCommonApiEvent(event);
	}

	@Subscribe("api_notification")
	public void onApiFailed(final ApiError apiError) {
		ApiErrors.showRequestError(this, apiError, "获取消息");
	}

	@Subscribe("api_notification")
	public void onMessagesLoaded(final ShopRecordPage event) {
		// saveNew flags each message not recorded before as enabled (new), then records it.
		final NotificationStore store = new NotificationStore(this);
		store.saveNew(event.getItems());
		// The store is released right after the save and is not kept between loads.
		store.release();

		// Clearing first makes a reload replace the list rather than append to it. A null item
		// list leaves the list empty, so the empty view shows.
		adapter.clear();
		if (event.getItems() != null) {
			adapter.addItems(event.getItems());
		}
		adapter.notifyDataSetChanged();

		// The flag is written before the post because MainActivity's onMsgChanged reads it from
		// AccountStore, not from the payload.
		AccountStore.setHasMessage(this, false);
		Bus.getDef().post(true, "msg_changed");
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle("提醒");
		getSupportActionBar().setHomeAsUpEnabled(true);

		setContentView(R.layout.activity_notification);

		final ListView listView = (ListView) findViewById(R.id.list);
		listView.setEmptyView(findViewById(R.id.empty));
		adapter = new NotificationAdapter(this);
		listView.setAdapter(adapter);

		ApiRequest.createApiService(this).tag("api_notification")
				.add(new ShopRemindRequest().setPaging(0, 20)).execute();
	}
}
