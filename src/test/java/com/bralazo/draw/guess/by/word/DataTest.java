/*
 * Drives HttpClient and DataManager against Firestore and Storage data the tests write themselves,
 * and against the bundled SQLite database. Every callback is recorded into a Log list, and the
 * assertions compare that list's toString. Each test seeds documents by path, calls one data
 * method and runs the main looper with idle so the asynchronous tasks finish. It then checks the
 * recorded sequence or the documents left on the server. Helpers build field maps, minimal drawing
 * JSON and a zipped replacement database, so each case states its input in place.
 */
package com.bralazo.draw.guess.by.word;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import com.bralazo.draw.guess.by.word.model.data.DataCallback;
import com.bralazo.draw.guess.by.word.model.data.DataManager;
import com.bralazo.draw.guess.by.word.model.http.HttpCallback;
import com.bralazo.draw.guess.by.word.model.http.HttpClient;
import com.bralazo.draw.guess.by.word.presenter.SplashPresenter;
import com.bralazo.draw.guess.by.word.ui.SplashActivity;
import com.bralazo.draw.guess.by.word.ui.TutorialActivity;
import com.bralazo.draw.guess.by.word.ui.view.frame.bean.DrawBean;
import com.bralazo.draw.guess.by.word.util.Utils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server calls of HttpClient through the Firebase stand-ins, and the data layer's fallbacks. */
public class DataTest extends AppTest {

    /**
     * 86,400,000 ms; the long literal makes the final multiplication long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** Signs in as the player, the server keeps its user; loadUserData then leads the splash. */
    @Test
    public void splashFollowsTheServersUser() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SplashPresenter presenter = new SplashPresenter();
        presenter.attachView(splash);
        // Signs in and creates the user document; idle lets those tasks finish before the document
        // is read.
        presenter.AnonymouslyLogin();
        idle();
        DocumentSnapshot user = user();
        assertEquals(FirebaseAuth.getInstance().getUid(), user.get("uid"));
        // A new user starts at question 0 with 200 gold.
        assertEquals(Arrays.asList(0L, 200L), Arrays.asList(user.get("cur_question"), user.get("gold")));
        assertTrue(user.get("last_time") instanceof String);

        HttpClient.getInstance().updateGold(350);
        HttpClient.getInstance().updateQuestion(2);
        // loadUserData reads the server's user, now at question 2 with 350 gold after the two
        // updates. The splash forwards those values in the bundle it gives TutorialActivity once
        // advance passes its delay.
        presenter.loadUserData();
        advance(2100);
        Bundle data = next(splash, TutorialActivity.class).getIntent().getBundleExtra("data");
        assertEquals(2, data.getLong("cur_question"));
        assertEquals(350, data.getLong("gold"));
        assertEquals("house", ((DrawBean) data.getSerializable("draw_data")).target);
    }

    @Test
    public void userDocumentIsRebuiltWhenFieldsAreMissing() {
        Log log = new Log();
        FirebaseAuth.getInstance().signInAnonymously();
        idle();
        // The user is signed in but has no document yet; the update only changes an existing
        // document, so no gold field appears.
        HttpClient.getInstance().updateGold(500);
        assertNull("update makes no user", user().get("gold"));
        // This document holds gold but no cur_question, so getUserData treats it as incomplete. It
        // rewrites it with the defaults 0 and 200, and the stored 500 is lost.
        users().set(map("gold", 500L));
        HttpClient.getInstance().getUserData(log);
        idle();
        assertEquals("[user 0 200]", log.toString());
        assertEquals(0L, user().get("cur_question"));
        assertEquals(200L, user().get("gold"));
    }

    /** Every getDrawData outcome: the bundled database first, then the server's draw_data. */
    @Test
    public void drawDataFallsBackToTheServer() {
        // Copies the bundled database into place; the first four cases are answered from it or,
        // for an index it lacks, from the server.
        Utils.copyFileFromAssets(context());
        // Question 3 carries a reward of 100 gold and tip index 4, which is reported before its
        // drawing.
        assertEquals("[reward 100/4, drawing flower]", draw(3, 0));
        assertEquals("[drawing sun]", draw(0, 1));
        // The bundled database holds questions 0 to 3, so question 4 is past the end and reports
        // clearance.
        assertEquals("[clearance]", draw(4, 0));
        // Index 2 of question 0 is not bundled and the server has no draw_data yet, so the error
        // names the empty collection.
        assertEquals("[firebase documents == null :draw_data]", draw(0, 2));

        FirebaseFirestore store = FirebaseFirestore.getInstance();
        // Server layout: draw_data/c holds the question count, and draw_data/c/data holds one
        // document per question with its drawing count and an optional reward. Each question's
        // data subcollection holds one document per drawing, looked up by its id field.
        store.collection("draw_data").document("c").set(map("count", 4L));
        store.collection("draw_data/c/data").document("q0").set(map("id", 0L, "name", "sun", "count", 3L));
        store.collection("draw_data/c/data/q0/data").document("d2").set(map("id", 2L, "data", drawing("sun2")));
        store.collection("draw_data/c/data").document("q1").set(map("id", 1L, "name", "tree", "count", 2L,
                "reward", map("gold", 50L, "tip_index", 2L)));
        // d1 has an id but no data field.
        store.collection("draw_data/c/data/q1/data").document("d1").set(map("id", 1L));
        idle();
        assertEquals("[drawing sun2]", draw(0, 2));
        // q0 lists 3 drawings, so index 3 is one past the last and gives noSuchIndex rather than a
        // server error.
        assertEquals("[noSuchIndex]", draw(0, 3));
        // q1's reward of 50 gold and tip 2 is reported first; the lookup for id 1 then finds no
        // usable document, and the error names the path and the query.
        assertTrue(draw(1, 1).matches("\\[reward 50/2, firebase don't find documents:draw_data/c/data/q1/data .*id = 1]"));
        // No q2 document exists on the server, which gives a plain failure.
        assertEquals("[failure]", draw(2, 1));
        // merge keeps c's other fields; with count 0, question 0 is already past the end.
        store.collection("draw_data").document("c").set(map("count", 0L), SetOptions.merge());
        assertEquals("[clearance]", draw(0, 2));
    }

    /** Without the bundled database the works come from the server, keyed by position. */
    @Test
    public void worksFallBackToTheServer() {
        Log log = new Log();
        // No bundled database and no server documents yet.
        DataManager.getInstance().getWorks(context(), 3, log);
        idle();
        assertEquals("[firebase documents == null :draw_data]", log.toString());

        FirebaseFirestore store = FirebaseFirestore.getInstance();
        // Documents a and b hold ids 2 and 0, both below the asked question 3, and become
        // positions 0 and 1 in document order. c, with id 4, is left out, and the count 5 comes
        // back as the second value.
        store.collection("draw_data").document("c").set(map("count", 5L));
        store.collection("draw_data/c/data").document("a").set(map("id", 2L, "name", "house"));
        store.collection("draw_data/c/data").document("b").set(map("id", 0L, "name", "sun"));
        store.collection("draw_data/c/data").document("c").set(map("id", 4L, "name", "moon"));
        log = new Log();
        DataManager.getInstance().getWorks(context(), 3, log);
        idle();
        assertEquals("[works {0=house, 1=sun} 5]", log.toString());

        // With the bundled database present, works come from it and are reported before getWorks
        // returns, so no idle is needed. Its questions below 3 are sun, tree and house, and its
        // count is 4.
        Utils.copyFileFromAssets(context());
        log = new Log();
        DataManager.getInstance().getWorks(context(), 3, log);
        assertEquals("[works {0=sun, 1=tree, 2=house} 4]", log.toString());
    }

    @Test
    public void versionCheck() {
        // No version document on the server gives failure.
        assertEquals("[failure]", version(6));
        FirebaseFirestore.getInstance().collection("draw_data").document("c")
                .set(map("count", 4L, "versionCode", 7L, "path", "db/v7.zip"));
        assertEquals("[failure]", version(6));
        FirebaseFirestore.getInstance().collection("draw_data").document("c")
                .set(map("size", 2048L), SetOptions.merge());
        // Once size is present, the server's version 7 is above the local 6, so the download is
        // requested with its path, size and version.
        assertEquals("[download db/v7.zip size 2048 version 7]", version(6));
        // Equal versions need no download.
        assertEquals("[completed]", version(7));
    }

    /** A newer server database is downloaded, unzipped over the bundled one and used at once. */
    @Test
    public void splashDownloadsANewerDatabase() throws Exception {
        // The server announces version 7, but nothing is stored under db/v7.zip yet.
        FirebaseFirestore.getInstance().collection("draw_data").document("c")
                .set(map("count", 1L, "versionCode", 7L, "path", "db/v7.zip", "size", 4096L));
        SplashActivity splash = launch();
        // A dialog stays open, the recorded local version is still 6, and no next screen has
        // started while db/v7.zip holds nothing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(6, config().getInt("versionCode", 0));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Stores the archive so the next launch can fetch it.
        FirebaseStorage.getInstance().getReference().child("db/v7.zip").putBytes(zippedDatabase("moon"));
        idle();

        splash = launch();
        assertEquals(7, config().getInt("versionCode", 0));
        assertEquals("moon", launchedTarget(splash));
        // The archive is removed once its database has been unpacked.
        assertFalse(new File("data/data/" + context().getPackageName() + "/files/draw_data.zip").exists());

        // Later starts keep the downloaded version and do not fetch the same version again.
        FirebaseStorage.getInstance().getReference().child("db/v7.zip").putBytes(zippedDatabase("star"));
        idle();
        // The server still says 7, equal to the recorded version, so the replaced archive is not
        // fetched and the moon database stays.
        assertEquals("moon", launchedTarget(launch()));
        assertEquals(7, config().getInt("versionCode", 0));
    }

    private static String launchedTarget(SplashActivity splash) {
        Bundle data = next(splash, TutorialActivity.class).getIntent().getBundleExtra("data");
        // 30 is the gold column of the single question row built in zippedDatabase.
        assertEquals(30, data.getLong("reward_gold"));
        return ((DrawBean) data.getSerializable("draw_data")).target;
    }

    /**
     * Builds a one-question SQLite file under data/, which resetState deletes, and zips it as the
     * single entry draw_data.db. Question 0 has the given word, 30 gold and tip index 1, plus one
     * drawing at idx 0 whose target is the same word.
     */
    private static byte[] zippedDatabase(String word) throws Exception {
        File db = new File("data/" + word + ".db");
        SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(db, null);
        sql.execSQL("CREATE TABLE question (id INTEGER PRIMARY KEY, name TEXT NOT NULL, gold INTEGER, tip_index INTEGER)");
        sql.execSQL("CREATE TABLE drawing (question_id INTEGER NOT NULL, idx INTEGER NOT NULL, data TEXT NOT NULL)");
        sql.execSQL("INSERT INTO question VALUES (0, '" + word + "', 30, 1)");
        sql.execSQL("INSERT INTO drawing VALUES (0, 0, '" + drawing(word) + "')");
        sql.close();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the stream writes the zip's central directory; reading the bytes before the try
        // block ends would give an incomplete archive.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("draw_data.db"));
            out.write(Files.readAllBytes(db.toPath()));
        }
        return zip.toByteArray();
    }

    /** Records, the share of slower records (never below one), and ratings. */
    @Test
    public void recordsPercentageAndRating() {
        HttpClient http = HttpClient.getInstance();
        Log log = new Log();
        // No records exist yet, so this call reports failure.
        http.getPercentage("sun", 25, log);
        idle();
        for (long time : new long[]{10, 20, 30, 40}) {
            http.setRecord("sun", time);
        }
        http.setRecord("tree", 5);
        // Of the four sun records, 30 and 40 are slower than 25, and 2 of 4 gives 0.5; the tree
        // record is not counted.
        http.getPercentage("sun", 25, log);
        // No sun record is slower than 50, so the count is raised to one, giving 1 of 4, or 0.25.
        http.getPercentage("sun", 50, log);
        idle();
        assertEquals("[failure, percentage 0.5, percentage 0.25]", log.toString());

        // Each rating is a new document in the rate collection; the float comes back as a Double.
        http.saveRate(4.5f);
        idle();
        List<DocumentSnapshot> rates = FirebaseFirestore.getInstance().collection("rate").get().getResult().getDocuments();
        assertEquals(1, rates.size());
        assertEquals(4.5, (Double) rates.get(0).get("rate"), 0);
    }

    /** The server's login reward: day since the user's timestamp, claimed days merged into reward_array. */
    @Test
    public void serverLoginReward() {
        HttpClient http = HttpClient.getInstance();
        Log log = new Log();
        // Not signed in, so no callback fires at all.
        http.getLoginReward(System.currentTimeMillis(), log);
        idle();
        assertEquals("not signed in", "[]", log.toString());

        http.AnonymouslyLogin(log);
        idle();
        long created = (Long) user().get("timestamp");
        log = new Log();
        // Three days after the timestamp and before any claim, this reports day 3 with no
        // reward_array yet, recorded as null.
        http.getLoginReward(created + 3 * DAY, log);
        idle();
        // Claims days 1 and 3, so the server's reward_array then holds [1, 3].
        http.updateLoginReward(1);
        http.updateLoginReward(3);
        idle();
        // Of these five calls only day 4 and day 7 report. Day 3 is claimed, day 2 lies before the
        // last claimed day, day 7 and later report noCheck, and a time before the timestamp
        // reports nothing.
        http.getLoginReward(created + 3 * DAY, log);
        http.getLoginReward(created + 2 * DAY, log);
        http.getLoginReward(created + 4 * DAY, log);
        http.getLoginReward(created + 7 * DAY, log);
        http.getLoginReward(created - 1, log);
        idle();
        assertEquals("[show 3 null, show 4 [1, 3], noCheck]", log.toString());
        // Claiming login rewards does not change the server's gold.
        assertEquals(200L, user().get("gold"));
    }

    /** The local login reward: days since first_time, claims kept in login_reward ("2,3,"). */
    @Test
    public void localLoginReward() {
        long now = System.currentTimeMillis();
        // The day is the whole number of days since first_time, so 2 * DAY + 1000 ms gives day 2;
        // the extra second keeps each case clear of the day boundary.
        assertEquals("[show 0 []]", localReward(now - 1000, now));
        assertEquals("[show 2 []]", localReward(now - 2 * DAY - 1000, now));
        assertEquals("[noCheck]", localReward(now - 7 * DAY - 1000, now));
        // Each claim appends the day and a comma to login_reward.
        DataManager.getInstance().updateLoginReward(context(), 2);
        assertEquals("2,", config().getString("login_reward", null));
        // Day 2 is claimed, so nothing is reported.
        assertEquals("[]", localReward(now - 2 * DAY - 1000, now));
        // Day 3 shows and lists the claimed day 2.
        assertEquals("[show 3 [2]]", localReward(now - 3 * DAY - 1000, now));
        DataManager.getInstance().updateLoginReward(context(), 3);
        assertEquals("2,3,", config().getString("login_reward", null));
        assertEquals("day before the last claim", "[]", localReward(now - DAY - 1000, now));
        // A first_time after now gives no callback.
        assertEquals("[]", localReward(now + 1000, now));
    }

    /** The pass picture goes to images/{name}.jpg: a white 1000x1000 JPEG under the drawing. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureUpload() {
        // A null bitmap uploads nothing, so the images/none.jpg read below fails.
        HttpClient.getInstance().uploadBitmap(null, "none");
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        HttpClient.getInstance().uploadBitmap(bitmap, "sun");
        idle();
        // Reads back at most 16 MiB (1 << 24 bytes).
        byte[] bytes = FirebaseStorage.getInstance().getReference().child("images/sun.jpg").getBytes(1 << 24).getResult();
        Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(Arrays.asList(1000, 1000), Arrays.asList(jpeg.getWidth(), jpeg.getHeight()));
        // Thresholds are used rather than exact values because JPEG compression shifts pixel
        // colors slightly.
        assertTrue(Color.red(jpeg.getPixel(100, 50)) < 10);
        assertTrue(Color.red(jpeg.getPixel(500, 500)) > 245);
        assertFalse(FirebaseStorage.getInstance().getReference().child("images/none.jpg").getBytes(1 << 24).isSuccessful());
    }

    private static String draw(long question, long index) {
        Log log = new Log();
        // A fresh Log per call keeps each case's output separate; idle lets server callbacks
        // arrive before the list is read.
        DataManager.getInstance().getDrawData(context(), question, index, log);
        idle();
        return log.toString();
    }

    private static String version(int local) {
        Log log = new Log();
        DataManager.getInstance().checkDBVersion(local, log);
        idle();
        return log.toString();
    }

    private static String localReward(long firstTime, long now) {
        // commit writes synchronously, so getLoginReward sees the new first_time.
        config().edit().putLong("first_time", firstTime).commit();
        Log log = new Log();
        // The local reward path reports before returning, so no idle is needed.
        DataManager.getInstance().getLoginReward(context(), now, log);
        return log.toString();
    }

    private static com.google.firebase.firestore.DocumentReference users() {
        // Needs a signed-in user because the document name is the current uid.
        return FirebaseFirestore.getInstance().collection("users").document(FirebaseAuth.getInstance().getUid());
    }

    /** The signed-in player's user document as the server has it now. */
    private static DocumentSnapshot user() {
        return users().get().getResult();
    }

    /**
     * Takes alternating keys and values; an odd number of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String drawing(String target) {
        // Minimal drawing JSON, enough for Utils.parseData to return the target.
        return "{\"target\":\"" + target + "\",\"stack\":[]}";
    }

    /** Writes down what each callback reports, in order (onStart left out). */
    static class Log extends ArrayList<String> implements DataCallback, DataCallback.VersionCallback,
            DataCallback.worksCallback, DataCallback.loginRewardCallback, HttpCallback.userCallback,
            HttpCallback.percentageCallback, HttpCallback.loginRewardCallback {

        public void onStart() {
        }

        public void onFailure() {
            add("failure");
        }

        /**
         * Records only the parsed target, so tests compare words rather than full JSON.
         */
        public void onSuccess(String drawStr) {
            add("drawing " + Utils.parseData(drawStr).target);
        }

        public void noSuchIndex() {
            add("noSuchIndex");
        }

        public void onFirebaseError(String message) {
            add("firebase " + message);
        }

        public void onReward(Map<String, Long> reward) {
            add("reward " + reward.get("gold") + "/" + reward.get("tip_index"));
        }

        public void onClearance() {
            add("clearance");
        }

        public void onCompleted() {
            add("completed");
        }

        public void onDownload(String url, long size, long version) {
            add("download " + url + " size " + size + " version " + version);
        }

        /**
         * HashMap prints small Integer keys in ascending order, which the expected strings rely
         * on.
         */
        public void onSuccess(Map<Integer, String> works, long question) {
            add("works " + works + " " + question);
        }

        public void showLoginReward(int day, int[] claimed) {
            // A missing claimed array prints as null, which is distinct from an empty one printing
            // as [].
            add("show " + day + " " + (claimed == null ? null : Arrays.toString(claimed)));
        }

        public void NoCheck() {
            add("noCheck");
        }

        public void onSuccess(long cur_question, long gold) {
            add("user " + cur_question + " " + gold);
        }

        public void onSuccess(float percentage) {
            add("percentage " + percentage);
        }
    }
}
