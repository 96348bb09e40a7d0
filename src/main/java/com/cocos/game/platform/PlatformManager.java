/*
 * Builds calls to the game script's PlatformManager object as JavaScript text and passes them to
 * the engine bridge. The ad methods are instance methods reached through getInstance, while track
 * is static and only forwards the text to SDKUtil.
 */
package com.cocos.game.platform;

import com.cocos.game.sdk.leyou.SDKUtil;
import com.cocos.lib.CocosJavascriptJavaBridge;

/**
 * Tells the game script of ad events through the engine's bridge, and hands the script's tracking
 * info on to SDKUtil. There is one shared instance, created lazily.
 */
public class PlatformManager {
    private static PlatformManager _instance = null;

    public static PlatformManager getInstance() {
        if (null == _instance) {
            _instance = new PlatformManager();
        }
        return _instance;
    }

    /**
     * info has the form "name|data", e.g. "tap_ad|view_reason:1:2".
     */
    public static void track(String info) {
        SDKUtil.trackingEvent(info);
    }

    public void ecpmValue(float ecpm) {
        // Float concatenation gives Java's float text, e.g. ecpm 12.5f becomes
        // "PlatformManager.ecpmValue(12.5)" and 3f becomes "PlatformManager.ecpmValue(3.0)".
        callScript("ecpmValue(" + ecpm + ")");
    }

    public void ldSPFail(String code) {
        // The code goes in single quotes as a script string, e.g. "1000|2000" gives
        // PlatformManager.ldSPFail('1000|2000'), which the tests expect.
        callScript("ldSPFail('" + code + "')");
    }

    public void beginPlaySP() {
        callScript("beginPlaySP()");
    }

    public void spComplete() {
        callScript("spComplete()");
    }

    public void closeVideoAd() {
        callScript("closeVideoAd()");
    }

    private void callScript(String call) {
        // Every call is prefixed with "PlatformManager.", so the script must expose an object of
        // that name with these functions.
        CocosJavascriptJavaBridge.evalString("PlatformManager." + call);
    }
}
