/*
 * Shows AppCompat light alert dialogs: a message with a single Cancel button, or a confirmation
 * whose OK and Cancel buttons call the caller's listeners. Both catch any exception from building
 * or showing the dialog and only log its message under "APPLICATION_UTIL", so callers get no
 * failure signal.
 */
package com.jalroza.paliptvpro;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;

public class DialogHelper {
    public static void showMessage(Context context, String title, String text){
        try
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(context, android.support.v7.appcompat.R.style.Theme_AppCompat_Light_Dialog);
            builder
                    .setTitle(title)
                    .setMessage(text)
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Cancel only dismisses the dialog; no result is reported to
                                    // the caller.
                                    dialog.dismiss();
                                }
                            });

            AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception ex)
        {
            Log.e("APPLICATION_UTIL", ex.getMessage());
        }
    }

    public static void showConfirm(Context context, String title, String text, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener)
    {
        try{

            AlertDialog.Builder builder = new AlertDialog.Builder(context, android.support.v7.appcompat.R.style.Theme_AppCompat_Light_Dialog);
            // AlertDialog dismisses itself after either button's listener runs, so null listeners
            // still close it.
            builder.setTitle(title)
                    .setMessage(text)
                    .setNegativeButton(R.string.txt_cancel, cancelListener)
                    .setPositiveButton(R.string.txt_ok, okListener);

            AlertDialog dialog = builder.create();
            dialog.show();
        }catch (Exception ex) {
            Log.e("APPLICATION_UTIL", ex.getMessage());
        }
    }
}
