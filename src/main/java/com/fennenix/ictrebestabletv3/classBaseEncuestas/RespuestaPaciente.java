/*
 * Value holder for one answer: an idPregunta and idRespuesta pair plus the habitacion and momento
 * strings it was given, all set by the constructor and changeable through setters. No field is
 * checked, so nulls pass straight through.
 */
package com.fennenix.ictrebestabletv3.classBaseEncuestas;

public class RespuestaPaciente {
     private int idPregunta;
     private int idRespuesta;
     private String habitacion;
      private String momento;
    /**
     * The idhabitacion argument lands in the habitacion field, which getHabitacion returns.
     */
    public RespuestaPaciente(int idpregunta, int idrespuesta, String idhabitacion, String momento){

        idPregunta=idpregunta;
        idRespuesta=idrespuesta;
        habitacion=idhabitacion;
        this.momento=momento;
    }

    public int getIdPregunta() {
        return idPregunta;
    }

    public void setIdPregunta(int idPregunta) {
        this.idPregunta = idPregunta;
    }

    public int getIdRespuesta() {
        return idRespuesta;
    }

    public void setIdRespuesta(int idRespuesta) {
        this.idRespuesta = idRespuesta;
    }

    public String getHabitacion() {
        return habitacion;
    }

    public void setHabitacion(String habitacion) {
        this.habitacion = habitacion;
    }

    public String getMomento() {
        return momento;
    }

    public void setMomento(String momento) {
        this.momento = momento;
    }
}
