package com.jy.patient.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.android.volley.RequestQueue;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.stub.backend.BackendServer;
import com.jy.patient.stub.backend.State;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Test helpers: the backend replacement, a stored login, and waiting for replies. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the backend (once per sandbox) before anything reads Constant. */
    public static BackendServer backend() {
        return BackendServer.get();
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until no request of the app is underway and its replies have reached the screens: a
     * reply arriving later would reach the next test (a 10001 clears the login it stores).
     */
    public static void settle() {
        waitFor(() -> {
            sleep(50);
            return shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().values().stream()
                    .noneMatch(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().equals(RequestQueue.class.getName())));
        });
    }

    /** A user of the backend, logged in and stored the way LoginActivity stores a login; earlier requests settled first. */
    public static State.User login(String phone) {
        settle();
        State state = backend().state;
        State.User user = state.userByPhone("+86-" + phone);
        if (user == null) {
            user = state.addUser("+86-" + phone);
        }
        state.issueToken(user);
        android.content.Context context = ApplicationProvider.getApplicationContext();
        SharePreferencesUtils.putString(context, "token", user.token);
        SharePreferencesUtils.putString(context, "account", phone);
        SharePreferencesUtils.putString(context, "name", user.nickname);
        SharePreferencesUtils.putString(context, "user_id", String.valueOf(user.id));
        SharePreferencesUtils.putString(context, "wyyaccount", user.accid);
        SharePreferencesUtils.putString(context, "wyytoken", user.nimToken);
        return user;
    }
}
