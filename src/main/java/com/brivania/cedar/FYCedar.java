/*
 * A single static call whose result depends only on its second argument; key and version never
 * change the output.
 */
package com.brivania.cedar;

/**
 * Holds the log service's hidden keys. This build decodes nothing: m3 hands the hidden text back
 * as it is, so no plain key is ever produced (the remote-log stand-in needs none).
 */
public class FYCedar {

    public static String m3(String key, String hidden, String version) {
        return hidden;
    }
}
