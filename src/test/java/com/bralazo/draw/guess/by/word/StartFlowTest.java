/*
 * Walks the app's start: splash, tutorial, newbie guide, clearance, exit dialog and reward
 * animation. Each test seeds the user row and preferences, launches, moves the clock, then follows
 * the intents each screen starts and checks their "data" bundle and the database. Unlike
 * ScreensTest's helpers, click here does not check that a view can be reached. Also, dialog()
 * returns the fragment whether or not it shows, and showing() tells the two apart.
 */
package com.bralazo.draw.guess.by.word;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralazo.draw.guess.by.word.model.db.UserDaoUtils;
import com.bralazo.draw.guess.by.word.model.db.bean.User;
import com.bralazo.draw.guess.by.word.ui.ClearanceActivity;
import com.bralazo.draw.guess.by.word.ui.HomeActivity;
import com.bralazo.draw.guess.by.word.ui.PlayActivity;
import com.bralazo.draw.guess.by.word.ui.RewardAnimActivity;
import com.bralazo.draw.guess.by.word.ui.ShareActivity;
import com.bralazo.draw.guess.by.word.ui.SplashActivity;
import com.bralazo.draw.guess.by.word.ui.TutorialActivity;
import com.bralazo.draw.guess.by.word.ui.WorksActivity;
import com.bralazo.draw.guess.by.word.ui.view.frame.bean.DrawBean;
import com.bralazo.draw.guess.by.word.ui.view.select.SelectView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash, the tutorial, the newbie guide, the clearance screen, the exit dialog and the reward
 * animation (the database download is in DataTest).
 */
public class StartFlowTest extends AppTest {

    private static void back(Activity activity) {
        // Back goes through the activity's onKeyDown, so screens that handle or swallow back there
        // are tested as they are.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // The fragment is returned even after its dialog has closed; showing() is the check for
        // what is on screen.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static boolean showing(FragmentActivity activity, String tag) {
        DialogFragment fragment = dialog(activity, tag);
        return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing();
    }

    /** Day 0's login reward dialog opens over the play screen and holds the drawing; back closes it. */
    private static void closeLoginReward(PlayActivity play) {
        // This throws if no login reward dialog exists, so it also checks that the dialog came up.
        dialog(play, "login_reward").getDialog().onBackPressed();
        idle();
    }

    private static Bundle data(Intent intent) {
        // Screens pass their state to one another in a single Bundle extra named "data".
        return intent.getBundleExtra("data");
    }

    private static void putUser(long question, long gold) {
        User user = new User();
        user.setCur_question(question);
        user.setGold(gold);
        // Only question and gold are set; the launch tests below read back exactly these two
        // values.
        new UserDaoUtils(context()).insertData(user);
    }

    @Test
    public void firstLaunchCreatesTheUserAndGoesThroughTheTutorialToPlay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(1900);
        // peek leaves the intent in the queue so that next() can still take it.
        assertNull("nothing opens before 2 s", shadowOf(splash).peekNextStartedActivity());
        // The extra 200 ms crosses the 2 s mark.
        advance(200);

        User user = new UserDaoUtils(context()).queryUserById(0L);
        // The first launch creates user id 0 at question 0 with 200 gold.
        assertEquals(0, user.getCur_question());
        assertEquals(200, user.getGold());
        assertTrue(config().getLong("first_time", 0) > 0);
        // last_time is stamped on every launch, so on the first it is at or after first_time.
        assertTrue(config().getLong("last_time", 0) >= config().getLong("first_time", 0));
        assertEquals("the empty server leaves the bundled database", 6, config().getInt("versionCode", 0));
        assertTrue(new File("data/data/" + context().getPackageName() + "/databases/draw_data.db").exists());

        // splash mode: the welcome animation first, the pages after it; back waits for them
        TutorialActivity tutorial = next(splash, TutorialActivity.class);
        assertTrue(splash.isFinishing());
        ViewPager pager = tutorial.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.welcome_view).getVisibility());
        // The pager has no adapter while the welcome animation plays.
        assertNull(pager.getAdapter());
        back(tutorial);
        // Back during the welcome starts nothing.
        assertNull(shadowOf(tutorial).peekNextStartedActivity());
        advance(6000);
        assertEquals(View.GONE, tutorial.findViewById(R.id.welcome_view).getVisibility());
        // After 6 s the welcome is gone and the four pages are set.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        idle();
        // Page index 2 paints the third oval yellow and leaves the first white; the shadow reports
        // which resource each background was made from.
        assertEquals(R.drawable.oval_yellow, shadowOf(tutorial.findViewById(R.id.tv_oval_three).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.oval_white, shadowOf(tutorial.findViewById(R.id.tv_oval_one).getBackground()).getCreatedFromResId());

        back(tutorial);
        // Back on the pages ends the tutorial and starts play with question 0, 200 gold and the
        // word "sun".
        Intent play = shadowOf(tutorial).peekNextStartedActivity();
        assertEquals(0, data(play).getLong("cur_question"));
        assertEquals(200, data(play).getLong("gold"));
        assertEquals("sun", ((DrawBean) data(play).getSerializable("draw_data")).target);
        assertTrue(tutorial.isFinishing());
        PlayActivity playActivity = next(tutorial, PlayActivity.class);
        idle();
        // Play shows the gold it was given.
        assertEquals("200", ((TextView) playActivity.findViewById(R.id.bt_gold)).getText().toString());
    }

    @Test
    public void tutorialFromSettingsShowsThePagesAtOnceAndBackCloses() {
        config().edit().putBoolean("guide", true).commit();
        PlayActivity play = next(launch(), PlayActivity.class);
        advance(2000);
        // With the guide done, day 0 opens the login reward dialog over play, and it must close
        // before settings can be reached.
        closeLoginReward(play);
        click(play, R.id.bt_setting);
        // The row is clicked inside the dialog's own window.
        dialog(play, "setting").getDialog().findViewById(R.id.ll_settings_tutorial).performClick();
        idle();

        TutorialActivity tutorial = next(play, TutorialActivity.class);
        // Opened from settings, the tutorial skips the welcome and has all four pages at once.
        assertEquals(View.GONE, tutorial.findViewById(R.id.welcome_view).getVisibility());
        assertEquals(4, ((ViewPager) tutorial.findViewById(R.id.viewpager)).getAdapter().getCount());
        back(tutorial);
        assertTrue(tutorial.isFinishing());
        // Back only finishes the tutorial; play is already beneath it, so nothing new is started.
        assertNull(shadowOf(tutorial).getNextStartedActivity());
    }

    /** Taps the guide overlay where the given area of target is on screen. */
    private static void tap(ViewGroup guide, View target, RectF area) {
        int[] at = new int[2];
        int[] base = new int[2];
        target.getLocationInWindow(at);
        guide.getLocationInWindow(base);
        // The area is given in the target's coordinates and moved into the overlay's. For example,
        // a target at window x 300, an overlay at 0 and an area centred at 20 give x = 320.
        float x = at[0] - base[0] + area.centerX();
        float y = at[1] - base[1] + area.centerY();
        long now = SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same instant make a tap on the overlay.
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Draws the screen once, as the display does; Robolectric lays views out but draws none. */
    private static void drawFrame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is discarded; only the draw pass matters.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static RectF whole(View view) {
        // The whole view in its own coordinates, so a tap lands at its centre.
        return new RectF(0, 0, view.getWidth(), view.getHeight());
    }

    @Test
    public void firstPlayRunsTheSixGuidePagesAndGivesTheGuideReward() {
        // Without the guide flag, launch goes to the tutorial, and play after it runs the guide.
        TutorialActivity tutorial = next(launch(), TutorialActivity.class);
        advance(6000);
        back(tutorial);
        PlayActivity play = next(tutorial, PlayActivity.class);
        advance(1600);
        ViewGroup content = play.findViewById(android.R.id.content);
        assertEquals("the guide overlay is on the content", 2, content.getChildCount());
        // The overlay is added after the screen's own layout, as the second child of the content
        // view.
        ViewGroup guide = (ViewGroup) content.getChildAt(1);
        closeLoginReward(play);
        // The rectangles the taps aim at are read from the select view only after one draw pass.
        drawFrame(play);
        SelectView select = play.findViewById(R.id.selectview);

        // As these assertions read it, the index is the first slot still without its right letter:
        // 0 at the start, 1 after one letter, and −1 once solved.
        assertEquals(0, select.getTopHintErrorIndex());
        // Page one: tap the highlighted bottom letter.
        tap(guide, select, select.getBottomRectF(select.getHintIndex()));
        assertEquals("the hint highlight places the first letter", 1, select.getTopHintErrorIndex());
        // Page two: tap the filled top slot to send the letter back.
        tap(guide, select, select.getTopRectF(0));
        assertEquals("tapping the slot returns it", 0, select.getTopHintErrorIndex());
        // Page three: the hint prop.
        tap(guide, select, select.getPropRectF(0));
        assertEquals("the hint prop places it again", 1, select.getTopHintErrorIndex());
        int bomb = select.getBombIndex();
        // Page four: the bomb prop.
        tap(guide, select, select.getPropRectF(1));
        assertNotEquals("the bomb removes a wrong letter", bomb, select.getBombIndex());
        View share = play.findViewById(R.id.menu_share);
        tap(guide, share, whole(share));
        Intent shared = shadowOf(play).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), shared.getComponent().getClassName());
        // The guide flag stays false while the guide runs; page five opened the share screen.
        assertFalse(config().getBoolean("guide", false));
        View skip = play.findViewById(R.id.menu_skip);
        // Page six: skip.
        tap(guide, skip, whole(skip));

        assertEquals("skip solves the word", -1, select.getTopHintErrorIndex());
        assertEquals(1, content.getChildCount());
        // Finishing the guide removes the overlay, sets the flag and shows the guide reward
        // dialog.
        assertTrue(config().getBoolean("guide", false));
        assertTrue(showing(play, "guide_reward"));
        // Gold goes from the first launch's 200 to 350.
        assertEquals(350, new UserDaoUtils(context()).queryUserById(0L).getGold());
        next(play, RewardAnimActivity.class);
    }

    @Test
    public void laterLaunchGoesStraightToPlayWithTheStoredUser() {
        putUser(1, 321);
        // A first_time far in the past, with the guide already done, so the splash goes straight
        // to play.
        config().edit().putBoolean("guide", true).putLong("first_time", 1000L).commit();
        SplashActivity splash = launch();
        Intent play = shadowOf(splash).peekNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, data(play).getLong("cur_question"));
        assertEquals(321, data(play).getLong("gold"));
        assertEquals("tree", ((DrawBean) data(play).getSerializable("draw_data")).target);
        // A later launch also hands play a reward_gold of 50.
        assertEquals(50, data(play).getLong("reward_gold"));
        assertEquals(1000L, config().getLong("first_time", 0));
        // first_time is kept, and last_time is stamped anew.
        assertTrue(config().getLong("last_time", 0) > 1000L);
        next(splash, PlayActivity.class);
    }

    @Test
    public void everyQuestionDoneOpensTheClearanceScreen() {
        // Question index 4 with 90 gold: all four questions are done.
        putUser(4, 90);
        config().edit().putBoolean("guide", true).commit();
        ClearanceActivity clearance = next(launch(), ClearanceActivity.class);
        assertEquals("4", ((TextView) clearance.findViewById(R.id.tv_question_index)).getText().toString());

        click(clearance, R.id.bt_works);
        Intent works = shadowOf(clearance).getNextStartedActivity();
        assertEquals(WorksActivity.class.getName(), works.getComponent().getClassName());
        // Works gets question 4 in its data bundle.
        assertEquals(4, data(works).getLong("cur_question"));

        // share asks for the storage permission first and shares a screenshot once it is granted
        click(clearance, R.id.bt_share);
        // Share asks first; the request shows up as a started activity with the system permission
        // action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(clearance).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(clearance).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric shows no dialog, so the grant is delivered by hand with the request's own
        // code and permissions.
        clearance.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        Intent chooser = shadowOf(clearance).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File shot = new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // After the grant, the screenshot is saved to a non-empty file and offered through a
        // chooser.
        assertTrue(shot.length() > 0);

        click(clearance, R.id.bt_home);
        Intent home = shadowOf(clearance).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is told, through the "clearance" flag, that every question is done, along with the
        // question and gold.
        assertTrue(data(home).getBoolean("clearance"));
        assertEquals(4, data(home).getLong("cur_question"));
        assertEquals(90, data(home).getLong("gold"));
        assertTrue(clearance.isFinishing());
    }

    @Test
    public void backOnTheSplashShowsTheExitDialogAndStayClosesIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        back(splash);
        // Back on the splash opens the exit dialog instead of leaving.
        assertTrue(showing(splash, "exit"));
        View dialog = dialog(splash, "exit").getDialog().getWindow().getDecorView();
        // exit() ends the process with System.exit(0): only its wiring is checked here
        assertTrue(dialog.findViewById(R.id.bt_exit).hasOnClickListeners());
        dialog.findViewById(R.id.bt_stay).performClick();
        idle();
        assertFalse(showing(splash, "exit"));
        // Stay closes the dialog and leaves the splash running.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void rewardAnimationPlaysClosesItselfAndSwallowsBack() throws Exception {
        // the animation plays once the screen is on the window; back before that is swallowed
        ActivityController<RewardAnimActivity> controller = Robolectric.buildActivity(RewardAnimActivity.class).create();
        RewardAnimActivity reward = controller.get();
        // true means onKeyDown consumed back, and the screen stays.
        assertTrue(reward.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(reward.isFinishing());
        // Attaching to the window is what starts the animation.
        controller.start().resume().visible();
        // Up to 100 rounds of 20 ms real time and 100 ms of scheduler time: at most 2 s real and
        // 10 s scheduled, stopping once the activity finishes itself.
        for (int i = 0; i < 100 && !reward.isFinishing(); i++) {
            Thread.sleep(20);
            advance(100);
        }
        assertTrue(reward.isFinishing());
    }
}
