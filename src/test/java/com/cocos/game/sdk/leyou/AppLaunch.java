/*
 * Drives one launch on Robolectric's main looper, idling it after each step so that posted work
 * runs, and prints what happened instead of asserting. It reads the dialog through its shadow,
 * clicks Accept, and feeds the intent the splash started into AppActivity. It then polls the logs
 * for the login's answer.
 */
package com.cocos.game.sdk.leyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.cocos.game.AppActivity;
import com.vellalia.tracking.sdk.LeyoTrackingSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as the system and the game script would (README: "Start"): launch the splash,
 * accept the protocol, open the game activity, then finishCheck and wait for the login's answer.
 * Not a test: surefire leaves it out unless -Dtest=AppLaunch names it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void launch() throws Exception {
        // Sends every android.util.Log line to the console, including the scripts the bridge logs.
        ShadowLog.stream = System.out;
        LeyoTrackingSDK.setDebug(true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("== protocol dialog: " + shadowOf(dialog).getTitle());
        System.out.println("== " + shadowOf(dialog).getMessage());
        System.out.println("== pressing " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // This is the intent the splash started; building AppActivity from it gives the game the
        // same intent the system would deliver.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("== splash finishing: " + splash.isFinishing() + ", opened: " + next.getComponent().getClassName());
        Robolectric.buildActivity(AppActivity.class, next).setup();

        System.out.println("== game script: SDKUtil.finishCheck()");
        SDKUtil.finishCheck();
        // Polls up to 200 times with 50 ms sleeps, about 10 s; each round idles the looper so the
        // HTTP answer's callback can run and log.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Either log tag counts as an answer, so a failed login ends the run just as a success
            // does.
            if (!ShadowLog.getLogsForTag("LeyoTrackingSDK login onSuccess").isEmpty()
                    || !ShadowLog.getLogsForTag("LeyoTrackingSDK login onFailure").isEmpty()) {
                System.out.println("== login answered");
                return;
            }
            Thread.sleep(50);
        }
        // This only prints, so a missing answer does not fail the run. No TrackingServerProcess is
        // started here, so the login goes to whatever leyo.host held when Contants loaded.
        System.out.println("== no answer to the login within 10 s");
    }
}
