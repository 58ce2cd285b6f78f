// Backend replacement, area "consultations": the order settings, the doctors' consultation prices,
// consultation orders per user (created with the bound doctor, coins deducted as the settings say),
// their detail, list by state and payment, and the doctor's part (accept, reply, send back) that a
// test or run plays.
package com.jy.patient.stub.backend;

import static com.jy.patient.stub.backend.BackendServer.fail;
import static com.jy.patient.stub.backend.BackendServer.obj;
import static com.jy.patient.stub.backend.BackendServer.ok;

import com.jy.patient.stub.backend.BackendServer.Call;
import com.jy.patient.stub.backend.BackendServer.Reply;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class InterrogationApi {

    /** interrogation_status: 10 pending payment, 20 waiting, 30 in consultation, 40 done, 50 sent back. */
    public static final int UNPAID = 10;
    public static final int WAITING = 20;
    public static final int CONSULTING = 30;
    public static final int DONE = 40;
    public static final int SENT_BACK = 50;
    /** interrogation_type of a live consultation. */
    public static final int LIVE = 40;

    /** config1: coins per yuan; config2: the share of a price (in percent) that coins may pay. */
    public static final String COINS_PER_YUAN = "100";
    public static final String COIN_CAP_PERCENT = "100";

    private static final Map<Integer, String> TYPES = new LinkedHashMap<>();
    private static final Map<Integer, String> STATUSES = new LinkedHashMap<>();
    /** Consultation settings by doctor (DoctorApi's ids): face, image, voice and live price, and the phone
     *  for consultations; a doctor without an entry has set no prices. */
    private static final Map<Integer, String[]> PRICES = new LinkedHashMap<>();

    static {
        TYPES.put(10, "面诊");
        TYPES.put(20, "图文问诊");
        TYPES.put(30, "语音问诊");
        TYPES.put(40, "直播问诊");
        STATUSES.put(UNPAID, "待付款");
        STATUSES.put(WAITING, "待咨询");
        STATUSES.put(CONSULTING, "咨询中");
        STATUSES.put(DONE, "已完成");
        STATUSES.put(SENT_BACK, "已退回");
        PRICES.put(1, new String[]{"100.00", "30.00", "50.00", "80.00", "+86-13900000001"});
        PRICES.put(2, new String[]{"120.00", "40.00", "60.00", "100.00", "+86-13900000002"});
        PRICES.put(3, new String[]{"150.00", "50.00", "80.00", "120.00", "+86-13900000003"});
    }

    public static final class Order {
        public int id;
        public int userId;
        public int doctorId;
        public int type;
        public int status;
        public String condition;
        public String duration;
        public List<String> img = new ArrayList<>();
        public BigDecimal total;
        public BigDecimal coinAmount;
        public int coins;
        public BigDecimal amount;
        public String prepayId;
        public String createTime;
        public String agreeTime;
        public String completeTime;
        public String cancelledTime;
        public String roomName;
        public String roomId;
        /** The doctor's replies: {content, img, create_time}. */
        public final List<Map<String, Object>> replies = new ArrayList<>();
    }

    /** All consultation orders, by id (the detail call carries no token). */
    private static final Map<Integer, Order> ORDERS = new LinkedHashMap<>();

    static void register(BackendServer server) {
        server.route("Interrogation/interrogationSetting", InterrogationApi::interrogationSetting);
        server.route("doctor/interrogationPrice", InterrogationApi::interrogationPrice);
        server.route("Interrogation/createInterrogationOrder", InterrogationApi::createInterrogationOrder);
        server.route("Interrogation/interrogationOrderDetail", InterrogationApi::interrogationOrderDetail);
        server.route("Interrogation/interrogationList", InterrogationApi::interrogationList);
        server.route("Interrogation/wechatPay", InterrogationApi::wechatPay);
        server.route("interrogation/alipay", InterrogationApi::alipay);
    }

    private static Reply interrogationSetting(Call call) {
        return ok(obj("config1", obj("name", "coin_ratio", "value", COINS_PER_YUAN),
                "config2", obj("name", "coin_cap", "value", COIN_CAP_PERCENT)));
    }

    private static Reply interrogationPrice(Call call) {
        int doctorId = number(call.param("doctor_id"));
        if (DoctorApi.doctor(doctorId) == null) {
            return fail("医生不存在");
        }
        String[] prices = PRICES.get(doctorId);
        if (prices == null) {
            return ok(obj("is_set", "20", "face_price", "0", "image_price", "0", "voice_price", "0", "live_price", "0"));
        }
        return ok(obj("is_set", "10", "face_price", prices[0], "image_price", prices[1], "voice_price", prices[2],
                "live_price", prices[3]));
    }

    private static Reply createInterrogationOrder(Call call) {
        State.User user = call.requireUser();
        if (DoctorApi.doctor(user.doctorId) == null) {
            return fail("请先绑定医生");
        }
        int type = number(call.param("interrogation_type"));
        if (!TYPES.containsKey(type)) {
            return fail("请选择问诊方式");
        }
        String condition = call.param("patient_condition");
        if (condition == null || condition.trim().isEmpty()) {
            return fail("请填写病情描述");
        }
        String[] prices = PRICES.get(user.doctorId);
        if (prices == null) {
            return fail("专家还未设置价格，请稍后再来咨询");
        }
        Order order = new Order();
        order.id = ORDERS.size() + 1;
        order.userId = user.id;
        order.doctorId = user.doctorId;
        order.type = type;
        order.condition = condition;
        order.duration = call.param("patient_duration") == null ? "" : call.param("patient_duration");
        String img = call.param("patient_img");
        if (img != null && !img.isEmpty()) {
            order.img.addAll(Arrays.asList(img.split(",")));
        }
        order.total = new BigDecimal(prices[type / 10 - 1]);
        order.coinAmount = BigDecimal.ZERO.setScale(2);
        if ("10".equals(call.param("is_coin"))) {
            // coins pay at most the cap's share of the price, and no more than the user holds
            int perYuan = Integer.parseInt(COINS_PER_YUAN);
            BigDecimal cap = order.total.multiply(new BigDecimal(COIN_CAP_PERCENT)).divide(new BigDecimal(100));
            int coins = Math.min(user.coin, cap.multiply(new BigDecimal(perYuan)).intValue());
            order.coins = coins;
            order.coinAmount = new BigDecimal(coins).divide(new BigDecimal(perYuan), 2, RoundingMode.DOWN);
            user.coin -= coins;
        }
        order.amount = order.total.subtract(order.coinAmount);
        order.createTime = now();
        order.status = order.amount.signum() == 0 ? WAITING : UNPAID;
        ORDERS.put(order.id, order);
        // pay_status "10": nothing left to pay; anything else: the pay screen follows
        return ok("下单成功", obj("interrogation_order_id", String.valueOf(order.id),
                "pay_status", order.status == WAITING ? "10" : "20"));
    }

    private static Reply interrogationOrderDetail(Call call) {
        Order order = ORDERS.get(number(call.param("interrogation_order_id")));
        if (order == null) {
            return fail("订单不存在");
        }
        Map<String, Object> data = row(order);
        data.put("total", order.total.toPlainString());
        data.put("amount", order.amount.toPlainString());
        data.put("coin_amount", order.coinAmount.toPlainString());
        data.put("coin", order.coins);
        data.put("patient_condition", order.condition);
        data.put("patient_duration", order.duration);
        data.put("patient_img", order.img);
        data.put("reply", order.replies);
        data.put("room_name", order.roomName);
        data.put("room_id", order.roomId);
        return ok(data);
    }

    private static Reply interrogationList(Call call) {
        State.User user = call.requireUser();
        int status = number(call.param("interrogation_status"));
        int page = Math.max(1, number(call.param("page")));
        int pageSize = Math.max(1, number(call.param("page_size")));
        List<Order> mine = new ArrayList<>();
        for (Order order : ORDERS.values()) {
            if (order.userId == user.id && order.status == status) {
                mine.add(0, order);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * pageSize; i < mine.size() && rows.size() < pageSize; i++) {
            rows.add(row(mine.get(i)));
        }
        return ok(obj("total", mine.size(), "per_page", pageSize, "current_page", page, "data", rows));
    }

    private static Reply wechatPay(Call call) {
        Order order = ORDERS.get(number(call.param("interrogation_order_id")));
        if (order == null) {
            return fail("订单不存在");
        }
        if (order.status != UNPAID) {
            return fail("订单已支付");
        }
        order.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        return ok(wechatPayParameters(order.prepayId));
    }

    /** The parameters the app hands WeChat to pay this prepay (also for the shop's orders). */
    static Map<String, Object> wechatPayParameters(String prepayId) {
        String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The sign here is Java's String hashCode of prepay id, nonce and timestamp in upper-case
        // hex, unlike WeChat Pay, whose app payment parameters carry a signature computed with the
        // merchant's API key (MD5 or HMAC-SHA256) over the sorted parameters.
        return obj("prepay_id", prepayId, "nonce_str", nonce, "timestamp", timestamp,
                "sign", Integer.toHexString((prepayId + nonce + timestamp).hashCode()).toUpperCase());
    }

    private static Reply alipay(Call call) {
        Order order = ORDERS.get(number(call.param("interrogation_order_id")));
        if (order == null) {
            return fail("订单不存在");
        }
        if (order.status != UNPAID) {
            return fail("订单已支付");
        }
        // The order string holds only out_trade_no, total_amount and subject and carries no
        // signature, unlike Alipay's app payment, whose order string also carries app_id,
        // biz_content, sign and sign_type.
        return ok("out_trade_no=interrogation" + order.id + "&total_amount=" + order.amount.toPlainString()
                + "&subject=" + TYPES.get(order.type));
    }

    /** WeChat's notice that the prepay was paid (played by a test): the order moves to waiting. */
    public static boolean wechatPaid(State state, String prepayId) {
        synchronized (state) {
            for (Order order : ORDERS.values()) {
                if (order.status == UNPAID && prepayId != null && prepayId.equals(order.prepayId)) {
                    order.status = WAITING;
                    return true;
                }
            }
            return false;
        }
    }

    /** The doctor accepts the consultation; a live one gets its room. */
    public static void accept(State state, int orderId) {
        synchronized (state) {
            Order order = ORDERS.get(orderId);
            order.status = CONSULTING;
            order.agreeTime = now();
            if (order.type == LIVE) {
                order.roomName = "interrogation" + order.id;
                order.roomId = String.valueOf(100000 + order.id);
            }
        }
    }

    /** The doctor's diagnosis: a reply with pictures, which completes the consultation. */
    public static void reply(State state, int orderId, String content, List<String> img) {
        synchronized (state) {
            Order order = ORDERS.get(orderId);
            order.replies.add(obj("content", content, "img", new ArrayList<>(img), "create_time", now()));
            order.status = DONE;
            order.completeTime = now();
        }
    }

    /** The doctor sends the consultation back; the coins return to the user. */
    public static void sendBack(State state, State.User user, int orderId) {
        synchronized (state) {
            Order order = ORDERS.get(orderId);
            order.status = SENT_BACK;
            order.cancelledTime = now();
            user.coin += order.coins;
        }
    }

    /** The user's orders, oldest first. */
    public static List<Order> orders(State.User user) {
        List<Order> mine = new ArrayList<>();
        for (Order order : ORDERS.values()) {
            if (order.userId == user.id) {
                mine.add(order);
            }
        }
        return mine;
    }

    private static Map<String, Object> row(Order order) {
        Map<String, Object> doctor = DoctorApi.doctor(order.doctorId).toJson();
        doctor.put("mobile", PRICES.get(order.doctorId)[4]);
        Map<String, Object> row = obj("interrogation_order_id", order.id, "doctor", doctor,
                "interrogation_type", obj("value", order.type, "text", TYPES.get(order.type)),
                "interrogation_status", obj("value", order.status, "text", STATUSES.get(order.status)),
                "create_time", order.createTime, "agree_time", order.agreeTime,
                "complete_time", order.completeTime, "cancelled_time", order.cancelledTime);
        return row;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
