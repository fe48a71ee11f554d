/*
 * Drives the car list, the plate keypad and the parking-fee payment screens end to end against the
 * local test backend, which setUp restarts and logs into before every test so each case starts
 * from the same seeded data. Each test builds activities with Robolectric and passes the intents
 * and results one activity hands to the next by hand. TestBackend.waitFor polls until the
 * asynchronous network answers reach the views. The private helpers read a plate from its seven
 * cells, find keypad keys by their text, open a PayActivity for a given order, and pick up the
 * success page that a payment starts.
 */
package com.ralvetra.park;

import static com.ralvetra.park.TestBackend.popupList;
import static com.ralvetra.park.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvetra.park.net.HttpRestClient;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.net.StringHttpResponseHandler;
import com.ralvetra.park.ui.AddCarActivity;
import com.ralvetra.park.ui.CarManagerActivity;
import com.ralvetra.park.ui.PayActivity;
import com.ralvetra.park.ui.PaySelectCarActivity;
import com.ralvetra.park.ui.ReChargeSuccessActivity;
import com.ralvetra.park.widget.InputCarNumPopWindow;
import com.ralvetra.park.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ParkServer;

@RunWith(RobolectricTestRunner.class)
public class CarAndFeeJobsTest {

    @Before
    public void setUp() {
        // Restarting first puts the seeded data back, so cars bound or orders paid in one test
        // don't reach the next one. Logging in afterwards gives every test the account.
        TestBackend.restart();
        TestBackend.login();
    }

    @Test
    public void carsListAddWithTheKeypadAndUnbind() {
        // setup() runs the activity up to resumed, so the list request goes out here. The waitFor
        // below waits for its answer.
        CarManagerActivity cars = Robolectric.buildActivity(CarManagerActivity.class).setup().get();
        ListView list = cars.findViewById(R.id.list_view);
        TextView rest = cars.findViewById(R.id.act_car_manager_add_desc);
        View addButton = cars.findViewById(R.id.act_car_manager_add_btn);
        // The seeded account has two cars, and the remaining count reads 1, so the account's limit
        // works out to three cars.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("您当前可以添加: 1辆", rest.getText().toString());
        assertEquals("状态: 在场", text(row(list, 0), R.id.list_item_car_manager_status));

        // the add button opens AddCarActivity, whose keypad opens by itself
        addButton.performClick();
        // Robolectric only records the started intent. AddCarActivity is built from that same
        // intent so the result handed back later matches the request.
        Intent next = shadowOf(cars).getNextStartedActivity();
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, next).setup().get();
        // The keypad is shown after a delay on the main looper, so the clock is moved on 600 ms
        // before the latest popup is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PopupWindow keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(keypad.isShowing());
        // A province key and then six characters fill all seven cells. With the plate complete,
        // the action key shows the finish label instead of cancel.
        for (String key : new String[] {"粤", "B", "7", "7", "8", "8", "9"}) {
            key(keypad, key).performClick();
        }
        TextView action = keypad.getContentView().findViewById(R.id.act_input_car_no_action);
        assertEquals("完成", action.getText().toString());
        action.performClick();
        assertFalse(keypad.isShowing());
        assertEquals("粤B77889", plate(add));
        add.findViewById(R.id.act_add_car_submit).performClick();
        // The activity finishing marks that the backend accepted the new plate.
        TestBackend.waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Hands the OK result back to the car list as the system would, and the list reloads.
        // Three cars now leave 3 − 3 = 0 to add, and the add button is disabled.
        shadowOf(cars).receiveResult(next, Activity.RESULT_OK, null);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("粤B77889", text(row(list, 2), R.id.list_item_car_manager_car_num));
        assertEquals("您当前可以添加: 0辆", rest.getText().toString());
        assertFalse(addButton.isEnabled());

        // long press a car, confirm: it is unbound and the list reloads
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's message is looked up under its content view.
        assertEquals("解绑该车辆?", text(confirm.findViewById(android.R.id.content), R.id.confirm_msg));
        confirm.findViewById(R.id.confirm_ok).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("粤B77889", text(row(list, 1), R.id.list_item_car_manager_car_num));
        assertEquals("您当前可以添加: 1辆", rest.getText().toString());
        assertTrue(addButton.isEnabled());
    }

    @Test
    public void feeChooseCarSeeOrderTakeCouponPayByWallet() {
        PaySelectCarActivity select = Robolectric.buildActivity(PaySelectCarActivity.class).setup().get();
        ListView cars = select.findViewById(R.id.list_view);
        // Two rows: row 0 is a car with an open stay, whose description starts with the park name
        // and entry time; row 1 is a member car.
        TestBackend.waitFor(() -> cars.getAdapter().getCount() == 2);
        assertTrue(text(row(cars, 0), R.id.list_item_pay_select_car_desc).startsWith("海滨路停车场\n驶入时间 "));
        // the member car only shows its toast
        cars.performItemClick(row(cars, 1), 1, 0);
        assertEquals("该车辆为月卡车辆，不需要缴费", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());
        cars.performItemClick(row(cars, 0), 0, 0);
        // The intent started for row 0 carries that car's order into PayActivity.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        // The coupon prompt appearing is the sign that the order detail has been drawn.
        TestBackend.waitFor(() -> "选择优惠券".equals(text(pay, R.id.act_pay_coupon_text)));
        assertEquals("粤B12345", text(pay, R.id.act_pay_car_num));
        // Amount, paid, discount and to-pay are joined into one string: 18.00 owed, with nothing
        // paid or discounted yet.
        assertEquals("18.00元 0.00元 0.00元 18.00元", text(pay, R.id.act_pay_amt) + " " + text(pay, R.id.act_pay_payed_amt)
                + " " + text(pay, R.id.act_pay_discount_amt) + " " + text(pay, R.id.act_pay_real_pay_amt));

        // choose the park's coupon: the detail is asked again with its code
        pay.findViewById(R.id.act_pay_coupon_layout).performClick();
        // The coupon popup lists four entries. Entry 2 is the park's merchant coupon worth 3.0, so
        // the amount to pay falls to 18.00 − 3.00 = 15.00.
        ListView coupons = popupList();
        assertEquals(4, coupons.getAdapter().getCount());
        coupons.performItemClick(null, 2, 0);
        TestBackend.waitFor(() -> "15.00元".equals(text(pay, R.id.act_pay_real_pay_amt)));
        assertEquals("海滨路商户券", text(pay, R.id.act_pay_coupon_text));
        assertEquals("3.0元", text(pay, R.id.act_pay_discount_coupon_text));

        // pay by wallet (union, wallet, Alipay, WeChat): the success page and its free leaving time
        pay.findViewById(R.id.pay_submit).performClick();
        // Item 1 is the wallet. It pays at once, and the success page gives park 1's 15-minute
        // leaving window.
        popupList().performItemClick(null, 1, 0);
        ReChargeSuccessActivity page = successPage(pay);
        assertEquals("缴费成功！", text(page, R.id.desc));
        assertEquals("请您于15分钟内离场，超出后将重新计费", text(page, R.id.des_tip));

        // the order is settled
        PayActivity again = Robolectric.buildActivity(PayActivity.class, pay.getIntent()).setup().get();
        TestBackend.waitFor(() -> "不用支付".equals(text(again, R.id.pay_submit)));
        assertEquals("15.00元 3.00元 0.00元", text(again, R.id.act_pay_payed_amt) + " " + text(again, R.id.act_pay_discount_amt)
                + " " + text(again, R.id.act_pay_real_pay_amt));
        assertFalse(again.findViewById(R.id.pay_submit).isEnabled());
    }

    @Test
    public void couponAlonePaysWhenNothingIsOwedAndThePageAsksTheParksFreeTime() {
        // 粤A00001 stands in park 3 (30 free minutes) for 200 minutes: 20.00, what the 20 yuan coupon covers
        bind("粤A00001");
        // The order code and park id go in as the extras PayActivity reads. Item 1 of this order's
        // coupon list is the 20 yuan coupon, which brings the amount to 0.00.
        PayActivity pay = payActivity("T202400010003", "3");
        pay.findViewById(R.id.act_pay_coupon_layout).performClick();
        popupList().performItemClick(null, 1, 0);
        TestBackend.waitFor(() -> "0.00元".equals(text(pay, R.id.act_pay_real_pay_amt)));
        assertEquals("20.0元", text(pay, R.id.act_pay_discount_coupon_text));
        // With nothing owed, submit stays enabled and pays with the coupon alone: no pay-way list
        // is opened before the success page starts.
        assertTrue(pay.findViewById(R.id.pay_submit).isEnabled());
        pay.findViewById(R.id.pay_submit).performClick();
        ReChargeSuccessActivity page = successPage(pay);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The tip is filled in later from the park's own free time, so the test waits for 30
        // minutes instead of the 15 seen for park 1.
        TestBackend.waitFor(() -> text(page, R.id.des_tip).contains("30分钟"));
    }

    @Test
    public void otherWaysAnswerUnpaid() {
        // Alipay (item 2) answers with failure and union (item 0) answers with cancel. WeChat
        // (item 3) only shows the connecting toast: a second later nothing has started and the
        // page is still open.
        PayActivity pay = payActivity("T202400010001", "1");
        pay.findViewById(R.id.pay_submit).performClick();
        popupList().performItemClick(null, 2, 0);
        TestBackend.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        pay.findViewById(R.id.pay_submit).performClick();
        popupList().performItemClick(null, 0, 0);
        TestBackend.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        pay.findViewById(R.id.pay_submit).performClick();
        popupList().performItemClick(null, 3, 0);
        TestBackend.waitFor(() -> "正在连接微信..".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void weChatResultEntryOpensTheSuccessPageOfItsPayType() {
        // payType is static and read when the result arrives, so it is set before the entry
        // activity is built. Type 1 gives the success page the renewal text and type 1.
        WXPayEntryActivity.payType = 1;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp ok = new PayResp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(ok);
        Intent page = shadowOf(entry).getNextStartedActivity();
        assertEquals(ReChargeSuccessActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("续费成功！", page.getStringExtra("desc"));
        assertEquals(1, page.getIntExtra("type", -1));
        assertTrue(entry.isFinishing());

        // A cancel result only toasts and starts nothing. payType still holds 1 from above.
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancel = new PayResp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.onResp(cancel);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cancelled).getNextStartedActivity());
    }

    @Test
    public void walletRefusesTooLittleBalance() throws IOException {
        // Copies the default seed data to a temp file with this user's balance cut from 800.00 to
        // 5.00, which is less than the 18.00 order, and points park.data at it for this restart
        // only.
        Path seed = Files.createTempFile("park-data", ".txt");
        Files.write(seed, new String(Files.readAllBytes(Paths.get(ParkServer.DEFAULT_DATA)), StandardCharsets.UTF_8)
                .replace("user|13900001234|123456|800.00", "user|13900001234|123456|5.00").getBytes(StandardCharsets.UTF_8));
        System.setProperty("park.data", seed.toString());
        try {
            TestBackend.restart();
        } finally {
            // Clearing the property in finally keeps later restarts on the default data even if
            // this restart throws.
            System.clearProperty("park.data");
        }
        // Drops the session made in setUp and logs in again on the restarted backend.
        MyApplication.getInstance().logout();
        TestBackend.login();
        PayActivity pay = payActivity("T202400010001", "1");
        pay.findViewById(R.id.pay_submit).performClick();
        popupList().performItemClick(null, 1, 0);
        TestBackend.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
        // The refusal leaves the page open with the full 18.00 still to pay.
        assertEquals("18.00元", text(pay, R.id.act_pay_real_pay_amt));
    }

    @Test
    public void plateKeypadRules() {
        // Built without an intent, so the keypad starts from an empty plate.
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PopupWindow keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View province = keypad.getContentView().findViewById(R.id.view_input_car_no_grid_view_province);
        TextView action = keypad.getContentView().findViewById(R.id.act_input_car_no_action);
        View delete = keypad.getContentView().findViewById(R.id.act_input_car_no_del);
        // With an empty plate, the province grid is the one shown.
        assertEquals(View.VISIBLE, province.getVisibility());
        // a letter first keeps the province's place with "-" before it, and seven characters then still cancel
        for (String key : new String[] {"A", "1", "2", "3", "4", "5"}) {
            key(keypad, key).performClick();
        }
        // Six keys and no province fill places 1 to 6, with place 0 held by "-". All seven cells
        // are full, yet the action key still reads cancel.
        assertEquals("-A12345", plate(add));
        assertEquals("取消", action.getText().toString());
        // A seventh character key is refused with the limit toast.
        key(keypad, "6").performClick();
        assertEquals("最多输入7位", ShadowToast.getTextOfLatestToast());
        // a province replaces the first place: complete
        key(keypad, "京").performClick();
        assertEquals("京A12345", plate(add));
        assertEquals("完成", action.getText().toString());
        assertTrue(add.findViewById(R.id.act_add_car_submit).isEnabled());
        // Delete removes the last character. The plate is incomplete again, so the action key
        // reads cancel and submit is disabled.
        delete.performClick();
        assertEquals("京A1234", plate(add));
        assertEquals("取消", action.getText().toString());
        assertFalse(add.findViewById(R.id.act_add_car_submit).isEnabled());
        // Six more deletes clear the remaining six places, and the province grid comes back.
        for (int i = 0; i < 6; i++) {
            delete.performClick();
        }
        assertEquals("", plate(add));
        assertEquals(View.VISIBLE, province.getVisibility());
        // cancel hands the buffer back; the input row opens the keypad again with it
        key(keypad, "沪").performClick();
        action.performClick();
        assertFalse(keypad.isShowing());
        add.findViewById(R.id.act_add_car_input_layout).performClick();
        // Running the looper shows the reopened keypad, so the latest popup is the new one.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow reopened = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(reopened.isShowing());
        key(reopened, "B").performClick();
        assertEquals("沪B", plate(add));
        // the back key closes it and still hands the buffer back as a cancel
        List<String> actions = new ArrayList<>();
        ((InputCarNumPopWindow) reopened).setOnInputNoWindowListener(new InputCarNumPopWindow.OnPopWindowListener() {
            public void onAction(int action, String text) {
                actions.add(action + " " + text);
            }
            public void onTextChanged(String text) {
            }
            public void onVisibleChanged(InputCarNumPopWindow dlg, boolean visible) {
            }
        });
        // The key goes down and up through the popup's root view, as the system delivers a back
        // press.
        View decor = reopened.getContentView().getRootView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(reopened.isShowing());
        assertEquals("[" + InputCarNumPopWindow.ACTION_CANCEL + " 沪B]", actions.toString());
    }


    /**
     * Joins the seven cells' texts in order. Empty cells add nothing, so an empty plate gives "".
     */
    private static String plate(AddCarActivity add) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[] {R.id.view_car_num_0, R.id.view_car_num_1, R.id.view_car_num_2, R.id.view_car_num_3,
                R.id.view_car_num_4, R.id.view_car_num_5, R.id.view_car_num_6}) {
            sb.append(text(add, id));
        }
        return sb.toString();
    }

    /**
     * Opens PayActivity for an order as the fee list would. It returns only once the coupon prompt
     * and the car number both show, that is, after the order detail is drawn.
     */
    private static PayActivity payActivity(String orderCode, String parkId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("orderCode", orderCode).putExtra("carParkId", parkId);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The car number is checked too because the coupon prompt alone doesn't show that the
        // detail has arrived.
        TestBackend.waitFor(() -> "选择优惠券".equals(text(pay, R.id.act_pay_coupon_text)) && text(pay, R.id.act_pay_car_num).length() > 0);
        return pay;
    }

    private static ReChargeSuccessActivity successPage(Activity from) {
        // peekNextStartedActivity leaves the intent in place while polling. getNextStartedActivity
        // then takes it, so a later check of the next started activity won't see it again.
        TestBackend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ReChargeSuccessActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReChargeSuccessActivity.class, intent).setup().get();
    }

    /** Binds a plate to the account through the app's own client, as AddCarActivity does. */
    private static void bind(String plate) {
        HashMap<String, String> params = new HashMap<>();
        params.put("carNum", plate);
        // A one-element array lets the callback set a flag that the polling lambda reads, since
        // captured locals must be effectively final.
        boolean[] done = new boolean[1];
        HttpRestClient.get(NetApi.ADD_CAR_NUM, params, new StringHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                done[0] = true;
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                // A refused bind fails the test with the server's message instead of leaving the
                // flag false.
                throw new AssertionError(errorMsg);
            }
        });
        TestBackend.waitFor(() -> done[0]);
    }

    private static View row(ListView list, int position) {
        // With no view to reuse, getView inflates a fresh row for the position, so row texts can
        // be read without laying the list out.
        return list.getAdapter().getView(position, null, list);
    }

    /** The keypad cell that shows the text (in either tab). */
    private static View key(PopupWindow keypad, String text) {
        // The province grid is searched before the character grid, and the first cell whose text
        // matches is returned. If no cell matches, an AssertionError is thrown.
        for (int grid : new int[] {R.id.view_input_car_no_grid_view_province, R.id.view_input_car_no_grid_view_character}) {
            ViewGroup cells = keypad.getContentView().findViewById(grid);
            for (int i = 0; i < cells.getChildCount(); i++) {
                TextView cell = cells.getChildAt(i).findViewById(R.id.text);
                if (text.equals(cell.getText().toString())) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no key " + text);
    }
}
