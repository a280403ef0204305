/*
 * Reads values from the meta-data entries of this app's own manifest. Each getter loads the Bundle
 * through getAppMetaData, which returns null for a null context, a failed lookup or an app with no
 * metadata. The getters then turn that null into 0 or "".
 */
package com.brivania.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class FYMetaDataUtils {
	
    private static Bundle getAppMetaData(Context context) {
        if (context == null) {
            return null;
        }
        Bundle metaData = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA); 
            if (null != applicationInfo) {
                metaData = applicationInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
        return metaData;
    }

    public static int getIntMetaData(Context context, String key) {
        Bundle metaData = getAppMetaData(context);
        if (metaData == null) {
            return 0;
        }
        // getInt also gives 0 for a missing key or a value that is not an integer.
        return metaData.getInt(key);
    }

    public static String getStringMetaData(Context context, String key) {
        Bundle metaData = getAppMetaData(context);
        if (metaData == null) {
            return "";
        }
        // Unlike the no-Bundle case, a missing or non-string key gives null here, not "".
        return metaData.getString(key);
    }
    
    public static String getMetaData(Context context, String key) {
        Bundle metaData = getAppMetaData(context);
        if (metaData == null) {
            return "";
        }
        // get accepts any stored type, so a number such as 100 comes back as the text "100".
        Object obj = metaData.get(key);
        if(obj == null){
        	return "";
        }
        return obj.toString();
    }
}
