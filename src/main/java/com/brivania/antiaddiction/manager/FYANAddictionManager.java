/*
 * Provides one lazily created shared instance with no state or behavior; getInstance builds it on
 * its first call.
 */
package com.brivania.antiaddiction.manager;

public class FYANAddictionManager {

    private static FYANAddictionManager instance;

    private FYANAddictionManager() {
    }

    public static FYANAddictionManager getInstance() {
        if (instance == null) {
            instance = new FYANAddictionManager();
        }
        return instance;
    }


}
