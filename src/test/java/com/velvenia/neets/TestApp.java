package com.velvenia.neets;

import android.os.Looper;
import android.widget.TextView;

import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.standin.StandInServer;
import com.velvenia.neets.util.CacheManagerUtil;

import org.robolectric.shadows.ShadowToast;

import butterknife.internal.DebouncingOnClickListener;

import java.util.function.BooleanSupplier;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in back end, started once in this process on a free port, with
 * the app's API base pointed at it; requests run at once, and their answers wait on the paused
 * main looper until a test idles it.
 */
public final class TestApp {
    private TestApp() {
    }

    /** The stand-in, with its data as seeded. Call before the app makes a request. */
    public static StandInServer server() {
        StandInServer server = StandInServer.shared();
        server.reset();
        System.setProperty("neets.api", server.url());
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        try {
            // ButterKnife ignores taps until the looper idles after one; a test ended right after
            // a tap must not leave the next test's taps ignored.
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /** Caches the user as the login screens do (the id is all that requests carry). */
    public static void login(String uid) {
        User user = new User();
        user.setAliasId(uid);
        CacheManagerUtil.getinstance().saveUser(user);
    }

    /** The text of the last toast (the app's own toast view or a plain one), or null. */
    public static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (answers from other threads arrive), at most 5 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
