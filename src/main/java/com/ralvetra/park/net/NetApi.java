/*
 * Collects the server endpoints as string constants built from one base address. The endpoints
 * cover sign-up and login, car binding, parking cards and renewals, reservations, orders, coupons,
 * wallet and third-party payments, static h5 pages and feedback. SERVER is read from the park.host
 * system property, with a built-in default. HOST appends the "/sea-app/" context path, so every
 * endpoint except UNION_PAY is SERVER + "/sea-app/" + its own path. UNION_PAY sits under
 * "/sea-unionpay/" directly on SERVER.
 */
package com.ralvetra.park.net;

/**
 * 将所有请求api写成静态常量
 */
public class NetApi
{
    /**
     * Read once, when NetApi is first loaded; setting park.host after that changes no constant,
     * because all the fields below are computed from this value at the same moment. To point the
     * app at another server, set the property before any code touches NetApi.
     */
    private static final String SERVER = System.getProperty("park.host", "http://manager.park-app.example");
    /**
     * Ends with a slash, so each path below starts without one. For example, LOGIN becomes SERVER
     * followed by "/sea-app/app/v1/login.html". Most paths end in ".html", the static pages end in
     * ".jsp", and AUTH_CODE has no suffix at all.
     */
    private static final String HOST = SERVER + "/sea-app/";

    /**
     * 授权码
     */
    public static final String AUTH_CODE = HOST + "authcode";

    /**
     * 广告信息
     */
    public final static String AD_INFO = HOST + "app/v1/normal/sendPicPath.html";

    /**
     * 验证码发送
     */
    public final static String REQUEST_CODE = HOST + "app/v1/sendValidateCode.html";
    /**
     * 验证码发送新版
     */
    public final static String REQUEST_CODE_NEW = HOST + "app/v1/sendNewValidateCode.html";

    /**
     * 注册
     */
    public final static String REGISTER = HOST + "app/v1/register.html";

    /***登录**/
    public final static String LOGIN = HOST + "app/v1/login.html";

    /***忘记密码**/
    public final static String FORGET_PASSWOD = HOST + "app/v1/findPassword.html";

    /***静态页面关于我们**/
    public final static String STATIC_PAGE_ABOUT = HOST + "h5/aboutUs.jsp"; //关于

    /***静态页面指南**/
    public final static String STATIC_PAGE_GUIDE = HOST + "h5/ctfoApp.jsp";

    /***静态页面用户条款规则**/
    public final static String STATIC_PAGE_TERMS = HOST + "h5/lawRule.jsp";

    /***我的车辆列表**/
    public final static String MY_CAR_LIST = HOST + "app/v1/findCarByOwnerId.html";

    /* 添加车牌*/
    public final static String ADD_CAR_NUM = HOST + "app/v1/bindCarToCarOwner.html";

    /* 解绑车牌*/
    public final static String UNBIND_CAR = HOST + "app/v1/unBindCarToCarOwner.html";

    /* 车位及车辆状态*/
    public final static String GET_CAR_STATUS_LIST = HOST + "app/v1/listCarsByCarOwnerId.html";

    /* 停车卡列表*/
    public final static String PARK_CARD_LIST = HOST + "app/v1/findTradePayByOwnerId.html";

    /* 余额*/
    public final static String MY_WALLET = HOST + "app/v1/findCarOwnerMoney.html";

    /* 车位预定记录*/
    public final static String BOOK_RECORD_LIST = HOST + "app/v1/reserve/getReserveList.html";

    /* 账户充值记录*/
    public final static String RECHARGE_LIST = HOST + "app/v1/normal/listRecharge.html";

    /* 历史充值记录*/
    public final static String HISTORY_RE_CHARGE_LIST = HOST + "app/v1/normal/listRenew.html";

    /* 订单列表*/
    public final static String ORDER_LIST = HOST + "app/v1/normal/listCarOrder.html";

    /* 积分列表*/
    public final static String MY_SCORE = HOST + "app/v1/normal/listMemberIntegral.html";

    /* 停车卡续费*/
    public static final String CARD_RECHARGE_ACTION = HOST + "app/v1/updateRenewal.html";

    /* 停车卡续费为微信支付*/
    public static final String CARD_RECHARGE_ACTION_WEIXIN = HOST + "app/v1/updateRenewalWxPay.html";

    /* 停车卡续费-钱包支付*/
    public static final String CARD_RECHARGE_ACTION_WALLET = HOST + "app/v1/order/walletAddMoney.html";

    /* 车位预定*/
    public static final String BOOK_PARK = HOST + "app/v1/reserve/insertReserveRecord.html";

    /* 车位预定，使用钱包支付*/
    public static final String BOOK_PARK_WALLET_PAY_ACTIOM = HOST + "app/v1/order/walletReserve.html";

    /* 获取用户优惠券*/
    public static final String MY_TICKET_LIST = HOST + "app/v1/normal/queryMyAvailableCoupon.html";

    /* 获取所有可用优惠券*/
    public static final String GET_COUPON = HOST + "app/v1/normal/queryAllAvailableCoupon.html";

    /* 微信在线付款*/
    public static final String WEIXINPAY = HOST + "app/v1/order/wxPay/native.html";

    /* 钱包支付*/
    public static final String WALLET_PAY_ACTIOM = HOST + "app/v1/order/walletPay.html";

    /* 支付宝支付*/
    public final static String ALIPAY = HOST + "app/v1/order/ailpay/app.html";

    /* 银联支付下单*/
    public final static String UNION_PAY = SERVER + "/sea-unionpay/appPay.html";

    /* 使用优惠券，支付宝或者余额付款*/
    public static final String COUPONPAY = HOST + "app/v1/order/couponPay.html";

    /* 使用优惠券，获取实际支付金额*/
    public final static String ORDER_AMOUNT_WITH_COUPON = HOST + "app/v1/order/getRealPay.html";
    /* 订单详情接口*/
    public final static String GET_ORDER_DETAIL = HOST + "app/v1/normal/findCarOrder.html";

    /* 出场未缴费订单接口*/
    public final static String GET_OUT_ORDER_DETAIL = HOST + "app/v1/order/findOutOrderByCode.html";

    /* 停车场免费时长*/
    public final static String FIND_CAR_OARK_FREE_TIME = HOST + "app/v1/normal/findCarParkFreeTime.html";

    /**
     * 意见反馈
     */
    public final static String FEEDBACK = HOST + "app/v1/normal/insertAdvice.html";


    /* 候位人员查看*/
    public final static String GET_PARK_LIST_INFO = HOST + "app/v1/reserve/getReserveOnCarPark.html";


}
