/*
 * Carries the amount, order id and notify URL of a payment as plain strings, with no JSON output
 * of its own.
 */
package app.sdk.data;

import com.brivania.core.utils.FYStringUtils;

/**
 * Stores the order fields exactly as given. Each getter passes its value through clearNull.
 */
public class ThirdPartyInfo {
    private String amount;
    private String orderId;
    private String notifyUrl;

    public String getNotifyUrl() {
        return FYStringUtils.clearNull(notifyUrl);
    }

    public String getOrderId() {
        return FYStringUtils.clearNull(orderId);
    }

    /**
     * The amount stays a string, for example "6.00", and is never parsed or checked for range
     * here.
     */
    public String getAmount() {
        return FYStringUtils.clearNull(amount);
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
