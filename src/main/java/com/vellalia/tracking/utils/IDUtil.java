/*
 * Supplies device identifiers for the tracking payloads. getUserId returns an id cached in the
 * "uuid" SharedPreferences under key "uid"; on first use it tries the IMEI, then ANDROID_ID, then
 * a random UUID, and saves whichever it gets. The three telephony getters check READ_PHONE_STATE
 * first and return an empty string when it is missing or the call throws.
 */
package com.vellalia.tracking.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vellalia.per.LeyoPermissions;

import java.util.UUID;

public class IDUtil {

    /**
     * Once an id is saved it is returned unchanged, even if a better source such as the IMEI
     * becomes available later.
     */
    public static String getUserId(Context context) {
        String uuid = getSpUID(context);
        if (TextUtils.isEmpty(uuid)) {
            if (LeyoPermissions.isHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                uuid = getIMEI(context);
            }
            if (TextUtils.isEmpty(uuid)) {
                ContentResolver cr = context.getContentResolver();
                uuid = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
            }
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
            }
            // Saving makes later calls return the same id, including a random UUID that could not
            // be rebuilt.
            saveSpUID(context, uuid);
        }
        return uuid;
    }

    public static String getIMEI(Context context) {
        String imei = "";
        try {
            if (LeyoPermissions.isHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A SecurityException or any other failure is swallowed, leaving the empty string.
                imei = tm.getImei();
            }
        } catch (Exception ignore) {}
        return imei;
    }

    public static String getIMSI(Context context) {
        String imsi = "";
        try {
            if (LeyoPermissions.isHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imsi = tm.getSubscriberId();
            }
        } catch (Exception ignore) {}
        return imsi;
    }

    public static String getICCID(Context context) {
        String iccid = "";
        try {
            if (LeyoPermissions.isHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                iccid = tm.getSimSerialNumber();
            }
        } catch (Exception ignore) {}
        return iccid;
    }

    public static String getAndroidId(Context context) {
        ContentResolver cr = context.getContentResolver();
        return Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
    }

    public static void saveSpUID(Context context, String uuid) {
        // commit writes synchronously on the calling thread, so the id is stored before getUserId
        // returns.
        context.getSharedPreferences("uuid", Context.MODE_PRIVATE).edit().putString("uid", uuid).commit();
    }

    public static String getSpUID(Context context) {
        // Null when nothing was saved yet, which TextUtils.isEmpty treats as empty and so triggers
        // the fallback chain.
        return context.getSharedPreferences("uuid", Context.MODE_PRIVATE).getString("uid", null);
    }
}
