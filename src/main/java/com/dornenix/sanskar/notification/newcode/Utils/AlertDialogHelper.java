/*
 * Builds and shows an AppCompat alert dialog in which the title, the message and each of up to
 * three buttons appear only for non-empty strings. Each button press is reported to the hosting
 * Activity through AlertDialogListener. The constructor takes both the listener and the Activity
 * from the one Context. Each click handler hands the caller's from value back unchanged and then
 * dismisses the dialog held in the alertDialog field.
 */
package com.dornenix.sanskar.notification.newcode.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class AlertDialogHelper
{
    Context context;
    Activity current_activity;

    public interface AlertDialogListener
    {
        void onPositiveClick(int from);

        void onNegativeClick(int from);

        void onNeutralClick(int from);
    }
    AlertDialogListener callBack;

    /**
     * This field is assigned only near the end of showAlertDialog. The click handlers and the
     * posted Runnable read it when they run, which is after create() has stored the dialog.
     */
    AlertDialog alertDialog = null;

    /**
     * The context must be an Activity that implements AlertDialogListener, or one of the two casts
     * throws ClassCastException.
     */
    public AlertDialogHelper(Context context)
    {
        this.context = context;
        current_activity = (Activity) context;
        callBack = (AlertDialogListener) context;
    }

    /**
     * The dialog itself never uses from; it is handed back to each callback so one listener can
     * tell which dialog a press came from. TextUtils.isEmpty treats null and "" alike, so either
     * one skips the title, the message or a button.
     */
    public void showAlertDialog(String title, String message,
                                String positiveLabel, String negativeLabel,
                                String neutralLabel,
                                final int from,
                                boolean isCancelable)
    {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(current_activity);

        if (!TextUtils.isEmpty(title))
            alertDialogBuilder.setTitle(title);

        if (!TextUtils.isEmpty(message))
            alertDialogBuilder.setMessage(message);


        if (!TextUtils.isEmpty(positiveLabel))
            alertDialogBuilder.setPositiveButton(positiveLabel,
                    new DialogInterface.OnClickListener() {
                        public void onClick
                                (DialogInterface dialog, int id)
                        {
                            callBack.onPositiveClick(from);
                            alertDialog.dismiss();
                        }
                    });

        if (!TextUtils.isEmpty(neutralLabel))
            alertDialogBuilder.setNeutralButton(neutralLabel,
                    new DialogInterface.OnClickListener() {
                        public void onClick
                                (DialogInterface dialog, int id)
                        {
                            callBack.onNeutralClick(from);
                            alertDialog.dismiss();
                        }
                    });
        if (!TextUtils.isEmpty(negativeLabel))
            alertDialogBuilder.setNegativeButton(negativeLabel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            callBack.onNegativeClick(from);
                            alertDialog.dismiss();
                        }
                    });
        else {


            try {

                // Runs on the main thread once the one dialog below is shown, and hides its
                // negative button.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // isCancelable decides whether the back key and outside taps may close the dialog, and no
        // listener callback runs when that happens.
        alertDialogBuilder.setCancelable(isCancelable);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shorthand with no neutral button: passing "" fails the neutral-label check, so only positive
     * and negative buttons can appear.
     */
    public void showAlertDialog(String title, String message,
                                String positiveLabel, String negativeLabel,
                                int from,
                                boolean isCancelable)
    {
        showAlertDialog(title, message,
                positiveLabel, negativeLabel,
                "", from, isCancelable);

    }
}
