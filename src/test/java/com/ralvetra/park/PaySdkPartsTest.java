package com.ralvetra.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.widget.TextView;

import com.ralvetra.park.pay.AliPayBean;
import com.ralvetra.park.pay.AliPayHelper;
import com.ralvetra.park.pay.PayResult;
import com.ralvetra.park.ui.PayActivity;
import com.ralvetra.park.ui.ReChargeSuccessActivity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaySdkPartsTest {

    @Test
    public void payResultReadsStatusAndResult() {
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"&sign=\"a{b}c\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("partner=\"2088\"&success=\"true\"&sign=\"a{b}c\"", paid.getResult());
        PayResult cancelled = new PayResult("resultStatus={6001};memo={用户中途取消};result={}");
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("", cancelled.getResult());
        assertNull(new PayResult("").getResultStatus());
    }

    @Test
    public void thePayScreenActsOnAlipaysStatus() {
        TestBackend.restart();
        TestBackend.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("orderCode", "T202400010001").putExtra("carParkId", "1");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> ((TextView) pay.findViewById(R.id.act_pay_car_num)).length() > 0);

        alipayAnswers(pay, "resultStatus={8000};memo={正在处理中};result={}");
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
        alipayAnswers(pay, "resultStatus={4000};memo={订单支付失败};result={}");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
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
        TestBackend.waitFor(() -> !pay.getHandler().hasMessages(111));
    }

    @Test
    public void orderStringIsSignedSoThePublicKeyVerifiesIt() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        AliPayBean bean = new AliPayBean();
        bean.partnerId = "2088000000000001";
        bean.orderNo = "T202400010001";
        bean.productName = "停车缴费";
        bean.productDetails = "停车缴费";
        bean.totalFee = "18.00";
        bean.payNotifyUrl = "http://example.org/notify";
        bean.itBPay = "30m";
        bean.rsaprivateKey = Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());

        String payInfo = AliPayHelper.getPayInfo(bean);
        int at = payInfo.indexOf("&sign=\"");
        String order = payInfo.substring(0, at);
        assertTrue(order.startsWith("partner=\"2088000000000001\"&seller_id=\"2088000000000001\"&out_trade_no=\"T202400010001\""));
        assertTrue(order.contains("&total_fee=\"18.00\"&notify_url=\"http://example.org/notify\"&service=\"mobile.securitypay.pay\""));
        assertTrue(payInfo.endsWith("\"&sign_type=\"RSA\""));
        String sign = URLDecoder.decode(payInfo.substring(at + 7, payInfo.indexOf('"', at + 7)), "UTF-8");

        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update(order.getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.getDecoder().decode(sign)));
        verifier.initVerify(keys.getPublic());
        verifier.update(order.replace("18.00", "1.00").getBytes(StandardCharsets.UTF_8));
        assertFalse(verifier.verify(Base64.getDecoder().decode(sign)));
    }
}
