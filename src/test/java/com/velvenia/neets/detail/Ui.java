/*
 * Helpers for the detail tests that drive screens under Robolectric the way the app reaches them.
 * A ContactDeveloperActivity host is started, an IntentJump launcher runs on it, the started
 * intent is checked against the expected screen, and that screen is built from the intent. Taps,
 * text lookups and row layout then work on the views these screens give back. mine and score read
 * what StandInServer holds, so a test can check what an action stored. Every screen opened this
 * way is returned only after 100 ms of main-looper time has run.
 */
package com.velvenia.neets.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvenia.neets.R;
import com.velvenia.neets.TestApp;
import com.velvenia.neets.module.detail.ItemWebSourceFragment;
import com.velvenia.neets.module.detail.NewVideoDetailActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.my.ContactDeveloperActivity;
import com.velvenia.neets.standin.StandInServer;
import com.velvenia.neets.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the detail-area tests share: screens opened as their launchers open them, taps, rows, kept rows. */
final class Ui {
    private Ui() {
    }

    static void normalApp() {
        // HomeTest's review-mode case sets this flag to true and sees the discovery screens drop
        // their hot word; false is the value every other case opens screens with.
        SPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "AuditState", false);
    }

    static Activity host() {
        // setup() runs create, start and resume, so the host is in a state where it can start
        // another activity right away.
        return Robolectric.buildActivity(ContactDeveloperActivity.class).setup().get();
    }

    static <T extends Activity> T launch(Consumer<Activity> launcher, Class<T> screen) {
        // The launcher gets the host, not the application, so the start is recorded on the host's
        // shadow, where next reads it.
        Activity host = host();
        launcher.accept(host);
        return next(host, screen);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return open(started(from, screen), screen);
    }

    static Intent started(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so two calls check two
        // starts in the order they happened; when nothing was started, the null fails at
        // getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs 100 ms of main-looper time so work the screen posts while opening is finished
        // before the caller reads views.
        later(100);
        return activity;
    }

    static NewVideoDetailActivity detail(String videoId) {
        return launch(c -> IntentJump.goVideoDetailActivity(c, videoId, ""), NewVideoDetailActivity.class);
    }

    static RecyclerView episodes(NewVideoDetailActivity detail) {
        // Takes the first attached ItemWebSourceFragment; with none attached, get(0) throws before
        // any view is read.
        return fragments(detail, ItemWebSourceFragment.class).get(0).getView().findViewById(R.id.series_list);
    }

    static <T extends Fragment> List<T> fragments(FragmentActivity activity, Class<T> type) {
        // isInstance also matches subclasses of type; the order is the fragment manager's own.
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    static void later(long ms) {
        // Only the main looper's clock moves; real time, which tap waits on, does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap the app guards against double taps (ClickUtil: 500 ms of real time). */
    static void tap(View view) throws InterruptedException {
        // 510 ms leaves a 10 ms margin over the guard, so two taps in a row each get through.
        Thread.sleep(510);
        click(view);
    }

    static void click(View view) {
        view.performClick();
        TestApp.idle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** The row at a position, the list laid out tall enough for all rows. */
    static View row(RecyclerView list, int position) {
        // With 1080 by 20000 px, every row that fits in 20000 px gets a bound holder; a row past
        // that has no holder, and reading itemView fails.
        lay(list, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void lay(RecyclerView list, int height) {
        // EXACTLY specs fix the size whatever the views ask for; the width matches the 1080 passed
        // to layout below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(text(root))) {
            return root;
        }
        // Depth-first, parent before children; the first exact match in child order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** User 10001's row of a table for the drama, or null. */
    static JsonObject mine(StandInServer server, String table, String videoId) {
        for (JsonElement e : server.table(table)) {
            JsonObject o = e.getAsJsonObject();
            // Every row scanned needs userId and videoId fields, or get returns null and the scan
            // fails.
            if (o.get("userId").getAsString().equals("10001") && o.get("videoId").getAsString().equals(videoId)) {
                return o;
            }
        }
        return null;
    }

    static int score(StandInServer server, String linkId) {
        for (JsonElement series : server.table("series")) {
            for (JsonElement link : series.getAsJsonObject().getAsJsonArray("links")) {
                // Walks each link of each series in table order; if two series share a link id,
                // the earlier one's score is returned.
                if (link.getAsJsonObject().get("id").getAsString().equals(linkId)) {
                    return link.getAsJsonObject().get("score").getAsInt();
                }
            }
        }
        // A missing link fails the test with the id as the message.
        throw new AssertionError(linkId);
    }
}
