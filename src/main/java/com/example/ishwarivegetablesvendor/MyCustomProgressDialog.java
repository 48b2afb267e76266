package com.example.ishwarivegetablesvendor;

import android.content.Context;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Holds one progress dialog in a static field: showing a new one closes the one still showing, so
 * dismissDialog closes whatever this class has left on the screen.
 */
public class MyCustomProgressDialog {
    static SweetAlertDialog dialog;

    public static void showDialog(Context context, String loadingText) {
        // A dialog still showing is closed before the new one replaces it.
        dismissDialog(context);
        dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        dialog.setContentText(loadingText);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissDialog(Context context) {
        try {
            // The guard makes dismissal a no-op when nothing is showing. Any exception, such as a
            // detached window, is logged instead of thrown.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAlertDialogMessage(Context context, String title, String contentText) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
        sweetAlertDialog.setTitle(title);
        sweetAlertDialog.setContentText(contentText);
        sweetAlertDialog.setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        sweetAlertDialog.show();
    }
}
