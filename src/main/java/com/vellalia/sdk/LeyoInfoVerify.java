/*
 * Checks a saved flag in private SharedPreferences and, when it is missing, shows a dialog that
 * cannot be backed out of. Only Accept saves the flag, so a rejection brings the dialog back on
 * the next call. The singleton itself holds no state; everything it remembers lives in the
 * preferences file.
 */
package com.vellalia.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.mryxka.leyo.R;
import com.vellalia.sdk.callback.LeyoProtocolCallback;
import com.vellalia.sdk.protocol.ProtocolParam;

/**
 * Shows the user agreement and privacy policy until the user accepts them. The acceptance is
 * saved, so later calls go straight to onAccept. There is one shared instance, created lazily.
 */
public class LeyoInfoVerify {
    /**
     * File and key of the saved acceptance; changing either makes every user see the dialog again,
     * since an absent key reads as false.
     */
    private static final String SP_NAME = "leyo_protocol";
    private static final String SP_ACCEPTED = "accepted";
    private static LeyoInfoVerify _instance = null;

    public static LeyoInfoVerify getInstance() {
        if (null == _instance) {
            _instance = new LeyoInfoVerify();
        }
        return _instance;
    }

    public void showProtocolView(final Activity activity, ProtocolParam param, final LeyoProtocolCallback callback) {
        // The flag is stored per app, not per activity, so the acceptance outlives this activity
        // and the process.
        final SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sp.getBoolean(SP_ACCEPTED, false)) {
            callback.onAccept();
            return;
        }
        // Non-cancelable, so back or a touch outside cannot close it; a callback runs only when
        // one of the two buttons is chosen.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.protocol_title)
                .setMessage(R.string.protocol_message)
                .setCancelable(false)
                .setPositiveButton(R.string.protocol_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // commit writes synchronously, so the flag is already stored when onAccept
                        // starts the next steps.
                        sp.edit().putBoolean(SP_ACCEPTED, true).commit();
                        callback.onAccept();
                    }
                })
                .setNegativeButton(R.string.protocol_reject, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is saved, so the next showProtocolView shows the dialog again.
                        callback.onReject();
                    }
                })
                .show();
    }
}
