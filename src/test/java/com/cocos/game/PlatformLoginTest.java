package com.cocos.game;

import android.os.Looper;
import android.os.Process;

import app.sdk.data.CodeHolder;
import app.sdk.data.CodeResult;
import app.sdk.data.ConfigHolder;
import app.sdk.data.GameConfig;
import app.sdk.data.LoginResult;
import app.sdk.data.RuntimeConfig;
import app.sdk.data.StatusReply;
import app.sdk.data.StatusResult;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.sun.net.httpserver.HttpServer;

import listener.InitListener;
import privacy.account.PrivacyActionHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sandbox account platform from the program's start: init, login, register, auto login, logout. */
@RunWith(RobolectricTestRunner.class)
public class PlatformLoginTest {
    /**
     * The key holding the logged-in user as JSON with user_id, token and password; logout leaves
     * it as "".
     */
    private static final String USER_KEY = "FY_SANDBOX_PLATFORM_USER_DATA";
    private static int accounts;
    private final GameDriver driver = new GameDriver();
    /** A user name no earlier test has registered with the stand-in server. */
    private final String name = "player" + (++accounts) + System.nanoTime() % 100000;

    @Before
    public void start() throws Exception {
        driver.launch();
        // The initSDK callback is left unread here, so a test's first fresh still sees
        // initSDKCallBack.
        driver.initAndAgree();
    }

    private void fill(String user, String password) throws Exception {
        driver.type("et_username", user);
        driver.type("et_password", password);
    }

    @Test
    public void initThenLoginShowsTheDialogAndARegisteredAccountLogsIn() throws Exception {
        assertNotNull(driver.fresh("initSDKCallBack"));
        driver.call("login");
        assertTrue(driver.texts().contains("注册账号"));
        driver.tap("register");
        fill(name, "abc12345");
        driver.tap("zoom_login");
        assertEquals("账号注册成功，请登录", ShadowToast.getTextOfLatestToast());
        // Registering alone sends nothing to the game; only the later login does.
        assertNull(driver.fresh("loginCallBack"));
        // Back on the login dialog.
        fill(name, "abc12345");
        driver.tap("zoom_login");
        JSONObject login = driver.fresh("loginCallBack");
        assertEquals(0, login.getInt("code"));
        // A userId has eight digits, a token 32 lowercase hex digits, and unionId equals userId.
        assertTrue(login.getString("userId"), login.getString("userId").matches("\\d{8}"));
        assertTrue(login.getString("token"), login.getString("token").matches("[0-9a-f]{32}"));
        assertEquals(login.getString("userId"), login.getString("unionId"));
        assertEquals("1001", login.getString("channelId"));
        // The user is stored with the ids of this login and the password typed.
        JSONObject stored = FYJSONUtils.jsonToJSONObject(new FYStorageUtils().getString(USER_KEY));
        assertEquals(login.getString("userId"), stored.getString("user_id"));
        assertEquals(login.getString("token"), stored.getString("token"));
        assertEquals("abc12345", stored.getString("password"));
    }

    @Test
    public void theInitCallbackSeesTheServersSettings() throws Exception {
        // RuntimeConfig's instance is cleared before this second init, so a value left by the
        // @Before init cannot satisfy the check.
        GameDriver.setInstance(RuntimeConfig.class, null);
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        GameConfig game = new GameConfig();
        game.setAppId(config.FY_GAME_APPID);
        game.setAppKey(config.FY_GAME_APPKEY);
        game.setChannelId(config.FY_GAME_CHANNELID);
        // A one-element array, because the anonymous listener can only write through a final
        // reference.
        String[] certification = new String[1];
        new PrivacyActionHandler().initSdk(game, new InitListener() {
            @Override
            public void initCallback(StatusReply callbackInfo) {
                certification[0] = RuntimeConfig.getInstance().getEnableCertification();
            }

            @Override
            public void loginCallback(LoginResult result) {
            }

            @Override
            public void logoutCallback(CodeHolder callbackInfo) {
            }

            @Override
            public void payCallback(CodeResult result) {
            }

            @Override
            public void bindCallBack(StatusResult result) {
            }
        });
        // Settling lets the init request finish and initCallback run before the check.
        driver.settle();
        assertEquals("1", certification[0]);
    }

    @Test
    public void anEmptyLoginAnswerLetsTheButtonBeTappedAgain() throws Exception {
        driver.call("login");
        fill(name, "abc12345");
        // Port 0 picks a free port; length -1 sends status 200 with no body at all.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        System.setProperty("http.proxyPort", String.valueOf(empty.getAddress().getPort()));
        try {
            driver.tap("zoom_login");
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(driver.server.port()));
            empty.stop(0);
        }
        assertNull(driver.fresh("loginCallBack"));
        // After the empty answer, no login callback comes and the button can be tapped again.
        assertTrue(driver.find("zoom_login").isEnabled());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAnswersNothing() throws Exception {
        // The account exists and was logged out, so login shows the dialog with no stored user.
        driver.registerAndLogIn(name, "abc12345");
        driver.call("logout");
        driver.call("login");
        fill(name, "abc99999");
        driver.tap("zoom_login");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(driver.fresh("loginCallBack"));
        assertTrue(driver.find("zoom_login").isEnabled());
        // Closing the dialog answers a cancelled login.
        driver.tap("fysp_frist_close");
        assertEquals(310202, driver.fresh("loginCallBack").getInt("code"));
    }

    @Test
    public void anEmptyFieldKeepsTheButtonOff() throws Exception {
        driver.call("login");
        // The button follows both fields; each state is read straight after type, with no settle.
        assertFalse(driver.find("zoom_login").isEnabled());
        driver.type("et_username", "someone");
        assertFalse(driver.find("zoom_login").isEnabled());
        driver.type("et_password", "abc12345");
        assertTrue(driver.find("zoom_login").isEnabled());
        driver.type("et_username", "");
        assertFalse(driver.find("zoom_login").isEnabled());
    }

    @Test
    public void afterARestartLoginLogsInAgainByItself() throws Exception {
        JSONObject first = driver.registerAndLogIn(name, "abc12345");
        driver.restart();
        // restart keeps the stored user; newCallbacks then drops the init callback so fresh sees
        // only the login.
        driver.call("initSDK");
        driver.newCallbacks();
        int quickLogins = driver.requests("/v1/user/quick-login");
        driver.call("login");
        JSONObject again = driver.fresh("loginCallBack");
        assertEquals(0, again.getInt("code"));
        assertEquals(first.getString("userId"), again.getString("userId"));
        assertEquals(first.getString("token"), again.getString("token"));
        // Exactly one quick-login request belongs to this login, and it returns the same ids as
        // the first.
        assertEquals(quickLogins + 1, driver.requests("/v1/user/quick-login"));
    }

    @Test
    public void logoutAnswersAndTheNextLoginShowsTheDialog() throws Exception {
        driver.registerAndLogIn(name, "abc12345");
        driver.call("logout");
        assertEquals(0, driver.fresh("logOutCallBack").getInt("code"));
        assertEquals("", new FYStorageUtils().getString(USER_KEY));
        driver.call("login");
        assertNull(driver.fresh("loginCallBack"));
        assertTrue(driver.texts().contains("注册账号"));
    }

    @Test
    public void aFailedAutoLoginEndsTheGame() throws Exception {
        driver.registerAndLogIn(name, "abc12345");
        // The stored token no longer matches the server's.
        JSONObject stored = FYJSONUtils.jsonToJSONObject(new FYStorageUtils().getString(USER_KEY));
        // The stored JSON is rewritten with only its token changed, so the stored user id stays.
        new FYStorageUtils().setString(USER_KEY, stored.put("token", "stale").toString());
        driver.call("login");
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The exit is delayed: it has not come when call's settle ends, and one more second of
        // looper time brings it.
        assertNull(driver.fresh("exitGameCallBack"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, driver.fresh("exitGameCallBack").getInt("code"));
        assertTrue(driver.game.get().isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void passwordsOutside8To16AreRefusedBeforeTheServer() throws Exception {
        driver.call("login");
        driver.tap("register");
        int before = driver.requests("/v1/user/register");
        // The lengths are 7 and 17, just outside the 8 to 16 range; both get the toast, and the
        // request count must not move.
        for (String password : new String[]{"abc1234", "abc1234567890abcd"}) {
            fill(name, password);
            driver.tap("zoom_login");
            assertEquals("密码要求为8~16位同时包含字母、数字的字符串，请重输", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(before, driver.requests("/v1/user/register"));
        // 16 is allowed and reaches the server, which also wants letters and digits.
        fill(name, "abcdefghijklmnop");
        driver.tap("zoom_login");
        // Sixteen letters pass the length check and are sent; the register page stays up, as 返回登录
        // shows.
        assertEquals(before + 1, driver.requests("/v1/user/register"));
        assertTrue(driver.texts().contains("返回登录"));
    }

    @Test
    public void settingsRefusedByTheServerShowTheRetryDialogOnLogin() throws Exception {
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        String key = config.FY_GAME_APPKEY;
        // The wrong key is used only for this initSDK; finally puts the field back even if the
        // call throws.
        config.FY_GAME_APPKEY = "wrong-key";
        try {
            driver.call("initSDK");
        } finally {
            config.FY_GAME_APPKEY = key;
        }
        // initSDK is still answered; the server's refusal (status 9002) shows at login.
        assertNotNull(driver.fresh("initSDKCallBack"));
        driver.call("login");
        assertTrue(driver.texts().contains("加载失败，请重试"));
        // With the right key again, 重试 loads the settings and login goes on.
        ConfigHolder.getInstance().setAppKey(key);
        driver.tap("msure");
        driver.call("login");
        assertTrue(driver.texts().contains("注册账号"));
    }
}
