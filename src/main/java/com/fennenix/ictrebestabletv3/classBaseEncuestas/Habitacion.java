/*
 * Holds an idHabitacion and an idUnidad as strings with plain getters and setters; both start null
 * and nothing checks what is stored.
 */
package com.fennenix.ictrebestabletv3.classBaseEncuestas;

public class Habitacion {
    private String idHabitacion;
    private String idUnidad;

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
}
