/*
 * Drives a cold start through Robolectric. Starting from the ad screen, each round idles the
 * paused main looper in 100 ms steps until the current screen starts another, checks which class
 * was started, and builds that screen from the intent it was given. The guide is tapped through,
 * since it waits for its start button. Once its answers are in, the main frame is drawn whole into
 * a bitmap and saved as a PNG.
 */
package com.velvenia.neets;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velvenia.neets.module.MainFrameActivity;
import com.velvenia.neets.module.my.AdvertisementActivity;
import com.velvenia.neets.module.my.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the splash, its open-screen ad from the stand-in, the guide, the main frame. Prints
 * each screen reached and writes target/main-frame.png. (README: mvn test -Dtest=StartTest)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @Test
    public void coldStartReachesTheMainFrame() throws Exception {
        TestApp.server();
        // Granted before the first screen is built, because setup() runs its create and resume at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity screen = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        for (Class<?> expected : new Class<?>[]{GuideActivity.class, MainFrameActivity.class}) {
            System.out.println("screen: " + screen.getClass().getSimpleName());
            // The ad screen moves on by itself as the looper runs; the guide needs this tap.
            if (screen instanceof GuideActivity) {
                screen.findViewById(R.id.guide_start).performClick();
            }
            Intent next = null;
            // At most 100 rounds of 100 ms of looper time, 10 s in all; if nothing is started by
            // then, next stays null and the check below does not pass.
            for (int i = 0; i < 100 && next == null; i++) {
                TestApp.waitFor(() -> true);
                shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(screen).getNextStartedActivity();
            }
            assertEquals(expected.getName(), next.getComponent().getClassName());
            // Built from the started intent, so whatever extras the previous screen put in reach
            // the next one.
            screen = Robolectric.buildActivity(expected.asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("screen: " + screen.getClass().getSimpleName());
        TestApp.waitFor(() -> true);
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the qualifiers describe a 360x640 dp
        // screen at xhdpi (2x), that is 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist there.
        try (FileOutputStream out = new FileOutputStream("target/main-frame.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
