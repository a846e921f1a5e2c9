package com.fennenix.ictrebestabletv3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenix.ictrebestabletv3.classDataSource.DataSource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * The host's part of a run, shared by the start (Inicio) and the tests: the tablet's storage
 * folder and the wait for the app's loader threads; and the taps the tests share.
 */
final class Anfitrion {

    private Anfitrion() {
    }

    /**
     * Adds an external storage dir, copies into it the XML files of origen (none when it is no
     * folder) and points the sdcard setting at it, as a user does in the settings screen.
     */
    static File prepararSdcard(File origen) throws IOException {
        File dir = ShadowEnvironment.addExternalDir("sdcard");
        dir.mkdirs();
        File[] archivos = origen.listFiles();
        if (archivos != null) {
            for (File f : archivos) {
                if (f.getName().toLowerCase().endsWith(".xml")) {
                    Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        DataSource db = new DataSource(RuntimeEnvironment.getApplication());
        db.setSdcard(dir.getAbsolutePath() + "/");
        db.close();
        return dir;
    }

    /**
     * Runs what is queued on the main looper and waits for the app's worker threads (plain
     * "Thread-n") that it starts, until none is left.
     */
    static void esperar() throws InterruptedException {
        boolean quedan = true;
        while (quedan) {
            quedan = !shadowOf(Looper.getMainLooper()).isIdle();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().startsWith("Thread-") && t.isAlive()) {
                    t.join(20000);
                    quedan = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the launcher activity and waits for its loads. */
    static actMainActivity arrancar() throws InterruptedException {
        actMainActivity act = Robolectric.buildActivity(actMainActivity.class).setup().get();
        esperar();
        return act;
    }

    /** Starts the app and taps the first unit, PLANTA 1 (rooms 101 and 102), of the main screen. */
    static actMenuActivity abrirUnidad() throws InterruptedException {
        actMainActivity main = arrancar();
        ListView unidades = (ListView) main.findViewById(R.id.list_unidades);
        unidades.performItemClick(unidades.getChildAt(0), 0, unidades.getItemIdAtPosition(0));
        actMenuActivity menu = Robolectric.buildActivity(actMenuActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        esperar();
        return menu;
    }

    static String leer(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** Taps a drawer item of the activity's NavigationView. */
    static void pulsarMenu(Activity act, int id) throws InterruptedException {
        ((NavigationView) act.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        esperar();
    }

    /** True when a view of the activity (a snackbar among them) shows this text within 2 s. */
    static boolean muestra(Activity act, String texto) {
        for (int i = 0; i < 20; i++) {
            if (contiene(act.getWindow().getDecorView(), texto)) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return false;
    }

    private static boolean contiene(View v, String texto) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(texto)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contiene(((ViewGroup) v).getChildAt(i), texto)) {
                    return true;
                }
            }
        }
        return false;
    }
}
