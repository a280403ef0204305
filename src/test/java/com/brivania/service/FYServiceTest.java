/*
 * Tests the in-game customer service page. The game opens it through the bridge; the service
 * screen loads the page in its web view and passes the player data to the page's doInit. The
 * screen then answers the page's bridge calls for showing buttons, encrypting and signing.
 * GameDriver launches the game and agrees to privacy before each test. openPage must run before
 * callBridge, webView or id, since it sets the service and page fields they use. Signs are checked
 * by recomputing MD5 over the same string, or by posting signed data through GameDriver.http,
 * which the site answers with code 0 or 401.
 */
package com.brivania.service;

import android.content.Intent;
import android.view.View;

import com.brivania.core.utils.FYMD5Utils;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDRegistVersionInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;
import com.brivania.service.activity.FYServiceActivity;
import com.brivania.service.js.JSInterface;
import com.brivania.service.widget.AdvancedWebView;
import com.cocos.game.GameDriver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static com.cocos.game.GameDriver.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FYServiceTest {
    /**
     * Key the player data sign is made with: the sign is md5(open_id + "&" + SECRET), e.g.
     * md5("u7&" + SECRET) for open id u7.
     */
    private static final String SECRET = "SIGN_SECRET_PLACEHOLDER";
    private final GameDriver driver = new GameDriver();
    /**
     * Set by openPage; null until a test opens the page.
     */
    private ActivityController<FYServiceActivity> service;
    /**
     * Shadow of the service screen's web view, also set by openPage and read by callBridge.
     */
    private ShadowWebView page;

    @Before
    public void start() throws Exception {
        driver.launch();
        // Init must finish with consent before any service call, so every test starts from an
        // initialised SDK.
        driver.initAndAgree();
    }

    @Test
    public void customerServiceWithLoginDataOpensThePageThatGetsThePlayerAndItsSigns() throws Exception {
        // Login data with an openId and token gives source 2 in the player data.
        driver.call("customerService {\"openId\":\"u1001\",\"token\":\"t1\"}");
        JSONObject player = openPage();
        // Fetches the loaded page itself to check that it defines doInit and calls the bridge
        // object.
        String html = http("GET", shadowOf(webView()).getLastLoadedUrl(), null);
        assertTrue(html.contains("window.doInit") && html.contains("FYServiceJSInterface."));
        assertEquals("u1001", player.getString("open_id"));
        assertEquals("2", player.getString("source"));
        assertEquals("fy10001", player.getString("app_id"));
        assertEquals("1001", player.getString("channel_id"));
        assertFalse(player.getString("game_version").isEmpty());
        // The page opens its session with the data doInit gave it; the site checks the sign.
        assertEquals(0, new JSONObject(http("POST", "http://dev-kefu.example/api/session", player.toString())).getInt("code"));

        JSONObject ticket = new JSONObject().put("app_id", "fy10001").put("open_id", "u1001").put("content", "充值未到账 & 请查");
        // The page asks the bridge to sign the ticket's JSON text; the answer carries the sign and
        // a version.
        JSONObject answer = callBridge("asynSignHandler", "getAppKeySign", new JSONObject().put("originalString", ticket.toString()));
        assertEquals("1.0", answer.getString("version"));
        // The sign is added after signing, so the site checks it against the other fields.
        JSONObject filed = new JSONObject(http("POST", "http://dev-kefu.example/api/ticket", ticket.put("sign", answer.getString("sign")).toString()));
        assertEquals(0, filed.getInt("code"));
        // A ticket changed after signing is refused.
        ticket.put("content", "changed");
        assertEquals(401, new JSONObject(http("POST", "http://dev-kefu.example/api/ticket", ticket.toString())).getInt("code"));

        // fybackgame finishes the screen and destroys its web view; the test then plays out the
        // rest of the lifecycle, and the game comes back on top.
        driver.tap("fybackgame");
        assertTrue(service.get().isFinishing());
        assertTrue(shadowOf(webView()).wasDestroyCalled());
        service.pause().stop().destroy();
        driver.game.resume();
        assertSame(driver.game.get(), driver.topActivity());
    }

    @Test
    public void thePageShowsBackEncryptsAndSignsThroughBothBridgeObjects() throws Exception {
        // No login data: source 1 and an empty open id, so the sign is md5 of "&" + SECRET.
        driver.call("customerService {}");
        JSONObject player = openPage();
        assertEquals("1", player.getString("source"));
        assertEquals("", player.getString("open_id"));
        assertEquals(FYMD5Utils.md5("&" + SECRET), player.getString("sign"));

        View back = service.get().findViewById(id("fysback"));
        // The back button stays hidden until the page asks for it.
        assertEquals(View.GONE, back.getVisibility());
        callBridge("asynHandler", "showBack", new JSONObject().put("show", "1"));
        assertEquals(View.VISIBLE, back.getVisibility());
        View close = service.get().findViewById(id("fys_close"));
        // show "0" hides and "1" shows, each call setting the state outright.
        callBridge("asynCloseHandler", "showClose", new JSONObject().put("show", "0"));
        assertEquals(View.GONE, close.getVisibility());
        callBridge("asynCloseHandler", "showClose", new JSONObject().put("show", "1"));
        assertEquals(View.VISIBLE, close.getVisibility());

        String encrypted = callBridge("asySecureHandler", "getEncrypt", new JSONObject().put("secureString", "手机 13800000000")).getString("encrypt");
        // The cipher text is non-empty and does not contain the number; decrypting it gives the
        // original back.
        assertFalse(encrypted.isEmpty() || encrypted.contains("13800000000"));
        assertEquals("手机 13800000000", callBridge("asySecureHandler", "getDecrypt", new JSONObject().put("secureString", encrypted)).getString("decrypt"));

        JSInterface signs = (JSInterface) shadowOf(webView()).getJavascriptInterface("JSInterface");
        // getCommitServiceSign signs the given string as it is: md5("a=1&" + the game's app key).
        assertEquals(FYMD5Utils.md5("a=1&dev-app-key-10001"), signs.getCommitServiceSign("a=1", "0"));
        // getServiceSign sorts the JSON keys, joins them as a=1&b=2, URL-encodes that to
        // a%3D1%26b%3D2 and appends "&" + app key before hashing.
        assertEquals(FYMD5Utils.md5("a%3D1%26b%3D2&dev-app-key-10001"), signs.getServiceSign("{\"b\":\"2\",\"a\":\"1\"}"));
    }

    @Test
    public void bridgeCallFuncRunsInitRegistVersionAndTheInGamePage() throws Exception {
        // The newest service log is the doInit made when the driver initialised the SDK.
        FYDebuggerLogInfo init = FYDLogService.getInstance().getModuleLogList("service").get(0);
        assertEquals("doInit", init.getMethod());
        assertEquals("fy10001", new JSONObject(init.getParams()).getString("appId"));

        // A version registered from the script side is filed under module service and goes to the
        // head of the list.
        FYService.getInstance().bridgeCallFunc("registVersion", "{\"version\":\"2.0.1\",\"language\":\"JavaScript\"}");
        FYDRegistVersionInfo version = FYDRegisteMoudleManager.getInstance().getRegistVersionList().get(0);
        assertEquals("service", version.getModule());
        assertEquals("2.0.1", version.getVerSion());

        // A later doInit from script replaces the app and channel ids used in the player data.
        FYService.getInstance().bridgeCallFunc("doInit", "{\"appId\":\"fy20002\",\"channelId\":\"2002\"}");
        driver.call("customerService {\"gameVersion\":\"1.2\",\"openId\":\"u7\",\"serverId\":\"s1\",\"serverName\":\"一区\","
                + "\"playerId\":\"p9\",\"playerName\":\"阿福\",\"playerLevel\":\"30\",\"playerLevelVip\":\"3\"}");
        // Full player data gives source 3, and each field reaches the page under a snake_case
        // name.
        JSONObject player = openPage();
        assertEquals("3", player.getString("source"));
        assertEquals("fy20002", player.getString("app_id"));
        assertEquals("2002", player.getString("channel_id"));
        assertEquals("1.2", player.getString("game_version"));
        assertEquals("一区", player.getString("server_name"));
        assertEquals("30", player.getString("player_level"));
        assertEquals("3", player.getString("player_level_vip"));
        // The sign still covers only the open id.
        assertEquals(FYMD5Utils.md5("u7&" + SECRET), player.getString("sign"));
    }

    @Test
    public void aMissingFieldOpensNothingAndLogsWhichField() throws Exception {
        // Drains activities started earlier, so assertRefused sees only starts caused by the
        // refused call.
        while (shadowOf(driver.game.get()).getNextStartedActivity() != null) {
        }
        // beforeLogin needs gameVersion; beforeEnterGame needs both gameVersion and openId.
        String[][] cases = {
                {"beforeLogin", "{\"gameVersion\":\"\"}", "gameVerSion 不能为空"},
                {"beforeEnterGame", "{\"openId\":\"u1\"}", "gameVerSion 不能为空"},
                {"beforeEnterGame", "{\"gameVersion\":\"1\"}", "openId 不能为空"},
        };
        for (String[] c : cases) {
            assertRefused(c[0], c[1], c[2]);
        }
        String[] keys = {"gameVersion", "openId", "serverId", "serverName", "playerId", "playerName", "playerLevel", "playerLevelVip"};
        // The log messages name fields as gameVerSion, playLevel and vipLevel, which differ from
        // the keys.
        String[] messages = {"gameVerSion", "openId", "serverId", "serverName", "playerId", "playerName", "playLevel", "vipLevel"};
        // Blanks one field at a time and fills the rest with v0..v7; e.g. missing = 6 blanks
        // playerLevel and expects "playLevel 不能为空".
        for (int missing = 0; missing < keys.length; missing++) {
            JSONObject data = new JSONObject();
            for (int i = 0; i < keys.length; i++) {
                data.put(keys[i], i == missing ? "" : "v" + i);
            }
            assertRefused("afterEnterGame", data.toString(), messages[missing] + " 不能为空");
        }
    }

    private void assertRefused(String funcName, String json, String message) {
        FYService.getInstance().bridgeCallFunc(funcName, json);
        // The refusal is first in the service module's newest-first list, with the failed status.
        FYDebuggerLogInfo log = FYDLogService.getInstance().getModuleLogList("service").get(0);
        assertEquals(funcName + " " + json, message, log.getMessage());
        assertEquals("失败", log.getStatus());
        assertNull(funcName + " " + json, shadowOf(driver.game.get()).getNextStartedActivity());
    }

    /** Opens the service screen the game started and finishes loading its page; returns what doInit got. */
    private JSONObject openPage() throws Exception {
        Intent next;
        // Skips other activities the game started until the service screen's intent, failing if
        // none is left.
        do {
            next = shadowOf(driver.game.get()).getNextStartedActivity();
            assertNotNull("the service screen was not opened", next);
        } while (!FYServiceActivity.class.getName().equals(next.getComponent().getClassName()));
        // Paused first, as the service screen covers the game.
        driver.game.pause();
        service = Robolectric.buildActivity(FYServiceActivity.class, next).setup();
        driver.settle();
        page = shadowOf(webView());
        assertEquals("http://dev-kefu.example/", page.getLastLoadedUrl());
        // The page has loaded (Robolectric's web view fetches nothing and runs no script).
        page.getWebViewClient().onPageStarted(webView(), page.getLastLoadedUrl(), null);
        page.getWebViewClient().onPageFinished(webView(), page.getLastLoadedUrl());
        driver.settle();
        String script = page.getLastEvaluatedJavascript();
        assertTrue(script, script.contains("window[\"doInit\"]"));
        // The script calls doInit only if it exists, as ...?f("...JSON..."):null; the text between
        // "?f(" and "):null" is a JS string literal that JSONTokener turns into the JSON text
        // parsed here.
        String arg = script.substring(script.indexOf("?f(") + 3, script.lastIndexOf("):null"));
        return new JSONObject((String) new JSONTokener(arg).nextValue());
    }

    /** Calls a JsApi method as the page's script does and returns the answer handed back to the page. */
    private JSONObject callBridge(String method, String action, JSONObject data) throws Exception {
        Object bridge = page.getJavascriptInterface("fydbridge");
        // The bridge is reached by reflection, the way the page's script calls it; setAccessible
        // lets the call through even if its class is not public.
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        // The previous script is kept: an unchanged one means no answer was sent, and null is
        // returned.
        String before = page.getLastEvaluatedJavascript();
        // The method name carries the FYServiceJSInterface prefix, the request is an action and
        // data envelope, and cb1 is the callback id.
        call.invoke(bridge, "FYServiceJSInterface." + method, new JSONObject().put("action", action).put("data", data).toString(), "cb1");
        driver.settle();
        String script = page.getLastEvaluatedJavascript();
        if (script == null || script.equals(before) || !script.contains("fydbridgeAnswer(")) {
            return null;
        }
        // The answer script is fydbridgeAnswer("cb1", "...JSON..."); cutting after its
        // 16-character prefix and before the closing parenthesis, then wrapping in brackets,
        // parses its arguments as a JSON array.
        JSONArray args = new JSONArray("[" + script.substring(script.lastIndexOf("fydbridgeAnswer(") + 16, script.length() - 1) + "]");
        assertEquals("cb1", args.getString(0));
        return new JSONObject(args.getString(1));
    }

    private AdvancedWebView webView() {
        return service.get().findViewById(id("fyadvancewebview"));
    }

    private int id(String name) {
        // Looks the id up by name in the service screen's own package.
        return service.get().getResources().getIdentifier(name, "id", service.get().getPackageName());
    }
}
