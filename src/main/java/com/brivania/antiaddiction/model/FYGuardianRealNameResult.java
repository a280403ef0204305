/*
 * Holds a guardian acknowledgement message, a guardian token and a need_ack flag as plain fields.
 * Every getter returns the stored value unfiltered, so strings that were never set read null and
 * the flag reads false.
 */
package com.brivania.antiaddiction.model;

public class FYGuardianRealNameResult {
    private String guardian_ack_msg;

    private String guardian_token;

    private boolean need_ack;

    public String getGuardian_ack_msg() {
        return guardian_ack_msg;
    }

    public String getGuardian_token() {
        return guardian_token;
    }

    public boolean isNeed_ack() {
        return need_ack;
    }

    public void setGuardian_ack_msg(String guardian_ack_msg) {
        this.guardian_ack_msg = guardian_ack_msg;
    }

    public void setGuardian_token(String guardian_token) {
        this.guardian_token = guardian_token;
    }

    public void setNeed_ack(boolean need_ack) {
        this.need_ack = need_ack;
    }
}
