// Stand-in for the Aliyun SLS Android core SDK (remote-log service, not to be had here): the modules switched on.
package com.aliyun.sls.android.core.configuration;

public class Configuration {
    public boolean enableNetworkDiagnosis;
}
