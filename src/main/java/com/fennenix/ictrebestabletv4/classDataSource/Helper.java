/*
 * Defines the SQLite schema for a local store of hospital units, patients by room, meal selections
 * and their dishes, meal options, days, survey templates and patient answers, plus one
 * configuration row. Android's SQLiteOpenHelper calls onCreate only when the database file does
 * not exist yet. That method runs each CREATE statement and then seeds the config table with
 * defaults. The constructor fixes the database name and version, and connections come from the
 * inherited getReadableDatabase and getWritableDatabase methods.
 */
package com.fennenix.ictrebestabletv4.classDataSource;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Helper extends SQLiteOpenHelper {

	// If you change the database schema, you must increment the database
	// version.
	public static final int DATABASE_VERSION = 1;

	// DataBase name
	private static final String DATABASE_NAME = "ictabletv5";

	// Table Config
	private static final String TABLE_CONFIG = "config";

	// Instruction to create the config table
	private static final String CREATE_TABLE_CONFIG = "create table "
			+ TABLE_CONFIG	+ " ("
			+ "sdcard text, "			// Path to sdcard
			+ "moduloMenu integer, "			// Menu module enabled
			+ "moduloEncuestas integer, "			// Survey module enabled
			+ "cargaPlantillaEncuestas integer, "			// Survey template loaded
			+ "mostrarSticky integer, "			// Displays information
			+ "timerCierre integer, "			// Sets closing after a period of inactivity
			+ "idXML text, "			// Identifier analyzed xmlfile
			+ "hoy text, "						// Analyzed XML day
			+ "manana text, "						// Day tomorrow to analyze
			+ "diaSemanaHoy text, "				// Week Day Today
			+ "diaSemanaManana text, "			// Week Day Tomorrow
			+ "hoy_xml text, "
			+ "manana_xml text, "
			+ "ultimaExportacion text"
			+ ");";

	// Table units
	private static final String TABLE_UNIDAD = "unidad";

	/**
	 * Units are keyed by a text id, so a plain insert with an id that already exists fails on the
	 * primary key.
	 */
	private static final String CREATE_TABLE_UNIDAD = "create table "
			+ TABLE_UNIDAD + " ("
			+ "idunidad text primary key, " + "descripcion text" + ");";

	// Table dishes
	private static final String TABLE_PLATO = "plato";

	// Table marker, dishes aren't consumed
	private static final String TABLE_PLATONO = "platono";

	/**
	 * In SQLite an INTEGER PRIMARY KEY is the rowid, so an insert that leaves idplato out gets the
	 * next free number.
	 */
	private static final String CREATE_TABLE_PLATO = "create table "
			+ TABLE_PLATO + " (" + "idplato integer primary key, "
			+ "descripcion text" + ");";

	/**
	 * This table has no key, so the same dish and room pair can be stored more than once.
	 */
	private static final String CREATE_TABLE_PLATO_NO = "create table "
			+ TABLE_PLATONO + " (" + "idplato integer, "
			+ "idhabitacion text" + ");";

	// Table patients
	private static final String TABLE_PACIENTE = "paciente";

	/**
	 * There is one row per room because idhabitacion is the key. idunidad matches unidad only by
	 * value, since no foreign key is declared.
	 */
	private static final String CREATE_TABLE_PACIENTE = "create table "
			+ TABLE_PACIENTE + " (" + "idhabitacion text primary key, "
			+ "idunidad text, " + "descripcion text, " + "alergias text, "
			+ "inapetencias text, " + "nhis text, " + "observaciones text" + ");";

	/**
	 * The create statement above already has observaciones, so running this on that table fails
	 * with a duplicate column error.
	 */
	private static final String ALTER_TABLE_PACIENTE = "ALTER TABLE "
			+ TABLE_PACIENTE + " ADD COLUMN observaciones text;";

	// Table ingest und mark selection consumable
	private static final String TABLE_INGESTA = "ingesta";
	private static final String TABLE_INGESTA_PLATOS = "ingestaplatos";

	/**
	 * idseleccion is the key that ingestaplatos and seleccion rows point back to, by value only.
	 */
	private static final String CREATE_TABLE_INGESTA = "create table "
			+ TABLE_INGESTA + " (" + "idseleccion integer primary key, "
			+ "idhabitacion text, " + "idgrupodieta integer, "
			+ "grupodieta text, " + "idingesta integer, " + "ingesta text, "
			+ "dia text, " + "idopcioningesta integer, "
			+ "opcioningesta text " + ");";

	/**
	 * A selection owns many rows here, and posicion stores each dish's place within it. consumible
	 * is stored as an integer flag.
	 */
	private static final String CREATE_TABLE_INGESTA_PLATOS = "create table "
			+ TABLE_INGESTA_PLATOS + " (" + "idseleccion integer, "
			+ "idplato integer, " + "descripcion text, " + "posicion integer, "
			+ "consumible integer " + ");";

	// Table ingest options
	private static final String TABLE_OPCION_INGESTA = "opcioningesta";

	/**
	 * idopcionmaster points to another option id by value, with no constraint.
	 */
	private static final String CREATE_TABLE_OPCION_INGESTA = "create table "
			+ TABLE_OPCION_INGESTA + " (" + "idopcioningesta integer primary key, "
			+ "opcioningesta text, " + "idopcionmaster integer " + ");";

	// Table seleccion
	private static final String TABLE_SELECCION = "seleccion";

	private static final String CREATE_TABLE_SELECCION = "create table "
			+ TABLE_SELECCION + " (" + "idseleccion integer, "
			+ "idplato integer, " + "nhis text" + ");";

	// Table day
	private static final String TABLE_DIA = "dia";

	/**
	 * Each day is stored once, under the text in dia, together with its weekday and a second text
	 * form.
	 */
	private static final String CREATE_TABLE_DIA = "create table "
			+ TABLE_DIA + " (" + "dia text primary key, "
			+ "diaSemana text, " + "diaGuiones text" + ");";

	//Table survey
	private static final String TABLE_HABITACIONES_ENCUESTAS = "habitaciones_encuestas";

	/**
	 * The _id column name is the one Android's CursorAdapter needs to bind rows.
	 */
	private static final String CREATE_TABLE_HABITACIONES_ENCUESTAS = "create table "
			+ TABLE_HABITACIONES_ENCUESTAS + " (" 
			+ "_id integer primary key,"
			+ "idhabitacion text,"
			+ "idunidad text"
			+ ");";

	private static final String TABLE_PREGUNTAS_ENCUESTAS = "plantilla_preguntas";

	private static final String CREATE_TABLE_PREGUNTAS_ENCUESTAS = "create table "
			+ TABLE_PREGUNTAS_ENCUESTAS + " (" 
			+ "_id integer primary key,"
			+ "idpregunta integer,"
			+ "descripcion text,"
			+ "orden integer"
			+ ");";

	private static final String TABLE_RESPUESTAS_ENCUESTAS = "plantilla_respuestas";

	private static final String CREATE_TABLE_RESPUESTAS_ENCUESTAS = "create table "
			+ TABLE_RESPUESTAS_ENCUESTAS + " (" 
			+ "_id integer primary key,"
			+ "idrespuesta integer,"
			+ "idpregunta integer,"
			+ "descripcion text,"
			+ "orden integer"
			+ ");";

	private static final String TABLE_RESPUESTAS_PACIENTE = "respuestas_paciente";

	private static final String CREATE_TABLE_RESPUESTAS_PACIENTE = "create table "
			+ TABLE_RESPUESTAS_PACIENTE + " (" 
			+ "_id integer primary key,"
			+ "idhabitacion text,"
			+ "idpregunta integer,"
			+ "idrespuesta integer,"
			+ "momento text"
			+ ");";

	

	public Helper(Context context) {
		// A null cursor factory means the default cursor is used. A file stored with an older
		// version number makes the framework call onUpgrade.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No foreign keys are declared, so the order of these tables does not matter.
		db.execSQL(CREATE_TABLE_UNIDAD);
		db.execSQL(CREATE_TABLE_PLATO);
		db.execSQL(CREATE_TABLE_PLATO_NO);
		db.execSQL(CREATE_TABLE_PACIENTE);
		db.execSQL(CREATE_TABLE_INGESTA);
		db.execSQL(CREATE_TABLE_INGESTA_PLATOS);
		db.execSQL(CREATE_TABLE_OPCION_INGESTA);
		db.execSQL(CREATE_TABLE_SELECCION);
		db.execSQL(CREATE_TABLE_DIA);
		db.execSQL(CREATE_TABLE_HABITACIONES_ENCUESTAS);
		db.execSQL(CREATE_TABLE_PREGUNTAS_ENCUESTAS);
		db.execSQL(CREATE_TABLE_RESPUESTAS_ENCUESTAS);
		db.execSQL(CREATE_TABLE_RESPUESTAS_PACIENTE);

		// config must exist before the insert below, so it is created last.
		db.execSQL(CREATE_TABLE_CONFIG);
		// Insert initial data for options
		ContentValues valores = new ContentValues();
		valores.put("sdcard", "/mnt/sdcard/");
		valores.put("moduloMenu", 1);
		valores.put("moduloEncuestas", 1);
		valores.put("mostrarSticky", 1);
		// Both modules start enabled, but this flag marks the survey template as not yet loaded.
		valores.put("cargaPlantillaEncuestas", 0);
		// 60 * 60 * 2 * 1000 is 7,200,000, which is two hours if read as milliseconds.
		valores.put("timerCierre", (60 * 60 * 2) * 1000);
		valores.put("idXML", "0");
		valores.put("hoy", "");
		valores.put("manana", "");
		valores.put("diaSemanaHoy", "");
		valores.put("diaSemanaManana", "");
		valores.put("hoy_xml", "");
		valores.put("manana_xml", "");
		
		valores.put("ultimaExportacion", "2017-01-01 00:00:00");

		// Only this one config row is created, and later code is expected to update it rather than
		// add rows.
		db.insert(TABLE_CONFIG, null, valores);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
