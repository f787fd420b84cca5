/*
 * Drives the login, register, password-reset and change-password screens under Robolectric against
 * StandIn, which each test starts and whose screens each test closes. The tests type into fields,
 * click buttons, and then read toasts, started intents, finishing state and AccountStore. Where a
 * check depends on a server answer, the test polls with StandIn.await instead of asserting right
 * after the click. Reflection helpers reach into StandIn's server object, so a test can read
 * values that the screens never show, such as a captcha.
 */
package cn.evlalia.android;

import static cn.evlalia.android.StandIn.click;
import static cn.evlalia.android.StandIn.next;
import static cn.evlalia.android.StandIn.target;
import static cn.evlalia.android.StandIn.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.net.request.AutoLoginRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account screens against the API stand-in: logins, register, password reset and change.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * The application context, used to read the account that AccountStore saved.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        StandIn.start();
    }

    @After
    public void stop() {
        StandIn.closeScreens();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads a declared field by reflection. With type null it looks in o's own class; with o null,
     * type must be given and the field is read as a static one.
     */
    static Object field(Object o, Class<?> type, String name) throws Exception {
        Field f = (type != null ? type : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The stand-in's own state, and a call of one of its members. */
    static Object api() throws Exception {
        // Reads the static field server of StandIn, then the field api of that object.
        return field(field(null, StandIn.class, "server"), null, "api");
    }

    /**
     * Calls the first declared method of the api object that has this name, with no matching on
     * parameter types, and fetches api() again for the call.
     */
    static Object server(String member, Object... args) throws Exception {
        for (Method m : api().getClass().getDeclaredMethods()) {
            if (m.getName().equals(member)) {
                m.setAccessible(true);
                return m.invoke(api(), args);
            }
        }
        throw new NoSuchMethodException(member);
    }

    @Test
    public void passwordLogin() {
        LoginActivity login = StandIn.open(LoginActivity.class, null);
        type(login, R.id.et_username, "tester");
        type(login, R.id.et_password, "test1234");
        click(login, R.id.btn_login);
        // Polls until the screen finishes, which here is the sign that the login succeeded.
        StandIn.await(() -> login.isFinishing());
        assertEquals("tester", AccountStore.getAccount(context).getName());
        // After a password login hasAccount stays false, while the Weibo and QQ logins below leave
        // it true.
        assertFalse(AccountStore.hasAccount(context));
    }

    @Test
    public void loginRejectsEmptyFieldsAndWrongPassword() {
        LoginActivity login = StandIn.open(LoginActivity.class, null);
        click(login, R.id.btn_login);
        // The empty-field checks are asserted right after the click, and the username check comes
        // before the password check. The wrong-password toast further down is reached only through
        // await.
        assertEquals("请输入用户名", toast());
        type(login, R.id.et_username, "tester");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", toast());
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        StandIn.await(() -> "密码错误".equals(toast()));
        assertNull(AccountStore.getAccount(context));
        assertFalse(login.isFinishing());
    }

    @Test
    public void weiboLogin() {
        LoginActivity login = StandIn.open(LoginActivity.class, null);
        click(login, R.id.btn_login_weibo);
        StandIn.await(() -> login.isFinishing());
        assertEquals("微博烟友", AccountStore.getAccount(context).getName());
        assertTrue(AccountStore.hasAccount(context));
    }

    @Test
    public void qqLogin() {
        LoginActivity login = StandIn.open(LoginActivity.class, null);
        click(login, R.id.btn_login_qq);
        StandIn.await(() -> login.isFinishing());
        // Only the prefix is checked, because the rest of the QQ user's name is not fixed by this
        // test.
        assertTrue(AccountStore.getAccount(context).getName().startsWith("QQ用户"));
        assertTrue(AccountStore.hasAccount(context));
    }

    @Test
    public void loginScreenLinks() {
        LoginActivity login = StandIn.open(LoginActivity.class, null);
        EditText password = (EditText) login.findViewById(R.id.et_password);
        TextView label = (TextView) login.findViewById(R.id.tv_password_visibility);
        label.performClick();
        // Each click on the label switches the password field's input type; a second click brings
        // back the first type.
        assertEquals(145, password.getInputType());
        assertEquals("***", label.getText().toString());
        label.performClick();
        assertEquals(129, password.getInputType());
        type(login, R.id.et_username, "tester");
        click(login, R.id.btn_clear_username);
        assertEquals("", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        click(login, R.id.tv_forgot_password);
        // next(login) takes the intent that the last click started, so each link is checked on its
        // own.
        assertEquals(ResetPasswordActivity.class.getName(), target(next(login)));
        click(login, R.id.action_register);
        assertEquals(RegisterActivity.class.getName(), target(next(login)));
    }

    @Test
    public void register() throws Exception {
        RegisterActivity register = StandIn.open(RegisterActivity.class, null);
        String udid = ApiErrors.getUdid(register);
        // Waits until the server holds a captcha for this device's udid, because the right code is
        // read from there later.
        StandIn.await(() -> captcha(udid) != null);
        click(register, R.id.btn_close);
        assertEquals("请输入邮箱地址", toast());
        // Gives a name that differs between runs. For example, a nanoTime of 12345678901234 gives
        // "r678901234".
        String name = "r" + System.nanoTime() % 1000000000;
        type(register, R.id.et_input, name + "@example.com");
        type(register, R.id.et_username, name);
        type(register, R.id.et_password, "pass1234");
        type(register, R.id.et_confirm_pw, "pass12345");
        click(register, R.id.btn_close);
        assertEquals("密码不一致，请重新输入", toast());
        type(register, R.id.et_confirm_pw, "pass1234");
        // A wrong code must bring the captcha error toast before the real code is typed in.
        type(register, R.id.et_secode, "x");
        click(register, R.id.btn_close);
        StandIn.await(() -> "验证码错误".equals(toast()));
        type(register, R.id.et_secode, captcha(udid));
        click(register, R.id.btn_close);
        StandIn.await(() -> register.isFinishing());
        assertEquals(name, AccountStore.getAccount(context).getName());
    }

    /**
     * Wraps any reflection failure in AssertionError, so that the helper can be called inside the
     * await conditions.
     */
    static String captcha(String udid) {
        try {
            return (String) server("captchaFor", udid);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void resetPassword() throws Exception {
        ResetPasswordActivity reset = StandIn.open(ResetPasswordActivity.class, null);
        click(reset, R.id.btn_submit);
        assertEquals("请输入邮箱", toast());
        type(reset, R.id.et_input, "someone@example.com");
        type(reset, R.id.et_username, "tester");
        click(reset, R.id.btn_submit);
        StandIn.await(() -> "密码重置失败".equals(toast()));
        type(reset, R.id.et_input, "tester@example.com");
        click(reset, R.id.btn_submit);
        // The success dialog appears only after the server answers, so the test polls for its tag
        // before clicking confirm.
        StandIn.await(() -> reset.getSupportFragmentManager().findFragmentByTag("dialog-id:11") != null);
        reset.getSupportFragmentManager().findFragmentByTag("dialog-id:11").getView()
                .findViewById(R.id.confirm_button).performClick();
        assertTrue(reset.isFinishing());
    }

    @Test
    public void changePassword() throws Exception {
        // Logs in before the screen opens, since the change call needs an account.
        StandIn.logIn();
        ChangePasswordActivity change = StandIn.open(ChangePasswordActivity.class, null);
        type(change, R.id.old_password, "test1234");
        type(change, R.id.new_password, "pass5678");
        type(change, R.id.confirm_password, "pass5678");
        click(change, R.id.button);
        StandIn.await(() -> change.isFinishing());
        assertEquals("密码修改成功", toast());
        // Shows that the server now takes the new password.
        assertNotNull(StandIn.call(new AutoLoginRequest("tester", "pass5678")));
    }

    @Test
    public void changePasswordRejectsEmptyMismatchAndWrongPassword() throws Exception {
        StandIn.logIn();
        ChangePasswordActivity change = StandIn.open(ChangePasswordActivity.class, null);
        // The empty and mismatch errors appear at once. Only the wrong old password is known after
        // the server replies, so that case goes through await.
        click(change, R.id.button);
        assertEquals("请输入当前密码", toast());
        type(change, R.id.old_password, "wrong");
        type(change, R.id.new_password, "pass5678");
        type(change, R.id.confirm_password, "pass0000");
        click(change, R.id.button);
        assertEquals("新密码不一致，请确认", toast());
        type(change, R.id.confirm_password, "pass5678");
        click(change, R.id.button);
        StandIn.await(() -> "旧密码不正确".equals(toast()));
        assertFalse(change.isFinishing());
        // The visibility toggle here works on the new-password field.
        click(change, R.id.visibility_text);
        assertEquals(145, ((EditText) change.findViewById(R.id.new_password)).getInputType());
    }
}
