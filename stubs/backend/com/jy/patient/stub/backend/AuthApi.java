// Backend replacement, area "auth and user": verification code by SMS, login by phone, user
// info, the agreement texts, and WeChat login: the WeChat API host's sns/oauth2/access_token and
// sns/userinfo for the codes that WeChat (played by wxAuthorize) issues, user/loginByWx and
// user/wxBindPhone.
package com.jy.patient.stub.backend;

import static com.jy.patient.stub.backend.BackendServer.fail;
import static com.jy.patient.stub.backend.BackendServer.obj;
import static com.jy.patient.stub.backend.BackendServer.ok;

import com.jy.patient.stub.backend.BackendServer.Call;
import com.jy.patient.stub.backend.BackendServer.Reply;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class AuthApi {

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
        server.route("user/loginByWx", AuthApi::loginByWx);
        server.route("user/wxBindPhone", AuthApi::wxBindPhone);
        server.routeWx("sns/oauth2/access_token", AuthApi::wxAccessToken);
        server.routeWx("sns/userinfo", AuthApi::wxUserInfo);
    }

    /** A WeChat account: its unionid is the openid here. */
    private static final class WxAccount {
        String unionid;
        String nickname;
        String headimgurl;
    }

    private static final Map<String, WxAccount> WX_CODES = new HashMap<>();
    private static final Map<String, WxAccount> WX_TOKENS = new HashMap<>();
    private static final Map<String, WxAccount> WX_ACCOUNTS = new HashMap<>();

    /**
     * WeChat's part: the WeChat user with this nickname authorizes the app, and WeChat hands the
     * app a one-time code (as SendAuth.Resp.code).
     */
    public static String wxAuthorize(String nickname) {
        synchronized (WX_ACCOUNTS) {
            WxAccount account = WX_ACCOUNTS.get(nickname);
            if (account == null) {
                account = new WxAccount();
                account.unionid = "wx" + UUID.randomUUID().toString().replace("-", "");
                account.nickname = nickname;
                account.headimgurl = BackendServer.get().files() + "avatar/" + account.unionid + ".png";
                WX_ACCOUNTS.put(nickname, account);
            }
            String code = UUID.randomUUID().toString();
            WX_CODES.put(code, account);
            return code;
        }
    }

    /**
     * Unlike WeChat's sns/oauth2/access_token, which also requires appid and secret, this reads
     * only code and grant_type. Each code is removed on first use, so a second exchange of the
     * same code gets errcode 40029.
     */
    private static Reply wxAccessToken(Call call) {
        synchronized (WX_ACCOUNTS) {
            WxAccount account = WX_CODES.remove(String.valueOf(call.param("code")));
            if (account == null || !"authorization_code".equals(call.param("grant_type"))) {
                return BackendServer.bare(obj("errcode", 40029, "errmsg", "invalid code"));
            }
            // Tokens here never expire, though expires_in promises 7200 seconds as WeChat does.
            String accessToken = UUID.randomUUID().toString();
            WX_TOKENS.put(accessToken, account);
            return BackendServer.bare(obj("access_token", accessToken, "expires_in", 7200,
                    "refresh_token", UUID.randomUUID().toString(), "openid", account.unionid,
                    "scope", "snsapi_userinfo", "unionid", account.unionid));
        }
    }

    /**
     * Returns only openid, nickname, headimgurl and unionid. WeChat's sns/userinfo also gives
     * fields such as sex, province, city, country and privilege.
     */
    private static Reply wxUserInfo(Call call) {
        synchronized (WX_ACCOUNTS) {
            WxAccount account = WX_TOKENS.get(String.valueOf(call.param("access_token")));
            if (account == null || !account.unionid.equals(call.param("openid"))) {
                return BackendServer.bare(obj("errcode", 40001, "errmsg", "invalid credential"));
            }
            return BackendServer.bare(obj("openid", account.unionid, "nickname", account.nickname,
                    "headimgurl", account.headimgurl, "unionid", account.unionid));
        }
    }

    private static Reply loginByWx(Call call) {
        String unionid = call.param("unionid");
        State.User user = unionid == null ? null : call.state.userByWx(unionid);
        if (user == null) {
            // status 0: no phone bound to this WeChat account yet
            return ok(obj("status", 0));
        }
        call.state.issueToken(user);
        return ok("登录成功", obj("status", 1, "token", user.token, "user", userJson(user)));
    }

    private static Reply wxBindPhone(Call call) {
        String target = call.param("target");
        String unionid = call.param("unionid");
        if (unionid == null || unionid.isEmpty()) {
            return fail("微信授权已失效");
        }
        if (target == null || !call.state.useCode(target, call.param("verification_code"))) {
            return fail("验证码错误");
        }
        State.User user = call.state.userByPhone(target);
        if (user == null) {
            user = call.state.addUser(target);
        }
        user.wxOpenid = unionid;
        if (call.param("nickName") != null) {
            user.nickname = call.param("nickName");
        }
        if (call.param("avatarUrl") != null) {
            user.avatar = call.param("avatarUrl");
        }
        call.state.issueToken(user);
        return ok("绑定成功", obj("token", user.token, "user", userJson(user)));
    }

    private static Map<String, Object> userJson(State.User user) {
        return obj("mobile", user.phone, "nickName", user.nickname, "avatarUrl", user.avatar,
                "user_id", user.id, "accid", user.accid, "token", user.nimToken);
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
        return ok("登录成功", obj("token", user.token, "user", userJson(user)));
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
