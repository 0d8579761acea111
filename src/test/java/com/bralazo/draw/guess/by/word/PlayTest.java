/*
 * Plays the main screen through the launcher path and checks both what the player sees and what is
 * stored. play() seeds the config flags and the local user row, launches, follows to PlayActivity
 * and waits for it to settle. The tests then tap letter and prop areas of the SelectView by their
 * rectangles, click menu buttons, and read texts, dialogs, toasts and the user row. Started
 * activities are read from the shadow without being launched.
 */
package com.bralazo.draw.guess.by.word;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bralazo.draw.guess.by.word.model.db.UserDaoUtils;
import com.bralazo.draw.guess.by.word.model.db.bean.User;
import com.bralazo.draw.guess.by.word.ui.ClearanceActivity;
import com.bralazo.draw.guess.by.word.ui.PlayActivity;
import com.bralazo.draw.guess.by.word.ui.RewardAnimActivity;
import com.bralazo.draw.guess.by.word.ui.view.select.SelectView;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The play screen: letters, props, shuffle, continue and the daily reward,
 * reached from the launcher with the guide already done.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest extends AppTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private PlayActivity play;
    private SelectView select;

    /** Starts at the given question and gold; without a stored first_time no daily reward shows. */
    private void play(long question, long gold) {
        // check_login_reward is set to false only when first_time is absent, so tests that store
        // first_time beforehand keep the daily reward check.
        if (!config().contains("first_time")) {
            config().edit().putBoolean("check_login_reward", false).commit();
        }
        config().edit().putBoolean("guide", true).commit();
        // The row is inserted only when none exists, so a second play() in one test keeps the
        // stored progress and gold.
        if (user() == null) {
            new UserDaoUtils(context()).insertData(new User(0L, question, gold, -1L));
        }
        play = next(launch(), PlayActivity.class);
        // Runs the tasks posted within 1.6 s of start before the views are read.
        advance(1600);
        select = play.findViewById(R.id.selectview);
    }

    private void tap(RectF rect) {
        long t = SystemClock.uptimeMillis();
        // Only a down event at the rectangle's center is sent; 250 ms then passes for the tasks it
        // posts.
        select.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        advance(250);
    }

    private void tapBottom(int index) {
        tap(select.getBottomRectF(index));
    }

    /** Taps the right letters until the word is full. */
    private void spell() {
        // getHintIndex is -1 once every slot is filled; until then it names the bottom letter the
        // word needs next.
        while (select.getHintIndex() != -1) {
            tapBottom(select.getHintIndex());
        }
    }

    private void click(int id) {
        play.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return play.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private DialogFragment dialog(String tag) {
        DialogFragment dialog = (DialogFragment) play.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns the fragment only while its dialog is showing, so null covers both a dialog
        // never shown and one dismissed.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    private User user() {
        return new UserDaoUtils(context()).queryUserById(0L);
    }

    /** Replays the drawing on a canvas and counts the pixels of the color it drew. */
    private int drawn(int color) {
        return drawn(play.findViewById(R.id.frameview), color);
    }

    @Test
    public void playSpellsTheWordAndRewardsTheLevel() {
        play(1, 200);
        // Question numbers are zero-based, and the stage label adds one.
        assertEquals("Stage 2", text(R.id.tv_level));
        assertEquals("200", text(R.id.bt_gold));
        assertTrue(drawn(Color.BLACK) > 0);

        // a bottom letter fills the first empty slot, the filled slot gives it back
        int t = select.getHintIndex();
        tapBottom(t);
        // Filling a slot moves the next-to-fill index from 0 to 1; giving the letter back returns
        // it to 0, and the same bottom letter is needed again.
        assertEquals(1, select.getTopHintErrorIndex());
        tap(select.getTopRectF(0));
        assertEquals(0, select.getTopHintErrorIndex());
        assertEquals(t, select.getHintIndex());

        // "rtee": the first two letters swapped
        tapBottom(t);
        // The word is tree: t, r and e fill slots 0 to 2, and the remaining e is read. Clearing
        // slots 0 and 1 and refilling them in the order r, t gives rtee.
        int r = select.getHintIndex();
        tapBottom(r);
        tapBottom(select.getHintIndex());
        int e = select.getHintIndex();
        tap(select.getTopRectF(0));
        tap(select.getTopRectF(1));
        tapBottom(r);
        tapBottom(t);
        tapBottom(e);
        // A full but wrong word shows the tip and no pass page.
        assertTrue(visible(R.id.tv_tip));
        assertEquals("Wrong, try again!", text(R.id.tv_tip));
        assertFalse(visible(R.id.rl_pass_page));

        // Emptying all four slots hides the tip again.
        for (int i = 0; i < 4; i++) {
            tap(select.getTopRectF(i));
        }
        assertFalse(visible(R.id.tv_tip));
        spell();
        assertEquals("Correct!", text(R.id.tv_tip));
        assertTrue(visible(R.id.rl_pass_page));
        // After 2.6 s the pass page shows the player's standing and question 1's reward of 50 gold
        // and tip index 2. Gold goes from 200 to 250, and the stored question moves to 2.
        advance(2600);
        assertTrue(text(R.id.tv_progress), text(R.id.tv_progress).matches("You beat \\d+\\.\\d\\d% users!"));
        DialogFragment reward = dialog("reward");
        assertEquals("+50", ((TextView) reward.getView().findViewById(R.id.tv_gold_value)).getText().toString());
        assertEquals("2", ((TextView) reward.getView().findViewById(R.id.tv_tip_index)).getText().toString());
        assertEquals(RewardAnimActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        assertEquals("250", text(R.id.bt_gold));
        assertEquals(250, user().getGold());
        assertEquals(2, user().getCur_question());
        assertNull(dialog("rate"));
    }

    @Test
    public void propsCostGoldAndHelp() {
        play(0, 200);
        // The hint prop costs 35 gold, taking 200 to 165, and fills the first slot.
        tap(select.getPropRectF(0));
        advance(600);
        assertEquals(1, select.getTopHintErrorIndex());
        assertEquals("165", text(R.id.bt_gold));

        int wrong = select.getBombIndex();
        // The bomb prop costs 10 gold, taking 165 to 155, and getBombIndex then names a different
        // letter.
        tap(select.getPropRectF(1));
        advance(600);
        assertNotEquals(wrong, select.getBombIndex());
        assertEquals("155", text(R.id.bt_gold));
        assertEquals(155, user().getGold());

        click(R.id.menu_skip);
        // Confirming the skip costs 150 gold, taking 155 to 5, and passes question 0, so question
        // 1 is stored.
        dialog("skip").getView().findViewById(R.id.bt_yes).performClick();
        advance(600);
        assertEquals("Correct!", text(R.id.tv_tip));
        assertTrue(visible(R.id.rl_pass_page));
        assertEquals("5", text(R.id.bt_gold));
        assertEquals(5, user().getGold());
        assertEquals(1, user().getCur_question());
    }

    @Test
    public void shuffleShowsTheNextDrawingThenTheNoDataTip() {
        play(0, 200);
        // The first shuffle shows the next bundled drawing, drawn in red.
        click(R.id.menu_shuffle);
        advance(1800);
        assertTrue(drawn(Color.RED) > 0);
        // No further drawing is bundled and the server has no draw_data, so the error appears as a
        // toast and the frame tip stays hidden.
        click(R.id.menu_shuffle);
        assertEquals("documents == null :draw_data", ShadowToast.getTextOfLatestToast());
        assertFalse(visible(R.id.tv_frame_tip));

        // These are Integers rather than longs. q0 lists 2 drawings, so after drawings 0 and 1 the
        // next index is past the end.
        Map<String, Object> data = new HashMap<>();
        data.put("count", 4);
        FirebaseFirestore.getInstance().collection("draw_data").document("d").set(data);
        Map<String, Object> question = new HashMap<>();
        question.put("id", 0);
        question.put("count", 2);
        FirebaseFirestore.getInstance().collection("draw_data").document("d").collection("data").document("q0").set(question);
        click(R.id.menu_shuffle);
        assertEquals("No more drawings for this word.", ShadowToast.getTextOfLatestToast());
        assertFalse(visible(R.id.tv_frame_tip));
    }

    @Test
    public void continueGoesToTheNextQuestionThenTheClearance() {
        // Question 2 has no reward, so the rate dialog is offered instead.
        play(2, 200);
        spell();
        advance(2600);
        assertNull(dialog("reward"));
        assertNotNull(dialog("rate"));
        click(R.id.bt_continue);
        // Continue loads question 3, shown as Stage 4.
        advance(1600);
        assertEquals("Stage 4", text(R.id.tv_level));
        assertFalse(visible(R.id.rl_pass_page));

        spell();
        advance(2600);
        // After the last bundled question the next is question 4, past the end, so
        // ClearanceActivity starts and this screen finishes.
        click(R.id.bt_continue);
        assertEquals(ClearanceActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        assertTrue(play.isFinishing());
        assertEquals(4, user().getCur_question());
    }

    @Test
    public void continueWithoutTheDrawingShowsTheServerErrorAndClosesTheLoading() {
        play(0, 200);
        spell();
        advance(2600);
        // Removes the copied bundled database after the pass, so continuing must ask the server,
        // which has no draw_data.
        new File("data/data/" + context().getPackageName() + "/databases/draw_data.db").delete();
        click(R.id.bt_continue);
        assertEquals("documents == null :draw_data", ShadowToast.getTextOfLatestToast());
        // The loading dialog opened for continue is closed again on the error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dailyLoginRewardClaimsTodaysGold() {
        // A first_time two days and a minute ago makes today day 2; day3 is the third day button.
        config().edit().putLong("first_time", System.currentTimeMillis() - 2 * DAY - 60000).commit();
        play(0, 200);
        DialogFragment reward = dialog("login_reward");
        reward.getView().findViewById(R.id.day3).performClick();
        advance(600);
        // The day's 200 gold takes 200 to 400, and day 2 is recorded as claimed.
        assertEquals("400", text(R.id.bt_gold));
        assertEquals(400, user().getGold());
        assertEquals("2,", config().getString("login_reward", ""));
        assertEquals(RewardAnimActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hintAndBombMendWrongLetters() {
        play(0, 200);
        // The word is sun: s fills slot 0 and the next needed letter u is read. Slot 0 is then
        // emptied, and u goes into slot 0, where it is wrong.
        int s = select.getHintIndex();
        tapBottom(s);
        int u = select.getHintIndex();
        tap(select.getTopRectF(0));
        tapBottom(u);
        // The hint replaces the wrong u with s, moving the next-to-fill index to 1 and making u
        // the needed letter again.
        tap(select.getPropRectF(0));
        assertEquals(1, select.getTopHintErrorIndex());
        assertEquals(u, select.getHintIndex());

        int wrong = select.getBombIndex();
        // The bomb's wrong letter now sits in slot 1; the bomb prop takes it out and picks a new
        // wrong letter.
        tapBottom(wrong);
        assertEquals(1, select.getTopBombErrorIndex());
        tap(select.getPropRectF(1));
        assertEquals(-1, select.getTopBombErrorIndex());
        assertNotEquals(wrong, select.getBombIndex());
        advance(600);
        // 35 for the hint plus 10 for the bomb takes 200 to 155.
        assertEquals(155, user().getGold());
    }

    @Test
    public void propsOpenTheStoreWhenGoldIsShort() {
        // 9 gold is below every cost: 35 for a hint, 10 for a bomb and 150 for a skip.
        play(0, 9);
        tap(select.getPropRectF(0));
        assertNotNull(dialog("store"));
        dialog("store").dismiss();
        idle();
        tap(select.getPropRectF(1));
        assertNotNull(dialog("store"));
        dialog("store").dismiss();
        idle();
        click(R.id.menu_skip);
        dialog("skip").getView().findViewById(R.id.bt_yes).performClick();
        idle();
        // Each short purchase opens the store and changes neither the slots nor the gold.
        assertNotNull(dialog("store"));
        assertEquals(0, select.getTopHintErrorIndex());
        assertEquals(9, user().getGold());
        assertEquals("9", text(R.id.bt_gold));
    }

    @Test
    public void rateDialogIsNotOfferedOnceRated() {
        // A stored rating suppresses the rate dialog that question 2 otherwise brings.
        config().edit().putFloat("rate", 4f).commit();
        play(2, 200);
        spell();
        advance(600);
        assertTrue(visible(R.id.rl_pass_page));
        assertNull(dialog("rate"));
    }

    @Test
    public void loginRewardSkipsClaimedDaysAndStopsFromDaySeven() {
        // Day 2 is already listed as claimed, so no dialog shows and the check stays on.
        config().edit().putLong("first_time", System.currentTimeMillis() - 2 * DAY - 60000)
                .putString("login_reward", "2,").commit();
        play(0, 200);
        assertNull(dialog("login_reward"));
        assertTrue(config().getBoolean("check_login_reward", true));

        // From day 7 on no dialog shows and the check is turned off; the second play() reuses the
        // existing user row.
        config().edit().putLong("first_time", System.currentTimeMillis() - 7 * DAY - 60000).remove("login_reward").commit();
        play(0, 200);
        assertNull(dialog("login_reward"));
        assertFalse(config().getBoolean("check_login_reward", true));
    }
}
