/*
 * A mutable status holder whose status stays 0 until setStatus changes it.
 */
package com.brivania.combine.model;

/**
 * An answer of the combine module to the game's listener.
 */
public class FYCombineResponse {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
