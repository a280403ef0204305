/*
 * Sets up the Aliyun SLS Android SDK with its network-diagnosis module switched on, through one
 * lazily created instance. doInit runs start-up in two stages. First, preInitAliyunSls passes the
 * endpoint, project and credentials to SLSAndroid.preInit straight away. One second later a posted
 * task runs initAliyunSls, which sets the device id, builds the same credentials again, calls
 * SLSAndroid.initialize and registers a callback that logs credential results. The initialized
 * flag makes sure both stages are started only once per instance.
 */
package com.brivania.core.trace;

import android.os.Handler;

import com.aliyun.sls.android.core.SLSAndroid;
import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;
import com.aliyun.sls.android.core.sender.Sender;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.brivania.cedar.FYCedar;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYLog;

public class FYCNetworkDiagnosis {
    /**
     * Set by doInit before any SDK call, so a second doInit returns at once even while the delayed
     * stage is still pending.
     */
    private boolean initialized;

    /**
     * Created on the first getInstance call and then returned to every later caller.
     */
    private static FYCNetworkDiagnosis instance;
    private FYCNetworkDiagnosis(){

    }

    /**
     * 初始化阿里云SLS网络诊断，并注册凭证回调
     */
    private void initAliyunSls(){

        // Gives the SDK the device id from FYDeviceInfo.getDeviceUUID before initialize runs; the
        // preInit stage does not set it.
        SLSAndroid.setUtdid(FYAPP.getInstance().getApplication(), FYDeviceInfo.getDeviceUUID());

        Credentials credentials = new Credentials();
        credentials.endpoint = "https://cn-shanghai.log.aliyuncs.com";
        credentials.project = "nebula-ux";
        // Each of the three credential values comes from FYCedar.m3 with the same first and last
        // arguments and a different middle argument. preInitAliyunSls builds the same three
        // values, so any change here must also be made there.
        String accessKeyId = FYCedar.m3("tXlthshPiSkri87aiUmKPEfGDvpYiMZ1v7RUd4DPwqqsVFavm9XpR4HrBRdc/ktc", "-UtisFqwYEf4uEP0onqf34vCeTIrwZjJ1RErfh-6wS9", "1");
        String accessKeySecret = FYCedar.m3("tXlthshPiSkri87aiUmKPEfGDvpYiMZ1v7RUd4DPwqqsVFavm9XpR4HrBRdc/ktc", "yKxPtVwYy7tnP64QtH9iRTkEeDG4KMyHmFgetLxQoev", "1");
        String secretKey = FYCedar.m3("tXlthshPiSkri87aiUmKPEfGDvpYiMZ1v7RUd4DPwqqsVFavm9XpR4HrBRdc/ktc", "de6ELyUR0R8klWI0NNdGXgF2BCKCmvOsCCueXo4YtGEcXg1oULA1AutUjokIbgzu5XiBU1Ilv-F3_3OWCztGiqgzw9mBfm8FuNf9L8axP_1K8iO2al8YIB8DqVVahXX6VELiIZ8YW1eIcqmLM773p8B8uO2Qxr_5FzBxxa6vwPIYja9lNuNQXflkQi2BL3NYkAIUXlCA1D8kUexwIAKDvwlUr8eTuv3d1oyy8A1OUzS7PagdRlMBn15wrD8SLWVqVGdrFPG_N-3J4q93BPsPNfJF30nSrmMKoAnSwcLl9bIcR9pLAt4JR1T2S-a7RZILKcEpqJAFto3TJDJ2fNI-gsDk0PPbEu5JdOqJZsCgz8YDCI-dV3bkvS1Rv22Pf_VgF6Dd2JRdoxor6ZYgub7PpQYZUfH7W1qme3wdnR-wOY5tfY9C2u2B8vhrS-AU51UMxXfIKDzGcwB-fy0cYJf501Kq_HSkxqhFdb4U4n-1NQe-H8ARjo0t0E3ZJHLuerw_-DrwMO0mAyj5gdrVwmpYcmapRuw8KS8gUcFCJ7je2bafvpc-ps3vVVLxYKQY46QfmDSSwukBynQRjczL4Y04xScCCF1S4cWiIqdG6nSvsDRHTQGmBHQstih4YahAp9gf", "1");
        credentials.accessKeyId = accessKeyId;
        credentials.accessKeySecret = accessKeySecret;
        // The third value goes into the network-diagnosis credentials object rather than into the
        // top-level access-key fields.
        credentials.getNetworkDiagnosisCredentials().secretKey = secretKey;

        // The option callback receives the SDK's Configuration; only the diagnosis switch is
        // changed, so all other settings keep the SDK defaults.
        SLSAndroid.initialize(FYAPP.getInstance().getApplication(), credentials, new SLSAndroid.OptionConfiguration() {
            @Override
            public void onConfiguration(Configuration configuration) {
                configuration.enableNetworkDiagnosis = true;   //打开网络诊断模块
            }
        });

        // The callback only logs the result: first its isLogProducerResultOk flag, then the whole
        // result. Its string argument is ignored.
        SLSAndroid.registerCredentialsCallback(new Sender.Callback() {
            @Override
            public void onCall(String s, LogProducerResult logProducerResult) {
                FYLog.d("registerCredentialsCallback,result:"+logProducerResult.isLogProducerResultOk());
                FYLog.d("registerCredentialsCallback.result:"+logProducerResult);
            }
        });
    }

    /**
     * First stage of doInit. It sends the same endpoint, project and credentials as initAliyunSls,
     * but through preInit and without a device id.
     */
    private void preInitAliyunSls(){
        Credentials credentials = new Credentials();
        credentials.endpoint = "https://cn-shanghai.log.aliyuncs.com";
        credentials.project = "nebula-ux";
        String accessKeyId = FYCedar.m3("tXlthshPiSkri87aiUmKPEfGDvpYiMZ1v7RUd4DPwqqsVFavm9XpR4HrBRdc/ktc", "-UtisFqwYEf4uEP0onqf34vCeTIrwZjJ1RErfh-6wS9", "1");
        String accessKeySecret = FYCedar.m3("tXlthshPiSkri87aiUmKPEfGDvpYiMZ1v7RUd4DPwqqsVFavm9XpR4HrBRdc/ktc", "yKxPtVwYy7tnP64QtH9iRTkEeDG4KMyHmFgetLxQoev", "1");
        String secretKey = FYCedar.m3("tXlthshPiSkri87aiUmKPEfGDvpYiMZ1v7RUd4DPwqqsVFavm9XpR4HrBRdc/ktc", "de6ELyUR0R8klWI0NNdGXgF2BCKCmvOsCCueXo4YtGEcXg1oULA1AutUjokIbgzu5XiBU1Ilv-F3_3OWCztGiqgzw9mBfm8FuNf9L8axP_1K8iO2al8YIB8DqVVahXX6VELiIZ8YW1eIcqmLM773p8B8uO2Qxr_5FzBxxa6vwPIYja9lNuNQXflkQi2BL3NYkAIUXlCA1D8kUexwIAKDvwlUr8eTuv3d1oyy8A1OUzS7PagdRlMBn15wrD8SLWVqVGdrFPG_N-3J4q93BPsPNfJF30nSrmMKoAnSwcLl9bIcR9pLAt4JR1T2S-a7RZILKcEpqJAFto3TJDJ2fNI-gsDk0PPbEu5JdOqJZsCgz8YDCI-dV3bkvS1Rv22Pf_VgF6Dd2JRdoxor6ZYgub7PpQYZUfH7W1qme3wdnR-wOY5tfY9C2u2B8vhrS-AU51UMxXfIKDzGcwB-fy0cYJf501Kq_HSkxqhFdb4U4n-1NQe-H8ARjo0t0E3ZJHLuerw_-DrwMO0mAyj5gdrVwmpYcmapRuw8KS8gUcFCJ7je2bafvpc-ps3vVVLxYKQY46QfmDSSwukBynQRjczL4Y04xScCCF1S4cWiIqdG6nSvsDRHTQGmBHQstih4YahAp9gf", "1");
        credentials.accessKeyId = accessKeyId;
        credentials.accessKeySecret = accessKeySecret;
        credentials.getNetworkDiagnosisCredentials().secretKey = secretKey;
        SLSAndroid.preInit(FYAPP.getInstance().getApplication(), credentials, new SLSAndroid.OptionConfiguration() {
            @Override
            public void onConfiguration(Configuration configuration) {
                configuration.enableNetworkDiagnosis = true;   //网络诊断开关
            }
        });
    }

    public static FYCNetworkDiagnosis getInstance(){
        if(instance==null){
            instance = new FYCNetworkDiagnosis();
        }
        return instance;
    }

    /**
     * 先预初始化，1秒后再完成初始化；只执行一次
     */
    public void doInit(){
        if(initialized){
            return;
        }
        // The flag is set before any work is done, so the one-second delayed stage is scheduled
        // only once.
        initialized = true;
        this.preInitAliyunSls();
        // The Handler is tied to the calling thread's looper, and initAliyunSls runs there 1000 ms
        // later, after preInit has already returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initAliyunSls();
            }
        },1000);
    }
}
