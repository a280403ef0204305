/*
 * Handles the answer to the auth report by sending one network log, event 80003, with a success or
 * failure text, the agreed version, the elapsed time and the raw response.
 */
package auth;

import com.brivania.core.volley.FYVolley;

import privacy.common.PrivacyWebUtils;

import java.util.Map;

/**
 * Logs the answer to the auth report: whether it went through, the agreed version it reported and
 * how long it took since startTime.
 */
public class AuthRequestCallback implements FYVolley.FYVolleyResponse {
    private final AuthStateManager authStateManager;
    private final long startTime;

    public AuthRequestCallback(AuthStateManager authStateManager, long startTime) {
        this.authStateManager = authStateManager;
        this.startTime = startTime;
    }

    @Override
    public void onResponse(boolean isSuccess, String response, Map responseInfo) {
        // Both values are taken when the answer arrives, not when the request began: a startTime
        // of 1000 with an answer at 1250 logs "250", and the version is whatever is stored by
        // then.
        PrivacyWebUtils.createLogBuilder().eventId("80003").desc(isSuccess ? "授权上报成功" : "授权上报失败")
                .addExtra("agree_version", authStateManager.getAgreeVersion())
                .addExtra("duration", String.valueOf(System.currentTimeMillis() - startTime))
                .addExtra("response", response)
                .addNetCodeExtra(responseInfo).netWorkReport();
    }
}
