/*
 * FYDWebView supplies one instance per page call, and calling complete sends the value to that
 * call's callbackId.
 */
package com.brivania.core.webview;

/**
 * Hands the answer of a native method, called by a page through FYDWebView's bridge, back to that
 * page.
 */
public interface CompletionHandler<T> {
    void complete(T value);
}
