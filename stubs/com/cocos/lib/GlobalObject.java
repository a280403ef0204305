// Stand-in for the Cocos engine's GlobalObject: holds the game activity that the engine's activity sets.
package com.cocos.lib;

import android.app.Activity;

public class GlobalObject {
    private static Activity activity;

    public static void setActivity(Activity activity) {
        GlobalObject.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }
}
