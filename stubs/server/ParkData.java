// Stand-in for the sea-app backend (part of stubs/server): its in-memory state and the reader of
// the seed file park-data.txt.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台的全部状态, 只在内存里. 启动时由种子文件填充, 之后由各接口修改.
 * 金额一律以分(long)保存.
 */
final class ParkData {

    static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** 停车场 */
    static final class Park {
        String id, code, name, address;
        long rateCents;        // 每小时收费
        int freeMinutes;       // 免费时长, 也是缴费后的免费离场时间
        long bookCents;        // 预订服务费
        boolean bookable;      // 是否接受预订
    }

    /** 账户 */
    static final class User {
        String id, phone, password;
        long balanceCents;
        final List<String> cars = new ArrayList<>();          // 绑定的车牌, 最多3辆
        final List<Record> points = new ArrayList<>();        // 积分明细
        final List<Record> recharges = new ArrayList<>();     // 钱包充值记录
        final List<Record> renewals = new ArrayList<>();      // 停车卡续费记录

        long pointTotal() {
            long sum = 0;
            for (Record r : points) {
                sum += r.amount;
            }
            return sum;
        }
    }

    /** 停车卡(月卡) */
    static final class Card {
        String id, phone, carNum, typeName, typeCode, accountType, places;
        long amountCents, remainCents;   // 每月金额, 卡内余额
        List<String> parkIds;
        LocalDate start, end;            // 含首尾两天
    }

    /** 停车订单: 车辆入场时由闸机产生, out 为 0 表示仍在场 */
    static final class Order {
        String code, carNum, parkId, payerPhone;
        long in, out, paidCents, discountCents, lastPaidAt;
    }

    /** 优惠券 */
    static final class Coupon {
        String code, phone, name, parkId, busName;
        boolean general;   // 1 通用券, 0 商家券(只在 parkId 可用)
        int type;          // 4 时长券(amt 为分钟), 其他为金额券(amt 为元)
        long amt, start, end;
        boolean used;
    }

    /** 车位预订, 即 type 4 的订单 */
    static final class Booking {
        String tradeNo, phone, carNum, parkId, startTime, endTime;
        long chargeCents, created;
        boolean paid;
    }

    /** 明细记录: 充值(channel), 续费(parkName, cardType), 积分(amount 为积分) */
    static final class Record {
        long time, amount;
        int channel;
        String parkName, cardType;
    }

    final Map<String, String> settings = new HashMap<>();
    final Map<String, Park> parks = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();        // 以手机号为键
    final Map<String, String> tokens = new HashMap<>();           // token -> 手机号
    final List<Card> cards = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    final Map<String, Long> pictureCodes = new HashMap<>();       // 图形码 -> 签发时间
    final Map<String, String> smsCodes = new HashMap<>();         // 手机号 -> 短信码
    final Map<String, Long> smsTimes = new HashMap<>();           // 手机号 -> 发送时间
    int nextId = 1;

    String newId() {
        return String.valueOf(nextId++);
    }

    Order standingOrder(String carNum) {
        for (Order o : orders.values()) {
            if (o.out == 0 && o.carNum.equals(carNum)) {
                return o;
            }
        }
        return null;
    }

    Card card(String id) {
        for (Card c : cards) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** 续费记录: 停车场名取卡的第一个停车场 */
    Record renewal(Card card, long cents, long time) {
        Record r = new Record();
        r.amount = cents;
        r.time = time;
        r.parkName = park(card.parkIds.get(0)).name;
        r.cardType = card.typeName;
        return r;
    }

    /** 读种子文件; 相对时间(如 -135m, +20d)以 now 为准. */
    static ParkData load(Path file, long now) throws IOException {
        ParkData d = new ParkData();
        int lineNo = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            lineNo++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i].trim();
            }
            try {
                d.add(f, now);
            } catch (RuntimeException e) {
                throw new IOException(file + ":" + lineNo + ": " + e.getMessage(), e);
            }
        }
        return d;
    }

    private void add(String[] f, long now) {
        switch (f[0]) {
            case "setting":
                settings.put(f[1], f[2]);
                break;
            case "park": {
                Park p = new Park();
                p.id = f[1];
                p.code = f[2];
                p.name = f[3];
                p.address = f[4];
                p.rateCents = cents(f[5]);
                p.freeMinutes = Integer.parseInt(f[6]);
                p.bookCents = cents(f[7]);
                p.bookable = "1".equals(f[8]);
                parks.put(p.id, p);
                break;
            }
            case "user": {
                User u = new User();
                u.id = newId();
                u.phone = f[1];
                u.password = f[2];
                u.balanceCents = cents(f[3]);
                users.put(u.phone, u);
                break;
            }
            case "car":
                user(f[1]).cars.add(f[2]);
                break;
            case "card": {
                Card c = new Card();
                c.id = f[1];
                c.phone = user(f[2]).phone;
                c.carNum = f[3];
                c.typeName = f[4];
                c.typeCode = f[5];
                c.accountType = f[6];
                c.amountCents = cents(f[7]);
                c.remainCents = cents(f[8]);
                c.parkIds = Arrays.asList(f[9].split(","));
                for (String id : c.parkIds) {
                    park(id);
                }
                c.start = date(time(f[10], now));
                c.end = date(time(f[11], now));
                c.places = f[12];
                cards.add(c);
                break;
            }
            case "stand":
            case "order": {
                Order o = new Order();
                o.code = f[1];
                o.carNum = f[2];
                o.parkId = park(f[3]).id;
                o.in = time(f[4], now);
                if ("order".equals(f[0])) {
                    o.out = time(f[5], now);
                    o.paidCents = cents(f[6]);
                    o.lastPaidAt = o.out;
                    o.payerPhone = f.length > 7 ? user(f[7]).phone : null;
                }
                orders.put(o.code, o);
                break;
            }
            case "coupon": {
                Coupon c = new Coupon();
                c.code = f[1];
                c.phone = user(f[2]).phone;
                c.name = f[3];
                c.general = "1".equals(f[4]);
                c.parkId = f[5].isEmpty() ? null : park(f[5]).id;
                c.busName = f[6];
                c.type = Integer.parseInt(f[7]);
                c.amt = Long.parseLong(f[8]);
                c.start = time(f[9], now);
                c.end = time(f[10], now);
                coupons.put(c.code, c);
                break;
            }
            case "recharge": {
                Record r = new Record();
                r.channel = Integer.parseInt(f[2]);
                r.amount = cents(f[3]);
                r.time = time(f[4], now);
                user(f[1]).recharges.add(r);
                break;
            }
            case "renew": {
                Card card = card(f[2]);
                if (card == null) {
                    throw new IllegalArgumentException("no card " + f[2]);
                }
                user(f[1]).renewals.add(renewal(card, cents(f[3]), time(f[4], now)));
                break;
            }
            case "points": {
                Record r = new Record();
                r.amount = Long.parseLong(f[2]);
                r.time = time(f[3], now);
                user(f[1]).points.add(r);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown record " + f[0]);
        }
    }

    private User user(String phone) {
        User u = users.get(phone);
        if (u == null) {
            throw new IllegalArgumentException("no user " + phone);
        }
        return u;
    }

    private Park park(String id) {
        Park p = parks.get(id);
        if (p == null) {
            throw new IllegalArgumentException("no park " + id);
        }
        return p;
    }

    /** "12.50" -> 1250 */
    static long cents(String yuan) {
        return Math.round(Double.parseDouble(yuan) * 100);
    }

    /** 1250 -> "12.50" */
    static String yuan(long cents) {
        String sign = cents < 0 ? "-" : "";
        long c = Math.abs(cents);
        return sign + (c / 100) + "." + (c % 100 < 10 ? "0" : "") + (c % 100);
    }

    /** "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", 或相对 now 的 "-135m" / "+3h" / "+20d" / "now" */
    static long time(String s, long now) {
        if ("now".equals(s)) {
            return now;
        }
        if (s.startsWith("-") || s.startsWith("+")) {
            long n = Long.parseLong(s.substring(1, s.length() - 1));
            long unit;
            switch (s.charAt(s.length() - 1)) {
                case 'm': unit = 60_000L; break;
                case 'h': unit = 3_600_000L; break;
                case 'd': unit = 86_400_000L; break;
                default: throw new IllegalArgumentException("bad time " + s);
            }
            return s.startsWith("-") ? now - n * unit : now + n * unit;
        }
        if (s.length() == 10) {
            return LocalDate.parse(s).atStartOfDay(ZONE).toInstant().toEpochMilli();
        }
        return LocalDateTime.parse(s, DATE_TIME).atZone(ZONE).toInstant().toEpochMilli();
    }

    static LocalDate date(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
    }

    static String text(long millis) {
        return DATE_TIME.format(Instant.ofEpochMilli(millis).atZone(ZONE));
    }
}
