/*
 * Carries one answer's ids, text and order as a plain bean, with no checks in any accessor;
 * idPregunta ties the answer to the Pregunta with the same id.
 */
package com.fennenix.ictrebestabletv3.classBaseEncuestas;

/**
 * One possible answer of a survey question; orden sets its row in the answer list.
 */
public class Respuesta {
    private int idRespuesta;
    private int idPregunta;
    private String descripcion;
    /**
     * Stays 0 until set, so unset answers all share the same order.
     */
    private int orden;

    public int getIdRespuesta() {
        return idRespuesta;
    }

    public void setIdRespuesta(int idRespuesta) {
        this.idRespuesta = idRespuesta;
    }

    public int getIdPregunta() {
        return idPregunta;
    }

    public void setIdPregunta(int idPregunta) {
        this.idPregunta = idPregunta;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getOrden() {
        return orden;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }
}
