/*
 * Groups the options of one meal on one hoy value for a patient menu. Paciente.generarMenu starts
 * a new instance each time the idingesta or hoy column changes from the previous cursor row, fills
 * its ids, description and diet group, then appends one OpcionIngestaPaciente per row through
 * addOpcionIngesta, so options keep cursor order.
 */
package com.fennenix.ictrebestabletv3.classBase;

import java.util.Vector;

public class Ingesta {
    private int idIngesta;
    private String descripcion;
    private Vector<OpcionIngestaPaciente> opcionesIngestas = new Vector<OpcionIngestaPaciente>();
    private int Hoy;
    private int idGrupoDieta;
    private String GrupoDieta;

    public int getIdIngesta() {
        return idIngesta;
    }

    public void setIdIngesta(int idIngesta) {
        this.idIngesta = idIngesta;
    }


    public int getHoy() {
        return Hoy;
    }

    public void setHoy(int hoy) {
        Hoy=hoy;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * Returns the live vector, so callers that add or remove entries change this meal; contains on
     * it compares by identity, as OpcionIngestaPaciente keeps the Object equals.
     */
    public Vector<OpcionIngestaPaciente> getOpcionesIngesta() {
        return opcionesIngestas;
    }
    public int getIdGrupoDieta() {
        return idGrupoDieta;
    }

    public void setIdGrupoDieta(int idGrupoDieta) {
        this.idGrupoDieta = idGrupoDieta;
    }

    public String getGrupoDieta() {
        return GrupoDieta;
    }

    public void setGrupoDieta(String grupoDieta) {
        GrupoDieta = grupoDieta;
    }


    public void addOpcionIngesta(OpcionIngestaPaciente opcionIngestaPaciente) {
        this.opcionesIngestas.add(opcionIngestaPaciente);
    }
}
