// Stand-in for the privacy service (the *privacy.example hosts): the current agreement version with the
// agreement titles and the permissions the game asks for, the consent report (checked by its sign with the
// game's app key, the sorted plain "k=v" pairs joined by "&", then "&" and the key, MD5), and the agreement
// documents as small HTML pages.
package com.cocos.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivacyHandler implements StubServer.Handler {
    /** The agreement version in force; a test's own call may raise it. */
    public static volatile String version = "1";
    /** The consent reports accepted (their parameters), oldest first. */
    public static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    static final String[] TITLES = {"游戏许可用户协议", "隐私政策", "儿童个人信息保护规则"};
    private static final Pattern DOCUMENT = Pattern.compile("/protocol/(.+)-(\\d+)\\.html");
    private final Map<String, String> appKeys = new HashMap<>();

    public PrivacyHandler() {
        appKeys.put("fy10001", "dev-app-key-10001");
    }

    @Override
    public StubServer.Response handle(StubServer.Request request) throws Exception {
        if (request.host == null || !request.host.split(":")[0].endsWith("privacy.example")) {
            return null;
        }
        if ("/auth/config".equals(request.path)) {
            JSONObject data = new JSONObject().put("version", version).put("protocol_titles", new JSONArray(TITLES))
                    .put("permissions", new JSONArray()
                            .put(new JSONObject().put("type", "storage").put("desc", "存储：保存游戏资源与设置"))
                            .put(new JSONObject().put("type", "phone").put("desc", "设备信息：识别设备，保障账号安全")));
            return StubServer.Response.json(new JSONObject().put("status", 0).put("data", data));
        }
        if ("/auth/report".equals(request.path)) {
            Map<String, String> signed = new TreeMap<>(request.params);
            String sign = signed.remove("sign");
            String key = appKeys.get(signed.get("app_id"));
            StringBuilder joined = new StringBuilder();
            for (Map.Entry<String, String> e : signed.entrySet()) {
                joined.append(joined.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            if (key == null || sign == null || !sign.equals(StubServer.md5(joined + "&" + key))) {
                return StubServer.Response.json(new JSONObject().put("status", 1001).put("message", "签名错误"));
            }
            reports.add(new HashMap<>(request.params));
            return StubServer.Response.json(new JSONObject().put("status", 0).put("message", "ok"));
        }
        // A document: "/protocol/?app_id=...&type=n" or "/protocol/<app id>-n.html", n from 1.
        Matcher matcher = DOCUMENT.matcher(request.path);
        String type = matcher.matches() ? matcher.group(2) : request.param("type");
        if (request.path.startsWith("/protocol/") && type != null && type.matches("[1-9]") && Integer.parseInt(type) <= TITLES.length) {
            return StubServer.Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><h3>"
                    + TITLES[Integer.parseInt(type) - 1] + "</h3></body></html>");
        }
        return null;
    }

}
