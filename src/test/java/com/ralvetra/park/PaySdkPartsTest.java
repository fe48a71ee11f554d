/*
 * Checks how PayActivity acts on Alipay's raw result string, without calling the SDK. The test
 * loads an order into the screen, then posts message 111 with a raw result to the screen's
 * handler, the same path the payment thread uses. Status 8000 gives a pending toast and starts no
 * screen. Status 9000 gives a success toast and starts ReChargeSuccessActivity with its message.
 */
package com.ralvetra.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.widget.TextView;

import com.ralvetra.park.ui.PayActivity;
import com.ralvetra.park.ui.ReChargeSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaySdkPartsTest {

    @Test
    public void thePayScreenActsOnAlipaysStatus() {
        TestBackend.restart();
        TestBackend.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("orderCode", "T202400010001").putExtra("carParkId", "1");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The car number shows only once the order has loaded, so results are fed to a screen
        // holding its order.
        TestBackend.waitFor(() -> ((TextView) pay.findViewById(R.id.act_pay_car_num)).length() > 0);

        alipayAnswers(pay, "resultStatus={8000};memo={正在处理中};result={}");
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        alipayAnswers(pay, "resultStatus={9000};memo={};result={success=\"true\"}");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent page = shadowOf(pay).getNextStartedActivity();
        assertEquals(ReChargeSuccessActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("缴费成功！", page.getStringExtra("desc"));
    }

    /** What doAlipayTask's thread hands the screen: PayTask's raw result as message 111. */
    private static void alipayAnswers(PayActivity pay, String raw) {
        Message message = new Message();
        message.what = 111;
        message.obj = raw;
        pay.getHandler().sendMessage(message);
        // Looping until no message 111 is queued means the handler has acted on the result before
        // the test reads toasts.
        TestBackend.waitFor(() -> !pay.getHandler().hasMessages(111));
    }
}
