package com.brivania.service.listener;

/**
 * Holds one shared InitCallback2 that other code can reach without a reference to the activity.
 */
public class ListenerManager {
    private static ListenerManager instance;

    public InitCallback2 getListener() {
        return this.listener;
    }

    public void setListener(InitCallback2 listener) {
        this.listener = listener;
    }

    private InitCallback2 listener;

    private ListenerManager() {
    }

    ;

    /**
     * Creates the instance on the first call. Every later call returns that same object.
     */
    public static ListenerManager getInstance() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        return instance;
    }
}
