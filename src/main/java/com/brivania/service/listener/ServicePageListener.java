/*
 * The calls the page's script makes on its host screen; the permission request gets no return
 * value and is answered through the CompletionHandler passed with it.
 */
package com.brivania.service.listener;

import com.brivania.core.webview.CompletionHandler;

/**
 * What the service page's script asks of the screen that shows it (FYServiceActivity), reached
 * through ListenerManager.
 */
public interface ServicePageListener {

    void setBackButtonVisible(boolean visible);

    void setCloseLayoutVisible(boolean visible);

    void onRequestStoragePermission(String permission, CompletionHandler<String> handler);
}
