package com.rewardvideo.ads;

/** Stand-in for a rewarded-video ad network's listener (no real network is used). */
public interface RewardedVideoAdListener {

    void onAdLoaded();

    void onAdFailedToLoad();

    /** The ad was watched to the end: the reward is earned. */
    void onRewarded();

    void onAdClosed();
}
