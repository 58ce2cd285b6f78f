// Backend replacement, area "mine": the user's letters (notices that point at a doctor, a
// consultation order, a goods order or a lottery; read once listed), the system notices, the
// collected doctors, goods and tips, the coin flow, feedback, the device instructions, the object
// key for an upload, and the avatar and nickname.
package com.jy.patient.stub.backend;

import static com.jy.patient.stub.backend.BackendServer.fail;
import static com.jy.patient.stub.backend.BackendServer.obj;
import static com.jy.patient.stub.backend.BackendServer.ok;

import com.jy.patient.stub.backend.BackendServer.Call;
import com.jy.patient.stub.backend.BackendServer.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class MineApi {

    private static final List<Map<String, Object>> NOTICES = new ArrayList<>();

    static {
        NOTICES.add(obj("title", "服务时间调整", "create_time", "2024-03-01 09:00:00",
                "notice", "春节期间在线问诊照常开放，商城订单将于正月初八起陆续发货。"));
        NOTICES.add(obj("title", "用药与理疗安全提示", "create_time", "2024-03-10 09:00:00",
                "notice", "使用电疗仪前请阅读使用说明：\n1. 孕妇、心脏起搏器佩戴者及皮肤破损处禁止使用；\n"
                        + "2. 每次理疗不超过三十分钟，强度由低到高逐步调节；\n"
                        + "3. 如出现头晕、心慌等不适，请立即停止使用并咨询您的医生；\n"
                        + "4. 热敷药包加热后请先试温，避免烫伤；儿童须在成人看护下使用。"));
        NOTICES.add(obj("title", "新版本上线", "create_time", "2024-03-20 09:00:00",
                "notice", "新版本支持查看积分明细和收藏的健康贴士。"));
    }

    private static final String INSTRUCTIONS = "<h3>电疗仪使用说明</h3>"
            + "<p>1. 打开手机蓝牙，在首页进入设备页连接电疗仪。</p>"
            + "<p>2. 贴好电极片后选择模式，强度由低到高调节，每次不超过三十分钟。</p>"
            + "<p>3. 孕妇、心脏起搏器佩戴者禁用；皮肤破损处不要贴电极片。</p>";

    /**
     * Sends the user a letter ("the platform notifies"): type 1-3 point at a doctor, 4-12 at a
     * consultation order, 13-14 at a goods order, 21 at a lottery; information is that id.
     */
    public static void letter(State.User user, int type, String information, String title, String content) {
        letters(user).add(obj("title", title, "content", content, "type", String.valueOf(type),
                "information", information, "create_time", now(), "read", false));
    }

    /** Credits (or with a negative number takes) coins, and records it in the user's coin flow. */
    public static void addCoins(State.User user, int coins) {
        reconcile(user);
        user.coin += coins;
        flow(user).add(obj("coin", (coins > 0 ? "+" : "") + coins, "create_time", now()));
    }

    /** The feedback texts the user sent, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> feedback(State.User user) {
        return (List<String>) user.data.computeIfAbsent("mine.feedback", key -> new ArrayList<String>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> letters(State.User user) {
        return (List<Map<String, Object>>) user.data.computeIfAbsent("mine.letters", key -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> flow(State.User user) {
        return (List<Map<String, Object>>) user.data.computeIfAbsent("mine.coinFlow", key -> new ArrayList<>());
    }

    static void register(BackendServer server) {
        server.route("letter/getList", MineApi::letterList);
        server.route("letter/getNotReadNum", MineApi::notReadNum);
        server.route("pageinfo/getNotice", MineApi::notices);
        server.route("collection/collectionDoctorList", MineApi::collectedDoctorList);
        server.route("collection/collectionGoodsList", MineApi::collectedGoodsList);
        server.route("collection/collectionTipsList", MineApi::collectedTipsList);
        server.route("flow/coinFlowList", MineApi::coinFlowList);
        server.route("feedback/feedback", MineApi::sendFeedback);
        server.route("pageinfo/instructions", call -> ok(obj("content", INSTRUCTIONS)));
        server.route("upload/getObjectKey", call -> ok(UUID.randomUUID().toString().replace("-", "") + ".jpg"));
        server.route("User/setHeadNickName", MineApi::setHeadNickName);
    }

    private static Reply letterList(Call call) {
        State.User user = call.requireUser();
        List<Map<String, Object>> newestFirst = new ArrayList<>();
        for (Map<String, Object> letter : letters(user)) {
            newestFirst.add(0, letter);
        }
        List<Map<String, Object>> rows = page(call, newestFirst);
        for (Map<String, Object> letter : rows) {
            // a listed letter has been read
            letter.put("read", true);
        }
        return ok(paged(call, newestFirst.size(), rows));
    }

    private static Reply notReadNum(Call call) {
        State.User user = call.requireUser();
        int unread = 0;
        for (Map<String, Object> letter : letters(user)) {
            if (!(Boolean) letter.get("read")) {
                unread++;
            }
        }
        return ok(unread);
    }

    private static Reply notices(Call call) {
        List<Map<String, Object>> newestFirst = new ArrayList<>();
        for (Map<String, Object> notice : NOTICES) {
            newestFirst.add(0, notice);
        }
        return ok(paged(call, NOTICES.size(), page(call, newestFirst)));
    }

    private static Reply collectedDoctorList(Call call) {
        State.User user = call.requireUser();
        List<Object> all = new ArrayList<>();
        for (int id : DoctorApi.collectedDoctors(user)) {
            all.add(0, obj("doctor_id", String.valueOf(id), "doctor", DoctorApi.doctor(id).toJson()));
        }
        return ok(paged(call, all.size(), page(call, all)));
    }

    private static Reply collectedGoodsList(Call call) {
        State.User user = call.requireUser();
        List<Object> all = new ArrayList<>();
        for (int id : GoodsApi.collectedGoods(user)) {
            GoodsApi.Goods goods = GoodsApi.goods(id);
            List<Object> images = new ArrayList<>();
            for (String image : goods.images) {
                images.add(obj("file_path", image));
            }
            all.add(0, obj("goods_id", goods.id, "goods", obj("goods_id", goods.id, "goods_name", goods.name,
                    "min_price", goods.minPrice(), "goods_sales", String.valueOf(goods.sales), "image", images)));
        }
        return ok(obj("list", paged(call, all.size(), page(call, all))));
    }

    private static Reply collectedTipsList(Call call) {
        State.User user = call.requireUser();
        List<Object> all = new ArrayList<>();
        for (Map.Entry<Integer, String> collected : HomeApi.collectedTips(user).entrySet()) {
            all.add(0, obj("create_time", collected.getValue(), "tips", HomeApi.tip(collected.getKey()).toJson()));
        }
        return ok(paged(call, all.size(), page(call, all)));
    }

    private static Reply coinFlowList(Call call) {
        State.User user = call.requireUser();
        reconcile(user);
        List<Map<String, Object>> newestFirst = new ArrayList<>();
        for (Map<String, Object> row : flow(user)) {
            newestFirst.add(0, row);
        }
        return ok(paged(call, newestFirst.size(), page(call, newestFirst)));
    }

    /** Records a change of the balance that another area made without addCoins. */
    private static void reconcile(State.User user) {
        int recorded = 0;
        for (Map<String, Object> row : flow(user)) {
            recorded += Integer.parseInt(((String) row.get("coin")).replace("+", ""));
        }
        if (recorded != user.coin) {
            int coins = user.coin - recorded;
            flow(user).add(obj("coin", (coins > 0 ? "+" : "") + coins, "create_time", now()));
        }
    }

    private static Reply sendFeedback(Call call) {
        State.User user = call.requireUser();
        String text = call.param("feedback");
        if (text == null || text.trim().isEmpty()) {
            return fail("请输入意见");
        }
        feedback(user).add(text);
        return ok("提交成功", null);
    }

    private static Reply setHeadNickName(Call call) {
        State.User user = call.requireUser();
        String nickName = call.param("nick_name");
        if (nickName == null || nickName.trim().isEmpty()) {
            return fail("昵称不能为空");
        }
        user.nickname = nickName.trim();
        if (call.param("head") != null && !call.param("head").isEmpty()) {
            user.avatar = call.param("head");
        }
        return ok("修改成功", null);
    }

    /** The rows of the asked page ("page", 1-based, "page_size"); empty past the end. */
    private static <T> List<T> page(Call call, List<T> all) {
        int page = number(call.param("page"), 1);
        int pageSize = number(call.param("page_size"), 10);
        int from = Math.min(all.size(), (page - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private static Map<String, Object> paged(Call call, int total, List<?> rows) {
        return obj("total", total, "per_page", number(call.param("page_size"), 10),
                "current_page", number(call.param("page"), 1), "data", rows);
    }

    private static int number(String value, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
