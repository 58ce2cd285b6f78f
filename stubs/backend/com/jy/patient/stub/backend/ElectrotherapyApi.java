// Backend replacement, area "electrotherapy": the plan catalogue (body part, then symptom, then the
// symptom's plans), and each user's collected plans: catalogue plans collected and uncollected,
// and the user's own settings saved as a custom plan (programme id 0).
package com.jy.patient.stub.backend;

import static com.jy.patient.stub.backend.BackendServer.fail;
import static com.jy.patient.stub.backend.BackendServer.obj;
import static com.jy.patient.stub.backend.BackendServer.ok;

import com.jy.patient.stub.backend.BackendServer.Call;
import com.jy.patient.stub.backend.BackendServer.Reply;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ElectrotherapyApi {

    /** Body parts: id, title. */
    private static final Object[][] TYPES = {
            {1, "颈部"}, {2, "肩部"}, {3, "腰背部"}, {4, "腿部"},
    };
    /** Symptoms: id, body part id, title. */
    private static final Object[][] CHILDREN = {
            {11, 1, "颈椎僵硬"}, {12, 1, "落枕"},
            {21, 2, "肩周炎"}, {22, 2, "肩膀酸痛"},
            {31, 3, "腰肌劳损"}, {32, 3, "腰椎间盘突出"},
            {41, 4, "膝关节疼痛"}, {42, 4, "小腿抽筋"},
    };
    /** Plans: id, symptom id, title, acupoint, mode (1-6 as the app numbers them), strength, minutes. */
    private static final Object[][] PROGRAMMES = {
            {111, 11, "舒缓方案", "风池穴", "1,3", 3, 15}, {112, 11, "强化方案", "大椎穴", "2,4", 6, 20},
            {121, 12, "舒缓方案", "天柱穴", "3,5", 3, 10},
            {211, 21, "舒缓方案", "肩井穴", "1,4", 4, 20}, {212, 21, "强化方案", "肩髃穴", "2,6", 7, 25},
            {221, 22, "舒缓方案", "天宗穴", "4,5", 3, 15},
            {311, 31, "舒缓方案", "肾俞穴", "3,4", 4, 20}, {312, 31, "强化方案", "腰阳关穴", "1,2,3", 6, 30},
            {321, 32, "舒缓方案", "委中穴", "4,6", 3, 15},
            {411, 41, "舒缓方案", "犊鼻穴", "1,5", 3, 15}, {412, 41, "强化方案", "足三里穴", "2,3", 6, 20},
            {421, 42, "舒缓方案", "承山穴", "4,5", 2, 10},
    };
    private static final String COLLECTED = "electrotherapy.collected";

    private static int nextUserProgrammeId = 1;

    static void register(BackendServer server) {
        server.route("Electrotherapy/typeList", ElectrotherapyApi::typeList);
        server.route("Electrotherapy/childList", ElectrotherapyApi::childList);
        server.route("Electrotherapy/programmeDetail", call -> programmeDetail(call, server));
        server.route("Electrotherapy/collection", call -> collection(call, server));
        server.route("Electrotherapy/custom", ElectrotherapyApi::custom);
        server.route("Electrotherapy/collectionList", ElectrotherapyApi::collectionList);
        server.route("Electrotherapy/collectionDel", ElectrotherapyApi::collectionDel);
    }

    private static Reply typeList(Call call) {
        List<Object> types = new ArrayList<>();
        for (Object[] type : TYPES) {
            types.add(obj("electrotherapy_type_id", type[0], "title", type[1], "cover", ""));
        }
        return ok(page(call, types));
    }

    private static Reply childList(Call call) {
        List<Object> children = new ArrayList<>();
        for (Object[] child : CHILDREN) {
            if (String.valueOf(child[1]).equals(call.param("electrotherapy_type_id"))) {
                children.add(obj("electrotherapy_type_child_id", child[0], "title", child[2]));
            }
        }
        return ok(page(call, children));
    }

    private static Reply programmeDetail(Call call, BackendServer server) {
        // a guest may browse; a token that names nobody has run out
        State.User user = isEmpty(call.param("token")) ? null : call.requireUser();
        List<Object> plans = new ArrayList<>();
        for (Object[] programme : PROGRAMMES) {
            if (String.valueOf(programme[1]).equals(call.param("electrotherapy_type_child_id"))) {
                Map<String, Object> plan = plan(programme, server);
                plan.put("is_collection", user != null && findCollected(user, (Integer) programme[0]) != null);
                plans.add(plan);
            }
        }
        return ok(plans);
    }

    /** Collects the plan, or uncollects it when it is collected already. */
    private static Reply collection(Call call, BackendServer server) {
        State.User user = call.requireUser();
        Object[] programme = null;
        for (Object[] candidate : PROGRAMMES) {
            if (String.valueOf(candidate[0]).equals(call.param("electrotherapy_type_child_programme_id"))) {
                programme = candidate;
            }
        }
        if (programme == null) {
            return fail("方案不存在");
        }
        Map<String, Object> collected = findCollected(user, (Integer) programme[0]);
        if (collected != null) {
            collected(user).remove(collected);
            return ok("取消收藏成功", null);
        }
        Map<String, Object> plan = plan(programme, server);
        collected(user).add(0, obj("electrotherapy_user_programme_id", nextUserProgrammeId++,
                "electrotherapy_type_child_programme_id", programme[0], "name", plan.get("title"),
                "acupoint", programme[3], "time", programme[6], "mode", programme[4],
                "strength", programme[5], "img", plan.get("img")));
        return ok("收藏成功", null);
    }

    private static Reply custom(Call call) {
        State.User user = call.requireUser();
        String name = call.param("name");
        String mode = call.param("mode");
        if (isEmpty(name)) {
            return fail("请输入方案名称");
        }
        if (isEmpty(mode) || !mode.matches("[1-6](,[1-6])*")) {
            return fail("模式不能为空");
        }
        int strength;
        int time;
        try {
            strength = Integer.parseInt(call.param("strength"));
            time = Integer.parseInt(call.param("time"));
        } catch (NumberFormatException e) {
            return fail("强度或时间有误");
        }
        collected(user).add(0, obj("electrotherapy_user_programme_id", nextUserProgrammeId++,
                "electrotherapy_type_child_programme_id", 0, "name", name, "acupoint", "",
                "time", time, "mode", mode, "strength", strength, "img", ""));
        return ok("保存成功", null);
    }

    private static Reply collectionList(Call call) {
        State.User user = call.requireUser();
        return ok(page(call, new ArrayList<Object>(collected(user))));
    }

    private static Reply collectionDel(Call call) {
        State.User user = call.requireUser();
        for (Iterator<Map<String, Object>> it = collected(user).iterator(); it.hasNext(); ) {
            if (String.valueOf(it.next().get("electrotherapy_user_programme_id"))
                    .equals(call.param("electrotherapy_user_programme_id"))) {
                it.remove();
                return ok("删除成功", null);
            }
        }
        return fail("收藏不存在");
    }

    private static Map<String, Object> plan(Object[] programme, BackendServer server) {
        return obj("electrotherapy_type_child_programme_id", programme[0],
                "title", programme[2],
                "content", "<p>穴位：" + programme[3] + "</p><p>每次" + programme[6] + "分钟，强度" + programme[5] + "级。</p>",
                "img", server.baseUrl() + "img/electrotherapy/" + programme[0] + ".png",
                "mode", programme[4], "strength", programme[5], "time", programme[6]);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> collected(State.User user) {
        return (List<Map<String, Object>>) user.data.computeIfAbsent(COLLECTED, key -> new ArrayList<>());
    }

    private static Map<String, Object> findCollected(State.User user, int programmeId) {
        for (Map<String, Object> entry : collected(user)) {
            if (Integer.valueOf(programmeId).equals(entry.get("electrotherapy_type_child_programme_id"))) {
                return entry;
            }
        }
        return null;
    }

    /** One page (page from 1, page_size) of the list; past the end an empty list. */
    private static List<Object> page(Call call, List<Object> all) {
        int page = parse(call.param("page"), 1);
        int size = parse(call.param("page_size"), 10);
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    private static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
