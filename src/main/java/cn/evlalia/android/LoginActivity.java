package cn.evlalia.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.EditTextUtils;
import cn.evlalia.android.data.ToastUtils;
import cn.evlalia.android.model.Account;
import cn.evlalia.android.net.request.Request;
import cn.evlalia.android.net.request.AutoLoginRequest;
import cn.evlalia.android.net.request.OpenIdLoginRequest;
import cn.evlalia.android.net.request.WeiboLoginRequest;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

/**
 * 登录Activity: by user name and password, or through the Weibo or QQ sign-in. Each way ends in
 * an Account under the tag "api_login".
 */
public class LoginActivity extends BaseActivity implements WeiboAuthListener, IUiListener {

	private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	EditText usernameEdit;
	EditText passwordEdit;
	/** The show/hide label beside the password. */
	TextView passwordVisibilityText;
	User weiboUser;
	String avatarUrl;
	/** Whether the login under way is a Weibo or QQ one, with no password here. */
	private boolean openLogin;

	void showToast(final String msg) {
		ToastUtils.showToast(this, msg);
	}

	private void sendLogin(final Request request, final boolean open) {
		openLogin = open;
		ApiRequest.createApiService(this).tag("api_login").add(request).execute();
	}

	/**
	 * Checks the name, then the password; the first empty one gets the toast and the focus.
	 */
	void login() {
		final String username = EditTextUtils.getTrimmedText(usernameEdit);
		if (TextUtils.isEmpty(username)) {
			showToast("请输入用户名");
			usernameEdit.requestFocus();
			return;
		}

		final String password = EditTextUtils.getTrimmedText(passwordEdit);
		if (TextUtils.isEmpty(password)) {
			showToast("请输入密码");
			passwordEdit.requestFocus();
			return;
		}

		sendLogin(new AutoLoginRequest(username, password), false);
	}

	void startWeiboAuthorize() {
		new SsoHandler(this, new AuthInfo(this, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, ""))
				.authorize(this);
	}

	/**
	 * Weibo sign-in done: the user's profile is fetched next, under the progress dialog, and
	 * WeiboUserRequestListener goes on to loginByWeibo.
	 */
	@Override
	public void onComplete(final Bundle values) {
		final Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
		showDialogFragment(1);
		new UsersAPI(this, WEIBO_APP_KEY, token).show(Long.parseLong(token.getUid()),
				new WeiboUserRequestListener(this));
	}

	void loginByWeibo() {
		sendLogin(new WeiboLoginRequest(weiboUser.id, weiboUser.screen_name), true);
	}

	void startQqLogin() {
		Tencent.createInstance(QQ_APP_ID, this).login(this, "all", this);
	}

	/**
	 * QQ sign-in done: logs in with the QQ open id.
	 */
	@Override
	public void onComplete(final Object response) {
		sendLogin(new OpenIdLoginRequest(null, ((JSONObject) response).optString("openid")), true);
	}

	@Subscribe("api_login")
	public void onApiEvent(final ApiEvent event) {
		onCommonApiEvent(event);
	}

	@Subscribe("api_login")
	public void onLoginFailed(final ApiError apiError) {
		switch (apiError.getCode()) {
		case -1: // 用户不存在
			showToast("用户不存在");
			usernameEdit.requestFocus();
			break;
		case -2: // 密码错误
			showToast("密码错误");
			passwordEdit.requestFocus();
			break;
		default:
			ApiErrors.showRequestError(this, apiError, "登录");
			break;
		}
	}

	@Subscribe("api_login")
	public void onLoginSuccess(final Account account) {
		// An account with no avatar of its own takes the Weibo one, if there is one.
		if (TextUtils.isEmpty(account.getPhoto())) {
			account.setPhoto(avatarUrl);
		}
		// Stored before the change is posted, so listeners on "login_changed" can read it.
		AccountStore.saveAccount(this, account);
		AccountStore.setOpenLogin(this, openLogin);
		Bus.getDef().post(true, "login_changed");
		showToast("登录成功");
	}

	/**
	 * A login here, or on the register screen opened from here, closes this screen.
	 */
	@Subscribe("login_changed")
	public void onLoginChanged(final Boolean loggedIn) {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		menu.add(0, R.id.action_register, 0, "注册");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.action_register) {
			startActivity(new Intent(this, RegisterActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle("登录");
		getSupportActionBar().setHomeAsUpEnabled(true);

		setContentView(R.layout.activity_login);

		usernameEdit = (EditText) findViewById(R.id.et_username);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		passwordVisibilityText = (TextView) findViewById(R.id.tv_password_visibility);

		findViewById(R.id.btn_clear_username).setOnClickListener(
				new ClearUsernameClickListener(this));
		passwordVisibilityText.setOnClickListener(new PasswordVisibilityClickListener(this));
		passwordEdit.setOnEditorActionListener(new PasswordEditorActionListener(this));
		findViewById(R.id.btn_login).setOnClickListener(new LoginButtonClickListener(this));
		findViewById(R.id.tv_forgot_password).setOnClickListener(new ForgotPasswordClickListener(this));
		findViewById(R.id.btn_login_weibo).setOnClickListener(new WeiboLoginClickListener(this));
		findViewById(R.id.btn_login_qq).setOnClickListener(new QqLoginClickListener(this));
	}
}
