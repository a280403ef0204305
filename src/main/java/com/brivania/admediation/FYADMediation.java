package com.brivania.admediation;

import android.content.Context;
import android.content.Intent;

public class FYADMediation {

    /** The container's application and activity hooks. */
    public interface FYADMediationContainerProtocol {
        void doApplicationAttachBaseContext(Context context);
        void doApplicationOnCreate();
        void onCreate();
        void onStart();
        void onRestart();
        void onResumed();
        void onPaused();
        void onStop();
        void onDestroy();
        void onNewIntent(Intent intent);
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    private static FYADMediation instance;
    private FYADMediationContainerProtocol container;

    public static synchronized FYADMediation getInstance() {
        if (instance == null) {
            instance = new FYADMediation();
        }
        return instance;
    }

    public void doApplicationAttachBaseContext(Context context) {
        if (container != null) {
            container.doApplicationAttachBaseContext(context);
        }
    }

    public void doApplicationOnCreate() {
        if (container != null) {
            container.doApplicationOnCreate();
        }
    }

    public void onCreate() {
        if (container != null) {
            container.onCreate();
        }
    }

    public void onStart() {
        if (container != null) {
            container.onStart();
        }
    }

    public void onRestart() {
        if (container != null) {
            container.onRestart();
        }
    }

    public void onResumed() {
        if (container != null) {
            container.onResumed();
        }
    }

    public void onPaused() {
        if (container != null) {
            container.onPaused();
        }
    }

    public void onStop() {
        if (container != null) {
            container.onStop();
        }
    }

    public void onDestroy() {
        if (container != null) {
            container.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (container != null) {
            container.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (container != null) {
            container.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (container != null) {
            container.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
