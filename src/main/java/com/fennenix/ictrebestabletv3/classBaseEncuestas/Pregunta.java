package com.fennenix.ictrebestabletv3.classBaseEncuestas;

/**
 * One survey question of the template; orden sets its page in the survey.
 */
public class Pregunta {
    private int idPregunta;
    private String descripcion;
    private int orden;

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
