/*
 * Checks the callback-based call a on d against the key server API of the local backend; each test
 * fills a g and reads the code in the result's a field. The request helper pumps the main looper
 * until the callback fires, and asserts that the callback ran on the main looper. The tests cover
 * a valid token, a malformed one that must never reach the server, and one whose tag was swapped.
 */
package com.netease.neliveplayer.proxy.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jy.patient.stub.backend.BackendServer;
import com.jy.patient.stub.backend.KeyServerApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class KeyRequestTest {

    private static final byte[] KEY = "media-key-0123456789".getBytes(StandardCharsets.UTF_8);

    @BeforeClass
    public static void startBackend() {
        // Runs once before any test, ahead of the first request.
        BackendServer.get();
    }

    private static d.a request(String token) throws InterruptedException {
        g params = new g();
        params.a = token;
        params.b = "accid1";
        params.c = "nim-token";
        params.d = "appkey";
        // One-element arrays let the lambda record its result and looper, since captured locals
        // must be effectively final.
        d.a[] result = new d.a[1];
        Looper[] looper = new Looper[1];
        new d().a(params, r -> {
            result[0] = r;
            looper[0] = Looper.myLooper();
        });
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds, wait
        // for the callback; if it never comes, looper[0] stays null and assertSame fails.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertSame(Looper.getMainLooper(), looper[0]);
        return result[0];
    }

    private static long expire() {
        // Ten minutes past the current time, in seconds, keeps each token valid for the run.
        return System.currentTimeMillis() / 1000 + 600;
    }

    @Test
    public void validTokenGetsItsKeyBack() throws Exception {
        // time % 20 = 7: the key comes back rotated into place
        d.a result = request(KeyServerApi.transferToken("video1", KEY, 1700000007L, expire()));
        assertEquals(1, result.a);
        assertArrayEquals(KEY, result.b);
    }

    @Test
    public void malformedTokenGets4WithoutARequest() throws Exception {
        // Counting the server's requests around the call shows that code 4 comes back without
        // anything being sent.
        int before = KeyServerApi.requests();
        assertEquals(4, request("time=1700000007&nonce=abc&algo=aes").a);
        assertEquals(before, KeyServerApi.requests());
    }

    @Test
    public void refusedTokenGets6() throws Exception {
        String token = KeyServerApi.transferToken("video2", KEY, 1700000007L, expire());
        // Swapping the tag in an otherwise valid token must yield code 6.
        assertEquals(6, request(token.replace("tag=video2", "tag=video1")).a);
    }
}
