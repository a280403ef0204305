/*
 * A mutable status-and-message pair that the module fills and hands to the game's listener;
 * message stays null unless it is set.
 */
package com.brivania.antiaddiction.model;

/**
 * What the game's FYHealthListener receives: a status and its message.
 */
public class FYANHealthResponse {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
