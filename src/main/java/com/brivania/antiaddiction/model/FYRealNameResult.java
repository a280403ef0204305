/*
 * Holds the outcome of a real-name check: a success flag, an int client_action with its message, a
 * player token and a success message. No getter here filters its value, so strings that were never
 * set come back null, the flag false and the action 0. Callers must handle null themselves, unlike
 * with the clearNull-based getters in the neighbouring model classes.
 */
package com.brivania.antiaddiction.model;

public class FYRealNameResult {
    private boolean check_success;

    private int client_action;

    private String client_action_msg;

    private String player_token;

    private String success_msg;

    public int getClient_action() {
        return client_action;
    }

    public String getClient_action_msg() {
        return client_action_msg;
    }

    public String getPlayer_token() {
        return player_token;
    }

    public String getSuccess_msg() {
        return success_msg;
    }

    public boolean isCheck_success() {
        return check_success;
    }

    public void setCheck_success(boolean check_success) {
        this.check_success = check_success;
    }

    public void setClient_action(int client_action) {
        this.client_action = client_action;
    }

    public void setClient_action_msg(String client_action_msg) {
        this.client_action_msg = client_action_msg;
    }

    public void setPlayer_token(String player_token) {
        this.player_token = player_token;
    }

    public void setSuccess_msg(String success_msg) {
        this.success_msg = success_msg;
    }
}
