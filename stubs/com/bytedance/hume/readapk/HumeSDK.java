// Stand-in for the Hume SDK, which reads the channel and its version that the ad platform writes into a
// package's signing block. A dev build carries no such block, so both read as null (none), as the SDK answers then.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return null;
    }

    public static String getVersion() {
        return null;
    }
}
