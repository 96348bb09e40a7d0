// Stand-in for an obfuscated outside SDK that the game initialises after the protocol is accepted.
// It only logs the init.
package a.b.a.e;

import android.content.Context;
import android.util.Log;

public class a_2 {
    public static void a(Context context, String appId, boolean debug) {
        Log.i("a_2", "init appId=" + appId + " debug=" + debug + " package=" + context.getPackageName());
    }
}
