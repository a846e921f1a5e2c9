package com.fennenix.ictrebestabletv3.classBase;

/**
 * One plate of an option. consumible is 1 when the plate can be chosen; posicion links it to the
 * plate at the same position of a weak option (999 marks a loose plate).
 */
public class Plato {
    private int idPlato;
    private String descripcion;
    private int posicion;
    private int consumible;

    public int getIdPlato() {
        return idPlato;
    }

    public void setIdPlato(int idPlato) {
        this.idPlato = idPlato;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getPosicion() {
        return posicion;
    }

    public void setPosicion(int posicion) {
        this.posicion = posicion;
    }

    public int getConsumible() {
        return consumible;
    }

    public void setConsumible(int consumible) {
        this.consumible = consumible;
    }
}
