/*
 * Drives the app's secondary screens under Robolectric with native graphics. Each test starts from
 * play() and reaches a screen by tapping, as a player would. Taps go through click(), which
 * refuses hidden or disabled views, and dialogs are found by fragment tag only while they show, so
 * in() and back() fail when a dialog is missing. Results are read from started intents, which
 * getNextStartedActivity hands out one at a time, and from the user row that gold() reads.
 * Preferences, Firestore and Firebase Storage are checked too. Billing and the ad server data are
 * set up inside a test before the screens that read them.
 */
package com.bralazo.draw.guess.by.word;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bralazo.draw.guess.by.word.model.db.UserDaoUtils;
import com.bralazo.draw.guess.by.word.model.db.bean.User;
import com.bralazo.draw.guess.by.word.model.pay.PayCallback;
import com.bralazo.draw.guess.by.word.model.pay.PayManager;
import com.bralazo.draw.guess.by.word.pay.google.util.IabHelper;
import com.bralazo.draw.guess.by.word.ui.ClearanceActivity;
import com.bralazo.draw.guess.by.word.ui.HomeActivity;
import com.bralazo.draw.guess.by.word.ui.PlayActivity;
import com.bralazo.draw.guess.by.word.ui.PrivacyActivity;
import com.bralazo.draw.guess.by.word.ui.RewardAnimActivity;
import com.bralazo.draw.guess.by.word.ui.ShareActivity;
import com.bralazo.draw.guess.by.word.ui.TermsActivity;
import com.bralazo.draw.guess.by.word.ui.TutorialActivity;
import com.bralazo.draw.guess.by.word.ui.WorksActivity;
import com.bralazo.draw.guess.by.word.ui.view.frame.FrameView;
import com.bralazo.draw.guess.by.word.util.Utils;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Share, home, works, settings, rate, store, rewarded ad and custom ad, reached as a player does. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest extends AppTest {

    /** Launches into play with the guide done and no daily reward due, and draws one frame. */
    private static PlayActivity play() {
        // Marking the guide done and switching the login reward check off means play opens with no
        // overlay or dialog on it; commit() writes at once, before the app is launched.
        config().edit().putBoolean("guide", true).putBoolean("check_login_reward", false).commit();
        PlayActivity play = next(launch(), PlayActivity.class);
        // The clock moves 2 s before the first draw, so the screen is drawn as it stands after its
        // timed start-up steps.
        advance(2000);
        render(play);
        return play;
    }

    /**
     * Home opens on top of play, so play is still there later to take home's result.
     */
    private static HomeActivity home(PlayActivity play) {
        click(play, R.id.bt_home);
        return next(play, HomeActivity.class);
    }

    /** Draws the window once, as the screen would. */
    private static void render(Activity activity) {
        // The bitmap is sized from the decor view, so the window must already be laid out; a zero
        // width or height makes createBitmap throw. Only the draw pass matters, and the bitmap is
        // thrown away.
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps a view the player can reach. */
    private static void click(View view) {
        // performClick alone would fire even on a hidden or disabled view; this assertion fails
        // the test where a player could not tap.
        assertTrue("not tappable: " + view, view.isShown() && view.isEnabled());
        view.performClick();
        idle();
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // A fragment can stay in the manager after its dialog is dismissed.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // It counts only while its dialog is showing, so null means "not on screen", which the
        // tests check with assertNull.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    private static View in(FragmentActivity activity, String tag, int id) {
        // If the dialog isn't showing, dialog() gives null and this line throws, which fails the
        // test.
        return dialog(activity, tag).getView().findViewById(id);
    }

    private static void back(FragmentActivity activity, String tag) {
        // The assertion runs first, so a missing dialog fails with its tag in the message rather
        // than a bare NullPointerException.
        assertNotNull(tag + " not shown", dialog(activity, tag));
        // The dialog's own back is pressed, the way a player closes it.
        dialog(activity, tag).getDialog().onBackPressed();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent from the queue, so each call checks a new
        // start, and a later null proves nothing else was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    private static Intent chosen(Activity activity) {
        Intent chooser = started(activity);
        // Sharing wraps its intent in a chooser; the wrapped intent is returned so its type, text
        // and stream can be checked.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static long gold() {
        // Gold is read from the database row of user id 0, not from the screen, so it changes as
        // soon as it is saved.
        return new UserDaoUtils(context()).queryUserById(0L).getGold();
    }

    private static Bitmap image(ShareActivity share) {
        // The cast requires the image view to hold a BitmapDrawable; any other drawable fails
        // here.
        return ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
    }

    private static void grantStorage() {
        // Granting on the application shadow makes later permission checks pass without any
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Solves the current word with the skip prop (150 gold). */
    private static void skip(PlayActivity play) {
        // The skip dialog is found by its tag "skip", and its yes button confirms.
        click(play, R.id.menu_skip);
        click(in(play, "skip", R.id.bt_yes));
        // One second passes so the solved word's pass page is up.
        advance(1000);
    }

    @Test
    public void passPageShareSavesSharesAndCopiesTheTag() {
        PlayActivity play = play();
        // Skipping the first word opens the pass page, which carries the share button.
        skip(play);
        click(play, R.id.bt_share);
        ShareActivity share = next(play, ShareActivity.class);

        // the share image with one icon per letter of "sun", in a centred row of 62 px icons 72 px apart
        Bitmap image = image(share);
        // A height of 1120 px tells the pass image apart from the 1121 px help image that the menu
        // shares.
        assertEquals(1120, image.getHeight());
        // The reference colour is the centre pixel of the 62 px icon asset, at (31, 31).
        int icon = Utils.getAssetsBitmap(share, "share/share_bt.png").getPixel(31, 31);
        // Three 62 px icons at a 72 px pitch span 2 × 72 + 62 = 206 px, written as 3 × 72 − 10.
        // Centred in a 1000 px wide image, the row starts at (1000 − 206) / 2 = 397.
        int first = (1000 - (3 * 72 - 10)) / 2;
        for (int i = -1; i <= 3; i++) {
            // Slot 0 is sampled at x = 397 + 31 = 428 and slot 2 at 572, all at y = 1060. Slots −1
            // (x = 356) and 3 (x = 644) must not match, so an extra icon fails just as a missing
            // one does.
            assertEquals("slot " + i, i >= 0 && i < 3, image.getPixel(first + 72 * i + 31, 1060) == icon);
        }
        // Neither sharing app is installed in this test, so both app buttons are hidden; the next
        // test installs them.
        assertEquals(View.GONE, share.findViewById(R.id.tv_facebook).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.tv_ins).getVisibility());

        grantStorage();
        // performClick is used without idle so the "done" fragment can be checked as soon as the
        // click adds it, before queued work runs.
        share.findViewById(R.id.tv_download).performClick();
        assertNotNull(share.getSupportFragmentManager().findFragmentByTag("done"));
        idle();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The latest broadcast is the media-scan request that announces the saved file; its data
        // Uri is that file's path.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertTrue(saved.getPath().endsWith(".png") && saved.length() > 0);

        click(share, R.id.tv_more);
        Intent send = chosen(share);
        assertEquals("image/*", send.getType());
        // More shares the same file the download saved.
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(share, R.id.tv_tip);
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        // The tip button puts the share_copy_text string on the clipboard.
        assertEquals(context().getString(R.string.share_copy_text), clipboard.getText().toString());

        click(share, R.id.bt_return);
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareButtonsSaveThenHandTheFileToTheirApp() {
        // Adding these two packages to the package manager shadow makes the share screen show both
        // app buttons.
        for (String app : new String[]{"com.facebook.katana", "com.instagram.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(context().getPackageManager()).installPackage(info);
        }
        PlayActivity play = play();
        click(play, R.id.menu_share);
        ShareActivity share = next(play, ShareActivity.class);
        // the menu shares the help image
        assertEquals(1121, image(share).getHeight());

        // a refused storage permission saves and shares nothing
        click(share, R.id.tv_facebook);
        // Robolectric shows no system permission dialog, so the refusal is handed to the screen by
        // hand, using the request code it asked with.
        share.onRequestPermissionsResult(shadowOf(share).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("don't have permission!", ShadowToast.getTextOfLatestToast());
        // The request itself shows up as a started activity with the system permission action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(share).getAction());
        // After that request, no share intent follows.
        assertNull(shadowOf(share).getNextStartedActivity());

        grantStorage();
        // With the permission granted, the same tap saves the image and sends it straight to the
        // app by package name.
        click(share, R.id.tv_facebook);
        Intent facebook = started(share);
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(Intent.ACTION_SEND, facebook.getAction());
        // The saved file is recovered from the stream Uri so that the other shares can be compared
        // with it.
        File saved = new File(((Uri) facebook.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(saved.length() > 0);
        click(share, R.id.tv_ins);
        Intent instagram = started(share);
        assertEquals("com.instagram.android", instagram.getPackage());
        // The second app is sent the same file, not a new copy.
        assertEquals(Uri.fromFile(saved), instagram.getParcelableExtra(Intent.EXTRA_STREAM));

        // a file that cannot be written is not shared
        assertTrue(saved.delete() && saved.mkdir());
        click(share, R.id.tv_more);
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void homeShowsGoldOpensItsScreensAndPlayReturnsTheState() {
        // The assertions below read the second and third arguments back as the question index (2)
        // and the gold (500).
        new UserDaoUtils(context()).insertData(new User(0L, 2, 500, -1L));
        PlayActivity play = play();
        HomeActivity home = home(play);
        assertEquals("500", text(home, R.id.bt_gold));

        // Each home button opens a dialog known by its tag, and back closes it before the next
        // button is tried.
        click(home, R.id.bt_gold);
        back(home, "store");
        click(home, R.id.bt_setting);
        back(home, "setting");
        click(home, R.id.bt_like);
        back(home, "rate");
        click(home, R.id.bt_works);
        assertEquals(WorksActivity.class.getName(), started(home).getComponent().getClassName());
        click(home, R.id.bt_share);
        assertEquals(context().getString(R.string.dialog_settings_share_context), chosen(home).getStringExtra(Intent.EXTRA_TEXT));
        // Back on home does not finish it; it asks first with the exit dialog.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertNotNull(dialog(home, "exit"));
        back(home, "exit");
        // Backing out of the exit dialog leaves home open.
        assertFalse(home.isFinishing());

        click(home, R.id.bt_play);
        // Home finishes with a result.
        assertTrue(home.isFinishing());
        // Robolectric does not deliver home's result to play by itself, so home's result code and
        // intent are handed over here, as the system would when play resumes.
        shadowOf(play).receiveResult(new Intent(play, HomeActivity.class), shadowOf(home).getResultCode(), shadowOf(home).getResultIntent());
        advance(2000);
        // Question index 2 shows as stage 3, so the stage number is the index plus one.
        assertEquals(context().getString(R.string.play_stage) + " 3", text(play, R.id.tv_level));
        // Gold is carried back through the result unchanged, at 500.
        assertEquals("500", text(play, R.id.bt_gold));
    }

    @Test
    public void homeAfterTheLastQuestionPlaysOnIntoTheClearance() {
        // Question index 4 is past the last of the four questions, so launch goes to clearance
        // instead of play.
        new UserDaoUtils(context()).insertData(new User(0L, 4, 300, -1L));
        config().edit().putBoolean("guide", true).commit();
        ClearanceActivity clearance = next(launch(), ClearanceActivity.class);
        click(clearance, R.id.bt_home);
        HomeActivity home = next(clearance, HomeActivity.class);
        click(home, R.id.bt_play);
        // Home's play button restarts clearance rather than play while every question is done.
        Intent intent = started(home);
        assertEquals(ClearanceActivity.class.getName(), intent.getComponent().getClassName());
        // These are plain long extras, not the "data" bundle, and are copied from the stored user:
        // question 4 and 300 gold.
        assertEquals(4, intent.getLongExtra("cur_question", 0));
        assertEquals(300, intent.getLongExtra("gold", 0));
        assertTrue(home.isFinishing());
    }

    @Test
    public void worksListSolvedQuestionsAndReplayTheirDrawings() {
        PlayActivity play = play();
        // Skipping solves question 0, "sun", which becomes the only solved work.
        skip(play);
        HomeActivity home = home(play);
        click(home, R.id.bt_works);
        WorksActivity works = next(home, WorksActivity.class);
        // One of four questions is solved.
        assertEquals("1/4", text(works, R.id.tv_stage));

        RecyclerView grid = works.findViewById(R.id.recyclerview);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // All four cells are laid out at once in the 3-column grid: one full row, plus one cell on
        // the second row.
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(i == 0 ? "sun" : "", ((TextView) cell.findViewById(R.id.tv_text)).getText().toString());
            // Only the solved cell shows its word and hides its lock.
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, cell.findViewById(R.id.tv_lock).getVisibility());
        }
        click(grid.getChildAt(1));
        // A locked cell opens no dialog.
        assertNull(dialog(works, "work"));

        click(grid.getChildAt(0));
        // The work dialog shows the word in upper case.
        assertEquals("SUN", ((TextView) in(works, "work", R.id.tv_name)).getText().toString());
        FrameView frame = (FrameView) in(works, "work", R.id.frameview);
        assertTrue("nothing replayed", drawn(frame, Color.BLACK) > 0);
    }

    @Test
    public void settingsOpenTutorialMailPagesShareAndRate() {
        PlayActivity play = play();
        click(play, R.id.bt_setting);
        // The settings dialog stays open after each row is tapped, so the same dialog is used for
        // the next row.
        click(in(play, "setting", R.id.ll_settings_tutorial));
        assertEquals(TutorialActivity.class.getName(), started(play).getComponent().getClassName());
        click(in(play, "setting", R.id.ll_settings_feedback));
        Intent mail = started(play);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Feedback opens mail directly with a mailto: Uri and ACTION_SENDTO, not through a
        // chooser.
        assertEquals("mailto", mail.getData().getScheme());

        click(in(play, "setting", R.id.ll_setting_privacy));
        // Privacy and terms are bundled asset pages, and each has a mailto link.
        assertMailLink(next(play, PrivacyActivity.class), "privacy.html");
        click(in(play, "setting", R.id.ll_setting_terms));
        assertMailLink(next(play, TermsActivity.class), "terms.html");

        click(in(play, "setting", R.id.bt_share));
        assertEquals(context().getString(R.string.dialog_settings_share_context), chosen(play).getStringExtra(Intent.EXTRA_TEXT));
        click(in(play, "setting", R.id.bt_rate_us));
        assertNotNull(dialog(play, "rate"));
        // Rate us swaps one dialog for the other: settings closes as rate opens.
        assertNull(dialog(play, "setting"));
    }

    /** The page shows its asset and its mailto link opens mail, as the WebView hands links to its client. */
    private static void assertMailLink(Activity page, String asset) {
        WebView web = page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
        // Calling the client directly stands in for a tap on the link; true means the client took
        // the load away from the WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:support@mail.example"));
        Intent mail = started(page);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
    }

    @Test
    public void rateRoutesByStarsAndStoresTheRating() {
        HomeActivity home = home(play());
        // Five stars opens the store page for this package, one star opens mail, and three stars
        // opens nothing; rate() asserts that the dialog closes every time.
        rate(home, 5);
        Intent store = started(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + context().getPackageName()));
        rate(home, 1);
        assertEquals(Intent.ACTION_SENDTO, started(home).getAction());
        rate(home, 3);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Only the last rating, 3, stays in preferences; the default of −1 tells a missing value
        // apart from a stored one.
        assertEquals(3f, config().getFloat("rate", -1), 0);
        List<Double> sent = new ArrayList<>();
        // Each rating is also written to the Firestore "rate" collection as its own document;
        // getResult() throws unless the query task has already completed.
        for (DocumentSnapshot rating : FirebaseFirestore.getInstance().collection("rate").get().getResult().getDocuments()) {
            sent.add(((Number) rating.get("rate")).doubleValue());
        }
        // Sorting makes the check independent of document order: 1, 3 and 5 were all sent.
        Collections.sort(sent);
        assertEquals(List.of(1.0, 3.0, 5.0), sent);
    }

    /** Opens the rate dialog from home and taps the given star. */
    private static void rate(HomeActivity home, int stars) {
        click(home, R.id.bt_like);
        RatingBar bar = (RatingBar) in(home, "rate", R.id.ratingbar);
        // Star n covers the inner width from (n − 1)/5 to n/5, so a tap at (n − 0.3)/5 lands
        // inside it, away from the edges. For 5 stars and an inner width of 500 px, x = 500 × 4.7
        // / 5 = 470 px past the left padding.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.3f) / 5;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        // A down and an up at the same point, 50 ms apart, make a tap that sets the rating.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle();
        // Picking a star closes the rate dialog.
        assertNull(dialog(home, "rate"));
    }

    @Test
    public void storeSellsGoldPacksOnlyWhenPaidAndTheAdGivesGold() {
        PlayActivity play = play();
        click(play, R.id.bt_gold);
        click(in(play, "store", R.id.bt_gold_one));
        // Without billing, the first pack adds nothing (gold stays at 200) and starts no reward
        // animation.
        assertEquals(200, gold());
        assertNull(shadowOf(play).getNextStartedActivity());
        back(play, "store");

        IabHelper.setBillingAvailableForTest(true);
        click(play, R.id.bt_gold);
        long expected = 200;
        // The two arrays line up by index: each pack and the gold it adds.
        int[] packs = {R.id.bt_gold_one, R.id.bt_gold_two, R.id.bt_gold_three, R.id.bt_gold_four};
        long[] golds = {200, 420, 630, 1050};
        for (int i = 0; i < packs.length; i++) {
            click(in(play, "store", packs[i]));
            expected += golds[i];
            // The running total goes 400, 820, 1450 and 2500.
            assertEquals(expected, gold());
            // Every paid pack starts the reward animation.
            assertEquals(RewardAnimActivity.class.getName(), started(play).getComponent().getClassName());
        }
        click(in(play, "store", R.id.bt_ad));
        // The ad button adds 100 with no billing involved: 2500 becomes 2600.
        assertEquals(expected + 100, gold());
        advance(2000);
        // The gold button only shows the new total after the clock moves.
        assertEquals(String.valueOf(expected + 100), text(play, R.id.bt_gold));
    }

    @Test
    public void rewardedAdRewardsTheScreenOnTopAndReloads() {
        PlayActivity play = play();
        HomeActivity home = home(play);
        click(home, R.id.bt_gold);
        View ad = in(home, "store", R.id.bt_ad);
        assertTrue(ad.isEnabled());
        // performClick is used here without idle, so the loop below can run tasks one by one and
        // catch the state right after the reward.
        ad.performClick();
        // the ad is watched: the reward reaches home (not play below it), then the button waits for the next ad
        for (int i = 0; i < 20 && gold() == 200; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(300, gold());
        // The reward reaches home, not play below it, and the button is disabled while no ad is
        // loaded.
        assertFalse(ad.isEnabled());
        idle();
        // Running the rest of the queue loads the next ad, which enables the button again.
        assertTrue(ad.isEnabled());
        advance(2000);
        assertEquals("300", text(home, R.id.bt_gold));
    }

    @Test
    public void customAdFromTheServerShowsInstallsAndCloses() throws Exception {
        DocumentReference manager = FirebaseFirestore.getInstance().collection("ad").document("manager");
        Map<String, Object> weights = new HashMap<>();
        weights.put("show_ad", true);
        // show_ad switches ads on, and the manager map gives ad id "7" a weight of 1; it is the
        // only entry.
        weights.put("manager", Collections.singletonMap("7", 1));
        manager.set(weights);
        Map<String, Object> detail = new HashMap<>();
        detail.put("id", 7);
        detail.put("name", "Color Book");
        detail.put("desc", "Paint by numbers");
        detail.put("icon_url", "ad/color_book.png");
        detail.put("packageName", "com.example.colorbook");
        // The ad's details sit in a "detail" subcollection under the manager document, keyed by
        // the same id.
        manager.collection("detail").document("7").set(detail);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Utils.getAssetsBitmap(context(), "share/share_bt.png").compress(Bitmap.CompressFormat.PNG, 100, png);
        // The icon is a real PNG, an app asset re-encoded, uploaded to Firebase Storage at the
        // path that icon_url names.
        FirebaseStorage.getInstance().getReference().child("ad/color_book.png").putBytes(png.toByteArray());

        PlayActivity play = play();
        // the ad shows on the pass page
        skip(play);
        // The ad panel appears on the pass page once the word is solved.
        assertTrue(play.findViewById(R.id.rl_ad).isShown());
        assertEquals("Color Book", text(play, R.id.tv_name_ad));
        assertEquals("Paint by numbers", text(play, R.id.tv_desc_ad));
        ImageView icon = play.findViewById(R.id.ic_icon_ad);
        // Polls for up to 2 s (200 × 10 ms): real time passes between idles, not just the
        // scheduler clock, while the icon arrives.
        for (int i = 0; i < 200 && icon.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull("icon not loaded", icon.getDrawable());

        click(play, R.id.bt_install_ad);
        // Install opens the store page of the ad's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.colorbook", started(play).getDataString());
        click(play, R.id.bt_close_ad);
        // Close hides the ad panel with GONE.
        assertEquals(View.GONE, play.findViewById(R.id.rl_ad).getVisibility());
    }

    /** Records what the pay manager reports. */
    private static class Answers implements PayCallback {
        /**
         * Each callback is recorded as text in the order it arrives, so a test compares the whole
         * sequence.
         */
        final List<String> list = new ArrayList<>();

        public void onSuccess(String sku) { list.add("success " + sku); }
        public void payUnAvailable() { list.add("unavailable"); }
        public void onFailure(String error) { list.add("failure " + error); }
        public void onCancel() { list.add("cancel"); }
    }

    @Test
    public void payManagerAnswersUnpaidThenBuysOneSkuAtATime() {
        // A bare Activity serves as the host for driving PayManager directly.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Answers answers = new Answers();
        PayManager unpaid = new PayManager();
        unpaid.initHelper(activity);
        idle();
        unpaid.paySku("gold_0", 1001, "", answers);
        idle();
        // With billing unavailable, the purchase answers payUnAvailable exactly once.
        assertEquals(List.of("unavailable"), answers.list);

        IabHelper.setBillingAvailableForTest(true);
        PayManager pay = new PayManager();
        pay.initHelper(activity);
        idle();
        answers.list.clear();
        pay.paySku("gold_1", 1001, "", answers);
        // The second purchase starts while the first is still running.
        pay.paySku("gold_2", 1001, "", answers);
        idle();
        assertEquals(2, answers.list.size());
        // The refused second purchase reports its queryInventoryAsync error first, and only then
        // does the first one succeed.
        assertTrue(answers.list.get(0), answers.list.get(0).startsWith("failure queryInventoryAsync error"));
        assertEquals("success gold_1", answers.list.get(1));

        // the player leaves Play's purchase screen
        answers.list.clear();
        pay.paySku("gold_3", 1001, "", answers);
        // One task runs, enough for the purchase to wait on the purchase screen's result.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The cancel comes back as an activity result under the same request code, 1001; true
        // means the helper owned that request.
        assertTrue(pay.getHelper().handleActivityResult(1001, Activity.RESULT_CANCELED, null));
        idle();
        assertEquals(List.of("cancel"), answers.list);
    }
}
