/*
 * Lifecycle of one reward video shown through QdSdk.showRewardVideoAd; videoError also comes from
 * QdSdk itself when it has no activity.
 */
package com.vellalia.sdk;

public interface RewardVideoCallback {
    void videoLoad();

    void videoStart(double ecpm, String adId, String adPosition);

    void videoClick(String adId, String adPosition);

    void videoComplete();

    void videoError(String errorMessage);
}
