/*
 * Pairs an int client_action code, which reads 0 until it is set, with a message whose getter
 * applies FYStringUtils.clearNull before returning it.
 */
package com.brivania.antiaddiction.model;

import com.brivania.core.utils.FYStringUtils;

public class FYOnlineCheckResult {
    private int client_action;
    private String client_action_msg;

    public int getClient_action() {
        return client_action;
    }

    public String getClient_action_msg() {
        return FYStringUtils.clearNull(client_action_msg);
    }

    public void setClient_action(int client_action) {
        this.client_action = client_action;
    }

    public void setClient_action_msg(String client_action_msg) {
        this.client_action_msg = client_action_msg;
    }
}
