/*
 * Initializes the QdSdk singleton with the application context when the process starts, before any
 * activity is created.
 */
package com.cocos.game.sdk.leyou;

import android.app.Application;

import com.vellalia.sdk.QdSdk;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        //初始化SDK
        QdSdk.getInstance().init(this);

    }
}
