package com.ralvetra.park;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvetra.park.ui.LoginActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ParkServer;

/**
 * Test helper: runs the sea-app backend stand-in (stubs/server) in this JVM, points the app at it
 * through the system property park.host before NetApi is loaded, waits for answers by idling the
 * main looper, and logs the sample account in through LoginActivity. Also the screen helpers the tests share.
 */
public final class TestBackend {
    public static final String PHONE = "13900001234";
    public static final String PASSWORD = "123456";

    private static int port;
    private static ParkServer server;

    private TestBackend() {
    }

    /** Starts the server once per run; later calls keep it. */
    public static synchronized void start() {
        try {
            if (server == null) {
                if (port == 0) {
                    try (ServerSocket socket = new ServerSocket(0)) {
                        port = socket.getLocalPort();
                    }
                }
                System.setProperty("park.host", "http://127.0.0.1:" + port);
                server = new ParkServer(port).start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server again on the same port with its seed data, for a test that needs it fresh. */
    public static synchronized void restart() {
        if (server != null) {
            server.stop();
            server = null;
        }
        start();
    }

    /** Idles the main looper until the condition holds; fails after 10 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Logs the sample account in, as a user does on the login screen. */
    public static void login() {
        start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.act_login_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.act_login_passwd)).setText(PASSWORD);
        login.onLoginAction(null);
        waitFor(() -> MyApplication.getInstance().isLogin());
    }

    /** Lets the time pass on the main looper. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text a view under the root shows. */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Clicks the view showing the text, as the user taps it. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, view != null);
        tap(view);
    }

    /** Clicks the view and lets the main looper run (ButterKnife's listeners re-enable clicks there). */
    static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        View found = view instanceof TextView && view.hasOnClickListeners()
                && text.equals(((TextView) view).getText().toString()) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** The list of the popup shown last (pay ways or coupons). */
    static ListView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no pay dialog", popup != null && popup.isShowing());
        return popup.getContentView().findViewById(R.id.pop_select_pay_list_view);
    }
}
