// Backend replacement, the player's media-key server: keeps a key per media tag, hands out
// transfer tokens for it (as the media host would) and answers the POST of
// com.netease.neliveplayer.proxy.a.d: JSON {"transferToken":...} with headers accid, Token and
// AppKey, reply {"code":200,"requestId":...,"ret":"{\"transferKey\":...}"}, the key wrapped so that
// d's unwrap gives it back; other codes as d lists them. Its body is JSON, not the form that the
// BackendServer routes read, so it listens on a port of its own on 127.0.0.1 and points the
// player at itself by the system property neliveplayer.key_url.
package com.jy.patient.stub.backend;

import static com.jy.patient.stub.backend.BackendServer.obj;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class KeyServerApi {

    private static final Map<String, byte[]> KEYS = new HashMap<>();
    private static final Gson GSON = new Gson();
    private static int requests;

    static void start() throws IOException, InterruptedException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/neliveplayer/getKey", KeyServerApi::serve);
        // started from a daemon thread, so its dispatcher thread is a daemon too and ends with the run
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        System.setProperty("neliveplayer.key_url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/neliveplayer/getKey");
    }

    /** Stores the key of a media tag and returns a transfer token for it, as the media host issues. */
    public static synchronized String transferToken(String tag, byte[] key, long time, long expire) throws Exception {
        KEYS.put(tag, key.clone());
        String fields = "time=" + time + "&nonce=" + UUID.randomUUID().toString().replace("-", "")
                + "&algo=aes&tag=" + tag + "&expire=" + expire;
        return fields + "&checksum=" + checksum(fields);
    }

    /** How many key requests have come in. */
    public static synchronized int requests() {
        return requests;
    }

    private static synchronized void serve(HttpExchange exchange) throws IOException {
        requests++;
        Map<String, Object> reply;
        try {
            reply = answer(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            reply = obj("code", 700, "msg", String.valueOf(e));
        }
        reply.put("requestId", UUID.randomUUID().toString());
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> answer(HttpExchange exchange) throws Exception {
        if (isEmpty(exchange.getRequestHeaders().getFirst("accid"))
                || isEmpty(exchange.getRequestHeaders().getFirst("Token"))) {
            return obj("code", 727, "msg", "accid or token missing");
        }
        String token;
        try {
            JsonObject body = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8), JsonObject.class);
            token = body.get("transferToken").getAsString();
        } catch (RuntimeException e) {
            return obj("code", 400, "msg", "body is not {\"transferToken\":...}");
        }
        Map<String, String> fields = new HashMap<>();
        StringBuilder signed = new StringBuilder();
        for (String pair : token.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
                if (!pair.startsWith("checksum=")) {
                    signed.append(signed.length() == 0 ? "" : "&").append(pair);
                }
            }
        }
        String time = fields.get("time");
        String nonce = fields.get("nonce");
        String expire = fields.get("expire");
        byte[] key = KEYS.get(fields.get("tag"));
        if (time == null || nonce == null || expire == null || fields.get("algo") == null) {
            return obj("code", 711, "msg", "transferToken lacks a field");
        }
        if (key == null || !checksum(signed.toString()).equals(fields.get("checksum"))
                || Long.parseLong(expire) < System.currentTimeMillis() / 1000) {
            return obj("code", 724, "msg", "transferToken invalid or expired");
        }
        return obj("code", 200, "msg", "ok", "ret", GSON.toJson(obj("transferKey",
                wrap(key, Long.parseLong(time), nonce.getBytes(StandardCharsets.UTF_8)))));
    }

    /**
     * The inverse of d's unwrap: d decrypts (AES/ECB, key MD5(nonce)), XORs with that key and
     * rotates right by time % length; so rotate left, XOR, encrypt.
     */
    private static String wrap(byte[] key, long time, byte[] nonce) throws Exception {
        byte[] aesKey = MessageDigest.getInstance("MD5").digest(nonce);
        int shift = (int) (time % key.length);
        byte[] data = new byte[key.length];
        for (int i = 0; i < key.length; i++) {
            data[i] = (byte) (key[(i + shift) % key.length] ^ aesKey[i % aesKey.length]);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(data));
    }

    private static String checksum(String fields) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(fields.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
