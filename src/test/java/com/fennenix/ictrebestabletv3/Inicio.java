package com.fennenix.ictrebestabletv3;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/**
 * The start (README): runs the launcher activity in Robolectric on the sample export of stubs/
 * (or the XML files of -Dsdcard=DIR) and prints what the main screen shows. Not part of the test
 * run: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

    @Test
    public void arrancar() throws Exception {
        File dir = Anfitrion.prepararSdcard(new File(System.getProperty("sdcard", "stubs")));
        actMainActivity act = Robolectric.buildActivity(actMainActivity.class).setup().get();
        Anfitrion.esperar();

        System.out.println("Título: " + act.getTitle());
        ListAdapter unidades = ((ListView) act.findViewById(R.id.list_unidades)).getAdapter();
        for (int i = 0; unidades != null && i < unidades.getCount(); i++) {
            Cursor c = (Cursor) unidades.getItem(i);
            System.out.println("Unidad: " + c.getString(c.getColumnIndexOrThrow("descripcion")));
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog) {
                System.out.println("Diálogo: " + shadowOf((AlertDialog) d).getTitle() + " - "
                        + shadowOf((AlertDialog) d).getMessage());
            }
        }
        String[] archivos = dir.list();
        Arrays.sort(archivos);
        System.out.println("Carpeta: " + dir.getAbsolutePath() + " " + Arrays.toString(archivos));
    }
}
