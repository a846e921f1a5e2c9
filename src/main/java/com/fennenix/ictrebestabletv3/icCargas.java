/*
 * Loads the satisfaction-survey data from DATAENCUESTAS.xml in the database's SD card folder into
 * the survey tables and reports the result. cargarDatosEncuestas keeps the context and toolbar in
 * static fields and checks that the file exists. It then clears the survey templates, reloads
 * rooms, questions and answers, and marks the load in the main database. A snackbar confirms
 * success, and a warning dialog reports a missing file or any exception.
 */
package com.fennenix.ictrebestabletv3;

import android.content.Context;
import android.view.View;

import com.fennenix.ictrebestabletv3.classDataSource.DataSource;
import com.fennenix.ictrebestabletv3.classDataSource.dsEncuestas;
import com.fennenix.ictrebestabletv3.classXmlParsers.xmlENCUESTAS;

import java.io.File;

public class icCargas {
    private static Context ctx;
    private static View toolbar;
    private static DataSource db;
    private static String LASTERROR;
    private static String LASTITLE;

    private static String xmlPath;
    private static final String xmlFileENCUESTAS = "DATAENCUESTAS.xml";

    //localizacion del sdcard
    private static void adquirirXmlPath(){
        // Read again before each existence check; the file name is appended directly, so the
        // stored folder must end with a separator.
        xmlPath=db.getSdcard();
    }

    //comprobar ruta xml
    private static boolean comprobarRuta(String namefile)
    {
        adquirirXmlPath();
        File f=new File(xmlPath+namefile);
        return f.exists();
    }


    //cargar de encuestas de satisfaccion
    public static void cargarDatosEncuestas(Context context,View viewToolBar){
        ctx = context;
        toolbar = viewToolBar;
        db=new DataSource(context);
            if (comprobarRuta(xmlFileENCUESTAS) == true) {
                try {
                    //xml
                    xmlCargarEncuestas();
                    //Sqlite
                    db.updateCargaEncuestas();
                    //mensaje
                    icDialogos.showSnackBar(toolbar,"Módulo Encuestas cargado correctamente");
                } catch (Exception e) {
                    // LASTITLE and LASTERROR keep the text of the latest failure in static fields.
                    LASTITLE = "Error en la carga";
                    LASTERROR = "No se han podido cargar los datos de DATAENCUESTAS.xml. Por favor, contacte con Ventoria.";
                    icDialogos.showWarning(ctx, "Error en la carga", "No se han podido cargar los datos de DATAENCUESTAS.xml. Por favor, contacte con Ventoria.");
                }
            }else{
                LASTITLE = "Archivo no encontrado";
                LASTERROR = "Archivo DATAENCUESTAS.xml no encontrado. Por favor, revise la ruta SD card o vuelva a realizar una exportación de datos desde icTrebes.";
                icDialogos.playRingToneVibrate(ctx);
                icDialogos.showWarning(ctx,LASTITLE,LASTERROR);
            }
    }
    //cargamos los xml de las encuestas
    private static void xmlCargarEncuestas(){
        //xml de encuestas
        xmlENCUESTAS xmlEncuesta=new xmlENCUESTAS(xmlPath+xmlFileENCUESTAS);
        //base de datos de encuestas
        dsEncuestas dsEncuesta=new dsEncuestas(ctx);
        //borramos todo
        dsEncuesta.deleteAllPlantillasEncuesta();
        //cargamos la xml
        dsEncuesta.loadHabitaciones(xmlEncuesta.getHabitaciones());
        // Loads run after all templates were deleted; an exception partway keeps the earlier loads
        // and skips updateCargaEncuestas in the caller.
        dsEncuesta.loadPreguntas(xmlEncuesta.getPreguntas());
        dsEncuesta.loadRespuestas(xmlEncuesta.getRespuestas());

    }
}
