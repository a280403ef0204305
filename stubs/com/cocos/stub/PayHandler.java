// Stand-in for the account platform's billing (its pay server): it keeps every order it is sent, and as no
// real payment can happen here it answers each one unpaid, unless a test's own call to setPaid lets it pay.
// PlatformHandler routes /v1/pay/order here once the session token is checked.
package com.cocos.stub;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayHandler {
    /** One order as the billing knows it; the ad-tracking order lookup reads these. */
    public static class Order {
        public String orderId;
        public String userId;
        /** In fen. */
        public int amount;
        public String notifyUrl;
        public boolean paid;
    }

    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static boolean paying;

    /** For tests only: whether the next orders are paid. Nothing in the app calls it. */
    public static synchronized void setPaid(boolean paid) {
        paying = paid;
    }

    /** The order with this id, or null when none was sent. */
    public static synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    static synchronized StubServer.Response pay(String userId, StubServer.Request request) throws Exception {
        String orderId = request.param("order_id");
        String amount = request.param("amount");
        if (orderId == null || orderId.isEmpty() || amount == null || !amount.matches("[1-9]\\d{0,8}")) {
            return StubServer.answer(20001, "订单参数错误", null);
        }
        Order order = orders.get(orderId);
        if (order == null) {
            order = new Order();
            order.orderId = orderId;
            order.userId = userId;
            order.amount = Integer.parseInt(amount);
            order.notifyUrl = request.param("notify_url");
            orders.put(orderId, order);
        } else if (!order.userId.equals(userId) || order.amount != Integer.parseInt(amount)) {
            return StubServer.answer(20002, "订单信息不符", null);
        }
        if (order.paid) {
            return StubServer.answer(20003, "订单已支付", null);
        }
        if (!paying) {
            return StubServer.answer(20004, "订单未支付", null);
        }
        order.paid = true;
        return StubServer.answer(0, "支付成功", null);
    }

}
