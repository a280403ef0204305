/*
 * Checks the start itself. After launch the splash leads to AppActivity, and FYAPP, GlobalObject,
 * SdkBase.staticActivity and the XXGameSDK channel all follow that activity and GameApplication.
 * The initSDK callback then carries the configured app id, channel and version, and device values
 * equal to what Build, FYDeviceInfo and FYNetworkUtils return.
 */
package com.cocos.game;

import android.os.Build;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYNetworkUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsFromSplashIntoTheGameActivityWhichTheSdkFollows() {
        GameDriver driver = new GameDriver();
        assertEquals(AppActivity.class.getName(), driver.launch());
        assertTrue(FYAPP.getInstance().getApplication() instanceof GameApplication);
        assertSame(driver.game.get(), FYAPP.getInstance().getTopActivity());
        assertSame(driver.game.get(), com.cocos.lib.GlobalObject.getActivity());
        assertSame(driver.game.get(), com.cocos.game.base.SdkBase.staticActivity);
        assertTrue(com.cocos.game.base.XXGameSDK.shared().channel instanceof com.cocos.game.channel.XXGameChannel);
    }

    @Test
    public void initSdkAnswersWithConfigurationAndDevice() throws Exception {
        GameDriver driver = new GameDriver();
        driver.launch();
        driver.initAndAgree();
        // callback returns the newest initSDKCallBack of this driver as raw JSON text, whatever
        // fresh has consumed.
        JSONObject init = new JSONObject(driver.callback("initSDKCallBack"));
        assertEquals("fy10001", init.getString("appId"));
        assertEquals("1001", init.getString("channelId"));
        assertEquals("1.0.0", init.getString("appVersionName"));
        assertEquals(1, init.getInt("appVersionCode"));
        assertEquals(Build.MODEL, init.getString("deviceModel"));
        assertEquals(Build.VERSION.RELEASE, init.getString("deviceVersion"));
        assertEquals(FYDeviceInfo.getDeviceUUID(), init.getString("deviceId"));
        // Without this, two empty ids would pass the equality check above.
        assertFalse(init.getString("deviceId").isEmpty());
        assertEquals(FYNetworkUtils.networkType(driver.game.get()), init.getString("networkType"));
    }
}
