/*
 * Shows a cancelable alert with a no-network title and one Ok button. The button's click goes to
 * the caller's listener.
 */
package com.evmerix.android.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class ShowNoNetz {

    static public void show(Context c, DialogInterface.OnClickListener ocl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setCancelable(true);
        builder.setTitle("No network, please check connection");
        builder.setPositiveButton("Ok", ocl);
        builder.show();
    }
}
