// Stand-in for the ad network behind QdSdk. The reward "video" is a small dialog on the given
// activity: showing it reports videoLoad and videoStart, "Open" reports videoClick and closing it
// reports videoComplete.
package adnet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.vellalia.sdk.RewardVideoCallback;

import java.util.Random;

public class RewardVideoAd {
    private static final String POSITION = "reward_video";
    private static final Random RANDOM = new Random();
    private static int mAdCount = 0;

    public static void show(Activity activity, final RewardVideoCallback callback) {
        final String adId = "ad_" + (++mAdCount);
        final double ecpm = RANDOM.nextInt(5000) / 100.0;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Reward video")
                .setMessage("Ad " + adId + " (ecpm " + ecpm + ")")
                .setCancelable(false)
                .setNeutralButton("Open", null)
                .setNegativeButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.videoComplete();
                    }
                })
                .create();
        callback.videoLoad();
        dialog.show();
        // Replaces the default listener, so "Open" keeps the ad on screen.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.videoClick(adId, POSITION);
            }
        });
        callback.videoStart(ecpm, adId, POSITION);
    }
}
