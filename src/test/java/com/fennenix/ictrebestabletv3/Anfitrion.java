package com.fennenix.ictrebestabletv3;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennenix.ictrebestabletv3.classDataSource.DataSource;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The host's part of a run, shared by the start (Inicio) and the tests: the tablet's storage
 * folder and the wait for the app's loader threads.
 */
final class Anfitrion {

    private Anfitrion() {
    }

    /**
     * Adds an external storage dir, copies into it the XML files of origen (when given) and
     * points the sdcard setting at it, as a user does in the settings screen.
     */
    static File prepararSdcard(File origen) throws IOException {
        File dir = ShadowEnvironment.addExternalDir("sdcard");
        dir.mkdirs();
        File[] archivos = origen == null ? null : origen.listFiles();
        if (archivos != null) {
            for (File f : archivos) {
                if (f.getName().toLowerCase().endsWith(".xml")) {
                    Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        new DataSource(RuntimeEnvironment.getApplication()).setSdcard(dir.getAbsolutePath() + "/");
        return dir;
    }

    /**
     * Waits for the app's worker threads (plain "Thread-n"), then runs what they posted to the
     * main looper, until none is left.
     */
    static void esperar() throws InterruptedException {
        boolean quedan;
        do {
            quedan = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().startsWith("Thread-") && t.isAlive()) {
                    t.join(20000);
                    quedan = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (quedan);
    }
}
