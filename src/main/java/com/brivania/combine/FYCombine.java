package com.brivania.combine;

import android.content.Context;
import android.content.Intent;

public class FYCombine {

    /** The container's application and activity hooks. */
    public interface FYCombineADTrackingProtocol {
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

    private static FYCombine instance;
    private FYCombineADTrackingProtocol adTrackingContainer;

    public static synchronized FYCombine getInstance() {
        if (instance == null) {
            instance = new FYCombine();
        }
        return instance;
    }

    public void doApplicationAttachBaseContext(Context context) {
        if (adTrackingContainer != null) {
            adTrackingContainer.doApplicationAttachBaseContext(context);
        }
    }

    public void doApplicationOnCreate() {
        if (adTrackingContainer != null) {
            adTrackingContainer.doApplicationOnCreate();
        }
    }

    public void onCreate() {
        if (adTrackingContainer != null) {
            adTrackingContainer.onCreate();
        }
    }

    public void onStart() {
        if (adTrackingContainer != null) {
            adTrackingContainer.onStart();
        }
    }

    public void onRestart() {
        if (adTrackingContainer != null) {
            adTrackingContainer.onRestart();
        }
    }

    public void onResumed() {
        if (adTrackingContainer != null) {
            adTrackingContainer.onResumed();
        }
    }

    public void onPaused() {
        if (adTrackingContainer != null) {
            adTrackingContainer.onPaused();
        }
    }

    public void onStop() {
        if (adTrackingContainer != null) {
            adTrackingContainer.onStop();
        }
    }

    public void onDestroy() {
        if (adTrackingContainer != null) {
            adTrackingContainer.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (adTrackingContainer != null) {
            adTrackingContainer.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (adTrackingContainer != null) {
            adTrackingContainer.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (adTrackingContainer != null) {
            adTrackingContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
