package com.brivania.service.listener;

/**
 * Answer of an engine bridge call (FYService.bridgeDoInit).
 */
public interface BridgeCallback {
}
