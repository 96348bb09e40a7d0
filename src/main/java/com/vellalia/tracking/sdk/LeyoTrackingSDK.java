/*
 * Sends an app's login, ad and custom events to a tracking server as signed JSON POSTs. initSDK
 * stores the activity, pcid and app version name, then asks the MDID helper for an OAID; its
 * callback queues a login message. The public log and sendEvent methods also queue messages, and
 * handleMessage copies each message's values into static fields before calling the matching
 * private builder on the handler's thread. All three builders read mActivity, mPcid and mVer, so
 * initSDK must have run first. Each request carries a time header and an MD5 sign header computed
 * the same way.
 */
package com.vellalia.tracking.sdk;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vellalia.sdk.Contants;
import com.vellalia.tracking.utils.IDUtil;
import com.vellalia.tracking.utils.LogUtil;
import com.vellalia.tracking.utils.Md5Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;
import cz.msebera.android.httpclient.protocol.HTTP;

import org.json.JSONObject;

public class LeyoTrackingSDK {
    /**
     * Message codes dispatched by handleMessage; they only need to be distinct from each other.
     */
    private static final int LOGIN_ACTION = 0;
    private static final int LOG_ACTION = 1;
    private static final int SEND_EVENT_ACTION = 2;
    /**
     * Public and non-final; the chosen value reaches the server as the string "type", so a click
     * is sent as "2".
     */
    public static int AD_LOG_STATUS_COMPLETE = 1;
    public static int AD_LOG_STATUS_CLICK = 2;
    /**
     * Stays null when the OAID callback gets no supplier; org.json drops a key put with null, so
     * login then sends no "oaid" field.
     */
    private static String mOaid;
    private static String mVer;
    private static Activity mActivity;
    private static String mPcid;
    private static String mAd_id;
    private static String mSource_id;
    private static String mEcpm;
    private static int mStatus;
    private static String mEvent_id;
    /**
     * This handler is built without a Looper argument, so it binds to the looper of the thread
     * that first loads this class. Every request starts from that thread. login() constructs a
     * WebView, so that thread is expected to be the main thread. Each message carries its own
     * values, and the fields are set from them on this thread just before the request is built.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_ACTION:
                    login();
                    break;
                case LOG_ACTION:
                    // The array order is fixed by log(String, String, String, int): ad_id,
                    // source_id, ecpm, then the status boxed as an Integer and unboxed here.
                    Object[] args = (Object[]) msg.obj;
                    mAd_id = (String) args[0];
                    mSource_id = (String) args[1];
                    mEcpm = (String) args[2];
                    mStatus = (Integer) args[3];
                    log();
                    break;
                case SEND_EVENT_ACTION:
                    mEvent_id = (String) msg.obj;
                    sendEvent();
                    break;
            }
        }
    };

    public static void setDebug(boolean isDebug) {
        LogUtil.setDebug(isDebug);
    }

    public static void initSDK(Activity activity, String pcid) {
        try {
            mActivity = activity;
            mPcid = pcid;
            // A NameNotFoundException here jumps to the catch, skipping InitSdk, so no login
            // message is ever queued.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            mVer = packageInfo.versionName;
            // The callback posts to the handler instead of calling login directly, so login always
            // runs on the handler's thread.
            MdidSdkHelper.InitSdk(mActivity.getApplicationContext(), true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    if (idSupplier != null) {
                        mOaid = idSupplier.getOAID();
                    }
                    //login
                    mHandler.sendEmptyMessage(LOGIN_ACTION);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void login() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.logI("LeyoTrackingSDK login onSuccess", responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.logE("LeyoTrackingSDK login onFailure", throwable.getMessage());
            }
        };

        // Whole seconds since the epoch as a decimal string; the sign is MD5 over that string, a
        // dot and the key, so a time of "1234" signs "1234." followed by the key.
        String time = System.currentTimeMillis() / 1000 + "";
        asyncHttpClient.addHeader("time", time);
        asyncHttpClient.addHeader("sign", Md5Util.md5(time + "." + Contants.LEYO_KEY));

        // The WebView exists only to read the default user agent string and is destroyed at once,
        // keeping just the string.
        WebView webView = new WebView(mActivity);
        String userAgentString = webView.getSettings().getUserAgentString();
        webView.destroy();

        // json
        JSONObject jsonObject = null;
        ByteArrayEntity entity = null;
        try {
            jsonObject = new JSONObject();
            // getUserId may write a new id to SharedPreferences on first use, so every request
            // after that reuses the same uid.
            jsonObject.put("uid", IDUtil.getUserId(mActivity));
            jsonObject.put("pcid", mPcid);
            jsonObject.put("ver", mVer);
            jsonObject.put("iccid", IDUtil.getICCID(mActivity));
            jsonObject.put("imsi", IDUtil.getIMSI(mActivity));
            jsonObject.put("androidid", IDUtil.getAndroidId(mActivity));
            jsonObject.put("manufacturer", Build.MANUFACTURER);
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("sysVersion", Build.VERSION.RELEASE);
            jsonObject.put("ua", userAgentString);
            jsonObject.put("imei", IDUtil.getIMEI(mActivity));
            jsonObject.put("oaid", mOaid);
            // The body is the JSON text encoded as UTF-8, with its content type set to match the
            // type passed to post.
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Ten seconds, applied to this client only, since each request builds its own
        // AsyncHttpClient.
        asyncHttpClient.setTimeout(10000);

        // Verbose log only: the JSON is appended after the URL for reading, while the real request
        // carries it in the body.
        LogUtil.logV("LeyoTrackingSDK login params", Contants.LEYO_LOGIN_URL + "?" + jsonObject);

        // Both response callbacks just log, so a failed login is not retried.
        asyncHttpClient.post(mActivity,
                Contants.LEYO_LOGIN_URL,
                entity,
                "application/json",
                textHttpResponseHandler);
    }

    /**
     * Defers the request to the handler, with the arguments in the message. status is expected to
     * be AD_LOG_STATUS_COMPLETE or AD_LOG_STATUS_CLICK. Each call sends its own values, even when
     * a second call comes before the handler runs.
     */
    public static void log(String ad_id, String source_id, String ecpm, int status) {
        mHandler.sendMessage(mHandler.obtainMessage(LOG_ACTION, new Object[]{ad_id, source_id, ecpm, status}));
    }

    /**
     * Runs only from handleMessage, which has just set mAd_id, mSource_id, mEcpm and mStatus from
     * the message being handled.
     */
    private static void log() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.logI("LeyoTrackingSDK log onSuccess", responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.logE("LeyoTrackingSDK log onFailure", throwable.getMessage());
            }
        };

        String time = System.currentTimeMillis() / 1000 + "";
        asyncHttpClient.addHeader("time", time);
        asyncHttpClient.addHeader("sign", Md5Util.md5(time + "." + Contants.LEYO_KEY));

        // json
        JSONObject jsonObject = null;
        ByteArrayEntity entity = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("uid", IDUtil.getUserId(mActivity));
            jsonObject.put("pcid", mPcid);
            jsonObject.put("ad_id", mAd_id);
            jsonObject.put("ecpm", mEcpm);
            jsonObject.put("source_id", mSource_id);
            // Sent as a string, so AD_LOG_STATUS_COMPLETE becomes "1".
            jsonObject.put("type", mStatus + "");
            jsonObject.put("ver", mVer);

            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        asyncHttpClient.setTimeout(10000);

        LogUtil.logV("LeyoTrackingSDK log params", Contants.LEYO_LOG_URL + "?" + jsonObject);

        asyncHttpClient.post(mActivity,
                Contants.LEYO_LOG_URL,
                entity,
                "application/json",
                textHttpResponseHandler);
    }

    /**
     * Uses the same deferral as log. Each call sends its own event_id.
     */
    public static void sendEvent(String event_id) {
        mHandler.sendMessage(mHandler.obtainMessage(SEND_EVENT_ACTION, event_id));
    }

    /**
     * Runs only from handleMessage after mEvent_id is set, so each queued event sends its own id.
     */
    private static void sendEvent() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.logI("LeyoTrackingSDK sendEvent onSuccess", responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.logE("LeyoTrackingSDK sendEvent onFailure", throwable.getMessage());
            }
        };

        String time = System.currentTimeMillis() / 1000 + "";
        asyncHttpClient.addHeader("time", time);
        asyncHttpClient.addHeader("sign", Md5Util.md5(time + "." + Contants.LEYO_KEY));

        // json
        JSONObject jsonObject = null;
        ByteArrayEntity entity = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("uid", IDUtil.getUserId(mActivity));
            jsonObject.put("pcid", mPcid);
            // Sent alongside uid, pcid and ver, the same identity fields as the other two
            // requests.
            jsonObject.put("event_id", mEvent_id);
            jsonObject.put("ver", mVer);
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        asyncHttpClient.setTimeout(10000);

        LogUtil.logV("LeyoTrackingSDK sendEvent params", Contants.LEYO_EVENT_URL + "?" + jsonObject);

        asyncHttpClient.post(mActivity,
                Contants.LEYO_EVENT_URL,
                entity,
                "application/json",
                textHttpResponseHandler);
    }
}
