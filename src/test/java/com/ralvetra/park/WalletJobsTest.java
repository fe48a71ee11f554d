/*
 * Drives the app's wallet, recharge and park-card screens under Robolectric against a test server
 * that TestBackend restarts before every test. Each test logs in, builds an activity, waits
 * through await for the server's answer to reach the views, then builds the next screen from the
 * very intent the previous one started, so screens are chained through next(). Pay dialogs are
 * read and tapped through payRows and pay, list rows are flattened to text by rows, and gestures
 * are synthesized by drag, scrollToEnd and pull. seed points the server at an extended data file
 * through the park.data property, which the @After method clears.
 */
package com.ralvetra.park;

import static com.ralvetra.park.TestBackend.click;
import static com.ralvetra.park.TestBackend.idle;
import static com.ralvetra.park.TestBackend.popupList;
import static com.ralvetra.park.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvetra.park.ui.BaseListViewActivity;
import com.ralvetra.park.ui.CardRechageHistoryActivity;
import com.ralvetra.park.ui.LoginActivity;
import com.ralvetra.park.ui.MyWalletActivity;
import com.ralvetra.park.ui.ParkCardListActivity;
import com.ralvetra.park.ui.ParkCardRechargeActivity;
import com.ralvetra.park.ui.PocketMoneyActivity;
import com.ralvetra.park.ui.ReChargeActivity;
import com.ralvetra.park.ui.ReChargeSuccessActivity;
import com.ralvetra.park.ui.RechargeHistoryActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ParkServer;

/** Wallet, pocket money, recharge and its history; park cards, renewal and its history. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /** An account the seed gives nothing: no recharges, cards, renewals, orders, coupons or points. */
    static final String EMPTY_PHONE = "13900005678";

    @Before
    public void setUp() {
        // A fresh server per test keeps a renewal or balance change made by one test out of
        // another test's expected numbers, such as the 800.00 balance.
        TestBackend.restart();
    }

    @After
    public void restoreSeed() {
        // Without this, the next test's restart would still load the extended file written by
        // seed.
        System.clearProperty("park.data");
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void walletShowsTheBalanceAndPocketMoneyItsRechargeHistory() {
        TestBackend.login();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView money = wallet.findViewById(R.id.act_my_wallet_money);
        // The balance arrives asynchronously; asserting before the text is filled would read an
        // empty view.
        await(() -> money.getText().length() > 0);
        assertEquals("800.00 元", money.getText().toString());
        Spanned spanned = (Spanned) money.getText();
        // Only the number is coloured: exactly one orange span covering "800.00", leaving the unit
        // outside it.
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(wallet.getResources().getColor(R.color.orange), spans[0].getForegroundColor());
        assertEquals("800.00", spanned.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());

        wallet.findViewById(R.id.layout_my_wallet_card_recharge).performClick();
        assertEquals(ParkCardListActivity.class.getName(), next(wallet).getComponent().getClassName());
        // Runs the main-looper work left by the first click before the second click is made.
        shadowOf(Looper.getMainLooper()).idle();
        wallet.findViewById(R.id.layout_my_wallet_money).performClick();
        Intent toPocket = next(wallet);
        assertEquals(PocketMoneyActivity.class.getName(), toPocket.getComponent().getClassName());

        // Built from the wallet's own intent, so whatever it carries reaches the pocket screen,
        // whose "¥ 800.00" is read at once without awaiting the server.
        PocketMoneyActivity pocket = Robolectric.buildActivity(PocketMoneyActivity.class, toPocket).setup().get();
        assertEquals("¥ 800.00", ((TextView) pocket.findViewById(R.id.act_pocket_money_value)).getText().toString());
        click(pocket, "提现");
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        // Withdrawal only shows a toast; no screen is started.
        assertNull(shadowOf(pocket).getNextStartedActivity());
        click(pocket, "充值");
        assertEquals(ReChargeActivity.class.getName(), next(pocket).getComponent().getClassName());
        // The toolbar item with id 0 opens the recharge history; performIdentifierAction returns
        // true only when an item handled it.
        assertTrue(pocket.getToolbar().getMenu().performIdentifierAction(0, 0));
        Intent toHistory = next(pocket);
        assertEquals(RechargeHistoryActivity.class.getName(), toHistory.getComponent().getClassName());

        RechargeHistoryActivity history = Robolectric.buildActivity(RechargeHistoryActivity.class, toHistory).setup().get();
        await(() -> history.getAdapter().getCount() == 3);
        List<String> rows = rows(history);
        // Each row starts with its position because rows joins every TextView of the row; the time
        // varies, so only the prefix is compared.
        assertTrue(rows.get(0), rows.get(0).startsWith("1 充值方式: 微信\n充值金额: 300.00元\n充值时间: "));
        assertTrue(rows.get(1), rows.get(1).startsWith("2 充值方式: 支付宝支付\n充值金额: 200.00元\n"));
        assertTrue(rows.get(2), rows.get(2).startsWith("3 充值方式: 微信\n充值金额: 500.00元\n"));
    }

    @Test
    public void rechargeOffersAlipayAndWechatWhichLeaveItUnpaid() {
        TestBackend.login();
        ReChargeActivity recharge = Robolectric.buildActivity(ReChargeActivity.class).setup().get();
        ((EditText) recharge.findViewById(R.id.act_re_charge_edittext)).setText("50");
        click(recharge, "充值");
        // Recharging offers two pay rows, with no wallet row, since the wallet cannot pay into
        // itself.
        assertEquals(List.of("支付宝", "微信"), payRows());

        // The Alipay stub always answers a user-cancelled result, which the app reports as 支付失败.
        pay("支付宝");
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        pay("微信");
        await(() -> "正在连接微信..".equals(ShadowToast.getTextOfLatestToast()));
        // Lets any delayed work after the WeChat toast run, so the check below would catch a
        // screen started late.
        idle(500);
        assertNull(shadowOf(recharge).getNextStartedActivity());
    }

    @Test
    public void parkCardRenewedByWalletMovesItsEndDate() {
        TestBackend.login();
        ParkCardListActivity cards = Robolectric.buildActivity(ParkCardListActivity.class).setup().get();
        ListView list = cards.findViewById(R.id.list_view);
        // getChildCount counts laid-out rows, so the wait ends when the single seeded card is on
        // screen.
        await(() -> list.getChildCount() == 1);
        View card = list.getChildAt(0);
        assertEquals("粤B6789D", text(card, R.id.list_item_park_card_car_num));
        assertEquals("中心广场地下停车场  月卡   300.00/月", text(card, R.id.list_item_park_card_desc));
        assertEquals("中心广场地下停车场\n海滨路停车场\n", text(card, R.id.tv_park_names));
        // The end date before renewal is kept so the later list can be compared to it plus the
        // months paid.
        LocalDate end = endDate(text(card, R.id.list_item_park_card_expire));

        // The history intent is kept and opened only after the renewal, so the new record must
        // show in it.
        assertTrue(cards.getToolbar().getMenu().performIdentifierAction(0, 0));
        Intent toHistory = next(cards);
        assertEquals(CardRechageHistoryActivity.class.getName(), toHistory.getComponent().getClassName());
        card.findViewById(R.id.action_view).performClick();
        Intent toRenewal = next(cards);
        assertEquals(ParkCardRechargeActivity.class.getName(), toRenewal.getComponent().getClassName());

        ParkCardRechargeActivity renewal = Robolectric.buildActivity(ParkCardRechargeActivity.class, toRenewal).setup().get();
        assertEquals("粤B6789D", text(renewal.getWindow().getDecorView(), R.id.act_park_card_recharge_car_num));
        ((EditText) renewal.findViewById(R.id.act_park_card_recharge_value)).setText("2");
        // Price is months times the monthly amount: 2 × 300.00 = 600.0.
        assertEquals("600.0元", text(renewal.getWindow().getDecorView(), R.id.act_park_card_recharge_amount));
        assertEquals("需付金额： 600.0元", text(renewal.getWindow().getDecorView(), R.id.act_park_card_recharge_real_amount));
        click(renewal, "立即支付");
        // Unlike recharge, renewal also offers the wallet, first in the list.
        assertEquals(List.of("钱包", "支付宝", "微信"), payRows());
        pay("钱包");
        await(renewal::isFinishing);
        Intent toSuccess = next(renewal);
        assertEquals(ReChargeSuccessActivity.class.getName(), toSuccess.getComponent().getClassName());
        // The success screen is told which kind of payment finished through the "type" extra, 1
        // here.
        assertEquals(1, toSuccess.getIntExtra("type", 0));

        ReChargeSuccessActivity success = Robolectric.buildActivity(ReChargeSuccessActivity.class, toSuccess).setup().get();
        assertEquals("缴费成功！", text(success.getWindow().getDecorView(), R.id.desc));
        // The success screen leaves for the card list on its own after a delay shorter than 2000
        // ms.
        idle(2000);
        Intent back = next(success);
        assertEquals(ParkCardListActivity.class.getName(), back.getComponent().getClassName());

        ParkCardListActivity again = Robolectric.buildActivity(ParkCardListActivity.class, back).setup().get();
        ListView renewed = again.findViewById(R.id.list_view);
        await(() -> renewed.getChildCount() == 1);
        assertEquals(end.plusMonths(2), endDate(text(renewed.getChildAt(0), R.id.list_item_park_card_expire)));

        CardRechageHistoryActivity history = Robolectric.buildActivity(CardRechageHistoryActivity.class, toHistory).setup().get();
        // Two rows: the 600.00 renewal just made, listed first, above the seeded 300.00 one.
        await(() -> history.getAdapter().getCount() == 2);
        List<String> rows = rows(history);
        assertTrue(rows.get(0), rows.get(0).startsWith("1 停车场: 中心广场地下停车场\n卡类型: 月卡\n充值金额: 600.00元\n时间: "));
        assertTrue(rows.get(1), rows.get(1).startsWith("2 停车场: 中心广场地下停车场\n卡类型: 月卡\n充值金额: 300.00元\n"));
    }

    // ---------------------------------------------------------------- the rules they rest on

    /** Pages of 10: pull to refresh asks page 1, load more the page after the last one shown. */
    @Test
    public void historiesPageByTenThroughPullAndLoadMore() throws IOException {
        // Nine extra recharges (1.00 to 9.00, 31 to 39 days back) and eleven extra renewals (1.00
        // to 11.00, 41 to 51 days back) bring each history to 12 rows with the seed's records: one
        // full page of 10 and a last page of 2.
        StringBuilder extra = new StringBuilder();
        for (int i = 1; i <= 9; i++) {
            extra.append("recharge|13900001234|5|").append(i).append(".00|-").append(30 + i).append("d\n");
        }
        for (int i = 1; i <= 11; i++) {
            extra.append("renew|13900001234|1001|").append(i).append(".00|-").append(40 + i).append("d\n");
        }
        seed(extra.toString());
        TestBackend.login();
        // Both histories share BaseListViewActivity, so one loop checks the same paging in each.
        for (Class<? extends BaseListViewActivity> type : List.of(RechargeHistoryActivity.class, CardRechageHistoryActivity.class)) {
            BaseListViewActivity history = Robolectric.buildActivity(type).setup().get();
            await(() -> history.getAdapter().getCount() == 10);
            ListView list = history.findViewById(R.id.list_view);
            // Reaching the last row asks for the page after the 10 shown, adding the remaining 2.
            scrollToEnd(list);
            await(() -> history.getAdapter().getCount() == 12);
            List<String> rows = rows(history);
            // Row 12 is the oldest extra record: 9.00 for recharges, 11.00 for renewals.
            assertTrue(rows.get(11), rows.get(11).matches("(?s)12 .*金额: (9|11)\\.00元.*"));
            pull(history);
            // A refresh replaces the list with page 1 instead of appending, so the count drops
            // back from 12 to 10.
            await(() -> history.getAdapter().getCount() == 10);
            scrollToEnd(list);
            await(() -> history.getAdapter().getCount() == 12);
            assertEquals(rows, rows(history));
            // A last page shorter than 10 makes the load-more footer show its no-more text.
            assertEquals(history.getString(in.srain.cube.R.string.cube_views_load_more_loaded_no_more),
                    text(list, in.srain.cube.R.id.cube_views_load_more_default_footer_text_view));
        }
    }

    @Test
    public void anAccountWithoutRecordsSeesEmptyLists() throws IOException {
        // Adds only a user line for this phone, so every list of that account is empty.
        seed("user|" + EMPTY_PHONE + "|123456|0\n");
        // TestBackend.login logs in the sample account only, hence the login screen here.
        login(EMPTY_PHONE);
        RechargeHistoryActivity recharges = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get();
        TextView empty = recharges.findViewById(R.id.empty_text);
        await(() -> "数据为空".equals(empty.getText().toString()));
        assertEquals(View.VISIBLE, recharges.findViewById(R.id.empty).getVisibility());

        CardRechageHistoryActivity renewals = Robolectric.buildActivity(CardRechageHistoryActivity.class).setup().get();
        TextView noRenewals = renewals.findViewById(R.id.empty_text);
        await(() -> "数据为空".equals(noRenewals.getText().toString()));

        ParkCardListActivity cards = Robolectric.buildActivity(ParkCardListActivity.class).setup().get();
        TextView noCards = cards.findViewById(R.id.empty_text);
        await(() -> "暂未开通停车卡".equals(noCards.getText().toString()));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.empty).getVisibility());
    }

    /** The price is months times the monthly amount; nothing typed, a short balance and Alipay/WeChat renew nothing. */
    @Test
    public void renewalPriceAndWhatRenewsNothing() {
        TestBackend.login();
        ParkCardListActivity cards = Robolectric.buildActivity(ParkCardListActivity.class).setup().get();
        ListView list = cards.findViewById(R.id.list_view);
        await(() -> list.getChildCount() == 1);
        LocalDate end = endDate(text(list.getChildAt(0), R.id.list_item_park_card_expire));
        list.getChildAt(0).findViewById(R.id.action_view).performClick();
        ParkCardRechargeActivity renewal = Robolectric.buildActivity(ParkCardRechargeActivity.class, next(cards)).setup().get();
        View root = renewal.getWindow().getDecorView();
        EditText months = renewal.findViewById(R.id.act_park_card_recharge_value);
        // With nothing typed the price shows 0 months × 300.00.
        assertEquals("0.0元", text(root, R.id.act_park_card_recharge_amount));

        click(renewal, "立即支付");
        pay("钱包");
        // Paying before months are typed only toasts; no request is made.
        assertEquals("请先输入缴费值", ShadowToast.getTextOfLatestToast());

        months.setText("3");
        assertEquals("需付金额： 900.0元", text(root, R.id.act_park_card_recharge_real_amount));
        pay("钱包");
        // 3 × 300.00 = 900.0 is more than the 800.00 balance, so the wallet refuses.
        await(() -> "处理失败 余额不足".equals(ShadowToast.getTextOfLatestToast()));

        pay("支付宝");
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        pay("微信");
        await(() -> "正在连接微信..".equals(ShadowToast.getTextOfLatestToast()));
        idle(500);
        assertNull(shadowOf(renewal).getNextStartedActivity());

        // A fresh list shows the end date unchanged after every failed payment.
        ParkCardListActivity again = Robolectric.buildActivity(ParkCardListActivity.class).setup().get();
        ListView unchanged = again.findViewById(R.id.list_view);
        await(() -> unchanged.getChildCount() == 1);
        assertEquals(end, endDate(text(unchanged.getChildAt(0), R.id.list_item_park_card_expire)));
    }

    // ---------------------------------------------------------------- helpers

    /** Idles the main looper, letting its clock run (lists apply a page 200 ms after the answer), until the condition holds. */
    static void await(BooleanSupplier condition) {
        TestBackend.waitFor(() -> {
            // idleFor moves the main looper's clock 50 ms per try, so a page applied 200 ms after
            // its answer lands after about four tries.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // started screens in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        return intent;
    }

    /** The titles of the pay dialog's rows. */
    static List<String> payRows() {
        List<String> titles = new ArrayList<>();
        for (String row : rows(popupList(), popupList().getAdapter())) {
            // The title is the row text before its first space, e.g. "钱包" from a row whose texts
            // are joined as "钱包 …".
            titles.add(row.split(" ")[0]);
        }
        return titles;
    }

    static void pay(String title) {
        int position = payRows().indexOf(title);
        // Clicks the row as a user's tap, passing a freshly built view of that position, then
        // idles so the click's handlers run.
        popupList().performItemClick(popupList().getAdapter().getView(position, null, popupList()), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> rows(BaseListViewActivity activity) {
        return rows(activity.findViewById(R.id.list_view), activity.getAdapter());
    }

    /** Each row as the list shows it: the texts of its views joined by spaces. */
    static List<String> rows(ListView list, ListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build each row anew, so rows scrolled off
            // screen are read too; trim drops the trailing space.
            rows.add(texts(adapter.getView(i, null, list)).trim());
        }
        return rows;
    }

    /**
     * Walks the view tree depth first: every TextView, EditText included, gives its text plus a
     * space; other leaf views give nothing.
     */
    private static String texts(View view) {
        if (!(view instanceof ViewGroup)) {
            return view instanceof TextView ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** A finger moves over the view from one height to another and lifts. */
    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // All events share down time t, so the view sees one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 30 ms apart cover the distance in equal steps; from 400 to 20 each step
            // moves 38 pixels.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        // The lift comes 600 ms after the press, 300 ms after the last move, and ends at toY.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drags the list up until its last row shows. */
    static void scrollToEnd(ListView list) {
        // At most ten drags, stopping once the last row is visible; dragging from 400 up to 20
        // scrolls the content down the list.
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            drag(list, 400, 20);
        }
    }

    /** Pull to refresh: a finger drags the list back to its top, then down from there. */
    static void pull(BaseListViewActivity activity) {
        ListView list = activity.findViewById(R.id.list_view);
        // Drags down until the first row is visible with its top at 0, giving up after ten tries.
        for (int i = 0; i < 10 && (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0); i++) {
            drag(list, 20, 400);
        }
        // The final drag goes to the frame around the list, which hosts the pull-to-refresh
        // header.
        drag(activity.findViewById(R.id.rotate_header_list_view_frame), 20, 500);
    }

    static LocalDate endDate(String expire) {
        // 有效期:yyyy-MM-dd 00:00:00-yyyy-MM-dd 23:59:59
        return LocalDate.parse(expire.substring(expire.length() - 19, expire.length() - 9));
    }

    /** Restarts the server on its port with the seed file plus these lines; @After clears them for the next restart. */
    static void seed(String extraLines) throws IOException {
        Path file = Files.createTempFile("park-data", ".txt");
        // The temporary file is removed when the test JVM exits.
        file.toFile().deleteOnExit();
        String seed = new String(Files.readAllBytes(Paths.get(ParkServer.DEFAULT_DATA)), StandardCharsets.UTF_8);
        // The newline keeps the first extra line apart when the default seed does not end with
        // one.
        Files.write(file, (seed + "\n" + extraLines).getBytes(StandardCharsets.UTF_8));
        // The restart below reads the data file named by this property.
        System.setProperty("park.data", file.toString());
        TestBackend.restart();
    }

    /** Logs an account in on the login screen, as TestBackend.login does for the sample account. */
    static void login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.act_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.act_login_passwd)).setText(TestBackend.PASSWORD);
        // Calls the login button's handler directly; the null view is passed as the argument.
        login.onLoginAction(null);
        // Login finishes asynchronously; the wait ends once the application reports a logged-in
        // account.
        TestBackend.waitFor(() -> MyApplication.getInstance().isLogin());
    }
}
