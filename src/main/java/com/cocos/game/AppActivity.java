/*
 * Stores the package name in a static field before calling LeyouManager's initSDK, so anything
 * initSDK reaches can already read it; until the first onCreate the field is null.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;

import com.cocos.game.sdk.leyou.LeyouManager;

/**
 * The game's activity: it hands itself to LeyouManager, so SDKUtil has an activity before the game
 * script calls it.
 */
public class AppActivity extends Activity {
    public static String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = getPackageName();
        LeyouManager.getInstance().initSDK(this);
    }
}
