/*
 * Writes two XML export files into the folder given by DataSource.getSdcard: one holds patient
 * survey answers read through dsEncuestas, the other holds saved menu selections read through
 * DataSource. Each method opens a fresh DataSource and writes a fixed DATAPACKET header with a
 * METADATA FIELDS block that describes the columns. It then writes one self-closing ROW per cursor
 * row, with the values as attributes, and finally closes the cursor, the data sources and the
 * writer. The db and xmlPath fields are reassigned at the start of each call, so the two methods
 * do not depend on each other or on call order.
 */
package com.fennenix.ictrebestabletv3.classXmlParsers;

import android.content.Context;
import android.database.Cursor;

import com.fennenix.ictrebestabletv3.classDataSource.DataSource;
import com.fennenix.ictrebestabletv3.classDataSource.dsEncuestas;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

public class xmlGENERATOR
{
	private DataSource db;
	private Context myContext;
	/**
	 * The file name is appended directly, with no separator added, so this prefix is used exactly
	 * as getSdcard returns it.
	 */
	private String xmlPath;
	private static final String xmlFileRespuestas = "RESPUESTAS.xml";
	private static final String xmlFileSelecciones = "SELECCIONES.xml";
	
	public xmlGENERATOR(Context context)
	{
		this.myContext = context;
	}

	// Escapa un valor para usarlo dentro de un atributo XML; null se conserva
	private static String escapeXml(String value)
	{
		if (value == null) return null;
		// The & is replaced first so the ampersands added by the later entities are not escaped
		// again; for example, a&"b becomes a&amp;&quot;b. A null result is concatenated by the
		// callers as the text null.
		return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	// Returns false when the file cannot be created in the sdcard folder
	public boolean generarRespuestasEncuestas()
	{
		try
		{
			this.db = new DataSource(this.myContext);
			this.xmlPath = this.db.getSdcard();
			
		    File archivo = new File(this.xmlPath+xmlFileRespuestas);
		    // Only this constructor can throw here, with FileNotFoundException; PrintWriter write
		    // calls swallow their IOExceptions, so later write errors never reach the catch.
		    PrintWriter writer = new PrintWriter(archivo);
		
		    writer.write("<?xml version=\"1.0\" standalone=\"yes\"?>\r\n"); //Cabecera
		    writer.write("<DATAPACKET Version=\"2.0\">\r\n<METADATA><FIELDS>");
		    writer.write("<FIELD attrname=\"idhabitacion\" fieldtype=\"string\" WIDTH=\"20\"/>");
		    writer.write("<FIELD attrname=\"idpregunta\" fieldtype=\"i4\"/>");
		    writer.write("<FIELD attrname=\"idrespuesta\" fieldtype=\"i4\"/>");
            writer.write("<FIELD attrname=\"momento\" fieldtype=\"string\" WIDTH=\"20\"/>");
            writer.write("</FIELDS>");
            writer.write("<PARAMS CHANGE_LOG=\"1 0 4\"/>");
		    writer.write("</METADATA>\r\n<ROWDATA>\r\n");

			//Obtener las respuestas de los pacientes.
            dsEncuestas dbe = new dsEncuestas(this.myContext);
		    // The answers come from a second helper on the same context, which is closed after the
		    // loop along with db.
		    Cursor cu = dbe.selectRespuestasPaciente();
	
		    // moveToFirst returns false for an empty result, so the do-while visits each row
		    // exactly once only when at least one row exists.
		    if(cu.moveToFirst())
			{
		    	do
		    	{
		    		writer.write("<ROW RowState=\"4\" ");
		    		writer.write(" idhabitacion=\"" + escapeXml(cu.getString(cu.getColumnIndex("idhabitacion"))) + "\"");
		    		// Integer ids are written as they are, with no escaping, since digits and a
		    		// minus sign need none.
		    		writer.write(" idpregunta=\"" + cu.getInt(cu.getColumnIndex("idpregunta")) + "\"");
		    		writer.write(" idrespuesta=\"" + cu.getInt(cu.getColumnIndex("idrespuesta")) + "\"");
		    		writer.write(" momento=\"" + escapeXml(cu.getString(cu.getColumnIndex("momento"))) + "\"");
		    		writer.write("/>\r\n");
			     } while (cu.moveToNext());
			 }
		    cu.close();
		    this.db.close();
		    dbe.close();
		    // Closed with or without rows, so an empty export is still a whole packet
		    writer.write("</ROWDATA></DATAPACKET>\r\n");
		    writer.close();
		    return true;
			}
			
		catch (IOException e)
		{e.printStackTrace(); this.db.close(); return false;}
	}
	

	// Returns false when the file cannot be created in the sdcard folder
	public boolean generarSeleccionesMenu()
	{
		try
		{	
			this.db = new DataSource(this.myContext);
			this.xmlPath = this.db.getSdcard();
			
		    File archivo = new File(this.xmlPath+xmlFileSelecciones);
		    PrintWriter writer = new PrintWriter(archivo);
		
		    writer.write("<?xml version=\"1.0\" standalone=\"yes\"?>\r\n"); //Cabecera
		    writer.write("<DATAPACKET Version=\"2.0\">\r\n<METADATA><FIELDS>");
		    writer.write("<FIELD attrname=\"idhabitacion\" fieldtype=\"string\" WIDTH=\"20\"/>");
		    writer.write("<FIELD attrname=\"nhis\" fieldtype=\"string\" WIDTH=\"20\"/>");
		    writer.write("<FIELD attrname=\"idingesta\" fieldtype=\"i4\"/>"); 
		    writer.write("<FIELD attrname=\"hoy\" fieldtype=\"i4\"/>"); 
		    writer.write("<FIELD attrname=\"idopcioningesta\" fieldtype=\"i4\"/>"); 
		    writer.write("<FIELD attrname=\"idplato\" fieldtype=\"i4\"/>"); 
		    writer.write("<FIELD attrname=\"idgrupodieta\" fieldtype=\"i4\"/>"); 
            writer.write("<FIELD attrname=\"dia\" fieldtype=\"string\" WIDTH=\"8\"/>");
            writer.write("</FIELDS>");
            writer.write("<PARAMS CHANGE_LOG=\"1 0 4\"/>");
		    writer.write("</METADATA>\r\n<ROWDATA>\r\n");

			//Obtener las selecciones de menú guardadas.
		    Cursor cu = this.db.selectSeleccion();
		    
		    // Both day strings are fetched once, before the loop, and reused for every row.
		    String sHoy = this.db.getHoy_xml();
			String sManana = this.db.getManana_xml();
		    if(cu.moveToFirst())
			{
		    	do
		    	{
		    		writer.write("<ROW RowState=\"4\" ");
		    		writer.write(" idhabitacion=\"" + escapeXml(cu.getString(cu.getColumnIndex("idhabitacion"))) + "\"");
		    		writer.write(" nhis=\"" + escapeXml(cu.getString(cu.getColumnIndex("nhis"))) + "\"");
		    		// Every selection column is read as a string and escaped, even those the
		    		// header declares as i4.
		    		writer.write(" idingesta=\"" + escapeXml(cu.getString(cu.getColumnIndex("idingesta"))) + "\"");
		    		writer.write(" hoy=\"" + escapeXml(cu.getString(cu.getColumnIndex("hoy"))) + "\"");
		    		writer.write(" idopcioningesta=\"" + escapeXml(cu.getString(cu.getColumnIndex("idopcioningesta"))) + "\"");
		    		writer.write(" idplato=\"" + escapeXml(cu.getString(cu.getColumnIndex("idplato"))) + "\"");
		    		writer.write(" idgrupodieta=\"" + escapeXml(cu.getString(cu.getColumnIndex("idgrupodieta"))) + "\"");
		    		// hoy is read again as an int: 1 writes sHoy as dia, and any other value
		    		// writes sManana; for example, hoy 0 gives the sManana string.
		    		if (cu.getInt(cu.getColumnIndex("hoy"))==1) writer.write(" dia=\"" + escapeXml(sHoy) + "\"");
		    		else writer.write(" dia=\"" + escapeXml(sManana) + "\"");
		    		writer.write("/>\r\n");
			     } while (cu.moveToNext());
			 }
		    cu.close();
		    this.db.close();
		    // Written after the loop, so an empty cursor still gives a DATAPACKET whose elements
		    // are all closed.
		    writer.write("</ROWDATA></DATAPACKET>\r\n");
		    writer.close();
		    return true;
			}
			
		catch (IOException e)
		{e.printStackTrace(); this.db.close(); return false;}
	}	
	
	
	
}
