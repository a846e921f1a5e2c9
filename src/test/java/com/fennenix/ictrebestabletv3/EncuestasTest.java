/*
 * Drives the survey screen in Robolectric on the sample export copied from stubs. Each test starts
 * the app, builds actEncuestasActivity from the intent that the previous screen started, and taps
 * answers on the pager's pages. Results are checked both in the database, through
 * dsEncuestas.buscarRespuestaPaciente, and in the RESPUESTAS.xml written to the storage folder.
 * Anfitrion.esperar follows each step so that queued looper work and worker threads finish before
 * the asserts run.
 */
package com.fennenix.ictrebestabletv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennenix.ictrebestabletv3.classDataSource.DataSource;
import com.fennenix.ictrebestabletv3.classDataSource.dsEncuestas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Surveys, opened from the main screen's drawer and from the menu screen. */
@RunWith(RobolectricTestRunner.class)
public class EncuestasTest {

    private File sdcard;
    private dsEncuestas encuestas;

    /**
     * Runs before each test, so every test starts again from the stubs files, with the sdcard
     * setting pointing at the new folder.
     */
    @Before
    public void prepararSdcard() throws Exception {
        sdcard = Anfitrion.prepararSdcard(new File("stubs"));
        encuestas = new dsEncuestas(RuntimeEnvironment.getApplication());
    }

    /** Starts the app, taps the drawer's survey item and picks room 101 of the first unit. */
    private actEncuestasActivity encuestaDesdeInicio() throws Exception {
        actMainActivity main = Anfitrion.arrancar();
        Anfitrion.pulsarMenu(main, R.id.nav_irEncuestas);
        actEncuestasActivity act = Robolectric.buildActivity(actEncuestasActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Anfitrion.esperar();
        // No room is chosen yet, so the survey panel is hidden; selecting spinner position 1 must
        // make it visible.
        assertEquals(View.GONE, act.findViewById(R.id.layEncuesta).getVisibility());
        ((Spinner) act.findViewById(R.id.spHabitaciones)).setSelection(1);
        Anfitrion.esperar();
        assertEquals(View.VISIBLE, act.findViewById(R.id.layEncuesta).getVisibility());
        return act;
    }

    /**
     * Finds a page by its "FragmentPosition" argument instead of by its index in the fragment
     * list. A fragment without arguments would throw here.
     */
    private static View pagina(actEncuestasActivity act, int posicion) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("FragmentPosition") == posicion) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + posicion);
    }

    /**
     * pregunta is the 0-based page and fila the 0-based row of that page's answer list, so
     * responder(act, 1, 1) taps the second answer of the second question.
     */
    private static void responder(actEncuestasActivity act, int pregunta, int fila) throws Exception {
        ListView lista = (ListView) pagina(act, pregunta).findViewById(R.id.list_respuestas);
        lista.performItemClick(lista.getChildAt(fila), fila, lista.getItemIdAtPosition(fila));
        Anfitrion.esperar();
    }

    /**
     * Reads the file again on each call, so every assert sees the latest write.
     */
    private String respuestasXml() throws Exception {
        return Anfitrion.leer(new File(sdcard, "RESPUESTAS.xml"));
    }

    /**
     * Checks the confirmation text before pressing the positive button, so a different dialog
     * fails the test instead of being accepted.
     */
    private static void confirmarCancelar() throws Exception {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Al cancelar, los datos de esta encuesta se perderán. ¿Desea continuar?",
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Anfitrion.esperar();
    }

    @Test
    public void encuestaCompletaSeGuardaYVuelveAlSelector() throws Exception {
        actEncuestasActivity act = encuestaDesdeInicio();
        assertEquals("Pregunta 1/2", ((TextView) pagina(act, 0).findViewById(R.id.lbl_contador)).getText().toString());
        responder(act, 0, 0);
        // Answering the first question moves the pager on to page 1 by itself.
        assertEquals(1, ((android.support.v4.view.ViewPager) act.findViewById(R.id.container)).getCurrentItem());
        responder(act, 1, 1);
        // Row 0 of question 1 is stored as answer 1, and row 1 of question 2 as answer 4.
        assertTrue(respuestasXml().contains("idhabitacion=\"101\" idpregunta=\"1\" idrespuesta=\"1\""));
        assertTrue(respuestasXml().contains("idhabitacion=\"101\" idpregunta=\"2\" idrespuesta=\"4\""));
        Intent i = shadowOf(act).getNextStartedActivity();
        assertTrue(i.getBooleanExtra("fromMain", false));
        assertEquals("PLANTA 1", i.getStringExtra("unidad"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void encuestaInacabadaNoSeFinaliza() throws Exception {
        actEncuestasActivity act = encuestaDesdeInicio();
        responder(act, 0, 0);
        pagina(act, 1).findViewById(R.id.btnFinalizar).performClick();
        assertEquals("Encuesta inacabada", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(act.isFinishing());
        // The answer already given stays stored even though the survey could not be finished.
        assertEquals(1, encuestas.buscarRespuestaPaciente("101", 1));
    }

    @Test
    public void cancelarConBotonOAtrasBorraLaEncuesta() throws Exception {
        actEncuestasActivity act = encuestaDesdeInicio();
        responder(act, 0, 1);
        pagina(act, 1).findViewById(R.id.btnCancel).performClick();
        confirmarCancelar();
        assertEquals(0, encuestas.buscarRespuestaPaciente("101", 1));
        assertFalse(respuestasXml().contains("idhabitacion=\"101\""));
        // With the only survey removed, the file is rewritten with an empty ROWDATA block and CRLF
        // line endings.
        assertTrue(respuestasXml().endsWith("<ROWDATA>\r\n</ROWDATA></DATAPACKET>\r\n"));
        assertTrue(act.isFinishing());

        act = encuestaDesdeInicio();
        responder(act, 0, 1);
        act.onBackPressed();
        confirmarCancelar();
        assertEquals(0, encuestas.buscarRespuestaPaciente("101", 1));
        assertTrue(act.isFinishing());
    }

    @Test
    public void inactividadDescartaLaEncuestaYCierra() throws Exception {
        // One minute, because updateTimerCierre takes minutes, so 61 seconds of looper time is
        // enough for the countdown to run out.
        new DataSource(RuntimeEnvironment.getApplication()).updateTimerCierre(1);
        actEncuestasActivity act = encuestaDesdeInicio();
        responder(act, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The half-answered survey of room 101 is discarded before the process ends.
        assertEquals(0, encuestas.buscarRespuestaPaciente("101", 1));
    }

    @Test
    public void encuestaDesdeElMenuParaSuHabitacion() throws Exception {
        // DATAENCUESTAS without room 102: its survey goes to a room "no identificada"
        File datos = new File(sdcard, "DATAENCUESTAS.xml");
        String xml = Anfitrion.leer(datos);
        // Deletes the whole line that starts with room 102's habitacion element, newline included.
        Files.write(datos.toPath(), xml.replaceAll("<habitacion><idhabitacion>102</idhabitacion>[^\\n]*\\n", "").getBytes("UTF-8"));
        actMenuActivity menu = Anfitrion.abrirUnidad();

        Anfitrion.pulsarMenu(menu, R.id.nav_irEncuestas);
        actEncuestasActivity act = Robolectric.buildActivity(actEncuestasActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        Anfitrion.esperar();
        // The room comes from the menu screen, so the unit and room selector stays hidden and the
        // survey opens at once.
        assertEquals(View.GONE, act.findViewById(R.id.layUnidad).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.layEncuesta).getVisibility());
        responder(act, 0, 0);
        responder(act, 1, 0);
        assertEquals(3, encuestas.buscarRespuestaPaciente("101", 2));
        assertTrue(act.isFinishing());

        // Moves the menu screen to room 102, so the next survey is for that room.
        menu.findViewById(R.id.imgRight).performClick();
        Anfitrion.pulsarMenu(menu, R.id.nav_irEncuestas);
        act = Robolectric.buildActivity(actEncuestasActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        Anfitrion.esperar();
        assertEquals("no identificada", ((TextView) act.findViewById(R.id.lblHabitacion)).getText().toString());
        responder(act, 0, 1);
        assertEquals(2, encuestas.buscarRespuestaPaciente("102", 1));
    }
}
