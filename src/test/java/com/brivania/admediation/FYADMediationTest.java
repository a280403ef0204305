/*
 * Drives the ad mediation module's reward-ad calls through GameDriver in a Robolectric sandbox and
 * checks what the game receives. Each test resets the FYADMediation singleton, launches the game
 * and drains pending callbacks in start(), so later reads see only that test's callbacks. init()
 * must run before any load or show, because it issues initRewardAd and waits for the placement
 * map. Answers are read two ways: as rewardAdCallBack scripts parsed into codes, or as records in
 * LogProducerClient.SENT.
 */
package com.brivania.admediation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.aliyun.sls.android.producer.LogProducerClient;
import com.brivania.admediation.manager.FYAMServerConfigManager;
import com.brivania.core.base.FYAPP;
import com.cocos.game.GameDriver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FYADMediationTest {
    private final GameDriver game = new GameDriver();

    @Before
    public void start() throws Exception {
        // the app's singletons outlive a test in Robolectric's sandbox: each test starts a new ad module
        GameDriver.setInstance(FYADMediation.class, null);
        game.launch();
        // Draining here discards the callbacks produced by launch, so the first codes() call in a
        // test starts from an empty list.
        game.newCallbacks();
    }

    /** Calls initRewardAd and waits for its answers, which come after the placement map's request. */
    private List<Integer> init() throws Exception {
        game.call("initRewardAd");
        List<Integer> codes = codes();
        // Polls at most 50 settle rounds; if no answer arrives, the empty list is returned and the
        // caller's assertion fails rather than the test hanging.
        for (int i = 0; i < 50 && codes.isEmpty(); i++) {
            game.settle();
            codes.addAll(codes());
        }
        return codes;
    }

    /** The rewardAdCallBack codes the game got since the last look. */
    private List<Integer> codes() throws Exception {
        List<Integer> codes = new ArrayList<>();
        for (String script : game.newCallbacks()) {
            if (script.startsWith("rewardAdCallBack(")) {
                // Strips the 17-character prefix and the last two characters. The argument left
                // between them is a quoted JSON string, so nextValue yields a String that must be
                // parsed a second time to reach code.
                String json = (String) new org.json.JSONTokener(script.substring(17, script.length() - 2)).nextValue();
                codes.add(new JSONObject(json).getInt("code"));
            }
        }
        return codes;
    }

    private Object call(String name, String placement) throws Exception {
        // Builds a command such as loadRewardAd {"placementId":"reward_main"}; the placement is
        // inserted without escaping, so it must not contain quotes.
        return game.call(name + " {\"placementId\":\"" + placement + "\"}");
    }

    @Test
    public void initRewardAdAnswersSuccess() throws Exception {
        assertEquals(Arrays.asList(210101), init());
    }

    @Test
    public void loadedPlacementIsReady() throws Exception {
        init();
        assertEquals("0", call("isRewardAdLoad", "reward_main"));
        call("loadRewardAd", "reward_main");
        assertEquals(Arrays.asList(210207), codes());
        assertEquals(1, new JSONObject(game.callback("rewardAdCallBack")).getInt("type")); // a load's answer
        assertEquals("1", call("isRewardAdLoad", "reward_main"));
    }

    @Test
    public void shownAdAnswersStartRewardCloseAndLoadsTheNext() throws Exception {
        init();
        call("loadRewardAd", "reward_main");
        codes();
        call("showRewardAd", "reward_main");
        // A show reports three codes in this order, and the later "1" from isRewardAdLoad shows
        // that a new load started after the close without any loadRewardAd call.
        assertEquals(Arrays.asList(210205, 210201, 210204), codes());
        assertEquals(2, new JSONObject(game.callback("rewardAdCallBack")).getInt("type")); // a show's answer
        assertEquals("1", call("isRewardAdLoad", "reward_main"));
    }

    @Test
    public void placementsSharingAnAdAnswerForTheOneShown() throws Exception {
        init();
        // A second game placement on reward_main's ad.
        Map<String, Object> placements = FYAMServerConfigManager.getInstance().getMap();
        // Both keys now point at the same config object, so reward_main and reward_bonus resolve
        // to one underlying ad.
        placements.put("reward_bonus", placements.get("reward_main"));
        call("loadRewardAd", "reward_main");
        call("loadRewardAd", "reward_bonus");
        call("showRewardAd", "reward_bonus");
        String rewarded = null;
        // Iterates over a copy of SENT and keeps the last onVideoRewarded record, so the assertion
        // checks the placement named by the most recent reward.
        for (Map<String, String> record : new ArrayList<>(LogProducerClient.SENT)) {
            if (record.get("event_id").endsWith("#onVideoRewarded")) {
                rewarded = new JSONObject(record.get("extra")).getString("gamePlacementId");
            }
        }
        assertEquals("reward_bonus", rewarded);
    }

    @Test
    public void unusablePlacementsAnswerTheConfigFailure() throws Exception {
        init();
        call("loadRewardAd", "unknown");
        call("loadRewardAd", "reward_off");
        call("loadRewardAd", "reward_noid");
        // An unknown placement, a disabled one and one without an id all get the same load failure
        // code, 210206.
        assertEquals(Arrays.asList(210206, 210206, 210206), codes());
        call("showRewardAd", "reward_off");
        call("showRewardAd", "reward_main");
        // showRewardAd answers 210202 both for the disabled placement and for reward_main, which
        // was never loaded in this test.
        assertEquals(Arrays.asList(210202, 210202), codes());
        assertEquals("0", call("isRewardAdLoad", "reward_off"));
    }

    @Test
    public void failedLoadIsRetriedAfterADelay() throws Exception {
        init();
        ConnectivityManager cm = (ConnectivityManager) FYAPP.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the load fails; the network is restored straight afterwards, so
        // only the retry can succeed.
        shadowOf(cm).setActiveNetworkInfo(null);
        call("loadRewardAd", "reward_main");
        shadowOf(cm).setActiveNetworkInfo(online);
        assertEquals("0", call("isRewardAdLoad", "reward_main"));
        // the first failure waits one second before loading again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Settling after the delay lets the retried load finish before the readiness check.
        game.settle();
        assertEquals("1", call("isRewardAdLoad", "reward_main"));
    }
}
