/*
 * One option within an Ingesta of a patient menu, with its dishes. Paciente.generarMenu fills it
 * from one room cursor row, takes idMaster and idOpcionDebil from its master list, copies
 * idIngesta from the parent meal, adds dishes in cursor order and then sets the selected dish.
 */
package com.fennenix.ictrebestabletv3.classBase;

import java.util.Vector;

public class OpcionIngestaPaciente {
    private int idSeleccion;
    private int idOpcionIngesta;
    private String descripcion;
    /**
     * Taken from the local selection; when none is stored the first dish is chosen and saved, and
     * with no dishes the lookup result, such as -1, stays.
     */
    private int idPlatoSeleccionado;
    /**
     * Left at 0 by generarMenu when the master list has no matching entry.
     */
    private int idMaster;
    private int idOpcionDebil;
    private int idIngesta; //esto es para cuando sea una opcion de ingesta que no sea master, saber cual es el padre

    private Vector<Plato> platos=new Vector<Plato>();

    public int getIdOpcionIngesta() {
        return idOpcionIngesta;
    }

    public void setIdOpcionIngesta(int idOpcionIngesta) {
        this.idOpcionIngesta = idOpcionIngesta;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getIdSeleccion() {
        return idSeleccion;
    }

    public void setIdSeleccion(int idSeleccion) {
        this.idSeleccion = idSeleccion;
    }

    public int getIdPlatoSeleccionado() {
        return idPlatoSeleccionado;
    }

    public void setIdPlatoSeleccionado(int idPlatoSeleccionado) {
        this.idPlatoSeleccionado = idPlatoSeleccionado;
    }

    public int getIdMaster() {
        return idMaster;
    }

    public void setIdMaster(int idMaster) {
        this.idMaster = idMaster;
    }

    public int getIdOpcionDebil() {
        return idOpcionDebil;
    }

    public void setIdOpcionDebil(int idOpcionDebil) {
        this.idOpcionDebil = idOpcionDebil;
    }

    public int getIdIngesta() {
        return idIngesta;
    }

    public void setIdIngesta(int idIngesta) {
        this.idIngesta = idIngesta;
    }

    public Vector<Plato> getPlatos() {
        return platos;
    }

    public void addPlato(Plato plato) {
        this.platos.add(plato);
    }
}
