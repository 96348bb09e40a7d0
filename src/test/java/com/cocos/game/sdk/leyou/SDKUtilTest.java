/*
 * Tests the path from the game's calls on SDKUtil and LeyouManager to two outputs. One output is
 * the scripts sent through the bridge, read back from the log. The other is the signed requests
 * the local tracking server prints. Each test opens a fresh AppActivity on an emptied server log,
 * and most first run finishCheck, which accepts the protocol and waits for the login.
 */
package com.cocos.game.sdk.leyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.vellalia.tracking.utils.IDUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKUtilTest {
    private AppActivity mGame;

    /**
     * The server runs once per JVM, because start returns at once if it is already running; it
     * must be up before Contants loads.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TrackingServerProcess.start();
    }

    @Before
    public void openGame() {
        // Drops lines left by earlier tests, so await matches only this test's requests.
        TrackingServerProcess.clear();
        mGame = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** What the game script does once loaded: finishCheck, and the protocol's Accept. Returns the login. */
    private JSONObject finishCheck() throws Exception {
        SDKUtil.finishCheck();
        // Lets the protocol dialog show before its Accept button is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for a signed /login whose body holds a uid field, and returns that body.
        return TrackingServerProcess.await("/login", "\"uid\"");
    }

    /**
     * Scripts come in the order the bridge logged them, so the indexes count from the start of the
     * test.
     */
    private static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CocosJavascriptJavaBridge.TAG)) scripts.add(item.msg);
        return scripts;
    }

    @Test
    public void finishCheckLogsIn() throws Exception {
        JSONObject login = finishCheck();
        assertEquals(IDUtil.getUserId(mGame), login.getString("uid"));
        assertEquals("YOUR_CHANNEL", login.getString("pcid"));
        assertEquals("1.0", login.getString("ver"));
        assertFalse(login.getString("oaid").isEmpty());
    }

    @Test
    public void rewardVideoTellsTheGameAndTracksShowAndClick() throws Exception {
        finishCheck();
        LeyouManager.getInstance().showRewardVideoAd();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        List<String> scripts = scripts();
        // The first script carries the ad's ecpm, e.g. PlatformManager.ecpmValue(12.34), and
        // beginPlaySP follows it.
        assertTrue(scripts.toString(), scripts.get(0).matches("PlatformManager\\.ecpmValue\\([0-9.]+\\)"));
        assertEquals("PlatformManager.beginPlaySP()", scripts.get(1));
        // Keeps the number inside the parentheses, e.g. "12.34", to find the matching ad_ecpm
        // event.
        String ecpm = scripts.get(0).replaceAll(".*\\((.*)\\)", "$1");
        assertEquals("1", TrackingServerProcess.await("/log", "\"ad_id\"").getString("type"));
        // The event text must match exactly, e.g. "ad_ecpm|view_ecpm:12.34:4".
        TrackingServerProcess.await("/event", "\"ad_ecpm|view_ecpm:" + ecpm + ":4\"");

        // Neutral is the ad dialog's Open button: it logs a click (type "2") and a tap_ad event
        // while the ad stays open.
        ad.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("2", TrackingServerProcess.await("/log", "\"ad_id\"").getString("type"));
        TrackingServerProcess.await("/event", "\"tap_ad|view_reason:1:2\"");

        // Close dismisses the dialog, whose dismiss reports completion, so the third script is
        // spComplete.
        ad.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PlatformManager.spComplete()", scripts().get(2));

        // A show and a click logged before the handler runs: each is sent with its own values.
        SDKUtil.trackingSetAdShow("ad_a", "pos_a", "1");
        SDKUtil.trackingsetAdClick("ad_b", "pos_b");
        // Each await picks its line by ad_id, so the two requests may arrive in either order.
        assertEquals("1", TrackingServerProcess.await("/log", "\"ad_id\":\"ad_a\"").getString("type"));
        assertEquals("2", TrackingServerProcess.await("/log", "\"ad_id\":\"ad_b\"").getString("type"));
    }

    @Test
    public void rewardVideoFailureCodes() throws Exception {
        // Before finishCheck QdSdk has no activity: the ad fails before it plays.
        LeyouManager.getInstance().showRewardVideoAd();
        shadowOf(Looper.getMainLooper()).idle();
        // This is the test's first script: the failure code sent while QdSdk has no activity.
        assertEquals("PlatformManager.ldSPFail('1000|2000')", scripts().get(0));

        finishCheck();
        LeyouManager.getInstance().showRewardVideoAd();
        shadowOf(Looper.getMainLooper()).idle();
        SDKUtil.onRewardAdFailed();
        // The scripts so far are 0 ldSPFail('1000|2000'), 1 ecpmValue, 2 beginPlaySP from this
        // show, and then 3 ldSPFail('1000|1000') from onRewardAdFailed.
        assertEquals("PlatformManager.ldSPFail('1000|1000')", scripts().get(3));
        // Closes the ad that is still on screen; its dismiss sends spComplete after the scripts
        // asserted above.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameEventsAreSent() throws Exception {
        finishCheck();
        // trackEvent joins name and data with "|", so "level_up" and "3" arrive as event_id
        // "level_up|3".
        LeyouManager.getInstance().trackEvent("level_up", "3");
        TrackingServerProcess.await("/event", "\"event_id\":\"level_up|3\"");
        LeyouManager.getInstance().trackingEvent("open_shop");
        TrackingServerProcess.await("/event", "\"event_id\":\"open_shop\"");
        // Two events before the handler runs: each is sent.
        LeyouManager.getInstance().trackingLogin();
        // The argument to trackingRegister is not checked, because await looks only for the
        // event_id text.
        LeyouManager.getInstance().trackingRegister("1700000000");
        TrackingServerProcess.await("/event", "\"event_id\":\"login\"");
        TrackingServerProcess.await("/event", "\"event_id\":\"register\"");
    }

    @Test
    public void channelCloseVideoAndUserId() {
        // Runs without finishCheck, since the channel, the close script and the user id need no
        // accepted protocol.
        assertEquals("YOUR_CHANNEL", LeyouManager.getInstance().getChannel());
        SDKUtil.closeFullVideoAd();
        // Index 0, because closeFullVideoAd sends the first script of this test.
        assertEquals("PlatformManager.closeVideoAd()", scripts().get(0));
        String uid = IDUtil.getUserId(mGame);
        assertFalse(uid.isEmpty());
        // A second call returns the same id, so the id stays the same across calls.
        assertEquals(uid, IDUtil.getUserId(mGame));
    }
}
