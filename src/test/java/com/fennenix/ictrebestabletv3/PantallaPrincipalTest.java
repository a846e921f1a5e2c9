/*
 * Drives the main activity end to end under Robolectric: Anfitrion starts it, presses drawer items
 * and waits, while a DataSource on the same application is used to seed and then check the stored
 * selections and settings. Each test starts from a folder prepared by Anfitrion that plays the
 * sdcard, and some remove or replace files in it before starting. Dialogs are checked through the
 * latest shadow alert dialog, so a helper call is only valid right after the action that opens
 * that dialog. Started intents, finishing state, process kill and looper time are read from
 * Robolectric shadows.
 */
package com.fennenix.ictrebestabletv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenix.ictrebestabletv3.classBaseEncuestas.RespuestaPaciente;
import com.fennenix.ictrebestabletv3.classDataSource.DataSource;
import com.fennenix.ictrebestabletv3.classDataSource.dsEncuestas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** What the main screen does, from the start. */
@RunWith(RobolectricTestRunner.class)
public class PantallaPrincipalTest {

    /**
     * Folder that the app reads its menu file from and writes exports to; tests delete files here
     * to force the missing-file paths.
     */
    private File sdcard;
    /**
     * Opened on the same application as the activity, so rows it inserts are the ones the screen
     * sees and changes it makes can be asserted here.
     */
    private DataSource db;

    /**
     * Runs before every test, so each one gets a fresh folder and its own DataSource.
     */
    @Before
    public void prepararSdcard() throws Exception {
        sdcard = Anfitrion.prepararSdcard(new File("stubs"));
        db = new DataSource(RuntimeEnvironment.getApplication());
    }

    /**
     * Fails at once if the newest dialog has another title, so a wrong or missing dialog stops the
     * test here rather than on a later click.
     */
    private static AlertDialog dialogo(String titulo) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(titulo, shadowOf(d).getTitle().toString());
        return d;
    }

    /**
     * Presses the positive button of the dialog with that title, then lets Anfitrion.esperar run
     * so that work started by the click is done before the next assertion.
     */
    private static void aceptar(String titulo) throws InterruptedException {
        dialogo(titulo).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Anfitrion.esperar();
    }

    @Test
    public void arranqueMuestraVersionYUnidades() throws Exception {
        actMainActivity act = Anfitrion.arrancar();
        assertEquals("icTrebes Tablet", act.getTitle().toString());
        View cabecera = ((NavigationView) act.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("icTrebes Tablet 3.0", ((TextView) cabecera.findViewById(R.id.txtMenu)).getText().toString());
        ListView unidades = (ListView) act.findViewById(R.id.list_unidades);
        assertEquals(2, unidades.getAdapter().getCount());
        // The logo layout stays hidden once the unit list has loaded.
        assertEquals(View.GONE, act.findViewById(R.id.layout_logo).getVisibility());
        assertTrue(Anfitrion.muestra(act, "PLANTA 1"));
    }

    @Test
    public void sinPermisoConfigurarAbreLosAjustesDeEstaApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Refusing the all-files access op, together with the missing menu file, leads the screen
        // to offer a "Configurar" action instead of loading.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        new File(sdcard, "PACIENTESV2.XML").delete();
        actMainActivity act = Anfitrion.arrancar();
        ArrayList<View> accion = new ArrayList<>();
        act.getWindow().getDecorView().findViewsWithText(accion, "Configurar", View.FIND_VIEWS_WITH_TEXT);
        // Only the first view whose text contains "Configurar" is clicked.
        accion.get(0).performClick();
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, i.getAction());
        // getPackageInfo throws NameNotFoundException unless the package in the settings URI is
        // installed, which checks that the intent points at this app.
        act.getPackageManager().getPackageInfo(i.getData().getSchemeSpecificPart(), 0);
    }

    @Test
    public void arranqueSoloRecargaCuandoCambiaElId() throws Exception {
        Anfitrion.arrancar();
        // A selection is added between two starts with the same id, so surviving the second start
        // shows that nothing was reloaded.
        db.insertSeleccion(1, 12, "1001");
        Anfitrion.arrancar();
        assertTrue(db.quedanSelecciones());
        // Changing the stored id makes the next start reload, which clears the selection.
        db.setId("otro");
        Anfitrion.arrancar();
        assertFalse(db.quedanSelecciones());
    }

    @Test
    public void sinArchivoDeMenuAvisa() throws Exception {
        new File(sdcard, "PACIENTESV2.XML").delete();
        Anfitrion.arrancar();
        assertTrue(shadowOf(dialogo("Archivo no encontrado")).getMessage().toString().contains("PACIENTESV2.XML"));
    }

    @Test
    public void recargarPreguntaSiHaySelecciones() throws Exception {
        actMainActivity act = Anfitrion.arrancar();
        db.insertSeleccion(1, 12, "1001");
        Anfitrion.pulsarMenu(act, R.id.nav_cargarMenu);
        // With a selection present the reload asks first; after accepting, the selections are gone
        // and the two units come back.
        aceptar("Cargar datos Menú opcional");
        assertFalse(db.quedanSelecciones());
        assertEquals(2, ((ListView) act.findViewById(R.id.list_unidades)).getAdapter().getCount());
    }

    @Test
    public void exportarEscribeAmbosArchivosYLaFecha() throws Exception {
        actMainActivity act = Anfitrion.arrancar();
        db.insertSeleccion(1, 12, "1001");
        new dsEncuestas(act).insertRespuestaPaciente(new RespuestaPaciente(1, 2, "101", "2026-12-17 10:00:00"));
        Anfitrion.pulsarMenu(act, R.id.nav_Exportar);
        // The exported row joins the selection (option 1, plate 12, history 1001) with the survey
        // answer's room 101 and intake 2, and takes the day from the menu file.
        assertTrue(Anfitrion.leer(new File(sdcard, "SELECCIONES.xml")).contains("idhabitacion=\"101\" nhis=\"1001\" idingesta=\"2\" hoy=\"1\" idopcioningesta=\"1\" idplato=\"12\" idgrupodieta=\"1\" dia=\"20261217\""));
        assertTrue(Anfitrion.leer(new File(sdcard, "RESPUESTAS.xml")).contains("idhabitacion=\"101\" idpregunta=\"1\" idrespuesta=\"2\""));
        // The last-export stamp must move away from its initial value once both files are written.
        assertFalse(db.getUltimaExportacion().equals("2017-01-01 00:00:00"));
        aceptar("Éxito en la exportación");
        assertTrue(act.isFinishing());
    }

    @Test
    public void exportarSinCarpetaAvisaDelError() throws Exception {
        actMainActivity act = Anfitrion.arrancar();
        // Points the sdcard setting at a subfolder that does not exist, so writing the export
        // fails.
        db.setSdcard(new File(sdcard, "retirada").getPath() + "/");
        Anfitrion.pulsarMenu(act, R.id.nav_Exportar);
        dialogo("Error en la exportación");
        // A failed export leaves the last-export stamp unchanged and keeps the activity open.
        assertEquals("2017-01-01 00:00:00", db.getUltimaExportacion());
        assertFalse(act.isFinishing());
    }

    @Test
    public void eliminarSeleccionesPideDosConfirmaciones() throws Exception {
        actMainActivity act = Anfitrion.arrancar();
        Anfitrion.pulsarMenu(act, R.id.nav_eliminarMenu);
        // With nothing to delete the screen only shows a message and no dialog.
        assertTrue(Anfitrion.muestra(act, "No hay selecciones para eliminar"));
        db.insertSeleccion(1, 12, "1001");
        Anfitrion.pulsarMenu(act, R.id.nav_eliminarMenu);
        aceptar("Eliminar selecciones menú");
        // After the first confirmation nothing is deleted yet; only the second removes the rows.
        assertTrue(db.quedanSelecciones());
        aceptar("Eliminar selecciones menú");
        assertFalse(db.quedanSelecciones());
        assertTrue(Anfitrion.muestra(act, "Selecciones eliminadas correctamente"));
    }

    @Test
    public void eliminarEncuestasPideDosConfirmaciones() throws Exception {
        actMainActivity act = Anfitrion.arrancar();
        dsEncuestas encuestas = new dsEncuestas(act);
        Anfitrion.pulsarMenu(act, R.id.nav_eliminarEncuestas);
        assertTrue(Anfitrion.muestra(act, "No hay selecciones encuestas para eliminar"));
        encuestas.insertRespuestaPaciente(new RespuestaPaciente(1, 2, "101", "2026-12-17 10:00:00"));
        Anfitrion.pulsarMenu(act, R.id.nav_eliminarEncuestas);
        aceptar("Eliminar encuestas");
        assertTrue(encuestas.quedanRespuestas());
        aceptar("Eliminar encuestas");
        assertFalse(encuestas.quedanRespuestas());
        assertTrue(Anfitrion.muestra(act, "Encuestas eliminadas correctamente"));
    }

    @Test
    public void datosDeEncuestasPrimeraCargaYSincronizacion() throws Exception {
        actMainActivity act = Anfitrion.arrancar();
        dsEncuestas encuestas = new dsEncuestas(act);
        // The first start loads the survey data and clears the first-time flag; the two questions
        // come from the menu files.
        assertFalse(db.isPrimeraVezEncuestas());
        assertEquals(2, encuestas.getTotalPreguntas());
        assertTrue(Anfitrion.muestra(act, "Módulo Encuestas cargado correctamente"));

        // Two answers stamped two seconds apart, on either side of 20:00:00; after the next start
        // the earlier one is gone and the later one is kept, with a "Datos sin sincronizar"
        // dialog.
        encuestas.insertRespuestaPaciente(new RespuestaPaciente(1, 2, "101", "2026-12-16 19:59:59"));
        encuestas.insertRespuestaPaciente(new RespuestaPaciente(1, 1, "102", "2026-12-16 20:00:01"));
        Anfitrion.arrancar();
        assertEquals(0, encuestas.buscarRespuestaPaciente("101", 1));
        assertEquals(1, encuestas.buscarRespuestaPaciente("102", 1));
        dialogo("Datos sin sincronizar");
    }

    @Test
    public void sincronizaEncuestasConElMenuDesactivado() throws Exception {
        actMainActivity.xmlPath = null; // a new process: statics left by earlier tests are gone
        // Optional menu off and surveys on, as shown by the hidden menuOpcional group below.
        db.updateModulos(false, true);
        // The first start loads the survey module and the second one runs the sync.
        assertTrue(Anfitrion.muestra(Anfitrion.arrancar(), "Módulo Encuestas cargado correctamente"));
        actMainActivity act = Anfitrion.arrancar();
        assertTrue(Anfitrion.muestra(act, "Sincronización icTrebes realizada con éxito"));
        NavigationView nav = (NavigationView) act.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.menuOpcional).isVisible());
        Anfitrion.pulsarMenu(act, R.id.nav_irEncuestas);
        assertEquals(actEncuestasActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configuracionGuardaYRechazaCamposVacios() throws Exception {
        actMainActivity act = Anfitrion.arrancar();
        Anfitrion.pulsarMenu(act, R.id.nav_config);
        Intent i = shadowOf(act).getNextStartedActivity();
        actConfiguracion conf = Robolectric.buildActivity(actConfiguracion.class, i).setup().get();
        EditText ruta = (EditText) conf.findViewById(R.id.txtSdcard);
        EditText minutos = (EditText) conf.findViewById(R.id.txtTimer);
        // The path field shows the prepared folder with a trailing slash, and the minutes field
        // shows 120, the default 7200000 ms divided by 60000.
        assertEquals(sdcard.getAbsolutePath() + "/", ruta.getText().toString());
        assertEquals("120", minutos.getText().toString());

        // An empty minutes field keeps the screen open behind a "Datos incompletos" dialog.
        minutos.setText("");
        conf.findViewById(R.id.btnGuardar).performClick();
        dialogo("Datos incompletos");
        assertFalse(conf.isFinishing());

        ruta.setText("/otra/ruta");
        minutos.setText("5");
        ((CheckBox) conf.findViewById(R.id.chkMenu)).setChecked(false);
        ((CheckBox) conf.findViewById(R.id.chkSticky)).setChecked(false);
        conf.findViewById(R.id.btnGuardar).performClick();
        assertTrue(conf.isFinishing());
        // The slash is appended on save, and 5 minutes are stored as 5 × 60000 = 300000 ms.
        assertEquals("/otra/ruta/", db.getSdcard());
        assertEquals(300000, db.getTimerCierre());
        assertFalse(db.isMenuOpcional());
        assertTrue(db.isEncuestas());
        assertFalse(db.isSticky());
    }

    @Test
    public void inactividadCierraLaApp() throws Exception {
        // One minute, so 60000 ms of inactivity kill the process.
        db.updateTimerCierre(1);
        actMainActivity act = Anfitrion.arrancar();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        long t = SystemClock.uptimeMillis();
        // The touch at 50 s restarts the count: at 100 s only 50 s have passed since the touch,
        // and at 115 s it is 65 s, past the 60 s limit.
        act.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void actualizarAbreLaTiendaYCierra() throws Exception {
        actMainActivity act = Anfitrion.arrancar();
        Anfitrion.pulsarMenu(act, R.id.nav_actualizar);
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=com.fennenix.ictrebestablet", i.getDataString());
        assertEquals(act.getPackageName(), i.getData().getQueryParameter("id"));
        assertTrue(act.isFinishing());
    }
}
