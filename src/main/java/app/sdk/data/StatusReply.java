/*
 * Status code and message pair that toJson turns into a JSON object.
 */
package app.sdk.data;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class StatusReply {
    private int code;
    private String message;

    public String getMessage() {
        return FYStringUtils.clearNull(message);
    }

    /**
     * The code is written under the key "status". The message is read through getMessage, so a
     * null set through setMessage passes clearNull before mapToJSON.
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

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
