/*
 * Checks the launch path on Robolectric. SplashActivity shows the protocol dialog, and Accept
 * finishes the splash and starts AppActivity. The saved acceptance skips the dialog on the next
 * launch, and AppActivity records the package name.
 */
package com.cocos.game.sdk.leyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.cocos.game.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Creates, starts and resumes the splash, then idles the main looper so that posted work, such
     * as the dialog, runs.
     */
    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void launchShowsTheProtocolDialog() {
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // This is the text of R.string.protocol_title as the app's resources define it.
        assertEquals("User Agreement and Privacy Policy", shadowOf(dialog).getTitle().toString());
        // Matches setCancelable(false) in LeyoInfoVerify.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void acceptOpensTheGameAndLaterLaunchesSkipTheDialog() {
        SplashActivity splash = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Clears the last dialog, so the null below shows that the second launch opened none.
        ShadowAlertDialog.reset();
        // Still the same test, so the acceptance the click saved is still in SharedPreferences.
        SplashActivity again = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(AppActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameActivityRecordsThePackageName() {
        Robolectric.buildActivity(AppActivity.class, new Intent()).setup();
        // The application id of this build, read through LeyouManager after AppActivity's onCreate
        // has run.
        assertEquals("com.mryxka.leyo", LeyouManager.getPackageName());
    }
}
