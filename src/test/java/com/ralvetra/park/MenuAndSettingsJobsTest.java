/*
 * Drives the splash screen, the main screen's toolbar item and end-side drawer, and the settings
 * screen under Robolectric. Each test checks which activity an action starts, which toast appears,
 * and what dialogs and caches end up holding. setUp restarts the local server and logs out, so
 * every test begins without a session. A test calls TestBackend.login only where its path needs an
 * account. Timing goes through the main looper: idle advances the clock by fixed amounts for
 * countdowns and the back-press window, and waitFor polls until network answers have arrived.
 */
package com.ralvetra.park;

import static com.ralvetra.park.AccountJobsTest.frames;
import static com.ralvetra.park.AccountJobsTest.nextScreen;
import static com.ralvetra.park.AccountJobsTest.toast;
import static com.ralvetra.park.AccountJobsTest.type;
import static com.ralvetra.park.TestBackend.click;
import static com.ralvetra.park.TestBackend.idle;
import static com.ralvetra.park.TestBackend.tap;
import static com.ralvetra.park.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.ui.CarManagerActivity;
import com.ralvetra.park.ui.FeedBackActivity;
import com.ralvetra.park.ui.LoginActivity;
import com.ralvetra.park.ui.MainActivity;
import com.ralvetra.park.ui.MyScoreActivity;
import com.ralvetra.park.ui.MyTicketActivity;
import com.ralvetra.park.ui.MyWalletActivity;
import com.ralvetra.park.ui.OpenShanghuActivity;
import com.ralvetra.park.ui.OrderListActivity;
import com.ralvetra.park.ui.ParkBookActivity;
import com.ralvetra.park.ui.ParkCardListActivity;
import com.ralvetra.park.ui.PaySelectCarActivity;
import com.ralvetra.park.ui.SettingActivity;
import com.ralvetra.park.ui.SplashActivity;
import com.ralvetra.park.ui.WebContainerActivity;
import com.ralvetra.park.ui.WebFunctActivity;
import com.ralvetra.park.widget.MainListCheckBoxItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Splash, the main screen's menu and drawer, and the settings screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndSettingsJobsTest {

    /**
     * Restarting gives each test the server's seed data, so anything an earlier test wrote, such
     * as feedback, is gone. Logging out makes screens that need an account show the login prompt
     * until the test logs in itself.
     */
    @Before
    public void setUp() {
        TestBackend.restart();
        MyApplication.getInstance().logout();
    }

    /**
     * Two splash launches: the first has no stored ad, so it only fetches one and saves it. The
     * second shows that saved ad with a skip countdown.
     */
    @Test
    public void splashShowsTheAdOfAnEarlierRunWithItsSkipCountdown() {
        // An empty SplashAddImage means no ad from an earlier launch, so the first splash has
        // nothing to show yet.
        MyApplication.getInstance().saveProperty("SplashAddImage", "");
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the first splash has stored a non-empty ad value, which the second launch
        // reads.
        TestBackend.waitFor(() -> !MyApplication.getInstance().getProperty("SplashAddImage").isEmpty());
        // Two seconds of looper time let the first splash reach MainActivity by itself, without
        // any tap.
        idle(2000);
        assertEquals(MainActivity.class.getName(), nextScreen(first));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.skip_view);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The countdown starts at 5 and drops by one for each second of looper time. After the
        // image arrives and 1000 ms pass, the label reads "跳过 4", and the click below has to match
        // that exact text.
        assertEquals("跳过 5", skip.getText().toString());
        ImageView ad = splash.findViewById(R.id.ad_img);
        TestBackend.waitFor(() -> ad.getDrawable() != null);
        idle(1000);
        assertEquals("跳过 4", skip.getText().toString());

        click(splash, "跳过 4");
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A skip passes no shortcut, so reading "index" falls back to the -1 default.
        assertEquals(-1, next.getIntExtra("index", -1));
        assertTrue(splash.isFinishing());
        // Five more seconds cover what remained of the countdown, and the null check proves the
        // skip stopped it from starting a second MainActivity.
        idle(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Each splash shortcut hands its own view id to MainActivity as the "index" extra, and
     * MainActivity opens the matching screen. Round 0 runs logged out and round 1 runs after
     * TestBackend.login at the end of round 0.
     */
    @Test
    public void splashShortcutsAreHandedOnToTheMainScreen() {
        int[] shortcuts = {R.id.act_menu_0, R.id.act_menu_1, R.id.act_menu_2, R.id.act_menu_3};
        Class<?>[] loggedIn = {PaySelectCarActivity.class, ParkCardListActivity.class, MyTicketActivity.class,
                WebContainerActivity.class};
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < shortcuts.length; i++) {
                SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
                tap(splash.findViewById(shortcuts[i]));
                Intent toMain = shadowOf(splash).getNextStartedActivity();
                assertEquals(shortcuts[i], toMain.getIntExtra("index", -1));
                assertTrue(splash.isFinishing());

                MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
                Intent opened = shadowOf(main).getNextStartedActivity();
                // Round 0 with i 0 to 2 expects LoginActivity, since those screens need an
                // account. The fourth shortcut needs none, so i = 3 always expects
                // WebContainerActivity. Example: round 0, i = 1 gives LoginActivity; round 1, i =
                // 1 gives ParkCardListActivity.
                Class<?> expected = round == 0 && i < 3 ? LoginActivity.class : loggedIn[i];
                assertEquals(expected.getName(), opened.getComponent().getClassName());
                if (expected == LoginActivity.class) {
                    assertEquals("请先登录", toast());
                } else if (i == 3) {
                    assertEquals("违章查询", opened.getStringExtra("title"));
                    assertEquals("http://m.12123.com/", opened.getStringExtra("url"));
                }
            }
            TestBackend.login();
        }
    }

    /**
     * Logged out, both the toolbar item titled 设置 and the housekeeper button show the login toast
     * and start LoginActivity for a result. Logged in, the same toolbar item instead toggles the
     * end-side drawer.
     */
    @Test
    public void settingsItemAndHousekeeperAskForLoginWhenLoggedOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("设置", toolbar.getMenu().findItem(R.id.memu_main_user).getTitle().toString());
        toolbar.getMenu().performIdentifierAction(R.id.memu_main_user, 0);
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        tap(main.findViewById(R.id.btn_guanjia));
        // A count of 2 proves the housekeeper tap showed its own toast rather than leaving the
        // first one in place.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        TestBackend.login();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        toolbar.getMenu().performIdentifierAction(R.id.memu_main_user, 0);
        // Each drawer check follows frames(main), so the open or close has run before isDrawerOpen
        // is read.
        frames(main);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        assertEquals(TestBackend.PHONE, text(main, R.id.main_menu_phone));
        // The drawer shows the logged-in account's phone and its car plate from the seed data.
        assertEquals("粤B12345", text(main, R.id.main_menu_carNum));
        // A second press of the same item closes the drawer it opened.
        toolbar.getMenu().performIdentifierAction(R.id.memu_main_user, 0);
        frames(main);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
    }

    /**
     * items and screens are parallel arrays: the drawer row at index i must start the activity at
     * index i. The housekeeper, share and settings rows are checked separately because they do
     * more than start a screen.
     */
    @Test
    public void drawerItemsOpenTheirScreens() {
        TestBackend.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] items = {R.id.id_my_wallet, R.id.id_my_order, R.id.id_my_car_manage, R.id.id_my_park_card,
                R.id.id_my_ticket, R.id.id_my_score, R.id.id_book_park, R.id.btn_shanghu};
        Class<?>[] screens = {MyWalletActivity.class, OrderListActivity.class, CarManagerActivity.class,
                ParkCardListActivity.class, MyTicketActivity.class, MyScoreActivity.class, ParkBookActivity.class,
                OpenShanghuActivity.class};
        for (int i = 0; i < items.length; i++) {
            tap(main.findViewById(items[i]));
            assertEquals(screens[i].getName(), nextScreen(main));
        }

        tap(main.findViewById(R.id.btn_guanjia));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebFunctActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The housekeeper URL ends with the session token and the phone, e.g. "...?token=<current
        // token>&phone=13900001234". The page built from that intent must load exactly this URL.
        assertTrue(url, url.endsWith("?token=" + MyApplication.getInstance().getToken() + "&phone=" + TestBackend.PHONE));
        WebFunctActivity page = Robolectric.buildActivity(WebFunctActivity.class, web).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        tap(main.findViewById(R.id.id_my_share));
        // Share goes through a system chooser that wraps an ACTION_SEND intent, so the text is
        // read from the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("推荐给你一个APP"));

        // The drawer is opened here on purpose, so the check at the end can show that choosing
        // settings also closes it.
        drawer.openDrawer(Gravity.END);
        frames(main);
        tap(main.findViewById(R.id.id_my_setting));
        assertEquals(SettingActivity.class.getName(), nextScreen(main));
        frames(main);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
    }

    /**
     * setChexBoxStatusWithoutListener changes the box without calling the listener, even when set
     * twice. A later user click still reaches the listener exactly once.
     */
    @Test
    public void autoPayRowHearsTheUserAfterAQuietSetToItsOwnState() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainListCheckBoxItem autoPay = main.findViewById(R.id.main_menu_auto_Pay);
        CheckBox box = autoPay.findViewById(R.id.layout_menu_item_checkbox);
        List<Boolean> heard = new ArrayList<>();
        autoPay.setOnCheckBoxChangedListener((button, checked) -> heard.add(checked));
        autoPay.setChexBoxStatusWithoutListener(true);
        // The second call sets the box to the state it already has. heard stays empty, so neither
        // call reported a change.
        autoPay.setChexBoxStatusWithoutListener(true);
        assertTrue(heard.isEmpty());
        box.performClick();
        // The click turns true into false, and a single recorded "false" shows one callback
        // carrying the new state.
        assertEquals("[false]", heard.toString());
    }

    /**
     * The first back press only warns. A press more than three seconds later warns again, and a
     * press within three seconds of the last warning finishes the screen without a new toast.
     */
    @Test
    public void twoBackPressesWithinThreeSecondsLeave() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals("再一次退出程序", toast());
        // Three seconds pass, so the window opened by the first press is over before the second
        // press.
        idle(3000);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        // 2500 ms is inside the window opened by the second press, so the third press leaves, and
        // the toast count stays at 2.
        idle(2500);
        main.onBackPressed();
        idle(200);
        assertTrue(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /**
     * An empty submit is refused locally with a toast and the screen stays. With text, the request
     * goes to the server, and the screen finishes once it answers.
     */
    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        TestBackend.login();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.setting_feedback));
        Intent next = shadowOf(settings).getNextStartedActivity();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, next).setup().get();
        click(feedback, "提交");
        assertEquals("请先输入内容", toast());
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.edittext_text, "夜间收费标准请写清楚");
        click(feedback, "提交");
        // The success toast is read only after the screen is finishing, because it comes from the
        // server's answer.
        TestBackend.waitFor(feedback::isFinishing);
        assertEquals("提交成功", toast());
    }

    /**
     * items, titles and urls are parallel arrays. Each settings row must open WebContainerActivity
     * with its title in the toolbar and load its NetApi static page.
     */
    @Test
    public void termsAboutAndGuidePagesOpenInTheWebContainer() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] items = {R.id.setting_terms, R.id.setting_about, R.id.setting_guide};
        String[] titles = {"法律条款", "关于我们", "停车指南"};
        String[] urls = {NetApi.STATIC_PAGE_TERMS, NetApi.STATIC_PAGE_ABOUT, NetApi.STATIC_PAGE_GUIDE};
        for (int i = 0; i < items.length; i++) {
            tap(settings.findViewById(items[i]));
            Intent next = shadowOf(settings).getNextStartedActivity();
            WebContainerActivity page = Robolectric.buildActivity(WebContainerActivity.class, next).setup().get();
            assertEquals(titles[i], text(page, R.id.toolbar_title));
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void clearCacheAfterTheConfirmDialog() throws Exception {
        // Marking external storage as mounted lets getExternalCacheDir return a directory the test
        // can write into.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        File cached = new File(settings.getCacheDir(), "pages/a.html");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        File external = new File(settings.getExternalCacheDir(), "b.tmp");
        assertTrue(external.createNewFile());
        // A small bitmap under a known key lets the test see whether clearing also empties
        // ImageLoader's memory cache.
        ImageLoader.getInstance().getMemoryCache().put("ad_4x4", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        tap(settings.findViewById(R.id.setting_clean));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要清理缓存?", text(confirm, R.id.confirm_msg));
        // Cancel only closes the dialog; the cached file must still exist afterwards.
        tap(confirm.findViewById(R.id.confirm_cancel));
        assertFalse(confirm.isShowing());
        assertTrue(cached.exists());

        tap(settings.findViewById(R.id.setting_clean));
        confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.confirm_ok));
        assertFalse(confirm.isShowing());
        // Confirming deletes the nested file and its subdirectory but keeps the internal cache
        // directory itself. It also removes the external cache file and the memory-cache entry,
        // then shows 清理完成.
        assertFalse(cached.exists());
        assertFalse(cached.getParentFile().exists());
        assertTrue(settings.getCacheDir().exists());
        assertFalse(external.exists());
        assertNull(ImageLoader.getInstance().getMemoryCache().get("ad_4x4"));
        assertEquals("清理完成", toast());
    }

    @Test
    public void versionDialogAndUpdateCheck() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.setting_version));
        Dialog version = ShadowDialog.getLatestDialog();
        assertTrue(version.isShowing());
        assertEquals("当前版本：\n\nV1.2(2019042202)",
                text(version, R.id.confirm_msg));
        // The version dialog reuses the confirm layout with its cancel button hidden, so only OK
        // closes it.
        assertEquals(View.GONE, version.findViewById(R.id.confirm_cancel).getVisibility());
        tap(version.findViewById(R.id.confirm_ok));
        assertFalse(version.isShowing());

        tap(settings.findViewById(R.id.setting_update));
        // The update check asks the server, whose answer here means no newer version, shown as a
        // toast.
        assertEquals("你已经是最新版了", toast());
    }
}
