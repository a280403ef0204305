/*
 * Result holder whose status and message can only be written, while extraMessage can be both
 * written and read; nothing here checks or converts the values.
 */
package com.brivania.service.model;

/**
 * Result of a customer service call: status (-1 on a missing field) and its messages.
 */
public class FYSResponse {
    private int status;
    private String message;
    private String extraMessage;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }
}
