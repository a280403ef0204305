// Stand-in for the Aliyun SLS Android core SDK (remote-log service, not to be had here). It keeps what it is
// given (device id, credentials, the configuration the app's option callback fills in, the credentials callback)
// and whether it was pre-initialized and initialized, so a run can read them back.
package com.aliyun.sls.android.core;

import android.content.Context;

import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;
import com.aliyun.sls.android.core.sender.Sender;

public class SLSAndroid {
    public static String utdid;
    public static Credentials credentials;
    public static Configuration configuration;
    public static Sender.Callback credentialsCallback;
    public static boolean preInitialized;
    public static boolean initialized;

    public interface OptionConfiguration {
        void onConfiguration(Configuration configuration);
    }

    public static void setUtdid(Context context, String id) {
        utdid = id;
    }

    public static void preInit(Context context, Credentials credentials, OptionConfiguration option) {
        configure(credentials, option);
        preInitialized = true;
    }

    public static void initialize(Context context, Credentials credentials, OptionConfiguration option) {
        configure(credentials, option);
        // Only records the call; the SDK itself starts its switched-on modules, such as network
        // diagnosis, at this point.
        initialized = true;
    }

    public static void registerCredentialsCallback(Sender.Callback callback) {
        credentialsCallback = callback;
    }

    private static void configure(Credentials given, OptionConfiguration option) {
        credentials = given;
        configuration = new Configuration();
        if (option != null) {
            option.onConfiguration(configuration);
        }
    }
}
