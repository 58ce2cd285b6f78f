// Backend replacement, the Aliyun OSS bucket that review pictures go to: the real OSS SDK PUTs each
// object to the endpoint that the setting patient.oss_endpoint names, and Constant.aliyunurl
// (setting patient.aliyun_url) + the object key reads it back. Objects are kept in memory by their
// path. The SDK's body is the raw file, not a form, so the store listens on a port of its own on
// 127.0.0.1.
package com.jy.patient.stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public final class OssStore {

    /** The bucket the app uploads to. */
    public static final String BUCKET = "jianyuan-test";

    private static final Map<String, byte[]> OBJECTS = new LinkedHashMap<>();
    private static int puts;

    static void start() throws IOException, InterruptedException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", OssStore::serve);
        // started from a daemon thread, so its dispatcher thread is a daemon too and ends with the run
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("patient.oss_endpoint", host);
        System.setProperty("patient.aliyun_url", host + "/" + BUCKET + "/");
    }

    /** The stored object of the bucket under this key, or null. */
    public static synchronized byte[] object(String key) {
        return OBJECTS.get("/" + BUCKET + "/" + key);
    }

    /** How many uploads the store has taken. */
    public static synchronized int puts() {
        return puts;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply = new byte[0];
        int status = 200;
        if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (OssStore.class) {
                OBJECTS.put(path, body);
                puts++;
            }
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        } else {
            synchronized (OssStore.class) {
                if (OBJECTS.containsKey(path)) {
                    reply = OBJECTS.get(path);
                } else {
                    status = 404;
                }
            }
        }
        exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static String md5(byte[] body) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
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
}
