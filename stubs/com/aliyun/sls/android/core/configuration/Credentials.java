// Stand-in for the Aliyun SLS Android core SDK (remote-log service, not to be had here): the keys and target project.
package com.aliyun.sls.android.core.configuration;

public class Credentials {
    public String endpoint;
    public String project;
    public String accessKeyId;
    public String accessKeySecret;
    private final NetworkDiagnosisCredentials networkDiagnosisCredentials = new NetworkDiagnosisCredentials();

    public NetworkDiagnosisCredentials getNetworkDiagnosisCredentials() {
        return networkDiagnosisCredentials;
    }

    public static class NetworkDiagnosisCredentials {
        public String secretKey;
    }
}
