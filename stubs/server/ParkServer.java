// Stand-in for the sea-app backend (the app's HTTP API, which cannot be had): a small working
// replacement on the JDK's com.sun.net.httpserver. It answers every endpoint the app calls, on the
// paths NetApi names, from in-memory state seeded by stubs/server/park-data.txt. The SMS gateway is
// a plain stand-in (the code is logged); Alipay, WeChat and UnionPay orders are created but never
// paid (billing).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ParkData.Booking;
import server.ParkData.Card;
import server.ParkData.Coupon;
import server.ParkData.Order;
import server.ParkData.Park;
import server.ParkData.Record;
import server.ParkData.User;

import static server.Json.obj;
import static server.ParkData.cents;
import static server.ParkData.text;
import static server.ParkData.yuan;

/**
 * 用法: java server.ParkServer [端口, 默认 8080] [种子文件, 默认 stubs/server/park-data.txt].
 * 测试里: ParkServer s = new ParkServer(0).start(); s.getPort(); ... s.stop();
 */
public class ParkServer {

    public static final String DEFAULT_DATA = "stubs/server/park-data.txt";

    private static final String APP = "/sea-app/";
    private static final String SPLASH_PICTURE = APP + "upload/ad/splash.png";
    private static final long CODE_LIFE = 10 * 60_000L;   // 图形码和短信码的有效期
    private static final int MAX_CARS = 3;

    private final HttpServer http;
    private final ParkData data;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final KeyPair alipayKey;
    private final String wxKey;
    private final byte[] splash;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String file = args.length > 1 ? args[1] : System.getProperty("park.data", DEFAULT_DATA);
        ParkServer server = new ParkServer(port, file).start();
        System.out.println("[park-server] sea-app stand-in on http://localhost:" + server.getPort()
                + APP + " (data " + file + "); start the app with -Dpark.host=http://localhost:" + server.getPort());
    }

    public ParkServer(int port) throws IOException {
        this(port, System.getProperty("park.data", DEFAULT_DATA));
    }

    public ParkServer(int port, String dataFile) throws IOException {
        data = ParkData.load(Paths.get(dataFile), System.currentTimeMillis());
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024, random);
            alipayKey = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        wxKey = hex(16);
        splash = Pictures.splash();
        routes();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
    }

    public ParkServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** 实际监听的端口(构造时传 0 则由系统分配) */
    public int getPort() {
        return http.getAddress().getPort();
    }

    // ---------------------------------------------------------------- 路由, 路径同 NetApi

    private void routes() {
        on("authcode", this::pictureCode);                                      // AUTH_CODE
        on("app/v1/normal/sendPicPath.html", this::ad);                         // AD_INFO
        on("upload/ad/splash.png", c -> new Reply("image/png", splash, 0));     // AD_INFO 给出的图片
        on("app/v1/sendNewValidateCode.html", this::sendSmsCode);               // REQUEST_CODE_NEW
        on("app/v1/register.html", this::register);                             // REGISTER
        on("app/v1/login.html", this::login);                                   // LOGIN
        on("app/v1/findPassword.html", this::findPassword);                     // FORGET_PASSWOD
        on("h5/aboutUs.jsp", c -> page("关于我们", ABOUT));                      // STATIC_PAGE_ABOUT
        on("h5/ctfoApp.jsp", c -> page("停车指南", guide()));                    // STATIC_PAGE_GUIDE
        on("h5/lawRule.jsp", c -> page("法律条款", TERMS));                      // STATIC_PAGE_TERMS
        on("app/v1/findCarByOwnerId.html", this::myCars);                       // MY_CAR_LIST
        on("app/v1/bindCarToCarOwner.html", this::bindCar);                     // ADD_CAR_NUM
        on("app/v1/unBindCarToCarOwner.html", this::unbindCar);                 // UNBIND_CAR
        on("app/v1/listCarsByCarOwnerId.html", this::carStatus);                // GET_CAR_STATUS_LIST
        on("app/v1/findTradePayByOwnerId.html", this::parkCards);               // PARK_CARD_LIST
        on("app/v1/findCarOwnerMoney.html", this::wallet);                      // MY_WALLET
        on("app/v1/reserve/getReserveList.html", this::bookRecords);            // BOOK_RECORD_LIST
        on("app/v1/normal/listRecharge.html", this::recharges);                 // RECHARGE_LIST
        on("app/v1/normal/listRenew.html", this::renewals);                     // HISTORY_RE_CHARGE_LIST
        on("app/v1/normal/listCarOrder.html", this::orders);                    // ORDER_LIST
        on("app/v1/normal/listMemberIntegral.html", this::points);              // MY_SCORE
        on("app/v1/updateRenewal.html", c -> renewal(c, "alipay"));             // CARD_RECHARGE_ACTION
        on("app/v1/updateRenewalWxPay.html", c -> renewal(c, "wechat"));        // CARD_RECHARGE_ACTION_WEIXIN
        on("app/v1/order/walletAddMoney.html", c -> renewal(c, "wallet"));      // CARD_RECHARGE_ACTION_WALLET
        on("app/v1/reserve/insertReserveRecord.html", this::book);              // BOOK_PARK
        on("app/v1/order/walletReserve.html", this::walletBooking);             // BOOK_PARK_WALLET_PAY_ACTIOM
        on("app/v1/normal/queryMyAvailableCoupon.html", this::myCoupons);       // MY_TICKET_LIST
        on("app/v1/normal/queryAllAvailableCoupon.html", this::parkCoupons);    // GET_COUPON
        on("app/v1/order/wxPay/native.html", c -> outsidePay(c, "wechat"));     // WEIXINPAY
        on("app/v1/order/walletPay.html", this::walletPay);                     // WALLET_PAY_ACTIOM
        on("app/v1/order/ailpay/app.html", c -> outsidePay(c, "alipay"));       // ALIPAY
        on("app/v1/order/couponPay.html", this::couponPay);                     // COUPONPAY
        on("app/v1/normal/findCarOrder.html", this::orderDetail);               // GET_ORDER_DETAIL
        on("app/v1/order/findOutOrderByCode.html", this::outOrderDetail);       // GET_OUT_ORDER_DETAIL
        on("app/v1/normal/findCarParkFreeTime.html", this::freeTime);           // FIND_CAR_OARK_FREE_TIME
        on("app/v1/normal/insertAdvice.html", this::advice);                    // FEEDBACK
        on("app/v1/reserve/getReserveOnCarPark.html", this::bookableParks);     // GET_PARK_LIST_INFO
        routes.put("/sea-unionpay/appPay.html", c -> outsidePay(c, "unionpay")); // UNION_PAY
    }

    private void on(String path, Endpoint endpoint) {
        routes.put(APP + path, endpoint);
    }

    private interface Endpoint {
        Reply answer(Call call) throws Failure;
    }

    private static final class Reply {
        final String type;
        final byte[] bytes;
        final int code;   // JSON 里的 code, 其他内容为 0

        Reply(String type, byte[] bytes, int code) {
            this.type = type;
            this.bytes = bytes;
            this.code = code;
        }
    }

    /** 业务失败: 回 {"code": code, "msg": msg} */
    private static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Failure(String msg) {
            this(400, msg);
        }
    }

    /** 一次请求: 参数(query 与 POST 表单合并)和当前时间 */
    private final class Call {
        final Map<String, String> params;
        final String host;
        final long now = System.currentTimeMillis();

        Call(Map<String, String> params, String host) {
            this.params = params;
            this.host = host;
        }

        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        String need(String name, String label) throws Failure {
            String v = param(name);
            if (v.isEmpty()) {
                throw new Failure(label + "不能为空");
            }
            return v;
        }

        int number(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** 以 token 参数认出用户 */
        User user() throws Failure {
            String phone = data.tokens.get(param("token"));
            if (phone == null) {
                throw new Failure(401, "请先登录");
            }
            return data.users.get(phone);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // 指南页的地址在 NetApi 里以空格结尾, 所以去掉路径首尾空白再查
            String path = ex.getRequestURI().getPath().trim();
            Map<String, String> params = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "localhost:" + getPort();
            }
            Endpoint endpoint = routes.get(path);
            Reply reply;
            int status = 200;
            if (endpoint == null) {
                status = 404;
                reply = new Reply("text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8), 0);
            } else {
                synchronized (data) {
                    try {
                        reply = endpoint.answer(new Call(params, host));
                    } catch (Failure f) {
                        reply = json(obj("code", f.code, "msg", f.getMessage()));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        reply = json(obj("code", 500, "msg", "服务器内部错误"));
                    }
                }
            }
            log(ex.getRequestMethod() + " " + path + masked(params) + " -> " + status
                    + (reply.code != 0 ? " code " + reply.code : ""));
            ex.getResponseHeaders().set("Content-Type", reply.type);
            // 每次应答后关闭连接: 服务重启后客户端连接池里不留失效的连接
            ex.getResponseHeaders().set("Connection", "close");
            ex.sendResponseHeaders(status, reply.bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.bytes);
            }
        } finally {
            ex.close();
        }
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** 日志里不写 token 和密码 */
    private static String masked(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            boolean secret = e.getKey().equals("token") || e.getKey().toLowerCase().contains("password");
            sb.append(sb.length() == 0 ? " " : "&").append(e.getKey()).append('=').append(secret ? "***" : e.getValue());
        }
        return sb.toString();
    }

    private static void log(String line) {
        System.out.println("[park-server] " + line);
    }

    // ---------------------------------------------------------------- 回复

    private static Reply json(Map<String, Object> map) {
        return new Reply("application/json; charset=UTF-8", Json.write(map).getBytes(StandardCharsets.UTF_8),
                ((Number) map.get("code")).intValue());
    }

    private static Reply ok() {
        return json(obj("code", 200, "msg", "操作成功"));
    }

    /** body 为对象, 或(app 再解析一次的地方)为 JSON 字符串 */
    private static Reply okBody(Object body) {
        return json(obj("code", 200, "msg", "操作成功", "body", body));
    }

    /** collBody 为数组, 或(app 再解析一次的地方)为 JSON 字符串 */
    private static Reply okList(Object collBody) {
        return json(obj("code", 200, "msg", "操作成功", "collBody", collBody));
    }

    private static Reply page(String title, String content) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title
                + "</title></head><body style=\"font-family:sans-serif;padding:0 12px;line-height:1.6\"><h3>"
                + title + "</h3>" + content + "</body></html>";
        return new Reply("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8), 0);
    }

    // ---------------------------------------------------------------- 账户

    /** 新的4位图形码画成 PNG, 记下签发时间 */
    private Reply pictureCode(Call c) {
        data.pictureCodes.values().removeIf(t -> c.now - t > CODE_LIFE);
        String digits = String.format("%04d", random.nextInt(10000));
        data.pictureCodes.put(digits, c.now);
        log("picture code " + digits + " issued");
        return new Reply("image/png", Pictures.code(digits, random), 0);
    }

    /** 图形码须是本服务签发且未用过的; 6位短信码写进日志(短信网关的替身) */
    private Reply sendSmsCode(Call c) throws Failure {
        String phone = c.need("phone", "手机号");
        String picture = c.need("authcode", "图形验证码");
        if (!phone.matches("1\\d{10}")) {
            throw new Failure("手机号格式不正确");
        }
        Long issued = data.pictureCodes.remove(picture);
        if (issued == null || c.now - issued > CODE_LIFE) {
            throw new Failure("图形验证码错误");
        }
        String sms = String.format("%06d", random.nextInt(1_000_000));
        data.smsCodes.put(phone, sms);
        data.smsTimes.put(phone, c.now);
        log("SMS to " + phone + ": 您的验证码是 " + sms + ", 10分钟内有效");
        return ok();
    }

    private void checkSmsCode(Call c, String phone) throws Failure {
        String code = c.need("validateCode", "验证码");
        Long at = data.smsTimes.get(phone);
        if (!code.equals(data.smsCodes.get(phone)) || c.now - at > CODE_LIFE) {
            throw new Failure("验证码错误或已过期");
        }
        data.smsCodes.remove(phone);
        data.smsTimes.remove(phone);
    }

    private String checkPasswords(Call c) throws Failure {
        String password = c.need("password", "密码");
        if (!password.equals(c.param("rePassword"))) {
            throw new Failure("两次输入的密码不相同");
        }
        return password;
    }

    private Reply register(Call c) throws Failure {
        String phone = c.need("phone", "手机号");
        String password = checkPasswords(c);
        if (data.users.containsKey(phone)) {
            throw new Failure("该手机号已注册");
        }
        checkSmsCode(c, phone);
        User u = new User();
        u.id = data.newId();
        u.phone = phone;
        u.password = password;
        data.users.put(phone, u);
        return signedIn(u);
    }

    private Reply login(Call c) throws Failure {
        User u = data.users.get(c.need("phone", "手机号"));
        if (u == null || !u.password.equals(c.need("password", "密码"))) {
            throw new Failure("手机号或密码错误");
        }
        return signedIn(u);
    }

    private Reply signedIn(User u) {
        String token = hex(16);
        data.tokens.put(token, u.phone);
        return okBody(obj("token", token, "appUserId", u.id, "carNum", u.cars.isEmpty() ? "" : u.cars.get(0)));
    }

    private Reply findPassword(Call c) throws Failure {
        String phone = c.need("phone", "手机号");
        User u = data.users.get(phone);
        if (u == null) {
            throw new Failure("该手机号未注册");
        }
        String password = checkPasswords(c);
        checkSmsCode(c, phone);
        u.password = password;
        data.tokens.values().removeIf(phone::equals);
        return ok();
    }

    // ---------------------------------------------------------------- 车辆

    private Reply myCars(Call c) throws Failure {
        List<Object> list = new ArrayList<>();
        for (String car : c.user().cars) {
            list.add(obj("carNum", car, "carStatus", data.standingOrder(car) != null ? "在场" : "未在场"));
        }
        return okList(list);
    }

    private Reply bindCar(Call c) throws Failure {
        User u = c.user();
        String car = c.need("carNum", "车牌号").toUpperCase();
        if (car.length() < 7 || car.length() > 8) {
            throw new Failure("车牌号格式不正确");
        }
        if (u.cars.contains(car)) {
            throw new Failure("该车辆已绑定");
        }
        if (u.cars.size() >= MAX_CARS) {
            throw new Failure("最多只能绑定" + MAX_CARS + "辆车");
        }
        u.cars.add(car);
        return ok();
    }

    private Reply unbindCar(Call c) throws Failure {
        if (!c.user().cars.remove(c.need("carNum", "车牌号"))) {
            throw new Failure("未绑定该车辆");
        }
        return ok();
    }

    /** 每辆绑定的车是否在场; 持有效停车卡的会员车 enter_vip_type 不为 1, 不用缴费 */
    private Reply carStatus(Call c) throws Failure {
        List<Object> list = new ArrayList<>();
        List<String> cars = c.user().cars;
        for (int i = 0; i < cars.size(); i++) {
            Map<String, Object> m = obj("id", String.valueOf(i + 1), "carNum", cars.get(i));
            Order o = data.standingOrder(cars.get(i));
            if (o == null) {
                m.put("isOnTheSpot", "3");
                m.put("enter_vip_type", 1);
            } else {
                Card card = memberCard(o, c.now);
                m.put("isOnTheSpot", "1");
                m.put("inDatetime", text(o.in));
                m.put("carParkId", o.parkId);
                m.put("code", o.code);
                m.put("carParkName", data.parks.get(o.parkId).name);
                m.put("enter_vip_type", card == null ? 1 : 2);
                m.put("enter_custom_vip_name", card == null ? "" : card.typeName);
            }
            list.add(m);
        }
        return okList(list);
    }

    // ---------------------------------------------------------------- 计费

    /** 停满免费分钟后按小时收费, 不足一小时按一小时 */
    private static long fee(Park p, long in, long until) {
        long minutes = (until - in + 59_999) / 60_000;
        if (minutes <= p.freeMinutes) {
            return 0;
        }
        return (minutes + 59) / 60 * p.rateCents;
    }

    /** 计费截止时间: 已离场为离场时间; 缴费后免费离场时间内仍按缴费时刻 */
    private long chargedUntil(Order o, long now) {
        long t = o.out > 0 ? o.out : now;
        if (o.lastPaidAt > 0 && t <= o.lastPaidAt + data.parks.get(o.parkId).freeMinutes * 60_000L) {
            t = o.lastPaidAt;
        }
        return t;
    }

    /** 该车在该停车场有效的停车卡 */
    private Card memberCard(Order o, long now) {
        LocalDate day = ParkData.date(o.out > 0 ? o.out : now);
        for (Card card : data.cards) {
            if (card.carNum.equals(o.carNum) && card.parkIds.contains(o.parkId)
                    && !day.isBefore(card.start) && !day.isAfter(card.end)) {
                return card;
            }
        }
        return null;
    }

    private long total(Order o, long now) {
        return memberCard(o, now) != null ? 0 : fee(data.parks.get(o.parkId), o.in, chargedUntil(o, now));
    }

    private long owed(Order o, long now) {
        return Math.max(0, total(o, now) - o.paidCents - o.discountCents);
    }

    /** 券对该订单能抵的金额: 金额券抵面额, 时长券抵去那几分钟的费用; 不超过欠费 */
    private long couponDiscount(Coupon cp, Order o, long now) {
        long owed = owed(o, now);
        long discount;
        if (cp.type == 4) {
            long until = chargedUntil(o, now);
            Park p = data.parks.get(o.parkId);
            discount = total(o, now) - fee(p, o.in, until - cp.amt * 60_000L);
        } else {
            discount = cp.amt * 100;
        }
        return Math.max(0, Math.min(discount, owed));
    }

    private boolean usable(Coupon cp, User u, String parkId, long now) {
        return cp.phone.equals(u.phone) && !cp.used && cp.start <= now && now <= cp.end
                && (cp.general || cp.parkId.equals(parkId));
    }

    /** couponCode 为空时返回 null */
    private Coupon coupon(Call c, User u, Order o) throws Failure {
        String code = c.param("couponCode");
        if (code.isEmpty()) {
            return null;
        }
        Coupon cp = data.coupons.get(code);
        if (cp == null || !usable(cp, u, o.parkId, c.now)) {
            throw new Failure("该优惠券不可用");
        }
        return cp;
    }

    /** 用户自己的车(或由他缴过费)的订单 */
    private Order order(User u, String code) throws Failure {
        Order o = data.orders.get(code);
        if (o == null || !(u.cars.contains(o.carNum) || u.phone.equals(o.payerPhone))) {
            throw new Failure("订单不存在");
        }
        return o;
    }

    private void settle(Order o, User u, long paid, long discount, Coupon cp, long now) {
        o.paidCents += paid;
        o.discountCents += discount;
        o.lastPaidAt = now;
        o.payerPhone = u.phone;
        if (cp != null) {
            cp.used = true;
        }
        addPoints(u, paid, now);
        log("order " + o.code + " settled: paid " + yuan(paid) + ", discount " + yuan(discount));
    }

    /** 每付1元得1积分 */
    private static void addPoints(User u, long paidCents, long now) {
        if (paidCents >= 100) {
            Record r = new Record();
            r.amount = paidCents / 100;
            r.time = now;
            u.points.add(r);
        }
    }

    private static long seconds(Order o, long now) {
        return ((o.out > 0 ? o.out : now) - o.in) / 1000;
    }

    // ---------------------------------------------------------------- 订单与缴费

    private Reply orderDetail(Call c) throws Failure {
        User u = c.user();
        Order o = order(u, c.need("code", "订单号"));
        Coupon cp = coupon(c, u, o);
        long discount = cp == null ? 0 : couponDiscount(cp, o, c.now);
        Card card = memberCard(o, c.now);
        Map<String, Object> body = obj(
                "orderCode", o.code,
                "carNum", o.carNum,
                "carParkName", data.parks.get(o.parkId).name,
                "total_amount", yuan(total(o, c.now)),
                "payment_amout", yuan(o.paidCents),
                "already_discount", yuan(o.discountCents),
                "current_discount", yuan(discount),
                "current_receivable", yuan(owed(o, c.now) - discount),
                "inDatetime", o.in,
                "diffNowTimes", String.valueOf(seconds(o, c.now)),
                "enter_vip_type", card == null ? 1 : 2,
                "enter_custom_vip_name", card == null ? "" : card.typeName);
        if (o.out > 0) {
            body.put("outDatetime", o.out);
        }
        return okBody(body);
    }

    private Reply outOrderDetail(Call c) throws Failure {
        Order o = order(c.user(), c.need("code", "订单号"));
        Park p = data.parks.get(o.parkId);
        long owed = owed(o, c.now);
        Map<String, Object> body = obj(
                "code", o.code,
                "carParkId", p.id,
                "carParkCode", p.code,
                "carParkType", "1",
                "carParkAddress", p.address,
                "carParkName", p.name,
                "inChanel", "1",
                "outChanel", o.out > 0 ? "1" : "",
                "carSpaceId", "",
                "carSpaceCode", "",
                "carNum", o.carNum,
                "txDate", o.in,
                "inDatetime", o.in,
                "createDatetime", text(o.in),
                "orderStatus", owed > 0 ? "2" : "1",
                "prePayMoney", yuan(-o.paidCents),
                "shouldPayMoney", yuan(total(o, c.now)),
                "realPayMoney", yuan(o.paidCents),
                "disPayMoney", yuan(o.discountCents),
                "diffNowTimes", String.valueOf(seconds(o, c.now)));
        if (o.out > 0) {
            body.put("outDatetime", o.out);
        }
        return okBody(body);
    }

    private Reply orders(Call c) throws Failure {
        User u = c.user();
        List<Order> mine = new ArrayList<>();
        for (Order o : data.orders.values()) {
            if (u.cars.contains(o.carNum) || u.phone.equals(o.payerPhone)) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparingLong((Order o) -> o.in).reversed());
        List<Object> list = new ArrayList<>();
        for (Order o : mine) {
            boolean done = owed(o, c.now) == 0 && (o.out > 0 || o.paidCents + o.discountCents > 0);
            list.add(obj(
                    "orderCode", o.code,
                    "carNum", o.carNum,
                    "carParkName", data.parks.get(o.parkId).name,
                    "inDatetime", text(o.in),
                    "outDatetime", o.out > 0 ? text(o.out) : "",
                    "diffNowTimes", String.valueOf(seconds(o, c.now)),
                    "shouldPayMoney", yuan(total(o, c.now)),
                    "orderStatus", done ? 3 : 0));
        }
        return okList(page(list, c, "pageNo"));
    }

    /** 钱包缴停车费: 余额够才扣, 并结清订单 */
    private Reply walletPay(Call c) throws Failure {
        User u = c.user();
        Order o = order(u, c.need("tradeSerialNo", "订单号"));
        Coupon cp = coupon(c, u, o);
        long owed = owed(o, c.now);
        if (owed <= 0) {
            throw new Failure("该订单无需支付");
        }
        long discount = cp == null ? 0 : couponDiscount(cp, o, c.now);
        long pay = owed - discount;
        if (!c.param("payAmt").isEmpty() && money(c.param("payAmt")) != pay) {
            throw new Failure("应付金额已变化, 请刷新后重试");
        }
        if (u.balanceCents < pay) {
            throw new Failure("余额不足");
        }
        u.balanceCents -= pay;
        settle(o, u, pay, discount, cp, c.now);
        return ok();
    }

    /** 优惠券缴费: 只结清券能全额抵扣的订单 */
    private Reply couponPay(Call c) throws Failure {
        User u = c.user();
        Order o = order(u, c.need("tradeSerialNo", "订单号"));
        if (!c.param("carNum").isEmpty() && !c.param("carNum").equals(o.carNum)) {
            throw new Failure("车牌与订单不符");
        }
        c.need("couponCode", "优惠券");
        Coupon cp = coupon(c, u, o);
        long owed = owed(o, c.now);
        if (owed <= 0) {
            throw new Failure("该订单无需支付");
        }
        if (couponDiscount(cp, o, c.now) < owed) {
            throw new Failure("优惠券不足以抵扣应付金额");
        }
        settle(o, u, 0, owed, cp, c.now);
        return ok();
    }

    private Reply freeTime(Call c) throws Failure {
        c.user();
        Order o = data.standingOrder(c.need("carNum", "车牌号"));
        if (o == null) {
            throw new Failure("车辆不在场");
        }
        return okBody(obj("freeTime", String.valueOf(data.parks.get(o.parkId).freeMinutes)));
    }

    // ---------------------------------------------------------------- 优惠券

    private Reply myCoupons(Call c) throws Failure {
        User u = c.user();
        boolean general = "1".equals(c.param("isCurrency"));
        List<Object> list = new ArrayList<>();
        for (Coupon cp : data.coupons.values()) {
            if (cp.general == general && usable(cp, u, cp.parkId, c.now)) {
                list.add(obj(
                        "couponCode", cp.code,
                        "name", cp.name,
                        "couponType", cp.type,
                        "amt", String.valueOf(cp.amt),
                        "busName", cp.busName,
                        "carNo", "",
                        "carParkName", cp.parkId == null ? "" : data.parks.get(cp.parkId).name,
                        "startTime", cp.start,
                        "endTime", cp.end));
            }
        }
        return okList(list);
    }

    private Reply parkCoupons(Call c) throws Failure {
        User u = c.user();
        List<Object> list = new ArrayList<>();
        for (Coupon cp : data.coupons.values()) {
            if (usable(cp, u, c.param("carParkId"), c.now)) {
                list.add(obj("couponCode", cp.code, "name", cp.name, "busName", cp.busName,
                        "startTime", cp.start, "endTime", cp.end));
            }
        }
        return okList(list);
    }

    // ---------------------------------------------------------------- 钱包, 积分, 停车卡

    private Reply wallet(Call c) throws Failure {
        return okBody(obj("remainMoney", yuan(c.user().balanceCents)));
    }

    private Reply recharges(Call c) throws Failure {
        List<Object> list = new ArrayList<>();
        for (Record r : newestFirst(c.user().recharges)) {
            list.add(obj("payChanel", r.channel, "txMoney", yuan(r.amount), "txTime", r.time));
        }
        return okList(page(list, c, "pageNumber"));
    }

    private Reply renewals(Call c) throws Failure {
        List<Object> list = new ArrayList<>();
        for (Record r : newestFirst(c.user().renewals)) {
            list.add(obj("txMoney", yuan(r.amount), "carParkName", r.parkName, "cardType", r.cardType, "txTime", r.time));
        }
        return okList(page(list, c, "pageNumber"));
    }

    private Reply points(Call c) throws Failure {
        User u = c.user();
        List<Object> list = new ArrayList<>();
        for (Record r : newestFirst(u.points)) {
            list.add(obj("createTime", r.time, "getIntegral", String.valueOf(r.amount)));
        }
        return json(obj("code", 200, "msg", "操作成功",
                "body", obj("currentIntegration", String.valueOf(u.pointTotal())), "collBody", list));
    }

    private Reply parkCards(Call c) throws Failure {
        User u = c.user();
        List<Object> list = new ArrayList<>();
        for (Card card : data.cards) {
            if (!card.phone.equals(u.phone)) {
                continue;
            }
            List<String> names = new ArrayList<>();
            for (String id : card.parkIds) {
                names.add(data.parks.get(id).name);
            }
            list.add(obj(
                    "id", card.id,
                    "carNum", card.carNum,
                    "carStatus", "0",
                    "parkName", names.get(0),
                    "carParkNames", String.join(",", names),
                    "cardTypeName", card.typeName,
                    "cardTypeDesc", card.typeCode,
                    "accountType", card.accountType,
                    "amount", yuan(card.amountCents),
                    "remainMoney", yuan(card.remainCents),
                    "pushPlaceNum", card.places,
                    "expiryStartDate", card.start + " 00:00:00",
                    "expiryEndDate", card.end + " 23:59:59"));
        }
        return okList(list);
    }

    /** 停车卡续费: 钱包付则扣款并把有效期延长所续月数; 支付宝/微信只下单 */
    private Reply renewal(Call c, String channel) throws Failure {
        User u = c.user();
        String id = c.need("cardTicketSeq", "停车卡编号");
        Card card = data.card(id);
        if (card == null || !card.phone.equals(u.phone)) {
            throw new Failure("停车卡不存在");
        }
        int months = c.number("renewValue", 0);
        if (months <= 0) {
            throw new Failure("请输入续费月数");
        }
        long price = ("1".equals(card.accountType) ? 100 : card.amountCents) * months;
        if ("wallet".equals(channel)) {
            if (u.balanceCents < price) {
                throw new Failure("余额不足");
            }
            u.balanceCents -= price;
            LocalDate today = ParkData.date(c.now);
            if (!"0".equals(card.accountType)) {
                card.remainCents += price;   // 1 小时, 2 金额: 充入卡内余额, 有效期不变
            } else if (card.end.isBefore(today)) {
                card.start = today;
                card.end = today.plusMonths(months).minusDays(1);
            } else {
                card.end = card.end.plusMonths(months);
            }
            u.renewals.add(data.renewal(card, price, c.now));
            addPoints(u, price, c.now);
            log("card " + card.id + " renewed " + months + " month(s) for " + yuan(price) + ", valid to " + card.end);
            return ok();
        }
        return outsideOrder(c, channel, card.id, price, "停车卡续费");
    }

    // ---------------------------------------------------------------- 预订

    private Reply bookableParks(Call c) throws Failure {
        c.user();
        List<Object> list = new ArrayList<>();
        for (Park p : data.parks.values()) {
            if (p.bookable) {
                list.add(obj("id", p.id, "NAME", p.name, "quota_service_charge", p.bookCents / 100.0));
            }
        }
        return okList(Json.write(list));
    }

    /** 预订生成一笔未付的 type 4 订单, 金额为该停车场的预订费 */
    private Reply book(Call c) throws Failure {
        User u = c.user();
        Park p = data.parks.get(c.need("carParkId", "停车场"));
        if (p == null || !p.bookable) {
            throw new Failure("该停车场不接受预订");
        }
        String car = c.need("carNum", "车牌号");
        if (!u.cars.contains(car)) {
            throw new Failure("请选择已绑定的车辆");
        }
        Booking b = new Booking();
        b.tradeNo = "YD" + compactTime(c.now) + digits(4);
        b.phone = u.phone;
        b.carNum = car;
        b.parkId = p.id;
        b.startTime = c.need("startTime", "到达时间");
        b.endTime = c.need("endTime", "到达时间");
        b.chargeCents = p.bookCents;
        b.created = c.now;
        data.bookings.put(b.tradeNo, b);
        return okBody(Json.write(obj("tradeSerialNo", b.tradeNo, "payAmt", yuan(b.chargeCents), "type", 4)));
    }

    private Reply walletBooking(Call c) throws Failure {
        User u = c.user();
        Booking b = data.bookings.get(c.need("tradeNo", "订单号"));
        if (b == null || !b.phone.equals(u.phone)) {
            throw new Failure("订单不存在");
        }
        if (b.paid) {
            throw new Failure("订单已支付");
        }
        if (u.balanceCents < b.chargeCents) {
            throw new Failure("余额不足");
        }
        u.balanceCents -= b.chargeCents;
        b.paid = true;
        addPoints(u, b.chargeCents, c.now);
        return ok();
    }

    private Reply bookRecords(Call c) throws Failure {
        User u = c.user();
        List<Booking> mine = new ArrayList<>();
        for (Booking b : data.bookings.values()) {
            if (b.phone.equals(u.phone)) {
                mine.add(b);
            }
        }
        mine.sort(Comparator.comparingLong((Booking b) -> b.created).reversed());
        List<Object> list = new ArrayList<>();
        for (Booking b : mine) {
            list.add(obj(
                    "carNum", b.carNum,
                    "carParkName", data.parks.get(b.parkId).name,
                    "startTimeStr", b.startTime,
                    "endTimeStr", b.endTime,
                    "createTimeStr", text(b.created),
                    "receiptsMoney", b.paid ? b.chargeCents / 100.0 : 0));
        }
        return okBody(Json.write(obj("list", Json.write(list))));
    }

    // ---------------------------------------------------------------- 支付宝, 微信, 银联 (只下单, 不付款)

    /** type 2 钱包充值; 否则 tradeSerialNo 为预订单或停车订单 */
    private Reply outsidePay(Call c, String channel) throws Failure {
        User u = c.user();
        if ("2".equals(c.param("type"))) {
            long amount = money(c.need("payAmt", "充值金额"));
            if (amount <= 0) {
                throw new Failure("请输入充值金额");
            }
            return outsideOrder(c, channel, u.phone, amount, "钱包充值");
        }
        String tradeNo = c.need("tradeSerialNo", "订单号");
        Booking b = data.bookings.get(tradeNo);
        if (b != null && b.phone.equals(u.phone)) {
            if (b.paid) {
                throw new Failure("订单已支付");
            }
            return outsideOrder(c, channel, b.tradeNo, b.chargeCents, "车位预订");
        }
        Order o = order(u, tradeNo);
        Coupon cp = coupon(c, u, o);
        long pay = owed(o, c.now) - (cp == null ? 0 : couponDiscount(cp, o, c.now));
        if (pay <= 0) {
            throw new Failure("该订单无需支付");
        }
        return outsideOrder(c, channel, o.code, pay, "停车缴费");
    }

    private Reply outsideOrder(Call c, String channel, String ref, long cents, String subject) {
        // The UnionPay tn is built here from the time and seven random digits, while a real tn is
        // issued by UnionPay's payment gateway.
        String tradeNo = "unionpay".equals(channel) ? compactTime(c.now) + digits(7) : "ZF" + compactTime(c.now) + digits(6);
        log(channel + " order " + tradeNo + " (" + subject + " " + ref + ", " + yuan(cents) + ") created, left unpaid");
        if ("alipay".equals(channel)) {
            return okBody(obj("sign", alipayOrder(tradeNo, cents, subject)));
        } else if ("wechat".equals(channel)) {
            return okBody(wechatOrder(c.now));
        }
        // 银联的交易流水号(tn)放在 msg 里
        return json(obj("code", 200, "msg", tradeNo));
    }

    /** 交给支付宝 SDK 的订单串, 以本服务启动时生成的 RSA 密钥签名 */
    private String alipayOrder(String tradeNo, long cents, String subject) {
        String partner = setting("alipayPartner");
        String info = "partner=\"" + partner + "\"&seller_id=\"" + partner + "\"&out_trade_no=\"" + tradeNo
                + "\"&subject=\"" + subject + "\"&body=\"" + subject + "\"&total_fee=\"" + yuan(cents)
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"&return_url=\"m.alipay.com\"";
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(alipayKey.getPrivate());
            signature.update(info.getBytes(StandardCharsets.UTF_8));
            String sign = Base64.getEncoder().encodeToString(signature.sign());
            return info + "&sign=\"" + URLEncoder.encode(sign, StandardCharsets.UTF_8) + "\"&sign_type=\"RSA\"";
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 微信 APP 支付调起参数, 按微信的规则以 MD5 签名 */
    private Map<String, Object> wechatOrder(long now) {
        String appId = setting("wxAppId");
        String partnerId = setting("wxPartnerId");
        // The prepay id is built here from the time and random hex, while WeChat's own APP payment
        // uses a prepay id issued by its unified order service.
        String prepayId = "wx" + compactTime(now) + hex(8);
        String nonce = hex(16);
        String timeStamp = String.valueOf(now / 1000);
        String sign = md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partnerId
                + "&prepayid=" + prepayId + "&timestamp=" + timeStamp + "&key=" + wxKey);
        return obj("appId", appId, "partnerId", partnerId, "prepayId", prepayId, "nonceStr", nonce,
                "timeStamp", timeStamp, "sign", sign);
    }

    // ---------------------------------------------------------------- 其他

    private Reply ad(Call c) throws Failure {
        String where = c.param("locationUrl");
        if ("1".equals(where)) {
            return okBody(obj("picPath", "http://" + c.host + SPLASH_PICTURE));
        } else if ("2".equals(where)) {
            return okBody(obj("content", setting("adContent")));
        }
        throw new Failure("没有该位置的广告");
    }

    private Reply advice(Call c) throws Failure {
        User u = c.user();
        String content = c.need("content", "反馈内容");
        log("feedback from " + u.phone + ": " + content);
        return ok();
    }

    private static final String ABOUT = "<p>蓝鲸泊车为车主提供停车场查询、导航、停车缴费、月卡续费和车位预订服务。</p>"
            + "<p>本页由 sea-app 后台的替身(stubs/server)提供。</p>";

    private static final String TERMS = "<p>1. 用户注册时须提供本人手机号码, 并妥善保管账户密码。</p>"
            + "<p>2. 停车费按停车场公示的收费标准计算, 缴费后请在免费离场时间内离场, 超出后将重新计费。</p>"
            + "<p>3. 车位预订费为平台服务费, 与停放时长无关, 不予退还, 不抵扣停车费。</p>"
            + "<p>4. 钱包余额可用于缴纳停车费、预订费和月卡续费。</p>";

    private String guide() {
        StringBuilder sb = new StringBuilder("<p>车辆入场后, 在「缴费」中选择车辆即可查看应付金额并缴费。</p><ul>");
        for (Park p : data.parks.values()) {
            sb.append("<li>").append(p.name).append(" (").append(p.address).append("): 每小时 ")
                    .append(yuan(p.rateCents)).append(" 元, 前 ").append(p.freeMinutes).append(" 分钟免费")
                    .append(p.bookable ? ", 可预订, 预订费 " + yuan(p.bookCents) + " 元" : "").append("</li>");
        }
        return sb.append("</ul>").toString();
    }

    // ---------------------------------------------------------------- 小工具

    private String setting(String name) {
        String v = data.settings.get(name);
        return v == null ? "" : v;
    }

    private static long money(String yuan) throws Failure {
        try {
            return cents(yuan);
        } catch (NumberFormatException e) {
            throw new Failure("金额不正确");
        }
    }

    private static <T> List<T> page(List<T> all, Call c, String pageKey) {
        int size = Math.max(1, c.number("pageSize", 10));
        int from = (Math.max(1, c.number(pageKey, 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static List<Record> newestFirst(List<Record> records) {
        List<Record> sorted = new ArrayList<>(records);
        sorted.sort(Comparator.comparingLong((Record r) -> r.time).reversed());
        return sorted;
    }

    private static String compactTime(long millis) {
        return text(millis).replaceAll("[^0-9]", "");
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String md5(String s) {
        try {
            return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
