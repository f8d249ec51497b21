/*
 * Wraps a Context to report the app's package name and its user-visible label. The label is read
 * from the application info through the PackageManager fetched at construction.
 */
package com.evmerix.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class OomphPackageDetails {

    PackageManager packageManager;
    Context context;
    public OomphPackageDetails(Context context){
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    public String getPackageName(){
        return context.getPackageName();
    }

    public String getAppName(){
        return packageManager.getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
