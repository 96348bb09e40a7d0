/*
 * Singleton facade that game code calls for ad, tracking and exit actions. Each method forwards to
 * the static SDKUtil methods, some logging first. initSDK must run before any ad call, because
 * SDKUtil keeps the activity passed there and uses it for UI-thread work. Only getChannel adds its
 * own logic, replacing an empty channel.
 */
package com.cocos.game.sdk.leyou;

import android.app.Activity;
import android.util.Log;

public class LeyouManager {
    private Activity m_activity = null;
    private static LeyouManager _instance = null;

    public static LeyouManager getInstance() {
        if (null == _instance) {
            _instance = new LeyouManager();
        }
        return _instance;
    }

    public static String getPackageName() {
        return com.cocos.game.AppActivity.packageName;
    }

    /**
     * Keeps the activity here and also hands it to SDKUtil, which stores its own static copy for
     * runOnUiThread and the protocol dialog.
     */
    public void initSDK(Activity ac) {
        m_activity = ac;
        SDKUtil.initSDK(ac);
    }

    public void onExit() {
        SDKUtil.onExit();
    }

    public void onRewardVideoCallback(String type) {
    }

    public void trackEvent(String eventName, String data) {
        SDKUtil.trackEvent(eventName, data);
    }

    public void trackingEvent(String eventName) {
        SDKUtil.trackingEvent(eventName);
    }

    public void trackingLogin() {
        SDKUtil.trackingLogin();
    }

    public void trackingRegister(String time) {
        SDKUtil.trackingRegister(time);
    }

    public void showRewardVideoAd() {
        SDKUtil.showRewardVideoAd();
    }

    public void showFullVideoAd() {
        SDKUtil.showFullVideoAd();
    }

    public void showInterAd() {
        Log.i("LMshowInterAd", "------->>>>>>>>LMshowInterAd........... ");
        SDKUtil.showInterAd();
    }

    public void closeBanner() {
        Log.i("LMcloseBanner", "------->>>>>>>>LMcloseBanner........... ");
        SDKUtil.closeBanner();
    }

    public void showBanner() {
        Log.i("LMshowBanner", "------->>>>>>>>LMshowBanner........... ");
        SDKUtil.showBanner();
    }

    public void showOpenVideo() {
        Log.i("LMshowOpenVideo", "------->>>>>>>>LMshowOpenVideo........... ");
        SDKUtil.showOpenVideo();
    }

    public String getChannel() {
        String channel = SDKUtil.getChannel();
        // Only an exact empty string is replaced with "abc"; every other value, whitespace
        // included, passes through unchanged.
        if (channel.equals("")) channel = "abc";
        Log.e("getChannel is", channel);
        return channel;
    }
}
