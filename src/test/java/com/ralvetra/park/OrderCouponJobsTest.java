/*
 * Drives the order list and order detail, the general and merchant coupon tabs, and the points
 * screen against the server's seed data. It then covers paging and an account with no records. The
 * WalletJobsTest helpers await answers, read rows, pull to refresh, scroll to load more and seed
 * extra records. After each test the park.data system property is cleared, so a value set during
 * one test is not seen by the next.
 */
package com.ralvetra.park;

import static com.ralvetra.park.TestBackend.text;
import static com.ralvetra.park.WalletJobsTest.EMPTY_PHONE;
import static com.ralvetra.park.WalletJobsTest.await;
import static com.ralvetra.park.WalletJobsTest.login;
import static com.ralvetra.park.WalletJobsTest.next;
import static com.ralvetra.park.WalletJobsTest.pull;
import static com.ralvetra.park.WalletJobsTest.rows;
import static com.ralvetra.park.WalletJobsTest.scrollToEnd;
import static com.ralvetra.park.WalletJobsTest.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvetra.park.ui.MyScoreActivity;
import com.ralvetra.park.ui.MyTicketActivity;
import com.ralvetra.park.ui.OrderDetailActivity;
import com.ralvetra.park.ui.OrderListActivity;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Orders and their detail, the two coupon tabs, points. */
@RunWith(RobolectricTestRunner.class)
public class OrderCouponJobsTest {

    @Before
    public void setUp() {
        // A restart gives each test the seed data unchanged by earlier tests.
        TestBackend.restart();
    }

    @After
    public void restoreSeed() {
        System.clearProperty("park.data");
    }

    @Test
    public void ordersSplitDateAndTimesAndOpenTheirDetail() {
        TestBackend.login();
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        await(() -> orders.getAdapter().getCount() == 5);
        // newest entry first: the two cars standing in parks, then T202400009003 (粤B6789D, 70 minutes at 4.00 an hour)
        ListView list = orders.findViewById(R.id.list_view);
        // Row 2 is the first finished order. 8.00元 for 70 minutes at 4.00 an hour is two started
        // hours times 4.00.
        View row = orders.getAdapter().getView(2, null, list);
        assertEquals("粤B6789D", text(row, R.id.list_item_order_car_num));
        assertEquals("文化中心路边停车位", text(row, R.id.list_item_order_park_name));
        assertEquals("8.00元", text(row, R.id.list_item_order_pay_amout));
        String date = text(row, R.id.list_item_order_date);
        // The list splits each order's time into a date label, which is yesterday here, and
        // separate in and out labels carrying the HH:mm:ss part.
        assertEquals(LocalDate.now().minusDays(1).toString(), date);
        String in = text(row, R.id.list_item_order_in_time);
        assertTrue(in, in.matches("入场时间\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(row, R.id.list_item_order_out_time).matches("出场时间\\d\\d:\\d\\d:\\d\\d"));
        // Row 0 is a car still standing, so its out label shows only the prefix with no time.
        assertEquals("出场时间", text(orders.getAdapter().getView(0, null, list), R.id.list_item_order_out_time));

        row.findViewById(R.id.list_item_order_center_layout).performClick();
        Intent toDetail = next(orders);
        assertEquals(OrderDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("T202400009003", toDetail.getStringExtra("orderCode"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, toDetail).setup().get();
        View root = detail.getWindow().getDecorView();
        // The container turns visible only once the detail answer has been shown, so reading
        // fields earlier would see empty labels.
        await(() -> root.findViewById(R.id.act_order_detail_container).getVisibility() == View.VISIBLE);
        assertEquals("正常订单", text(root, R.id.act_order_detail_order_status));
        assertEquals("文化中心路边停车位", text(root, R.id.act_order_detail_park_name));
        assertEquals("粤B6789D", text(root, R.id.act_order_detail_car_num));
        // The detail joins the list's date with the in time minus its four-character prefix.
        // Example: "入场时间10:20:30".substring(4) gives "10:20:30".
        assertEquals(date + " " + in.substring(4), text(root, R.id.act_order_detail_in_time));
        assertEquals("8.00 元", text(root, R.id.act_order_detail_pay_amt));
        // No coupon was used, so the real amount equals the pay amount of 8.00.
        assertEquals("0.00 元", text(root, R.id.act_order_detail_coupon));
        assertEquals("8.00 元", text(root, R.id.act_order_detail_real_amt));

        // a car still standing with its fee unpaid
        orders.getAdapter().getView(1, null, list).findViewById(R.id.list_item_order_center_layout).performClick();
        // Row 1 is a car still standing with its fee unpaid. The status waits on non-empty text,
        // because the layout is shown before the answer arrives.
        OrderDetailActivity unpaid = Robolectric.buildActivity(OrderDetailActivity.class, next(orders)).setup().get();
        TextView status = unpaid.findViewById(R.id.act_order_detail_order_status);
        await(() -> status.getText().length() > 0);
        assertEquals("离场缴费订单", status.getText().toString());
        // The unpaid order shows a pay amount of 18.00 but a real amount of 0.00.
        assertEquals("18.00 元", text(unpaid.getWindow().getDecorView(), R.id.act_order_detail_pay_amt));
        assertEquals("0.00 元", text(unpaid.getWindow().getDecorView(), R.id.act_order_detail_real_amt));
    }

    @Test
    public void couponTabsLoadTheGeneralAndTheMerchantCoupons() {
        TestBackend.login();
        MyTicketActivity tickets = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        TextView common = tickets.findViewById(R.id.act_my_ticket_common_tab);
        // The list view is missing until the selected tab's content has loaded. So the wait also
        // checks that it exists and holds both general coupons.
        await(() -> common.isSelected() && tickets.findViewById(R.id.list_view) != null
                && ((ListView) tickets.findViewById(R.id.list_view)).getAdapter().getCount() == 2);
        List<String> general = couponRows(tickets);
        // Each row's texts are joined into one string. General coupons expire 30 days from today,
        // and merchant coupons 15 days from today.
        assertEquals("¥  5 通用停车券5元 蓝鲸泊车通用券 有效期至  " + LocalDate.now().plusDays(30), general.get(0));
        assertEquals("¥  20 通用停车券20元 蓝鲸泊车通用券 有效期至  " + LocalDate.now().plusDays(30), general.get(1));

        tickets.findViewById(R.id.act_my_ticket_sj_tab).performClick();
        // Both tabs hold two rows, so the wait also looks for the merchant park's name, which
        // proves the list has switched from the general rows.
        await(() -> couponRows(tickets).size() == 2 && couponRows(tickets).get(0).contains("海滨"));
        assertTrue(tickets.findViewById(R.id.act_my_ticket_sj_tab).isSelected());
        List<String> merchant = couponRows(tickets);
        assertEquals("¥  3 海滨路商户券 适用停车场  海滨路停车场 有效期至  " + LocalDate.now().plusDays(15), merchant.get(0));
        // The second merchant coupon is in minutes, so its value shows "60分钟" instead of a ¥
        // amount.
        assertEquals("60分钟 海滨路60分钟券 适用停车场  海滨路停车场 有效期至  " + LocalDate.now().plusDays(15), merchant.get(1));

        // Pending main-looper work is run before switching back, and the general tab must reload
        // the same rows it showed first.
        shadowOf(Looper.getMainLooper()).idle();
        common.performClick();
        await(() -> couponRows(tickets).equals(general));
    }

    @Test
    public void pointsShowTheTotalAndEachEntry() {
        TestBackend.login();
        MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        TextView total = score.findViewById(R.id.act_score_total);
        await(() -> total.getText().length() > 0);
        // The total of 330 is the sum of the entries checked below: 8 + 12 + 10 + 300.
        assertEquals("330", total.getText().toString());
        ListView list = score.findViewById(R.id.list_view);
        ListAdapter adapter = list.getAdapter();
        assertEquals(4, adapter.getCount());
        List<String> points = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            points.add(text(row, R.id.list_item_my_score_value));
            assertTrue(text(row, R.id.list_item_my_score_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        }
        assertEquals(List.of("+8", "+12", "+10", "+300"), points);
        // Entries come newest first, so entry 0 is dated yesterday.
        assertTrue(text(adapter.getView(0, null, list), R.id.list_item_my_score_time).startsWith(LocalDate.now().minusDays(1).toString()));
    }

    // ---------------------------------------------------------------- the rules they rest on

    @Test
    public void ordersPageByTenThroughPullAndLoadMore() throws IOException {
        // Adds seven orders to the five in the seed, 12 in all, enough to need a second page of
        // ten. For i = 1 the line is "order|T202400008101|粤B12345|3|-4d|-5730m|0.00|13900001234",
        // where 5730 = 4 * 1440 - 30.
        StringBuilder extra = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            extra.append("order|T20240000810").append(i).append("|粤B12345|3|-").append(3 + i).append("d|-")
                    .append((3 + i) * 1440 - 30).append("m|0.00|13900001234\n");
        }
        seed(extra.toString());
        TestBackend.login();
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // The first page holds 10 orders, and scrolling to the end loads the remaining 2.
        await(() -> orders.getAdapter().getCount() == 10);
        ListView list = orders.findViewById(R.id.list_view);
        scrollToEnd(list);
        await(() -> orders.getAdapter().getCount() == 12);
        List<String> rows = rows(orders);
        // The last row, index 11, is the oldest order, and 12 distinct rows show that the two
        // pages do not overlap.
        assertTrue(rows.get(11), rows.get(11).contains("科技园停车场"));
        assertEquals(12, rows.stream().distinct().count());
        // A pull goes back to the first page of 10, and loading more again must give the same
        // rows.
        pull(orders);
        await(() -> orders.getAdapter().getCount() == 10);
        scrollToEnd(list);
        await(() -> orders.getAdapter().getCount() == 12);
        assertEquals(rows.subList(2, 12), rows(orders).subList(2, 12)); // the first two: cars still standing, their time runs
    }

    @Test
    public void anAccountWithoutRecordsSeesEmptyLists() throws IOException {
        // Seeds an account with no orders, coupons or points and logs it in.
        seed("user|" + EMPTY_PHONE + "|123456|0\n");
        login(EMPTY_PHONE);
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        TextView empty = orders.findViewById(R.id.empty_text);
        // The empty view appears only after the server's empty answer, so the wait is on its text.
        await(() -> "数据为空".equals(empty.getText().toString()));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.empty).getVisibility());

        MyTicketActivity tickets = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        await(() -> tickets.findViewById(R.id.empty) != null
                && "没有优惠券".equals(((TextView) tickets.findViewById(R.id.empty)).getText().toString()));
        tickets.findViewById(R.id.act_my_ticket_sj_tab).performClick();
        // Both tabs show the same empty text. So the wait also checks that the fragment in the
        // container has "type" 0, which proves the merchant tab's content has replaced the general
        // tab's.
        await(() -> "没有优惠券".equals(((TextView) tickets.findViewById(R.id.empty)).getText().toString())
                && tickets.getSupportFragmentManager().findFragmentById(R.id.container).getArguments().getInt("type") == 0);

        MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        TextView total = score.findViewById(R.id.act_score_total);
        await(() -> total.getText().length() > 0);
        // With no entries the total reads "0" and the list adapter holds no rows.
        assertEquals("0", total.getText().toString());
        assertEquals(0, ((ListView) score.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    /**
     * Looks the list up again on every call, because it is absent until the tab's content has
     * loaded.
     */
    private static List<String> couponRows(Activity tickets) {
        ListView list = tickets.findViewById(R.id.list_view);
        return rows(list, list.getAdapter());
    }
}
