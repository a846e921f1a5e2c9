/*
 * Home screen of the tablet app. On creation it opens the local database, creates an inactivity
 * timer and checks storage permissions. It then either loads menu data from an XML file on the
 * configured storage path or goes straight to the survey import check. The menu load runs on a
 * background thread that writes dates, units, dishes, patients, meals and options into the
 * database and reports back through handler messages; only on success does the handler fill the
 * unit list and then run the survey import. Drawer items start the export, reload the menu, open
 * configuration, delete stored selections or answers, or open the surveys screen. Static flags
 * record whether each import worked, xmlPath holds the storage folder read from the database, and
 * LASTITLE/LASTERROR carry the last error text from the checks to the warning dialogs.
 */
package com.fennenix.ictrebestabletv3;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenix.ictrebestabletv3.classBase.AdapterUnidades;
import com.fennenix.ictrebestabletv3.classBase.IngestaPaciente;
import com.fennenix.ictrebestabletv3.classBase.IngestaPlatoPaciente;
import com.fennenix.ictrebestabletv3.classBase.OpcionIngesta;
import com.fennenix.ictrebestabletv3.classBase.Paciente;
import com.fennenix.ictrebestabletv3.classBase.Plato;
import com.fennenix.ictrebestabletv3.classBase.PlatoNo;
import com.fennenix.ictrebestabletv3.classBase.Unidad;
import com.fennenix.ictrebestabletv3.classDataSource.DataSource;
import com.fennenix.ictrebestabletv3.classDataSource.dsEncuestas;
import com.fennenix.ictrebestabletv3.classXmlParsers.xmlGENERATOR;
import com.fennenix.ictrebestabletv3.classXmlParsers.xmlImportacion;
import com.fennenix.ictrebestabletv3.classXmlParsers.xmlPACIENTES;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class actMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Message codes sent from the background threads to handler; they must stay distinct because
     * handleMessage switches on msg.what.
     */
    private static final int MSG_DATOS_PACIENTES_ERROR = 0;
    private static final int MSG_DATOSCARGADOS_MENU = 1;
    private static final int MSG_ARCHIVOGENERADO = 2;
    private static final int MSG_EXPORTACION_ERROR = 3;
    /**
     * Request code given to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISO_ESCRITURA = 1;
    /**
     * Static flags, so their values survive as long as the process does. cargaMenuOk is written by
     * the loader thread and read right after it; importacionEncuestasOk is passed to the menu
     * screen and checked by the surveys drawer item.
     */
    private static Boolean cargaMenuOk, importacionEncuestasOk;
    /**
     * Storage folder from db.getSdcard(), refreshed by adquirirXmlPath before each file access;
     * file names are appended by plain concatenation, so the stored value needs its trailing
     * separator.
     */
    public static String xmlPath;
    /**
     * Package info used by setNavView for the version name in the drawer header; it stays null if
     * the lookup in onCreate fails.
     */
    public static PackageInfo pInfo;

    private final String xmlFileMENU = "PACIENTESV2.XML";
    private final String xmlFileIMPORTACION = "IMPORTACION.xml";
    /**
     * Toolbar view, also used as the anchor view for snackbars throughout the class.
     */
    private Toolbar toolbar;
    private Cursor cursorUnidades;
    private xmlGENERATOR xml;
    private ProgressDialog dialog;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private Context ctx;
    private DataSource db;
    /**
     * Restarted on every user interaction, cancelled in onPause and started in onResume, so it
     * only counts down while this screen is in front.
     */
    private TimerCierreApp timerCierreApp;
    /**
     * Last error title and text, filled by comprobarImportacion, cargarDatosMenu and the surveys
     * drawer item, then handed to icDialogos.showWarning.
     */
    private String LASTERROR, LASTITLE;

    /*------------ Runnables ---------*/
    private Runnable cargandoUnidades = new Runnable() {
        // These runnables are posted with runOnUiThread from the loader thread, so the progress
        // dialog text changes on the UI thread while the database load goes on in the background.
        public void run() {
            dialog.setMessage("Cargando unidades...");
        }
    };

    private Runnable cargandoPlatos = new Runnable() {
        public void run() {
            dialog.setMessage("Cargando platos...");
        }
    };

    private Runnable cargandoPacientes = new Runnable() {
        public void run() {
            dialog.setMessage("Cargando pacientes...");
        }
    };

    private Runnable cargandoIngestas = new Runnable() {
        public void run() {
            dialog.setMessage("Cargando ingestas, por favor espere...");
        }
    };

    /*------------ Handlers ---------*/
    private Handler handler = new Handler() {
        // The handler is created when the activity is constructed on the main thread, so these
        // cases run there and may touch views and show dialogs.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Order matters: the unit list is read from the database only after the background
                // load has filled it, and the survey import runs last.
                case MSG_DATOSCARGADOS_MENU:

                    //Oculto el logo
                    RelativeLayout rlLogo = (RelativeLayout) actMainActivity.this.findViewById(R.id.layout_logo);
                    rlLogo.setVisibility(View.GONE);

                    //Cargo la lista de unidades
                    setListUnidades();

                    //Realizo la carga de las encuestas
                    realizarCargaEncuestas();

                    break;

                case MSG_DATOS_PACIENTES_ERROR:

                    icDialogos.showWarning(ctx, "Error en la carga",
                            "No se han podido cargar los datos del archivo " + xmlFileMENU + ". " +
                                    "Por favor, contacte con FenneNix.");

                    break;

                // After Aceptar, finishAffinity finishes this activity and every activity below it
                // in the same task, which closes the app.
                case MSG_ARCHIVOGENERADO:

                    AlertDialog.Builder builder2 = new AlertDialog.Builder(ctx);
                    builder2.setTitle("Éxito en la exportación");
                    builder2.setMessage("Datos exportados correctamente. A continuación, " +
                            "la aplicación se cerrará automáticamente.");
                    builder2.setIcon(R.drawable.ic_dialog_info);

                    builder2.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finishAffinity();
                        }
                    });

                    builder2.show();

                    break;

                // Sent when either export step fails or any exception is thrown during the export.
                case MSG_EXPORTACION_ERROR:

                    icDialogos.showWarning(ctx, "Error en la exportación",
                            "No se han podido exportar los datos. Por favor, revise la ruta SD card.");

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order in onCreate matters: db must exist before the timer reads its duration and before
        // isMenuOpcional, and pInfo must be set before setNavView reads its version name.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setToolbar();

        setTitle("icTrebes Tablet");

        this.ctx = this;

        //Creo la bbdd
        db = new DataSource(this);

        //Timer de cierre, recoge el tiempo de la bbdd
        this.timerCierreApp = new TimerCierreApp(db.getTimerCierre(), 1000);

        // Inicializo esta variable
        importacionEncuestasOk = false;

        //Si la versión SDK es superior a la 23, revisar permisos
        this.revisarPermisos();
        this.pInfo = null;
        try {
            this.pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //Side Menu navigation view
        setNavView();

        //Si cargamos el menu opcional, la carga de encuestas se realiza en el handler
        //despues de cargar los datos
        if (db.isMenuOpcional()) {
            //Carga inteligente: solo se carga si el archivo es distinto al ultimo cargado
            this.cargarDatosMenu(true);
        } else {
            // Menu disabled: its drawer group is hidden and the survey import runs right away on
            // the UI thread.
            hideMenuOpcional();

            /// Si tenemos desactivada el Menu opcional, ir al metodo de importar encuestas
            this.realizarCargaEncuestas();
        }
    }


    /**
     * On API 23 and above it asks for external write permission when it is not granted. On API 30
     * and above, when the app lacks all-files access, it shows an indefinite Snackbar whose action
     * opens the system settings for that access.
     */
    private void revisarPermisos() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ESCRITURA);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Snackbar.make(findViewById(android.R.id.content), "Permiso necesario!",
                        Snackbar.LENGTH_INDEFINITE).
                        setAction("Configurar", new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                try
                                {
                                    // DONT FORGET TO ADD package:
                                    Uri uri = Uri.parse("package:" + "com.fennenix.ictrebestablet");
                                    // Tries the per-app settings screen first; if starting it
                                    // throws, it falls back to the general all-files-access list.
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                                    startActivity(intent);
                                }
                                catch (Exception e) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                    startActivity(intent);
                                }
                            }}).show();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISO_ESCRITURA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    int resultado = grantResults[0];
                }
                return;
            }
        }
    }

    /**
     * Sets importacionEncuestasOk. If surveys are disabled, the surveys drawer group is hidden and
     * the flag stays false. On the first run the survey data is loaded and the flag set true.
     * Otherwise the last survey date is read from IMPORTACION.xml and checked, and the flag
     * becomes true only if that date parses.
     */
    private void realizarCargaEncuestas() {

        // Cleared first so every failure path below leaves it false.
        importacionEncuestasOk = false;

        //RealizarCarga de las encuestas
        if (db.isEncuestas()) {

            //Si encuestas sí (las tenemos activadas en configuración) revisar
            //primera importación de las encuestas
            if (db.isPrimeraVezEncuestas()) {

                //Cargar datos de DATAENCUESTAS
                icCargas.cargarDatosEncuestas(this, this.toolbar);

                this.importacionEncuestasOk = true;
            } else {

                //Importar el xmlIMPORTACION y mirar la ultima exportación
                try {
                    // Re-read the folder because the configuration screen may have changed it
                    // since the last access.
                    adquirirXmlPath();
                    // If the file is missing or unreadable, the exception ends in the outer catch,
                    // which shows the 'No se puede acceder' warning and leaves the flag false.
                    xmlImportacion xmlImport = new xmlImportacion(this.xmlPath + this.xmlFileIMPORTACION);
                    String ultimaFecha = xmlImport.getUltimaEncuesta();
                    dsEncuestas encuestas = new dsEncuestas(this.ctx);

                    //Comprobar la sincronizacion y procesar error
                    if (this.comprobarImportacion(ultimaFecha, 0)) {

                        //Existe importacion sincronizada, borro por si acaso las encuestas
                        try {
                            // A failing delete is only printed, so the import still counts as
                            // successful.
                            encuestas.deleteRegistrosEncuesta(ultimaFecha);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //Importacion correcta
                        this.importacionEncuestasOk = true;

                        //Alertar de las respuestas sin sincronizar
                        if (encuestas.quedanRespuestas()) {
                            this.LASTITLE = "Datos sin sincronizar";
                            this.LASTERROR = "Existen respuestas de encuestas que no han sido sincronizadas con icTrebes.";

                            icDialogos.playRingToneVibrate(this.ctx);
                            icDialogos.showWarning(this, this.LASTITLE, this.LASTERROR);
                        } else {
                            if (!(db.isMenuOpcional())) {
                                //generar un aviso en snackBar, para indicar que la sincronizacion
                                //ha sido realizada con exito
                                icDialogos.showSnackBarLargo(this.toolbar, "Sincronización icTrebes realizada con éxito");
                            }
                        }

                        //Cierro la bbdd de encuestas
                        encuestas.close();
                    } else {
                        // The survey connection is closed on both outcomes of the date check.
                        encuestas.close();
                        //Lanzar error y no sincronizar nada
                        icDialogos.playRingToneVibrate(this.ctx);
                        icDialogos.showWarning(this, this.LASTITLE, this.LASTERROR);
                    }
                } catch (Exception e) {
                    //Lanza error
                    icDialogos.playRingToneVibrate(this);
                    icDialogos.showWarning(this, "Error",
                            "No se puede acceder a " + this.xmlFileIMPORTACION);
                }
            }
        } else {
            //Eliminar encuestas del navigationView lateral
            this.hideEncuestas();
        }
    }

    /**
     * Refreshes xmlPath and checks that the file exists; for example, a stored folder
     * "/sdcard/data/" checks "/sdcard/data/PACIENTESV2.XML".
     */
    private boolean comprobarRuta(String Archivo) {
        adquirirXmlPath();
        File fichero = new File(xmlPath + Archivo);
        return fichero.exists();
    }

    private void adquirirXmlPath() {
        xmlPath = db.getSdcard();
    }


    /**
     * If the menu file is missing, a warning is shown and no thread starts, so neither the handler
     * nor the survey import runs. Otherwise a progress dialog is shown and the load runs on a new
     * thread, which ends by posting exactly one of the two result messages.
     */
    private void cargarDatosMenu(final boolean cargaInteligente) {

        if (!comprobarRuta(xmlFileMENU)) {

            //Preparo el error
            LASTITLE = "Archivo no encontrado";
            LASTERROR = "Archivo PACIENTESV2.XML no encontrado. Por favor, revise la ruta SD card " +
                    "o vuelva a realizar una exportación de datos desde icTrebes.";

            //mostrar error
            icDialogos.playRingToneVibrate(this.ctx);
            icDialogos.showWarning(this, LASTITLE, LASTERROR);

        } else {

            // Stored in the shared dialog field so the progress runnables can change its text
            // during the load.
            dialog = ProgressDialog.show(this, "", "Verificando datos, por favor espere...", true);
            // Reset before the thread starts so a true value from an earlier load cannot hide a
            // failure in this one.
            cargaMenuOk = false;

            new Thread() {
                public void run() {
                    try {
                        // Any exception from the parser or the database skips the next two lines,
                        // leaving cargaMenuOk false so the error message is sent. A smart load
                        // that skips an unchanged file still counts as success.
                        xmlCargarMenu(cargaInteligente);
                        cargaMenuOk = true;
                        handler.sendEmptyMessage(MSG_DATOSCARGADOS_MENU);
                    } catch (Exception e) {
                    }

                    if (cargaMenuOk != true) {
                        handler.sendEmptyMessage(MSG_DATOS_PACIENTES_ERROR);
                    }
                    // Dismissed from the background thread on both outcomes, after the result
                    // message has been queued.
                    dialog.dismiss();
                }
            }.start();
        }
    }

    /**
     * With cargaInteligente true, the file's id is compared with the id stored in the database: if
     * they are equal nothing is loaded; if they differ the new id is stored and everything is
     * loaded. For example, stored "A" with a file id "A" loads nothing, while a file id "B" stores
     * "B" and loads the file. With false the file is always loaded.
     */
    private void xmlCargarMenu(boolean cargaInteligente) {
        xmlPACIENTES DietaParser = new xmlPACIENTES(xmlPath + xmlFileMENU);

        //Si es true, solo se carga el archivo si su id es distinto al guardado en la bbdd
        if (cargaInteligente) {
            String idxml = DietaParser.getIdXML();

            String idxml_bbdd = db.getId();
            //Si es un xml diferente, se carga todo el xml proporcionado, si no se omite el
            // archivo
            if (!(idxml.equals(idxml_bbdd))) {

                //Insertar nuevo id xml
                db.setId(idxml);

                //And load new menu
                cargaInfoMenu(DietaParser);
            }
        } else {
            //Si es false, se trata de una carga manual realizada por el usuario y se
            //carga siempre
            cargaInfoMenu(DietaParser);
        }
    }

    /**
     * Runs on the loader thread. It stores today's and tomorrow's dates in three forms, clears
     * every existing selection, then replaces the lists in this order: units, dishes, PlatoNo,
     * patients, patient meals, patient meal dishes and meal options.
     */
    private void cargaInfoMenu(xmlPACIENTES DietaParser) {
        /*---- Cargo informacion de Menú ---*/
        String hoy = DietaParser.getHoyXML();
        db.setHoy(hoy);
        String manana = DietaParser.getMananaXML();
        db.setManana(manana);

        //Genero dias de la semana hoy y manana
        String generarDiaSemanaHoy = DietaParser.generarDiaSemanaHoy();
        db.setDiaSemanaHoy(generarDiaSemanaHoy);
        String generarDiaSemanaManana = DietaParser.generarDiaSemanaManana();
        db.setDiaSemanaManana(generarDiaSemanaManana);

        //hoy y manana largo
        String hoyLargo = DietaParser.getHoyLargo();
        db.setHoy_xml(hoyLargo);
        String mananaLargo = DietaParser.getMananaLargo();
        db.setManana_xml(mananaLargo);

        //Borro todas las selecciones en caso de poseer algunas
        db.deleteAllSeleccion();

        //unidades
        runOnUiThread(cargandoUnidades);
        List<Unidad> items = DietaParser.getUnidades();
        db.loadUnidadList(items);

        //platos
        runOnUiThread(cargandoPlatos);
        List<Plato> platos = DietaParser.getPlatos();
        db.loadPlatoList(platos);

        //platosNo
        List<PlatoNo> platosNo = DietaParser.getPlatosNo();
        db.loadPlatoNoList(platosNo);

        //pacientes
        runOnUiThread(cargandoPacientes);
        List<Paciente> pacientes = DietaParser.getPacientes();
        db.loadPacienteList(pacientes);

        //ingestasPaciente
        runOnUiThread(cargandoIngestas);
        List<IngestaPaciente> ingestasPaciente = DietaParser.getIngestasPaciente();
        db.loadIngestasPacienteList(ingestasPaciente);

        //ingestasPlatosPaciente
        List<IngestaPlatoPaciente> ingestasPlatosPaciente = DietaParser.getIngestasPlatosPaciente();
        db.loadIngestaPlatosPacienteList(ingestasPlatosPaciente);

        //opcionesIngesta
        List<OpcionIngesta> opcionesIngesta = DietaParser.getOpcionesIngesta();
        db.loadOpcionesIngestaListXML(opcionesIngesta);
    }

    /**
     * Called on the UI thread after a successful load. It queries the units and binds the
     * descripcion column to lbl_Unidad in each row of the list.
     */
    public void setListUnidades() {

        TextView textviewSelecciona = (TextView) this.findViewById(R.id.lbl_Selecciona);
        textviewSelecciona.setText(this.getResources().getString(R.string.selecciona));

        //Unidades; the cursor of the list being replaced is closed once the new one is set
        Cursor cursorAnterior = cursorUnidades;
        // The new cursor replaces the field before the old one is closed at the end of this
        // method, so the list is never bound to a closed cursor.
        cursorUnidades = db.selectUnidades();


        String[] from = new String[]{
                "descripcion"
        };
        int[] to = new int[]{
                R.id.lbl_Unidad,
        };

        AdapterUnidades adapter = new AdapterUnidades(
                actMainActivity.this, R.layout.row_list_unidades,
                cursorUnidades, from, to);

        // obtain the view:
        final ListView lsvUnidades = (ListView) actMainActivity.this.findViewById(R.id.list_unidades);

        //Event onclick
        lsvUnidades.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Reads the clicked row from cursorUnidades at click time; the cursor needs both the
            // _id and descripcion columns, or getColumnIndexOrThrow throws.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Cursor cursor = cursorUnidades;
                cursor.moveToPosition(position);
                String idUnidad = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                String unidad = cursor.getString(cursor.getColumnIndexOrThrow("descripcion"));

                actMainActivity.this.seleccionUnidad(idUnidad, unidad);
            }

        });

        lsvUnidades.setAdapter(adapter);
        // Closed only after setAdapter, once the list no longer uses it.
        if (cursorAnterior != null) cursorAnterior.close();
    }

    /**
     * Opens the menu screen with the unit id, its description and the current survey-import result
     * under the keys idUnidad, Unidad and importacionEncuestasOk.
     */
    public void seleccionUnidad(String id, String descripcion) {
        Bundle bundle = new Bundle();
        bundle.putString("idUnidad", id);
        bundle.putString("Unidad", descripcion);
        bundle.putBoolean("importacionEncuestasOk", importacionEncuestasOk);

        Intent i = new Intent(this, actMenuActivity.class);
        i.putExtras(bundle);
        startActivity(i);
    }


    /**
     * Every handled item and every unknown id reaches the drawer-closing call at the end;
     * returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.nav_Exportar:

                // Returns at once; the export goes on in a background thread and reports through
                // the handler.
                this.generarXml();
                break;

            case R.id.nav_actualizar:

                this.cargarGooglePlay();

            case R.id.nav_cerrar:
                this.finishAffinity();
                break;

            case R.id.nav_cargarMenu:

                //Recargar el menu opcional desde el icTrebes, si fuese necesario
                if (db.quedanSelecciones()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Cargar datos Menú opcional");

                    builder.setIcon(R.drawable.ic_dialog_warning);

                    builder.setMessage("Existen selecciones registradas sin sincronizar con icTrebes. " +
                            "Si vuelve a realizar la carga de datos, estas selecciones se perderán" +
                            " de manera permanente. ¿Desea continuar?")

                            .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    cargarDatosMenu(false);
                                }
                            })
                            .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //NOTHING - WAIT USER OPTION
                                }
                            });
                    builder.show();

                } else {
                    cargarDatosMenu(false);
                }
                break;

            case R.id.nav_config:
                this.cargarConfiguracion();
                break;

            case R.id.nav_eliminarEncuestas:

                this.eliminarSeleccionesEncuestas();
                break;

            case R.id.nav_eliminarMenu:

                this.eliminarSeleccionesMenu();
                break;

            case R.id.nav_irEncuestas:

                //La importación de DATAENCUESTAS debe haberse realizado antes, si no se genera un error.
                if (db.isPrimeraVezEncuestas()) {
                    //Preparo el error
                    LASTITLE = "Archivo no encontrado";
                    LASTERROR = "Archivo DATAENCUESTAS.xml no encontrado. Por favor, revise la ruta SD card " +
                            "o vuelva a realizar una exportación de datos desde icTrebes.";

                    //mostrar error
                    icDialogos.playRingToneVibrate(this);
                    icDialogos.showWarning(this, LASTITLE, LASTERROR);
                } else {

                    // Uses the outcome of the last realizarCargaEncuestas, which ran at start-up
                    // or after a menu load.
                    if (importacionEncuestasOk) {

                        this.cargarActivityEncuestas();

                    } else {
                        icDialogos.playRingToneVibrate(this);
                        icDialogos.showWarning(this, "Error",
                                "No se puede acceder a " + this.xmlFileIMPORTACION);
                    }
                }
                break;
        } //end switch

        //Cerrar el panel de opciones
        drawer.closeDrawer(Gravity.START);

        return true;
    }

    /**
     * Opens the store details page through an ACTION_VIEW intent with a market: URI; startActivity
     * throws ActivityNotFoundException when no app handles that scheme.
     */
    private void cargarGooglePlay() {

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=com.fennenix.ictrebestablet"));
        startActivity(intent);
    }

    /**
     * Opens the surveys screen with fromMain set to true and an empty unit name, since no unit has
     * been chosen from here.
     */
    private void cargarActivityEncuestas() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromMain", true);
        bundle.putString("unidad", "");

        Intent i = new Intent(this, actEncuestasActivity.class);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Menu selections are exported first, then survey answers. The export date is saved and the
     * success message sent only if both succeed; otherwise the error message is sent. The progress
     * dialog is dismissed in either case.
     */
    private void generarXml() {
        dialog = ProgressDialog.show(this, "", "Exportando datos, por favor espere...", true);
        xml = new xmlGENERATOR(this);

        new Thread() {
            public void run() {
                try {
                    // Each returns false when its file cannot be created
                    if (!xml.generarSeleccionesMenu() || !xml.generarRespuestasEncuestas()) {
                        throw new IOException("No se han podido crear los archivos de exportación");
                    }

                    //Guardar fecha exportación
                    String fecha = actMainActivity.this.getDateTime();
                    actMainActivity.this.db.setUltimaExportacion(fecha);

                    handler.sendEmptyMessage(MSG_ARCHIVOGENERADO);
                } catch (Exception e) {
                    handler.sendEmptyMessage(MSG_EXPORTACION_ERROR);
                }
                // Dismissed on both outcomes, after the result message has been queued.
                dialog.dismiss();
            }
        }.start();
    }


    /**
     * Deleting menu selections needs two confirmations, this dialog and then alertMenu2; with
     * nothing to delete only a snackbar is shown.
     */
    public void eliminarSeleccionesMenu() {

        //
        //Mirar si hay selecciones para eliminar
        //
        if (db.quedanSelecciones()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Eliminar selecciones menú");
            builder.setIcon(R.drawable.ic_dialog_warning);

            builder.setMessage("Existen selecciones sin sincronizar. ¿Desea continuar?")
                    .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            //Confirmacion user de nuevo
                            actMainActivity.this.alertMenu2();
                        }
                    })
                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //NOTHING - WAIT USER OPTION
                        }
                    });
            builder.show();
        } else {
            icDialogos.showSnackBar(this.toolbar, "No hay selecciones para eliminar");
        }
    } //end eliminarSeleccionesMenu

    /**
     * Second confirmation; Aceptar deletes every stored menu selection in the main database.
     */
    public void alertMenu2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Eliminar selecciones menú");
        builder.setIcon(R.drawable.ic_dialog_warning);

        builder.setMessage("Todas las selecciones de menú actualmente registradas se eliminarán de " +
                "manera permanente y no se podrán recuperar más tarde. ¿Continuar?")
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        //A eliminar todo el mundo
                        actMainActivity.this.db.deleteAllSeleccion();
                        icDialogos.showSnackBar(actMainActivity.this.toolbar, "Selecciones eliminadas correctamente");
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //NOTHING - WAIT USER OPTION
                    }
                });
        builder.show();
    }

    /**
     * The connection is closed right after the dialog is shown, because showing it does not block;
     * the deletion in alertEncuestas2 opens a connection of its own.
     */
    public void eliminarSeleccionesEncuestas() {

        //Conexion a la BBDD
        dsEncuestas encuestas = new dsEncuestas(this);

        //Mirar si hay seleccciones para eliminar
        if (encuestas.quedanRespuestas()) {

            //A eliminar todas las respuestas de encuestas
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Eliminar encuestas");
            builder.setIcon(R.drawable.ic_dialog_warning);

            builder.setMessage("Existen encuestas sin sincronizar. ¿Desea continuar?")
                    .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            actMainActivity.this.alertEncuestas2();

                        }
                    })
                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //NOTHING - WAIT USER OPTION
                        }
                    });
            builder.show();

        } else {
            icDialogos.showSnackBar(this.toolbar, "No hay selecciones encuestas para eliminar");
        }
        encuestas.close();
    }

    public void alertEncuestas2() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Eliminar encuestas");
        builder.setIcon(R.drawable.ic_dialog_warning);

        builder.setMessage("Todas las encuestas actualmente registradas se eliminarán de " +
                "manera permanente y no se podrán recuperar más tarde. ¿Continuar?")
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // A new connection is needed because the one opened in
                        // eliminarSeleccionesEncuestas was already closed when the dialog
                        // appeared.
                        dsEncuestas encuestas = new dsEncuestas(actMainActivity.this.ctx);
                        encuestas.deleteAllRespuestasPaciente();

                        //Cerrar conexion bbdd encuestas
                        encuestas.close();

                        icDialogos.showSnackBar(actMainActivity.this.toolbar, "Encuestas eliminadas correctamente");

                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //NOTHING - WAIT USER OPTION
                    }
                });
        builder.show();
    }


    public void cargarConfiguracion() {
        Intent i = new Intent(this, actConfiguracion.class);
        this.startActivity(i);
    }

    public void setToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
    }

    /**
     * Reads pInfo.versionName, so it must run after onCreate has assigned pInfo, and after
     * setToolbar because the drawer toggle is attached to the toolbar.
     */
    public void setNavView() {

        //navigation view
        this.drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Syncs the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();

        //Navigation view side menu
        this.navigationView = (NavigationView) findViewById(R.id.nav_view);

        //Buscar la vista y ponerle la version
        View HeaderLayout = this.navigationView.getHeaderView(0);
        TextView TxtMenu = (TextView) HeaderLayout.findViewById(R.id.txtMenu);
        TxtMenu.setText("icTrebes Tablet " + this.pInfo.versionName);

        this.navigationView.setNavigationItemSelectedListener(this);
    }

    private void hideMenuOpcional() {
        // Hides the optional menu group in the drawer; setNavView must have run first so
        // navigationView is set.
        navigationView.getMenu().findItem(R.id.menuOpcional).setVisible(false);
    }

    private void hideEncuestas() {
        // Hides the surveys group in the drawer; setNavView must have run first so navigationView
        // is set.
        navigationView.getMenu().findItem(R.id.menuEncuestas).setVisible(false);
    }

    /**
     * Current time as yyyy-MM-dd HH:mm:ss on a 24-hour clock, using the device's default time zone
     * and locale.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /*---------- COMPROBACION DE LAS FECHAS DE IMPORTACION ---------*/
    /*Comprueba si la cadena de fecha es valida o no; codigo se muestra en el mensaje de error
     */
    public boolean comprobarImportacion(String ultimaFecha, int codigo) {

        try {
            Date dateOfSyn = convertirFecha(ultimaFecha);
            if (dateOfSyn != null) {
                return true;
            } else {

                //Preparo el error
                LASTITLE = "Error de lectura";
                LASTERROR = "No se ha podido exportar la última fecha de importación icTrebes("
                        + String.valueOf(codigo) + "). Por favor, contacte con FenneNix.";


                return false;
            }

        } catch (Exception e) {
            //Preparo el error
            LASTITLE = "Error de lectura";
            LASTERROR = "No se ha podido exportar la última fecha de importación de icTrebes("
                    + String.valueOf(codigo) + "). Por favor, contacte con FenneNix.";


            return false;
        }
    }

    /**
     * Returns null instead of throwing, both for a null string, where parse throws
     * NullPointerException, and for text that does not match the pattern, such as a date without
     * the time part. Text after a valid match is ignored, and the default lenient parsing rolls
     * out-of-range fields over instead of rejecting them.
     */
    private Date convertirFecha(String sFecha) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            return dateFormat.parse(sFecha);
        } catch (Exception e) {
            return null;
        }
    }


    /*-------------------- Touchlistener para el tiempo de cierre de la app -------------------------------*/
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Cancelled and started again on every touch or key press, so the closing countdown
        // restarts from each interaction.
        timerCierreApp.cancel();
        timerCierreApp.start();
    }

    @Override
    protected void onPause() {
        // Cancelled while paused so the app is not closed while another screen, such as the menu
        // or surveys, is in front.
        super.onPause();
        //Cancelo el timer
        timerCierreApp.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Started again on resume, including the first resume after onCreate, which is what first
        // starts the timer.
        timerCierreApp.start();
    }

}
