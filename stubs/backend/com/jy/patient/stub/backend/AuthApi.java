// Backend replacement, area "auth and user": verification code by SMS, login by phone, user
// info, and the agreement texts.
package com.jy.patient.stub.backend;

import static com.jy.patient.stub.backend.BackendServer.fail;
import static com.jy.patient.stub.backend.BackendServer.obj;
import static com.jy.patient.stub.backend.BackendServer.ok;

import com.jy.patient.stub.backend.BackendServer.Call;
import com.jy.patient.stub.backend.BackendServer.Reply;

import java.util.Map;

final class AuthApi {

    private static final Map<String, Object> AGREEMENTS = obj(
            "patient_register", obj("title", "用户注册协议",
                    "content", "注册即表示您同意按本协议使用本应用的问诊、商城和设备服务，并对账号下的操作负责。"),
            "statement", obj("title", "隐私声明",
                    "content", "我们只为提供服务收集您的手机号和您填写的资料，不会向第三方出售您的个人信息。"));

    static void register(BackendServer server) {
        server.route("user/userSend", AuthApi::userSend);
        server.route("user/loginByPhone", AuthApi::loginByPhone);
        server.route("user/getUserInfo", AuthApi::getUserInfo);
        server.route("pageInfo/getAgreement", AuthApi::getAgreement);
    }

    private static Reply userSend(Call call) {
        String target = call.param("target");
        if (target == null || target.isEmpty()) {
            return fail("请输入手机号");
        }
        call.state.issueCode(target);
        return ok("验证码已发送", null);
    }

    private static Reply loginByPhone(Call call) {
        String target = call.param("target");
        // data "" on a wrong code: GsonPostUTF8Request hands such a "Login" reply to LoginActivity
        if (target == null || !call.state.useCode(target, call.param("verification_code"))) {
            return fail("验证码错误", "");
        }
        State.User user = call.state.userByPhone(target);
        if (user == null) {
            user = call.state.addUser(target);
        }
        call.state.issueToken(user);
        return ok("登录成功", obj("token", user.token,
                "user", obj("mobile", user.phone, "nickName", user.nickname, "avatarUrl", user.avatar,
                        "user_id", user.id, "accid", user.accid, "token", user.nimToken)));
    }

    private static Reply getUserInfo(Call call) {
        State.User user = call.requireUser();
        return ok(obj("doctor_id", user.doctorId, "coin", user.coin));
    }

    private static Reply getAgreement(Call call) {
        Object agreement = AGREEMENTS.get(call.param("type"));
        if (agreement == null) {
            return fail("协议不存在");
        }
        return ok(agreement);
    }
}
