// Stand-in for the Cocos engine's bridge to the game script. There is no engine here: each script
// is logged under the tag "CocosJavascriptJavaBridge", so runs and tests can read what the game was told.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosJavascriptJavaBridge";

    /**
     * Only logs the script, unlike the engine's bridge, which hands it to the game's script engine
     * to run.
     */
    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
