/*
 * Drives the privacy agreement flow from the game's side. The game calls initSDK and the agreement
 * dialog shows; taps on its buttons decide whether the init callback comes back, whether a consent
 * report is sent and whether the next start asks again. GameDriver launches and restarts the game
 * activity, finds views and texts, and collects the scripts sent back to the game. PrivacyHandler
 * holds the agreement version and the consent reports received. Its list is static and outlives
 * each test, so tests compare against its size at their start.
 */
package com.brivania.privacy;

import android.content.Intent;
import android.widget.ListView;

import com.brivania.privacy.activity.FYWebActivity;
import com.cocos.game.GameDriver;
import com.cocos.stub.PrivacyHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {
    private final GameDriver driver = new GameDriver();

    @Before
    public void setUp() {
        // Each test starts with agreement version 1; the callbacks from launch are drained so
        // later checks only see what the test caused.
        PrivacyHandler.version = "1";
        driver.launch();
        driver.newCallbacks();
    }

    /** The names of the callbacks the game got since the last call. */
    private List<String> callbacks() {
        // Each script starts with the callback name, e.g. initSDKCallBack({...}) gives
        // initSDKCallBack; reading drains them, so the next call sees only newer ones.
        List<String> names = new ArrayList<>();
        for (String script : driver.newCallbacks()) {
            names.add(script.substring(0, script.indexOf('(')));
        }
        return names;
    }

    /** initSDK on a start that must ask: the agreement shows and init waits for the choice. */
    private void initAsked() throws Exception {
        driver.call("initSDK");
        assertTrue(driver.texts().toString(), driver.texts().contains("用户协议与隐私政策"));
        // No init callback until the player chooses.
        assertFalse(callbacks().contains("initSDKCallBack"));
    }

    private void agree() throws Exception {
        initAsked();
        // Agreeing leads to the permission explanation, whose zoom_cancel dismisses it and lets
        // init finish.
        driver.tap("zoom_sure");
        assertTrue(driver.texts().contains("权限说明"));
        driver.tap("zoom_cancel");
        assertTrue(callbacks().contains("initSDKCallBack"));
    }

    private void restartInit() throws Exception {
        // Drops the callbacks the restart itself produced.
        driver.restart();
        driver.newCallbacks();
    }

    @Test
    public void agreeingSendsASignedReportLetsInitFinishAndTheNextStartSkipsIt() throws Exception {
        int reports = PrivacyHandler.reports.size();
        agree();
        // the stand-in accepts only a report signed with the game's app key over all its fields
        assertEquals(reports + 1, PrivacyHandler.reports.size());
        // The new report sits at the old size's index, as reports are appended.
        Map<String, String> report = PrivacyHandler.reports.get(reports);
        assertEquals("fy10001", report.get("app_id"));
        assertEquals("1001", report.get("channel_id"));

        restartInit();
        driver.call("initSDK");
        assertTrue(callbacks().contains("initSDKCallBack"));
        // No second report: the stored consent is reused.
        assertEquals(reports + 1, PrivacyHandler.reports.size());
    }

    @Test
    public void refusingTwiceAnswersTheRefusalAndTheNextStartAsksAgain() throws Exception {
        int reports = PrivacyHandler.reports.size();
        initAsked();
        // The first refusal opens a second confirmation page rather than ending the flow.
        driver.tap("zoom_cancel");
        assertTrue(driver.texts().contains("隐私授权二次确认"));
        driver.tap("zoom_cancel");
        JSONObject exit = new JSONObject(driver.callback("exitGameCallBack"));
        // Refusing twice tells the game to exit with code 2.
        assertEquals(2, exit.getInt("code"));
        assertFalse(callbacks().contains("initSDKCallBack"));
        assertEquals(reports, PrivacyHandler.reports.size());

        // a refusal is no consent; agreeing on the second page goes on
        restartInit();
        initAsked();
        // Cancel, then zoom_sure on the second page, then zoom_cancel on the permission page.
        driver.tap("zoom_cancel");
        driver.tap("zoom_sure");
        driver.tap("zoom_cancel");
        assertTrue(callbacks().contains("initSDKCallBack"));
        assertEquals(reports + 1, PrivacyHandler.reports.size());
    }

    @Test
    public void aNewAgreementVersionIsAskedForAgain() throws Exception {
        agree();
        // Raising the agreement version makes the stored consent out of date.
        PrivacyHandler.version = "2";
        restartInit();
        initAsked();
    }

    @Test
    public void checkAuthOpensADocumentAndWithdrawingMakesTheNextStartAsk() throws Exception {
        agree();
        driver.call("checkAuth");
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("游戏许可用户协议", "隐私政策", "儿童个人信息保护规则",
                "取消服务条款及隐私政策授权")));

        ListView list = (ListView) driver.find("fyprlist");
        // Position 1 opens the second document in a web screen; the link carries the app id and
        // type=2.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(driver.topActivity()).getNextStartedActivity();
        assertEquals(FYWebActivity.class.getName(), open.getComponent().getClassName());
        String url = open.getStringExtra("url");
        assertEquals("http://dev-privacy.example/protocol/?app_id=fy10001&type=2", url);
        // The game is paused before the web screen is built, as a real start would cover it, and
        // resumed before the web screen is torn down.
        driver.game.pause();
        ActivityController<FYWebActivity> web = Robolectric.buildActivity(FYWebActivity.class, open).setup();
        driver.settle();
        assertEquals(url, shadowOf(web.get().webView).getLastLoadedUrl());
        web.pause();
        driver.game.resume();
        web.stop().destroy();

        // Position 3 is the withdraw entry; its dialog's zoom_cancel withdraws consent, as the
        // next start shows by asking again.
        list.performItemClick(null, 3, 3);
        driver.settle();
        assertTrue(driver.texts().contains("终止授权"));
        driver.tap("zoom_cancel");
        restartInit();
        initAsked();
    }
}
