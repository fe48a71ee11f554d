/*
 * Plain holder of public string fields for an Alipay mobile payment request. Callers fill it in,
 * and AliPayHelper.getPayInfo reads the order fields and the private key from it to build and sign
 * the pay string. No field is checked, defaulted or escaped.
 */
package com.ralvetra.park.pay;

public class AliPayBean {
    public                                                    String sign; // 签名
    public                                                    String signType; //签名类型
    public                                                    String orderNo; //外部订单号
    /**
     * Copied verbatim into total_fee, so the caller must already format the amount as text.
     */
    public                                                    String totalFee; //订单总金额
    public                                                    String productName; //商品名称
    public                                                    String productDetails; //商品详情
    public                                                    String payNotifyUrl; // 付款通知url
    public                                                    String service; //支付宝提供给商户的服务接口名称，目前最新值为 mobile.securitypay.pay
    public                                                    String paymentType; //支付类型，默认值为：1（商品购买）
    public                                                    String partnerId; //合作者身份ID
    public                                                    String charset;//商户网站使用的编码格式，
    public                                                    String itBPay;//未付款交易的超时时间
    public                                                    String rsapublicKey;// rsa公钥
    /**
     * Passed unchanged to SignUtils.sign to sign the order string.
     */
    public                                                    String rsaprivateKey;// rsa私钥
}
