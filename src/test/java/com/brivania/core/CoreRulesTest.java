/*
 * Checks the core module's fixed rules under Robolectric: config and extras read from the
 * manifest, resources looked up by name, the two request signers, AES round trips, and two HTTP
 * clients talking to a StubServer. setUp gives FYAPP the Robolectric application before every
 * test, so each test starts from the same context for config and resource look-ups. The network
 * test registers an echo handler, sends requests, and polls through waitFor, which also runs the
 * main looper so callbacks posted there are delivered.
 */
package com.brivania.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.service.NetworkRequestService;
import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.volley.FYVolley;
import com.cocos.stub.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreRulesTest {

    @Before
    public void setUp() {
        FYAPP.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void configComesFromManifestMetaData() {
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        assertEquals("fy10001", config.FY_GAME_APPID);
        assertEquals("1001", config.FY_GAME_CHANNELID); // a number in the manifest still reads as text
        assertEquals("#1D67FA", config.getThemeColor());
        assertEquals("1", config.getGameExtra("game_issued"));
        // An extra key that is not present comes back as the empty string rather than null.
        assertEquals("", config.getCombineExtra("no_such_extra"));
        assertEquals("1500", FYCombineConfigManager.getInstance().FY_PLATFORM_SPLASH_TIME);
        assertEquals("dev", FYCUrlService.getInstance().getEnvironmentType());
        assertEquals("http://dev-api-health.example",
                FYCUrlService.getInstance().getDevURLMap().get("FY_ANTIADDICTION_URL"));
    }

    @Test
    public void resourcesAreFoundByName() {
        assertEquals("Game", FYResUtils.getStringRes("app_name"));
        // An unknown view name yields 0 rather than an exception.
        assertEquals(0, FYResUtils.getId("no_such_view"));
    }

    @Test
    public void signaturesSortParamsAndAppendKey() {
        // Entries go in as b then a, so the expected strings prove that the signers sort the keys
        // themselves.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("b", 2);
        params.put("a", "x y");
        // signV2 form-encodes values, so "x y" becomes "x+y". It joins the sorted pairs with & and
        // appends the key after a final &, giving "a=x+y&b=2&key" before MD5.
        assertEquals(FYMD5Utils.md5("a=x+y&b=2&key"), FYSignUtils.signV2(params, "key"));
        // sign builds the same string with raw values, so the space is the only difference between
        // the two signers.
        assertEquals(FYMD5Utils.md5("a=x y&b=2&key"), FYSignUtils.sign(params, "key"));

        String key = FYCoreConfigManager.getInstance().FY_GAME_APPKEY; // longer than 16 bytes
        // The non-ASCII plaintext checks that encryption and decryption agree on the character
        // set.
        String secret = FYAESUtil.aesCBCEncrypt("张三", key);
        assertNotEquals("张三", secret);
        assertEquals("张三", FYAESUtil.aesCBCEDecrypt(secret, key));
        // Only inequality is checked here: the result of decrypting with the wrong key is not
        // pinned down beyond that.
        assertNotEquals("张三", FYAESUtil.aesCBCEDecrypt(secret, "another-key"));
    }

    @Test
    public void requestsReachTheServerAndAnswerOnTheMainThread() throws Exception {
        // The handler answers only host core-test.example at path /echo. It echoes the method,
        // param a and the x-token header back as JSON, so the client side can check what actually
        // arrived.
        StubServer.start().register(new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) throws Exception {
                if (!"core-test.example".equals(r.host) || !r.path.equals("/echo")) {
                    return null;
                }
                return StubServer.Response.json(new JSONObject().put("method", r.method)
                        .put("a", r.param("a")).put("token", r.headers.get("x-token")));
            }
        });
        // Slot 0 stays null until the callback runs. waitFor watches only that slot, so success
        // must be stored there as a non-null Boolean.
        final Object[] form = new Object[3];
        Map<String, Object> params = new HashMap<>();
        params.put("a", "1 2");
        new FYVolley(1).request("http://core-test.example/echo", params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map info) {
                // This assert runs inside the callback. If it fails, the failure surfaces through
                // the looper idle in waitFor.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                form[0] = isSuccess;
                form[1] = response;
                form[2] = info;
            }
        });
        waitFor(form);
        assertEquals(true, form[0]);
        JSONObject answer = new JSONObject((String) form[1]);
        assertEquals("POST", answer.getString("method"));
        assertEquals("1 2", answer.getString("a"));
        // The info map carries the HTTP status, which FYNetErrorResponse exposes as the net code.
        assertEquals(200, new FYNetErrorResponse((Map) form[2], false).getNetCode());

        final Object[] json = new Object[3];
        Map<String, String> headers = new HashMap<>();
        // The header is set as X-Token, yet the handler finds it under x-token.
        headers.put("X-Token", "t1");
        NetworkRequestService.NetworkResponseHandler handler = new NetworkRequestService.NetworkResponseHandler() {
            @Override
            public void onResponse(boolean success, String response, Map supplement) {
                json[0] = success;
                json[1] = response;
                json[2] = supplement;
            }
        };
        new NetworkRequestService().postJson("http://core-test.example/echo", params, headers, handler);
        waitFor(json);
        answer = new JSONObject((String) json[1]);
        assertEquals("1 2", answer.getString("a"));
        assertEquals("t1", answer.getString("token"));

        // Only slot 0 needs clearing, because waitFor watches that slot alone. Left as true, the
        // wait would end at once on the previous answer.
        json[0] = null;
        // The handler declines /missing, so this request ends in a 404. The handler receives
        // success false, and the status and error text are in the supplement map.
        new NetworkRequestService().postJson("http://core-test.example/missing", params, headers, handler);
        waitFor(json);
        assertFalse((Boolean) json[0]);
        FYNetErrorResponse error = new FYNetErrorResponse((Map) json[2], false);
        assertEquals(404, error.getNetCode());
        assertTrue(error.getDataValue().contains("404"));
    }

    /**
     * Polls for up to 10 s. Each round sleeps 10 ms so the network thread can work, then idles the
     * main looper so callbacks posted there run. It fails with "no answer" if slot 0 is still
     * null.
     */
    private static void waitFor(Object[] result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", result[0] != null);
    }
}
