// Stand-in for the Cocos engine's script bridge: no script engine; every script the Java side evaluates is
// kept in order and handed to the listeners (the start prints them, tests read them).
package com.cocos.lib;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CocosJavascriptJavaBridge {
    public interface Listener {
        void onEval(String script);
    }

    private static final List<String> scripts = new ArrayList<>();
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static void evalString(String script) {
        synchronized (scripts) {
            scripts.add(script);
        }
        for (Listener listener : listeners) {
            listener.onEval(script);
        }
    }

    public static List<String> scripts() {
        synchronized (scripts) {
            return new ArrayList<>(scripts);
        }
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }
}
