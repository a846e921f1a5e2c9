/*
 * Plain holder pairing a room id with the id of the unit it belongs to, both kept as strings and
 * set and read through accessors.
 */
package com.fennenix.ictrebestabletv4.classBaseEncuestas;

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
