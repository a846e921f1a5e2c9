/*
 * Holds one selection as a flat record: the selection id, the room, the meal id and name, the
 * option id and name, the hoy value and the diet group id and name, each a plain field with a
 * getter and setter. Unlike Ingesta and OpcionIngestaPaciente it keeps no child collection and no
 * links between entries, so any grouping by meal is left to whoever reads a list of these.
 */
package com.fennenix.ictrebestabletv3.classBase;

public class IngestaPaciente {
    private int idSeleccion;
    /**
     * The room id is a String while the other ids are ints; until set, the ints read 0 and the
     * strings read null.
     */
    private String idHabitacion;
    private int idIngesta;
    private String ingesta;
    private int idOpcionIngesta;
    private String opcionIngesta;
    private int hoy;
    private int idGrupoDieta;
    private String grupoDieta;

    public String getIdHabitacion() {
        return idHabitacion;
    }

    public void setIdHabitacion(String idHabitacion) {
        this.idHabitacion = idHabitacion;
    }

    public int getIdSeleccion() {
        return idSeleccion;
    }

    public void setIdSeleccion(int idSeleccion) {
        this.idSeleccion = idSeleccion;
    }

    public int getIdGrupoDieta() {
        return idGrupoDieta;
    }

    public void setIdGrupoDieta(int idGrupoDieta) {
        this.idGrupoDieta = idGrupoDieta;
    }

    public String getGrupoDieta() {
        return grupoDieta;
    }

    public void setGrupoDieta(String grupoDieta) {
        this.grupoDieta = grupoDieta;
    }

    public int getIdIngesta() {
        return idIngesta;
    }

    public void setIdIngesta(int idIngesta) {
        this.idIngesta = idIngesta;
    }

    public String getIngesta() {
        return ingesta;
    }

    public void setIngesta(String ingesta) {
        this.ingesta = ingesta;
    }

    public int getIdOpcionIngesta() {
        return idOpcionIngesta;
    }

    public void setIdOpcionIngesta(int idOpcionIngesta) {
        this.idOpcionIngesta = idOpcionIngesta;
    }

    public String getOpcionIngesta() {
        return opcionIngesta;
    }

    public void setOpcionIngesta(String opcionIngesta) {
        this.opcionIngesta = opcionIngesta;
    }

    public int getHoy() {
        return hoy;
    }

    public void setHoy(int hoy) {
        this.hoy = hoy;
    }
}
