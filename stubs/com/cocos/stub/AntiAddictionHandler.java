// Stand-in for the game's anti-addiction server (the dev-api-health.example host): its config, the login and
// online checks, the player's and the guardian's real-name checks and the guardian's consent, plus the problem and
// children's privacy pages. Every request is checked by its sign (the game's app key); names and ID numbers come
// AES-encrypted with that key. An ID number of an adult passes; a minor's needs a guardian's check and consent.
package com.cocos.stub;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AntiAddictionHandler implements StubServer.Handler {
    static final String HOST = "dev-api-health.example";
    static final int PING_INTERVAL = 60;
    /** Seconds a minor may play while this server runs; a test's own call may change it. */
    public static int minorAllowanceSeconds = 5400;

    /** What the server knows of one game user (by union id). */
    static class User {
        boolean adult;
        boolean verified;
        /** The player's real name and age, as the player's check gave them. */
        String name;
        int age;
        String playerToken;
        String guardianToken;
        int playedSeconds;
    }

    private final Map<String, String> appKeys = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();

    public AntiAddictionHandler() {
        appKeys.put("fy10001", "dev-app-key-10001");
    }

    @Override
    public synchronized StubServer.Response handle(StubServer.Request request) throws Exception {
        if (request.host == null || !request.host.startsWith(HOST)) {
            return null;
        }
        if (request.path.startsWith("/pages/")) {
            return StubServer.Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><h3>"
                    + (request.path.contains("privacy") ? "儿童个人信息保护规则" : "常见问题") + "</h3></body></html>");
        }
        JSONObject body = request.json();
        String appKey = appKeys.get(body.optString("app_id"));
        if (appKey == null || !sign(body, appKey).equals(body.optString("sign"))) {
            return StubServer.answer(1001, "签名错误", null);
        }
        String unionId = body.optString("union_id");
        switch (request.path) {
            case "/v1/health/config/get":
                return StubServer.answer(0, "ok", new JSONObject()
                        .put("enable_anti_addiction", true).put("ping_interval", PING_INTERVAL)
                        .put("addiction_tip_title", "防沉迷提示").put("health_tip_title", "健康游戏忠告")
                        .put("health_tip", "抵制不良游戏，拒绝盗版游戏。适度游戏益脑，沉迷游戏伤身。")
                        .put("problem_url", "http://" + HOST + "/pages/problem")
                        .put("children_privacy_url", "http://" + HOST + "/pages/children-privacy"));
            case "/v1/health/status/get":
                return StubServer.answer(0, "ok", check(users.get(unionId), body.optInt("ignore_guardian_check") == 1, 0));
            case "/v1/health/ping":
                return StubServer.answer(0, "ok", check(users.get(unionId), false, PING_INTERVAL));
            case "/v1/certification/player/check":
                return checkPlayer(unionId, body, appKey);
            case "/v1/certification/guardian/check":
                return checkGuardian(users.get(unionId), body, appKey);
            case "/v1/certification/guardian/submit":
                return submitGuardian(users.get(unionId), body);
            default:
                return StubServer.answer(404, "not found", null);
        }
    }

    /**
     * The client action for a user: 2 real name, 5 guardian, 4 time used up, 1 play; played adds to a minor's time.
     * A check that ignores the guardian step comes right after that step (a guardian checked): it completes it.
     */
    private JSONObject check(User user, boolean ignoreGuardian, int played) throws Exception {
        if (user == null) {
            return action(2, "");
        }
        if (!user.verified && ignoreGuardian && user.guardianToken != null) {
            user.verified = true;
        }
        if (!user.verified) {
            return action(5, "根据国家相关规定，未满十八周岁的用户须由监护人完成实名认证，请交由您的监护人继续。");
        }
        return minorAction(user, played);
    }

    private JSONObject minorAction(User user, int played) throws Exception {
        if (!user.adult) {
            user.playedSeconds += played;
            if (user.playedSeconds >= minorAllowanceSeconds) {
                return action(4, "您今日的游戏时间已用完，请合理安排游戏时间。");
            }
        }
        return action(1, "");
    }

    private StubServer.Response checkPlayer(String unionId, JSONObject body, String appKey) throws Exception {
        String name = decrypt(body.optString("name_encrypted"), appKey);
        Integer age = age(decrypt(body.optString("identity_num_encrypted"), appKey));
        if (name == null || name.trim().isEmpty() || age == null || unionId.isEmpty()) {
            return StubServer.answer(2001, "姓名或身份证号码有误", null);
        }
        User user = new User();
        user.adult = age >= 18;
        user.verified = user.adult;
        user.name = name;
        user.age = age;
        user.playerToken = UUID.randomUUID().toString();
        users.put(unionId, user);
        JSONObject data = user.adult ? action(1, "")
                : action(3, "根据国家相关规定，未满十八周岁的用户须由监护人完成实名认证，请交由您的监护人填写。");
        return StubServer.answer(0, "ok", data.put("check_success", true).put("player_token", user.playerToken)
                .put("success_msg", "实名认证成功"));
    }

    private StubServer.Response checkGuardian(User user, JSONObject body, String appKey) throws Exception {
        String name = decrypt(body.optString("name_encrypted"), appKey);
        Integer age = age(decrypt(body.optString("identity_num_encrypted"), appKey));
        if (user == null || user.adult) {
            return StubServer.answer(2003, "无需监护人认证", null);
        }
        if (name == null || name.trim().isEmpty() || age == null) {
            return StubServer.answer(2001, "姓名或身份证号码有误", null);
        }
        if (age < 18) {
            return StubServer.answer(2002, "监护人须为成年人", null);
        }
        user.guardianToken = UUID.randomUUID().toString();
        return StubServer.answer(0, "ok", new JSONObject().put("need_ack", true).put("guardian_token", user.guardianToken)
                .put("guardian_ack_msg", "监护人您好！您的被监护人申请账号实名认证，请确认是否同意。"));
    }

    private StubServer.Response submitGuardian(User user, JSONObject body) throws Exception {
        if (user == null || user.playerToken == null || user.guardianToken == null
                || !user.playerToken.equals(body.optString("player_token"))
                || !user.guardianToken.equals(body.optString("guardian_token"))) {
            return StubServer.answer(2004, "认证信息已失效，请重新认证", null);
        }
        user.verified = true;
        return StubServer.answer(0, "ok", minorAction(user, 0));
    }

    /** The user of this union id once the real-name check (with a minor's guardian) has passed, else null. */
    synchronized User certified(String unionId) {
        User user = users.get(unionId);
        return user != null && user.verified ? user : null;
    }

    private static JSONObject action(int clientAction, String msg) throws Exception {
        return new JSONObject().put("client_action", clientAction).put("client_action_msg", msg);
    }


    /** The age today of the holder of an 18-character ID number, or null when the number is not valid. */
    static Integer age(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return Period.between(birth, LocalDate.now()).getYears();
        } catch (Exception e) {
            return null;
        }
    }

    /** The sign rule: every field but sign, by key, form-encoded as k=v joined by '&', then '&' and the key; MD5 hex. */
    static String sign(JSONObject body, String appKey) throws Exception {
        Map<String, String> sorted = new TreeMap<>();
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!"sign".equals(key)) {
                sorted.put(key, body.isNull(key) ? "" : String.valueOf(body.get(key)));
            }
        }
        return StubServer.sign(sorted, appKey);
    }

    /** AES-128-CBC, PKCS5 padding; key and IV are the app key's first 16 UTF-8 bytes, padded with '0'; Base64 text. */
    static String decrypt(String base64, String appKey) {
        try {
            byte[] raw = appKey.getBytes(StandardCharsets.UTF_8);
            byte[] key = new byte[16];
            for (int i = 0; i < 16; i++) {
                key[i] = i < raw.length ? raw[i] : (byte) '0';
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
