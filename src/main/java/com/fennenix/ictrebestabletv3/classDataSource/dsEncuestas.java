/*
 * Provides the reads and writes behind the patient survey: the room list, the question and answer
 * templates, and each room's recorded answers, all stored in the database defined by Helper. The
 * constructor opens one writable connection that every method shares, so after close, open must be
 * called again before further use. Templates arrive as lists through the load methods and are
 * wiped together by deleteAllPlantillasEncuesta. Patient answers are kept per room and question,
 * written by insertRespuestaPaciente and counted against the template's question total to decide
 * when a room's survey is finished.
 */
package com.fennenix.ictrebestabletv3.classDataSource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fennenix.ictrebestabletv3.classBaseEncuestas.Habitacion;
import com.fennenix.ictrebestabletv3.classBaseEncuestas.Pregunta;
import com.fennenix.ictrebestabletv3.classBaseEncuestas.Respuesta;
import com.fennenix.ictrebestabletv3.classBaseEncuestas.RespuestaPaciente;

import java.util.List;
import java.util.ListIterator;

public class dsEncuestas {

	// Database fields
	private SQLiteDatabase db;
	private Helper helper;
	private static final String TABLE_HABITACIONES = "habitaciones_encuestas";
	private static final String TABLE_PREGUNTAS = "plantilla_preguntas";
	private static final String TABLE_RESPUESTAS = "plantilla_respuestas";
	private static final String TABLE_RESPUESTAS_PACIENTE = "respuestas_paciente";
	
	public dsEncuestas(Context context) {
		helper = new Helper(context);
		open(); // lo abro por defecto
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	/**
	 * After close the db field still points at the closed database; any later query fails until
	 * open is called again.
	 */
	public void close() {
		db.close();
	}

	public long getTimerCierre() {
        final StringBuilder sBquery = new StringBuilder();
        sBquery.append(" SELECT timerCierre");
        sBquery.append(" FROM config");
        final Cursor c = db.rawQuery(sBquery.toString(),null);
        // Reads the first config row, which Helper.onCreate seeds; the stored value is read as an
        // int and widened to long.
        c.moveToFirst();
        long timer = c.getInt(0);
        c.close();
    	return timer;
    }
	
	/**
	 * Returns a live cursor that the caller must close; answers for the question come sorted by
	 * their template orden value.
	 */
	public Cursor getPlantillaRespuestas(int idpregunta) {

		String[] selectionArgs = {String.valueOf(idpregunta)};
		return db.rawQuery("SELECT * FROM " + TABLE_RESPUESTAS + " WHERE idpregunta=? ORDER BY orden", selectionArgs);

	}

	public Cursor getPlantillaPreguntas() {

		return db.rawQuery("SELECT * FROM " + TABLE_PREGUNTAS + " ORDER BY orden", null);

	}

	public int getTotalPreguntas() {
        final Cursor c = db.rawQuery("SELECT COUNT(*) from " + TABLE_PREGUNTAS, null);
        c.moveToFirst();
        int total = c.getInt(0);
        c.close();
    	return total;
    }
	
	/**
	 * Clears the rooms and both template tables before a new template load; recorded answers in
	 * respuestas_paciente are left untouched.
	 */
	public void deleteAllPlantillasEncuesta() {

		db.delete(TABLE_HABITACIONES, null, null);
		db.delete(TABLE_PREGUNTAS, null, null);
		db.delete(TABLE_RESPUESTAS, null, null);

	}

	public Cursor selectUnidades() {
		
		// Aliasing the unit as _id gives CursorAdapter the column name it requires, and DISTINCT
		// collapses all rooms of one unit into a single row.
		String query = "SELECT DISTINCT idunidad AS _id FROM " + TABLE_HABITACIONES;
	    Cursor data = db.rawQuery(query, null);
	    return data;
	
	}

	public Cursor selectHabitaciones(String unidad) {
		
		String[] selectionArgs = { unidad };
		String query = "SELECT * FROM " + TABLE_HABITACIONES + " WHERE idunidad=?";
	    Cursor data = db.rawQuery(query, selectionArgs);
	    return data;
	
	}

    public String buscarUnidad (String habitacion) {

        String IDUNIDAD;

        String[] selectionArgs = { habitacion };
        String query = "SELECT idunidad FROM " + TABLE_HABITACIONES + " WHERE idhabitacion=?";
        Cursor c = db.rawQuery(query, selectionArgs);
        // Precondition: the room must exist in habitaciones_encuestas; with no match moveToFirst
        // returns false and the following column read throws.
        c.moveToFirst();
        IDUNIDAD = c.getString (c.getColumnIndexOrThrow("idunidad"));
        c.close();

        return IDUNIDAD;

    }
	
	public boolean habitacionExiste(String habitacion) {

		String[] selectionArgs = {habitacion};
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_HABITACIONES + " WHERE idhabitacion=?", selectionArgs);

		// moveToFirst doubles as the existence test, returning false on an empty result.
		boolean existe = c.moveToFirst();
		c.close();
		return existe;

	}
	
	public int buscarRespuestaPaciente (String habitacion, int idpregunta) {
		
		String[] selectionArgs = { habitacion, String.valueOf(idpregunta) };
		String query = "SELECT * FROM " + TABLE_RESPUESTAS_PACIENTE + " WHERE idhabitacion=? AND idpregunta=?";
	    Cursor c = db.rawQuery(query, selectionArgs);
	    
	    int idrespuesta;
	    try {
	    	
	    	// With no matching row moveToFirst fails and the column read throws, which the catch
	    	// turns into 0; insertRespuestaPaciente treats 0 as "no stored answer". With several
	    	// matches only the first row's answer is returned.
	    	c.moveToFirst();
	        idrespuesta = c.getInt(c.getColumnIndexOrThrow("idrespuesta"));

	    }catch(Exception e){
	    	
	    	idrespuesta = 0;

	    }
	    c.close();
	    
	    return idrespuesta;
	    
	}
	
	// INSERTAR RESPUESTA
	public void insertRespuestaPaciente (RespuestaPaciente respuesta) {
		
		// Works as an upsert keyed on room and question: the first answer inserts a row, and a
		// later answer to the same question overwrites idrespuesta and momento in that row.
		if (buscarRespuestaPaciente(respuesta.getHabitacion(), respuesta.getIdPregunta()) == 0) {
			
			ContentValues newValues = new ContentValues();

			newValues.put("idhabitacion", respuesta.getHabitacion());
			newValues.put("idpregunta", respuesta.getIdPregunta());
			newValues.put("idrespuesta", respuesta.getIdRespuesta());
			newValues.put("momento", respuesta.getMomento());

			db.insert(TABLE_RESPUESTAS_PACIENTE, null, newValues);

		}else {
			
			// Compilo el UPDATE
		    SQLiteStatement ss = db.compileStatement("UPDATE " + TABLE_RESPUESTAS_PACIENTE + " SET idrespuesta=?, momento=? WHERE idhabitacion=? AND idpregunta=?");
		    // Settings   
		    ss.bindDouble(1, respuesta.getIdRespuesta());
		    // Parameters bind by 1-based position in the order of the ? marks: the new answer and
		    // moment first, then the room and question that select the row.
		    ss.bindString(2, respuesta.getMomento());
		    ss.bindString(3, respuesta.getHabitacion());
		    ss.bindDouble(4, respuesta.getIdPregunta());
		    // Ejecuto
		    ss.execute();
		    ss.close();
			
		}

	}

	public void eliminarRespuestasPaciente (String habitacion) {
		
		String where = "idhabitacion=?";
	    
	    // Deleting row
	    db.delete(TABLE_RESPUESTAS_PACIENTE, where, new String[] { String.valueOf(habitacion) });

	}
	
	public int getTotalEncuestas() {
        // Each room with at least one stored answer counts once, however many questions it
        // answered.
        final Cursor c = db.rawQuery("SELECT COUNT(DISTINCT idhabitacion) FROM " + TABLE_RESPUESTAS_PACIENTE, null);
        c.moveToFirst();
        int total = c.getInt(0);
        c.close();
        return total;
    }
	
	public void deleteAllRespuestasPaciente() {

		db.delete(TABLE_RESPUESTAS_PACIENTE, null, null);

	}
	
	public boolean comprobarFinEncuesta(int totalpreguntas, String habitacion) {

		boolean FINENCUESTA;
		int total = 0;
		
		String[] selectionArgs = { habitacion };
		// Counts the room's stored answer rows and compares them with the caller's question total,
		// for example 5 questions and 5 rows gives true while 4 rows gives false.
		String query = "SELECT COUNT(*) FROM " + TABLE_RESPUESTAS_PACIENTE + " WHERE idhabitacion=?";
	    Cursor c = db.rawQuery(query, selectionArgs);
		
	    try {
	    	
	    	c.moveToFirst();

	    }catch(Exception e){

	    	return false;

	    }
	    
	    total = c.getInt(0);
	    c.close();
	    
	    if (totalpreguntas == total) FINENCUESTA = true; else FINENCUESTA=false;
		
	    return FINENCUESTA;
	
	}

	public Cursor selectRespuestasPaciente() {
		
		String query = "SELECT * FROM " + TABLE_RESPUESTAS_PACIENTE;
	    Cursor data = db.rawQuery(query, null);
	    return data;

	}

	public void deleteRegistrosEncuesta(String fecha) {

		// momento is compared as text, so rows go when their moment sorts at or before fecha; this
		// matches time order only when both use the same fixed-width format, such as the
		// yyyy-MM-dd HH:mm:ss shape seeded in config.
		String where = "momento<=?";
	    
	    // Deleting row
	    db.delete(TABLE_RESPUESTAS_PACIENTE, where, new String[] { String.valueOf(fecha) });
		
	}

	public boolean quedanRespuestas() {

		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_RESPUESTAS_PACIENTE, null);

		// True while any answer row remains, whichever room it belongs to.
		boolean quedan = c.moveToFirst();
		c.close();
		return quedan;

	}

	public void loadHabitaciones(List<Habitacion> habitaciones) {
		
    	// Inserts one row per list element with no duplicate check, so loading the same list twice
    	// without deleteAllPlantillasEncuesta stores each room twice.
    	for (ListIterator<Habitacion> iter = habitaciones.listIterator(); iter.hasNext(); ) {
    		Habitacion habitacion = iter.next();
    			insertHabitacion (habitacion.getIdHabitacion(), habitacion.getIdUnidad());    
    	}
		
	}

	/**
	 * _id is left out so SQLite assigns it as the rowid of the new row.
	 */
	private void insertHabitacion (String idhabitacion, String idUnidad) {

		ContentValues newValues = new ContentValues();

		newValues.put("idhabitacion", idhabitacion);
		newValues.put("idunidad", idUnidad);

		db.insert(TABLE_HABITACIONES, null, newValues);

	}
	
	/**
	 * Questions are stored as given; their display sequence comes from orden, which
	 * getPlantillaPreguntas sorts on, not from the list order.
	 */
	public void loadPreguntas(List<Pregunta> preguntas) {
		
    	for (ListIterator<Pregunta> iter = preguntas.listIterator(); iter.hasNext(); ) {
    		Pregunta pregunta = iter.next();
    			insertPregunta (pregunta.getIdPregunta(), pregunta.getDescripcion(), pregunta.getOrden());    
    	}
		
	}

	private void insertPregunta (int idpregunta, String descripcion, int orden) {

		ContentValues newValues = new ContentValues();

		newValues.put("idpregunta", idpregunta);
		newValues.put("descripcion", descripcion);
		newValues.put("orden", orden);

		db.insert(TABLE_PREGUNTAS, null, newValues);

	}
	
	/**
	 * Each answer keeps its idpregunta, which getPlantillaRespuestas filters on to group the
	 * answers under their question.
	 */
	public void loadRespuestas(List<Respuesta> respuestas) {
		
    	for (ListIterator<Respuesta> iter = respuestas.listIterator(); iter.hasNext(); ) {
    		Respuesta respuesta = iter.next();
    			insertRespuesta (respuesta.getIdRespuesta(), respuesta.getIdPregunta(), respuesta.getDescripcion(), respuesta.getOrden());    
    	}
		
	}

	private void insertRespuesta (int idrespuesta, int idpregunta, String descripcion, int orden) {

		ContentValues newValues = new ContentValues();

		newValues.put("idrespuesta", idrespuesta);
		newValues.put("idpregunta", idpregunta);
		newValues.put("descripcion", descripcion);
		newValues.put("orden", orden);

		db.insert(TABLE_RESPUESTAS, null, newValues);

	}

}
