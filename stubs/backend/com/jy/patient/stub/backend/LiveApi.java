// Backend replacement, area "live studio": the expert lives (list with search, detail with the
// room id, password and documents), their lotteries (enrolment, draw, winners, prize claims) and
// the live-room feedback. The doctor's side of a lottery (start, open the sign-up, draw) is played
// by a test or run through the public methods; each returns the notice the room gets about it.
package com.jy.patient.stub.backend;

import static com.jy.patient.stub.backend.BackendServer.fail;
import static com.jy.patient.stub.backend.BackendServer.obj;
import static com.jy.patient.stub.backend.BackendServer.ok;

import com.google.gson.Gson;
import com.jy.patient.stub.backend.BackendServer.Call;
import com.jy.patient.stub.backend.BackendServer.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LiveApi {

    /** is_implement, is_prize and is_fill: 10 yes, 20 no. */
    private static final int YES = 10;
    private static final int NO = 20;

    private static class Live {
        int id;
        String name;
        String doctor;
        /** 0 coming, 1 live, 2 replay, -1 banned. */
        int status;
        String pwd;
        int roomId;
        long start;
        String summary;
        List<Map<String, Object>> files = new ArrayList<>();
    }

    private static class Prize {
        String name;
        int num;
        String cover;
        /** The winners, by their participant number. */
        List<Integer> winners = new ArrayList<>();
    }

    private static class Lottery {
        int id;
        int liveId;
        String title;
        String command;
        /** 5 preheat, 1 sign-up open, 2 sign-up closed. */
        String status;
        long preheatEnd;
        long signEnd;
        boolean drawn;
        List<Prize> prizes = new ArrayList<>();
        /** Enrolled users in order; a user's participant number is its place here plus one. */
        List<State.User> participants = new ArrayList<>();
        /** The winners' claims by participant number: contacts, phone, address. */
        Map<Integer, Map<String, Object>> claims = new LinkedHashMap<>();
    }

    private static final List<Live> LIVES = new ArrayList<>();
    private static final List<Lottery> LOTTERIES = new ArrayList<>();
    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;

    static void register(BackendServer server) {
        if (LIVES.isEmpty()) {
            long now = System.currentTimeMillis();
            Live live = addLive("颈椎病的康复训练", "王建国", 1, null, 1001, now - HOUR,
                    "讲解颈椎病的成因和居家康复训练的动作要点。");
            live.files.add(file(server, "颈椎康复训练动作.pdf", 0, now - DAY, 3));
            live.files.add(file(server, "课程讲义.docx", 1, now - DAY, 2));
            addLive("高血压的用药与饮食", "李芳", 0, "2468", 1002, now + 2 * DAY + HOUR,
                    "高血压患者如何规律用药、合理饮食。");
            addLive("糖尿病足的日常护理", "张明", 2, null, 1003, now - 3 * DAY,
                    "糖尿病足的早期表现、日常检查与护理。");
            addLive("失眠的中医调理", "赵丽", -1, null, 1004, now - 5 * DAY,
                    "中医对失眠的辨证调理。");
        }
        server.route("Expert/liveList", LiveApi::liveList);
        server.route("Expert/liveDetail", LiveApi::liveDetail);
        server.route("prize_draw/prizeDrawList", LiveApi::prizeDrawList);
        server.route("prize_draw/prizeRecordList", LiveApi::prizeRecordList);
        server.route("prize_draw/enroll", LiveApi::enroll);
        server.route("prize_draw/inquiryLottery", LiveApi::inquiryLottery);
        server.route("prize_draw/fill", LiveApi::fill);
        server.route("user/liveFeedback", LiveApi::liveFeedback);
    }

    /** Adds a live to the list (status 0 coming, 1 live, 2 replay; pwd null for a public one). */
    public static Live addLive(String name, String doctor, int status, String pwd, int roomId, long start, String summary) {
        Live live = new Live();
        live.id = LIVES.size() + 1;
        live.name = name;
        live.doctor = doctor;
        live.status = status;
        live.pwd = pwd;
        live.roomId = roomId;
        live.start = start;
        live.summary = summary;
        LIVES.add(live);
        return live;
    }

    private static Map<String, Object> file(BackendServer server, String name, int type, long created, int pages) {
        List<Map<String, Object>> allPages = new ArrayList<>();
        for (int i = 1; i <= pages; i++) {
            allPages.add(obj("url", server.files() + "doc/" + name.hashCode() + "/" + i + ".png"));
        }
        return obj("name", name, "create_time", time(created), "all_pages", allPages, "file_type", type);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Live live(String id) {
        for (Live live : LIVES) {
            if (live.id == number(id)) {
                return live;
            }
        }
        return null;
    }

    private static Lottery lottery(String id) {
        for (Lottery lottery : LOTTERIES) {
            if (lottery.id == number(id)) {
                return lottery;
            }
        }
        return null;
    }

    private static Reply liveList(Call call) {
        String search = call.param("search_name") == null ? "" : call.param("search_name").trim();
        int page = Math.max(1, number(call.param("page")));
        int pageSize = Math.max(1, number(call.param("page_size")));
        List<Live> found = new ArrayList<>();
        for (Live live : LIVES) {
            if (live.name.contains(search)) {
                found.add(live);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * pageSize; i < found.size() && i < page * pageSize; i++) {
            Live live = found.get(i);
            rows.add(obj("live_id", live.id, "name", live.name, "user_nickname", live.doctor,
                    "start_time", time(live.start), "authority", live.pwd == null ? "public" : "pwd",
                    "pic", "", "status", live.status));
        }
        return ok(obj("total", found.size(), "current_page", page, "data", rows));
    }

    private static Reply liveDetail(Call call) {
        call.requireUser();
        Live live = live(call.param("live_id"));
        if (live == null) {
            return fail("直播不存在");
        }
        return ok(obj("status", live.status, "pic", "", "name", live.name,
                "authority", live.pwd == null ? "public" : "pwd", "pwd", live.pwd == null ? "" : live.pwd,
                "user_nickname", live.doctor, "start_time", time(live.start), "summary", live.summary,
                "rtmp_lurl", live.status == 1 ? "rtmp://live.example/" + live.roomId : "",
                "roomid", live.roomId, "videoList", new ArrayList<>(), "files", live.files));
    }

    private static Reply prizeDrawList(Call call) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Lottery lottery : LOTTERIES) {
            if (lottery.liveId == number(call.param("live_id"))) {
                List<Map<String, Object>> prizes = new ArrayList<>();
                for (Prize prize : lottery.prizes) {
                    prizes.add(obj("name", prize.name, "num", prize.num, "cover", prize.cover));
                }
                rows.add(obj("prize_draw_id", lottery.id, "title", lottery.title,
                        "is_implement", lottery.drawn ? YES : NO, "prize", prizes));
            }
        }
        return ok(rows);
    }

    private static Reply prizeRecordList(Call call) {
        State.User user = call.requireUser();
        Lottery lottery = lottery(call.param("prize_draw_id"));
        if (lottery == null) {
            return fail("抽奖活动不存在");
        }
        int number = lottery.participants.indexOf(user) + 1;
        Prize won = prizeOf(lottery, number);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Prize prize : lottery.prizes) {
            List<Map<String, Object>> winners = new ArrayList<>();
            for (int winner : prize.winners) {
                State.User member = lottery.participants.get(winner - 1);
                winners.add(obj("participant_id", winner, "member_name", member.nickname,
                        "member_mobile", masked(member.phone)));
            }
            list.add(obj("name", prize.name, "cover", prize.cover, "num", prize.num, "participant", winners));
        }
        return ok(obj("list", list, "is_prize", won == null ? NO : YES,
                "is_fill", lottery.claims.containsKey(number) ? YES : NO,
                "prize_cover", won == null ? "" : won.cover, "prize_name", won == null ? "" : won.name,
                "participant_id", number));
    }

    private static Reply enroll(Call call) {
        State.User user = call.requireUser();
        Lottery lottery = lottery(call.param("prize_draw_id"));
        if (lottery == null) {
            return fail("抽奖活动不存在");
        }
        if (!"1".equals(lottery.status) || System.currentTimeMillis() > lottery.signEnd) {
            return fail("当前不在报名时间内");
        }
        if (lottery.participants.contains(user)) {
            return fail("你已经参与了本次抽奖");
        }
        lottery.participants.add(user);
        return ok("参与成功", null);
    }

    private static Reply inquiryLottery(Call call) {
        State.User user = call.requireUser();
        Lottery lottery = lottery(call.param("prize_draw_id"));
        if (lottery == null) {
            return fail("抽奖活动不存在");
        }
        int number = lottery.participants.indexOf(user) + 1;
        Prize won = prizeOf(lottery, number);
        if (won == null) {
            return fail("未中奖");
        }
        return ok(obj("participant_id", number, "prize_cover", won.cover, "prize_name", won.name,
                "title", lottery.title));
    }

    private static Reply fill(Call call) {
        State.User user = call.requireUser();
        Lottery lottery = lottery(call.param("prize_draw_id"));
        if (lottery == null) {
            return fail("抽奖活动不存在");
        }
        int number = lottery.participants.indexOf(user) + 1;
        if (prizeOf(lottery, number) == null) {
            return fail("您没有中奖");
        }
        if (lottery.claims.containsKey(number)) {
            return fail("您已填写过领奖信息");
        }
        String contacts = call.param("contacts");
        String phone = call.param("phone");
        String address = call.param("address");
        if (contacts == null || contacts.isEmpty() || phone == null || phone.isEmpty()
                || address == null || address.isEmpty()) {
            return fail("请填写完整的领奖信息");
        }
        lottery.claims.put(number, obj("contacts", contacts, "phone", phone, "address", address));
        return ok("提交成功", null);
    }

    private static Reply liveFeedback(Call call) {
        State.User user = call.requireUser();
        int type = number(call.param("problem_type"));
        String content = call.param("feedback_content");
        if (type < 1 || type > 10) {
            return fail("请选择需要反馈的问题");
        }
        if (content == null || content.trim().isEmpty()) {
            return fail("请描述您遇到的问题");
        }
        feedbacks(user).add(obj("problem_type", type, "feedback_content", content));
        return ok("提交成功，感谢您的反馈", null);
    }

    /** The prize the participant of this number won, null for none (or not drawn yet). */
    private static Prize prizeOf(Lottery lottery, int number) {
        for (Prize prize : lottery.prizes) {
            if (prize.winners.contains(number)) {
                return prize;
            }
        }
        return null;
    }

    private static String masked(String phone) {
        String digits = phone.substring(phone.length() - 11);
        return digits.substring(0, 3) + "****" + digits.substring(7);
    }

    /** The notice the viewer gets in the live room about the lottery, as the room's lottery pop reads it. */
    private static String notice(Lottery lottery, State.User viewer) {
        List<Map<String, Object>> prizes = new ArrayList<>();
        for (Prize prize : lottery.prizes) {
            prizes.add(obj("cover", prize.cover, "name", prize.name, "num", String.valueOf(prize.num)));
        }
        return new Gson().toJson(obj("prize_draw_id", lottery.id, "status", lottery.status,
                "title", lottery.title, "command", lottery.command,
                "preheat_end_time", time(lottery.preheatEnd), "sign_end_time", time(lottery.signEnd),
                "is_participate", lottery.participants.contains(viewer), "prize", prizes));
    }

    // ---- the doctor's side, for tests and runs ----

    /**
     * Starts a lottery in the live with one prize, first in its preheat (10 minutes); returns its
     * id. The notice of its current state is notice(id, viewer).
     */
    public static int startLottery(int liveId, String title, String command, String prizeName, int prizeNum, String prizeCover) {
        synchronized (BackendServer.get().state) {
            Lottery lottery = new Lottery();
            lottery.id = LOTTERIES.size() + 1;
            lottery.liveId = liveId;
            lottery.title = title;
            lottery.command = command;
            lottery.status = "5";
            lottery.preheatEnd = System.currentTimeMillis() + 10 * 60_000L;
            lottery.signEnd = lottery.preheatEnd + 10 * 60_000L;
            Prize prize = new Prize();
            prize.name = prizeName;
            prize.num = prizeNum;
            prize.cover = prizeCover;
            lottery.prizes.add(prize);
            LOTTERIES.add(lottery);
            return lottery.id;
        }
    }

    /** Ends the preheat: the sign-up is open for 10 minutes. */
    public static void openSignUp(int lotteryId) {
        synchronized (BackendServer.get().state) {
            Lottery lottery = lottery(String.valueOf(lotteryId));
            lottery.status = "1";
            lottery.signEnd = System.currentTimeMillis() + 10 * 60_000L;
        }
    }

    /** Another viewer (from their own phone) joins the lottery, as prize_draw/enroll does. */
    public static void enroll(int lotteryId, State.User user) {
        synchronized (BackendServer.get().state) {
            lottery(String.valueOf(lotteryId)).participants.add(user);
        }
    }

    /** Closes the sign-up and draws: the first enrolled participants win, in prize order. */
    public static void draw(int lotteryId) {
        synchronized (BackendServer.get().state) {
            Lottery lottery = lottery(String.valueOf(lotteryId));
            lottery.status = "2";
            lottery.signEnd = Math.min(lottery.signEnd, System.currentTimeMillis());
            int next = 1;
            for (Prize prize : lottery.prizes) {
                for (int i = 0; i < prize.num && next <= lottery.participants.size(); i++) {
                    prize.winners.add(next++);
                }
            }
            lottery.drawn = true;
        }
    }

    public static String notice(int lotteryId, State.User viewer) {
        synchronized (BackendServer.get().state) {
            return notice(lottery(String.valueOf(lotteryId)), viewer);
        }
    }

    /** The users enrolled in the lottery, in order. */
    public static List<State.User> participants(int lotteryId) {
        synchronized (BackendServer.get().state) {
            return new ArrayList<>(lottery(String.valueOf(lotteryId)).participants);
        }
    }

    /** A winner's claim (contacts, phone, address), null if none was filled in. */
    public static Map<String, Object> claim(int lotteryId, State.User user) {
        synchronized (BackendServer.get().state) {
            Lottery lottery = lottery(String.valueOf(lotteryId));
            return lottery.claims.get(lottery.participants.indexOf(user) + 1);
        }
    }

    /** The live-room feedback the user has sent: problem_type and feedback_content each. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> feedbacks(State.User user) {
        synchronized (BackendServer.get().state) {
            return (List<Map<String, Object>>) user.data.computeIfAbsent("liveFeedback", key -> new ArrayList<>());
        }
    }
}
