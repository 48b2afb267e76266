package com.example.ishwarivegetablesvendor;

import android.content.Context;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Holds one progress dialog in a static field, so only the most recent one shown can be dismissed
 * through this class.
 */
public class MyCustomProgressDialog {
    static SweetAlertDialog dialog;

    public static void showDialog(Context context, String loadingText) {
        // A second call before dismissal replaces the reference, and the earlier dialog can no
        // longer be dismissed here.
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
