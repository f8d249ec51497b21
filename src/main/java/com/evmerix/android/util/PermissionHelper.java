/*
 * Runs the Android runtime-permission flow for one of three permissions chosen by PermissionType.
 * The constructor sets the manifest permission, request code and dialog texts, then checks the
 * permission at once. If the permission is held, or the device is below API 23, the callback
 * fires. Otherwise the helper requests the permission or, after a permanent denial, offers a way
 * to app settings. The hosting activity must forward onRequestPermissionsResult to this same
 * instance, because the system delivers the user's answer there.
 */
package com.evmerix.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

/**
 * app permission helper, it now support location, call, storage permission
 *  sample: new PermissionHelper(PermissionType.LOCATION, mActivity, ()->{})
 */
public class PermissionHelper {

    /**
     * Each type has its own request code, so onRequestPermissionsResult can ignore results that
     * belong to other requests.
     */
    private  static final int PERMISSIONS_REQUEST_LOCATION = 200;
    private static final int PERMISSIONS_REQUEST_CALL_PHONE = 201;
    private  final static int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 202;
    private String mManifestPersmission;
    private int mRequestCode;
    private String mDeniedMsg, mDeniedNeverAskTitle, mDeniedNeverAskMsg;
    private Activity mActivity;
    /**
     * May be null. Both places that invoke it check for null first.
     */
    private PermissionAffirmativeCallback mAffirmativeCallback;
    /**
     * Holds the per-permission "firsttime" flags that checkPermission reads to tell a first
     * request from a permanent denial.
     */
    private SharedPref sharedPref;


    /**
     * Static factory that simply calls the constructor, which already starts the check. Keep the
     * returned object so permission results can be forwarded to it.
     */
    public static PermissionHelper permissionHelper(PermissionType type, Activity activity, PermissionAffirmativeCallback callback){
        return new PermissionHelper(type, activity, callback);
    }

    public PermissionHelper(PermissionType type, Activity activity, PermissionAffirmativeCallback callback){

        if(type == PermissionType.LOCATION){
            mManifestPersmission = Manifest.permission.ACCESS_FINE_LOCATION;
            mRequestCode = PERMISSIONS_REQUEST_LOCATION;
            mDeniedMsg = "Without this permission the app is unable to find your location."
                    +"Are you sure you want to deny this permission?";
            mDeniedNeverAskTitle = "Unable to locate your position";
            mDeniedNeverAskMsg = "You have denied the permission for location access. Please go to app settings and allow permission";
        }
        else if(type == PermissionType.CALL){
            mManifestPersmission = Manifest.permission.CALL_PHONE;
            mRequestCode = PERMISSIONS_REQUEST_CALL_PHONE;
            mDeniedMsg = "Without this permission the app is unable to make call."
                    +"Are you sure you want to deny this permission?";
            mDeniedNeverAskTitle = "Unable to make call";
            mDeniedNeverAskMsg = "You have denied the permission for calling. Please go to app settings and allow permission";
        }
        else if(type == PermissionType.STORAGE){
            mManifestPersmission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            mRequestCode = PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE;
            mDeniedMsg = "Without this permission the app is unable to save skins."
                    +"Are you sure you want to deny this permission?";
            mDeniedNeverAskTitle = "Unable to save skin";
            mDeniedNeverAskMsg = "You have denied the permission for external storage. Please go to app settings and allow permission";
        }
        // These assignments must come before checkPermission, because the check needs the
        // activity, the callback and the stored flags.
        mActivity = activity;
        mAffirmativeCallback = callback;
        sharedPref = new SharedPref(mActivity);
        // The check runs synchronously, so the callback may fire before the constructor returns.
        checkPermission();
    }

    /**
     * checkconfirm weather we have requested permisione by system
     * {@link PermissionHelper#requestPermission()}
     */
    private void checkPermission(){

        // Below API 23 (M), permissions are granted at install time. The whole block is skipped
        // and control goes straight to the callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permerssion = ActivityCompat.checkSelfPermission(mActivity, mManifestPersmission);
            Log.i("PermissionHelper", mManifestPersmission);
            Log.d("PermissionHelper" , "permission: %d" + permerssion);
            // The rationale flag is true only after an earlier denial that did not choose "don't
            // ask again".
            boolean should = ActivityCompat.shouldShowRequestPermissionRationale(mActivity,mManifestPersmission);
            Log.d("PermissionHelper" , "shouldShowRequestPermissionRationale: %s" + String.valueOf(should));
            if(permerssion != PackageManager.PERMISSION_GRANTED){
                // After a plain denial the helper asks again right away instead of showing an
                // explanation first.
                if (should) {
                    Log.d("PermissionHelper" , "should show raltionale, but here now, just promopt ask again");
                    requestPermission();
                    return;
                }
                // Rationale is false both before the first request and after a permanent denial.
                // This flag, one per permission, tells them apart: first time requests, later goes
                // to settings.
                if(!sharedPref.getBoolPref("firsttime" + mManifestPersmission)){
                    // The flag is set before the request, whatever the user answers. Example: on
                    // the first call the flag is false, so it is set and the request is made. If
                    // the user then picks "don't ask again", a later call finds rationale false
                    // and the flag true, and goes to promptSettings.
                    sharedPref.saveBoolPref("firsttime" + mManifestPersmission, true);
                    Log.d("PermissionHelper" , "rationale flase, but first time, so we request window");
                    requestPermission();
                    return;
                }
                Log.d("PermissionHelper" , "user denied with never ask again, need show settings choose");
                promptSettings();
                return;
            }
        }

        // Reached when the permission is already granted, or on devices below API 23.
        if ( mAffirmativeCallback != null ) {
            mAffirmativeCallback.onPermissionConfirmed();
        }
    }

    /**
     * Asynchronous: the user's answer arrives later through the activity's
     * onRequestPermissionsResult, tagged with mRequestCode.
     */
    private void requestPermission(){
        ActivityCompat.requestPermissions(mActivity, new String[]{ mManifestPersmission}, mRequestCode);
    }

    /**
     * to receive request permission result
     * {@link PermissionHelper#checkPermission()}
     * @param requestCode request code
     * @param permissions permissions name array
     * @param grantResults grantresult array
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with another request code are ignored, so helpers of different types can share
        // one activity callback.
        if (requestCode == mRequestCode) {
            Log.i("PermissionHelper", mManifestPersmission);

            // An empty result array means the request was interrupted, and nothing happens.
            boolean hasSth = grantResults.length > 0;
            if ( hasSth ) {
                // Only the first entry is read, because a single permission was requested.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("PermissionHelper", "Permission granted");

                    if ( mAffirmativeCallback != null )
                        mAffirmativeCallback.onPermissionConfirmed();

                } else if(grantResults[0] == PackageManager.PERMISSION_DENIED){
                    //true if you need to show a UI with an explanation of the permission and false otherwise.
                    boolean should = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, mManifestPersmission);
                    Log.d("PermissionHelper","onRequestPermissionsResult - shouldShowRequestPermissionRationale: %s" + String.valueOf(should));
                    // True means the user denied without "don't ask again". A dialog then lets
                    // them confirm the denial or request again.
                    if (should) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setTitle("Permission Denied");
                        builder.setMessage(mDeniedMsg);

                        builder.setPositiveButton("I'M SURE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // nothing if user denied
                            }
                        });

                        // The retry button re-requests the permission, and the answer comes back
                        // into this method.
                        builder.setNegativeButton("RE-TRY", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestPermission();
                            }
                        });
                        builder.show();
                    }
                    else {

                        //user denied either in window or as a result of denying twice in window ("do not ask again")
                        promptSettings();
                    }
                }
            }
        }
    }

    /**
     * Used both from checkPermission and from the result handler when no rationale applies. The
     * callback is not invoked on this path.
     */
    private void promptSettings(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(mDeniedNeverAskTitle);
        builder.setMessage(mDeniedNeverAskMsg);

        builder.setPositiveButton("go to Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                goToSettings();
            }
        });

        // A null listener means Cancel only closes the dialog.
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * go to settings panel
     */
    private void goToSettings() {
        // Opens this app's details page in system settings, addressed by a "package:" URI built
        // from the activity's package name.
        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" +mActivity.getPackageName()));
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        // No result comes back to this class, so a permission granted in settings is noticed only
        // on a later check.
        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(myAppSettings);
    }

    /**
     * Callback on permission confirmed
     */
    public interface PermissionAffirmativeCallback{
        /**
         * Called with no arguments once the permission is held, either from checkPermission or
         * from onRequestPermissionsResult.
         */
        void onPermissionConfirmed();
    }
}
