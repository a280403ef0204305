package com.brivania.service.listener;

/**
 * Holds one shared ServicePageListener that other code can reach without a reference to the activity.
 */
public class ListenerManager {
    private static ListenerManager instance;

    public ServicePageListener getListener() {
        return this.listener;
    }

    public void setListener(ServicePageListener listener) {
        this.listener = listener;
    }

    private ServicePageListener listener;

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
