/*
 * Keeps the one activity, set by init, that showing an ad needs, and turns the game's tracking
 * calls into LeyoTrackingSDK sendEvent or log calls. init must come first and be given an
 * activity. Before it, or after an init with a non-activity context, showRewardVideoAd fails at
 * once through videoError. The tracking methods do not check init.
 */
package com.vellalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.vellalia.tracking.sdk.LeyoTrackingSDK;

import adnet.RewardVideoAd;

/**
 * Shows the ads and forwards the tracking calls to LeyoTrackingSDK. There is one shared instance,
 * created lazily.
 */
public class QdSdk {
    private static String TAG = "QdSdk";
    private static QdSdk _instance = null;
    /**
     * Set only by init; it is also null after an init with a non-activity context, which drops an
     * activity stored earlier.
     */
    private Activity mActivity = null;

    public static QdSdk getInstance() {
        if (null == _instance) {
            _instance = new QdSdk();
        }
        return _instance;
    }

    /**
     * Nothing may start before the protocol is accepted, so only an activity (handed in after the
     * acceptance) starts tracking; the application context keeps no activity.
     */
    public void init(Context context) {
        Log.i(TAG, "------->>>>>>>>init........... " + context);
        mActivity = context instanceof Activity ? (Activity) context : null;
        if (mActivity != null) {
            LeyoTrackingSDK.initSDK(mActivity, Contants.CHANNEL);
        }
    }

    public void showRewardVideoAd(RewardVideoCallback callback) {
        // Reports the failure through the same callback the ad would use; the tests see it reach
        // the script as ldSPFail('1000|2000').
        if (mActivity == null) {
            callback.videoError("QdSdk is not initialised");
            return;
        }
        RewardVideoAd.show(mActivity, callback);
    }

    public void trackEvent(String eventName, String data) {
        // Joins name and data with "|", e.g. ("level_up", "3") is sent as "level_up|3".
        LeyoTrackingSDK.sendEvent(eventName + "|" + data);
    }

    public void trackingEvent(String eventName) {
        LeyoTrackingSDK.sendEvent(eventName);
    }

    public void trackingLogin() {
        LeyoTrackingSDK.sendEvent("login");
    }

    public void trackingRegister() {
        LeyoTrackingSDK.sendEvent("register");
    }

    public void trackingSetAdShow(String adId, String adPosition) {
        // A show is logged with the complete status and no third value; the tests expect it at the
        // server as log type "1".
        LeyoTrackingSDK.log(adId, adPosition, null, LeyoTrackingSDK.AD_LOG_STATUS_COMPLETE);
    }

    public void trackingsetAdClick(String adId, String adPosition) {
        // The tests expect a click at the server as log type "2".
        LeyoTrackingSDK.log(adId, adPosition, null, LeyoTrackingSDK.AD_LOG_STATUS_CLICK);
    }
}
