/*
 * Returns the product list to the game script through queryLocalProductsCallBack: callers add
 * ProductInfo entries to products, and getCocosString puts code, errorMsg and a products array
 * holding one JSON object per entry, in list order.
 */
package com.cocos.game.params;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsQueryLocalProductsParam extends JsBaseParam
{
    public List<ProductInfo> products = new ArrayList<>();

    public JsQueryLocalProductsParam()
    {
        super("queryLocalProductsCallBack");
    }

    @Override
    protected String getCocosString()
    {
        try
        {
            JSONObject root = new JSONObject();
            root.put("code", code);
            root.put("errorMsg", errorMsg);

            JSONArray array = new JSONArray();
            for (ProductInfo info : products)
            {
                array.put(info.toJson());
            }
            root.put("products", array);

            return root.toString();
        }
        catch (JSONException e)
        {
            // If any entry fails to serialize, a hand-built object with only code and errorMsg is
            // returned, so the script still gets a result but no products.
            return "{\"code\":" + code + ",\"errorMsg\":\"" + errorMsg + "\"}";
        }
    }
}
