/*
 * Result carrying an integer code and a message, turned into a JSON object by toJson.
 */
package app.sdk.data;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class CodeResult {
    private int code;
    private String message;

    public String getMessage() {
        return FYStringUtils.clearNull(message);
    }

    /**
     * The code goes out under the key "status", not "code", and the message is read through
     * getMessage, so it passes clearNull before mapToJSON.
     */
    public String toJson() {
        Map<String, Object> map = new HashMap<>();
        map.put("status", getCode());
        map.put("message", getMessage());
        return FYJSONUtils.mapToJSON(map);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
