/*
 * Exercises the anti-addiction flow end to end: the login check that opens FYRealNameActivity, its
 * personal, guardian and certification fragments, the online ping timer, and the signed requests
 * to the health server. run() is the pump every step depends on. It advances the main looper,
 * settles requests, tears down a finished real-name screen and builds a newly started one into the
 * screen field. Tests call register() first so an account exists, then act on the open screen with
 * submit() and tap(). AntiAddictionHandler.minorAllowanceSeconds is shared static state that
 * restoreAllowance resets.
 */
package com.brivania.antiaddiction;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.brivania.antiaddiction.businiss.FYRealNameActivity;
import com.brivania.antiaddiction.businiss.certification.FYRealNameCertificationFragment;
import com.brivania.antiaddiction.businiss.parentrealname.FYGuardianRealNameFragment;
import com.brivania.antiaddiction.businiss.personrealname.FYRealNameFragment;
import com.brivania.antiaddiction.listener.HttpServiceListener;
import com.brivania.antiaddiction.manager.FYANOnlineCheckManager;
import com.brivania.antiaddiction.manager.FYModelManger;
import com.brivania.antiaddiction.model.FYCheckHealthUserInfo;
import com.brivania.antiaddiction.model.FYHealthServerResponse;
import com.brivania.antiaddiction.service.HttpService;
import com.brivania.antiaddiction.webview.FYWebViewActivity;
import com.brivania.core.utils.FYResUtils;
import com.cocos.game.GameDriver;
import com.cocos.stub.AntiAddictionHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anti-addiction checks from the program's start: login check, real-name screens, online check. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    private static final String ADULT = "110105199003071239";
    private static final String MINOR = "110105201503074567";
    private static final String GUARDIAN = "110105198501017898";
    private static int accounts;
    private final GameDriver driver = new GameDriver();
    /**
     * The static counter plus nanoTime gives every test a new account name, so a real-name result
     * stored on the server by an earlier test never applies.
     */
    private final String name = "anti" + (++accounts) + System.nanoTime() % 100000;
    /** The real-name screen while it is open. */
    private ActivityController<FYRealNameActivity> screen;

    @Before
    public void start() throws Exception {
        // The online check's timer was bound to an earlier test's main looper.
        GameDriver.setInstance(FYANOnlineCheckManager.class, null);
        driver.launch();
        // initAndAgree comes before any login, since the init config (ping interval, problem URL)
        // arrives there.
        driver.initAndAgree();
        driver.newCallbacks();
    }

    @After
    public void restoreAllowance() {
        // Tests lower this static value to 60 or 0; without the reset it would carry into the next
        // test.
        AntiAddictionHandler.minorAllowanceSeconds = 5400;
    }

    @Test
    public void anUnverifiedLoginShowsTheRealNameScreenAnAdultPassesAndIsThenKnown() throws Exception {
        // The config came at initSDK.
        assertEquals(60, FYModelManger.getInstance().getInitConfig().getPing_interval());
        register();
        assertTrue(page() instanceof FYRealNameFragment);
        // No callback is sent while the real-name screen is still open and unanswered.
        assertNull(driver.fresh("realNameCallBack"));

        submit("张三", ADULT);
        assertEquals(0, driver.fresh("realNameCallBack").getInt("code"));
        // A null screen means run() saw the activity finishing and destroyed it after the adult
        // passed.
        assertNull(screen);

        // The server now knows the account: the next login passes without the screen.
        logInAgain();
        assertNull(screen);
        assertEquals(0, driver.fresh("realNameCallBack").getInt("code"));
    }

    @Test
    public void refusalsKeepTheScreenAndLeavingAnswersTheFailure() throws Exception {
        register();
        // The check requests are counted first, so the unchanged count after the empty name proves
        // the name was refused locally, without reaching the server.
        int checks = driver.requests("/v1/certification/player/check");
        submit("", ADULT);
        assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(checks, driver.requests("/v1/certification/player/check"));
        // A number whose check digit is wrong is refused by the server.
        submit("张三", "110105199003071230");
        assertEquals("姓名或身份证号码有误", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof FYRealNameFragment);
        assertTrue(driver.find("commitbtn").isEnabled());
        assertNull(driver.fresh("realNameCallBack"));

        // The help link starts FYWebViewActivity with the config's problem_url. The real-name
        // screen is paused by hand while the web page runs, because Robolectric does not move
        // lifecycles between activities itself.
        driver.tap("commitquestion");
        Intent web = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(FYWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(FYModelManger.getInstance().getInitConfig().getProblem_url(), web.getStringExtra("url"));
        screen.pause();
        ActivityController<FYWebViewActivity> page = Robolectric.buildActivity(FYWebViewActivity.class, web).setup();
        driver.settle();
        WebView view = page.get().findViewById(FYResUtils.getId("wb_content"));
        assertEquals(web.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        driver.tap("iv_close");
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        screen.resume();

        // Closing and then cancelling the confirmation leaves the screen, and the login is
        // answered with 10001.
        driver.tap("iv_close");
        driver.tap("mcancel");
        run();
        assertEquals(10001, driver.fresh("realNameCallBack").getInt("code"));
        assertNull(screen);
    }

    @Test
    public void aMinorGoesThroughTheGuardianScreensAndIsSentOfflineWhenItsTimeIsUsed() throws Exception {
        register();
        submit("李小", MINOR);
        assertTrue(page() instanceof FYGuardianRealNameFragment);
        // Submitting the minor's own number as the guardian is refused with a toast and the
        // guardian fragment stays.
        submit("李小", MINOR);
        assertEquals("监护人须为成年人", ShadowToast.getTextOfLatestToast());
        submit("李大", GUARDIAN);
        assertTrue(page() instanceof FYRealNameCertificationFragment);
        // Confirming before ticking fychecklayout (the consent) only shows a toast, and no
        // callback is sent.
        driver.tap("msure");
        assertEquals("请先阅读并同意儿童信息保护规则", ShadowToast.getTextOfLatestToast());
        assertNull(driver.fresh("realNameCallBack"));
        driver.tap("fychecklayout");
        // The online check's first ping counts a minute of play, all this minor has left.
        AntiAddictionHandler.minorAllowanceSeconds = 60;
        // Pings are counted before the confirm, so the later assertion shows exactly one ping is
        // sent as the online check starts.
        int pings = driver.requests("/v1/health/ping");
        driver.tap("msure");
        run();
        assertEquals(0, driver.fresh("realNameCallBack").getInt("code"));
        assertNull(screen);
        assertEquals(pings + 1, driver.requests("/v1/health/ping"));
        // The second run lets the ping's answer use up the 60-second allowance. The offline dialog
        // appears, and its confirm answers 10002.
        run();
        assertTrue(driver.texts().contains("您今日的游戏时间已用完，请合理安排游戏时间。"));
        driver.tap("msure");
        assertEquals(10002, driver.fresh("realNameCallBack").getInt("code"));
    }

    @Test
    public void aMinorWithoutConsentIsSentToTheGuardianAgainAndOneWithoutTimeGetsTheTip() throws Exception {
        register();
        submit("李小", MINOR);
        // Leaving at the guardian screen fails this login.
        driver.tap("iv_close");
        driver.tap("mcancel");
        run();
        assertEquals(10001, driver.fresh("realNameCallBack").getInt("code"));

        // Action 5: the guardian screen alone, then the check again without the guardian step.
        logInAgain();
        assertTrue(page() instanceof FYGuardianRealNameFragment);
        submit("李大", GUARDIAN);
        assertEquals(0, driver.fresh("realNameCallBack").getInt("code"));
        assertNull(screen);

        // Action 4: the tip, whose confirm fails the login.
        AntiAddictionHandler.minorAllowanceSeconds = 0;
        // With no allowance left, the login shows the tip dialog instead of the real-name screen,
        // and no callback comes until its confirm.
        logInAgain();
        assertTrue(driver.texts().contains("防沉迷提示"));
        assertNull(driver.fresh("realNameCallBack"));
        driver.tap("msure");
        assertEquals(10001, driver.fresh("realNameCallBack").getInt("code"));
    }

    @Test
    public void requestsAreSignedOverEveryFieldAndCarryNameAndIdEncrypted() throws Exception {
        FYCheckHealthUserInfo info = new FYCheckHealthUserInfo();
        info.setIdentityName("王五");
        info.setIdentityNo(ADULT);
        info.setOpenId("o-" + name);
        info.setUnionId("u-" + name);
        final FYHealthServerResponse[] answer = new FYHealthServerResponse[1];
        // Calls HttpService directly, with no screen involved, so the raw request body can be
        // inspected afterwards.
        HttpService.getInstance().checkCertificationPlayer(info, new HttpServiceListener() {
            @Override
            public void result(FYHealthServerResponse result) {
                answer[0] = result;
            }
        });
        run();
        assertEquals(0, answer[0].getStatus());
        String body = driver.last("/v1/certification/player/check").body;
        // Neither the plain id number nor the name may appear anywhere in the body, because both
        // travel encrypted.
        assertFalse(body, body.contains(ADULT) || body.contains("王五"));
        JSONObject sent = new JSONObject(body);
        assertEquals(32, sent.getString("sign").length());
        assertEquals("fy10001", sent.getString("app_id"));

        // The server takes the same body again, and refuses it once any field changed.
        assertEquals(0, post(sent.toString()).getInt("status"));
        assertEquals(1001, post(new JSONObject(body).put("union_id", "other").toString()).getInt("status"));
        assertEquals(1001, post(new JSONObject(body).put("timestamp", "1").toString()).getInt("status"));
        // A name encrypted with another key does not decrypt.
        String foreign = com.brivania.core.utils.FYAESUtil.aesCBCEncrypt("王五", "another-key-0000");
        JSONObject wrongKey = new JSONObject(body).put("name_encrypted", foreign);
        // Re-signs over every field but sign with signV2 and the app key. The signature is
        // therefore valid and only the encryption key is wrong, so the server answers 2001 rather
        // than the signature refusal 1001.
        wrongKey.put("sign", com.brivania.core.utils.FYSignUtils.signV2(withoutSign(wrongKey), "dev-app-key-10001"));
        assertEquals(2001, post(wrongKey.toString()).getInt("status"));
    }

    /**
     * Copies every field except sign into a map, the form signV2 takes; the JSONObject itself is
     * left unchanged.
     */
    private static java.util.Map<String, Object> withoutSign(JSONObject json) throws Exception {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!"sign".equals(key)) {
                map.put(key, json.get(key));
            }
        }
        return map;
    }

    /** Registers a new account through the login dialog and logs in with it. */
    private void register() throws Exception {
        // The login answer must carry code 0; run() then opens the real-name screen that the
        // login's check starts.
        assertEquals(0, driver.registerAndLogIn(name, "abc12345").getInt("code"));
        run();
    }

    /**
     * Logs out and back in through the dialog with the same name and password, so the server's
     * stored real-name state for this account decides what appears.
     */
    private void logInAgain() throws Exception {
        driver.call("logout");
        driver.call("login");
        driver.type("et_username", name);
        driver.type("et_password", "abc12345");
        driver.tap("zoom_login");
        run();
    }

    /** Lets the delayed steps (screens, dialogs) and the requests finish, then opens or closes the real-name screen. */
    private void run() {
        // Runs three rounds of 600 ms because the flow chains delayed steps. Each round checks for
        // a finishing screen, so a screen closed in the first round is destroyed and the game
        // resumed before the later rounds.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            driver.settle();
            if (screen != null && screen.get().isFinishing()) {
                screen.pause().stop().destroy();
                screen = null;
                // Resuming the game here pairs with the pause below, so the game activity is in
                // the foreground whenever no real-name screen is open.
                driver.game.resume();
            }
        }
        // Only peeks first, so an unrelated started activity stays queued; only a
        // FYRealNameActivity intent is consumed and built.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (next != null && FYRealNameActivity.class.getName().equals(next.getComponent().getClassName())) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            driver.game.pause();
            screen = Robolectric.buildActivity(FYRealNameActivity.class, next).setup();
            driver.settle();
        }
    }

    private Fragment page() {
        // Returns null when no screen is open, so an instanceof assertion on it fails instead of
        // throwing.
        return screen == null ? null : screen.get().getFragmentManager().findFragmentById(FYResUtils.getId("content"));
    }

    /**
     * The personal and guardian fragments use the same field ids, so one helper submits on either.
     */
    private void submit(String name, String id) throws Exception {
        driver.type("namecode", name);
        driver.type("cardcode", id);
        driver.tap("commitbtn");
        run();
    }

    private JSONObject post(String body) throws Exception {
        // Posts the body exactly as given, with no re-signing, so the server's status shows how it
        // judges that body.
        return new JSONObject(GameDriver.http("POST", "http://dev-api-health.example/v1/certification/player/check", body));
    }
}
