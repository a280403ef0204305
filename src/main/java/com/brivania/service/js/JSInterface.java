/*
 * Builds request signatures for pages running in a WebView. Each signing method parses a JSON
 * string with stringToJson, flattens it with jsonToMap, and passes the map to generateSign.
 * generateSign sorts the keys, joins the pairs, URL-encodes the text with urlEncoding, appends a
 * key and hashes the result with md5Encrypt. The key is either a fixed constant or FY_GAME_APPKEY
 * from FYCoreConfigManager. getJSONType is a standalone helper.
 */
package com.brivania.service.js;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.brivania.core.manager.FYCoreConfigManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JSInterface {
    @JavascriptInterface
    public String getServiceSign(String json, String isProject) throws JSONException {
        JSONObject paramsJson = json != null ? new JSONObject(json) : null;
        // Because && binds tighter than ||, the fixed key is used when isProject is "1", when json
        // is null, or when app_id is missing or empty. A malformed json string throws
        // JSONException here, out to the caller. With a null json the chain below yields an empty
        // map, so the result is "".
        if (isProject != null && isProject.equals("1") || paramsJson == null || paramsJson.optString("app_id").equals("")) {
            return generateSign(jsonToMap(stringToJson(json)), "YOUR_SERVICE_SIGN_KEY");
        }
        return generateSign(jsonToMap(stringToJson(json)), FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
    }

    @JavascriptInterface
    public String getServiceSign(String json) {
        return generateSign(jsonToMap(stringToJson(json)), FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
    }
    @JavascriptInterface
    public String getCommitServiceSign(String string, String isProject) {
        // Hashes the caller's string exactly as given, with no sorting or encoding: "a=1" is
        // digested as "a=1&" followed by the chosen key.
        if (isProject != null && isProject.equals("1")) {
            return md5Encrypt(string + "&" + "YOUR_SERVICE_SIGN_KEY");
        } else {
            return md5Encrypt(string + "&" + FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        }
    }

    @JavascriptInterface
    public String getServiceSignContent(String string, String isProject) {
        // Returns the input unchanged; isProject is never read.
        return string;
    }

    @JavascriptInterface
    public String getQuestionSign(String json) {
        return generateSign(jsonToMap(stringToJson(json)), "YOUR_QUESTION_SIGN_KEY");
    }

    /**
     * url 编码
     */
    public static String urlEncoding(String url) {
        // Uri.encode leaves the characters _-!.~'()* unescaped, so *, ', ( and ) are escaped by
        // hand: "a*(b)" becomes "a%2A%28b%29".
        url = Uri.encode(url).replace("*", "%2A")
                .replace("'", "%27").replace("(", "%28").replace(")", "%29");
        return url;
    }

    /**
     * md5 加密
     */
    public static String md5Encrypt(String string) {
        // Null or empty input is returned unhashed, and an exception below also leaves the
        // original string as the result.
        if (string == null || string.equals("")) {
            return string;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            char temp[] = new char[16];
            temp[0] = '0';
            temp[1] = '1';
            temp[2] = '2';
            temp[3] = '3';
            temp[4] = '4';
            temp[5] = '5';
            temp[6] = '6';
            temp[7] = '7';
            temp[8] = '8';
            temp[9] = '9';
            temp[10] = 'a';
            temp[11] = 'b';
            temp[12] = 'c';
            temp[13] = 'd';
            temp[14] = 'e';
            temp[15] = 'f';

            byte[] result = digest.digest(string.getBytes("UTF8"));
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < result.length; i++) {
                // Each byte gives two lowercase hex digits, high nibble first, so the 16-byte
                // digest becomes 32 characters. For example, 0xAB is 171, which gives 'a' (171/16
                // = 10) and 'b' (171%16 = 11).
                buffer.append(temp[(result[i] & 0XFF) / 16]);
                buffer.append(temp[(result[i] & 0XFF) % 16]);
            }
            string = buffer.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * json 转换为 HashMap
     */
    public static HashMap jsonToMap(JSONObject jsonObject) {
        // Returns null only for a null argument. Nested JSONObjects become nested maps, while
        // arrays and primitives are stored as they are. A JSONException ends the loop and leaves
        // the partial map.
        HashMap<String, Object> hashMap = null;
        if (jsonObject != null) {
            hashMap = new HashMap<>();
            try {
                Iterator iterator = jsonObject.keys();//需要注意的是JSONObject的keys方法返回值是Iterator
                while (iterator.hasNext()) {//遍历输出
                    String key = (String) iterator.next();
                    Object value = jsonObject.get(key);
                    if (value instanceof JSONObject) {
                        value = jsonToMap((JSONObject) value);
                    }
                    hashMap.put(key, value);
                }
            } catch (JSONException e) {
            }
        }
        return hashMap;
    }

    /**
     * Keys are sorted in natural String order and joined as name=value with &. Values go through
     * String.valueOf, so nested maps appear in their toString form. The joined text is
     * URL-encoded, including = and &, so {b:2, a:1} becomes "a%3D1%26b%3D2", followed by "&" and
     * the key unencoded, and that is then hashed. A null or empty map returns "".
     */
    public String generateSign(HashMap<String, String> params, String appKey) {
        if (params != null && !params.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            Iterator iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                arrayList.add(iterator.next());
            }
            Collections.sort(arrayList);
            StringBuilder builder = new StringBuilder();
            iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                String value = String.valueOf(params.get(name));
                builder.append(name);
                builder.append("=");
                builder.append(value);
                if (iterator.hasNext()) {
                    builder.append("&");
                }
            }
            return md5Encrypt(urlEncoding(builder.toString()) + "&" + appKey);
        }
        return "";
    }

    public static enum JSON_TYPE {
        /**
         * JSONObject
         */
        JSON_TYPE_OBJECT,
        /**
         * JSONArray
         */
        JSON_TYPE_ARRAY,
        /**
         * 不是JSON格式的字符串
         */
        JSON_TYPE_ERROR
    }

    /**
     * @param json
     * @return 判断字符串是否是JSON
     */
    public static JSON_TYPE getJSONType(String json) {
        if (TextUtils.isEmpty(json)) {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }
        // Only the first character is checked, so leading whitespace gives JSON_TYPE_ERROR and
        // "{x" still counts as an object.
        final char[] strChar = json.substring(0, 1).toCharArray();
        final char firstChar = strChar[0];
        if (firstChar == '{') {
            return JSON_TYPE.JSON_TYPE_OBJECT;
        } else if (firstChar == '[') {
            return JSON_TYPE.JSON_TYPE_ARRAY;
        } else {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }
    }

    /**
     * json 数据格式化
     */
    public static JSONObject stringToJson(String str) {
        // Never returns null: null or unparsable input yields an empty object, which signs to "".
        JSONObject jsonObject = new JSONObject();
        if (str != null) {
            try {
                jsonObject = new JSONObject(str);
            } catch (JSONException e) {

            }
        }
        return jsonObject;
    }
}
