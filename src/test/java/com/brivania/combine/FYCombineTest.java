/*
 * Tests the combine module the way a game uses it: login, pay and role events reported to the
 * BDConvert and GDTAction recorders, the /pay/order/info lookups that must succeed before a
 * purchase is reported, the user center, and the analytics calls. start() rebuilds FYCombine and
 * runs doApplicationOnCreate before the game launches, clearing the static recorder lists so
 * counts begin at zero. Time moves only through later(); purchase reports depend on it, because
 * the module asks the server about an order on a timer. Recorded entries are "<event> <json>"
 * strings, which events() filters and parses.
 */
package com.brivania.combine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brivania.combine.activity.FYCombineUseCenterActivity;
import com.brivania.core.base.FYAPP;
import com.bytedance.ads.convert.BDConvert;
import com.cocos.game.GameDriver;
import com.cocos.stub.PayHandler;
import com.cocos.stub.StubServer;
import com.qq.gdt.action.GDTAction;

import cn.thinkingdata.analytics.TDAnalytics;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The combine module from the program's start: ad-tracking of login, pay and roles, the user center, analytics. */
@RunWith(RobolectricTestRunner.class)
public class FYCombineTest {
    private static int accounts;
    private final GameDriver game = new GameDriver();

    @Before
    public void start() throws Exception {
        // The app's singletons outlive a test in Robolectric's sandbox: each test starts a new combine
        // module, as the application's start does.
        GameDriver.setInstance(FYCombine.class, null);
        // doApplicationOnCreate runs before launch, in the same order as an application start
        // precedes its activity.
        FYCombine.getInstance().doApplicationOnCreate();
        // These recorder lists are static and would otherwise still hold entries from earlier
        // tests.
        BDConvert.events.clear();
        GDTAction.actions.clear();
        game.launch();
        game.initAndAgree();
    }

    /** Registers a new account from the login dialog and logs in with it; returns its user id. */
    private String logIn() throws Exception {
        return game.registerAndLogIn("combine" + (++accounts) + System.nanoTime() % 100000, "abc12345").getString("userId");
    }

    /** Pays a 6.48 yuan order in the platform's pay dialog; the billing stand-in pays it only when told to. */
    private String pay(boolean paid) throws Exception {
        // A nanoTime order id is different on every call, so lookups() counts only this order's
        // requests.
        String orderId = "o" + System.nanoTime();
        // setPaid decides whether confirming the pay dialog ends as paid; tapping "sure" is the
        // confirm.
        PayHandler.setPaid(paid);
        game.call("pay {\"orderId\":\"" + orderId + "\",\"gameOrderId\":\"g1\",\"productId\":\"gem60\","
                + "\"productName\":\"gems\",\"payAmount\":\"648\",\"notifyUrl\":\"http://dev-game.example/notify\"}");
        game.tap("sure");
        return orderId;
    }

    /** The order as the channel hands a paid one to the combine module. */
    private static Map<String, String> order(String orderId, String userId) {
        Map<String, String> data = new HashMap<>();
        data.put("order_id", orderId);
        data.put("goods_id", "gem60");
        data.put("goods_name", "gems");
        data.put("pay_amount", "648");
        // Both union_id and open_id carry the user id.
        data.put("union_id", userId);
        data.put("open_id", userId);
        return data;
    }

    private void later(int seconds) {
        // Steps one second at a time with a settle after each, so timers that post themselves
        // again each fire and their requests finish in order.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            game.settle();
        }
    }

    /** The recorded entries "<event> <json>" of that event, as JSON. */
    private static List<JSONObject> events(List<String> record, String event) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // Holds the list's own lock while reading, so code that locks the same list cannot append
        // during the loop.
        synchronized (record) {
            for (String entry : record) {
                if (entry.startsWith(event + " ")) {
                    // Matching on event plus a space keeps "START" from matching "START_APP"
                    // entries. For "PURCHASE {...}" the cut removes 8 + 1 = 9 characters, leaving
                    // the JSON.
                    found.add(new JSONObject(entry.substring(event.length() + 1)));
                }
            }
        }
        return found;
    }

    private int lookups(String orderId) {
        int n = 0;
        synchronized (game.server.requests) {
            for (StubServer.Request r : game.server.requests) {
                // Counts only /pay/order/info requests whose order_id parameter is this order.
                n += "/pay/order/info".equals(r.path) && orderId.equals(r.param("order_id")) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void initStartsTheAdNetworksAndAnswersTheChannelTemplate() throws Exception {
        JSONObject init = new JSONObject(game.callback("initSDKCallBack"));
        assertEquals("sandbox", init.getString("channelTemplateCode"));
        assertEquals(TDAnalytics.getDistinctId(), init.getString("tdDistinctId"));
        // Init reports exactly one launch to BDConvert and one START to GDTAction.
        assertEquals(1, events(BDConvert.events, "launch").size());
        assertEquals(1, events(GDTAction.actions, "START").size());
        // Each resume of the game's activity reports a start to Tencent.
        int starts = events(GDTAction.actions, "START_APP").size();
        game.game.pause().resume();
        assertEquals(starts + 1, events(GDTAction.actions, "START_APP").size());
    }

    @Test
    public void loginAndAPaidOrderAreReportedTheOrderOnceTheServerSaysPaid() throws Exception {
        logIn();
        assertEquals("sandbox", events(GDTAction.actions, "LOGIN").get(0).getString("method"));
        String orderId = pay(true);
        assertEquals(0, new JSONObject(game.callback("payCallBack")).getInt("code"));
        // payCallBack arrives at once, but the server has not been asked yet, so nothing is
        // reported.
        assertEquals(0, lookups(orderId));
        assertTrue(events(GDTAction.actions, "PURCHASE").isEmpty());
        later(2);
        assertEquals(1, lookups(orderId));
        JSONObject juliang = events(BDConvert.events, "purchase").get(0);
        // The order's 648 reaches BDConvert as 6, the whole part of 6.48, while Tencent below
        // receives 648 unchanged.
        assertEquals(6, juliang.getInt("amount"));
        assertEquals("gem60", juliang.getString("id"));
        assertEquals("sandbox", juliang.getString("channel"));
        JSONObject tencent = events(GDTAction.actions, "PURCHASE").get(0);
        assertEquals(648, tencent.getInt("value"));
        assertEquals(orderId, tencent.getString("id"));
        // The task is done: no more lookups.
        later(3);
        assertEquals(1, lookups(orderId));
    }

    @Test
    public void anUnsettledTradeIsAskedAgainAndReportedOnceItIsPaid() throws Exception {
        String userId = logIn();
        String orderId = pay(false);
        assertEquals(-1, new JSONObject(game.callback("payCallBack")).getInt("code"));
        // The client's paid answer can come before the server's trade settles.
        FYCombine.getInstance().doPay(order(orderId, userId));
        later(3);
        // While the trade is unpaid the order is asked about at least twice in 3 seconds, and
        // nothing is reported.
        assertTrue(lookups(orderId) >= 2);
        assertTrue(events(GDTAction.actions, "PURCHASE").isEmpty());
        assertTrue(events(BDConvert.events, "purchase").isEmpty());
        // Marking the order paid on the PayHandler side lets the next lookup succeed, after which
        // each network gets exactly one purchase.
        PayHandler.order(orderId).paid = true;
        later(2);
        assertEquals(1, events(GDTAction.actions, "PURCHASE").size());
        assertEquals(1, events(BDConvert.events, "purchase").size());
        int asked = lookups(orderId);
        later(3);
        assertEquals(asked, lookups(orderId));
    }

    @Test
    public void failedLookupsAreKeptAndAnOrderTheServerDoesNotKnowHoldsNoOtherBack() throws Exception {
        String userId = logIn();
        String orderId = pay(false);
        PayHandler.order(orderId).paid = true;
        int deadPort;
        // Port 0 gives a free port that is closed again at once, so nothing listens there; routing
        // http.proxyPort to it makes every lookup fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(deadPort));
        // The unknown order is queued first, ahead of the real one.
        FYCombine.getInstance().doPay(order("unknown" + orderId, userId));
        FYCombine.getInstance().doPay(order(orderId, userId));
        later(3);
        assertTrue(events(GDTAction.actions, "PURCHASE").isEmpty());
        StubServer.start();
        // After StubServer.start the known order is reported within 4 seconds, which shows the
        // orders whose lookups failed were kept rather than dropped.
        later(4);
        assertEquals(orderId, events(GDTAction.actions, "PURCHASE").get(0).getString("id"));
        // The unknown order was answered with an error and went behind the other; it is still asked.
        int asked = lookups("unknown" + orderId);
        assertTrue(asked >= 1);
        later(2);
        assertTrue(lookups("unknown" + orderId) > asked);
    }

    @Test
    public void aCreatedRoleReachesTheAdNetworksWithThePlayerId() throws Exception {
        // A CREATE report sends the player id as the role to GDTAction and a register event to
        // BDConvert.
        game.call("doADTrackingReport {\"type\":\"CREATE\",\"playerId\":\"r1001\"}");
        assertEquals("r1001", events(GDTAction.actions, "CREATE_ROLE").get(0).getString("role"));
        assertEquals("sandbox", events(BDConvert.events, "register").get(0).getString("method"));
    }

    private FYCombineUseCenterActivity openUserCenter() throws Exception {
        game.call("switchAccount");
        // switchAccount starts FYCombineUseCenterActivity; the test builds it from the started
        // intent, since Robolectric does not launch it.
        Intent next = shadowOf(game.game.get()).getNextStartedActivity();
        FYCombineUseCenterActivity center = Robolectric.buildActivity(FYCombineUseCenterActivity.class, next).setup().get();
        game.settle();
        return center;
    }

    @Test
    public void theUserCenterShowsTheMaskedIdCopiesItAndSwitchAnswersLogout() throws Exception {
        String userId = logIn();
        FYCombineUseCenterActivity center = openUserCenter();
        // Keeps only the first and last characters with four asterisks between them, so "12345"
        // becomes "1****5".
        String masked = userId.charAt(0) + "****" + userId.charAt(userId.length() - 1);
        assertTrue(game.texts().toString(), game.texts().contains(masked));
        game.tap("fy_comine_user_copy_btn");
        ClipboardManager clipboard = (ClipboardManager) FYAPP.getInstance().getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(userId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制用户ID", ShadowToast.getTextOfLatestToast());
        // Draining first means the logOutCallBack read below comes from the switch tap.
        game.newCallbacks();
        game.tap("fy_comine_user_swtich_btn");
        assertTrue(center.isFinishing());
        assertEquals(0, new JSONObject(game.callback("logOutCallBack")).getInt("code"));
        // The platform's session is left, so the next login asks for an account.
        game.call("login");
        assertTrue(game.texts().contains("注册账号"));
    }

    @Test
    public void deletingTheAccountLogsTheUserOutOfThePlatform() throws Exception {
        logIn();
        openUserCenter();
        game.newCallbacks();
        // Deleting the account answers logOutCallBack with 0, the same as a switch, and the next
        // login again asks for an account.
        game.tap("fy_comine_user_delete_btn");
        assertEquals(0, new JSONObject(game.callback("logOutCallBack")).getInt("code"));
        game.call("login");
        assertTrue(game.texts().contains("注册账号"));
    }

    @Test
    public void analyticsCallsReachThinkingDataAndGravityInitAnswers() throws Exception {
        // Public properties set before the login and track are merged into the tracked event's
        // properties alongside its own fields.
        game.call("tdAnalyticsPublicProperties {\"server\":\"s1\"}");
        game.call("tdAnalyticsLogin acc-1");
        game.call("tdAnalyticsTrack level_up {\"level\":5}");
        List<String> td = TDAnalytics.events;
        // Reads the most recent event, which must be level_up carrying the account id set by
        // tdAnalyticsLogin.
        JSONObject event = new JSONObject(td.get(td.size() - 1));
        assertEquals("level_up", event.getString("#event_name"));
        assertEquals("acc-1", event.getString("#account_id"));
        assertEquals(5, event.getJSONObject("properties").getInt("level"));
        assertEquals("s1", event.getJSONObject("properties").getString("server"));
        game.call("gravityEngineInit {\"clientId\":\"u1\"}");
        assertEquals(0, new JSONObject(game.callback("gravityEngineInitCallBack")).getInt("code"));
    }
}
