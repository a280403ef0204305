/*
 * The server calls the module makes. Each one returns its outcome as a single
 * FYHealthServerResponse through the given HttpServiceListener rather than as a return value.
 */
package com.brivania.antiaddiction.api;

import com.brivania.antiaddiction.listener.HttpServiceListener;
import com.brivania.antiaddiction.model.FYCheckHealthUserInfo;

/**
 * The anti-addiction server's requests; each answers its listener once.
 */
public interface IHttpService {
    void getServerConfig(HttpServiceListener listener);

    void getHealthStatus(String unionId, HttpServiceListener listener);

    /**
     * This overload adds ignoreGuardianCheck to the health status query as an int.
     */
    void getHealthStatus(String unionId, int ignoreGuardianCheck, HttpServiceListener listener);

    void checkCertificationPlayer(FYCheckHealthUserInfo userInfo, HttpServiceListener listener);

    void pingLogout(String unionId, HttpServiceListener listener);

    void checkGuardianPlayer(FYCheckHealthUserInfo userInfo, HttpServiceListener listener);

    void submitGuardianPlayer(String unionId, String playerToken, String guardianToken, HttpServiceListener listener);
}
