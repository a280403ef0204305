/*
 * Robolectric tests that drive the game through GameDriver from its launch. Each test starts with
 * a new account registered and logged in. It then opens the user center, binds and unbinds
 * accounts, switches account or pays. It checks both the screen texts and the JSON callbacks the
 * game receives. Activities are moved by hand: the test takes the recorded Intent from a shadow,
 * builds that activity with Robolectric, and pauses and resumes the game around it. Server-side
 * effects are read back through driver.requests and driver.last.
 */
package app.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;

import app.sdk.data.SdkConfig;
import app.sdk.data.SessionState;

import com.brivania.antiaddiction.businiss.FYRealNameActivity;
import com.cocos.game.GameDriver;
import com.cocos.stub.PayHandler;
import com.cocos.stub.StubServer;
import com.feiyu.sandbox.platform.activity.FYSPUserCenterActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sandbox platform's user center, account binding, account switch and payment, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterPayTest {
    /**
     * Counts test instances in this JVM; it is static so each new instance gets the next number.
     */
    private static int runs;
    private final GameDriver driver = new GameDriver();
    /** An account and order ids no earlier test used with the stand-in server. */
    private final String name = "center" + (++runs) + System.nanoTime() % 100000;
    /**
     * Set by openUserCenter; closeUserCenter drives it through pause, stop and destroy.
     */
    private ActivityController<FYSPUserCenterActivity> center;

    /** initSDK (agreeing to the privacy terms), then register and log in a new account. */
    @Before
    public void logIn() throws Exception {
        driver.launch();
        driver.initAndAgree();
        // A login code other than 0 stops the test here, before any user center step.
        assertEquals(0, driver.registerAndLogIn(name, "abc12345").getInt("code"));
        // The anti-addiction login check opens its own real-name page on the game 400 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** userCenter, then the activity it starts, over the paused game. */
    private void openUserCenter() throws Exception {
        driver.call("userCenter");
        // Robolectric records the Intent the game starts instead of launching it, so the test
        // builds the activity itself from that Intent.
        Intent next = started(driver.game.get(), FYSPUserCenterActivity.class);
        assertNotNull(next);
        // The game is paused before the center is set up, which matches the system's order when a
        // new activity covers it.
        driver.game.pause();
        center = Robolectric.buildActivity(FYSPUserCenterActivity.class, next).setup();
        // FYSPUserCenterActivity posts the fragment's show from onCreate, so the page is not up
        // until that posted work runs on the main looper.
        driver.settle();
    }

    /** The last activity of the given class that from started since the last look (the login check may start others), or null. */
    private static Intent started(Activity from, Class<?> activity) {
        Intent found = null;
        // getNextStartedActivity removes each Intent it returns, so this loop drains every start
        // since the last call and keeps the last one that matches. Later calls see only newer
        // starts.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            found = activity.getName().equals(next.getComponent().getClassName()) ? next : found;
        }
        return found;
    }

    /** Back from the user center to the game, as the system does once the center finishes. */
    private void closeUserCenter() {
        // The center must have finished itself, through back or switch. The steps then follow the
        // system's order: pause the center, resume the game, then stop and destroy the center.
        assertTrue(center.get().isFinishing());
        center.pause();
        driver.game.resume();
        center.stop().destroy();
        driver.settle();
    }

    private String statusOf(String idName) throws Exception {
        // The cast assumes the id names a TextView.
        return ((android.widget.TextView) driver.find(idName)).getText().toString();
    }

    /** Taps a bind row, then the popup's confirm button. */
    private void confirm(String row, String button) throws Exception {
        driver.tap(row);
        driver.tap(button);
    }

    @Test
    public void userCenterShowsTheAccountAndRoutesTheRealNameRow() throws Exception {
        openUserCenter();
        // texts() is passed as the assertion message, so a failure prints everything on screen.
        assertTrue(driver.texts().toString(), driver.texts().contains(name));
        assertTrue(driver.texts().contains("未认证"));
        assertTrue(driver.texts().contains("账号绑定"));
        // The age row shows only for a certified account.
        assertFalse(driver.find("age_bind_platform").isShown());
        driver.tap("realname_bind_platform");
        // Advancing 500 ms of main-looper time lets any delayed start happen before the Intent is
        // collected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent realName = started(center.get(), FYRealNameActivity.class);
        // The expected 20 matches the second argument that Navigator's BindHandler passes to
        // FYANNavigater.doRealName.
        assertEquals(20, realName.getIntExtra("type", 0));
        driver.tap("iv_back");
        closeUserCenter();
        // No second center start was recorded, so closing does not reopen the center.
        assertNull(started(driver.game.get(), FYSPUserCenterActivity.class));
    }

    @Test
    public void aCertifiedAccountShowsItsMaskedNameAndAgeAndLogsInWithTheAge() throws Exception {
        // The login check's real-name page, passed with an adult's name and ID.
        driver.game.pause();
        ActivityController<FYRealNameActivity> realName = Robolectric.buildActivity(FYRealNameActivity.class,
                started(driver.game.get(), FYRealNameActivity.class)).setup();
        driver.type("namecode", "郑十一");
        driver.type("cardcode", "440304199001011233");
        driver.tap("commitbtn");
        // A realNameCallBack code of 0 means the certification was accepted.
        assertEquals(0, driver.fresh("realNameCallBack").getInt("code"));
        realName.pause().stop().destroy();
        driver.game.resume();
        // The expected age is the whole years between the test's fixed birth date and today. It is
        // computed the same way, so the check does not depend on the day the test runs.
        String age = String.valueOf(Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears());

        openUserCenter();
        // The certified name is shown masked down to its last character, next to the age with its
        // 岁 unit.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("*一", age + "岁")));
        // The certified row is closed: a tap opens no real-name page.
        driver.tap("realname_bind_platform");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(started(center.get(), FYRealNameActivity.class));
        driver.tap("iv_back");
        closeUserCenter();

        // A full logout and a login by typed credentials, so identityAge comes from a new login
        // and not from the earlier session.
        driver.call("logout");
        driver.call("login");
        driver.type("et_username", name);
        driver.type("et_password", "abc12345");
        driver.tap("zoom_login");
        assertEquals(age, driver.fresh("loginCallBack").getString("identityAge"));
    }

    @Test
    public void bindingQqIsKeptByTheServerAndUnbindingClearsIt() throws Exception {
        openUserCenter();
        driver.tap("account_bind_platform");
        // 未绑定 and 已绑定 are the unbound and bound labels in a row's status text.
        assertEquals("未绑定", statusOf("qq_account_status"));
        // fysp_sbind_su confirms the bind popup, and code 0 reports a successful bind.
        confirm("qq_bind_platform", "fysp_sbind_su");
        JSONObject bind = driver.fresh("accountBindCallBack");
        assertEquals(0, bind.getInt("code"));
        assertEquals("已绑定", statusOf("qq_account_status"));
        // Back to a new user center, then out.
        driver.tap("iv_back");
        // Back from the bind page shows a new user center, recognized by its switch-account text.
        assertTrue(driver.texts().contains("切换账号"));
        driver.tap("iv_back");
        closeUserCenter();

        // As in a new process: the flags come from the server's account info.
        SdkConfig.getInstance().setQqBind(null);
        openUserCenter();
        driver.tap("account_bind_platform");
        assertEquals("已绑定", statusOf("qq_account_status"));
        assertEquals("未绑定", statusOf("wetcat_status"));
        // A bound row opens the unbind popup; an unbind answers the bind callback with 320506.
        confirm("qq_bind_platform", "fysp_bind_status");
        assertEquals(320506, driver.fresh("accountBindCallBack").getInt("code"));
        assertEquals("未绑定", statusOf("qq_account_status"));
        // last returns the most recent request to that path; its platform parameter names the
        // account that was unbound.
        assertEquals("qq", driver.last("/v1/user/unbind").param("platform"));
        driver.tap("iv_back");
        driver.tap("iv_back");
        closeUserCenter();

        // Cleared again, so the third center shows the server's view after the unbind.
        SdkConfig.getInstance().setQqBind(null);
        openUserCenter();
        driver.tap("account_bind_platform");
        assertEquals("未绑定", statusOf("qq_account_status"));
    }

    @Test
    public void aRefusedUnbindLeavesTheAccountsBound() throws Exception {
        openUserCenter();
        driver.tap("account_bind_platform");
        confirm("qq_bind_platform", "fysp_sbind_su");
        // Two accounts are bound first, so the refused unbinds can be checked against both.
        confirm("taptap_bind_platform", "fysp_sbind_su");
        // A Google Play account bound before, as the account info gives it.
        SdkConfig.getInstance().setGoogleBind("1");
        // The popups show on the bind dialog's own window, above it.
        android.os.IBinder dialog = driver.top().getWindowToken();
        driver.tap("qq_bind_platform");
        // The popup's layout token equals the bind dialog's window token, which shows it is
        // attached as a child of that dialog's window.
        assertEquals(dialog, ((WindowManager.LayoutParams) driver.top().getLayoutParams()).token);
        driver.tap("cancel");
        // The session has expired: the server refuses the unbinds.
        String token = SessionState.getInstance().getToken();
        // The real token is restored in finally, so the logged-in session comes back whatever the
        // assertions do.
        SessionState.getInstance().setToken("expired");
        try {
            confirm("qq_bind_platform", "fysp_bind_status");
            assertEquals("解绑失败(登录已失效，请重新登录)", ShadowToast.getTextOfLatestToast());
            assertEquals("已绑定", statusOf("qq_account_status"));
            // A second tap shows the unbind question again, so a refused unbind leaves the popup
            // usable.
            driver.tap("qq_bind_platform");
            assertTrue(driver.texts().toString(), driver.texts().contains("确定解除该平台账号的绑定吗？"));
            driver.tap("cancel");
            confirm("taptap_bind_platform", "fysp_bind_status");
            assertEquals("已绑定", statusOf("taptap_account_status"));
            // The refusal leaves the cached flags at "1", including the one set by hand, which no
            // unbind touched.
            assertEquals("1", SdkConfig.getInstance().getTaptapBind());
            assertEquals("1", SdkConfig.getInstance().getGoogleBind());
        } finally {
            SessionState.getInstance().setToken(token);
        }
    }

    @Test
    public void bindFlagRules() throws Exception {
        openUserCenter();
        driver.tap("account_bind_platform");
        // Cancel answers a failed bind and sends nothing.
        int binds = driver.requests("/v1/user/bind");
        driver.tap("bind_wetcat_platform");
        driver.tap("fysp_sbind_cancel");
        // Cancelling reports the same 320506 code as a refused bind.
        assertEquals(320506, driver.fresh("accountBindCallBack").getInt("code"));
        assertEquals(binds, driver.requests("/v1/user/bind"));
        // A stale flag: the server refuses the second bind, and the game gets its message.
        confirm("bind_phone_platform", "fysp_sbind_su");
        assertEquals("mobile", driver.last("/v1/user/bind").param("platform"));
        // Setting the cached mobile flag back to "0" makes the client offer the bind again, though
        // the server already holds it.
        SdkConfig.getInstance().setMobileBind("0");
        confirm("bind_phone_platform", "fysp_sbind_su");
        JSONObject refused = driver.fresh("accountBindCallBack");
        assertEquals(320506, refused.getInt("code"));
        assertEquals("该平台已绑定", refused.getString("errorMsg"));
        driver.tap("iv_back");
        driver.tap("iv_back");
        closeUserCenter();

        // Games issued abroad ("2") bind Facebook and Google Play only.
        Bundle meta = shadowOf(driver.game.get().getPackageManager()).getInternalMutablePackageInfo(driver.game.get().getPackageName()).applicationInfo.metaData;
        meta.putString("game_issued", "2");
        try {
            openUserCenter();
            driver.tap("account_bind_platform");
            assertFalse(driver.find("qq_bind_platform").isShown());
            assertFalse(driver.find("bind_phone_platform").isShown());
            assertEquals("未绑定", statusOf("gp_account_status"));
            confirm("gp_bind_platform", "fysp_sbind_su");
            assertEquals(0, driver.fresh("accountBindCallBack").getInt("code"));
            // The gp row binds under platform "google".
            assertEquals("google", driver.last("/v1/user/bind").param("platform"));
            assertEquals("已绑定", statusOf("gp_account_status"));
            assertEquals("未绑定", statusOf("fb_account_status"));
        } finally {
            meta.putString("game_issued", "1");
        }
    }

    @Test
    public void switchingAccountLogsOutAndShowsTheLoginDialog() throws Exception {
        openUserCenter();
        driver.tap("swtichBtn");
        // swtichBtn is the center's switch button; the game gets its logout callback with code 0
        // before the login dialog appears.
        assertEquals(0, driver.fresh("logOutCallBack").getInt("code"));
        // The center finishes on switch, so AppExitManager.switchAccount waits for the next
        // resumed activity, the game, to show the login dialog.
        closeUserCenter();
        // The game being the top activity confirms the dialog went onto the resumed game and not
        // onto the finished center.
        assertTrue(driver.topActivity() == driver.game.get());
        assertTrue(driver.texts().contains("注册账号"));
        // fysp_frist_close closes the login dialog without logging in.
        driver.tap("fysp_frist_close");
        // Logged out, userCenter shows the login dialog instead.
        driver.call("userCenter");
        assertNull(started(driver.game.get(), FYSPUserCenterActivity.class));
        assertTrue(driver.texts().contains("注册账号"));
    }

    private String order(String amount) {
        // Builds the pay command the game sends. The ids come from the unique name, so no order id
        // repeats between runs, and payAmount is a string in fen.
        return "pay {\"orderId\":\"P" + name + "\",\"gameOrderId\":\"G" + name + "\",\"productId\":\"gem60\","
                + "\"productName\":\"60钻石\",\"payAmount\":\"" + amount + "\",\"notifyUrl\":\"http://game.example/notify\"}";
    }

    @Test
    public void payShowsTheOrderAndAnswersCancelUnpaidAndPaid() throws Exception {
        driver.call(order("1999"));
        // 1999 fen shows as 19.99元, the amount divided by 100 with two decimals.
        assertTrue(driver.texts().toString(), driver.texts().contains("19.99元"));
        assertTrue(driver.texts().contains("60钻石"));
        assertTrue(driver.texts().contains("商品ID:gem60"));
        driver.tap("cancel");
        JSONObject cancel = driver.fresh("payCallBack");
        // 310405 with 取消支付 is the cancel answer, and it carries both order ids back.
        assertEquals(310405, cancel.getInt("code"));
        assertEquals("取消支付", cancel.getString("errorMsg"));
        assertEquals("P" + name, cancel.getString("orderId"));
        assertEquals("G" + name, cancel.getString("gameOrderId"));
        assertFalse(driver.texts().contains("19.99元"));
        // The close icon cancels as well.
        driver.call(order("1999"));
        driver.tap("fysp_pay_close");
        assertEquals(310405, driver.fresh("payCallBack").getInt("code"));
        assertFalse(driver.texts().contains("19.99元"));

        // The billing stand-in leaves the order unpaid: a failure, and the dialog stays.
        driver.call(order("1999"));
        driver.tap("sure");
        // The order reached the server but stayed unpaid, so the game gets -1 and the sure button
        // stays enabled for another try.
        assertEquals(-1, driver.fresh("payCallBack").getInt("code"));
        assertTrue(driver.find("sure").isEnabled());
        // Looks the order up by its id on the server side to check what was stored.
        PayHandler.Order known = PayHandler.order("P" + name);
        assertEquals(1999, known.amount);
        assertFalse(known.paid);

        // setPaid is reset in finally, so a failing tap cannot leave later orders paid.
        PayHandler.setPaid(true);
        try {
            driver.tap("sure");
        } finally {
            PayHandler.setPaid(false);
        }
        JSONObject paid = driver.fresh("payCallBack");
        assertEquals(0, paid.getInt("code"));
        assertEquals("P" + name, paid.getString("orderId"));
        assertEquals("G" + name, paid.getString("gameOrderId"));
        assertTrue(known.paid);
        // The paid answer also closes the dialog.
        assertFalse(driver.texts().contains("19.99元"));
    }

    @Test
    public void payArgumentRules() throws Exception {
        // The amount is in fen, shown in yuan; the order travels to the server as given.
        driver.call(order("5"));
        assertTrue(driver.texts().contains("0.05元"));
        driver.tap("sure");
        // The request the sure tap sent; its parameters show the order's id, amount and notify URL
        // unchanged.
        StubServer.Request sent = driver.last("/v1/pay/order");
        assertEquals("P" + name, sent.param("order_id"));
        assertEquals("5", sent.param("amount"));
        assertEquals("http://game.example/notify", sent.param("notify_url"));
        driver.tap("cancel");
        driver.newCallbacks();
        // No order id, a part of a fen, or no JSON: 9001 at once, with no dialog.
        for (String bad : new String[]{"pay {\"payAmount\":\"100\"}", order("1.5"), "pay 100"}) {
            driver.call(bad);
            JSONObject answer = driver.fresh("payCallBack");
            assertNotNull(bad, answer);
            assertEquals(bad, 9001, answer.getInt("code"));
            assertEquals("参数异常", answer.getString("errorMsg"));
            // The dialog never opened, since its product id text is absent.
            assertFalse(driver.texts().contains("商品ID:gem60"));
        }
    }
}
