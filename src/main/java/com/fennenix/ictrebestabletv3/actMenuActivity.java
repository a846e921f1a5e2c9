/*
 * Shows the menu of one unit's patients, one patient at a time, and records which plate is chosen
 * for each meal option. onCreate reads the unit from the intent extras and calls cargarUnidad. Its
 * worker thread fills list_pacientes and posts a message to handler, which draws the current
 * patient on the UI thread. mostrarPaciente rebuilds the meal, option and plate rows under layMain
 * and marks the stored choices. Each plate row's view id encodes its selection and plate ids, and
 * the click listener decodes them to update the model, the checkboxes, the database and the
 * exported XML on a background thread. iPacienteActual is the shared index into list_pacientes
 * that the arrows, the room picker and every drawing method use.
 */
package com.fennenix.ictrebestabletv3;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennenix.ictrebestabletv3.classBase.Ingesta;
import com.fennenix.ictrebestabletv3.classBase.OpcionIngestaPaciente;
import com.fennenix.ictrebestabletv3.classBase.Paciente;
import com.fennenix.ictrebestabletv3.classBase.Plato;
import com.fennenix.ictrebestabletv3.classDataSource.DataSource;
import com.fennenix.ictrebestabletv3.classXmlParsers.xmlGENERATOR;

import java.util.ArrayList;

public class actMenuActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Opened in onCreate and used from the UI thread as well as from the loading and saving
     * threads.
     */
    private DataSource db;
    private Context ctx;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * Filled by cargarPacientes on the loading thread, replacing any earlier content; UI code
     * reads it once MSG_UNIDADCARGADA or a user action arrives.
     */
    private ArrayList<Paciente> list_pacientes = new ArrayList<>();
    private TextView lbl_habitacion;
    private TextView lbl_nombre;
    private TextView lbl_posicion;
    /**
     * Restarted on every user interaction, cancelled in onPause and started again in onResume.
     */
    private TimerCierreApp timerCierreApp;

    /**
     * Index of the patient on screen; reset to 0 after loading, moved by the arrows and the room
     * picker, and read by every drawing and click method.
     */
    private int iPacienteActual;

    /**
     * Read once from the database in onCreate; when false, each ingesta header gets an empty tag.
     */
    private boolean mostrarSticky;
    /**
     * Offset for plate row view ids, added by calcLayPlato and removed again by
     * getLaySeleccionById and getLayPlatoById.
     */
    private static final int FIRST_LAY = 1000000;
    private String idUnidad;
    /**
     * Taken from the intent extra importacionEncuestasOk; it decides whether the surveys drawer
     * entry opens the surveys screen.
     */
    private boolean importacionOk;
    /**
     * Shown by cargarUnidad and dismissed by its worker thread once loading ends, whatever the
     * outcome.
     */
    private ProgressDialog dialog;

    /**
     * Message codes that worker threads post to handler; each maps to one branch of handleMessage.
     */
    private static final int MSG_UNIDADCARGADA = 0;
    private static final int MSG_UNIDADVACIA = 1;
    private static final int MSG_ERRORCARGA = 2;
    private static final int MSG_ERRORSELECCION = 3;



    /**
     * Created while the activity object is built on the main thread, so it is bound to the main
     * looper and handleMessage runs on the UI thread. This is how the loading and saving threads
     * reach views and dialogs.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UNIDADCARGADA) {

                // Sent only after cargarPacientes read at least one patient and iPacienteActual
                // was reset, so the list has an entry at that index here.
                mostrarPaciente();
            } else if (msg.what == MSG_UNIDADVACIA) {
                icDialogos.showToast(ctx, "No hay habitaciones en esta unidad");
            } else if (msg.what == MSG_ERRORCARGA) {
                icDialogos.showWarning(ctx, "Error en la carga", "No se han podido cargar los datos de la unidad " + idUnidad + ".");
            } else if (msg.what == MSG_ERRORSELECCION) {
                icDialogos.showWarning(ctx, "Error al guardar", "La selección no se ha podido guardar o exportar. Por favor, revise la ruta SD card.");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        //creacion de la base de datos sqlite
        db=new DataSource(this);
        timerCierreApp=new TimerCierreApp(db.getTimerCierre(),1000);

        ctx=this;

        //atributos sticky
        mostrarSticky=db.isSticky();

        // Order matters: the toolbar must exist before setNavView binds the drawer toggle to it,
        // and hideItems needs the navigationView that setNavView assigns.
        setToolbar(); //toolbar
        setNavView(); //navview
        hideItems();

        //obtenemos la unidad

        Bundle extras = this.getIntent().getExtras();
        // The launching intent supplies idUnidad, Unidad and importacionEncuestasOk; a missing
        // boolean reads as false.
        idUnidad = extras.getString("idUnidad");
        String Descripcion=extras.getString("Unidad");
        importacionOk=extras.getBoolean("importacionEncuestasOk");
        TextView txtUnidad=(TextView) findViewById(R.id.lblUnidad);
        txtUnidad.setText(Descripcion);

        lbl_habitacion=(TextView) findViewById(R.id.lblPaciente);

        // Tapping the room label opens the allergies and observations dialog, which shows nothing
        // for a patient without any of them.
        lbl_habitacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarAlergias();
            }
        });

        lbl_nombre=(TextView) findViewById(R.id.lblNombre);
        lbl_posicion=(TextView) findViewById(R.id.txtPosicion);

        setButtons();
        // Called last, so every label and button exists before the loading thread posts its
        // result.
        cargarUnidad();
    }

    /*********************************************************************************************
     *************************************** CARGA DE UNIDAD *************************************
     *********************************************************************************************/
    private void cargarUnidad()
    {
        // Indeterminate progress dialog, shown before the thread starts and dismissed by that
        // thread after it sends its message.
        dialog= ProgressDialog.show(this,"","Cargando datos de la unidad "+idUnidad,true);
        new Thread()
        {
            @Override
            public void run() {
                // Runs off the UI thread because cargarPacientes also builds every patient's menu.
                // If it throws, the error message is sent and the unit screen is never filled.
                try
                {
                    //pacientes y sus menus
                    if (cargarPacientes()) {
                        // The index is reset before the message is sent, so the handler always
                        // draws the first patient of a freshly loaded unit.
                        iPacienteActual=0;
                        handler.sendEmptyMessage(MSG_UNIDADCARGADA);
                    } else {
                        handler.sendEmptyMessage(MSG_UNIDADVACIA);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(MSG_ERRORCARGA);
                }
                // Reached on every path, including after the error message, because the catch does
                // not return.
                dialog.dismiss();
            }
        }.start();

    }

    /**
     * Reads every room of the unit into list_pacientes and generates each patient's menu. Returns
     * true when at least one row was read and false for an empty unit; the cursor is closed on
     * both paths.
     */
    private Boolean cargarPacientes()
    {
        Cursor c=db.selectPacientes(idUnidad);
        list_pacientes.clear();
        Paciente oPaciente;

        if (c.moveToFirst()) {
            do
            {
                oPaciente=new Paciente();
                oPaciente.setIdHabitacion(c.getString(c.getColumnIndex("_id")));
                oPaciente.setDescripcion(c.getString(c.getColumnIndex("descripcion")));
                oPaciente.setIdUnidad(c.getString(c.getColumnIndex("idunidad")));
                oPaciente.setAlergias(c.getString(c.getColumnIndex("alergias")));
                oPaciente.setInapetencias(c.getString(c.getColumnIndex("inapetencias")));
                oPaciente.setNHIS(c.getString(c.getColumnIndex("nhis")));
                oPaciente.setObservaciones(c.getString(c.getColumnIndex("observaciones")));
                // Menu generation runs here on the loading thread, once per patient, before the
                // patient is added to the list.
                oPaciente.generarMenu(this);
                list_pacientes.add(oPaciente);

            } while (c.moveToNext());
            c.close();
            return true;
        }
        c.close();
        return false;
    }

    /*********************************************************************************************
     *********************************** CARGA DE PACIENTE EN PANTALLA ***************************
     *********************************************************************************************/
    private void mostrarPaciente()
    {
        // Fills the header labels, rebuilds and marks the menu rows, and scrolls to the top;
        // callers must have set iPacienteActual to a valid index of list_pacientes.
        Paciente oPaciente=list_pacientes.get(iPacienteActual);
        lbl_habitacion.setText(oPaciente.getIdHabitacion());
        lbl_nombre.setText(oPaciente.getDescripcion());
        // One-based position; for example index 2 of 7 patients reads 3/7.
        lbl_posicion.setText(String.valueOf(iPacienteActual+1) + "/" + String.valueOf(list_pacientes.size()));

        // The room number turns red when any of allergies, dislikes or observations has text and
        // white when all three are empty; all three getters must return non-null strings here.
        if (oPaciente.getAlergias().equals("") && oPaciente.getInapetencias().equals("") && oPaciente.getObservaciones().equals("")){
            lbl_habitacion.setTextColor(Color.parseColor("#FFFFFF"));
        }else{
            lbl_habitacion.setTextColor(Color.parseColor("#ff3d3d"));
        }

        // Building must come before marking, because checkPlato finds plate rows by the ids
        // construirSelecciones assigns.
        construirSelecciones();
        mostrarSelecciones();

        ScrollView scroll = (ScrollView) findViewById(R.id.layscroll);
        scroll.fullScroll(ScrollView.FOCUS_UP);
    }

    private void construirSelecciones()
    {
        // Rebuilds layMain for the current patient as flat siblings: one header per ingesta, and
        // after it, for each option, one option row followed by that option's plate rows.
        Paciente oPaciente=list_pacientes.get(iPacienteActual);

        //de la activity
        LinearLayout llRoot = (LinearLayout) findViewById(R.id.layMain);
        // Keeps the first child of layMain and removes all the others, which are the previous
        // patient's rows; with only that child present the count is 0 and nothing is removed.
        llRoot.removeViews(1, llRoot.getChildCount() - 1);

        //buscamos las ingestas en la lista
        for(int iIngesta=0;iIngesta<=oPaciente.getIngestas().size()-1;iIngesta++) {

            Ingesta oIngesta = oPaciente.getIngestas().elementAt(iIngesta);

            //vamos con el layout de ingesta
            View layIngesta = getLayoutInflater().inflate(R.layout.ingesta, llRoot, false);
            if (mostrarSticky==false)
                layIngesta.setTag("");
            //ahora el texto de la ingesta
            TextView lblIngesta = (TextView) layIngesta.findViewById(R.id.lblIngesta);
            // Header text is the today or tomorrow label with weekday and date, chosen by
            // getHoy()==1, followed on a second line by the ingesta description and its diet group
            // in brackets.
            lblIngesta.setText((oIngesta.getHoy() == 1 ? this.getResources().getString(R.string.hoy) + " " + db.getDiaSemanaHoy() + " " + db.getHoy() : this.getResources().getString(R.string.manana) + " " + db.getDiaSemanaManana() + " " + db.getManana()) + "\n" + oIngesta.getDescripcion() + " [" + oIngesta.getGrupoDieta() + "]");
            layIngesta.setId(oIngesta.getIdIngesta());

            llRoot.addView(layIngesta);
            //AHORA LA OPCION DE CADA INGESTA
            for(int iOpcion=0;iOpcion<=oIngesta.getOpcionesIngesta().size()-1;iOpcion++) {

                OpcionIngestaPaciente oOpcion = oIngesta.getOpcionesIngesta().elementAt(iOpcion);
                //cargamos el layout de las seleccion
                View layOpcionIngesta = getLayoutInflater().inflate(R.layout.opcioningesta, llRoot, false);
                TextView lblOpcion = (TextView) layOpcionIngesta.findViewById(R.id.lblOpcionIngesta);
                lblOpcion.setText(oOpcion.getDescripcion());
                //cambiar el color si es dieta maestra
                layOpcionIngesta.setId(oOpcion.getIdSeleccion());
                // Master-diet options (idMaster not 0) get a red background, and their plates are
                // shown but never receive the click listener.
                if (oOpcion.getIdMaster()!=0){ //es maestra
                    layOpcionIngesta.setBackgroundColor(Color.parseColor("#FF8282"));
                }
                //ponemos la seleccion
                llRoot.addView(layOpcionIngesta);

                //ahora cada opcion puede tener varios platos
                for(int iPlato=0;iPlato<=oOpcion.getPlatos().size()-1;iPlato++) {

                    // Only plates with consumible 1 in a non-master option become clickable. Every
                    // plate row still gets an id from calcLayPlato so mostrarSelecciones and
                    // checkPlato can find it.
                    Plato oPlato = oOpcion.getPlatos().elementAt(iPlato);
                    //cargamos el layout del plato
                    View layPlato = getLayoutInflater().inflate(R.layout.plato, llRoot, false);

                    TextView lblPlato = (TextView) layPlato.findViewById(R.id.lblPlato);
                    lblPlato.setText(oPlato.getDescripcion());
                    //establecer click en caso de que sea consumible
                    if (oPlato.getConsumible()==1) {
                        //solo permite seleccionar si no es dieta maestra pero mostrar su contenido
                        if (oOpcion.getIdMaster()==0)
                            layPlato.setOnClickListener(clickPlato);
                    }

                    //darle un id al plato
                    layPlato.setId(calcLayPlato(oOpcion.getIdSeleccion(), oPlato.getIdPlato()));

                    //ver si es el ultimo elemento para que se pinte mas al final
                    if (iPlato==oOpcion.getPlatos().size()-1)
                    {
                        // Extra bottom padding under each option's last plate is 13 dp converted
                        // to pixels. At density 2.0 that is 2*13+0.5 = 26.5, which the cast
                        // truncates to 26 px.
                        lblPlato.setPadding(5, 0, 0, (int) (this.getResources().getDisplayMetrics().density * 13.0f + 0.5f)); // DIP TO PIXELS
                    }

                    llRoot.addView(layPlato);
                }
            }
        }
        llRoot.invalidate();
    }


    private void mostrarSelecciones()
    {
        // Walks the same ingesta, option and plate nesting as construirSelecciones. A plate is
        // checked only when its id equals the option's getIdPlatoSeleccionado, so an option whose
        // stored choice matches none of its plates shows every row unchecked.
        Paciente oPaciente=list_pacientes.get(iPacienteActual);

        //recorrer todas las ingestas
        for(int iIngesta=0;iIngesta<=
                oPaciente.getIngestas().size()-1;iIngesta++){
            //coger la ingesta
            Ingesta oIngesta=oPaciente.getIngestas().elementAt(iIngesta);
            //recorrer sus selecciones
            for(int iOpcion=0;iOpcion<=
                    oIngesta.getOpcionesIngesta().size()-1;iOpcion++){
                OpcionIngestaPaciente oOpcion=oIngesta.getOpcionesIngesta().elementAt(iOpcion);
                //recorrer sus platos
                for(int iPlato=0;iPlato<=
                        oOpcion.getPlatos().size()-1;iPlato++) {
                    Plato oPlato = oOpcion.getPlatos().elementAt(iPlato);
                    //comprobar si la opcion selecciona era el plato
                    if (oOpcion.getIdPlatoSeleccionado()==oPlato.getIdPlato())
                        //mostrar como seleccionado
                        checkPlato(calcLayPlato(oOpcion.getIdSeleccion(),oPlato.getIdPlato()),oPlato,true);
                    else
                        //mostrar como NO seleccionado
                        checkPlato(calcLayPlato(oOpcion.getIdSeleccion(),oPlato.getIdPlato()),oPlato,false);
                }
            }
        }
    }

    private int calcLayPlato(int idSeleccion,int IdPlato)
    {
        // For example idSeleccion 3 and IdPlato 42 give 1000000 + 30000 + 42 = 1030042; the
        // decoders give back the pair only while IdPlato stays between 0 and 9999.
        return FIRST_LAY + (10000 * idSeleccion) + IdPlato;
    }

    private int getLaySeleccionById(int Id)
    {
        // Integer division drops the plate part: (1030042 - 1000000) / 10000 = 3.
        return ((Id - FIRST_LAY) / 10000) ;
    }
    private int getLayPlatoById(int Id)
    {
        // The remainder keeps the plate part: 30042 % 10000 = 42.
        return((Id - FIRST_LAY) % 10000);
    }


    /**
     * Finds the plate row by its encoded id inside layMain and paints its checkbox, background and
     * label colour. The background depends only on bCheck, while the label colour also depends on
     * whether the plate is consumable. The row must already exist for the current patient.
     */
    private void checkPlato(int idLayout, Plato oPlato, boolean bCheck)
    {
        //encontrar la capa principal
        LinearLayout llRoot = (LinearLayout) this.findViewById(R.id.layMain);
        //luego encontrar el plato
        LinearLayout lpPlato = (LinearLayout) llRoot.findViewById(idLayout);
        //obtener el check
        ImageView chk = (ImageView) lpPlato.findViewById(R.id.imgCheck);
        //y el label del plato
        TextView lblPlato = (TextView) lpPlato.findViewById(R.id.lblPlato);

        //dependiendo del estado marcar la una o la otra
        if (bCheck) {
            chk.setImageResource(R.drawable.ic_checkbox);
            //colores distintos para platos consumibles y no consumibles
            if(oPlato.getConsumible()==1){
                lpPlato.setBackgroundResource(R.color.backChecked);
                lblPlato.setTextColor(getResources().getColor(R.color.lblChecked));
            }else{ //no consumible
                lpPlato.setBackgroundResource(R.color.backChecked);
                lblPlato.setTextColor(getResources().getColor(R.color.lblCheckedNoConsumible));
            }

        }else{
            chk.setImageResource(R.drawable.ic_uncheck);
            //si es consumible
            if(oPlato.getConsumible()==1){
                lpPlato.setBackgroundResource(R.color.backNoChecked);
                lblPlato.setTextColor(getResources().getColor(R.color.lblNoChecked));
            }else{ //no consumible
                lpPlato.setBackgroundResource(R.color.backNoChecked);
                lblPlato.setTextColor(getResources().getColor(R.color.lblNoCheckedNoConsumible));
            }
        }
    }

    /**
     * Handles a tap on a clickable plate row. It decodes the option and plate from the row id,
     * stores the plate as that option's choice in the model and repaints the option's rows. It
     * mirrors the choice onto a linked weak option when one exists, then saves and exports on a
     * background thread.
     */
    View.OnClickListener clickPlato = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            //saber que plato se ha pulsado
            final int idPlato = getLayPlatoById(view.getId());
            //saber que ingesta se ha pulsado
            final int idSeleccion = getLaySeleccionById(view.getId());

            //ver que opcion de menu era esa ingesta
            Paciente oPaciente=list_pacientes.get(iPacienteActual);
            //localizamos la opcion seleccionada es esa ingesta
            OpcionIngestaPaciente oOpcion=oPaciente.findOpcionIngestaBySeleccion(idSeleccion);

            // idPlatoDebil stays 0 when no weak option is found. It becomes -1 when the weak
            // option has no plate at the tapped plate's position, so no weak plate matches and all
            // of them are unchecked.
            int idSeleccionDebil=0,idPlatoDebil=0;
            //vamos a poner el plato seleccionado
            oOpcion.setIdPlatoSeleccionado(idPlato);
            // seEncuentraOpcionDebil chooses which save thread runs; AsignacionPlatoDebil records
            // whether a weak plate was actually checked and so must be inserted.
            boolean seEncuentraOpcionDebil=false,AsignacionPlatoDebil=false;

            //recorremos todos los platos de la opcion actual
            for(int iPlato=0;iPlato<=oOpcion.getPlatos().size()-1;iPlato++) {

                Plato oPlato = oOpcion.getPlatos().elementAt(iPlato);

                //vamos a ver si se ha pulsado la plato
                if (oPlato.getIdPlato()==idPlato) {
                    checkPlato(calcLayPlato(idSeleccion, oPlato.getIdPlato()), oPlato, true); //SI
                    //debemos saber si tendrá opcion debil, y por ende platos debiles
                    int idopcDebil = oOpcion.getIdOpcionDebil();

                    // A linked weak option in the same ingesta follows the choice. The plate at
                    // the same position is checked there, and its other plates are unchecked.
                    // Without that weak option in the same ingesta, the choice is stored alone.
                    //si tiene opción debil, la localizamos y marcamos el plato asociado
                    OpcionIngestaPaciente oOpcionDebil=idopcDebil==0 ? null : oPaciente.localizarOpcionIngestaDebil(oOpcion,idopcDebil);
                    if(oOpcionDebil!=null) { //tiene opción debil en esta ingesta
                        // The weak plate is matched by the tapped plate's getPosicion, not by its
                        // id.
                        Plato oPlatoDebil=oPaciente.localizarPlatoIngestaDebil(oOpcionDebil,oPlato.getPosicion());
                        idSeleccionDebil=oOpcionDebil.getIdSeleccion();
                        if (oPlatoDebil==null)
                        {
                            idPlatoDebil=-1;
                        }else{
                            idPlatoDebil=oPlatoDebil.getIdPlato();
                        }
                        //recorrer todas las opciones debiles para permitir deseleccionar el plato debil
                        for (int iPlatoDebil=0;iPlatoDebil<=oOpcionDebil.getPlatos().size()-1;iPlatoDebil++)
                        {
                            Plato oPlatoDebilAux=oOpcionDebil.getPlatos().elementAt(iPlatoDebil);
                            // Exactly the matched weak plate is checked and every other plate of
                            // the weak option is unchecked, so a previous weak choice is cleared
                            // on screen.
                            if(oPlatoDebilAux.getIdPlato()==idPlatoDebil) {
                                checkPlato(calcLayPlato(idSeleccionDebil, oPlatoDebilAux.getIdPlato()), oPlatoDebilAux, true); //SI
                                AsignacionPlatoDebil = true;
                            }
                            else
                                checkPlato(calcLayPlato(idSeleccionDebil, oPlatoDebilAux.getIdPlato()), oPlatoDebilAux, false); //NO
                        }

                        seEncuentraOpcionDebil=true;
                    }
                } else {
                    // Other plates of the tapped option are unchecked, leaving one checked row per
                    // option.
                    checkPlato(calcLayPlato(idSeleccion, oPlato.getIdPlato()), oPlato, false);
                }
            }
            // Read on the UI thread and captured by the save thread, like the final copies below.
            final String nhis=list_pacientes.get(iPacienteActual).getNHIS();
            //si no tiene opciones debiles solo marcamos el seleccionado
            if (seEncuentraOpcionDebil)
            {
                final int idSeleccionDebilFinal=idSeleccionDebil;
                final boolean asignacionPlatoDebilFinal=AsignacionPlatoDebil;
                final int idPlatoDebilFinal=idPlatoDebil;
                new Thread() {
                    public void run() {
                        try {
                            // Each selection is stored as delete-then-insert, so an option keeps
                            // at most one row. The screen already shows the new choice, so a
                            // failure is told with a warning.
                            db.deleteSeleccion(idSeleccion);
                            db.insertSeleccion(idSeleccion,idPlato,nhis);

                            //borrado de la opción debil
                            db.deleteSeleccion(idSeleccionDebilFinal);
                            // The weak option's row is always deleted but is inserted again only
                            // when a weak plate was matched, so a weak option with no plate at
                            // that position ends with no stored choice.
                            if (asignacionPlatoDebilFinal == true)
                                //insercion de la opción de dieta debil con el plato asociado
                                db.insertSeleccion(idSeleccionDebilFinal, idPlatoDebilFinal, nhis);

                            //generar el fichero con la seleccion cambiada
                            xmlGENERATOR oExportacion=new xmlGENERATOR(ctx);
                            // The whole selections file is regenerated after the database changes.
                            // A false result or any exception posts MSG_ERRORSELECCION, which
                            // shows the SD card warning, and neither the model nor the screen is
                            // changed back.
                            if (!oExportacion.generarSeleccionesMenu())
                                handler.sendEmptyMessage(MSG_ERRORSELECCION);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(MSG_ERRORSELECCION);
                        }

                    }
                }.start();
            }else{ //si no tiene opción debil hacemos la transacción normal
                // Same delete, insert and export as above, for the tapped option only.
                new Thread() {
                    public void run() {

                        try {
                            db.deleteSeleccion(idSeleccion);
                            db.insertSeleccion(idSeleccion,idPlato,nhis);
                            //generar el fichero con la seleccion cambiada
                            xmlGENERATOR oExportacion=new xmlGENERATOR(ctx);
                            if (!oExportacion.generarSeleccionesMenu())
                                handler.sendEmptyMessage(MSG_ERRORSELECCION);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(MSG_ERRORSELECCION);
                        }
                    }
                }.start();
            }
        }
    };

    //aviso de las alergias solo si tiene contiene algo
    private void mostrarAlergias()
    {
        // Returns early when the unit has no patients, so the index below is never used on an
        // empty list.
        if (list_pacientes.isEmpty()) return; //unidad sin pacientes
        Paciente oPaciente=list_pacientes.get(iPacienteActual);
        String cTexto="";
        // The dialog appears only when at least one of the three texts is non-empty; each
        // non-empty part gets its heading, and $br$ markers in the observations become blank
        // lines.
        if (!oPaciente.getAlergias().isEmpty() || !oPaciente.getInapetencias().isEmpty()  || !oPaciente.getObservaciones().isEmpty()) {
            if (!oPaciente.getAlergias().isEmpty())
                cTexto = this.getResources().getString(R.string.Alergias) + "\n" + oPaciente.getAlergias() + "\n\n";
            if (!oPaciente.getInapetencias().isEmpty())
                cTexto = cTexto + this.getResources().getString(R.string.Inapetencias) + "\n" + oPaciente.getInapetencias() + "\n\n";
            if (!oPaciente.getObservaciones().isEmpty())
                cTexto = cTexto + this.getResources().getString(R.string.Observaciones) + "\n" + oPaciente.getObservaciones().replace("$br$", "\n\n");
            icDialogos.showInformacion(this,"ALERGIAS/OBSERVACIONES", cTexto);
        }
    }


    public void setButtons(){
        ImageView imgLeft=(ImageView) findViewById(R.id.imgLeft);
        ImageView imgRight=(ImageView) findViewById(R.id.imgRight);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moverAnterior();
            }
        });
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moverSiguiente();
            }
        });
    }

    private void moverAnterior()
    {
        // At the first patient a snackbar is shown and the index stays at 0.
        if (iPacienteActual==0){ //es el primero
            //usar icDialogos
            icDialogos.showSnackBar(toolbar,this.getResources().getString(R.string.primer));
            return;
        }
        iPacienteActual--;
        mostrarPaciente();
    }

    private void moverSiguiente()
    {
        // With an empty list, size()-1 is -1, so this check also holds and the snackbar is shown
        // instead of drawing a missing patient.
        if (iPacienteActual>=list_pacientes.size()-1){ //es el ultimo (o no hay ninguno)
            //usar icDialogos
            icDialogos.showSnackBar(toolbar,this.getResources().getString(R.string.ultimo));
            return;
        }
        iPacienteActual++;
        mostrarPaciente();
    }

    public void setToolbar(){
        toolbar=(Toolbar)findViewById(R.id.toolbar_planta2);
        setSupportActionBar(toolbar);
    }

    public void setNavView() {
        //barra drawer
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Binds the drawer to the toolbar that setToolbar assigned, so that method must run first.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        //para establecer la version en el nav drawer
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        View vwHeader=navigationView.getHeaderView(0);
        ((TextView) vwHeader.findViewById(R.id.txtMenu)).setText("icTrebes Tablet " + actMainActivity.pInfo.versionName);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        switch (id)
        {
            case R.id.nav_habitacion:
                accederHabitacion();
                break;
            case R.id.nav_irEncuestas:
                // The surveys screen opens only when the database does not report a first-time
                // survey state and the survey import succeeded; it receives the room label's
                // current text as idhabitacion.
                if (db.isPrimeraVezEncuestas()){
                    icDialogos.playRingToneVibrate(this);
                    icDialogos.showWarning(this,"Archivo no encontrado","Archivo DATAENCUESTAS.xml no encontrado. Por favor, revise la ruta SD card o vuelva a realizar una exportación de datos desde icTrebes.");
                }else{
                    if (importacionOk==true) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("fromMain", false);
                        bundle.putString("unidad", "");
                        bundle.putString("idhabitacion",String.valueOf(lbl_habitacion.getText()));

                        Intent intent = new Intent(ctx, actEncuestasActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else {
                        icDialogos.playRingToneVibrate(this);
                        icDialogos.showWarning(this, "Error", "No se puede acceder a IMPORTACION.xml");
                    }
                }
                    break;
            case R.id.nav_volver:
                this.finish();
                break;
        }
        // Closes the drawer after every item, including after finish has been called.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    private void accederHabitacion()
    {
        //arrayAdapter
        final ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        // Lists column 0 of a fresh query in a single-choice dialog. The tapped position becomes
        // iPacienteActual, which matches list_pacientes only while this query returns rows in the
        // order cargarPacientes used.
        Cursor c=db.selectPacientes(idUnidad);
        //ver si hay habitaciones
        if (c.moveToFirst()){
            do{
                arrayAdapter.add(c.getString(0));
            }while(c.moveToNext());
            c.close();

            AlertDialog.Builder builderSingle=new AlertDialog.Builder(this);
            builderSingle.setTitle("A que habitación desea ir...");
            builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });

            builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    iPacienteActual=which;
                    mostrarPaciente();
                }
            });
            builderSingle.show();
        }else{
            icDialogos.showToast(this,"No hay habitaciones en esta unidad");
            c.close();
        }
    }


    public void hideItems(){
        // Hides the surveys entry when the database reports surveys off; it uses navigationView,
        // so it must run after setNavView.
        if (!db.isEncuestas())
        {
            Menu nav_Menu = navigationView.getMenu();
            //encuestas
            nav_Menu.findItem(R.id.nav_irEncuestas).setVisible(false);
        }
    }

    //SISTEMA DE CIERRE POR INACTIVIDAD
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Cancelling and then starting restarts the inactivity timer on every touch or key event.
        timerCierreApp.cancel();
        timerCierreApp.start();
    }

    /**
     * Pausa el timer cuando no está activa la pantalla
     */
    @Override
    protected void onPause(){
        super.onPause();
        // Stops the countdown while the screen is not in the foreground.
        timerCierreApp.cancel();
    }

    /**
     * reinicia el timer cuando inicia la activity
     */
    @Override
    protected void onResume(){
        super.onResume();
        // Starts the countdown again each time the activity returns to the foreground.
        timerCierreApp.start();
    }

}
