// Stand-in for the pay server's order lookup (http://dev-api.example/pay/order/info) that the ad-tracking pay
// report polls: the request must carry a known app id and a sign made with that game's app key; the order is
// answered from the orders the billing stand-in (PayHandler) knows: its trade status (TRADE_SUCCESS once
// paid, else WAIT_BUYER_PAY) and the amount to report to each ad network, in fen.
package com.cocos.stub;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class OrderInfoHandler implements StubServer.Handler {
    /** The games the pay server knows: app id to app key. */
    private final Map<String, String> appKeys = new HashMap<>();

    public OrderInfoHandler() {
        appKeys.put("fy10001", "dev-app-key-10001");
    }

    @Override
    public StubServer.Response handle(StubServer.Request request) throws Exception {
        if (!"dev-api.example".equals(request.host) || !"/pay/order/info".equals(request.path)) {
            return null;
        }
        String key = appKeys.get(request.param("app_id"));
        if (key == null || !StubServer.sign(request.params, key).equals(request.param("sign"))) {
            return StubServer.answer(9002, "签名错误", null);
        }
        PayHandler.Order order = PayHandler.order(request.param("order_id"));
        if (order == null) {
            return StubServer.answer(40004, "订单不存在", null);
        }
        return StubServer.answer(0, "", new JSONObject().put("order_id", order.orderId)
                .put("trade_status", order.paid ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY")
                .put("pay_amount", order.amount).put("tencent_pay_amount", order.amount));
    }


}
