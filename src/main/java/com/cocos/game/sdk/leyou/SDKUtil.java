/*
 * Static bridge between the game's PlatformManager and the QdSdk ad and analytics SDK.
 * showRewardVideoAd registers a callback whose events flow through the onRewardAd* helpers into
 * callGameFunc, which maps each event string to a PlatformManager call. isPlaySP is the shared
 * state that separates a failure during playback from one before it. mActivity, set by initSDK,
 * must be set before any method that posts to the UI thread or shows a dialog. finishCheck starts
 * a second chain on mHandler: the protocol dialog, then SDK initialization once the user accepts.
 */
package com.cocos.game.sdk.leyou;

import a.b.a.e.a_2;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cocos.game.platform.PlatformManager;
import com.vellalia.sdk.Contants;
import com.vellalia.sdk.LeyoInfoVerify;
import com.vellalia.sdk.QdSdk;
import com.vellalia.sdk.RewardVideoCallback;
import com.vellalia.sdk.callback.LeyoProtocolCallback;
import com.vellalia.sdk.protocol.ProtocolParam;

public class SDKUtil {

    /**
     * Message codes for mHandler: SHOW_PP opens the protocol dialog and INIT_SDK initializes the
     * SDKs after acceptance.
     */
    private static final int SHOW_PP = 0;
    private static final int INIT_SDK = 1;

    private static Activity mActivity;

    private static String TAG = "system.out";

    private static final String MSG_REWARD_FAILED = "ad_reward_failed";
    private static final String MSG_REWARD_FINISHED = "ad_reward_finished";

    /**
     * True from an ad's start until its close or error. callGameFunc uses it to choose which
     * failure code to report.
     */
    private static boolean isPlaySP;

    public static void initSDK(Activity activity) {
        mActivity = activity;
        Log.i(TAG, "------->>>>>>>>initSDK........... ");
    }

    public static void finishCheck() {
        Log.i(TAG,"------->>>>>>>>finishCheck............ ");
        // Needs initSDK to have run first, since mActivity is dereferenced here.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(SHOW_PP);
            }
        });
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that first loads
     * SDKUtil, so that thread must have a looper.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PP:
                    showPP();
                    break;
                case INIT_SDK:
                    a_2.a(mActivity.getApplicationContext(), "YOUR_APP_ID", false);

                    // QdSdk is initialized again here with the activity, in addition to
                    // MyApplication's initialization with the application context.
                    QdSdk.getInstance().init(mActivity);
                    break;
            }
        }
    };

    private static void showPP() {
        ProtocolParam param = new ProtocolParam.Builder()
                .build();
        LeyoInfoVerify.getInstance().showProtocolView(mActivity, param, new LeyoProtocolCallback() {
            @Override
            public void onAccept() {
                //在确认政策后调用SDK初始化
                mHandler.sendEmptyMessage(INIT_SDK);
            }

            @Override
            public void onReject() {
                //拒绝政策直接退出游戏
                mActivity.finish();
                // Rejecting ends the whole process, not just this activity, right after finish is
                // requested.
                System.exit(0);
            }
        });
    }

    public static void showRewardVideoAd() {
        Log.i(TAG, "------->>>>>>>>showRewardVideoAd........... ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback is created on the UI thread. Each SDK event is forwarded to the
                // matching onRewardAd* helper, and videoLoad is ignored.
                QdSdk.getInstance().showRewardVideoAd(new RewardVideoCallback() {
                    @Override
                    public void videoLoad() {

                    }

                    @Override
                    public void videoStart(double ecpm, String adId, String adPosition) {
                        // ecpm is narrowed to float, and the ad source is fixed at "1" for every
                        // reward video.
                        onRewardAdBegin((float) ecpm, adId, adPosition, "1");
                    }

                    @Override
                    public void videoClick(String adId, String adPosition) {
                        onRewardAdClick(adId, adPosition);
                    }

                    @Override
                    public void videoComplete() {
                        // Completion is handled as a close, which clears isPlaySP and reports
                        // spComplete.
                        onRewardAdClose();
                    }

                    @Override
                    public void videoError(String errorMessage) {
                        // The error goes through callGameFunc("false"), where isPlaySP picks the
                        // failure code.
                        onRewardAdFailed();
                    }
                });
            }
        });
    }

    public static void onRewardAdBegin(float ecpm, String adId, String adPosition, String adsource) {
        Log.i(TAG, "------->>>>>>>>onRewardAdBegin........... ");
        // Set before the tracking calls, so an error after this point is reported as a playback
        // failure (1000|1000).
        isPlaySP = true;

        trackingSetAdShow(adId, adPosition, adsource);
        // Example: an ecpm of 12.5 produces the string "ad_ecpm|view_ecpm:12.5:4".
        PlatformManager.track("ad_ecpm|view_ecpm:" + ecpm + ":4");
        PlatformManager.getInstance().ecpmValue(ecpm);

        callGameFunc("begin");
    }

    public static void onRewardAdClick(String adId, String adPosition) {
        Log.i(TAG, "------->>>>>>>>onRewardAdClick........... ");

        // Every click sends the same fixed track string, whatever the ad.
        PlatformManager.track("tap_ad|view_reason:1:2");
        trackingsetAdClick(adId, adPosition);

        callGameFunc("click");
    }

    public static void onRewardAdClose() {
        Log.i(TAG, "------->>>>>>>>onRewardAdClose........... ");
        callGameFunc("close");
    }

    public static void onRewardAdFailed() {
        Log.i(TAG, "------->>>>>>>>onRewardAdFailed........... ");
        callGameFunc("false");
    }

    public static void onRewardAdFinished() {
        Log.i(TAG, "------->>>>>>>>onRewardAdFinished........... ");
        callGameFunc("true");
    }

    public static void onExit() {
    }

    public static void trackEvent(String eventName, String data) {
        Log.i(TAG, "------->>>>>>>>trackEvent...........event: " + eventName + " ,data: " + data);
        QdSdk.getInstance().trackEvent(eventName, data);
    }

    public static void trackingEvent(String eventName) {
        QdSdk.getInstance().trackingEvent(eventName);
    }

    public static void trackingLogin() {
        Log.i(TAG, "------->>>>>>>>trackingLogin........... ");
        QdSdk.getInstance().trackingLogin();
    }

    public static void trackingRegister(String time) {
        Log.i(TAG, "------->>>>>>>>trackingRegister........... ");
        QdSdk.getInstance().trackingRegister();
    }

    /**
     * 广告展示埋点，adtype 不上报
     */
    public static void trackingSetAdShow(String adid, String adPosition, String adtype) {
        QdSdk.getInstance().trackingSetAdShow(adid, adPosition);
    }

    /**
     * 广告点击埋点
     */
    public static void trackingsetAdClick(String adid, String adPosition) {
        QdSdk.getInstance().trackingsetAdClick(adid, adPosition);
    }

    /**
     * Dispatches on exact event strings; "click", "true" and any unmatched string trigger no
     * PlatformManager call.
     */
    private static void callGameFunc(String info) {
        if (info.equals("false")) {
            // Example: start then error gives "1000|1000" and clears the flag. An error with no
            // start, or a second error after that, gives "1000|2000".
            if (isPlaySP) {
                isPlaySP = false;
                Log.e("ldSPFail", "1000");
                PlatformManager.getInstance().ldSPFail("1000|1000");
            } else {
                Log.e("ldSPFail", "2000");
                PlatformManager.getInstance().ldSPFail("1000|2000");
            }
        } else if (info.equals("true")) {
        } else if (info.equals("begin")) {
            //广告开始
            PlatformManager.getInstance().beginPlaySP();
        } else if (info.equals("close")) {
            //广告关闭
            isPlaySP = false;
            // The flag was cleared just above, so a later error without a new start reports
            // 1000|2000.
            PlatformManager.getInstance().spComplete();
        }
    }

    public static String getChannel() {
        // Returns the SDK's channel constant unchanged; LeyouManager substitutes "abc" when it is
        // empty.
        return Contants.CHANNEL;
    }

    public static void preLoadReward() {
        Log.i(TAG,"------->>>>>>>>preLoadReward............ ");
    }

    public static void openPrivacyView() {
        Log.i(TAG,"------->>>>>>>>openPrivacyView............ ");
    }

    //关闭全屏广告
    public static void closeFullVideoAd()
    {
        Log.i(TAG,"------->>>>>>>>closeFullVideoAd........... ");
        PlatformManager.getInstance().closeVideoAd();
    }

    /**
     * showFullVideoAd, showInterAd, the two banner methods and showOpenVideo only write a log
     * line.
     */
    public static void showFullVideoAd()
    {
        Log.i(TAG,"------->>>>>>>>showFullVideoAd........... ");
    }

    public static void showInterAd()
    {
        Log.i(TAG,"------->>>>>>>>showInterAd........... ");
    }

    public static void closeBanner()
    {
        Log.i(TAG,"------->>>>>>>>closeBanner........... ");
    }

    public static void showBanner()
    {
        Log.i(TAG,"------->>>>>>>>showBanner........... ");
    }

    public static void showOpenVideo()
    {
        Log.i(TAG,"------->>>>>>>>showOpenVideo........... ");
    }
}
