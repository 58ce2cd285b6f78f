// In-memory state of the backend replacement: users with their tokens, the SMS codes sent, and
// per-user data of the other areas.
package com.jy.patient.stub.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class State {

    public static class User {
        public int id;
        /** As the app sends it: "+86-" and 11 digits. */
        public String phone;
        public String token;
        public String nickname;
        public String avatar;
        public String accid;
        public String nimToken;
        public String wxOpenid;
        public int coin;
        /** The bound doctor, 0 for none. */
        public int doctorId;
        /** Data that other areas keep per user, by a key of their own. */
        public final Map<String, Object> data = new HashMap<>();
    }

    private final List<User> users = new ArrayList<>();
    /** The last verification code sent to each phone that has not been used yet. */
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    /** Sends ("by SMS") a new 6-digit code to the phone. */
    public synchronized String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    /** The code last sent to the phone and not yet used, or null: a test reads its "SMS" here. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Whether the code is the one sent to the phone; a right code is used up. */
    public synchronized boolean useCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    public synchronized User userByWx(String unionid) {
        for (User user : users) {
            if (unionid.equals(user.wxOpenid)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User user : users) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User addUser(String phone) {
        User user = new User();
        user.id = users.size() + 1;
        user.phone = phone;
        user.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        user.avatar = "";
        // the NIM account is the phone number, as the app stores it under "account"
        user.accid = phone.substring(phone.lastIndexOf('-') + 1);
        user.nimToken = newSecret();
        users.add(user);
        return user;
    }

    /** Logs the user in: a new token, which replaces the one before. */
    public synchronized String issueToken(User user) {
        user.token = newSecret();
        return user.token;
    }

    private static String newSecret() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
