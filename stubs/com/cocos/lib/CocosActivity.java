// Stand-in for the Cocos engine's game activity: no renderer, it only makes itself the engine's activity.
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;

public class CocosActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalObject.setActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (GlobalObject.getActivity() == this) {
            GlobalObject.setActivity(null);
        }
    }
}
