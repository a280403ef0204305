/*
 * Holds one store product and turns it into a JSON object for JsQueryLocalProductsParam, mapping
 * camel-case fields to snake_case keys such as format_price and currency_code.
 */
package com.cocos.game.params;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo
{
    public String productId;
    public String title;
    public String desc;
    public String price;
    public String formatPrice;
    public String currencyCode;

    /**
     * The fields have no defaults, so any that are left unset are handed to put as null.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_id", productId);
        jsonObject.put("title", title);
        jsonObject.put("desc", desc);
        jsonObject.put("price", price);
        jsonObject.put("format_price", formatPrice);
        jsonObject.put("currency_code", currencyCode);
        return jsonObject;
    }
}
