package com.evmerix.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads this app's own package name and its label from the given context.
 */
public class OomphPackageDetails {

    PackageManager packageManager;
    Context context;
    /**
     * The PackageManager is fetched once here and reused by getAppName.
     */
    public OomphPackageDetails(Context context){
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    public String getPackageName(){
        String packageName = context.getPackageName();
        return packageName;
    }

    public String getAppName(){
        PackageManager pm = packageManager;
        String appName = pm.getApplicationLabel(context.getApplicationInfo()).toString();
        return appName;
    }
}
