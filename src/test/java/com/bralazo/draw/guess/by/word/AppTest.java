/*
 * Gives every Robolectric test a clean start and a few helpers for driving the app. resetState
 * runs before each test and clears the app's files, the Firebase singletons, the billing flag and
 * the default EventBus, so nothing from one test leaks into the next. The helpers run the main
 * looper, follow the activity a screen started, and count the pixels a drawing frame produced.
 * launch builds the splash and then moves the clock past its delay.
 */
package com.bralazo.draw.guess.by.word;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.bralazo.draw.guess.by.word.pay.google.util.IabHelper;
import com.bralazo.draw.guess.by.word.ui.SplashActivity;
import com.bralazo.draw.guess.by.word.ui.view.frame.FrameView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for the tests: a fresh bundled database, empty server stand-ins, unpaid billing
 * and a new EventBus; and the steps a player takes from the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetState() throws Exception {
        // The app's files and databases live under this relative directory, so deleting it removes
        // any database or archive an earlier test copied or downloaded.
        delete(new File("data"));
        FirebaseAuth.resetForTest();
        FirebaseFirestore.resetForTest();
        FirebaseStorage.resetForTest();
        IabHelper.setBillingAvailableForTest(false);
        // EventBus.getDefault() builds its bus lazily from this static field; nulling it by
        // reflection makes the next call create a bus with no subscribers left over from earlier
        // tests.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Deletes children first because File.delete fails on a non-empty directory; listFiles returns
     * null for a plain file or a missing path, which ends the recursion, and failed deletes are
     * not reported.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences config() {
        return context().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Runs every task already due on the main looper without moving the clock, so posted delays
     * stay pending.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock forward and runs each task that falls due on the way.
     */
    protected static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the activity the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call on the same
        // activity sees the following start or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        // setup() takes the activity through create, start and resume with the started intent, as
        // a real launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the frame replay its drawing and counts the pixels of its drawing of the given color. */
    protected static int drawn(FrameView frame, int color) {
        Bitmap screen = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            frame.draw(new Canvas(screen));
        }
        // Counts on the frame's own drawing bitmap, not on the screen copy, and only pixels whose
        // ARGB value equals color exactly.
        Bitmap drawing = frame.getDrawBitmap();
        int[] pixels = new int[drawing.getWidth() * drawing.getHeight()];
        drawing.getPixels(pixels, 0, drawing.getWidth(), 0, 0, drawing.getWidth(), drawing.getHeight());
        int count = 0;
        for (int pixel : pixels) {
            if (pixel == color) {
                count++;
            }
        }
        return count;
    }

    /** Launches the app and lets the 2 s splash pass; returns the splash. */
    protected static SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2100 ms passes the 2 s delay with 100 ms to spare.
        advance(2100);
        return splash;
    }
}
