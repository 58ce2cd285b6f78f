// Backend replacement, area "doctors": the doctors with their tags, the recommended list, a
// doctor's detail, binding a doctor (history kept per user) and collecting doctors (per user).
package com.jy.patient.stub.backend;

import static com.jy.patient.stub.backend.BackendServer.fail;
import static com.jy.patient.stub.backend.BackendServer.obj;
import static com.jy.patient.stub.backend.BackendServer.ok;

import com.jy.patient.stub.backend.BackendServer.Call;
import com.jy.patient.stub.backend.BackendServer.Reply;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DoctorApi {

    /** current_binding of the bind record of the doctor bound now; any other value is a past one. */
    public static final int CURRENT = 10;
    public static final int PAST = 20;

    public static final class Doctor {
        public final int id;
        public final String trueName;
        public final String nickName;
        public final String department;
        public final String hospital;
        public final String synopsis;
        public final String wxHead;
        public final int tagId;
        public final String invitationCode;

        Doctor(int id, String trueName, String nickName, String department, String hospital, String synopsis,
               int tagId, String invitationCode) {
            this.id = id;
            this.trueName = trueName;
            this.nickName = nickName;
            this.department = department;
            this.hospital = hospital;
            this.synopsis = synopsis;
            this.wxHead = "doctor/" + id + ".jpg";
            this.tagId = tagId;
            this.invitationCode = invitationCode;
        }

        public String tag() {
            return TAGS.getOrDefault(tagId, "");
        }

        /** The doctor as the list and detail replies carry it. */
        public Map<String, Object> toJson() {
            return obj("doctor_id", id, "true_name", trueName, "nick_name", nickName, "department", department,
                    "hospital", hospital, "synopsis", synopsis, "wx_head", BackendServer.get().files() + wxHead,
                    "doctor_tag_id", tagId, "doctor_tag", obj("doctor_tag_id", tagId, "tag", tag()));
        }
    }

    private static final Map<Integer, String> TAGS = new LinkedHashMap<>();
    private static final Map<Integer, Doctor> DOCTORS = new LinkedHashMap<>();

    static {
        TAGS.put(1, "疼痛康复");
        TAGS.put(2, "骨科");
        TAGS.put(3, "神经内科");
        add(new Doctor(1, "王建国", "王医生", "康复医学科", "市第一人民医院",
                "从事疼痛康复二十年，擅长颈肩腰腿痛的理疗与电疗。", 1, "WJG001"));
        add(new Doctor(2, "李秀梅", "李医生", "骨科", "市中医院",
                "擅长骨关节退行性疾病和运动损伤的康复。", 2, "LXM002"));
        add(new Doctor(3, "张伟", "张医生", "神经内科", "省人民医院",
                "擅长中风后康复、周围神经损伤的电刺激治疗。", 3, "ZW003"));
        add(new Doctor(4, "陈静", "陈医生", "康复医学科", "市第二人民医院",
                "擅长产后康复与慢性疼痛管理。", 1, "CJ004"));
    }

    private static void add(Doctor doctor) {
        DOCTORS.put(doctor.id, doctor);
    }

    /** The doctor of that id, or null: for the other areas (consultations, live, collections). */
    public static Doctor doctor(int id) {
        return DOCTORS.get(id);
    }

    /** The ids of the doctors the user has collected, oldest first. */
    @SuppressWarnings("unchecked")
    public static Set<Integer> collectedDoctors(State.User user) {
        return (Set<Integer>) user.data.computeIfAbsent("doctor.collected", key -> new LinkedHashSet<Integer>());
    }

    /** The user's bind records, oldest first: {doctor_id, current_binding}. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> binds(State.User user) {
        return (List<Map<String, Object>>) user.data.computeIfAbsent("doctor.binds", key -> new ArrayList<>());
    }

    static void register(BackendServer server) {
        server.route("doctor/recommend", DoctorApi::recommend);
        server.route("doctor/tagList", DoctorApi::tagList);
        server.route("doctor/doctorDetail", DoctorApi::doctorDetail);
        server.route("bind/bindList", DoctorApi::bindList);
        server.route("bind/bindDoctor", DoctorApi::bindDoctor);
        server.route("bind/unbindDoctor", DoctorApi::unbindDoctor);
        server.route("collection/collectionDoctor", DoctorApi::collectionDoctor);
        server.route("collection/cancelCollectionDoctor", DoctorApi::cancelCollectionDoctor);
    }

    private static Doctor doctorParam(Call call) {
        try {
            return DOCTORS.get(Integer.parseInt(call.param("doctor_id")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Reply recommend(Call call) {
        String tagId = call.param("doctor_tag_id");
        List<Object> list = new ArrayList<>();
        for (Doctor doctor : DOCTORS.values()) {
            if (tagId == null || tagId.equals(String.valueOf(doctor.tagId))) {
                list.add(doctor.toJson());
            }
        }
        return ok(list);
    }

    private static Reply tagList(Call call) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, String> tag : TAGS.entrySet()) {
            list.add(obj("doctor_tag_id", tag.getKey(), "tag", tag.getValue()));
        }
        return ok(obj("data", list));
    }

    private static Reply doctorDetail(Call call) {
        State.User user = call.requireUser();
        Doctor doctor = doctorParam(call);
        if (doctor == null) {
            return fail("医生不存在");
        }
        Map<String, Object> data = doctor.toJson();
        data.put("is_bind", user.doctorId == doctor.id ? 1 : 0);
        data.put("is_collection", collectedDoctors(user).contains(doctor.id));
        return ok(data);
    }

    private static Reply bindList(Call call) {
        State.User user = call.requireUser();
        int page = number(call.param("page"), 1);
        int pageSize = number(call.param("page_size"), 10);
        List<Map<String, Object>> binds = binds(user);
        List<Object> rows = new ArrayList<>();
        // newest first
        for (int i = binds.size() - 1 - (page - 1) * pageSize; i >= 0 && rows.size() < pageSize; i--) {
            Map<String, Object> bind = binds.get(i);
            Map<String, Object> row = new LinkedHashMap<>(bind);
            row.put("doctor", DOCTORS.get((Integer) bind.get("doctor_id")).toJson());
            rows.add(row);
        }
        return ok(obj("total", binds.size(), "per_page", pageSize, "current_page", page, "data", rows));
    }

    private static Reply bindDoctor(Call call) {
        State.User user = call.requireUser();
        Doctor doctor = null;
        String code = call.param("invitation_code");
        if (call.param("doctor_id") != null) {
            doctor = doctorParam(call);
        } else if (code != null) {
            for (Doctor each : DOCTORS.values()) {
                if (each.invitationCode.equalsIgnoreCase(code.trim())) {
                    doctor = each;
                }
            }
            if (doctor == null) {
                return fail("邀请码不正确");
            }
        }
        if (doctor == null) {
            return fail("医生不存在");
        }
        if (user.doctorId == doctor.id) {
            return fail("已绑定该医生");
        }
        // binding another doctor replaces the one bound before
        endCurrentBind(user);
        Map<String, Object> bind = new LinkedHashMap<>();
        bind.put("doctor_id", doctor.id);
        bind.put("current_binding", CURRENT);
        binds(user).add(bind);
        user.doctorId = doctor.id;
        return ok("绑定成功", null);
    }

    private static Reply unbindDoctor(Call call) {
        State.User user = call.requireUser();
        if (user.doctorId == 0) {
            return fail("您还没有绑定医生");
        }
        endCurrentBind(user);
        user.doctorId = 0;
        return ok("解绑成功", null);
    }

    private static void endCurrentBind(State.User user) {
        for (Map<String, Object> bind : binds(user)) {
            bind.put("current_binding", PAST);
        }
    }

    private static Reply collectionDoctor(Call call) {
        State.User user = call.requireUser();
        Doctor doctor = doctorParam(call);
        if (doctor == null) {
            return fail("医生不存在");
        }
        if (!collectedDoctors(user).add(doctor.id)) {
            return fail("已收藏该医生");
        }
        return ok("收藏成功", null);
    }

    private static Reply cancelCollectionDoctor(Call call) {
        State.User user = call.requireUser();
        Doctor doctor = doctorParam(call);
        if (doctor == null) {
            return fail("医生不存在");
        }
        if (!collectedDoctors(user).remove(doctor.id)) {
            return fail("未收藏该医生");
        }
        return ok("取消收藏成功", null);
    }

    private static int number(String value, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
