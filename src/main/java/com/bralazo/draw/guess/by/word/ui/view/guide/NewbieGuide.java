/*
 * Entry point of the guide builder: with() returns a fresh Controller for the activity, which the
 * caller configures through chained setters and then shows.
 */
package com.bralazo.draw.guess.by.word.ui.view.guide;

import android.app.Activity;

import com.bralazo.draw.guess.by.word.ui.view.guide.core.Controller;

/**
 * Starts a guide over an activity: pages that each dim the screen except their highlights.
 */
public class NewbieGuide {

    public static Controller with(Activity activity) {
        return new Controller(activity);
    }
}
