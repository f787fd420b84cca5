/*
 * Shows the check-in screen: a month calendar grid marking the days already checked in, the
 * current streak and points, and a button that sends a check-in request. Views and listeners are
 * wired once in onCreate. refreshCalendar rebuilds the grid and labels on every resume and after
 * each successful check-in. Replies return over the Otto bus under the "api_checkin" tag. The
 * points field is filled only by refreshCalendar, and sendCheckin submits it, so a refresh must
 * run before a check-in is sent.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.evlalia.android.adapter.CalendarAdapter;
import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.TimeUtils;
import cn.evlalia.android.data.ToastUtils;
import cn.evlalia.android.net.request.CheckinRequest;
import cn.evlalia.android.storage.CheckinDao;
import cn.evlalia.android.fragments.CheckinRulesDialog;
import cn.evlalia.android.model.CalendarDay;
import cn.evlalia.android.model.CheckinResult;
import cn.evlalia.android.cache.CheckinStats;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;

/** 签到 */
public class CheckinActivity extends BaseActivity {
	private View infoView;
	private GridView calendarGrid;
	private CalendarAdapter calendarAdapter;
	private View rulesView;
	private Button checkinButton;
	private Button rewardButton;
	private TextView streakText;
	private int points;
	private TextView pointsText;
	private TextView statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("签到");
		getSupportActionBar().setHomeAsUpEnabled(true);
		setContentView(R.layout.checkin);
		rulesView = findViewById(R.id.rules);
		statusText = (TextView) findViewById(R.id.title);
		pointsText = (TextView) findViewById(R.id.score);
		checkinButton = (Button) findViewById(R.id.checkin);
		rewardButton = (Button) findViewById(R.id.reward);
		streakText = (TextView) findViewById(R.id.streak_text);
		infoView = findViewById(R.id.info);
		calendarGrid = (GridView) findViewById(R.id.calendar);
		calendarAdapter = new CalendarAdapter(CheckinActivity.this);
		calendarGrid.setAdapter(calendarAdapter);
		rulesView.setOnClickListener(new CheckinRulesClickListener(this));
		checkinButton.setOnClickListener(new CheckinClickListener(this));
		rewardButton.setOnClickListener(new CheckinToMainListener(this));
		// The rules dialog (id 8) keeps appearing until it is dismissed once, because
		// onDialogDismissed then stores the shown flag.
		if (!AccountStore.isCheckinRulesShown(CheckinActivity.this)) {
			showDialogFragment(8);
		}
	}

	@Override
	protected DialogFragment onCreateDialogFragment(int id) {
		DialogFragment fragment;
		switch (id) {
		case 8:
			fragment = new CheckinRulesDialog();
			break;
		default:
			fragment = super.onCreateDialogFragment(id);
			break;
		}
		return fragment;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 2131296263, Menu.NONE, "分享");
		return super.onCreateOptionsMenu(menu);
	}

	@Subscribe("api_checkin")
	public void onApiEvent(ApiEvent event) {
		this.onCommonApiEvent(event);
	}

	/**
	 * Error code 2 gets only the already-checked-in toast; every other code goes to the shared
	 * ApiErrors handler with a session-expired message.
	 */
	@Subscribe("api_checkin")
	public void onApiFailed(ApiError error) {
		switch (error.getCode()) {
		case 2:
			ToastUtils.showToast(CheckinActivity.this, "今天已签到，请明天再来!");
			break;
		default:
			ApiErrors.handle(CheckinActivity.this, error, "登录可能已过期，请退出重新登录！签到");
			break;
		}
	}

	/**
	 * The result is saved before refreshCalendar re-reads check-in days and stats, and the account
	 * is then posted under "account_refreshed" for other subscribers.
	 */
	@Subscribe("api_checkin")
	public void onApiSuccess(CheckinResult result) {
		ToastUtils.showToast(CheckinActivity.this, "签到成功");
		AccountStore.saveCheckinResult(CheckinActivity.this, result);
		refreshCalendar();
		Bus.getDef().post(AccountStore.getAccount(CheckinActivity.this), "account_refreshed");
	}

	@Override
	public void onDialogDismissed(int id) {
		super.onDialogDismissed(id);
		switch (id) {
		case 8:
			AccountStore.setCheckinRulesShown(CheckinActivity.this, true);
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;
		switch (item.getItemId()) {
		// Opens the invite screen with the check-in share text and app link, then finishes this
		// activity so Back does not return here.
		case 2131296263:
			Intent intent = new Intent(getBaseContext(), InviteActivity.class);
			intent.putExtra("cn.evlalia.android.intent.extra_invite_text",
					getString(R.string.share_checkin_description));
			intent.putExtra("cn.evlalia.android.intent.extra_invite_url",
					getString(R.string.share_app_url));
			startActivity(intent);
			finish();
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		return consumed;
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshCalendar();
	}

	/**
	 * Submits the points value from the most recent refreshCalendar run.
	 */
	final void sendCheckin() {
		ApiRequest.createApiService(this).tag("api_checkin").add(new CheckinRequest(points)).execute();
	}

	/**
	 * Builds the grid as whole weeks. It starts at the Sunday of the week that holds the 1st of
	 * this month and adds one day per pass.
	 */
	private void refreshCalendar() {
		int today = TimeUtils.fromMillis(System.currentTimeMillis());
		CalendarDay todayDay = CalendarDay
				.of(today);
		todayDay.setInCurrentMonth(true);
		todayDay.setToday(true);
		Calendar firstDay = Calendar.getInstance();
		firstDay.set(Calendar.DAY_OF_MONTH, 1);
		int thisMonth = firstDay.get(Calendar.MONTH);
		// December wraps to January so the stop test still finds the following month at year end.
		int nextMonth = (thisMonth == Calendar.DECEMBER) ? Calendar.JANUARY
				: thisMonth + 1;
		// This can land in the previous month: if the 1st is a Wednesday, the grid opens with the
		// preceding Sunday to Tuesday, and those cells are marked outside the current month.
		firstDay.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		int firstDayOfWeek = TimeUtils.fromCalendar(firstDay);
		calendarAdapter.clear();
		CheckinDao checkinDao = new CheckinDao(this);
		// Check-ins are queried only from the grid's first cell up to today, so later cells stay
		// unchecked.
		Collection checkinDays = checkinDao.queryTimeRange(firstDayOfWeek, today);
		if (checkinDays != null && checkinDays.size() > 0) {
			// A HashSet makes each contains lookup in the loop constant time.
			checkinDays = new HashSet<>(checkinDays);
		}
		while (true) {
			int month = firstDay.get(Calendar.MONTH);
			int day = TimeUtils.fromCalendar(firstDay);
			CalendarDay dayItem = CalendarDay
					.of(day);
			// Reusing the todayDay instance lets the checked-in flag set below decide the button
			// state after the loop.
			if (todayDay.equals(dayItem)) {
				dayItem = todayDay;
			} else {
				dayItem.setInCurrentMonth(thisMonth == month);
				dayItem.setToday(false);
			}
			if (checkinDays != null) {
				dayItem.setCheckedIn(checkinDays.contains(dayItem));
			} else {
				dayItem.setCheckedIn(false);
			}
			calendarAdapter.addItem(dayItem);
			firstDay.add(Calendar.DAY_OF_YEAR, 1);
			// month belongs to the day just added, so the loop stops once a next-month day has
			// been added and the following day is a Sunday. If this month ends on a Saturday, one
			// more full week of the next month is still drawn.
			if (month == nextMonth && firstDay.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				break;
			}
		}
		calendarAdapter.notifyDataSetChanged();
		int streak = CheckinStats.getStreak(CheckinActivity.this);
		// If today is checked in, the button is disabled and the streak is shown; otherwise the
		// button is re-enabled.
		if (todayDay.isCheckedIn()) {
			statusText.setText("连续签到" + streak + "天，明日签到可获得");
			checkinButton.setText("已经签到");
			checkinButton.setEnabled(false);
		} else {
			statusText.setText("今日签到可获得");
			checkinButton.setText("签到");
			checkinButton.setEnabled(true);
		}
		streakText.setText("您已连续签到" + streak + "天");
		points = CheckinStats.getPoints(CheckinActivity.this);
		pointsText.setText(Integer.toString(points));
	}
}
