// Backend replacement for the patient app (the real backend can't be had): an HTTP server on
// 127.0.0.1 with its state in memory. It answers the form POSTs that http/VolleyRequest sends to
// BaseUrl + "patient/" + path with compact JSON, "code" first: {"code":1,"msg":"...","data":...}.
// 0 is a refusal whose msg the app shows, 10001 an unknown or expired token. Every picture file
// that its data names under upload/ or img/ is served as one plain placeholder PNG.
package com.jy.patient.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class BackendServer {

    /** Answers one call; may throw (requireUser() does, for an unknown token). */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** One request: its query and form parameters, and the user its token names. */
    public static class Call {
        public final State state;
        public final Map<String, String> params;

        Call(State state, Map<String, String> params) {
            this.state = state;
            this.params = params;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The user of the "token" parameter, null for a guest or an unknown token. */
        public State.User user() {
            return state.userByToken(params.get("token"));
        }

        /** The user of the "token" parameter; an unknown token ends the call with code 10001. */
        public State.User requireUser() {
            State.User user = user();
            if (user == null) {
                throw new NoUser();
            }
            return user;
        }
    }

    /** A reply: the envelope code/msg/data, or a bare JSON body (the WeChat API host). */
    public static class Reply {
        final int code;
        final Object msg;
        final Object data;
        final Object bare;

        Reply(int code, Object msg, Object data, Object bare) {
            this.code = code;
            this.msg = msg;
            this.data = data;
            this.bare = bare;
        }
    }

    private static class NoUser extends RuntimeException {
    }

    public static Reply ok(Object data) {
        return reply(1, "操作成功", data);
    }

    public static Reply ok(String msg, Object data) {
        return reply(1, msg, data);
    }

    public static Reply fail(String msg) {
        return reply(0, msg, null);
    }

    public static Reply fail(String msg, Object data) {
        return reply(0, msg, data);
    }

    /** Any code; msg may be an object (Category/lists carries its list there); null data is left out. */
    public static Reply reply(int code, Object msg, Object data) {
        return new Reply(code, msg, data, null);
    }

    /** A body without the envelope, as the WeChat API host answers. */
    public static Reply bare(Object body) {
        return new Reply(0, null, null, body);
    }

    /** An ordered JSON object from key, value, key, value, ... */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static BackendServer instance;

    /**
     * The server of this class loader, started on first use. Starting it points the app at it:
     * system properties patient.base_url and patient.wx_api_url, which Constant reads when it
     * loads, so call this before the app's http classes load.
     */
    public static synchronized BackendServer get() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("backend replacement did not start", e);
            }
            System.setProperty("patient.base_url", instance.baseUrl());
            System.setProperty("patient.wx_api_url", instance.baseUrl() + "wx/");
        }
        return instance;
    }

    public final State state = new State();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;

    private BackendServer() throws IOException, InterruptedException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::serve);
        // ---- areas: each area registers its routes here, one line each ----
        AuthApi.register(this);
        DoctorApi.register(this);
        KeyServerApi.start();
        AddressApi.register(this);
        InterrogationApi.register(this);
        ElectrotherapyApi.register(this);
        HomeApi.register(this);
        GoodsApi.register(this);
        LiveApi.register(this);
        BluetoothApi.register(this);
        OrderApi.register(this);
        MineApi.register(this);
        // ---- end of areas ----

        // started from a daemon thread, so its dispatcher thread is a daemon too and ends with the run
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The URL of the upload/ folder, whose picture files are served as the placeholder. */
    public String files() {
        return baseUrl() + "upload/";
    }

    /** Serves BaseUrl + "patient/" + path; path exactly as in http/Constant (its case included). */
    public void route(String path, Handler handler) {
        routes.put("/patient/" + path, handler);
    }

    /** What serves BaseUrl + "patient/" + path now, for a test to put back after replacing it. */
    public Handler handler(String path) {
        return routes.get("/patient/" + path);
    }

    /** Serves the WeChat API host's path, e.g. "sns/userinfo". */
    public void routeWx(String path, Handler handler) {
        routes.put("/wx/" + path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ((path.startsWith("/upload/") || path.startsWith("/img/")) && path.matches(".*\\.(jpg|png)")) {
                sendPicture(exchange);
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                System.err.println("backend replacement: no route for " + path);
                send(exchange, 404, "no route for " + path);
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            Reply reply;
            synchronized (state) {
                try {
                    reply = handler.handle(new Call(state, params));
                } catch (NoUser e) {
                    reply = reply(10001, "登录已失效，请重新登录", null);
                }
            }
            send(exchange, 200, toJson(reply));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e));
        }
    }

    private String toJson(Reply reply) {
        if (reply.bare != null) {
            return gson.toJson(reply.bare);
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", reply.code);
        body.add("msg", gson.toJsonTree(reply.msg == null ? "" : reply.msg));
        if (reply.data != null) {
            body.add("data", gson.toJsonTree(reply.data));
        }
        body.addProperty("time", System.currentTimeMillis() / 1000);
        return gson.toJson(body);
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /** The picture served for every picture file that the data names: one small solid-colour PNG. */
    private static final byte[] PICTURE = placeholderPng();

    private static byte[] placeholderPng() {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x4F9DDE));
        graphics.fillRect(0, 0, 64, 48);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void sendPicture(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, PICTURE.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(PICTURE);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
