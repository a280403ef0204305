// Stand-in for the customer service site (the *kefu.example hosts): its page, which talks to the app through
// the web view's script bridge (window.fydbridge / window.fydbridgeAnswer, and the page's doInit), and the two
// calls the page makes: opening a session with the player data doInit brought (checked by its sign) and
// filing a ticket signed through the app's getAppKeySign (checked with the game's app key).
package com.cocos.stub;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ServiceHandler implements StubServer.Handler {
    /** The secret the service site shares with the app for the player data's sign. */
    static final String PLAYER_SIGN_SECRET = "SIGN_SECRET_PLACEHOLDER";
    /** The games registered with the site: app id to app key. */
    private final Map<String, String> appKeys = new HashMap<>();
    /** Filed tickets, oldest first. */
    private final List<JSONObject> tickets = new ArrayList<>();

    public ServiceHandler() {
        appKeys.put("fy10001", "dev-app-key-10001");
    }

    static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>客服中心</title></head><body>\n"
            + "<div id=\"player\"></div><div id=\"state\"></div>\n"
            + "<textarea id=\"content\"></textarea><button id=\"send\">提交问题</button>\n"
            + "<script>\n"
            + "var pending = {}, seq = 0, player = null;\n"
            + "function callNative(method, action, data, done) {\n"
            + "  var id = 'cb' + (++seq); if (done) pending[id] = done;\n"
            + "  window.fydbridge.call('FYServiceJSInterface.' + method, JSON.stringify({action: action, data: data}), id);\n"
            + "}\n"
            + "window.fydbridgeAnswer = function (id, value) {\n"
            + "  var done = pending[id]; delete pending[id]; if (done) done(JSON.parse(value));\n"
            + "};\n"
            + "function post(path, body, done) {\n"
            + "  var x = new XMLHttpRequest(); x.open('POST', path); x.setRequestHeader('Content-Type', 'application/json');\n"
            + "  x.onload = function () { done(JSON.parse(x.responseText)); }; x.send(JSON.stringify(body));\n"
            + "}\n"
            + "function show(text) { document.getElementById('state').textContent = text; }\n"
            + "window.doInit = function (json) {\n"
            + "  player = JSON.parse(json);\n"
            + "  document.getElementById('player').textContent = player.player_name || player.open_id;\n"
            + "  post('/api/session', player, function (r) { show(r.msg); });\n"
            + "  callNative('asynCloseHandler', 'showClose', {show: '1'});\n"
            + "  return 'ok';\n"
            + "};\n"
            + "document.getElementById('send').onclick = function () {\n"
            + "  var ticket = {app_id: player.app_id, open_id: player.open_id, content: document.getElementById('content').value};\n"
            + "  callNative('asynSignHandler', 'getAppKeySign', {originalString: JSON.stringify(ticket)}, function (r) {\n"
            + "    ticket.sign = r.sign; post('/api/ticket', ticket, function (res) { show(res.msg); });\n"
            + "  });\n"
            + "};\n"
            + "</script></body></html>\n";

    @Override
    public StubServer.Response handle(StubServer.Request request) throws Exception {
        if (request.host == null || !request.host.endsWith("kefu.example")) {
            return null;
        }
        if ("/api/session".equals(request.path)) {
            JSONObject player = request.json();
            String expected = StubServer.md5(player.optString("open_id") + "&" + PLAYER_SIGN_SECRET);
            return answer(expected.equals(player.optString("sign")), "session opened", null);
        }
        if ("/api/ticket".equals(request.path)) {
            JSONObject ticket = request.json();
            String key = appKeys.get(ticket.optString("app_id"));
            Map<String, String> signed = new TreeMap<>(request.params);
            String sign = signed.remove("sign");
            if (key == null || sign == null || !sign.equals(StubServer.md5(formJoin(signed) + "&" + key))) {
                return answer(false, null, null);
            }
            synchronized (tickets) {
                tickets.add(ticket);
                return answer(true, "ticket filed", new JSONObject().put("ticket_id", tickets.size()));
            }
        }
        if ("GET".equals(request.method)) {
            return StubServer.Response.html(PAGE);
        }
        return null;
    }

    private static StubServer.Response answer(boolean ok, String msg, JSONObject data) throws Exception {
        JSONObject json = new JSONObject().put("code", ok ? 0 : 401).put("msg", ok ? msg : "sign error");
        if (data != null) {
            json.put("data", data);
        }
        return StubServer.Response.json(json);
    }

    /** "k1=v1&k2=v2" of the sorted parameters, form-encoded. */
    private static String formJoin(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

}
