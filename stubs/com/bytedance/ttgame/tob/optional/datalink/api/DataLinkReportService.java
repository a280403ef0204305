// Stand-in for the Douyin game SDK's data-link report service: a report is kept in events as "<event> <json>"
// and answers true once GBCommonSDK is initialized; before that it is refused (false) and not kept.
package com.bytedance.ttgame.tob.optional.datalink.api;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataLinkReportService implements IDataLinkService {
    private static final DataLinkReportService instance = new DataLinkReportService();
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static DataLinkReportService getInstance() {
        return instance;
    }

    public boolean onGameActive() {
        return report("active", new JSONObject());
    }

    @Override
    public boolean onAccountRegister(String openId) {
        return report("account_register", json("open_id", openId));
    }

    @Override
    public boolean onAccountLogin(String openId, long time) {
        return report("account_login", json("open_id", openId));
    }

    @Override
    public boolean onRoleRegister(String openId, String roleId) {
        return report("role_register", json("open_id", openId, "role_id", roleId));
    }

    @Override
    public boolean onRoleLogin(String openId, String roleId, long time) {
        return report("role_login", json("open_id", openId, "role_id", roleId));
    }

    @Override
    public boolean onPay(String openId, String roleId, String orderId, long amount, String goodsId, String goodsName, String extra) {
        return report("pay", json("open_id", openId, "role_id", roleId, "order_id", orderId, "amount", String.valueOf(amount),
                "goods_id", goodsId, "goods_name", goodsName));
    }

    private static boolean report(String event, JSONObject params) {
        if (!GBCommonSDK.isInitialized()) {
            return false;
        }
        events.add(event + " " + params);
        return true;
    }

    private static JSONObject json(String... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
