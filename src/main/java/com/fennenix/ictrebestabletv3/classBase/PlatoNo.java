/*
 * Pairs a dish id with a room id as two plain fields with getters and setters, holding no other
 * state or logic.
 */
package com.fennenix.ictrebestabletv3.classBase;

public class PlatoNo {
    private int idPlato;
    private String idHabitacion;

    public int getIdPlato() {
        return idPlato;
    }

    public void setIdPlato(int idPlato) {
        this.idPlato = idPlato;
    }

    public String getIdHabitacion() {
        return idHabitacion;
    }

    public void setIdHabitacion(String idHabitacion) {
        this.idHabitacion = idHabitacion;
    }
}
