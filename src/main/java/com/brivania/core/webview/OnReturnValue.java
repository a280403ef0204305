/*
 * Called on the main thread once evaluateJavascript delivers the page function's result, already
 * decoded from JSON.
 */
package com.brivania.core.webview;

/**
 * Receives what a page handler, called with FYDWebView.callHandler, returned.
 */
public interface OnReturnValue<T> {
    void onValue(T value);
}
