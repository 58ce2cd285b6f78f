// Backend replacement, area "home": the banner, the health-tips entry image, the health tips
// (paged list, detail with a read count, collected per user), the daily sign-in (coins credited
// once a day) and the patient's health record (stored per user).
package com.jy.patient.stub.backend;

import static com.jy.patient.stub.backend.BackendServer.fail;
import static com.jy.patient.stub.backend.BackendServer.obj;
import static com.jy.patient.stub.backend.BackendServer.ok;

import com.jy.patient.stub.backend.BackendServer.Call;
import com.jy.patient.stub.backend.BackendServer.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeApi {

    /** What the app compares with its R.string.weiqiandao to know that today is not signed yet. */
    public static final String NOT_SIGNED = "未签到";
    /** Coins credited for a day's sign-in. */
    public static final int SIGN_COINS = 10;

    /** The fields of the health record, as user/perfectingInformation takes them. */
    public static final String[] RECORD_FIELDS = {"gender", "age", "patient_weight", "blood_pressure_max",
            "blood_pressure_min", "family_history", "family_history_img", "personal_history", "dietary_habit",
            "personal_history_img"};

    public static final class Tip {
        public final int id;
        public final String name;
        public final String describe;
        public final String content;
        public final String createTime;
        public int readingVolume;

        Tip(int id, String name, String describe, String content, String createTime, int readingVolume) {
            this.id = id;
            this.name = name;
            this.describe = describe;
            this.content = content;
            this.createTime = createTime;
            this.readingVolume = readingVolume;
        }

        /** The tip as the list (and the collected-tips list) carries it. */
        public Map<String, Object> toJson() {
            return obj("patient_page_info_id", id, "name", name, "describe", describe,
                    "img", BackendServer.get().files() + "tips/" + id + ".jpg",
                    "width", "690", "height", "300", "reading_volume", readingVolume, "create_time", createTime);
        }
    }

    private static final Map<Integer, Tip> TIPS = new LinkedHashMap<>();
    /** Banner images, by their file name under upload/banner/. */
    public static final List<String> BANNERS = new ArrayList<>();

    static {
        BANNERS.add("1.jpg");
        BANNERS.add("2.jpg");
        BANNERS.add("3.jpg");
        add(new Tip(1, "颈椎病的日常预防", "久坐低头是颈椎病的主要诱因。",
                "<p>每坐一小时起身活动颈肩五分钟。</p><img src=\"tips/1_detail.jpg\">", "2024-03-01", 120));
        add(new Tip(2, "电疗仪使用注意事项", "孕妇、心脏起搏器佩戴者禁用。",
                "<p>电极片避开心脏部位，强度由低到高逐步调节。</p>", "2024-03-05", 86));
        add(new Tip(3, "热敷药包怎么用", "温度以皮肤感觉温热为宜。",
                "<p>每次热敷二十分钟，皮肤破损处不宜使用。</p>", "2024-03-12", 45));
        add(new Tip(4, "腰肌劳损的康复训练", "小燕飞和五点支撑每天各做三组。",
                "<p>动作缓慢，以不引起明显疼痛为度。</p>", "2024-03-20", 230));
    }

    private static void add(Tip tip) {
        TIPS.put(tip.id, tip);
    }

    /** The tip of that id, or null: for the collected-tips list of another area. */
    public static Tip tip(int id) {
        return TIPS.get(id);
    }

    /** The ids of the tips the user has collected with the time of collecting, oldest first. */
    @SuppressWarnings("unchecked")
    public static Map<Integer, String> collectedTips(State.User user) {
        return (Map<Integer, String>) user.data.computeIfAbsent("tips.collected", key -> new LinkedHashMap<Integer, String>());
    }

    /** The user's health record: each of RECORD_FIELDS, "" until saved. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> record(State.User user) {
        return (Map<String, Object>) user.data.computeIfAbsent("home.record", key -> {
            Map<String, Object> record = new LinkedHashMap<>();
            for (String field : RECORD_FIELDS) {
                record.put(field, "");
            }
            return record;
        });
    }

    static void register(BackendServer server) {
        server.route("pageinfo/bannerList", HomeApi::bannerList);
        server.route("pageinfo/tipsImg", HomeApi::tipsImg);
        server.route("pageinfo/tipsList", HomeApi::tipsList);
        server.route("pageinfo/tipsDetail", HomeApi::tipsDetail);
        server.route("collection/collectionTips", HomeApi::collectionTips);
        server.route("collection/cancelCollectionTips", HomeApi::cancelCollectionTips);
        server.route("sign/issign", HomeApi::isSign);
        server.route("sign/sign", HomeApi::sign);
        server.route("user/getUserDetails", HomeApi::getUserDetails);
        server.route("user/perfectingInformation", HomeApi::perfectingInformation);
    }

    private static Reply bannerList(Call call) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < BANNERS.size(); i++) {
            rows.add(obj("banner_id", i + 1, "img", BackendServer.get().files() + "banner/" + BANNERS.get(i)));
        }
        return ok(page(call, rows));
    }

    private static Reply tipsImg(Call call) {
        return ok(obj("name", "tips_img", "value", BackendServer.get().files() + "tips/entry.jpg"));
    }

    private static Reply tipsList(Call call) {
        List<Object> rows = new ArrayList<>();
        for (Tip tip : TIPS.values()) {
            rows.add(tip.toJson());
        }
        return ok(page(call, rows));
    }

    private static Reply tipsDetail(Call call) {
        Tip tip = tipParam(call);
        if (tip == null) {
            return fail("贴士不存在");
        }
        // a guest reads too; only a user has collections
        State.User user = call.user();
        tip.readingVolume++;
        Map<String, Object> data = obj("patient_page_info_id", tip.id, "name", tip.name, "content",
                tip.content.replace("src=\"", "src=\"" + BackendServer.get().files()), "create_time", tip.createTime,
                "reading_volume", String.valueOf(tip.readingVolume));
        data.put("is_collection", user != null && collectedTips(user).containsKey(tip.id) ? 1 : 0);
        return ok(data);
    }

    private static Reply collectionTips(Call call) {
        State.User user = call.requireUser();
        Tip tip = tipParam(call);
        if (tip == null) {
            return fail("贴士不存在");
        }
        if (collectedTips(user).containsKey(tip.id)) {
            return fail("已收藏该贴士");
        }
        collectedTips(user).put(tip.id, now("yyyy-MM-dd HH:mm:ss"));
        return ok("收藏成功", null);
    }

    private static Reply cancelCollectionTips(Call call) {
        State.User user = call.requireUser();
        Tip tip = tipParam(call);
        if (tip == null) {
            return fail("贴士不存在");
        }
        if (collectedTips(user).remove(tip.id) == null) {
            return fail("未收藏该贴士");
        }
        return ok("取消收藏成功", null);
    }

    private static Reply isSign(Call call) {
        State.User user = call.requireUser();
        return ok(signedToday(user) ? "今日已签到" : NOT_SIGNED, null);
    }

    private static Reply sign(Call call) {
        State.User user = call.requireUser();
        if (signedToday(user)) {
            return fail("今日已签到");
        }
        user.data.put("sign.last", now("yyyy-MM-dd"));
        user.coin += SIGN_COINS;
        return ok("签到成功，获得" + SIGN_COINS + "积分", null);
    }

    private static boolean signedToday(State.User user) {
        return now("yyyy-MM-dd").equals(user.data.get("sign.last"));
    }

    private static Reply getUserDetails(Call call) {
        State.User user = call.requireUser();
        return ok(new LinkedHashMap<>(record(user)));
    }

    private static Reply perfectingInformation(Call call) {
        State.User user = call.requireUser();
        Map<String, Object> record = record(user);
        for (String field : RECORD_FIELDS) {
            String value = call.param(field);
            record.put(field, value == null ? "" : value.trim());
        }
        return ok("保存成功", null);
    }

    private static Tip tipParam(Call call) {
        try {
            return TIPS.get(Integer.parseInt(call.param("tips_id")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** One page (page, page_size) of the rows, in the paged shape; past the end an empty page. */
    private static Map<String, Object> page(Call call, List<Object> rows) {
        int page = number(call.param("page"), 1);
        int pageSize = number(call.param("page_size"), 10);
        int from = Math.min(rows.size(), (page - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        return obj("total", rows.size(), "per_page", pageSize, "current_page", page,
                "data", new ArrayList<>(rows.subList(from, to)));
    }

    private static int number(String value, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
