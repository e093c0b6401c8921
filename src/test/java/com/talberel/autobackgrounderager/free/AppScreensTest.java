/*
 * Robolectric tests that drive the first screens on the paused main looper. They cover the splash
 * hand-off, the image pick that opens the editor, the picks that stay put, and the HomeWatcher
 * broadcast. Time is advanced with idleFor, so delayed runnables fire at known moments. Started
 * activities are taken from the shadow's queue with getNextStartedActivity, which removes what it
 * returns, so a null means nothing new started.
 */
package com.talberel.autobackgrounderager.free;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 1, 2 and 8: the way from the splash to the editor, and the home key. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    @Test
    public void splashOpensMainActivityAfterSevenSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 6900 ms is just short of the seven-second delay, so no start may be queued yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(6900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The extra 100 ms reaches exactly 7000 ms, which pins the launch to that moment.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The second timer, posted after the ad failed, launches nothing more.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A user who leaves the splash before seven seconds is not taken on afterwards.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The splash is finished and torn down after two seconds; fifteen more seconds then pass,
        // and the test expects no start after that.
        left.get().finish();
        left.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void pickedImageOpensTheEditorWithIt() {
        // A solid 40 by 30 bitmap saved as lossless PNG, so the decoded pixel can be compared to
        // the exact colour.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 40, 90));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult picker = choose(main);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());

        Uri uri = Uri.parse("content://media/picked/photo.png");
        // Makes openInputStream on this Uri return the PNG bytes, as a real content provider
        // would.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(40, MainActivity.photoBitmap.getWidth());
        assertEquals(30, MainActivity.photoBitmap.getHeight());
        // The centre pixel (20, 15) proves that the decoded image, not only its size, reached the
        // static field.
        assertEquals(Color.rgb(200, 40, 90), MainActivity.photoBitmap.getPixel(20, 15));
    }

    @Test
    public void cancelledOrUndecodablePickStaysOnMainActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A cancelled pick arrives with null data.
        shadowOf(main).receiveResult(choose(main).intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        Uri uri = Uri.parse("content://media/picked/notes.txt");
        // Plain text bytes make BitmapFactory return null, which takes the early return in
        // onActivityResult.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("not an image".getBytes()));
        shadowOf(main).receiveResult(choose(main).intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Not finishing shows the user is still on this screen after both failed picks.
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeKeyBroadcastReachesTheListener() {
        final List<String> heard = new ArrayList<>();
        HomeWatcher watcher = new HomeWatcher(RuntimeEnvironment.getApplication());
        watcher.setListener(new HomeWatcher.HomeListener() {
            @Override
            public void onHomePressed() {
                heard.add("home");
            }

            @Override
            public void onHomeLongPressed() {
                heard.add("long");
            }
        });
        watcher.startWatching();

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Delivers the queued broadcast on the main looper; only then does the receiver run.
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("home"), heard);
    }

    private static ShadowActivity.IntentForResult choose(MainActivity main) {
        // Runs the button's click listener, which starts the system picker for a result.
        main.findViewById(R.id.btnChoose).performClick();
        // The picker's start is listed twice; both are taken so later checks see only new starts.
        shadowOf(main).getNextStartedActivity();
        return shadowOf(main).getNextStartedActivityForResult();
    }
}
