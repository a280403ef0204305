/*
 * Payment order built by the caller and turned into a JSON object by toJson. The order id, product
 * id and description getters apply clearNull, while getNotifyUrl and getPayAmount return their
 * fields raw.
 */
package app.sdk.data;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class PayOrder {
    private String orderId;
    private String payAmount;
    private String productId;
    private String description;
    private String notifyUrl;

    public String getNotifyUrl(){
        return notifyUrl;
    }

    public String getOrderId() {
        return FYStringUtils.clearNull(orderId);
    }

    /**
     * description is kept but not serialized. payAmount and notifyUrl go in raw, so if never set
     * they reach mapToJSON as null. orderId and productId pass clearNull first.
     */
    public String toJson() {
        Map<String, Object> map = new HashMap<>();
        map.put("payAmount", getPayAmount());
        map.put("orderId", getOrderId());
        map.put("productId", getProductId());
        map.put("notifyUrl",getNotifyUrl());
        return FYJSONUtils.mapToJSON(map);
    }

    /**
     * The amount is a String passed on as given, for example "6.00", with no numeric parsing or
     * range check here.
     */
    public String getPayAmount() {
        return payAmount;
    }

    public String getProductId() {
        return FYStringUtils.clearNull(productId);
    }

    public String getDescription() {
        return FYStringUtils.clearNull(description);
    }

    public void setNotifyUrl(String notifyUrl){
        this.notifyUrl=notifyUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
