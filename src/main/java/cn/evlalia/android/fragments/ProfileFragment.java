/*
 * Profile screen that switches between a logged-out layout with login and register buttons and a
 * logged-in layout with the avatar, points, check-in and account areas. The account field decides
 * which layout shows. It is loaded from AccountStore when the content view is built and reloaded
 * on "login_changed", "points_changed" and "account_refreshed", each time followed by a refresh.
 * onResume sends requests tagged "api_update_account". Their Account and ShopRecordPage results
 * update the stored account and the unread-message flag, and that flag drives the menu bell icon.
 */
package cn.evlalia.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evlalia.android.NotificationActivity;
import cn.evlalia.android.R;
import cn.evlalia.android.SettingsActivity;
import cn.evlalia.android.net.request.ShopRemindRequest;
import cn.evlalia.android.net.request.UserInfoRequest;
import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.storage.NotificationStore;
import cn.evlalia.android.model.Account;
import cn.evlalia.android.model.ShopRecordPage;
import cn.evlalia.android.model.ShopRecord;
import cn.evlalia.android.cache.CheckinStats;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProfileFragment extends BaseFragment {

    private View loggedOutView;
    private View loginButton;
    private View registerButton;
    private View profileCard;
    private ImageView avatarView;
    private TextView nameView;
    private TextView signatureView;
    private TextView pointsView;
    private TextView couponView;
    private View loginArea;
    private TextView checkinHintView;
    private View checkinArea;
    private TextView checkinDaysView;
    private View checkinButton;
    private View loginPromptView;
    private View changePasswordArea;
    private View addressArea;
    private View orderArea;
    private Picasso imageLoader;
    private Account account;

    /**
     * Requires every view field bound in onCreateContentView. A null account shows the logged-out
     * layout. Otherwise the logged-in layout is filled, ending with the points.
     */
    private void refreshViews() {
        FragmentActivity context = getHostActivity();
        if (context != null) {
            // Rebuilds the options menu, whose message item depends on whether account is null.
            getActionBarHelper().refreshMenu();
            if (account == null) {
                loggedOutView.setVisibility(View.VISIBLE);
                profileCard.setVisibility(View.GONE);
                checkinHintView.setVisibility(View.GONE);
                checkinArea.setVisibility(View.GONE);
                checkinDaysView.setVisibility(View.GONE);
                checkinButton.setVisibility(View.GONE);
                loginPromptView.setVisibility(View.VISIBLE);
                orderArea.setVisibility(View.GONE);

                // Cancels any pending avatar load, so a request started while logged in cannot
                // fill the avatar after logout.
                imageLoader.cancelRequest(avatarView);

                // Blocking clicks on the login area keeps SwitchTabClickListener from firing while
                // logged out.
                loginArea.setClickable(false);
                addressArea.setVisibility(View.GONE);
                changePasswordArea.setVisibility(View.GONE);
            } else {
                loggedOutView.setVisibility(View.GONE);
                profileCard.setVisibility(View.VISIBLE);
                checkinHintView.setVisibility(View.VISIBLE);
                checkinArea.setVisibility(View.VISIBLE);
                checkinDaysView.setVisibility(View.VISIBLE);
                checkinButton.setVisibility(View.VISIBLE);
                loginPromptView.setVisibility(View.GONE);
                orderArea.setVisibility(View.VISIBLE);
                addressArea.setVisibility(View.VISIBLE);

                // The change-password area is visible only when AccountStore.hasAccount returns
                // false.
                if (AccountStore.hasAccount(context)) {
                    changePasswordArea.setVisibility(View.GONE);
                } else {
                    changePasswordArea.setVisibility(View.VISIBLE);
                }

                nameView.setText(account.getName());
                signatureView.setText(account.getLevel());

                // With no photo URL, any earlier request is cancelled and the default avatar is
                // set directly. Otherwise Picasso shows the default image while loading and on
                // error.
                if (TextUtils.isEmpty(account.getPhoto())) {
                    imageLoader.cancelRequest(avatarView);
                    avatarView.setImageResource(R.drawable.user_default);
                } else {
                    imageLoader.load(account.getPhoto()).placeholder(R.drawable.user_default)
                            .error(R.drawable.user_default).into(avatarView);
                }

                loginArea.setClickable(true);

                // Fills the check-in hint and the counters. refreshPoints also updates these alone
                // on "points_changed".
                refreshPoints();
            }
        }
    }

    /**
     * Does nothing without an account or a host activity. It is called from refreshViews and from
     * onPointsChanged.
     */
    private void refreshPoints() {
        FragmentActivity context = getHostActivity();
        if (account != null && context != null) {
            // When CheckinStats.hasItemsToday returns true, the hint refers to tomorrow's
            // check-in; otherwise it refers to today's.
            if (CheckinStats.hasItemsToday(context)) {
                checkinHintView.setText("明日签到可获得");
            } else {
                checkinHintView.setText("今日签到可获得");
            }
            // The check-in counter shows CheckinStats.getPoints. The profile card shows the
            // account's integral and cards values.
            checkinDaysView.setText(Integer.toString(CheckinStats.getPoints(context)));
            pointsView.setText(Integer.toString(account.getIntegral()));
            couponView.setText(Integer.toString(account.getCards()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One Picasso instance per fragment, used for the avatar in refreshViews.
        imageLoader = Picasso.with(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            // Settings is always added. The message item is added only for a logged-in account,
            // and it gets the dotted bell icon when AccountStore.hasMessage returns true.
            menu.add(0, R.id.action_settings, 0, "设置");
            if (account != null) {
                MenuItem item = menu.add(1, R.id.action_message, 0, "提醒");
                FragmentActivity context = this.getHostActivity();
                if (context != null && AccountStore.hasMessage(context)) {
                    item.setIcon(R.drawable.img_bell_dot);
                }
            }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity activity = this.getHostActivity();
        // With no host activity there is no context for the intents, so returning false leaves the
        // item unhandled.
        if (activity == null) {
            return false;
        }

        switch (item.getItemId()) {
        case R.id.action_settings:
            startActivity(new Intent(activity, SettingsActivity.class));
            return true;
        case R.id.action_message:
            startActivity(new Intent(activity, NotificationActivity.class));
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActionBarHelper().setHomeAsUpEnabled(false);
        getActionBarHelper().setTitle("个人中心");

        View contentView = inflater.inflate(R.layout.activity_profile, container, false);

        loggedOutView = contentView.findViewById(R.id.not_loggedin_view);
        registerButton = loggedOutView.findViewById(R.id.action_register);
        loginButton = loggedOutView.findViewById(R.id.action_login);
        profileCard = contentView.findViewById(R.id.profile_card);
        avatarView = (ImageView) profileCard.findViewById(R.id.avatar_imageview);
        nameView = (TextView) profileCard.findViewById(R.id.name_textview);
        signatureView = (TextView) profileCard.findViewById(R.id.signature_textview);
        pointsView = (TextView) profileCard.findViewById(R.id.point_textview);
        couponView = (TextView) profileCard.findViewById(R.id.coupon_textview);
        loginArea = contentView.findViewById(R.id.login_area);
        checkinHintView = (TextView) contentView.findViewById(R.id.checkin_hint_textview);
        checkinArea = contentView.findViewById(R.id.checkin_area);
        checkinDaysView = (TextView) contentView.findViewById(R.id.checkin_days_textview);
        checkinButton = contentView.findViewById(R.id.action_checkin);
        loginPromptView = contentView.findViewById(R.id.login_prompt_view);
        changePasswordArea = contentView.findViewById(R.id.change_password_area);
        addressArea = contentView.findViewById(R.id.address_area);
        orderArea = contentView.findViewById(R.id.order_area);

        loginButton.setOnClickListener(new LoginClickListener(this));
        registerButton.setOnClickListener(new RegisterClickListener(this));
        loginArea.setOnClickListener(new SwitchTabClickListener(this));
        checkinButton.setOnClickListener(new CheckinClickListener(this));
        changePasswordArea.setOnClickListener(new ChangePasswordClickListener(this));
        addressArea.setOnClickListener(new AddressClickListener(this));
        orderArea.setOnClickListener(new OrderAreaClickListener(this));

        // refreshViews reads this field to choose between the logged-in and logged-out layouts.
        this.account = AccountStore.getAccount(getActivity());

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First refresh of the views bound in onCreateContentView.
        refreshViews();
    };

    @Subscribe(value = "api_update_account")
    public void onAccountApiSuccess(Account account) {
        FragmentActivity context = getHostActivity();
        if (context == null) {
            return;
        }

        Account existingAccount = AccountStore.getAccount(context);
        // When AccountStore holds no account the response is dropped, so a late result cannot
        // store an account again.
        if (existingAccount == null) {
            return;
        }

        AccountStore.saveAccount(context, account);
        // Re-broadcasts the saved account on "account_refreshed", which onAccountUpdated
        // subscribes to in order to refresh the views.
        Bus.getDef().post(account, "account_refreshed");
    }

    @Subscribe(value = "account_refreshed")
    public void onAccountUpdated(Account account) {
        this.account = account;
        refreshViews();
    };

    @Subscribe(value = "api_update_account")
    public void onCheckMsg(ShopRecordPage event) {
        FragmentActivity context = getHostActivity();
        if (context == null) {
            return;
        }

        List<ShopRecord> msgs = event.getItems();
        boolean hasMsg = true;
        // Null or empty items give false. A first item that NotificationStore already records
        // gives false, and an unrecorded first item gives true.
        if (msgs == null || msgs.isEmpty()) {
            hasMsg = false;
        } else {
            // unread when the newest message has not been recorded yet
            NotificationStore store = new NotificationStore(context);
            hasMsg = !store.hasRecord(msgs.get(0));
        }

        AccountStore.setHasMessage(context, hasMsg);
        // Always posts true on "msg_changed", even when the flag became false. onMsgChanged only
        // rebuilds the menu, which rereads the flag.
        Bus.getDef().post(true, "msg_changed");
    }

    @Subscribe(value = "login_changed")
    public void onLoginChanged(Boolean loggedIn) {
        FragmentActivity context = getHostActivity();
        if (context != null) {
            // The Boolean payload is ignored and the account is reread from AccountStore. A null
            // result selects the logged-out layout.
            this.account = AccountStore.getAccount(context);
            refreshViews();
        }
    }

    @Subscribe(value = "msg_changed")
    public void onMsgChanged(Boolean msgChanged) {
        getActionBarHelper().refreshMenu();
    }

    @Subscribe(value = "points_changed")
    public void onPointsChanged(Integer count) {
        FragmentActivity context = getHostActivity();
        if (context != null) {
            // Reloads the account but refreshes only the points texts, leaving the rest of the
            // layout unchanged.
            this.account = AccountStore.getAccount(context);
            refreshPoints();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests go out only for a logged-in account, and their results return through the two
        // "api_update_account" subscribers. The remind request uses paging (0, 1), and onCheckMsg
        // examines only the first item.
        if (account != null) {
            ApiRequest.createApiService(getActivity()).tag("api_update_account").add(new ShopRemindRequest().setPaging(0, 1))
                    .add(new UserInfoRequest(getActivity())).execute();

        }
    };

}
