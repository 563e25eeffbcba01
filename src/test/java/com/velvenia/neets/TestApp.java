/*
 * Static helpers the Robolectric tests share. server() resets the shared StandInServer and points
 * the app at it, and must run before the app's first request; login() caches a user. idle and
 * waitFor push the paused main looper, and open, started and build turn a started intent into a
 * set-up screen. layout and text read what a screen shows.
 */
package com.velvenia.neets;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.my.ContactDeveloperActivity;
import com.velvenia.neets.standin.StandInServer;
import com.velvenia.neets.util.CacheManagerUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import butterknife.internal.DebouncingOnClickListener;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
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
        // Reset on every call, so each test starts from the same data whatever an earlier test
        // changed.
        server.reset();
        System.setProperty("neets.api", server.url());
        // The hook is global to the process and stays set after the test; with the immediate
        // scheduler a request runs on the calling thread.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        try {
            // ButterKnife ignores taps until the looper idles after one; a test ended right after
            // a tap must not leave the next test's taps ignored.
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            // The field is not public, so access is opened first; null is passed to setBoolean
            // because the field is static.
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test at once.
            throw new AssertionError(e);
        }
        return server;
    }

    /** Caches the user as the login screens do (the id is all that requests carry). */
    public static void login(String uid) {
        User user = new User();
        // Only the alias id is set; every other field of the cached user keeps its default.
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
        // Runs only tasks already due on the looper's clock; posts delayed into the future stay
        // queued, unlike with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (answers from other threads arrive), at most 5 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is on the wall clock, not the looper's paused clock, so it bounds the real
        // time spent waiting for other threads.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            // Tested after each idle, so a condition that is already true costs exactly one idle;
            // callers pass () -> true to get that.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // A short pause lets other threads post their answers before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen the launcher starts from a host screen, set up, its answers in. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Consumer<Activity> launcher) {
        // Any set-up screen can serve as host; the launcher gets it and must start exactly one
        // screen of the given type.
        Activity host = Robolectric.buildActivity(ContactDeveloperActivity.class).setup().get();
        launcher.accept(host);
        // setup() takes the screen through create, start and resume; the idle that follows
        // delivers the answers to requests made there.
        ActivityController<T> c = Robolectric.buildActivity(type, started(host, type)).setup();
        idle();
        return c;
    }

    /** The intent of the screen a started, which must be of this type. */
    public static Intent started(Activity a, Class<?> type) {
        // Pops the oldest started intent, so a second call sees the next one; with nothing started
        // it is null.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The screen the intent names, not yet created. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> build(Intent intent) {
        try {
            // The cast is unchecked: the caller's T must match the class named in the intent, or a
            // ClassCastException shows up where the screen is used.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the screen out at 480x800 px (so that lists bind their rows); returns its root. */
    public static View layout(Activity a) {
        View d = a.getWindow().getDecorView();
        // EXACTLY specs force this size whatever the content asks for, so a RecyclerView lays out
        // as many rows as fit in 800 px.
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 800);
        return d;
    }

    /** The first shown TextView under root whose text holds s, or null. */
    public static TextView text(View root, String s) {
        // isShown requires the view and all its ancestors to be visible and attached to a window.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(s)) {
            return (TextView) root;
        }
        // Depth-first with children in order, so the first match in layout order wins; a view that
        // is not a group has no children to visit.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), s);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
