/*
 * Runs a question-by-question patient survey: a ViewPager shows one FragmentEncuesta page per
 * question, all built from a question cursor loaded once in onCreate and labelled by numbered
 * tabs. The screen switches between a selection mode, where unit and room are picked from
 * spinners, and a survey mode, where the pages and arrow buttons are shown; esconderEncuesta and
 * mostrarEncuesta flip all related views together. Static fields carry the question cursor,
 * question count, current room, unit, launch mode and pager to the static nested fragment. Each
 * answer tap is stored at once through dsEncuestas, and finishing or cancelling regenerates the
 * answers file through xmlGENERATOR before either closing the activity or restarting it in
 * selection mode. An inactivity countdown, restarted on every user interaction, discards an
 * unfinished survey and ends the process.
 */
package com.fennenix.ictrebestabletv3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennenix.ictrebestabletv3.classBaseEncuestas.AdapterRespuestasEncuesta;
import com.fennenix.ictrebestabletv3.classBaseEncuestas.RespuestaPaciente;
import com.fennenix.ictrebestabletv3.classBaseEncuestas.myFragmentsManager;
import com.fennenix.ictrebestabletv3.classDataSource.dsEncuestas;
import com.fennenix.ictrebestabletv3.classXmlParsers.xmlGENERATOR;

import java.text.SimpleDateFormat;
import java.util.Date;

public class actEncuestasActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private static ViewPager mViewPager;

    /**
     * Question count read once in onCreate; it drives the page count, the tab labels, each page's
     * "n/total" counter and the completeness check on finishing.
     */
    private static int TOTAL_PREGUNTAS;
    /**
     * Question template cursor shared by every page; each fragment moves it to its own position to
     * read text and id, so it must be loaded before the pager adapter builds any page.
     */
    private static Cursor cPreguntas;
    private myFragmentsManager pageAdapter;
    private dsEncuestas db;
    /**
     * True when opened for unit and room selection, including after reiniciarActivity; false when
     * a room id arrived in the intent, in which case ending a survey closes the activity instead
     * of restarting it.
     */
    private static boolean fromMain;
    private String habitacionBundle;
    /**
     * True only while survey pages are shown; decides whether Back asks to cancel and whether the
     * inactivity timeout deletes stored answers.
     */
    private static boolean modoEncuesta;
    private TabLayout tabLayout;
    private Spinner spUnidades,spHabitaciones;
    /**
     * habitacionActual keys every stored answer and is the empty string while no room is chosen;
     * unidadActual survives a restart through the "unidad" extra.
     */
    private static String unidadActual,habitacionActual;
    private LinearLayout layEncuesta,layUnidad;
    private TextView lblTitle,lblHabitaciones;
    private Toolbar toolbar;
    private ImageView btnBack,btnForward;
    private TimerEncuestas timer;
    private Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encuestas);

        db=new dsEncuestas(this);
        // Total countdown length comes from dsEncuestas in milliseconds with a one-second tick;
        // the timer is first started in onResume, not here.
        timer = new TimerEncuestas(db.getTimerCierre(), 1000);

        setToolbar();
        ctx=this;

        Bundle extras=getIntent().getExtras();
        // Both keys are written by reiniciarActivity, so a restart always comes back here with
        // fromMain true and the last selected unit.
        fromMain=extras.getBoolean("fromMain");
        unidadActual=extras.getString("unidad");
        TOTAL_PREGUNTAS=db.getTotalPreguntas();
        cPreguntas=db.getPlantillaPreguntas();

        // Create the adapter that will return a fragment for each question.
        pageAdapter = new myFragmentsManager(getSupportFragmentManager());
        // The adapter gets the question count before it is attached, since the pager asks it for
        // pages as soon as setAdapter runs.
        pageAdapter.setTotalPreguntas(TOTAL_PREGUNTAS);

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(pageAdapter);

        tabLayout = (TabLayout) findViewById(R.id.appbartabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(mViewPager);

        // setupWithViewPager made one tab per page; they are relabelled 1-based, so 5 questions
        // give tabs "1" to "5".
        for (int i=0;i<TOTAL_PREGUNTAS;i++){
            tabLayout.getTabAt(i).setText(String.valueOf(i+1));
        }

        spUnidades=(Spinner)findViewById(R.id.spUnidades);
        spHabitaciones=(Spinner)findViewById(R.id.spHabitaciones);
        // Fills the unit spinner and, through it, the room spinner; only the spinners and ctx are
        // needed, which is why it can run before the remaining views are looked up.
        cargarUnidades();
        layEncuesta=(LinearLayout)findViewById(R.id.layEncuesta);
        layUnidad=(LinearLayout)findViewById(R.id.layUnidad);
        lblHabitaciones=(TextView)findViewById(R.id.lblHabitacion);
        btnBack=(ImageView)findViewById(R.id.imgLeft);
        btnForward=(ImageView)findViewById(R.id.imgRight);
        btnBack.setOnClickListener(this);
        btnForward.setOnClickListener(this);

        // With a room id in the intent the survey opens straight away for that room; otherwise the
        // user first picks unit and room, reselecting a unit passed back by a restart.
        if (!fromMain){
            habitacionBundle=getIntent().getExtras().getString("idhabitacion");
            cambiarInfoSpinnerHabitaciones();
            mostrarEncuesta();
        } else {
            if (!unidadActual.equals("")){
                selectSpinnerItemByValue(spUnidades,"_id",unidadActual);
            }
            esconderEncuesta();
        }
    }

    /**
     * Selection mode: hides pages and tabs, re-enables the up arrow and spinners, disables the
     * arrows and rewinds to the first page so the next survey starts at question 1.
     */
    private void esconderEncuesta() {
        layEncuesta.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        modoEncuesta=false;
        showAtras();
        lblTitle.setEnabled(true);
        layUnidad.setVisibility(View.VISIBLE);
        spHabitaciones.setEnabled(true);
        lblHabitaciones.setVisibility(View.GONE);
        btnBack.setEnabled(false);
        btnForward.setEnabled(false);
        tabLayout.getTabAt(0).select();
    }

    /**
     * Survey mode: shows pages and tabs, replaces the title with the survey total, hides the unit
     * row and locks the room spinner so the room cannot change mid-survey.
     */
    private void mostrarEncuesta() {
        layEncuesta.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        modoEncuesta=true;
        hideAtras();
        lblTitle.setEnabled(false);
        layUnidad.setVisibility(View.GONE);
        spHabitaciones.setEnabled(false);
        btnBack.setEnabled(true);
        btnForward.setEnabled(true);
        tabLayout.getTabAt(0).select();
    }

    /**
     * For an unknown room the spinner is hidden and "no identificada" shown; for a known room its
     * unit is looked up, that unit's rooms loaded and the room selected. habitacionActual is set
     * last because cargarHabitaciones resets it to "".
     */
    private void cambiarInfoSpinnerHabitaciones() {
        if (!db.habitacionExiste(habitacionBundle)){
            spHabitaciones.setVisibility(View.GONE);
            lblHabitaciones.setText("no identificada");
            lblHabitaciones.setVisibility(View.VISIBLE);
            lblHabitaciones.setEnabled(false);
        } else {
            unidadActual=db.buscarUnidad(habitacionBundle);
            cargarHabitaciones(unidadActual);
            selectSpinnerItemByValue(spHabitaciones,"idhabitacion",habitacionBundle);
        }
        habitacionActual=habitacionBundle;
    }

    /**
     * Walks the spinner's cursor row by row comparing the given column as a string and selects the
     * first match; with no match the selection stays as it was, and the cursor is left moved to
     * the last row checked.
     */
    private void selectSpinnerItemByValue(Spinner spnr, String columnID, String value) {
        SimpleCursorAdapter adapter = (SimpleCursorAdapter) spnr.getAdapter();
        Cursor c=adapter.getCursor();
        for (int position = 0; position < adapter.getCount(); position++) {
            c.moveToPosition(position);
            if(c.getString(c.getColumnIndexOrThrow(columnID)).equals(value)) {
                spnr.setSelection(position);
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each arrow moves one page with animation; ViewPager clamps the index, so Left on the
        // first page or Right on the last stays put.
        switch (v.getId()){
            case R.id.imgLeft:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
                break;
            case R.id.imgRight:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up arrow is only displayed in selection mode (showAtras), so this exit is not
            // offered during a survey.
            case android.R.id.home:
                finish();
                return true;
            default:return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // During a survey Back asks for confirmation rather than leaving, so answers are not
        // silently left behind.
        if (modoEncuesta) {
            cancelarEncuesta();
        } else {
            finish();
        }
    }

    /**
     * Confirming deletes every stored answer for the current room, regenerates the answers file on
     * a background thread, then either closes or restarts depending on how the activity was
     * opened.
     */
    private void cancelarEncuesta(){
        AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);
        dialogo1.setTitle("Cancelar encuesta");
        dialogo1.setMessage("Al cancelar, los datos de esta encuesta se perderán. ¿Desea continuar?");
        dialogo1.setIcon(R.drawable.ic_dialog_warning);
        dialogo1.setPositiveButton("Sí", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo1, int id) {
                db.eliminarRespuestasPaciente(habitacionActual);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new xmlGENERATOR(ctx).generarRespuestasEncuestas();
                    }
                }).start();
                if (!fromMain) {
                    finish();
                } else {
                    finalizarEncuesta();
                }
            }
        });
        dialogo1.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo1, int id) {

            }
        });
        dialogo1.show();
    }

    /**
     * Ending in selection-launched mode restarts the activity so the next survey begins from the
     * spinners with the same unit.
     */
    private void finalizarEncuesta(){
        reiniciarActivity(this);
    }

    /**
     * With at least one unit, the spinner shows the "_id" column and, when no unit was passed in,
     * the first row becomes the current unit before its rooms load; with none, no adapter is set.
     */
    private void cargarUnidades(){
        Cursor cUnidades=db.selectUnidades();
        if (cUnidades.getCount()>0){
            String[] from = { "_id" };
            int[] to = { android.R.id.text1 };
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,android.R.layout.simple_spinner_item,cUnidades,from,to,0);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spUnidades.setAdapter(adapter);

            if (unidadActual.equals("")) {
                cUnidades.moveToFirst();
                unidadActual = cUnidades.getString(cUnidades.getColumnIndexOrThrow("_id"));
            }
            cargarHabitaciones(unidadActual);
        }

        // Every unit selection reloads the room list for that unit, which also clears
        // habitacionActual.
        spUnidades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView parent, View v, int position, long id) {
                Cursor cUnidad=(Cursor)parent.getItemAtPosition(position);
                unidadActual=cUnidad.getString(cUnidad.getColumnIndexOrThrow("_id"));
                cargarHabitaciones(unidadActual);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Loads the unit's rooms behind one blank row so the spinner starts with no room chosen; e.g.
     * 3 rooms give 4 rows, position 0 being the blank one.
     */
    private void cargarHabitaciones(String unidad){
        Cursor c=db.selectHabitaciones(unidad);
        if (c.getCount()>0) {
            String[] from = { "idhabitacion" };
            int[] to = { android.R.id.text1 };

            // SimpleCursorAdapter needs an "_id" column, so the blank row carries "-1" there and
            // "" as its room id.
            MatrixCursor cursorVacio=new MatrixCursor(new String[] { "_id", "idhabitacion" });
            cursorVacio.addRow(new String[] { "-1", "" });

            Cursor[] cursores=new Cursor[2];
            cursores[0]=cursorVacio;
            cursores[1]=c;
            MergeCursor cursorCombinado = new MergeCursor(cursores);

            SimpleCursorAdapter adapter = new SimpleCursorAdapter(ctx,android.R.layout.simple_spinner_item,cursorCombinado,from,to,0);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The replaced list's cursor is closed once the new one is set.
            SimpleCursorAdapter anterior=(SimpleCursorAdapter) spHabitaciones.getAdapter();
            spHabitaciones.setAdapter(adapter);
            if (anterior!=null) anterior.getCursor().close();
            // The room list just changed, so any earlier room choice no longer applies.
            habitacionActual="";
        } else {
            // With no rooms the query cursor is closed and the previous list, if any, stays in the
            // spinner.
            c.close();
        }

        spHabitaciones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View v, int position, long id) {
                Cursor cHabitacion=(Cursor)parent.getItemAtPosition(position);
                habitacionActual=cHabitacion.getString(cHabitacion.getColumnIndexOrThrow("idhabitacion"));
                // The blank row yields "", so picking it keeps selection mode; any real room
                // switches to survey mode.
                if (!habitacionActual.equals("")) {
                    mostrarEncuesta();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Binds the toolbar as the action bar and starts in the selection-mode title; lblTitle must be
     * found here because the mode switches write to it.
     */
    public void setToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar_encuesta);
        lblTitle=(TextView)findViewById(R.id.lblTitle);
        setSupportActionBar(toolbar);
        showAtras();
    }

    /**
     * Survey-mode header: shows the total count of surveys from dsEncuestas in a smaller font and
     * hides the up arrow.
     */
    public void hideAtras(){
        lblTitle.setText("Total encuestas realizadas: "+db.getTotalEncuestas());
        lblTitle.setTextSize(16f);
        final ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Selection-mode header: plain title in a larger font with the up arrow shown.
     */
    public void showAtras(){
        lblTitle.setText("Encuestas");
        lblTitle.setTextSize(22f);
        final ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Static so the fragment can call it; starts a fresh copy of the same activity class with
     * CLEAR_TOP, fromMain true and the current unit, then finishes the given activity.
     */
    public static void reiniciarActivity(Activity act) {
        Intent intent = new Intent();
        intent.setClass(act, act.getClass()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle extras=new Bundle();
        extras.putBoolean("fromMain",true);
        extras.putString("unidad",unidadActual);
        intent.putExtras(extras);
        act.startActivity(intent);
        act.finish();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        timer.cancel();
        timer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped while the activity is not in the foreground, and started again from full length
        // in onResume.
        timer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        timer.start();
    }

    /**
     * Inner, non-static class so onFinish can read the activity's db, ctx and survey state.
     */
    public class TimerEncuestas extends CountDownTimer{

        public TimerEncuestas(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // In survey mode the partial answers are deleted and the file regenerated on the
            // timer's own thread before the process is ended; in selection mode the process just
            // ends.
            if (modoEncuesta) {
                db.eliminarRespuestasPaciente(habitacionActual);
                new xmlGENERATOR(ctx).generarRespuestasEncuestas();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Fragment showing one survey question with its possible answers.
     */
    public static class FragmentEncuesta extends Fragment implements View.OnClickListener{
        /**
         * The fragment argument representing the position of the question.
         */
        private static final String ARG_FRAGMENT_POSITION = "FragmentPosition";
        /**
         * Static and overwritten by every page as it builds its view; it is read only inside
         * onCreateView.
         */
        private static int page;
        /**
         * Static and overwritten by each page's onCreateView; setListRespuestas reads it straight
         * after it is set, so that order must stay.
         */
        private static int idPreguntaActual;
        private dsEncuestas dbFragment;
        private AdapterRespuestasEncuesta adapterRespuestas;
        private View rootView;
        private Button btnCancel,btnFinalizar;
        /**
         * 1-based number of this page's question; equal to TOTAL_PREGUNTAS only on the last page.
         */
        private int contadorPregunta;
        private xmlGENERATOR xml;

        public FragmentEncuesta() {
        }

        /**
         * Returns a new instance of this fragment for the given position.
         */
        public static FragmentEncuesta newInstance(int sectionNumber) {
            FragmentEncuesta fragment = new FragmentEncuesta();
            Bundle args = new Bundle();
            args.putInt(ARG_FRAGMENT_POSITION, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_encuesta, container, false);
            // Zero-based position given to newInstance, matching the question's row in cPreguntas.
            page = getArguments().getInt(ARG_FRAGMENT_POSITION);
            dbFragment = new dsEncuestas(getContext());
            xml=new xmlGENERATOR(getContext());
            TextView lblContador = (TextView) rootView.findViewById(R.id.lbl_contador);
            contadorPregunta=page + 1;
            // E.g. page 2 of 7 questions shows "Pregunta 3/7".
            lblContador.setText("Pregunta "+contadorPregunta+"/"+String.valueOf(TOTAL_PREGUNTAS));

            // Moves the shared cursor to this page's row before reading the question text and its
            // id.
            cPreguntas.moveToPosition(page);
            TextView lblPregunta = (TextView) rootView.findViewById(R.id.lbl_pregunta);
            lblPregunta.setText(cPreguntas.getString(cPreguntas.getColumnIndexOrThrow("descripcion")));
            idPreguntaActual=cPreguntas.getInt(cPreguntas.getColumnIndexOrThrow("idpregunta"));

            btnCancel=(Button)rootView.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(this);
            btnFinalizar=(Button)rootView.findViewById(R.id.btnFinalizar);
            btnFinalizar.setOnClickListener(this);

            // Needs idPreguntaActual from this page, so it must run after the cursor reads above.
            setListRespuestas();

            return rootView;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btnCancel:
                    cancelarEncuesta();
                    break;
                case R.id.btnFinalizar:
                    finalizarEncuesta();
                    break;
            }
        }

        /**
         * Loads the answer choices for this page's question and marks the one already stored for
         * the current room, so revisiting a page shows the earlier choice.
         */
        private void setListRespuestas(){
            final Cursor respuestas=dbFragment.getPlantillaRespuestas(idPreguntaActual);
            String[] from = { "descripcion" };
            int[] to = { R.id.lblRespuesta };
            adapterRespuestas=new AdapterRespuestasEncuesta(getContext(), R.layout.row_list_respuestas, respuestas, from, to);

            ListView listRespuestas=(ListView)rootView.findViewById(R.id.list_respuestas);

            adapterRespuestas.ID_RESPUESTASELECCIONADA=dbFragment.buscarRespuestaPaciente(habitacionActual,idPreguntaActual);
            listRespuestas.setAdapter(adapterRespuestas);

            listRespuestas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //CREAR UN OBJETO RespuestaPAciente en donde se asignara la respuesta que el paciente respondió para esa pregunta.
                    respuestas.moveToPosition(position);
                    // Question and answer ids are taken from the tapped row of this page's answer
                    // cursor, not from the static fields.
                    int idPregunta=respuestas.getInt(respuestas.getColumnIndexOrThrow("idpregunta"));
                    int idRespuesta=respuestas.getInt(respuestas.getColumnIndexOrThrow("idrespuesta"));
                    // Each tap stores a new answer record stamped with the current time for the
                    // current room.
                    String fecha=getDateTime();
                    RespuestaPaciente rp=new RespuestaPaciente(idPregunta,idRespuesta,habitacionActual,fecha);
                    dbFragment.insertRespuestaPaciente(rp);
                    // Refresh the checkbox image of every visible row
                    for(int i=0;i<parent.getChildCount();i++){
                        View vListRespuestas = parent.getChildAt(i);
                        // Each visible row's tag is compared with the chosen answer id; that row
                        // gets the checked image and all other visible rows the unchecked one.
                        if ((int)vListRespuestas.getTag()==idRespuesta) {
                            ImageView iCheckBox = (ImageView) vListRespuestas.findViewById(R.id.checkbox);
                            iCheckBox.setImageResource(R.drawable.ic_checkbox);
                        } else {
                            ImageView iCheckBox = (ImageView) vListRespuestas.findViewById(R.id.checkbox);
                            iCheckBox.setImageResource(R.drawable.ic_uncheck);
                        }
                    }
                    // Moves to the next question after each answer; on the last page the pager
                    // index is clamped and stays.
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    // E.g. with 5 questions, an answer on the page showing "5/5" tries to finish
                    // the survey.
                    if (contadorPregunta==TOTAL_PREGUNTAS){
                        finalizarEncuesta();
                    }
                }
            });
        }

        /**
         * Shows a blocking progress dialog, then asks dsEncuestas whether the room has answers for
         * all TOTAL_PREGUNTAS questions; if so the file is regenerated on a background thread and
         * the activity closes or restarts, otherwise a warning with sound and vibration keeps the
         * user on the survey.
         */
        private void finalizarEncuesta(){
            final ProgressDialog progress=ProgressDialog.show(getContext(), "",
                    "Guardando datos, por favor espere...", true);
            //Antes de finalizar debemos comprobar que todas las preguntas fueron contestadas
            if (dbFragment.comprobarFinEncuesta(TOTAL_PREGUNTAS,habitacionActual)){
                //finalizo correctamente la encuesta
                if (!fromMain) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            xml.generarRespuestasEncuestas();
                        }
                    }).start();
                    progress.dismiss();
                    getActivity().finish();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            xml.generarRespuestasEncuestas();
                        }
                    }).start();
                    progress.dismiss();
                    reiniciarActivity(getActivity());
                }
            } else {
                progress.dismiss();
                icDialogos.playRingToneVibrate(getContext());
                icDialogos.showWarning(getContext(), "Encuesta inacabada", "Faltan preguntas por responder. Por favor, conteste todas las respuestas para poder finalizar la encuesta.");
            }
        }

        /**
         * Confirming deletes the room's stored answers and regenerates the file on the calling
         * thread, then closes or restarts the activity depending on how it was opened.
         */
        private void cancelarEncuesta(){
            AlertDialog.Builder dialogo1 = new AlertDialog.Builder(getContext());
            dialogo1.setTitle("Cancelar encuesta");
            dialogo1.setMessage("Al cancelar, los datos de esta encuesta se perderán. ¿Desea continuar?");
            dialogo1.setIcon(R.drawable.ic_dialog_warning);
            dialogo1.setPositiveButton("Sí", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogo1, int id) {
                    //ABORTAR PROCESO DE GUARDAR RESPUESTAS EN LA BD  Y NO PERMITIR NINGUNA PREGUNTA CONTESTADA
                    dbFragment.eliminarRespuestasPaciente(habitacionActual);
                    xml.generarRespuestasEncuestas();
                    if (!fromMain){
                        getActivity().finish();
                    } else {
                        reiniciarActivity(getActivity());
                    }
                }
            });
            dialogo1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogo1, int id) {

                }
            });
            dialogo1.show();
        }

        /**
         * Timestamp in the device's default time zone using the pattern "yyyy-MM-dd HH:mm:ss",
         * stored with each answer.
         */
        private String getDateTime() {
            SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            return dateFormat.format(date);
        }
    }
}
