package com.fennenix.ictrebestabletv3.classBase;

/**
 * A hospital unit. The menu file gives only its id, which xmlPACIENTES also uses as description.
 */
public class Unidad {
    private String idUnidad;
    private String descripcion;

    public String getidUnidad() {
        return idUnidad;
    }

    public void setidUnidad(String idUnidad) {
        this.idUnidad = idUnidad;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
