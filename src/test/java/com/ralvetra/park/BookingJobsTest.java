/*
 * Runs the park booking screen end to end under Robolectric against a restarted TestBackend with a
 * logged-in user: pick a park from the filtered suggestions, set the arrival time, duration and
 * plate, then pay. The first test pays by wallet and checks the success page and the booking
 * record list. The second walks the form's refusals in their order, then tries the two other pay
 * ways, neither of which opens a success page.
 */
package com.ralvetra.park;

import static com.ralvetra.park.TestBackend.popupList;
import static com.ralvetra.park.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralvetra.park.bean.BookParkBean;
import com.ralvetra.park.ui.BookRecordActivity;
import com.ralvetra.park.ui.ParkBookActivity;
import com.ralvetra.park.ui.ReChargeSuccessActivity;
import com.ralvetra.park.widget.SelectPayDialog;
import com.ralvetra.park.wxapi.WXPayEntryActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    @Before
    public void setUp() {
        TestBackend.restart();
        TestBackend.login();
    }

    @Test
    public void bookAParkPayByWalletAndSeeTheRecord() {
        ParkBookActivity book = Robolectric.buildActivity(ParkBookActivity.class).setup().get();
        AutoCompleteTextView park = book.findViewById(R.id.et_park_name);
        GridView plates = book.findViewById(R.id.gv_car_number);
        // Parks and the user's plates load in the background; two of each are expected, and pay
        // stays disabled until a park is chosen.
        TestBackend.waitFor(() -> park.getAdapter() != null && plates.getAdapter().getCount() == 2);
        assertEquals(2, park.getAdapter().getCount());
        assertFalse(book.findViewById(R.id.btn_pay).isEnabled());

        // typing filters the parks; the choice sets the price and enables pay
        park.requestFocus();
        // Typing into the focused field filters the suggestions; "中心" leaves one park.
        park.setText("中心");
        TestBackend.waitFor(() -> park.getAdapter().getCount() == 1);
        assertTrue(park.isPopupShowing());
        park.setListSelection(0);
        // Completing the selection picks the park, which fills in its price of 15.0 and enables
        // pay.
        park.performCompletion();
        assertEquals("中心广场地下停车场", park.getText().toString());
        assertEquals("15.0元", text(book, R.id.tv_total_price));
        assertEquals("15.0", text(book, R.id.tv_pay_price));
        assertTrue(book.findViewById(R.id.btn_pay).isEnabled());

        // arrival from 09:05, the end one hour later
        book.findViewById(R.id.layout_choose_start_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("09:05", text(book, R.id.tv_start_time));
        assertEquals("10:05", text(book, R.id.tv_end_time));
        ((EditText) book.findViewById(R.id.et_park_duration)).setText("2");

        // one selected plate: the second one
        View second = plates.getAdapter().getView(1, null, plates);
        // Clicking the row view selects it; fresh getView calls then show which plate carries the
        // selected state.
        second.performClick();
        assertTrue(plates.getAdapter().getView(1, null, plates).findViewById(R.id.list_item_choose_car_number_car_num).isSelected());
        assertFalse(plates.getAdapter().getView(0, null, plates).findViewById(R.id.list_item_choose_car_number_car_num).isSelected());

        // booking creates the order and opens the pay dialog (wallet, Alipay, WeChat): the wallet pays it
        shadowOf(Looper.getMainLooper()).idle();
        book.findViewById(R.id.btn_pay).performClick();
        // The pay dialog is a popup window, found through the application's shadow.
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SelectPayDialog);
        ListView ways = popupList();
        assertEquals(3, ways.getAdapter().getCount());
        // Position 0 is the wallet, and its payment leads straight to the success page.
        ways.performItemClick(null, 0, 0);
        TestBackend.waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
        Intent success = shadowOf(book).getNextStartedActivity();
        // Type 4 is the booking's type on the success page, which chooses the booking message
        // checked below.
        assertEquals(4, success.getIntExtra("type", -1));
        ReChargeSuccessActivity page = Robolectric.buildActivity(ReChargeSuccessActivity.class, success).setup().get();
        assertEquals("请您于预定时间内进入停车场\n超出预定后，不予留位", text(page, R.id.desc));

        BookRecordActivity records = Robolectric.buildActivity(BookRecordActivity.class).setup().get();
        ListView list = records.findViewById(R.id.list_view);
        // The list carries header or footer views, so its adapter is a wrapper and the rows come
        // from the wrapped adapter.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Each poll idles the main looper too, since the records arrive only once posted work
        // runs.
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return rows.getCount() > 0;
        });
        View row = rows.getView(0, null, list);
        // The booked row shows the chosen park, the second plate and the price.
        assertEquals("中心广场地下停车场 粤B6789D 15.0元", text(row, R.id.list_item_book_record_park_name) + " "
                + text(row, R.id.list_item_book_record_car_num) + " " + text(row, R.id.list_item_book_record_money));
        // \S+ takes whatever date the row prints, so only the 09:05 to 10:05 times are fixed.
        assertTrue(text(row, R.id.list_item_book_record_time).matches("到达时间: \\S+ 09:05:00 — \\S+ 10:05:00"));
    }

    @Test
    public void refusedFormAndTheOtherWaysAnswerUnpaid() {
        ParkBookActivity book = Robolectric.buildActivity(ParkBookActivity.class).setup().get();
        AutoCompleteTextView park = book.findViewById(R.id.et_park_name);
        TestBackend.waitFor(() -> park.getAdapter() != null);
        park.requestFocus();
        park.setText("中心");
        TestBackend.waitFor(() -> park.isPopupShowing() && park.getAdapter().getCount() == 1);
        park.setListSelection(0);
        park.performCompletion();
        // another park's name typed over the choice is no choice
        park.setText("海滨");
        // Waits till the suggestions are filtered for the new name, so the first item is a 海滨
        // park.
        TestBackend.waitFor(() -> ((BookParkBean) park.getAdapter().getItem(0)).name.startsWith("海滨"));
        View pay = book.findViewById(R.id.btn_pay);
        pay.performClick();
        assertEquals("请选择停车场名称", ShadowToast.getTextOfLatestToast());
        // Idling between clicks lets each toast and posted step finish before the next action.
        shadowOf(Looper.getMainLooper()).idle();
        // Reopening the dropdown and completing picks the 海滨 park for real.
        park.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        park.setListSelection(0);
        park.performCompletion();
        pay.performClick();
        assertEquals("请选择到达时间范围", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the picker's default time is enough to pass the time check.
        book.findViewById(R.id.layout_choose_start_time).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pay.performClick();
        assertEquals("请输入预计停车时长", ShadowToast.getTextOfLatestToast());
        // A full second without the pay popup shows the duration check stopped the order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SelectPayDialog);

        ((EditText) book.findViewById(R.id.et_park_duration)).setText("1");
        shadowOf(Looper.getMainLooper()).idle();
        pay.performClick();
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SelectPayDialog);
        // Position 1 answers with a failure toast, and the dialog can still be used.
        popupList().performItemClick(null, 1, 0);
        TestBackend.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Position 2 goes to WeChat: it only toasts that it is connecting and starts no screen
        // here.
        popupList().performItemClick(null, 2, 0);
        TestBackend.waitFor(() -> "正在连接微信..".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(book).getNextStartedActivity());
        // The page has still stored the booking type 4 in WXPayEntryActivity.payType for the
        // WeChat answer to use.
        assertEquals(4, WXPayEntryActivity.payType);
    }
}
