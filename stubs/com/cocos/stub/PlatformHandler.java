// Stand-in for the account platform's sign-in service (the *api-passport.example hosts): settings, the notice
// text, register, login, quick login with a stored token, account info with the bind flags, bind and unbind,
// logout, and pay orders (handed to PayHandler, the billing). Accounts live in memory; an account's real name and
// age are those that the anti-addiction server holds for its user id once the real-name check has passed;
// every request must carry a known app id and a sign made with that game's app key, and each call checks the
// password or token it is sent.
package com.cocos.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlatformHandler implements StubServer.Handler {
    /** The games registered with the platform: app id to app key. */
    private final Map<String, String> appKeys = new HashMap<>();
    /** Accounts by user name. */
    private final Map<String, Account> accounts = new HashMap<>();
    private int nextUserId = 10000001;
    private static final String[] BIND_PLATFORMS = {"mobile", "qq", "wechat", "facebook", "google", "taptap"};
    /** The anti-addiction server, which holds the real-name check of each user id (the channel's union id). */
    private final AntiAddictionHandler antiAddiction;

    private static class Account {
        String userId;
        String username;
        String password;
        /** The token of the current session; null when logged out. */
        String token;
        /** The platforms bound: "mobile", "qq", "wechat", "facebook", "google", "taptap". */
        final java.util.Set<String> bound = new java.util.HashSet<>();
    }

    public PlatformHandler(AntiAddictionHandler antiAddiction) {
        this.antiAddiction = antiAddiction;
        appKeys.put("fy10001", "dev-app-key-10001");
    }

    @Override
    public synchronized StubServer.Response handle(StubServer.Request request) throws Exception {
        if (request.host == null || !request.host.endsWith("api-passport.example")) {
            return null;
        }
        String key = appKeys.get(request.param("app_id"));
        if (key == null || !StubServer.sign(request.params, key).equals(request.param("sign"))) {
            return StubServer.answer(9002, "签名错误", null);
        }
        switch (request.path) {
            case "/v1/sdk/settings":
                return StubServer.answer(0, "", new JSONObject().put("trial_time", 3600).put("game_section", new JSONArray())
                        .put("enable_regist", 1).put("app_issued", 1).put("online_report_interval", 60)
                        .put("enable_bind_debug", 1).put("is_anti_addiction", 1).put("enable_certification", 1));
            case "/v1/sdk/article":
                if (!"health".equals(request.param("key"))) {
                    return StubServer.answer(10004, "内容不存在", null);
                }
                return StubServer.answer(0, "", new JSONObject().put("title", "<b>健康游戏忠告</b><br/>抵制不良游戏，拒绝盗版游戏。"));
            case "/v1/user/register":
                return register(request.param("username"), request.param("password"));
            case "/v1/user/login": {
                Account account = accounts.get(request.param("username"));
                if (account == null || !account.password.equals(request.param("password"))) {
                    return StubServer.answer(10002, "账号或密码错误", null);
                }
                account.token = UUID.randomUUID().toString().replace("-", "");
                return StubServer.answer(0, "登录成功", userData(account));
            }
            case "/v1/user/quick-login": {
                Account account = byToken(request.param("token"));
                if (account == null || !account.userId.equals(request.param("user_id"))) {
                    return StubServer.answer(10003, "登录已失效，请重新登录", null);
                }
                return StubServer.answer(0, "登录成功", userData(account));
            }
            case "/v1/user/info": {
                Account account = byToken(request.param("token"));
                if (account == null) {
                    return StubServer.answer(10003, "登录已失效，请重新登录", null);
                }
                // Certified (0) with the real name and age, or not certified (-1): no real name, no age.
                // Each bind flag is "1" or "0".
                AntiAddictionHandler.User user = antiAddiction.certified(account.userId);
                JSONObject info = new JSONObject().put("user_id", account.userId)
                        .put("name", user == null ? "" : user.name).put("age", user == null ? "" : String.valueOf(user.age))
                        .put("certification_status", user == null ? -1 : 0);
                for (String platform : BIND_PLATFORMS) {
                    info.put("is_" + platform + "_bind", account.bound.contains(platform) ? "1" : "0");
                }
                return StubServer.answer(0, "", info);
            }
            case "/v1/user/bind":
            case "/v1/user/unbind": {
                Account account = byToken(request.param("token"));
                String platform = request.param("platform");
                boolean bind = request.path.endsWith("/bind");
                if (account == null) {
                    return StubServer.answer(10003, "登录已失效，请重新登录", null);
                }
                if (!java.util.Arrays.asList(BIND_PLATFORMS).contains(platform)) {
                    return StubServer.answer(10008, "不支持的绑定平台", null);
                }
                if (account.bound.contains(platform) == bind) {
                    return StubServer.answer(10009, bind ? "该平台已绑定" : "该平台未绑定", null);
                }
                if (bind) {
                    account.bound.add(platform);
                } else {
                    account.bound.remove(platform);
                }
                return StubServer.answer(0, "", null);
            }
            case "/v1/pay/order": {
                Account account = byToken(request.param("token"));
                if (account == null) {
                    return StubServer.answer(10003, "登录已失效，请重新登录", null);
                }
                return PayHandler.pay(account.userId, request);
            }
            case "/v1/user/logout": {
                Account account = byToken(request.param("token"));
                if (account == null || !account.userId.equals(request.param("user_id"))) {
                    return StubServer.answer(10003, "登录已失效，请重新登录", null);
                }
                account.token = null;
                return StubServer.answer(0, "", null);
            }
            default:
                return null;
        }
    }

    private StubServer.Response register(String username, String password) throws Exception {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            return StubServer.answer(10001, "账号和密码不能为空", null);
        }
        if (!username.matches("[A-Za-z0-9]{1,30}")) {
            return StubServer.answer(10005, "账号只能由字母和数字组成，最长30位", null);
        }
        if (!password.matches("(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]{8,16}")) {
            return StubServer.answer(10006, "密码要求为8~16位同时包含字母、数字的字符串", null);
        }
        if (accounts.containsKey(username)) {
            return StubServer.answer(10007, "账号已存在", null);
        }
        Account account = new Account();
        account.userId = String.valueOf(nextUserId++);
        account.username = username;
        account.password = password;
        accounts.put(username, account);
        return StubServer.answer(0, "注册成功", null);
    }

    private Account byToken(String token) {
        for (Account account : accounts.values()) {
            if (account.token != null && account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }

    /** A certified account carries its real name and age; one not yet certified has neither. */
    private JSONObject userData(Account account) throws Exception {
        AntiAddictionHandler.User user = antiAddiction.certified(account.userId);
        return new JSONObject().put("user_id", account.userId).put("token", account.token)
                .put("username", account.username).put("name", user == null ? "" : user.name)
                .put("age", user == null ? "" : String.valueOf(user.age))
                .put("is_certificate", user == null ? 0 : 1).put("certification_status", 0);
    }


}
