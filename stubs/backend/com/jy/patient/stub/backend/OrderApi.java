// Backend replacement, area "shop orders": the preview of an order, orders placed from the cart or
// by "buy now" (address snapshot, coins deducted as Interrogation/interrogationSetting says, stock
// taken, invoice kept), their detail and list by state, WeChat and Alipay pay parameters, cancel,
// signing and reviews (which go to the goods' comment list). The outside parties' parts are public
// methods a test or run plays: WeChat's server confirming a payment, the shop shipping an order.
// Review pictures go to the OSS replacement (OssStore), started with these routes.
package com.jy.patient.stub.backend;

import static com.jy.patient.stub.backend.BackendServer.fail;
import static com.jy.patient.stub.backend.BackendServer.obj;
import static com.jy.patient.stub.backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jy.patient.stub.backend.BackendServer.Call;
import com.jy.patient.stub.backend.BackendServer.Reply;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class OrderApi {

    /** order_status_new: 10 unpaid, 20 paid (to ship), 30 shipped, 40 received (to review), 50 done, 60 cancelled. */
    public static final int UNPAID = 10;
    public static final int PAID = 20;
    public static final int SHIPPED = 30;
    public static final int RECEIVED = 40;
    public static final int DONE = 50;
    public static final int CANCELLED = 60;

    public static final String MALL_NAME = "康复商城";
    public static final BigDecimal EXPRESS_PRICE = new BigDecimal("8.00");

    private static final Map<Integer, String> STATUSES = new LinkedHashMap<>();
    /** The list tabs (the app's "type") and the states each shows. */
    private static final Map<String, List<Integer>> TABS = new LinkedHashMap<>();

    static {
        STATUSES.put(UNPAID, "待付款");
        STATUSES.put(PAID, "待发货");
        STATUSES.put(SHIPPED, "待签收");
        STATUSES.put(RECEIVED, "待评价");
        STATUSES.put(DONE, "已完成");
        STATUSES.put(CANCELLED, "已取消");
        TABS.put("payment", List.of(UNPAID));
        TABS.put("delivery", List.of(PAID));
        TABS.put("received", List.of(SHIPPED));
        TABS.put("complete", List.of(RECEIVED, DONE));
        TABS.put("is_cancelled", List.of(CANCELLED));
    }

    /** One ordered goods line, priced when the order was placed. */
    public static final class Line {
        public int id;
        public int goodsId;
        public String skuId;
        public String name;
        public String attr;
        public String image;
        public BigDecimal price;
        public int num;
        /** The line's total less the part of the coin deduction it carries. */
        public BigDecimal payPrice;
    }

    public static final class Order {
        public int id;
        public int userId;
        public String orderNo;
        public int status;
        public final List<Line> lines = new ArrayList<>();
        public Map<String, Object> address;
        public BigDecimal goodsPrice;
        public BigDecimal coinPrice;
        public int coins;
        public BigDecimal payPrice;
        public String payType = "";
        public String payTime = "";
        public String expressNo = "";
        public int invoice;
        public int invoiceType;
        public String invoiceTarget;
        public String invoiceTaxNumber;
        public String invoiceEmail;
        public String createTime;
        public String prepayId;
    }

    private static final Map<Integer, Order> ORDERS = new LinkedHashMap<>();
    private static int nextLineId = 1;

    static void register(BackendServer server) throws IOException, InterruptedException {
        server.route("Order/getOrderInfo", OrderApi::getOrderInfo);
        server.route("Order/cart", OrderApi::cart);
        server.route("Order/buyNow", OrderApi::buyNow);
        server.route("Order/detail", OrderApi::detail);
        server.route("order/wechatPay", OrderApi::wechatPay);
        server.route("order/alipay", OrderApi::alipay);
        server.route("Order/lists", OrderApi::lists);
        server.route("order/cancel", OrderApi::cancel);
        server.route("Order/receipt", OrderApi::receipt);
        server.route("comment/addComment", OrderApi::addComment);
        OssStore.start();
    }

    // ---- placing orders ----

    private static Reply getOrderInfo(Call call) {
        State.User user = call.requireUser();
        if (AddressApi.find(AddressApi.book(call), call.param("address_id")) == null) {
            return fail("请选择收货地址");
        }
        List<Line> lines = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(value(call, "goods", "[]")).getAsJsonArray()) {
            JsonObject spec = element.getAsJsonObject();
            String refusal = addLine(lines, spec.get("goods_id").getAsInt(), spec.get("spec_sku_id").getAsString(),
                    spec.get("goods_num").getAsInt());
            if (refusal != null) {
                return fail(refusal);
            }
        }
        List<Object> goods = new ArrayList<>();
        for (Line line : lines) {
            goods.add(obj("goods_id", line.goodsId, "goods_num", String.valueOf(line.num),
                    "good_sku", obj("spec_sku_id", line.skuId, "goods_price", line.price.toPlainString())));
        }
        return ok(obj("express_price", EXPRESS_PRICE.doubleValue(), "goods", goods, "user_coin", user.coin));
    }

    private static Reply cart(Call call) {
        State.User user = call.requireUser();
        Map<String, GoodsApi.CartLine> cart = GoodsApi.cart(user);
        List<Line> lines = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (String key : value(call, "cart_ids", "").split(",")) {
            GoodsApi.CartLine cartLine = cart.get(key.trim());
            if (cartLine == null) {
                continue;
            }
            String refusal = addLine(lines, cartLine.goodsId, cartLine.skuId, cartLine.num);
            if (refusal != null) {
                return fail(refusal);
            }
            keys.add(key.trim());
        }
        if (lines.isEmpty()) {
            return fail("请选择要结算的商品");
        }
        Reply reply = place(call, user, lines);
        if (reply.code == 1) {
            cart.keySet().removeAll(keys);
        }
        return reply;
    }

    private static Reply buyNow(Call call) {
        State.User user = call.requireUser();
        List<Line> lines = new ArrayList<>();
        String refusal = addLine(lines, number(call.param("goods_id")), call.param("spec_sku_id"),
                number(call.param("goods_num")));
        if (refusal != null) {
            return fail(refusal);
        }
        return place(call, user, lines);
    }

    /** Prices the goods line; returns the refusal, or null. */
    private static String addLine(List<Line> lines, int goodsId, String skuId, int num) {
        GoodsApi.Goods goods = GoodsApi.goods(goodsId);
        GoodsApi.Sku sku = goods == null ? null : goods.sku(skuId);
        if (sku == null) {
            return "商品不存在或已下架";
        }
        if (num < 1) {
            return "请输入正确的数量";
        }
        if (num > sku.stock) {
            return "库存不足";
        }
        Line line = new Line();
        line.goodsId = goods.id;
        line.skuId = sku.id;
        line.name = goods.name;
        line.attr = sku.value;
        line.image = goods.images.get(0);
        line.price = new BigDecimal(sku.price);
        line.num = num;
        lines.add(line);
        return null;
    }

    private static Reply place(Call call, State.User user, List<Line> lines) {
        AddressApi.Address address = AddressApi.find(AddressApi.book(call), call.param("address_id"));
        if (address == null) {
            return fail("请选择收货地址");
        }
        Order order = new Order();
        order.invoice = number(call.param("invoice"));
        if (order.invoice == 10 || order.invoice == 20) {
            order.invoiceType = number(call.param("invoice_type"));
            order.invoiceTarget = value(call, "invoice_target", "");
            order.invoiceTaxNumber = value(call, "invoice_tax_number", "");
            order.invoiceEmail = value(call, "invoice_email", "");
            if (order.invoiceTarget.isEmpty()) {
                return fail("请填写发票抬头");
            }
        }
        order.goodsPrice = BigDecimal.ZERO.setScale(2);
        for (Line line : lines) {
            order.goodsPrice = order.goodsPrice.add(line.price.multiply(new BigDecimal(line.num)));
        }
        // coins pay at most the cap's share of the goods (in whole yuan), and no more than the user holds
        order.coinPrice = BigDecimal.ZERO.setScale(2);
        if ("1".equals(call.param("use_coin"))) {
            BigDecimal perYuan = new BigDecimal(InterrogationApi.COINS_PER_YUAN);
            BigDecimal cap = order.goodsPrice.multiply(new BigDecimal(InterrogationApi.COIN_CAP_PERCENT))
                    .divide(new BigDecimal(100)).setScale(0, RoundingMode.DOWN);
            BigDecimal held = new BigDecimal(user.coin).divide(perYuan, 2, RoundingMode.DOWN);
            order.coinPrice = cap.min(held).setScale(2);
            order.coins = order.coinPrice.multiply(perYuan).intValue();
        }
        // each line carries the deduction up to its own total, in order
        BigDecimal rest = order.coinPrice;
        for (Line line : lines) {
            BigDecimal total = line.price.multiply(new BigDecimal(line.num));
            BigDecimal share = rest.min(total);
            line.payPrice = total.subtract(share);
            rest = rest.subtract(share);
            line.id = nextLineId++;
            order.lines.add(line);
        }
        for (Line line : lines) {
            GoodsApi.goods(line.goodsId).sku(line.skuId).stock -= line.num;
        }
        user.coin -= order.coins;
        order.payPrice = order.goodsPrice.subtract(order.coinPrice).add(EXPRESS_PRICE);
        order.id = ORDERS.size() + 1;
        order.userId = user.id;
        order.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", order.id);
        order.status = UNPAID;
        order.createTime = now();
        Map<String, Object> region = AddressApi.regionNames(address);
        order.address = obj("name", address.name, "phone", address.phone, "detail", address.detail, "region", region);
        ORDERS.put(order.id, order);
        return ok("下单成功", obj("order_id", String.valueOf(order.id)));
    }

    // ---- reading orders ----

    private static Reply detail(Call call) {
        Order order = mine(call);
        if (order == null) {
            return fail("订单不存在");
        }
        List<Object> goods = new ArrayList<>();
        for (Line line : order.lines) {
            BigDecimal total = line.price.multiply(new BigDecimal(line.num));
            goods.add(obj("order_goods_id", line.id, "goods_id", line.goodsId, "goods_name", line.name,
                    "goods_attr", line.attr, "image", obj("file_path", line.image),
                    "goods_price", line.price.toPlainString(), "sku", obj("goods_price", line.price.toPlainString()),
                    "total_num", line.num, "total_price", total.toPlainString(),
                    "total_pay_price", line.payPrice.toPlainString()));
        }
        Map<String, Object> data = row(order);
        data.put("address", order.address);
        data.put("goods", goods);
        data.put("coin", order.coins);
        data.put("express_price", EXPRESS_PRICE.toPlainString());
        data.put("express_no", order.expressNo);
        data.put("merchant", MALL_NAME);
        data.put("pay_time", order.payTime);
        data.put("pay_type", obj("text", order.payType));
        data.put("invoice", order.invoice);
        data.put("invoice_type", order.invoiceType);
        data.put("invoice_target", order.invoiceTarget);
        data.put("invoice_tax_number", order.invoiceTaxNumber);
        data.put("invoice_email", order.invoiceEmail);
        return ok(obj("order", data));
    }

    private static Reply lists(Call call) {
        State.User user = call.requireUser();
        List<Integer> states = TABS.getOrDefault(value(call, "type", ""), List.of());
        List<Order> mine = new ArrayList<>();
        for (Order order : ORDERS.values()) {
            if (order.userId == user.id && states.contains(order.status)) {
                mine.add(0, order);
            }
        }
        int page = Math.max(1, number(call.param("page")));
        int limit = Math.max(1, number(call.param("limit")));
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * limit; i < mine.size() && rows.size() < limit; i++) {
            Order order = mine.get(i);
            Map<String, Object> row = row(order);
            List<Object> goods = new ArrayList<>();
            for (Line line : order.lines) {
                goods.add(obj("goods_name", line.name));
            }
            row.put("goods", goods);
            rows.add(row);
        }
        return ok(obj("list", obj("total", mine.size(), "data", rows)));
    }

    // ---- paying ----

    private static Reply wechatPay(Call call) {
        Order order = ORDERS.get(number(call.param("order_id")));
        String refusal = unpaid(order);
        if (refusal != null) {
            return fail(refusal);
        }
        // WeChat Pay normally issues the prepay id from its unified-order call, but here the id is
        // generated locally as "wx" plus 32 hex digits from a random UUID. A later call for the
        // same unpaid order replaces it, so wechatPaid then matches only the newest id.
        order.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        return ok(InterrogationApi.wechatPayParameters(order.prepayId));
    }

    private static Reply alipay(Call call) {
        Order order = ORDERS.get(number(call.param("order_id")));
        String refusal = unpaid(order);
        if (refusal != null) {
            return fail(refusal);
        }
        // The reply is a bare, unsigned query string with three fields: the order number, the pay
        // price (for example 120.00 goods less 10.00 in coins plus 8.00 express gives 118.00) and
        // the first line's goods name. An Alipay app-pay order string also carries the app id,
        // method, charset, timestamp and a signature, and its values are URL-encoded; none of
        // those are present here.
        return ok("out_trade_no=" + order.orderNo + "&total_amount=" + order.payPrice.toPlainString()
                + "&subject=" + order.lines.get(0).name);
    }

    private static String unpaid(Order order) {
        if (order == null) {
            return "订单不存在";
        }
        if (order.status == CANCELLED) {
            return "订单已取消";
        }
        return order.status == UNPAID ? null : "订单已支付";
    }

    /** WeChat's notice that the prepay was paid (played by a test): the order is paid and waits to ship. */
    public static boolean wechatPaid(State state, String prepayId) {
        synchronized (state) {
            for (Order order : ORDERS.values()) {
                // A real WeChat Pay notice is a signed message that carries the paid amount and
                // transaction id. Here, matching the prepay id of an unpaid order is enough: no
                // signature or amount is checked. A null id or a cancelled order gives false.
                if (order.status == UNPAID && prepayId != null && prepayId.equals(order.prepayId)) {
                    order.status = PAID;
                    order.payType = "微信支付";
                    order.payTime = now();
                    return true;
                }
            }
            return false;
        }
    }

    /** The shop ships a paid order (played by a test). */
    public static void ship(State state, int orderId) {
        synchronized (state) {
            Order order = ORDERS.get(orderId);
            if (order.status != PAID) {
                throw new IllegalStateException("order " + orderId + " is not waiting to ship");
            }
            order.status = SHIPPED;
            // No carrier is involved; the tracking number is derived from the order id, so order 7
            // gets "SF1000000007".
            order.expressNo = "SF" + (1000000000L + order.id);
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

    // ---- after the order ----

    private static Reply cancel(Call call) {
        State.User user = call.requireUser();
        Order order = mine(call);
        if (order == null) {
            return fail("订单不存在");
        }
        if (order.status != UNPAID) {
            return fail("该订单不能取消");
        }
        order.status = CANCELLED;
        user.coin += order.coins;
        for (Line line : order.lines) {
            GoodsApi.goods(line.goodsId).sku(line.skuId).stock += line.num;
        }
        return ok("订单已取消", null);
    }

    private static Reply receipt(Call call) {
        Order order = mine(call);
        if (order == null) {
            return fail("订单不存在");
        }
        if (order.status != SHIPPED) {
            return fail("订单还未发货");
        }
        order.status = RECEIVED;
        return ok("签收成功", null);
    }

    private static Reply addComment(Call call) {
        State.User user = call.requireUser();
        Order order = mine(call);
        if (order == null) {
            return fail("订单不存在");
        }
        if (order.status != RECEIVED) {
            return fail("该订单不能评价");
        }
        JsonArray comments = JsonParser.parseString(value(call, "comment", "[]")).getAsJsonArray();
        List<Object[]> accepted = new ArrayList<>();
        for (JsonElement element : comments) {
            JsonObject comment = element.getAsJsonObject();
            Line line = null;
            for (Line candidate : order.lines) {
                if (comment.has("order_goods_id") && String.valueOf(candidate.id).equals(comment.get("order_goods_id").getAsString())) {
                    line = candidate;
                }
            }
            if (line == null) {
                return fail("评价的商品不在订单中");
            }
            int score = comment.has("score") ? (int) Float.parseFloat(comment.get("score").getAsString()) : 0;
            if (score < 1 || score > 5) {
                return fail("请为商品评分");
            }
            accepted.add(new Object[]{line, score, text(comment, "content"), text(comment, "picture")});
        }
        if (accepted.size() != order.lines.size()) {
            return fail("请评价订单中的每件商品");
        }
        for (Object[] comment : accepted) {
            Line line = (Line) comment[0];
            GoodsApi.addComment(line.goodsId, user.nickname, user.avatar, line.attr, (Integer) comment[1],
                    (String) comment[2], (String) comment[3]);
        }
        order.status = DONE;
        return ok("评价成功", null);
    }

    // ---- helpers ----

    /** The call user's order of the "order_id" parameter, or null. */
    private static Order mine(Call call) {
        State.User user = call.requireUser();
        Order order = ORDERS.get(number(call.param("order_id")));
        return order == null || order.userId != user.id ? null : order;
    }

    private static Map<String, Object> row(Order order) {
        return obj("order_id", order.id, "order_no", order.orderNo, "mall_name", MALL_NAME,
                "create_time", order.createTime, "pay_price", order.payPrice.toPlainString(),
                "coin_price", order.coinPrice.toPlainString(),
                "order_status_new", obj("value", order.status, "text", STATUSES.get(order.status)),
                "pay_status", state(order.status != UNPAID && order.status != CANCELLED, "已付款", "未付款"),
                "delivery_status", state(order.status >= SHIPPED && order.status != CANCELLED, "已发货", "未发货"),
                "receipt_status", state(order.status == RECEIVED || order.status == DONE, "已收货", "未收货"));
    }

    /** A 10/20 state as the order fields carry it: 20 when done. */
    private static Map<String, Object> state(boolean done, String doneText, String notText) {
        return obj("value", done ? 20 : 10, "text", done ? doneText : notText);
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String value(Call call, String name, String otherwise) {
        String value = call.param(name);
        return value == null || value.trim().isEmpty() ? otherwise : value.trim();
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
