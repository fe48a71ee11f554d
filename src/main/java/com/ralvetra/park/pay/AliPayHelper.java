/*
 * Builds the order string for the Alipay mobile SDK. getOrderInfo joins key="value" pairs with &,
 * mixing bean fields with a fixed service, payment type, charset and return URL. getPayInfo signs
 * that string with the bean's RSA private key through SignUtils, URL-encodes the signature and
 * appends it with sign_type. The bean must be filled before getPayInfo, because a null field is
 * concatenated as the text null.
 */
package com.ralvetra.park.pay;

import java.net.URLEncoder;

public class AliPayHelper {
    /**
     * create the order info. 创建订单信息
     */
    private static String getOrderInfo(AliPayBean bean) {
        // 合作者身份ID
        String orderInfo = "partner=" + "\"" + bean.partnerId + "\"";

        // 卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + bean.partnerId + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + bean.orderNo + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + bean.productName + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + bean.productDetails + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + bean.totalFee + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + bean.payNotifyUrl+ "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"" + bean.itBPay + "\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    public static String getPayInfo(AliPayBean bean) {
        /**
         * 准备商户信息
         */
        String orderInfo = getOrderInfo(bean);
        /**
         * 商户对信息作签名
         */
        String sign = sign(orderInfo, bean.rsaprivateKey);
        // Uses the single-argument URLEncoder.encode, which takes the platform default charset.
        sign = URLEncoder.encode(sign);

        /**
         * 生成payInfo
         */
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
        return payInfo;
    }

    /**
     * 对orderInfo签名
     */
    private static String sign(String content, String privateKey) {
        return SignUtils.sign(content, privateKey);
    }
}
