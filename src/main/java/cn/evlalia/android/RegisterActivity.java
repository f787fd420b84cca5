/*
 * Collects registration details, checks them locally, and sends a register request followed by an
 * auto-login request, both tagged api_register. A separate api_secode request loads the captcha
 * image. Handlers subscribed on the bus by tag show and remove a dialog around the register
 * request. They also turn server error codes into a toast plus focus on the matching field, and on
 * receiving an Account they store it, post login_changed and close the screen. The captcha loads
 * once in onCreate and again on any click of the image or the refresh view.
 */
package cn.evlalia.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evlalia.android.net.request.AutoLoginRequest;
import cn.evlalia.android.net.request.RegisterRequest;
import cn.evlalia.android.net.request.SecodeRequest;
import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.EditTextUtils;
import cn.evlalia.android.data.ToastUtils;
import cn.evlalia.android.cache.ImageCache;
import cn.evlalia.android.model.Account;
import cn.evlalia.android.model.SecodeResult;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

/**
 * 注册Activity
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These fields are package-private, unlike the private ones below, so other classes in this
	 * package can reach them directly.
	 */
	EditText passwordInput;
	TextView confirmVisibilityText;
	TextView passwordVisibilityText;
	EditText confirmPasswordInput;

	private EditText emailInput;
	private EditText usernameInput;
	private EditText captchaInput;
	private ImageView captchaImage;
	private View captchaRefreshView;
	private View submitButton;

	private Picasso picasso;

	private void showToast(final String msg) {
		ToastUtils.showToast(this, msg);
	}

	private void loadCaptcha() {
		// Cancelling first stops a Picasso load still aimed at the captcha view from landing after
		// the new captcha is requested; allowDuplicate lets repeated refresh clicks each send a
		// request.
		picasso.cancelRequest(captchaImage);// cancelled before request
		ApiRequest.createApiService(this).tag("api_secode").allowDuplicate()
				.add(new SecodeRequest()).execute();
	}

	/**
	 * Fields are checked in the order email, username, password, confirmation, captcha, and the
	 * first failure stops the method with a toast and focus on that field, so no request is sent.
	 */
	public void submitRegister() {
		final String email = EditTextUtils.getTrimmedText(emailInput);
		if (TextUtils.isEmpty(email)) {
			showToast("请输入邮箱地址");
			emailInput.requestFocus();
			return;
		}

		final String username = EditTextUtils.getTrimmedText(usernameInput);
		if (TextUtils.isEmpty(username)) {
			showToast("请输入用户名");
			usernameInput.requestFocus();
			return;
		}

		final String password = EditTextUtils.getTrimmedText(passwordInput);
		if (TextUtils.isEmpty(password)) {
			showToast("请输入密码");
			passwordInput.requestFocus();
			return;
		}

		final String pwdConfirm = EditTextUtils.getTrimmedText(confirmPasswordInput);
		// An empty password has already returned above, so this only catches a mismatch; for
		// example, password abc with confirmation abd fails here and focus goes back to the
		// password field, not the confirmation.
		if (!password.equals(pwdConfirm)) {
			showToast("密码不一致，请重新输入");
			passwordInput.requestFocus();
			return;
		}

		final String captcha = EditTextUtils.getTrimmedText(captchaInput);
		if (TextUtils.isEmpty(captcha)) {
			showToast("请输入验证码");
			captchaInput.requestFocus();
			return;
		}

		// Both requests share one service and the api_register tag, so the PRE/POST, error and
		// Account handlers below all receive events for this pair.
		ApiRequest.createApiService(this)
				.tag("api_register")
				.add(new RegisterRequest(email, username, password, captcha))
				.add(new AutoLoginRequest(username, password)).execute();
	}

	@Subscribe("api_register")
	public void onAPIEvent(final ApiEvent event) {
		// PRE shows dialog fragment 1 and POST removes it, so the dialog stays up for the whole
		// tagged request.
		switch (event) {
		case PRE:
			showDialogFragment(1);
			break;
		case POST:
			removeDialogFragment(1);
			break;
		}
	}

	@Override
	public void onClick(final View v) {
		// The captcha image and the refresh view both use this activity as their listener, so a
		// click on either one fetches a new captcha.
		loadCaptcha();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		picasso = ImageCache.getPicasso(this);

		getSupportActionBar().setTitle("注册");
		getSupportActionBar().setHomeAsUpEnabled(true);

		setContentView(2130903056);

		emailInput = (EditText) findViewById(R.id.et_input);
		usernameInput = (EditText) findViewById(R.id.et_username);
		passwordInput = (EditText) findViewById(R.id.et_password);
		passwordVisibilityText = (TextView) findViewById(R.id.tv_agreement);
		confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_pw);
		confirmVisibilityText = (TextView) findViewById(R.id.tv_login_link);
		captchaInput = (EditText) findViewById(R.id.et_secode);
		captchaImage = (ImageView) findViewById(R.id.iv_captcha);
		captchaRefreshView = findViewById(R.id.btn_refresh_captcha);
		submitButton = findViewById(R.id.btn_close);

		captchaImage.setOnClickListener(this);
		captchaRefreshView.setOnClickListener(this);

		final RegisterPasswordVisibilityClickListener clickListener = new RegisterPasswordVisibilityClickListener(
				this);
		passwordVisibilityText.setOnClickListener(clickListener);
		confirmVisibilityText.setOnClickListener(clickListener);

		captchaInput.setOnEditorActionListener(new RegisterEditorListener(this));

		submitButton.setOnClickListener(new RegisterSubmitClickListener(this));

		// This call runs last because loadCaptcha cancels loads on captchaImage, which must
		// already be bound from the layout.
		loadCaptcha();
	}

	@Subscribe("api_register")
	public void onRegisterFailed(final ApiError apiError) {
		// Codes -1 to -3 send focus to the username, -4 to -6 to the email, and 0 to the captcha;
		// any other code goes to the shared ApiErrors handling with the label 注册.
		switch (apiError.getCode()) {
		case -1: // 用户名不合法
			showToast("用户名不合法");
			usernameInput.requestFocus();
			break;
		case -2: // 包含不允许注册的词语
			showToast("包含不允许注册的词语");
			usernameInput.requestFocus();
			break;
		case -3: // 用户名已经存在
			showToast("用户名已经存在");
			usernameInput.requestFocus();
			break;
		case -4: // Email格式有误
			showToast("Email格式有误");
			emailInput.requestFocus();
			break;
		case -5: // Email不允许注册
			showToast("Email不允许注册");
			emailInput.requestFocus();
			break;
		case -6: // 该Email已经被注册
			showToast("该Email已经被注册");
			emailInput.requestFocus();
			break;
		case 0: // 验证码错误
			showToast("验证码错误");
			captchaInput.requestFocus();
			break;
		default:
			ApiErrors.handle(this, apiError, "注册");
			break;
		}
	}

	@Subscribe("api_register")
	public void onRegisterSuccess(final Account account) {
		// The account is saved before login_changed is posted, so it is already stored when that
		// event is delivered.
		AccountStore.saveAccount(this, account);
		Bus.getDef().post(true, "login_changed");
		showToast("注册成功");
		finish();
	}

	@Subscribe("api_secode")
	public void onSecodeFailed(final ApiError apiError) {
		// Every captcha failure at once requests a new captcha, with no delay or retry count.
		loadCaptcha();
	}

	@Subscribe("api_secode")
	public void onSecodeSuccess(final SecodeResult secode) {
		final String url = secode.getImageUrl();
		// An empty URL cancels any pending load and shows the fallback drawable. Otherwise
		// skipMemoryCache stops Picasso from reusing a memory-cached bitmap, so a repeated URL is
		// fetched again, and the same drawable is shown on error.
		if (TextUtils.isEmpty(url)) {
			picasso.cancelRequest(captchaImage);
			captchaImage.setImageResource(2130837558);
		} else {
			picasso.load(url).skipMemoryCache()
					.error(2130837558).into(captchaImage);
		}
	}
}
