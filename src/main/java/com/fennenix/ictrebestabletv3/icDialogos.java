/*
 * Static helpers for user feedback: alert dialogs with an info or warning icon, short and long
 * toasts and snackbars, a long snackbar moved to the top of its view, and the default notification
 * sound with an optional vibration. Nothing is kept between calls; each method builds and shows
 * its own object.
 */
package com.fennenix.ictrebestabletv3;

import android.app.AlertDialog;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

public class icDialogos {

    public static void showInformacion(Context ctx, String titulo, String Texto) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(titulo);
        builder.setMessage(Texto);
        builder.setIcon(R.drawable.ic_dialog_info);
        // A null listener means Aceptar only dismisses the dialog.
        builder.setPositiveButton("Aceptar", null);
        builder.show();
    }

    public static void showWarning(Context ctx, String titulo, String Texto) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(titulo);
        builder.setMessage(Texto);
        builder.setIcon(R.drawable.ic_dialog_warning);
        builder.setPositiveButton("Aceptar", null);
        builder.show();
    }

    public static void showToast(Context cts, String Texto) {
        Toast.makeText(cts, Texto, Toast.LENGTH_SHORT).show();
    }
    public static void showToastLargo(Context cts, String Texto) {
        Toast.makeText(cts, Texto, Toast.LENGTH_LONG).show();
    }
    public static void showSnackBar(View view, String Texto) {
        Snackbar.make(view, Texto, Snackbar.LENGTH_SHORT)
                .show();
    }

    public static void showSnackBarLargo(View view, String Texto) {
        Snackbar.make(view, Texto, Snackbar.LENGTH_LONG)
                .show();
    }

    public static void showSnackBarLargoTOP(View view, String Texto) {
        Snackbar snackbar = Snackbar.make(view, Texto, Snackbar.LENGTH_LONG);
        View snaview = snackbar.getView();
        // The cast needs the snackbar view's layout params to be FrameLayout.LayoutParams; any
        // other type throws ClassCastException before the snackbar shows.
        FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)snaview.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL|Gravity.TOP;
        snaview.setLayoutParams(params);
        snackbar.show();
    }

    public static void playRingTone(Context ctx) {
        // Any exception from lookup or playback is printed and swallowed, so callers carry on
        // without sound.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(ctx, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playRingToneVibrate(Context ctx) {
        icDialogos.playRingTone(ctx);
        Vibrator v = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        // Starts at once with no delay, then three 500 ms pulses split by 200 ms pauses, 1900 ms
        // in all.
        long[] pattern = {0, 500, 200, 500, 200, 500};
        // -1 plays the pattern once without repeating; this call sits outside the try, so errors
        // here reach the caller.
        v.vibrate(pattern, -1);
    }
}
