/*
 * Pairs an option id with a description and an idMaster link. Paciente.generarMenu builds one per
 * row of selectOpcionesConMaster, setting only the id and idMaster, so descripcion stays null on
 * those instances.
 */
package com.fennenix.ictrebestabletv3.classBase;

public class OpcionIngesta {
    private int  idOpcionIngesta;
    private String descripcion;
    /**
     * Links this option to another option id; read by Paciente.comprovarIdMaster and
     * Paciente.buscarIdOpcionDebil.
     */
    private int idMaster;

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
    public int getIdMaster() {
        return idMaster;
    }

    public void setIdMaster(int idMaster) {
        this.idMaster = idMaster;
    }

}
