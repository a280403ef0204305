/*
 * Holds an int client_action and its message. Both are returned exactly as stored, with no
 * clearNull step, so the message getter can return null.
 */
package com.brivania.antiaddiction.model;

public class FYSubGuardianRealNameResult {
    private int client_action;

    private String client_action_msg;

    public int getClient_action() {
        return client_action;
    }

    public String getClient_action_msg() {
        return client_action_msg;
    }

    public void setClient_action(int client_action) {
        this.client_action = client_action;
    }

    public void setClient_action_msg(String client_action_msg) {
        this.client_action_msg = client_action_msg;
    }
}
