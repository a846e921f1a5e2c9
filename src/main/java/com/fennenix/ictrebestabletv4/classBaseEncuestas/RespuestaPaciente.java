/*
 * Holds one patient answer: a question id, an answer id, a room and a moment string, all filled by
 * the constructor and changeable later through the setters.
 */
package com.fennenix.ictrebestabletv4.classBaseEncuestas;

public class RespuestaPaciente {
	
	private int idPregunta;
	private int idRespuesta;
	private String habitacion;
	private String momento;
	
	/**
	 * The room argument, named idhabitacion, is stored in the habitacion field and read back
	 * through getHabitacion.
	 */
	public RespuestaPaciente(int idpregunta, int idrespuesta, String idhabitacion, String momento) {
		super();
		idPregunta = idpregunta;
		idRespuesta = idrespuesta;
		habitacion = idhabitacion;
		this.momento = momento;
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
