/*
 * Wraps one SQLite database, opened writable at construction, and gives typed access to its
 * tables. Settings and flags live in config; its getters read the first row and its setters write
 * every row. The unidad, paciente, plato, platono, ingesta, ingestaplatos and opcioningesta tables
 * are refilled by load methods that clear the table and then insert each list item. Seleccion
 * stores a chosen idplato per idseleccion and is joined to ingesta by selectSeleccion. Methods
 * that return a Cursor leave closing it to the caller; the others close their own cursors.
 */
package com.fennenix.ictrebestabletv3.classDataSource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fennenix.ictrebestabletv3.classBase.IngestaPaciente;
import com.fennenix.ictrebestabletv3.classBase.IngestaPlatoPaciente;
import com.fennenix.ictrebestabletv3.classBase.OpcionIngesta;
import com.fennenix.ictrebestabletv3.classBase.Paciente;
import com.fennenix.ictrebestabletv3.classBase.Plato;
import com.fennenix.ictrebestabletv3.classBase.PlatoNo;
import com.fennenix.ictrebestabletv3.classBase.Unidad;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class DataSource {

    /**
     * Source of the database handle; open() asks it for a writable database.
     */
    private Helper helper;
    /**
     * Shared by every method below; once close() has run, each of them fails until open() is
     * called again.
     */
    private SQLiteDatabase db;

    // nombre tablas
    private static final String TABLE_CONFIG = "config";
    private static final String TABLE_UNIDAD = "unidad";
    private static final String TABLE_PACIENTE = "paciente";
    private static final String TABLE_PLATO = "plato";
    private static final String TABLE_PLATO_NO = "platono";
    private static final String TABLE_INGESTA = "ingesta";
    private static final String TABLE_INGESTA_PLATOS = "ingestaplatos";
    private static final String TABLE_SELECCION = "seleccion";
    private static final String TABLE_OPCION_INGESTA = "opcioningesta";

    /**
     * Opens the database at once, so a new instance is ready for queries; the caller owns it and
     * calls close() when done.
     */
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

    /*
     * getter / setter SdCard
     */

    public String getSdcard() {
        // Reads the first config row; on an empty config table moveToFirst returns false and
        // getString throws, so config must hold a row before any of the config getters run.
        Cursor c = db.query(TABLE_CONFIG, new String[]{"sdcard"},
                null, null, null, null, null);

        c.moveToFirst();
        String sdcard = c.getString(0);
        c.close();
        return sdcard;
    }

    public void setSdcard(String s) {
        ContentValues cv = new ContentValues();
        cv.put("sdcard", s);
        // A null where clause writes the value into every config row.
        db.update(TABLE_CONFIG, cv, null, null);
    }

    /*
     * consultar modulo del menu
     */

    public boolean isMenuOpcional() {
        int menu;
        Cursor c = db.rawQuery("SELECT moduloMenu FROM config", null);
        c.moveToFirst();
        menu = c.getInt(0);
        c.close();
        // Only a stored 1 counts as enabled; 0 or any other number gives false, and isEncuestas
        // and isSticky below follow the same rule.
        return menu == 1;
    }

     /*
     * consultar modulo Encuesta
     */

    public boolean isEncuestas() {
        int modulo;
        Cursor c = db.rawQuery("SELECT moduloEncuestas FROM config", null);
        c.moveToFirst();
        modulo = c.getInt(0);
        c.close();
        return modulo == 1;
    }
     /*
      * consultar modulo Sticky menu
      */

    public boolean isSticky() {
        int sticky;
        Cursor c = db.rawQuery("SELECT mostrarSticky FROM config", null);
        c.moveToFirst();
        sticky = c.getInt(0);
        c.close();
        return sticky == 1;
    }


    /*
     * modificar modulo del menu
     */

    public void updateModulos(boolean menu, boolean encuestas) {
        // Both flags go into every config row in one statement, as 1 for true and 0 for false, the
        // values isMenuOpcional and isEncuestas test.
        SQLiteStatement s = db.compileStatement(
                "UPDATE config SET moduloMenu=?, moduloEncuestas=?");

        s.bindDouble(1, menu ? 1 : 0);
        s.bindDouble(2, encuestas ? 1 : 0);

        s.execute();
        // Closing frees the compiled statement; each call compiles a new one.
        s.close();
    }

    /*
     * modificar modulo del StickyMenu
     */

    public void updateSticky(boolean opSticky) {
        SQLiteStatement s = db.compileStatement(
                "UPDATE config SET mostrarSticky=?");

        // isSticky reads this back and treats only 1 as on.
        s.bindDouble(1, opSticky ? 1 : 0);

        s.execute();
        s.close();
    }

    /* getter / setter  TimerCierre */

    public long getTimerCierre() {
        long timer;
        Cursor c = db.rawQuery("SELECT timerCierre FROM config", null);
        c.moveToFirst();
        // The value is in milliseconds, as updateTimerCierre stores it, and is returned without
        // converting back to minutes.
        timer = c.getInt(0);
        c.close();
        return timer;
    }

    // guarda el tiempo recibido en minutos como milisegundos
    public void updateTimerCierre(long timerCierre) {
        SQLiteStatement s = db.compileStatement(
                "UPDATE config SET timerCierre=?");
        // Minutes become milliseconds here: 5 is stored as 5 * 60 * 1000 = 300000.
        s.bindLong(1, timerCierre * 60 * 1000);
        s.execute();
        s.close();
    }

    /*
     * consultar si cargaPlantillaEncuestas
     */

    public boolean isPrimeraVezEncuestas() {
        int desplegable;
        Cursor c = db.rawQuery("SELECT cargaPlantillaEncuestas FROM config", null);
        c.moveToFirst();
        desplegable = c.getInt(0);
        c.close();
        // True while cargaPlantillaEncuestas is still 0; once updateCargaEncuestas has run, this
        // returns false.
        return desplegable == 0;
    }
    public void updateCargaEncuestas(){
        // Sets the flag to 1; nothing in this class sets it back to 0, so isPrimeraVezEncuestas
        // stays false from then on.
        SQLiteStatement s = db.compileStatement("UPDATE config SET cargaPlantillaEncuestas=1");

        s.execute();
        s.close();
    }
    /*
     * GETTER/SETTER ID del xml de ingesta
     */

    public String getId() {
        String Id;
        // Reads idXML from the first config row, as written by setId.
        Cursor c = db.rawQuery("SELECT idXML FROM config", null);
        c.moveToFirst();
        Id = c.getString(0);
        c.close();
        return Id;
    }

    public void setId(String nuevoID) {
        ContentValues cv = new ContentValues();
        cv.put("idXML", nuevoID);

        db.update(TABLE_CONFIG, cv, null, null);
    }

    /*
     * GETTER/SETTER dia de hoy
     */

    public String getHoy() {
        String Hoy;
        Cursor c = db.rawQuery("SELECT hoy FROM config", null);
        c.moveToFirst();
        Hoy = c.getString(0);
        c.close();

        return Hoy;
    }

    /**
     * hoy, manana, diaSemanaHoy, diaSemanaManana and the two _xml values are stored as plain text;
     * nothing here checks or parses their format.
     */
    public void setHoy(String nHoy) {
        ContentValues cv = new ContentValues();
        cv.put("hoy", nHoy);

        db.update(TABLE_CONFIG, cv, null, null);
    }

    /*
     * GETTER/SETTER dia de manana
     */

    public String getManana() {
        String Manana;
        Cursor c = db.rawQuery("SELECT manana FROM config", null);
        c.moveToFirst();
        Manana = c.getString(0);
        c.close();

        return Manana;
    }

    public void setManana(String nManana) {
        ContentValues cv = new ContentValues();
        cv.put("manana", nManana);

        db.update(TABLE_CONFIG, cv, null, null);
    }

    /*
     * GETTER/SETTER dia de la semana de hoy
     */

    public String getDiaSemanaHoy() {
        String DiaSemanaHoy;
        Cursor c = db.rawQuery("SELECT diaSemanaHoy FROM config", null);
        c.moveToFirst();
        DiaSemanaHoy = c.getString(0);
        c.close();

        return DiaSemanaHoy;
    }

    public void setDiaSemanaHoy(String nDiaSemanaHoy) {
        ContentValues cv = new ContentValues();
        cv.put("diaSemanaHoy", nDiaSemanaHoy);

        db.update(TABLE_CONFIG, cv, null, null);
    }

    /*
     * GETTER/SETTER dia de la semana de manana
     */

    public String getDiaSemanaManana() {
        String DiaSemanaManana;
        Cursor c = db.rawQuery("SELECT diaSemanaManana FROM config", null);
        c.moveToFirst();
        DiaSemanaManana = c.getString(0);
        c.close();

        return DiaSemanaManana;
    }

    public void setDiaSemanaManana(String nDiaSemanaManana) {
        ContentValues cv = new ContentValues();
        cv.put("diaSemanaManana", nDiaSemanaManana);

        db.update(TABLE_CONFIG, cv, null, null);
    }

    /*
     * GETTER/SETTER fecha XML
     */

    public String getHoy_xml() {
        String Hoy_xml;
        Cursor c = db.rawQuery("SELECT hoy_xml FROM config", null);
        c.moveToFirst();
        Hoy_xml = c.getString(0);
        c.close();

        return Hoy_xml;
    }

    public void setHoy_xml(String nuevaFechaHoy) {
        ContentValues cv = new ContentValues();
        cv.put("hoy_xml", nuevaFechaHoy);

        db.update(TABLE_CONFIG, cv, null, null);
    }

    public String getManana_xml() {
        String Manana_xml;
        Cursor c = db.rawQuery("SELECT manana_xml FROM config", null);
        c.moveToFirst();
        Manana_xml = c.getString(0);
        c.close();

        return Manana_xml;
    }

    public void setManana_xml(String nuevaFechaManana) {
        ContentValues cv = new ContentValues();
        cv.put("manana_xml", nuevaFechaManana);

        db.update(TABLE_CONFIG, cv, null, null);
    }

    /*
     * GETTER/SETTER Ultima fecha de exportacion de encuestas
     */

    public void setUltimaExportacion(String fechaHoraExportacion) {
        SQLiteStatement s = db.compileStatement(
                "UPDATE config SET ultimaExportacion=?");

        // Stored as the given text; SQLiteStatement.bindString throws on a null argument.
        s.bindString(1, fechaHoraExportacion);

        s.execute();
        s.close();
    }

    public String getUltimaExportacion() {
        String fecha;
        String columna = "ultimaExportacion";
        // Selects every column and finds ultimaExportacion by name, so getColumnIndexOrThrow
        // raises IllegalArgumentException if config has no such column.
        Cursor c = db.rawQuery("SELECT * FROM config", null);
        c.moveToFirst();
        int columnIndex = c.getColumnIndexOrThrow(columna);
        fecha = c.getString(columnIndex);
        c.close();
        return fecha;
    }


    /********************
     * FUNCIONES UNIDAD *
     ********************/

    // inserta unidad
    public long insertUnidad(String idUnidad, String descripcion) {
        ContentValues cv = new ContentValues();
        cv.put("idunidad", idUnidad);
        cv.put("descripcion", descripcion);
        // Returns the new row id, or -1 if SQLite reports an error.
        return db.insert(TABLE_UNIDAD, null, cv);
    }

    // eliminar unidad
    public boolean deleteUnidad(String idUnidad) {
        String where = "idunidad=?";
        // True only when at least one row with that idunidad was removed.
        return db.delete(TABLE_UNIDAD, where, new String[]{String.valueOf(idUnidad)}) > 0;
    }

    // eliminar unidades
    public long deleteUnidades() {
        // With a null where clause every row goes, and the return is how many were removed.
        return db.delete(TABLE_UNIDAD, null, null);
    }

    // para cargar una lista de unidades
    public void loadUnidadList(List<Unidad> lista) {
        // Clearing first makes the list replace the old contents in full; an empty list leaves the
        // table empty.
        this.deleteUnidades();
        Unidad unidad;
        for (ListIterator<Unidad> litr = lista.listIterator(); litr.hasNext(); ) {
            unidad = litr.next();
            // Each item is inserted on its own; a failed insert returns -1 and the loop moves on
            // to the next item.
            this.insertUnidad(unidad.getidUnidad(), unidad.getDescripcion());
        }
    }

    // cursor que devuelve todas las unidades ordenadas por descripcion
    public Cursor selectUnidades() {
        // idunidad is aliased to _id because Android's CursorAdapter needs an _id column; the
        // caller closes the returned cursor.
        return db.query(TABLE_UNIDAD, new String[]{"idunidad as _id",
                        "descripcion"},
                null, null, null, null, "descripcion");
    }


    /**********************
     * FUNCIONES PACIENTE *
     **********************/

    // inserta paciente
    public long insertPaciente(String idHabitacion, String idUnidad, String Descripcion, String Alergias, String Inapetencias, String nhis, String obs) {
        // All seven values go into their columns as given; the result is the new row id or -1.
        ContentValues cv = new ContentValues();
        cv.put("idhabitacion", idHabitacion);
        cv.put("idunidad", idUnidad);
        cv.put("descripcion", Descripcion);
        cv.put("alergias", Alergias);
        cv.put("inapetencias", Inapetencias);
        cv.put("nhis", nhis);
        cv.put("observaciones", obs);
        return db.insert(TABLE_PACIENTE, null, cv);
    }

    // eliminar paciente
    public boolean deletePaciente(String idHabitacion) {
        String where = "idhabitacion=?";
        return db.delete(TABLE_PACIENTE, where, new String[]{String.valueOf(idHabitacion)}) > 0;
    }

    // eliminar pacientes
    public long deletePacientes() {
        return db.delete(TABLE_PACIENTE, null, null);
    }

    // para cargar una lista de pacientes
    public void loadPacienteList(List<Paciente> lista) {
        // Same replace-all pattern as loadUnidadList: paciente rows of every unit are deleted
        // before the list is inserted.
        this.deletePacientes();
        Paciente paciente;
        for (ListIterator<Paciente> litr = lista.listIterator(); litr.hasNext(); ) {
            paciente = litr.next();
            this.insertPaciente(
                    paciente.getIdHabitacion(),
                    paciente.getIdUnidad(),
                    paciente.getDescripcion(),
                    paciente.getAlergias(),
                    paciente.getInapetencias(),
                    paciente.getNHIS(),
                    paciente.getObservaciones());
        }
    }

    // cursor que devuelve los pacientes de la unidad ordenados por idhabitacion
    public Cursor selectPacientes(String IdUnidad) {
        // Returns only rows of the given unit, with idhabitacion aliased to _id for adapter use;
        // the caller closes the cursor.
        return db.query(TABLE_PACIENTE, new String[]{"idhabitacion as _id",
                        "idunidad", "descripcion", "alergias", "inapetencias", "nhis", "observaciones"},
                "idunidad=?", new String[]{String.valueOf(IdUnidad)}, null, null, "idhabitacion");
    }

    // devuelve el numero de pacientes (habitaciones) de la unidad
    public int countPacientes(String IdUnidad) {
        int num;
        // count(*) always yields exactly one row, so moveToFirst succeeds and a unit with no
        // patients gives 0.
        Cursor c = db.query(TABLE_PACIENTE, new String[]{"count(*)"},
                "idunidad=?", new String[]{String.valueOf(IdUnidad)}, null, null, null);
        c.moveToFirst();
        num = c.getInt(0);
        c.close();
        return num;
    }

    // FUNCIONES DE PLATO

    // inserta plato
    public long insertPlato(int idPlato, String Descripcion) {
        ContentValues cv = new ContentValues();
        cv.put("idplato", idPlato);
        cv.put("descripcion", Descripcion);
        // idplato is stored as an integer, unlike the string ids used for unidad and habitacion.
        return db.insert(TABLE_PLATO, null, cv);
    }

    // eliminar platos
    public long deletePlatos() {
        return db.delete(TABLE_PLATO, null, null);
    }

    // para cargar una lista de platos
    public void loadPlatoList(List<Plato> lista) {
        // Replace-all: every plato row is removed before the new list is written.
        this.deletePlatos();
        Plato plato;
        for (ListIterator<Plato> litr = lista.listIterator(); litr.hasNext(); ) {
            plato = litr.next();
            this.insertPlato(
                    plato.getIdPlato(),
                    plato.getDescripcion());
        }
    }

    // FUNCIONES DE PLATO NO

    // inserta platono
    public long insertPlatoNo(int idPlato, String idHabitacion) {
        ContentValues cv = new ContentValues();
        cv.put("idplato", idPlato);
        cv.put("idhabitacion", idHabitacion);
        // Each row pairs one idplato with one idhabitacion.
        return db.insert(TABLE_PLATO_NO, null, cv);
    }

    // eliminar platosno
    public long deletePlatosNo() {
        return db.delete(TABLE_PLATO_NO, null, null);
    }

    // para cargar una lista de platosno
    public void loadPlatoNoList(List<PlatoNo> lista) {
        // Replace-all, as with the other load methods.
        this.deletePlatosNo();
        PlatoNo platoNo;
        for (ListIterator<PlatoNo> litr = lista.listIterator(); litr.hasNext(); ) {
            platoNo = litr.next();
            this.insertPlatoNo(
                    platoNo.getIdPlato(),
                    platoNo.getIdHabitacion());
        }
    }

    // FUNCIONES DE INGESTA DE PACIENTES

    // inserta ingestapaciente
    public long insertIngestaPaciente(
            int idSeleccion,
            String idHabitacion,
            int idGrupoDieta,
            String grupoDieta,
            int idIngesta,
            String ingesta,
            int idOpcionIngesta,
            String opcionIngesta,
            int hoy
    ) {
        ContentValues cv = new ContentValues();
        cv.put("idseleccion", idSeleccion);
        cv.put("idhabitacion", idHabitacion);
        cv.put("idgrupodieta", idGrupoDieta);
        cv.put("grupodieta", grupoDieta);
        cv.put("idingesta", idIngesta);
        cv.put("ingesta", ingesta);
        cv.put("idopcioningesta", idOpcionIngesta);
        cv.put("opcioningesta", opcionIngesta);
        // This hoy is an int, unlike the text hoy kept in config; selectIngestas returns it
        // unchanged.
        cv.put("hoy", hoy);
        return db.insert(TABLE_INGESTA, null, cv);
    }


    // eliminar ingestas paciente
    public long deleteIngestasPaciente() {
        return db.delete(TABLE_INGESTA, null, null);
    }

    // para cargar una lista de ingestas paciente
    public void loadIngestasPacienteList(List<IngestaPaciente> lista) {
        // Wipes every ingesta row first; seleccion rows whose idseleccion is no longer present
        // then drop out of the inner join in selectSeleccion.
        this.deleteIngestasPaciente();
        IngestaPaciente ingestaPaciente;
        for (ListIterator<IngestaPaciente> litr = lista.listIterator(); litr.hasNext(); ) {
            ingestaPaciente = litr.next();
            this.insertIngestaPaciente(
                    ingestaPaciente.getIdSeleccion(),
                    ingestaPaciente.getIdHabitacion(),
                    ingestaPaciente.getIdGrupoDieta(),
                    ingestaPaciente.getGrupoDieta(),
                    ingestaPaciente.getIdIngesta(),
                    ingestaPaciente.getIngesta(),
                    ingestaPaciente.getIdOpcionIngesta(),
                    ingestaPaciente.getOpcionIngesta(),
                    ingestaPaciente.getHoy());
        }
    }

    // cursor que devuelve las ingestas de la habitacion ordenadas por idseleccion
    public Cursor selectIngestas(String idHabitacion) {

        // idseleccion is aliased to _id; it is the key that selectIngestaPlatos and
        // platoSeleccionado take.
        String[] campos = new String[]{"idseleccion as _id",
                "idgrupodieta",
                "grupodieta",
                "idIngesta",
                "ingesta",
                "idOpcionIngesta",
                "opcionIngesta",
                "hoy"};

        // SQLite column names ignore case, so idHabitacion here matches the idhabitacion column
        // written by insertIngestaPaciente.
        return db.query(TABLE_INGESTA,
                campos,
                "idHabitacion=?",
                new String[]{String.valueOf(idHabitacion)},
                null,
                null,
                "idseleccion");
    }

    // FUNCIONES DE INGESTA PLATOS PACIENTE

    // inserta ingestaplato paciente
    public long insertIngestaPlatoPaciente(
            int idSeleccion,
            int idPlato,
            String descripcion,
            int posicion,
            int consumible
    ) {
        ContentValues cv = new ContentValues();
        cv.put("idseleccion", idSeleccion);
        cv.put("idplato", idPlato);
        cv.put("descripcion", descripcion);
        // posicion sets the order of the dishes within a seleccion in selectIngestaPlatos.
        cv.put("posicion", posicion);
        cv.put("consumible", consumible);
        return db.insert(TABLE_INGESTA_PLATOS, null, cv);
    }

    // eliminar ingestasplato paciente
    public long deleteIngestaPlatosPaciente() {
        return db.delete(TABLE_INGESTA_PLATOS, null, null);
    }

    // para cargar una lista de ingestasplato paciente
    public void loadIngestaPlatosPacienteList(List<IngestaPlatoPaciente> lista) {
        // Replace-all: every ingestaplatos row is deleted before the list goes in.
        this.deleteIngestaPlatosPaciente();
        IngestaPlatoPaciente ingestaPacienteplato;
        for (ListIterator<IngestaPlatoPaciente> litr = lista.listIterator(); litr.hasNext(); ) {
            ingestaPacienteplato = litr.next();
            this.insertIngestaPlatoPaciente(
                    ingestaPacienteplato.getIdSeleccion(),
                    ingestaPacienteplato.getIdPlato(),
                    ingestaPacienteplato.getDescripcion(),
                    ingestaPacienteplato.getPosicion(),
                    ingestaPacienteplato.getConsumible());
        }
    }

    // cursor que devuelve los platos de una seleccion ordenados por posicion y descripcion
    public Cursor selectIngestaPlatos(int idSeleccion) {
        String[] campos = new String[]{
                "idplato",
                "descripcion",
                "posicion",
                "consumible"};

        return db.query(TABLE_INGESTA_PLATOS,
                campos,
                "idseleccion=" + idSeleccion,
                null,
                null,
                null,
                "posicion,descripcion");

    }

    // FUNCIONES DE OPCION INGESTA

    // inserta opcioningesta
    public void insertOpcionIngesta(int idOpcion, String opcionIngesta, int idOpcionMaster) {
        ContentValues cv = new ContentValues();
        cv.put("idopcioningesta", idOpcion);
        cv.put("opcioningesta", opcionIngesta);
        // An idopcionmaster of 0 is what selectOpcionesConMaster uses to leave an option out.
        cv.put("idopcionmaster", idOpcionMaster);

        db.insert(TABLE_OPCION_INGESTA, null, cv);
    }

    // eliminar opciones de ingesta
    public long deleteOpcionesIngesta() {
        return db.delete(TABLE_OPCION_INGESTA, null, null);
    }

    // para cargar una lista de opciones de ingesta
    public void loadOpcionesIngestaListXML(List<OpcionIngesta> lista) {
        // Replace-all: every opcioningesta row is deleted before the list is inserted.
        this.deleteOpcionesIngesta();
        OpcionIngesta ingesta;
        for (ListIterator<OpcionIngesta> litr = lista.listIterator(); litr.hasNext(); ) {
            ingesta = litr.next();
            this.insertOpcionIngesta(
                    ingesta.getIdOpcionIngesta(),
                    ingesta.getDescripcion(),
                    ingesta.getIdMaster());
        }
    }

    // devuelve todas las opciones de ingesta
    public ArrayList<OpcionIngesta> selectOpcionesIngesta() {
        ArrayList<OpcionIngesta> opciones = new ArrayList<OpcionIngesta>();
        Cursor cursor = db.rawQuery("SELECT * FROM opcioningesta", null);

        // On an empty table moveToFirst is false, the loop is skipped and an empty list comes
        // back.
        if (cursor.moveToFirst()) {
            do {
                OpcionIngesta op = new OpcionIngesta();

                // Only these two columns are read from each row.
                op.setIdOpcionIngesta(cursor.getInt(cursor.getColumnIndexOrThrow("idopcioningesta")));
                op.setIdMaster(cursor.getInt(cursor.getColumnIndexOrThrow("idopcionmaster")));

                opciones.add(op);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return opciones;
    }

    // cursor con las opciones que tienen maestro
    public Cursor selectOpcionesConMaster() {
        // Options whose idopcionmaster is 0 are left out; the caller closes the cursor.
        Cursor cursor = db.rawQuery("SELECT * FROM opcioningesta WHERE idopcionmaster <> 0", null);
        return cursor;
    }

    // FUNCIONES DE SELECCION
    // inserta seleccion
    public void insertSeleccion(int idSeleccion, int idPlato, String nhis) {
        // Adds a row and keeps any earlier row for the same idseleccion; calling
        // deleteSeleccion(idSeleccion) beforehand leaves just the new choice.
        ContentValues cv = new ContentValues();
        cv.put("idseleccion", idSeleccion);
        cv.put("idplato", idPlato);
        cv.put("nhis", nhis);
        db.insert(TABLE_SELECCION, null, cv);
    }

    // elimina seleccion
    public void deleteSeleccion(int idSeleccion) {
        // Removes every row for this idseleccion, for example with idseleccion = 7.
        String whereCondition = "idseleccion = " + idSeleccion;
        db.delete(TABLE_SELECCION, whereCondition, null);
    }

    // eliminar todas las selecciones
    public void deleteAllSeleccion() {
        db.delete(TABLE_SELECCION, null, null);
    }

    // devuelve el plato elegido para una ingesta
    public int platoSeleccionado(int idSeleccion) {
        int idPlato;
        String where = "idseleccion=" + idSeleccion;
        Cursor c = db.query(TABLE_SELECCION, new String[]{"idplato"}, where, null, null, null, null);
        // -1 is returned when no row exists for idSeleccion; if there are several rows, the first
        // one the query returns wins.
        idPlato = -1;
        if (c.moveToFirst()) {
            idPlato = c.getInt(c.getColumnIndex("idplato"));
        }
        c.close();
        return idPlato;

    }

    // cursor que devuelve todas las selecciones
    public Cursor selectSeleccion() {
        // The inner join pairs each selection with its ingesta row by idseleccion, adding
        // idhabitacion, idingesta, hoy, idopcioningesta and idgrupodieta; selections with no
        // matching ingesta are left out, and the caller closes the cursor.
        return db.rawQuery("select i.idhabitacion, i.idingesta, i.hoy, i.idopcioningesta, i.idgrupodieta, s.idplato, s.nhis from " +
                TABLE_SELECCION + " s " +
                "INNER JOIN " +
                TABLE_INGESTA + " i on s.idseleccion = i.idseleccion", null);
    }

    // devuelve un boolean que indica si quedan selecciones en la tabla
    public boolean quedanSelecciones() {
        Cursor c = db.rawQuery("SELECT * FROM seleccion", null);
        // moveToFirst is true only when at least one row exists, so the result says whether the
        // table is empty without reading any values.
        boolean quedan = c.moveToFirst();
        c.close();
        return quedan;
    }
}
