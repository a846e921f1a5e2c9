/*
 * Wraps one writable SQLite database, taken from Helper at construction, and gives the app typed
 * access to its tables. Settings live in a config table: every getter reads its first row, and
 * every setter rewrites all its rows. The unidad, dia, paciente, plato, platono, ingesta,
 * ingestaplatos and opcioningesta tables are replaced wholesale by load methods that clear a table
 * and then insert a list. The seleccion table records a chosen dish per idseleccion and is joined
 * with ingesta and paciente to count, delete and list choices. Methods that return a Cursor leave
 * closing it to the caller.
 */
package com.fennenix.ictrebestabletv4.classDataSource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fennenix.ictrebestabletv4.classBase.Dia;
import com.fennenix.ictrebestabletv4.classBase.IngestaPaciente;
import com.fennenix.ictrebestabletv4.classBase.IngestaPlatoPaciente;
import com.fennenix.ictrebestabletv4.classBase.OpcionIngesta;
import com.fennenix.ictrebestabletv4.classBase.Paciente;
import com.fennenix.ictrebestabletv4.classBase.Plato;
import com.fennenix.ictrebestabletv4.classBase.PlatoNo;
import com.fennenix.ictrebestabletv4.classBase.Unidad;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class DataSource {

	/**
	 * Shared by every method and set by open(), which the constructor calls, so after close() each
	 * query needs open() to be called again first.
	 */
	private SQLiteDatabase db;
	private Helper helper;
	
	private static final String TABLE_UNIDAD = "unidad";
	private static final String TABLE_DIA = "dia";
	private static final String TABLE_PACIENTE = "paciente";
	private static final String TABLE_PLATO = "plato";
	private static final String TABLE_PLATO_NO = "platono";
	private static final String TABLE_INGESTA = "ingesta";
	private static final String TABLE_INGESTA_PLATOS = "ingestaplatos";
	private static final String TABLE_OPCION_INGESTA = "opcioningesta";	
	private static final String TABLE_SELECCION = "seleccion";
	private static final String TABLE_CONFIG = "config";	

	public DataSource(Context context) {
		helper = new Helper(context);		
		open();
	}
	
	public void open() {
		db = helper.getWritableDatabase();
	}
	
	public void close() {
		db.close();
	}
	
	/**
	 * Reads the sdcard column of the first config row; config must already hold a row, since every
	 * config getter moves to the first row without checking the result.
	 */
	public String getSdcard() {
		Cursor c = db.query(TABLE_CONFIG, new String[]{ "sdcard" }, null, null, null, null, null);
		c.moveToFirst();
		String sdcard = c.getString(0);
		c.close();
		return sdcard;
	}
	
	/**
	 * A null where clause updates every config row, so all rows keep the same value; the other
	 * config setters behave the same way.
	 */
	public void setSdcard(String directorio) {
		ContentValues data = new ContentValues();
		data.put("sdcard", directorio);
		db.update(TABLE_CONFIG, data, null, null);
	}	

	/**
	 * Flags are stored as integers and only a stored 1 counts as on, so 0, 2 or any other value
	 * reads as off.
	 */
	public boolean isMenuOpcional() {
		Cursor c = db.rawQuery("SELECT moduloMenu FROM config", null);
		c.moveToFirst();
		boolean menu = c.getInt(0) == 1;
		c.close();
		return menu;
	}
	
	public boolean isEncuestas() {
		Cursor c = db.rawQuery("SELECT moduloEncuestas FROM config", null);
		c.moveToFirst();
		boolean modulo = c.getInt(0) == 1;
		c.close();
		return modulo;
	}

	public boolean isSticky() {
		Cursor c = db.rawQuery("SELECT mostrarSticky FROM config", null);
		c.moveToFirst();
		boolean sticky = c.getInt(0) == 1;
		c.close();
		return sticky;
	}

	/**
	 * Booleans are bound as 1 or 0 through bindDouble; getInt reads either back as 1 or 0, so they
	 * round-trip through isMenuOpcional and isEncuestas.
	 */
	public void updateModulos(boolean opMenu, boolean opEncuestas) {
		SQLiteStatement updateStmt = db.compileStatement("UPDATE config SET moduloMenu=?, moduloEncuestas=?");
		updateStmt.bindDouble(1, opMenu ? 1 : 0);		
		updateStmt.bindDouble(2, opEncuestas ? 1 : 0);
		updateStmt.execute();
		updateStmt.close();
	}
	
	public void updateSticky(boolean opSticky) {
		SQLiteStatement updateStmt = db.compileStatement("UPDATE config SET mostrarSticky=?");
		updateStmt.bindDouble(1, opSticky ? 1 : 0);
		updateStmt.execute();
		updateStmt.close();
	}

	/**
	 * Returns the stored value unchanged; updateTimerCierre stores milliseconds, so after
	 * updateTimerCierre(5) this returns 300000 despite the local name.
	 */
	public long getTimerCierre() {
		Cursor c = db.rawQuery("SELECT timerCierre FROM config", null);
		c.moveToFirst();
		long minutos = c.getInt(0);
		c.close();
		return minutos;
	}

	/**
	 * Converts minutes to milliseconds before storing: 5 minutes becomes 5 * 60 * 1000 = 300000.
	 */
	public void updateTimerCierre(long minutos) {
		SQLiteStatement updateStmt = db.compileStatement("UPDATE config SET timerCierre=?");
		updateStmt.bindLong(1, minutos * 60 * 1000);
		updateStmt.execute();
		updateStmt.close();
	}

	/**
	 * True while cargaPlantillaEncuestas is 0; once updateCargaEncuestas sets it to 1 this returns
	 * false, so the first-time path keeps running until that call is made.
	 */
	public boolean isPrimeraVezEncuestas() {
		Cursor c = db.rawQuery("SELECT cargaPlantillaEncuestas FROM config", null);
		c.moveToFirst();
		boolean primeraVez = c.getInt(0) == 0;
		c.close();
		return primeraVez;
	}
	
	public void updateCargaEncuestas() {
		SQLiteStatement updateStmt = db.compileStatement("UPDATE config SET cargaPlantillaEncuestas=1");
		updateStmt.execute();
		updateStmt.close();
	}

	/**
	 * Reads the idXML column of config, which setId writes.
	 */
	public String getId() {
		Cursor c = db.rawQuery("SELECT idXML FROM config", null);
		c.moveToFirst();
		String id = c.getString(0);
		c.close();
		return id;
	}
	
	public void setId(String id) {
		ContentValues data = new ContentValues();
		data.put("idXML", id);
		db.update(TABLE_CONFIG, data, null, null);
	}	
	
	public String getHoy() {
		Cursor c = db.rawQuery("SELECT hoy FROM config", null);
		c.moveToFirst();
		String hoy = c.getString(0);
		c.close();
		return hoy;
	}
	
	public void setHoy(String fecha) {
		ContentValues data = new ContentValues();
		data.put("hoy", fecha);
		db.update(TABLE_CONFIG, data, null, null);
	}	
	
	public String getManana() {
		Cursor c = db.rawQuery("SELECT manana FROM config", null);
		c.moveToFirst();
		String manana = c.getString(0);
		c.close();
		return manana;
	}
	
	public void setManana(String fecha) {
		ContentValues data = new ContentValues();
		data.put("manana", fecha);
		db.update(TABLE_CONFIG, data, null, null);
	}	

	public String getDiaSemanaHoy() {
		Cursor c = db.rawQuery("SELECT diaSemanaHoy FROM config", null);
		c.moveToFirst();
		String diaSemanaHoy = c.getString(0);
		c.close();
		return diaSemanaHoy;
	}
	
	public void setDiaSemanaHoy(String fecha) {
		ContentValues data = new ContentValues();
		data.put("diaSemanaHoy", fecha);
		db.update(TABLE_CONFIG, data, null, null);
	}
	
	public String getDiaSemanaManana() {
		Cursor c = db.rawQuery("SELECT diaSemanaManana FROM config", null);
		c.moveToFirst();
		String diaSemanaManana = c.getString(0);
		c.close();
		return diaSemanaManana;
	}
	
	public void setDiaSemanaManana(String fecha) {
		ContentValues data = new ContentValues();
		data.put("diaSemanaManana", fecha);
		db.update(TABLE_CONFIG, data, null, null);
	}	
	
	public String getHoy_xml() {
		Cursor c = db.rawQuery("SELECT hoy_xml FROM config", null);
		c.moveToFirst();
		String hoyXml = c.getString(0);
		c.close();
		return hoyXml;
	}
	
	public void setHoy_xml(String fechaEntera) {
		ContentValues data = new ContentValues();
		data.put("hoy_xml", fechaEntera);
		db.update(TABLE_CONFIG, data, null, null);
	}	
	
	public String getManana_xml() {
		Cursor c = db.rawQuery("SELECT manana_xml FROM config", null);
		c.moveToFirst();
		String mananaXml = c.getString(0);
		c.close();
		return mananaXml;
	}
	
	public void setManana_xml(String fechaEntera) {
		ContentValues data = new ContentValues();
		data.put("manana_xml", fechaEntera);
		db.update(TABLE_CONFIG, data, null, null);
	}	

	public void setUltimaExportacion(String fecha) {
		SQLiteStatement updateStmt = db.compileStatement("UPDATE config SET ultimaExportacion=?");
		updateStmt.bindString(1, fecha);
		updateStmt.execute();
		updateStmt.close();
	}

	/**
	 * Selects every column and finds ultimaExportacion by name; getColumnIndexOrThrow throws
	 * IllegalArgumentException if that column is absent.
	 */
	public String getUltimaExportacion() {
		Cursor mCursor = db.rawQuery("SELECT * FROM config", null);
		mCursor.moveToFirst();
		String fecha = mCursor.getString(mCursor.getColumnIndexOrThrow("ultimaExportacion"));
		mCursor.close();
		return fecha;
	}

	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public long insertUnidad(String idunidad, String descripcion) {
		// Create a new row of values to insert
		ContentValues newValues = new ContentValues();
		// Assign values for each row
		newValues.put("idunidad", idunidad);
		newValues.put("descripcion", descripcion);
		// Insert the row into your table
		return db.insert(TABLE_UNIDAD, null, newValues);
	}
	
	public long insertDia(String dia, String diaguiones, String diaSemana) {
		// Create a new row of values to insert
		ContentValues newValues = new ContentValues();
		// Assign values for each row
		newValues.put("dia", dia);
		newValues.put("diaSemana", diaSemana);
		newValues.put("diaGuiones", diaguiones);
		// Insert the row into your table
		return db.insert(TABLE_DIA, null, newValues);
	}
	
	/**
	 * Returns true if at least one row was removed; String.valueOf turns a null id into the text
	 * "null", so a null argument matches only rows holding that text.
	 */
	public boolean deleteUnidad(String idUnidad) {
		return db.delete(TABLE_UNIDAD, "idunidad=?", new String[] { String.valueOf(idUnidad) }) > 0;		
	}
	
	public boolean deleteDia(String dia) {
		return db.delete(TABLE_DIA, "dia=?", new String[] { String.valueOf(dia) }) > 0;		
	}
	
	/**
	 * A null where clause removes all rows, and the result is how many rows were removed.
	 */
	public long deleteUnidades() {
		return db.delete(TABLE_UNIDAD, null, null);
	}	

	public long deleteDias() {
		return db.delete(TABLE_DIA, null, null);
	}	
	
	/**
	 * Clears the table first and then inserts the list in order, so the table ends up mirroring
	 * the list, and an empty list leaves it empty. Insert results are discarded, so a row that
	 * fails to insert is simply absent.
	 */
	public void loadUnidadList(List<Unidad> unidades) {
		// Limpiamos la tabla antes de introducir
		deleteUnidades(); 
		
		ListIterator<Unidad> it = unidades.listIterator();
		while(it.hasNext()) {
			Unidad u = it.next();
			insertUnidad(u.getidUnidad(), u.getDescripcion());
		}
	}

	/**
	 * Same clear-then-insert pattern; the arguments follow insertDia's parameter order, with the
	 * dashed form second and the weekday third.
	 */
	public void loadDiasList(List<Dia> dias) {
		// Limpiamos la tabla antes de introducir
		deleteDias(); 
		
		ListIterator<Dia> it = dias.listIterator();
		while(it.hasNext()) {
			Dia d = it.next();
			insertDia(d.getDia(), d.getDiaGuiones(), d.getDiaSemana());
		}
	}
	

	/**
	 * Aliases idunidad as _id, the column name Android's CursorAdapter needs. cuantos counts the
	 * seleccion rows reached through ingesta and paciente for each unit: a unit whose patients'
	 * ingestas hold 3 selections shows 3, and one with none shows 0. The caller must close the
	 * returned cursor.
	 */
	public Cursor selectUnidades() {
		Cursor c = db.rawQuery("select uni.idunidad as _id, uni.descripcion, " + 
				" ( select count(*) from seleccion s " +  
				" inner join ingesta i on i.idseleccion = s.idseleccion " +  
				" inner join paciente p on p.idhabitacion = i.idhabitacion" + 
				" where p.idunidad = uni.idunidad " +
				" ) as cuantos" +
				" from unidad uni " +
				" order by uni.descripcion", null);

		return c;
	}
	
	/**
	 * idhabitacion is the key other tables use to reach patients: ingesta and platono rows carry
	 * it, and selectUnidades joins on it.
	 */
	public long insertPaciente(String idhabitacion, String idunidad, String Descripcion, String Alergias, String Inapetencias, String nhis, String obs) {
		// Create a new row of values to insert
		ContentValues newValues = new ContentValues();
		// Assign values for each row
		newValues.put("idhabitacion", idhabitacion);
		newValues.put("idunidad", idunidad);
		newValues.put("descripcion", Descripcion);
		newValues.put("alergias", Alergias);
		newValues.put("inapetencias", Inapetencias);
		newValues.put("nhis", nhis);
		newValues.put("observaciones", obs);
		// Insert the row into your table
		return db.insert(TABLE_PACIENTE, null, newValues);
	}

	public boolean deletePaciente(String idHabitacion) {
		return db.delete(TABLE_PACIENTE, "idhabitacion=?", new String[] { String.valueOf(idHabitacion) }) > 0;		
	}
	
	public long deletePacientes() {
		return db.delete(TABLE_PACIENTE, null, null);
	}
	
	public void loadPacienteList(List<Paciente> pacientes) {
		// Limpiamos la tabla antes de introducir
		deletePacientes(); 
		
		ListIterator<Paciente> it = pacientes.listIterator();
		while(it.hasNext()) {
			Paciente p = it.next();
			insertPaciente(p.getIdHabitacion(), p.getIdUnidad(), p.getDescripcion(), p.getAlergias(), p.getInapetencias(), p.getNHIS(), p.getObservaciones());
		}
	}
	
	/**
	 * Returns the unit's patients ordered by room, with idhabitacion aliased as _id for adapter
	 * use; the caller closes the cursor.
	 */
	public Cursor selectPacientes(String IdUnidad) {
		Cursor c = db.query(TABLE_PACIENTE, 
				new String[] { "idhabitacion as _id", "idunidad", "descripcion", "alergias", "inapetencias", "nhis", "observaciones" }, 
				"idunidad=?", new String[] { String.valueOf(IdUnidad) }, null, null, "idhabitacion");

		return c;
	}

	/**
	 * count(*) always yields exactly one row, so moveToFirst succeeds and a unit with no patients
	 * returns 0.
	 */
	public int countPacientes(String IdUnidad) {
		Cursor c = db.query(TABLE_PACIENTE, 
				new String[] { "count(*)" }, 
				"idunidad=?", new String[] { String.valueOf(IdUnidad) }, null, null, null);
		c.moveToFirst();
		int num = c.getInt(0);
		c.close();
		return num;
	}
	
	public long insertPlato(int idPlato, String Descripcion) {
		// Create a new row of values to insert
		ContentValues newValues = new ContentValues();
		// Assign values for each row
		newValues.put("idplato", idPlato);
		newValues.put("descripcion", Descripcion);
		// Insert the row into your table
		return db.insert(TABLE_PLATO, null, newValues);
	}

	public long deletePlatos() {
		return db.delete(TABLE_PLATO, null, null);
	}	

	public void loadPlatoList(List<Plato> platos) {
		// Limpiamos la tabla antes de introducir
		deletePlatos(); 
		
		ListIterator<Plato> it = platos.listIterator();
		while(it.hasNext()) {
			Plato p = it.next();
			insertPlato(p.getIdPlato(), p.getDescripcion());
		}
	}
	
	/**
	 * Each row pairs one dish id with one room.
	 */
	public long insertPlatoNo(int idPlato, String idhabitacion) {
		// Create a new row of values to insert
		ContentValues newValues = new ContentValues();
		// Assign values for each row
		newValues.put("idplato", idPlato);
		newValues.put("idhabitacion", idhabitacion);
		// Insert the row into your table
		return db.insert(TABLE_PLATO_NO, null, newValues);
	}	

	public long deletePlatosNo() {
		return db.delete(TABLE_PLATO_NO, null, null);
	}
	
	public void loadPlatoNoList(List<PlatoNo> platosNo) {
		// Limpiamos la tabla antes de introducir
		deletePlatosNo(); 
		
		ListIterator<PlatoNo> it = platosNo.listIterator();
		while(it.hasNext()) {
			PlatoNo p = it.next();
			insertPlatoNo(p.getIdPlato(), p.getIdHabitacion());
		}
	}
	
	/**
	 * idseleccion identifies one choice slot; seleccion and ingestaplatos rows refer back to it,
	 * and the joins in this class match on it.
	 */
	public long insertIngestaPaciente(int idSeleccion, String idhabitacion, int idGrupoDieta, String grupoDieta, int idIngesta, String ingesta, int idOpcionIngesta,
									  String opcionIngesta, String dia) {
		// Create a new row of values to insert
		ContentValues newValues = new ContentValues();
		// Assign values for each row
		newValues.put("idseleccion", idSeleccion);
		newValues.put("idhabitacion", idhabitacion);
		newValues.put("idgrupodieta", idGrupoDieta);
		newValues.put("grupodieta", grupoDieta);
		newValues.put("idingesta",idIngesta);
		newValues.put("ingesta",ingesta);
		newValues.put("idopcioningesta", idOpcionIngesta);
		newValues.put("opcioningesta",opcionIngesta);
		newValues.put("dia", dia);
		// Insert the row into your table
		return db.insert(TABLE_INGESTA, null, newValues);

	}

	public long deleteIngestasPaciente() {
		return db.delete(TABLE_INGESTA, null, null);
	}	
	
	public void loadIngestasPacienteList(List<IngestaPaciente> ingestas) {
		// Limpiamos la tabla antes de introducir
		deleteIngestasPaciente();
		
		ListIterator<IngestaPaciente> it = ingestas.listIterator();
		while(it.hasNext()) {
			IngestaPaciente i = it.next();
			insertIngestaPaciente(i.getIdSeleccion(), i.getIdHabitacion(), i.getIdGrupoDieta(), i.getGrupoDieta(), i.getIdIngesta(), i.getIngesta(),
	                    		   i.getIdOpcionIngesta(), i.getOpcionIngesta(), i.getDia());
		}
	}
	
	/**
	 * Rows are ordered by idseleccion, which is aliased as _id. The column names here differ in
	 * case from those used by the insert, which SQLite accepts because identifiers are
	 * case-insensitive.
	 */
	public Cursor selectIngestas(String idHabitacion) {
		Cursor c = db.query(TABLE_INGESTA, new String[] {"idseleccion as _id", "idgrupodieta", "grupodieta", "idIngesta","ingesta","idOpcionIngesta","opcionIngesta",
										 			    "dia"}
	          , "idHabitacion=?", new String[] { String.valueOf(idHabitacion) }, null, null, "idseleccion");
		return c;
	}
	
	/**
	 * posicion sets the order of the dishes inside a selection when selectIngestaPlatos reads
	 * them.
	 */
	public long insertIngestaPlatoPaciente(int idSeleccion, int idPlato, String descripcion, int posicion, int consumible ) {
		// Create a new row of values to insert
		ContentValues newValues = new ContentValues();
		// Assign values for each row
		newValues.put("idseleccion", idSeleccion);
		newValues.put("idplato", idPlato);
		newValues.put("descripcion", descripcion);
		newValues.put("posicion", posicion);
		newValues.put("consumible", consumible);

		// Insert the row into your table
		return db.insert(TABLE_INGESTA_PLATOS, null, newValues);

	}	

	public long deleteIngestaPlatosPaciente() {
		return db.delete(TABLE_INGESTA_PLATOS, null, null);
	}		
	
	public void loadIngestaPlatosPacienteList(List<IngestaPlatoPaciente> ingestaPlatos) {
		// Limpiamos la tabla antes de introducir
		deleteIngestaPlatosPaciente();
		
		ListIterator<IngestaPlatoPaciente> it = ingestaPlatos.listIterator();
		while(it.hasNext()) {
			IngestaPlatoPaciente i = it.next();
			insertIngestaPlatoPaciente(i.getIdSeleccion(), i.getIdPlato(), i.getDescripcion(), i.getPosicion(), i.getConsumible());
		}
	}	
	
	/**
	 * The int id is concatenated straight into the where clause. Results sort by posicion, and
	 * rows with equal positions sort by descripcion.
	 */
	public Cursor selectIngestaPlatos(int idSeleccion) {
		Cursor c = db.query(TABLE_INGESTA_PLATOS, new String[] {"idplato", "descripcion", "posicion", "consumible" }
			, "idseleccion=" + idSeleccion, null, null, null, "posicion,descripcion");
		return c;
	}

	/**
	 * Unlike most inserts here, the row id is discarded.
	 */
	public void insertOpcionIngesta(int idOpcionIngesta, String descripcion, int idMaster) {
		// Create a new row of values to insert
		ContentValues newValues = new ContentValues();
		// Assign values for each row
		newValues.put("idopcioningesta", idOpcionIngesta);
		newValues.put("opcioningesta", descripcion);
		newValues.put("idopcionmaster", idMaster);
		// Insert the row into your table
		db.insert(TABLE_OPCION_INGESTA, null, newValues);	
	}	

	public long deleteOpcionesIngesta() {
		return db.delete(TABLE_OPCION_INGESTA, null, null);
	}	
	
	public void loadOpcionesIngestaListXML(List<OpcionIngesta> opcIngesta) {
		// Limpiamos la tabla antes de introducir
		deleteOpcionesIngesta();
		
		ListIterator<OpcionIngesta> it = opcIngesta.listIterator();
		while(it.hasNext()) {
			OpcionIngesta o = it.next();
			insertOpcionIngesta(o.getIdOpcionIngesta(), o.getDescripcion(), o.getIdMaster());
		}
	}
	
	/**
	 * Builds one object per row but fills only the id and the master id; the stored opcioningesta
	 * text is not read into them. On an empty table moveToFirst returns false, the loop is skipped
	 * and the list comes back empty.
	 */
	public ArrayList<OpcionIngesta> selectOpcionesIngesta() {
		ArrayList<OpcionIngesta> listOpc = new ArrayList<OpcionIngesta>();
		
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_OPCION_INGESTA, null);
		if (c.moveToFirst()) {
			do {
				OpcionIngesta o = new OpcionIngesta();
				o.setIdOpcionIngesta(c.getInt(c.getColumnIndexOrThrow("idopcioningesta")));
				o.setIdMaster(c.getInt(c.getColumnIndexOrThrow("idopcionmaster")));
				listOpc.add(o);
			}while (c.moveToNext());
		}
		c.close();
		
		return listOpc;
	}
	
	/**
	 * Rows whose master is 0 are left out, and so are rows with a NULL master, because NULL <> 0
	 * is not true in SQL.
	 */
	public Cursor selectOpcionesConMaster() {	
		return db.rawQuery("SELECT * FROM " + TABLE_OPCION_INGESTA + " WHERE idopcionmaster <> 0", null);
	}

	/**
	 * Records the dish chosen for a selection slot together with nhis; platoSeleccionado and
	 * selectSeleccion read these rows back.
	 */
	public void insertSeleccion(int idSeleccion, int idPlato, String nhis) {
		// Create a new row of values to insert
		ContentValues newValues = new ContentValues();
		// Assign values for each row
		newValues.put("idseleccion", idSeleccion);
		newValues.put("idplato", idPlato);
		newValues.put("nhis", nhis);		
		// Insert the row into your table
		db.insert(TABLE_SELECCION, null, newValues);
	}	
	
	/**
	 * Removes only the rows of one selection id.
	 */
	public void deleteSeleccion(int idSeleccion) {
		String where = "idseleccion = " + idSeleccion;
		db.delete(TABLE_SELECCION, where, null);		
	}

	/**
	 * Removes every selection whose id belongs to any ingesta row of the given room; for example,
	 * a room with selections 4 and 7 loses both.
	 */
	public void deleteSeleccion(String idHabitacion) {
		String sql = "delete from seleccion where idseleccion in ( " +
				" select idseleccion from ingesta where idhabitacion = ?)";
		db.execSQL(sql, new Object[] { String.valueOf(idHabitacion) });
	}
	
	/**
	 * Same idea for a whole unit, reaching the unit through ingesta and then paciente; a selection
	 * whose ingesta has no matching patient is kept.
	 */
	public void deleteSeleccionUnidad(String idUnidad) {
		String sql = "delete from seleccion where idseleccion in " +
				" ( select s.idseleccion from seleccion s " + 
				" inner join ingesta i on i.idseleccion = s.idseleccion " +
				" inner join paciente p on p.idhabitacion = i.idhabitacion " + 
				" where p.idunidad = ? )";
		db.execSQL(sql, new Object[] { String.valueOf(idUnidad) });
	}

	public void deleteAllSeleccion() {
		db.delete(TABLE_SELECCION, null, null);
	}

	/**
	 * Returns the idplato of the first matching row, or -1 when the selection has no row.
	 */
	public int platoSeleccionado(int idSeleccion) {

		String where = "idseleccion=" + idSeleccion;
		String[] columnas = new String[] {"idplato"};
			
		Cursor c = db.query(TABLE_SELECCION, columnas, where, null, null, null, null);
		
		int idPlato = -1;
		if (c.moveToFirst()) {
			idPlato = c.getInt(c.getColumnIndex("idplato"));
		}
		c.close();
		return idPlato;
	}
	
	/**
	 * Because this is an inner join, a selection with no ingesta row of the same idseleccion is
	 * left out of the result. The caller must close the cursor.
	 */
	public Cursor selectSeleccion() {
		
		String sql = "select i.idhabitacion, i.idingesta, i.dia, i.idopcioningesta, i.idgrupodieta, s.idplato, s.nhis from seleccion s INNER JOIN ingesta i on s.idseleccion = i.idseleccion";
				
		return db.rawQuery(sql, null);
	}
	
	/**
	 * moveToFirst is true only when the table has at least one row, so this reports whether any
	 * selection remains.
	 */
	public boolean quedanSelecciones() {
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_SELECCION, null);
		boolean quedan = c.moveToFirst();
		c.close();
		return quedan;
	}

}
