/*
 * Application class. It holds a static instance for global access and an ordered list of live
 * activities. BaseActivity adds itself in onCreate and removes itself in onDestroy, so the end of
 * the list is the most recently created activity still alive. removeALLActivity asks every one of
 * them to finish.
 */
package com.bralazo.draw.guess.by.word.base;

import android.app.Activity;
import android.app.Application;
import android.os.StrictMode;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: starts Umeng's game analytics and keeps the live activities, last created on
 * top.
 */
public class MyApp extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the application is created.
     */
    private static MyApp instance;

    private List<Activity> activityList = new ArrayList<>();

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The scenario type is set before the game agent is initialised.
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_GAME);
        UMGameAgent.init(this);
        // The share helpers hand file:// uris of saved images to other apps.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public Activity getTopActivity() {
        // Null when no activity is registered.
        return activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
    }

    public void removeALLActivity() {
        // Loops over a copy, so activities removing themselves from the list cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
    }
}
