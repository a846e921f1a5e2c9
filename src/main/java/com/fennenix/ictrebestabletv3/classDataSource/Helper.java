/*
 * Defines the SQLite schema of the tablet database and creates or upgrades it through the Android
 * SQLiteOpenHelper callbacks. On a fresh install onCreate runs every CREATE TABLE statement and
 * then seeds the config table with one row of default settings, which readers such as
 * dsEncuestas.getTimerCierre expect to find. When an installed database reports a lower version
 * than DATABASE_VERSION, onUpgrade adds the columns that later schema revisions introduced, so
 * older files reach the new shape without losing rows.
 */
package com.fennenix.ictrebestabletv3.classDataSource;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// ESTA CLASE CONTIENE LOS SQL PARA CREAR LA BASE DE DATOS
public class Helper extends SQLiteOpenHelper {
	
	/**
	 * Raising this number makes the framework call onUpgrade on existing databases, so any schema
	 * change here needs a matching step there; onCreate only runs when the database file does not
	 * yet exist.
	 */
	public static final int DATABASE_VERSION = 6;
	private static final String DATABASE_NAME = "ictabletv3"; 
	
	private static final String CREATE_TABLE_UNIDAD="create table unidad (idunidad text primary key, descripcion text);";
	private static final String CREATE_TABLE_PLATO="create table plato (idplato integer primary key, descripcion text);";
	private static final String CREATE_TABLE_PLATO_NO="create table platono (idplato integer, idhabitacion text);";
	private static final String CREATE_TABLE_INGESTA="create table ingesta (idseleccion integer primary key, idhabitacion text, idgrupodieta integer, grupodieta text, idingesta integer, ingesta text, hoy integer, idopcioningesta integer, opcioningesta text );";
	private static final String CREATE_TABLE_INGESTA_PLATOS="create table ingestaplatos (idseleccion integer, idplato integer, descripcion text, posicion integer, consumible integer );";
	private static final String CREATE_TABLE_OPCION_INGESTA="create table opcioningesta (idopcioningesta integer primary key, opcioningesta text, idopcionmaster integer );";
	private static final String CREATE_TABLE_PACIENTE="create table paciente (idhabitacion text primary key, idunidad text, descripcion text, alergias text, inapetencias text, nhis text, observaciones text);";
	private static final String CREATE_TABLE_SELECCION="create table seleccion (idseleccion integer, idplato integer, nhis text);";
	private static final String CREATE_TABLE_HABITACIONES_ENCUESTAS="create table habitaciones_encuestas (_id integer primary key," +
																	"idhabitacion text," +
																	"idunidad text);";
	private static final String CREATE_TABLE_PREGUNTAS_ENCUESTAS="create table plantilla_preguntas (_id integer primary key," +
																	"idpregunta integer," +
																	"descripcion text," +
																	"orden integer);";
	private static final String CREATE_TABLE_RESPUESTAS_ENCUESTAS="create table plantilla_respuestas (_id integer primary key," +
																	"idrespuesta integer," +
																	"idpregunta integer," +
																	"descripcion text," +
																	"orden integer);";

	private static final String CREATE_TABLE_RESPUESTAS_PACIENTE="create table respuestas_paciente (_id integer primary key," +
																	"idhabitacion text," +
																	"idpregunta integer," +
																	"idrespuesta integer," +
																	"momento text);";

	/**
	 * The trailing numbers are the column positions as created here, which matter to any code that
	 * reads config cursors by index; adding or reordering columns shifts them.
	 */
	private static final String CREATE_TABLE_CONFIG="create table config (sdcard text, " +		//0
																	 "moduloMenu integer, " +	//1
																	 "moduloEncuestas integer, " +	//2
																	 "cargaPlantillaEncuestas integer, " +	//3				
																	 "mostrarSticky integer, " +			//4				
																	 "timerCierre integer, " +	//5					
																	 "idXML text, "  +			//6
																	 "hoy text, "  +			//7		
																	 "manana text, "  +		//8
																	 "diaSemanaHoy text, "  +	//9
																	 "diaSemanaManana text, "  +	//10
																	 "hoy_xml text, "  +		//11
																	 "manana_xml text, "  +	//12
																	 "ultimaExportacion text);";	//13

	private static final String ALTER_TABLE_PACIENTE="ALTER TABLE paciente ADD COLUMN observaciones text;";
	private static final String TABLE_CONFIG = "config";
	
	public Helper(Context context) {
		// Passing a null CursorFactory uses the default cursor; the database itself is opened
		// lazily, on the first getWritableDatabase or getReadableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		 // None of these tables declares foreign keys, so their creation order is free; config
		 // only has to exist before the insert below.
		 db.execSQL(CREATE_TABLE_UNIDAD);
		 db.execSQL(CREATE_TABLE_PLATO);
		 db.execSQL(CREATE_TABLE_PLATO_NO);
		 db.execSQL(CREATE_TABLE_PACIENTE);
		 db.execSQL(CREATE_TABLE_INGESTA);
		 db.execSQL(CREATE_TABLE_INGESTA_PLATOS);
		 db.execSQL(CREATE_TABLE_OPCION_INGESTA);
		 db.execSQL(CREATE_TABLE_SELECCION);
		 db.execSQL(CREATE_TABLE_HABITACIONES_ENCUESTAS);
		 db.execSQL(CREATE_TABLE_PREGUNTAS_ENCUESTAS);
		 db.execSQL(CREATE_TABLE_RESPUESTAS_ENCUESTAS);
		 db.execSQL(CREATE_TABLE_RESPUESTAS_PACIENTE);
		 db.execSQL(CREATE_TABLE_CONFIG);
		 
		 // Builds the single settings row; the text fields start as empty strings rather than
		 // NULL, cargaPlantillaEncuestas starts at 0, and the module and sticky flags start at 1.
		 ContentValues ConFig = new ContentValues();
		 ConFig.put("sdcard","/mnt/sdcard/");
		 ConFig.put("moduloMenu",1);
		 ConFig.put("moduloEncuestas",1);
		 ConFig.put("mostrarSticky",1);
		 ConFig.put("cargaPlantillaEncuestas",0);
		 ConFig.put("timerCierre",7200000);
		 ConFig.put("idXML","0");
		 ConFig.put("hoy", "");
		 ConFig.put("manana", "");
		 ConFig.put("diaSemanaHoy", "");
		 ConFig.put("diaSemanaManana", "");
		 ConFig.put("hoy_xml", "");
		 ConFig.put("manana_xml", "");
		 ConFig.put("ultimaExportacion","2017-01-01 00:00:00");
		 db.insert(TABLE_CONFIG, null, ConFig);
		 
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// The checks are cumulative: a database at version 4 or lower passes both and gets both
		// columns, while one at version 5 only gets mostrarSticky. The CREATE statements above
		// already contain both columns, so these steps only matter for files created under older
		// versions.
		if (oldVersion<=4){
			db.execSQL(ALTER_TABLE_PACIENTE);
		}
		// DEFAULT 1 fills the existing config row with the same value onCreate seeds for new
		// installs.
		if (oldVersion<=5){
			db.execSQL("ALTER TABLE CONFIG ADD COLUMN mostrarSticky integer DEFAULT 1;");
		}
		
	}	

}
