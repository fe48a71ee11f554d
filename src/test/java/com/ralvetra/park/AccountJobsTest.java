/*
 * Drives the account screens under Robolectric against TestBackend: each test builds the screens
 * it needs, types into their fields, taps by label and waits for the backend's answer before
 * asserting on toasts, login state and started intents. setUp restarts the backend, logs out and
 * swaps System.out for a stream that records every println(String) line, so picture and SMS codes
 * the backend prints can be read back with logged and counted with count. tearDown restores the
 * real stream.
 */
package com.ralvetra.park;

import static com.ralvetra.park.TestBackend.click;
import static com.ralvetra.park.TestBackend.idle;
import static com.ralvetra.park.TestBackend.tap;
import static com.ralvetra.park.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetra.park.common.ConfigHelper;
import com.ralvetra.park.ui.CarManagerActivity;
import com.ralvetra.park.ui.FindPasswordActivity;
import com.ralvetra.park.ui.LoginActivity;
import com.ralvetra.park.ui.MainActivity;
import com.ralvetra.park.ui.RegisterActivity;
import com.ralvetra.park.ui.ResetPasswordSuccessActivity;
import com.ralvetra.park.ui.SettingActivity;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Login, register, find password and log out, run through the screens against the backend stand-in.
 * The picture and SMS codes are read from the stand-in's log (it logs them, as the SMS gateway's
 * stand-in), captured from System.out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The phone used for registering a new account.
     */
    private static final String NEW_PHONE = "13700005678";

    /**
     * Every access is synchronized on the list itself, both when recording and when reading.
     */
    private final List<String> serverLog = new ArrayList<>();
    private PrintStream out;

    @Before
    public void setUp() {
        TestBackend.restart();
        MyApplication.getInstance().logout();
        out = System.out;
        // Autoflushing wrapper around the saved stream: each println(String) is recorded first and
        // then still printed, so output stays visible while becoming searchable.
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                synchronized (serverLog) {
                    serverLog.add(line);
                }
                super.println(line);
            }
        });
    }

    @After
    public void tearDown() {
        // Restoring the saved stream keeps one test's recorder from capturing the next test's
        // output.
        System.setOut(out);
    }

    @Test
    public void loginSavesTheTokenAndGoesBackToTheCaller() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, TestBackend.PHONE, TestBackend.PASSWORD);

        assertTrue(MyApplication.getInstance().isLogin());
        assertEquals(TestBackend.PHONE, MyApplication.getInstance().getLoginInfo().getPhone());
        // Logging in also writes the account's plate into local config.
        assertEquals("粤B12345", ConfigHelper.readUserCarNum());
        // RESULT_OK is what lets the screen that opened the login continue, as
        // loginWithoutACarAsksToBindOne replays.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("登陆成功", toast());
    }

    @Test
    public void loginRefusesEmptyInputAndWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone is checked first and then the password, both on the client before any request,
        // so these toasts appear without waiting.
        click(login, "登录");
        assertEquals("手机号不能为空", toast());
        type(login, R.id.act_login_phone, TestBackend.PHONE);
        click(login, "登录");
        assertEquals("密码不能为空", toast());

        type(login, R.id.act_login_passwd, "654321");
        click(login, "登录");
        // The wrong password reaches the server, so the refusal toast arrives asynchronously and
        // the test polls for it.
        TestBackend.waitFor(() -> "登录失败 手机号或密码错误".equals(toast()));
        assertFalse(MyApplication.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithThePictureCodeAndTheSmsCode() {
        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = loginScreen.get();
        click(login, "注册新用户");
        // The register screen is opened for a result; its intent is taken from the shadow and
        // started by hand, since Robolectric does not start it.
        Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
        // Pausing the login screen as if the register screen covered it lets the later resume
        // follow the usual result order.
        loginScreen.pause();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();

        ImageView picture = register.findViewById(R.id.iv_graphical_code);
        // The picture code image loads in the background; one issued code shows up as one logged
        // line.
        TestBackend.waitFor(() -> picture.getDrawable() != null);
        Drawable first = picture.getDrawable();
        assertEquals(1, count("picture code"));
        // Tapping the image asks for a new code, which gives a new drawable and a second logged
        // line.
        tap(picture);
        TestBackend.waitFor(() -> picture.getDrawable() != first);
        assertEquals(2, count("picture code"));

        fillRegisterForm(register, NEW_PHONE, "abc123");
        click(register, "注册");
        // Finishing is the register screen's sign that the server accepted the account.
        TestBackend.waitFor(register::isFinishing);

        assertTrue(MyApplication.getInstance().isLogin());
        assertEquals(NEW_PHONE, MyApplication.getInstance().getLoginInfo().getPhone());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("注册成功", toast());
        // the login screen that opened the form leaves too, logged in
        shadowOf(login).receiveResult(next, Activity.RESULT_OK, null);
        loginScreen.resume();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /**
     * The wait is measured with System.currentTimeMillis, which Robolectric moves with its clock only
     * in instrumented classes: the screens' package is instrumented here and the clock set to the
     * wall clock's time, so that idleFor lets the 59 s pass for the app as on a device.
     */
    @Test
    @Config(instrumentedPackages = "com.ralvetra.park.ui")
    public void smsCodeRequestWaits59SecondsWithItsCountdown() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView request = register.findViewById(R.id.act_reg_request_code);
        requestSmsCode(register, R.id.act_reg_phone, NEW_PHONE);
        // Right after sending, the label already shows 59 seconds and the button is disabled.
        assertEquals("59秒", request.getText().toString());
        assertFalse(request.isEnabled());

        idle(1000);
        assertEquals("58秒", request.getText().toString());
        // A tap during the countdown is turned away with a toast instead of a new request.
        tap(request);
        assertEquals("间隔不能低于60秒", toast());

        // 1 s plus 58 s makes the full 59 s, after which the button is enabled again with its
        // original label.
        idle(58000);
        assertTrue(request.isEnabled());
        assertEquals("获取短信验证码", request.getText().toString());
    }

    @Test
    public void registerRefusesIncompleteForms() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView request = register.findViewById(R.id.act_reg_request_code);
        tap(request);
        assertEquals("手机号不能为空", toast());
        type(register, R.id.act_reg_phone, NEW_PHONE);
        tap(request);
        assertEquals("图像验证码不能为空", toast());
        // A code with a letter can't match the four-digit codes issued, so the server refuses it,
        // no countdown starts and the request button stays enabled.
        type(register, R.id.et_graphical_code, "0000x");
        tap(request);
        TestBackend.waitFor(() -> "获取验证码失败 图形验证码错误".equals(toast()));
        assertTrue(request.isEnabled());

        type(register, R.id.act_reg_phone, "");
        click(register, "注册");
        assertEquals("手机号不能为空", toast());
        type(register, R.id.act_reg_phone, NEW_PHONE);
        click(register, "注册");
        assertEquals("验证码不能为空", toast());
        type(register, R.id.act_reg_code, "123456");
        // A password of only a space counts as empty.
        type(register, R.id.act_reg_passwd_1, " ");
        click(register, "注册");
        assertEquals("密码不能为空", toast());
        type(register, R.id.act_reg_passwd_1, "abc123");
        type(register, R.id.act_reg_passwd_2, "abc124");
        click(register, "注册");
        assertEquals("两次输入的密码不相同", toast());

        type(register, R.id.act_reg_passwd_2, "abc123");
        click(register, "注册");
        // No SMS code was issued in this test, so the server refuses the registration.
        TestBackend.waitFor(() -> "注册失败 验证码错误或已过期".equals(toast()));
        assertFalse(MyApplication.getInstance().isLogin());
    }

    @Test
    public void loginWithoutACarAsksToBindOne() throws IOException {
        // Seeds a user with EMPTY_PHONE before the screens start; the assertions below show this
        // account has no plate.
        WalletJobsTest.seed("user|" + WalletJobsTest.EMPTY_PHONE + "|123456|0\n");
        System.clearProperty("park.data");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // While logged out, the toolbar's user item opens the login screen for a result.
        toolbar.getMenu().performIdentifierAction(R.id.memu_main_user, 0);
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        logIn(login, WalletJobsTest.EMPTY_PHONE, TestBackend.PASSWORD);
        // The login result is handed back to MainActivity by hand, since Robolectric does not pass
        // it between separately built activities.
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), null);

        // Half a second of idling lets the main screen react to the result and show its prompt.
        idle(500);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("为避免影响您的停车缴费，请绑定车牌!", text(prompt, R.id.confirm_msg));
        tap(prompt.findViewById(R.id.confirm_ok));
        assertFalse(prompt.isShowing());
        // Confirming the prompt sends the user to the plate manager.
        assertEquals(CarManagerActivity.class.getName(), nextScreen(main));

        // Now logged in, the same menu item opens the side drawer at the end edge instead of the
        // login screen.
        toolbar.getMenu().performIdentifierAction(R.id.memu_main_user, 0);
        // The drawer reaches its open state only after frames lets its animation run.
        frames(main);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.END));
        assertEquals(WalletJobsTest.EMPTY_PHONE, text(main, R.id.main_menu_phone));
        assertEquals("未绑定车牌", text(main, R.id.main_menu_carNum));
    }

    @Test
    public void findPasswordThenBackToLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The find-password screen is started plainly, not for a result.
        click(login, "忘记密码?");
        Intent next = shadowOf(login).getNextStartedActivity();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, next).setup().get();
        TextView request = find.findViewById(R.id.act_find_passwd_get_capture);
        requestSmsCode(find, R.id.act_find_passwd_phone, TestBackend.PHONE);
        assertEquals("59秒", request.getText().toString());
        assertFalse(request.isEnabled());

        // The SMS code is read from the newest line the backend logged for this phone.
        type(find, R.id.act_find_passwd_capture, logged("SMS to " + TestBackend.PHONE + ": 您的验证码是 (\\d{6})"));
        type(find, R.id.act_find_passwd_pwd1, "888999");
        type(find, R.id.act_find_passwd_pwd2, "888999");
        click(find, "提交");
        // peek leaves the intent queued, so getNextStartedActivity can take it on the next line.
        TestBackend.waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
        Intent success = shadowOf(find).getNextStartedActivity();
        assertEquals(ResetPasswordSuccessActivity.class.getName(), success.getComponent().getClassName());

        ResetPasswordSuccessActivity done = Robolectric.buildActivity(ResetPasswordSuccessActivity.class, success)
                .setup().get();
        click(done, "立即登录 >>");
        Intent back = shadowOf(done).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP brings back an existing login screen by clearing the activities above it,
        // instead of stacking a new one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Back on the success page also leads to the login screen rather than returning to the
        // form.
        done.onBackPressed();
        assertEquals(LoginActivity.class.getName(), nextScreen(done));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        // Logging in with 888999 proves the server replaced the password.
        logIn(again, TestBackend.PHONE, "888999");
        assertTrue(MyApplication.getInstance().isLogin());
    }

    @Test
    public void findPasswordRefusesIncompleteForms() {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        TextView request = find.findViewById(R.id.act_find_passwd_get_capture);
        tap(request);
        assertEquals("手机号不能为空", toast());
        type(find, R.id.act_find_passwd_phone, TestBackend.PHONE);
        tap(request);
        assertEquals("图像验证码不能为空", toast());

        type(find, R.id.act_find_passwd_phone, "");
        click(find, "提交");
        // Submitting uses different messages from requesting a code on the same screen.
        assertEquals("手机号码是空", toast());
        type(find, R.id.act_find_passwd_phone, TestBackend.PHONE);
        click(find, "提交");
        assertEquals("验证码是空", toast());
        type(find, R.id.act_find_passwd_capture, "123456");
        click(find, "提交");
        assertEquals("请输入新密码", toast());
        type(find, R.id.act_find_passwd_pwd1, "888999");
        type(find, R.id.act_find_passwd_pwd2, "888990");
        click(find, "提交");
        assertEquals("两次输入的密码不一样", toast());

        type(find, R.id.act_find_passwd_pwd2, "888999");
        click(find, "提交");
        // Without an issued SMS code the server refuses, and no success screen is started.
        TestBackend.waitFor(() -> "处理失败 验证码错误或已过期".equals(toast()));
        assertNull(shadowOf(find).getNextStartedActivity());
    }

    @Test
    public void logOutInSettings() {
        TestBackend.login();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.setting_exit));
        assertFalse(MyApplication.getInstance().isLogin());
        // Logging out also clears the saved plate, read back as an empty string.
        assertEquals("", ConfigHelper.readUserCarNum());
        assertEquals("退出成功", toast());
        assertTrue(settings.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Waits for the picture code, types it and the phone, and asks for the SMS code. */
    private void requestSmsCode(Activity form, int phoneId, String phone) {
        ImageView picture = form.findViewById(R.id.iv_graphical_code);
        // The picture code is logged only once the server issues it, so the image must have loaded
        // before the log is read.
        TestBackend.waitFor(() -> picture.getDrawable() != null);
        type(form, phoneId, phone);
        // The four digits come from the newest "picture code ... issued" line.
        type(form, R.id.et_graphical_code, logged("picture code (\\d{4}) issued"));
        click(form, "获取短信验证码");
        // The success toast shows the server accepted the request and the countdown has begun.
        TestBackend.waitFor(() -> "发送成功".equals(toast()));
    }

    private void fillRegisterForm(RegisterActivity register, String phone, String password) {
        requestSmsCode(register, R.id.act_reg_phone, phone);
        type(register, R.id.act_reg_code, logged("SMS to " + phone + ": 您的验证码是 (\\d{6})"));
        type(register, R.id.act_reg_passwd_1, password);
        type(register, R.id.act_reg_passwd_2, password);
    }

    /** The last value the stand-in logged for the pattern's group. */
    private String logged(String regex) {
        Pattern pattern = Pattern.compile(regex);
        synchronized (serverLog) {
            // Searching from the newest line back makes a reissued code win over an older one,
            // e.g. after the picture is tapped.
            for (int i = serverLog.size() - 1; i >= 0; i--) {
                Matcher m = pattern.matcher(serverLog.get(i));
                if (m.find()) {
                    return m.group(1);
                }
            }
        }
        // Throwing here instead of returning null makes a missing code fail the test where it is
        // looked up.
        throw new AssertionError("not logged: " + regex);
    }

    private int count(String text) {
        synchronized (serverLog) {
            // Counts lines that contain the text anywhere, so "picture code" matches every issue
            // line.
            return (int) serverLog.stream().filter(line -> line.contains(text)).count();
        }
    }

    /** Lets the screen draw its frames for a second (Robolectric draws none by itself). */
    static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out, because Bitmap.createBitmap rejects a zero width or
        // height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 steps of 16 ms make 960 ms, about one second at 60 frames a second; each step draws
        // once, so views that animate on draw move forward.
        for (int i = 0; i < 60; i++) {
            idle(16);
            decor.draw(canvas);
        }
        // A final idle runs what the last frame posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the phone and password and taps 登录, as the user logs in; waits till the screen leaves. */
    static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.act_login_phone, phone);
        type(login, R.id.act_login_passwd, password);
        click(login, "登录");
        TestBackend.waitFor(login::isFinishing);
    }

    static String toast() {
        // String.valueOf turns a missing toast into the text "null", so comparing a literal with
        // equals against the result can't throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The class name of the next screen the activity started. */
    static String nextScreen(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one;
        // with none started this throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * setText replaces the whole field, and an empty string clears it, as the refusal tests rely
     * on.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

}
