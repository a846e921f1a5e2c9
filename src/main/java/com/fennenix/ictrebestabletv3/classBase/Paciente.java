package com.fennenix.ictrebestabletv3.classBase;

import android.content.Context;
import android.database.Cursor;

import com.fennenix.ictrebestabletv3.classDataSource.DataSource;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Patient in a room, plus the menu tree Ingesta, then OpcionIngestaPaciente, then Plato, built by
 * generarMenu.
 */
public class Paciente {
    private String idHabitacion;
    private String idUnidad;
    private String Descripcion;
    private String Alergias;
    private String Inapetencias;
    private String NHIS;
    private String Observaciones;

    // el menu del Paciente es formado de 3 niveles de objecto
    private Vector<Ingesta> ingestas=new Vector<Ingesta>();
    /**
     * Appended to on every generarMenu call. comprovarIdMaster and buscarIdOpcionDebil use the first
     * matching entry.
     */
    private ArrayList<OpcionIngesta> listOpcionesconMaster= new ArrayList<OpcionIngesta>();

    public String getIdHabitacion() {
        return idHabitacion;
    }

    public void setIdHabitacion(String idHabitacion) {
        this.idHabitacion = idHabitacion;
    }

    public String getIdUnidad() {
        return idUnidad;
    }

    public void setIdUnidad(String idUnidad) {
        this.idUnidad = idUnidad;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getAlergias() {
        return Alergias;
    }

    public void setAlergias(String alergias) {
        // Null is stored as "", so after the setter runs the getter never returns null.
        if (alergias==null) {
            Alergias="";
        } else {
            Alergias=alergias;
        }
    }

    public String getInapetencias() {
        return Inapetencias;
    }

    public void setInapetencias(String inapetencias) {
        if (inapetencias==null) {
            Inapetencias="";
        } else {
            Inapetencias=inapetencias;
        }

    }

    public Vector<Ingesta> getIngestas() {
        return ingestas;
    }

    public String getNHIS() {
        return NHIS;
    }

    public void setNHIS(String NHIS) {
        this.NHIS = NHIS;
    }

    public void setObservaciones(String observaciones) {
        if (observaciones==null) {
            Observaciones="";
        } else {
            Observaciones=observaciones;
        }

    }

    public String getObservaciones() {
        return Observaciones;
    }

    /**
     * Rebuilds the menu for idHabitacion, which must already be set. It also writes a default dish
     * selection to the local database for options that have none.
     */
    public void generarMenu(Context mCtx){
        // Cleared first so that a second call does not duplicate meals.
        ingestas.clear();   //limpio el Vector de las Ingestas y opciones de ingestas etc...
        DataSource ds=new DataSource(mCtx);

        //Objecto opciones de ingesta con Master
        Cursor opcionesConMaster=ds.selectOpcionesConMaster();
        // Loaded before the room rows because comprovarIdMaster and buscarIdOpcionDebil below read this
        // list for every row.
        if (opcionesConMaster.moveToFirst()) {
            do {
                OpcionIngesta opcionIngesta=new OpcionIngesta();
                opcionIngesta.setIdOpcionIngesta(opcionesConMaster.getInt(opcionesConMaster.getColumnIndexOrThrow("idopcioningesta")));
                opcionIngesta.setIdMaster(opcionesConMaster.getInt(opcionesConMaster.getColumnIndexOrThrow("idopcionmaster")));
                listOpcionesconMaster.add(opcionIngesta);
            } while (opcionesConMaster.moveToNext());
        }
        opcionesConMaster.close();
        //fin  opciones de ingesta con Master


        //consegueixo totes les ingestes de la habitacio
        Cursor ingestas= ds.selectIngestas(idHabitacion);
        // With no rows, the menu is left empty.
        if (!ingestas.moveToFirst()) {
            ingestas.close();
            return;
        }
        // The -1 values ensure the first row always starts a new Ingesta.
        int idingesta=-1;
        int hoy=-1;
        Ingesta ing=null;

        do{
            // me meto en la ingesta
            if (!(idingesta==ingestas.getInt(ingestas.getColumnIndex("idingesta")) && hoy==ingestas.getInt(ingestas.getColumnIndex("hoy")))) {
                idingesta = ingestas.getInt(ingestas.getColumnIndex("idingesta"));
                hoy = ingestas.getInt(ingestas.getColumnIndex("hoy"));
                ing = new Ingesta();
                ing.setIdIngesta(ingestas.getInt(ingestas.getColumnIndex("idingesta")));
                ing.setDescripcion(ingestas.getString(ingestas.getColumnIndex("ingesta")));

                ing.setIdGrupoDieta(ingestas.getInt(ingestas.getColumnIndex("idgrupodieta")));
                ing.setGrupoDieta(ingestas.getString(ingestas.getColumnIndex("grupodieta")));

                ing.setHoy(ingestas.getInt(ingestas.getColumnIndex("hoy")));

                this.ingestas.add(ing);
            }

            //inserto la opcion de ingesta
            OpcionIngestaPaciente opcioning = new OpcionIngestaPaciente();
            opcioning.setIdSeleccion(ingestas.getInt(ingestas.getColumnIndex("_id")));
            opcioning.setIdOpcionIngesta(ingestas.getInt(ingestas.getColumnIndex("idopcioningesta")));
            opcioning.setDescripcion(ingestas.getString(ingestas.getColumnIndex("opcioningesta")));

            opcioning.setIdMaster (comprovarIdMaster(ingestas.getInt(ingestas.getColumnIndex("idopcioningesta"))));
            opcioning.setIdOpcionDebil(buscarIdOpcionDebil(ingestas.getInt(ingestas.getColumnIndex("idopcioningesta"))));

            // ing is set by now, because the first row always enters the branch above.
            opcioning.setIdIngesta(ing.getIdIngesta());

            //comprovo si en la Base de datos local esta seleccionado algun plato
            int platoSeleccionado=ds.platoSeleccionado(opcioning.getIdSeleccion());
            // aqui añado la opcion de ingesta con el master
            ing.addOpcionIngesta(opcioning);

            //dins de la opcio de l'ingesta comencen els plats
            Cursor platos=ds.selectIngestaPlatos(opcioning.getIdSeleccion());
            if (platos.moveToFirst()) {
                do {
                    //inserto los platos
                    Plato pla = new Plato();
                    pla.setIdPlato(platos.getInt(platos.getColumnIndex("idplato")));
                    pla.setDescripcion(platos.getString(platos.getColumnIndex("descripcion")));

                    pla.setPosicion(platos.getInt(platos.getColumnIndex("posicion")));
                    pla.setConsumible(platos.getInt(platos.getColumnIndex("consumible")));

                    opcioning.addPlato(pla);
                    //por si acaso el plato no esta seleccionado en la base de datos local
                    if (platoSeleccionado==-1) {
                        platoSeleccionado=pla.getIdPlato();
                        ds.insertSeleccion(opcioning.getIdSeleccion(), pla.getIdPlato(), this.getNHIS());
                    }
                }while(platos.moveToNext());
            }
            platos.close();
            opcioning.setIdPlatoSeleccionado(platoSeleccionado);
        }while(ingestas.moveToNext());
        ingestas.close();
    }

    /**
     * Returns the master id of the given option, or 0 if it has none.
     */
    public int comprovarIdMaster(int idOpcionIngesta) {
        int idMaster=0;
        for(int i=0; i<listOpcionesconMaster.size();i++){
            if(listOpcionesconMaster.get(i).getIdOpcionIngesta()==idOpcionIngesta){
                idMaster=listOpcionesconMaster.get(i).getIdMaster();
                break;
            }
        }
        return idMaster;
    }

    /**
     * Reverse lookup: returns the first option whose master is the given id, or 0 if there is
     * none.
     */
    public int buscarIdOpcionDebil(int idOpcionIngesta) {
        int idOpcionDebil=0;
        for(int i=0; i<listOpcionesconMaster.size();i++){
            if(listOpcionesconMaster.get(i).getIdMaster()==idOpcionIngesta){
                idOpcionDebil=listOpcionesconMaster.get(i).getIdOpcionIngesta();
                break;
            }
        }
        return idOpcionDebil;
    }

    /**
     * Scans every meal, and a later match overwrites an earlier one. Returns null when nothing
     * matches.
     */
    public OpcionIngestaPaciente findOpcionIngestaBySeleccion(int idSeleccion) {
        OpcionIngestaPaciente OpcionIngestaFinded=null;
        for (int i=0; i<=this.getIngestas().size()-1; i++) {
            Ingesta ingesta=this.getIngestas().elementAt(i);
            for (int x=0; x<=ingesta.getOpcionesIngesta().size()-1; x++) {
                if (ingesta.getOpcionesIngesta().elementAt(x).getIdSeleccion()==idSeleccion){
                    OpcionIngestaFinded=ingesta.getOpcionesIngesta().elementAt(x);
                }
            }
        }
        return OpcionIngestaFinded;
    }

    //me busca LA OPCION DE INGESTA de la opcion de ingesta debil que yo llamo, en la ingesta (y dia)
    //de la opcion pulsada
    public OpcionIngestaPaciente localizarOpcionIngestaDebil(OpcionIngestaPaciente opcion, int idOpcionDebil) {
        OpcionIngestaPaciente OpcionIngestaFinded=null;
        boolean isIngestaFound=false;
        boolean isOpcionIngestaFound=false;
        for (int i=0; i<getIngestas().size() && !isIngestaFound;i++ ) {
            Ingesta ingesta=getIngestas().elementAt(i);
            if (ingesta.getOpcionesIngesta().contains(opcion)) {
                for (int j=0; j<ingesta.getOpcionesIngesta().size()&&!isOpcionIngestaFound; j++) {
                    //busco la opcion de la ingesta
                    OpcionIngestaFinded=ingesta.getOpcionesIngesta().elementAt(j);
                    if (OpcionIngestaFinded.getIdOpcionIngesta()==idOpcionDebil) {
                        isOpcionIngestaFound=true;
                    }
                }
                isIngestaFound=true;
            }
        }
        //si no la encuentra devuelve null
        if (!isOpcionIngestaFound) {
            OpcionIngestaFinded=null;
        }
        return OpcionIngestaFinded;
    }
     // me busca el plato de la opcion de ingesta que yo haya pulsado
    public Plato localizarPlatoIngestaDebil(OpcionIngestaPaciente opcionDebil, int posicionPlatoClick) {
        Plato platoFinded=null;
        boolean isPlatoFound=false;
        for (int i=0;i<opcionDebil.getPlatos().size() && !isPlatoFound; i++) {
            platoFinded=opcionDebil.getPlatos().elementAt(i);
            if (platoFinded.getPosicion()==posicionPlatoClick) {
                isPlatoFound=true;
            }
        }
         //si no ha encontrado el plato de la posicion exacta es que hay un plato suelto
        if (!isPlatoFound) {
            boolean isPlatoSueltoFound=false;
            for (int x=0;x<opcionDebil.getPlatos().size() && !isPlatoSueltoFound; x++) {
                platoFinded=opcionDebil.getPlatos().elementAt(x);
                if (platoFinded.getPosicion()==999) {
                    isPlatoSueltoFound=true;
                }
            }
            if(!isPlatoSueltoFound){
                platoFinded=null;
            }
        }
        return platoFinded;
    }

}
