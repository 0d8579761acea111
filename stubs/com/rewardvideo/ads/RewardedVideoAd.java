package com.rewardvideo.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a rewarded-video ad network (no real network is used): every load fills, and a
 * shown ad is always watched to the end. Callbacks are posted on the main looper, as the network's
 * would arrive.
 */
public class RewardedVideoAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    /** The network would show its video over this activity; the stand-in shows nothing. */
    public RewardedVideoAd(Activity activity) {
    }

    public void setListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Plays the loaded ad: reports it watched to the end, then closed. It is used up afterwards. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewarded();
                    listener.onAdClosed();
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loaded = false;
    }
}
