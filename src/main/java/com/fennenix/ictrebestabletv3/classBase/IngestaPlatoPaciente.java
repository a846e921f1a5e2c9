/*
 * Holds a plate together with the selection it is offered for, as a plain bean: every field is set
 * and read only through its own accessor, with no checks, so the ints stay 0 and descripcion stays
 * null until set.
 */
package com.fennenix.ictrebestabletv3.classBase;

/**
 * One "seleccion_platos" row: a plate offered for the selection idSeleccion.
 */
public class IngestaPlatoPaciente {
    private int idSeleccion;
    private int idPlato;
    private String descripcion;
    private int posicion;
    /**
     * Same name and int type as the field of Plato, which carries the plate's consumable flag.
     */
    private int consumible;

    public int getIdSeleccion() {
        return idSeleccion;
    }

    public void setIdSeleccion(int idSeleccion) {
        this.idSeleccion = idSeleccion;
    }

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
