/*
 * Parses one XML file of rooms, patients, dishes and meal selections into a DOM tree when the
 * object is built, then serves read-only getters that walk that tree. Each list getter finds every
 * element with a given tag at any depth under the root, builds one domain object per element, and
 * fills it from direct child elements matched by name, ignoring case and skipping unknown
 * children. The date getters read the first hoy or manana element, whose text is laid out as
 * yyyyMMdd. Getters only read the shared dom, so they may be called in any order and repeated, and
 * every failure surfaces as an unchecked RuntimeException.
 */
package com.fennenix.ictrebestabletv3.classXmlParsers;

import com.fennenix.ictrebestabletv3.classBase.IngestaPaciente;
import com.fennenix.ictrebestabletv3.classBase.IngestaPlatoPaciente;
import com.fennenix.ictrebestabletv3.classBase.OpcionIngesta;
import com.fennenix.ictrebestabletv3.classBase.Paciente;
import com.fennenix.ictrebestabletv3.classBase.Plato;
import com.fennenix.ictrebestabletv3.classBase.PlatoNo;
import com.fennenix.ictrebestabletv3.classBase.Unidad;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance holds one parsed file; to read a different file, build a new instance.
 */
public class xmlPACIENTES {

	/**
	 * Tag names passed to getElementsByTagName, which matches whole names exactly, so "plato" does
	 * not also pick up platono or seleccion_platos elements; nodoPaciente is used by both
	 * getUnidades and getPacientes, so both lists have one entry per habitacion element.
	 */
	static final String nodoID 						= "id";
	static final String nodoHOY 					= "hoy";
	static final String nodoMANANA 					= "manana";
	static final String nodoPaciente 				= "habitacion";
	static final String nodoIngestaPaciente 		= "seleccion";
	static final String nodoOpcion 					= "opcion";
	static final String nodoIngestaPlatosPaciente 	= "seleccion_platos";
	static final String nodoPlatoNo 				= "platono";
	static final String nodoPlato 					= "plato";


	/**
	 * Set only by the constructor and read by every getter; it is never rebuilt, so changes to the
	 * file after construction are not seen.
	 */
	private Document dom;

	private DocumentBuilderFactory factory;

	private DocumentBuilder builder;

	private String fileName;

	/**
	 * Parsing happens here rather than lazily, so a missing or malformed file fails at
	 * construction and no getter ever sees a null dom.
	 */
	public xmlPACIENTES( String fileName ){

		this.fileName = fileName;

		try{
			factory = DocumentBuilderFactory.newInstance();
			try{
				// Turns off resolution of external entities; if the platform parser rejects either
				// feature, the exception is caught and parsing continues with that parser's
				// defaults.
				factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
				factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			} catch ( ParserConfigurationException e ) {
				// el parser de la plataforma no admite estas opciones
			}
			builder = factory.newDocumentBuilder();

			dom = builder.parse( getInputStream() );

		} catch ( Exception e ) {

			// Every checked failure, including the RuntimeException from getInputStream, comes out
			// wrapped in a new RuntimeException, so callers need to catch only unchecked
			// exceptions.
			throw new RuntimeException( e );
		}


	}


	public String getIdXML(){
		try{
			Element rootEle = dom.getDocumentElement();
			NodeList idList = rootEle.getElementsByTagName( nodoID );
			// Reads the text of the first id element anywhere in the tree; if there is no such
			// element or it is empty, a null dereference occurs and is rethrown wrapped.
			String value = idList.item( 0 ).getChildNodes().item( 0 ).getNodeValue().trim();

			return value;

		}catch( Exception e ){
			throw new RuntimeException( e );
		}
	}

	public String getHoyXML(){
		try{
			Element rootEle = dom.getDocumentElement();
			// Lookup is in document order over the whole tree, so the first hoy element anywhere
			// is the one read, including one nested inside a seleccion if it comes first.
			NodeList hoyList = rootEle.getElementsByTagName( nodoHOY );
			String value = hoyList.item( 0 ).getChildNodes().item( 0 ).getNodeValue().trim();

			// For text shaped yyyyMMdd, substring(6) is the day and substring(4, 6) the month,
			// giving "dd-MM" with the year dropped; text shorter than six characters throws
			// StringIndexOutOfBoundsException, which is wrapped.
			String dd = value.substring( 6 );
			String mm = value.substring( 4, 6 );

			value = dd + "-"+mm;

			return value;

		}catch( Exception e ){
			throw new RuntimeException( e );
		}
	}

	public String getMananaXML(){
		try{
			Element rootEle = dom.getDocumentElement();
			NodeList mananaList = rootEle.getElementsByTagName( nodoMANANA );
			String value = mananaList.item( 0 ).getChildNodes().item( 0 ).getNodeValue().trim();

			// Same slicing as getHoyXML, applied to the first manana element.
			String dd = value.substring( 6 );
			String mm = value.substring( 4, 6 );

			value = dd + "-"+mm;

			return value;

		}catch( Exception e ){
			throw new RuntimeException( e );
		}
	}


	public String generarDiaSemanaHoy(){

		try{
			Element rootEle = dom.getDocumentElement();
			NodeList hoyList = rootEle.getElementsByTagName( nodoHOY );
			String value = hoyList.item( 0 ).getChildNodes().item( 0 ).getNodeValue().trim();

			int _yyyy = Integer.parseInt( value.substring( 0, 4 ));
			// GregorianCalendar months are zero-based, so a month field of 01 becomes 0 and 12
			// becomes 11.
			int _mm = Integer.parseInt( value.substring( 4, 6 ))-1;
			int _dd = Integer.parseInt( value.substring( 6 ));

			String diaSemana = "";
			// The calendar is lenient by default, so an out-of-range day or month rolls into the
			// next month or year rather than failing.
			GregorianCalendar gCal = new GregorianCalendar( _yyyy , _mm, _dd );

			int diaNo = gCal.get( Calendar.DAY_OF_WEEK );

			// DAY_OF_WEEK is always one of the seven constants handled, so for any date that
			// parses, diaSemana is replaced and the empty string is not returned.
			switch ( diaNo ) {
			case Calendar.MONDAY:
				diaSemana = "LUNES";

				break;
			case Calendar.TUESDAY :
				diaSemana = "MARTES";

				break;
			case Calendar.WEDNESDAY :
				diaSemana = "MIÉRCOLES";

				break;
			case Calendar.THURSDAY :
				diaSemana = "JUEVES";

				break;
			case Calendar.FRIDAY :
				diaSemana = "VIERNES";

				break;

			case Calendar.SATURDAY :
				diaSemana = "SÁBADO";

				break;
			case Calendar.SUNDAY :
				diaSemana = "DOMINGO";

			}

			return diaSemana;

		}catch( Exception e ){
			throw new RuntimeException( e );
		}



	}

/**
 * Mirrors generarDiaSemanaHoy, with the same zero-based month adjustment, but reads the first
 * manana element.
 */
public String generarDiaSemanaManana(){

	try{
		Element rootEle = dom.getDocumentElement();
		NodeList mananaList = rootEle.getElementsByTagName( nodoMANANA );
		String value = mananaList.item( 0 ).getChildNodes().item( 0 ).getNodeValue().trim();

		int _yyyy = Integer.parseInt( value.substring( 0, 4 ));
		int _mm = Integer.parseInt( value.substring( 4, 6 ))-1;
		int _dd = Integer.parseInt( value.substring( 6 ));

		String diaSemana = "";
		GregorianCalendar gCal = new GregorianCalendar( _yyyy , _mm, _dd );

		int diaNo = gCal.get( Calendar.DAY_OF_WEEK );

		switch ( diaNo ) {
		case Calendar.MONDAY:
			diaSemana = "LUNES";

			break;
		case Calendar.TUESDAY :
			diaSemana = "MARTES";

			break;
		case Calendar.WEDNESDAY :
			diaSemana = "MIÉRCOLES";

			break;
		case Calendar.THURSDAY :
			diaSemana = "JUEVES";

			break;
		case Calendar.FRIDAY :
			diaSemana = "VIERNES";

			break;

		case Calendar.SATURDAY :
			diaSemana = "SÁBADO";

			break;
		case Calendar.SUNDAY :
			diaSemana = "DOMINGO";

		}

		return diaSemana;

	}catch( Exception e ){
		throw new RuntimeException( e );
	}


}


/**
 * Returns the trimmed hoy text unchanged, still yyyyMMdd, unlike getHoyXML, which reformats it to
 * dd-MM.
 */
public String getHoyLargo(){
	try{
		Element rootEle = dom.getDocumentElement();
		NodeList hoyList = rootEle.getElementsByTagName( nodoHOY );
		String value = hoyList.item( 0 ).getChildNodes().item( 0 ).getNodeValue().trim();

		return value;

	}catch( Exception e ){
		throw new RuntimeException( e );
	}
}

/**
 * Raw trimmed counterpart of getMananaXML.
 */
public String getMananaLargo(){
	try{
		Element rootEle = dom.getDocumentElement();
		NodeList mananaList = rootEle.getElementsByTagName( nodoMANANA );
		String value = mananaList.item( 0 ).getChildNodes().item( 0 ).getNodeValue().trim();

		return value;

	}catch( Exception e ){
		throw new RuntimeException( e );
	}
}

	/**
	 * Builds one Unidad per habitacion element, not per distinct unit, so a unit shared by several
	 * rooms appears several times.
	 */
	public List<Unidad> getUnidades(){

		List<Unidad> unidadesList = new ArrayList<Unidad>();


		try{

			Element rootEle = dom.getDocumentElement();

			NodeList pacientesList = rootEle.getElementsByTagName( nodoPaciente );

			for( int i = 0; i < pacientesList.getLength(); i++){
				Unidad unidad = new Unidad();

				Element pacienteEle  = ( Element )pacientesList.item( i );
				NodeList cteList = pacienteEle.getChildNodes();
				for( int j = 0; j< cteList.getLength(); j++ ){
					Node node = cteList.item( j );
					final String nodo = node.getNodeName();
					if( nodo.equalsIgnoreCase( "idunidad" )){
						// Both the id and the description are filled from the same idunidad text;
						// an empty idunidad element has no first child and makes the whole call
						// throw.
						unidad.setidUnidad( node.getFirstChild().getNodeValue().trim());
						unidad.setDescripcion( node.getFirstChild().getNodeValue().trim());
					}
				}

				unidadesList.add( unidad );
			}

			return unidadesList;

		}catch( Exception e ){
			throw new RuntimeException( e );
		}
	}



	/**
	 * Each plato element yields one Plato; idplato must be an integer string, else
	 * NumberFormatException is wrapped and no partial list is returned.
	 */
	public List<Plato> getPlatos(){

		List<Plato> platosList = new ArrayList<Plato>();


		try{

			Element rootEle = dom.getDocumentElement();

			NodeList platosNodeList = rootEle.getElementsByTagName( nodoPlato );

			for( int i = 0; i < platosNodeList.getLength(); i++){
				Plato plato = new Plato();

				Element platoEle  = ( Element )platosNodeList.item( i );
				NodeList cteList = platoEle.getChildNodes();
				for( int j = 0; j< cteList.getLength(); j++ ){
					Node node = cteList.item( j );
					final String nodo = node.getNodeName();
					if( nodo.equalsIgnoreCase( "idplato" )){
						// Children that are not elements, such as whitespace text nodes, have
						// names like "#text", match no branch and are skipped.
						plato.setIdPlato( Integer.parseInt( node.getFirstChild().getNodeValue().trim()));
					}
					else
						if( nodo.equalsIgnoreCase( "descripcion" )){
							plato.setDescripcion( node.getFirstChild().getNodeValue().trim());
						}

				}

				platosList.add( plato );
			}

			return platosList;

		}catch( Exception e ){
			throw new RuntimeException( e );
		}
	}


	/**
	 * One PlatoNo per platono element, pairing a dish id with a room id; fields whose child
	 * elements are absent keep whatever defaults PlatoNo gives them.
	 */
	public List<PlatoNo> getPlatosNo(){

		List<PlatoNo> platosNoList = new ArrayList<PlatoNo>();


		try{

			Element rootEle = dom.getDocumentElement();

			NodeList platosNoNodeList = rootEle.getElementsByTagName( nodoPlatoNo );

			for( int i = 0; i < platosNoNodeList.getLength(); i++){
				PlatoNo pl = new PlatoNo();

				Element platoNoEle  = ( Element )platosNoNodeList.item( i );
				NodeList cteList = platoNoEle.getChildNodes();
				for( int j = 0; j< cteList.getLength(); j++ ){
					Node node = cteList.item( j );
					final String nodo = node.getNodeName();
					if( nodo.equalsIgnoreCase( "idplato" )){
						pl.setIdPlato( Integer.parseInt( node.getFirstChild().getNodeValue().trim()));
					}
					else
						if( nodo.equalsIgnoreCase( "idhabitacion" )){
							pl.setIdHabitacion( node.getFirstChild().getNodeValue().trim());
						}

				}

				platosNoList.add( pl );
			}

			return platosNoList;

		}catch( Exception e ){
			throw new RuntimeException( e );
		}
	}


	/**
	 * Unlike the other list getters, this one tolerates empty child elements, so a patient with no
	 * alergias or observaciones still parses.
	 */
	public List<Paciente> getPacientes(){

		List<Paciente> pacientesList = new ArrayList<Paciente>();

		try{

			Element rootEle = dom.getDocumentElement();


			NodeList pacientesList_ = rootEle.getElementsByTagName( nodoPaciente );

			for( int i = 0; i < pacientesList_.getLength(); i++){
				Paciente pacienteObj = new Paciente();

				Element pacienteEle  = ( Element )pacientesList_.item( i );
				NodeList cteList = pacienteEle.getChildNodes();
				for( int j = 0; j< cteList.getLength(); j++ ){
					Node node = cteList.item( j );
					final String nodo = node.getNodeName();
					// Skips any child with no first child, which covers empty elements and the
					// whitespace text nodes between elements, leaving the matching field unset.
					if( node.getFirstChild() != null ){
						if( nodo.equalsIgnoreCase( "idhabitacion" )){
							pacienteObj.setIdHabitacion( node.getFirstChild().getNodeValue().trim());
						}
						else
							if( nodo.equalsIgnoreCase( "idunidad" )){
								pacienteObj.setIdUnidad( node.getFirstChild().getNodeValue().trim());
							}

							else if( nodo.equalsIgnoreCase( "descripcion" )){
								pacienteObj.setDescripcion( node.getFirstChild().getNodeValue().trim());
							}
							else if( nodo.equalsIgnoreCase( "alergias" )){
								pacienteObj.setAlergias( node.getFirstChild().getNodeValue().trim());
							}
							else if( nodo.equalsIgnoreCase( "inapetencias" )){
								pacienteObj.setInapetencias( node.getFirstChild().getNodeValue().trim());
							}
							else if( nodo.equalsIgnoreCase( "nhis" )){
								pacienteObj.setNHIS( node.getFirstChild().getNodeValue().trim());
							}
							else if( nodo.equalsIgnoreCase( "observaciones" )){
								pacienteObj.setObservaciones( node.getFirstChild().getNodeValue().trim());
							}
					}

				}

				pacientesList.add( pacienteObj );
			}

			return pacientesList;

		}catch( Exception e ){
			throw new RuntimeException( e );
		}
	}


	/**
	 * One IngestaPaciente per seleccion element, covering room, diet group, meal and meal option,
	 * each as an id plus its text where both are present.
	 */
	public List<IngestaPaciente> getIngestasPaciente(){

		List<IngestaPaciente> seleccionList = new ArrayList<IngestaPaciente>();

		try{

			Element rootEle = dom.getDocumentElement();


			NodeList selList = rootEle.getElementsByTagName( nodoIngestaPaciente );

			for( int i = 0; i < selList.getLength(); i++){

				IngestaPaciente selObj = new IngestaPaciente();

				Element selEle  = ( Element )selList.item( i );

				NodeList cteList = selEle.getChildNodes();
				for( int j = 0; j < cteList.getLength(); j++ ){
					Node node = cteList.item( j );

					String nodo = node.getNodeName();

					if ( nodo.equalsIgnoreCase( "idhabitacion" )) {
						selObj.setIdHabitacion( node.getFirstChild().getNodeValue().trim() );
					}
					else
						if ( nodo.equalsIgnoreCase( "idseleccion" )) {
							// idseleccion is the integer that getIngestasPlatosPaciente also
							// reads, so dish rows can be matched to their selection by this value.
							selObj.setIdSeleccion( Integer.parseInt( node.getFirstChild().getNodeValue().trim()) );
						}
						else
							if ( nodo.equalsIgnoreCase( "idgrupodieta" )) {
								selObj.setIdGrupoDieta( Integer.parseInt( node.getFirstChild().getNodeValue().trim()) );
							}
							else
								if ( nodo.equalsIgnoreCase( "grupodieta" )) {
									selObj.setGrupoDieta( node.getFirstChild().getNodeValue().trim() );
								}
								else
									if ( nodo.equalsIgnoreCase( "idingesta" )) {
										selObj.setIdIngesta( Integer.parseInt( node.getFirstChild().getNodeValue().trim()) );
									}
									else
										if ( nodo.equalsIgnoreCase( "ingesta" )) {
											selObj.setIngesta( node.getFirstChild().getNodeValue().trim() );
										}
										else
											if ( nodo.equalsIgnoreCase( "idopcioningesta" )) {
												selObj.setIdOpcionIngesta( Integer.parseInt( node.getFirstChild().getNodeValue().trim()) );
											}
											else
												if ( nodo.equalsIgnoreCase( "opcioningesta" )) {
													selObj.setOpcionIngesta( node.getFirstChild().getNodeValue().trim() );
												}

												else
													if ( nodo.equalsIgnoreCase( "hoy" )) {
														// Inside a seleccion, the hoy child is parsed as an
														// integer, unlike the top-level hoy read as yyyyMMdd
														// text by the date getters.
														selObj.setHoy( Integer.parseInt( node.getFirstChild().getNodeValue().trim()) );
													}
				}

				seleccionList.add( selObj );
			}

			return seleccionList;

		}catch( Exception e ){
			throw new RuntimeException( e );
		}
	}



	/**
	 * One IngestaPlatoPaciente per seleccion_platos element; every field except descripcion must
	 * be an integer string or the whole call throws.
	 */
	public List<IngestaPlatoPaciente> getIngestasPlatosPaciente(){

		List<IngestaPlatoPaciente> selPlatosList = new ArrayList<IngestaPlatoPaciente>();

		try{

			Element rootEle = dom.getDocumentElement();


			NodeList selList = rootEle.getElementsByTagName( nodoIngestaPlatosPaciente );

			for( int i = 0; i < selList.getLength(); i++){

				IngestaPlatoPaciente ipObj = new IngestaPlatoPaciente();

				Element selEle  = ( Element )selList.item( i );

				NodeList cteList = selEle.getChildNodes();
				for( int j = 0; j < cteList.getLength(); j++ ){
					Node node = cteList.item( j );

					String nodo = node.getNodeName();

					if ( nodo.equalsIgnoreCase( "idseleccion" )) {
						ipObj.setIdSeleccion( Integer.parseInt( node.getFirstChild().getNodeValue().trim()));
					}
					else
					if ( nodo.equalsIgnoreCase( "idplato" )) {
						ipObj.setIdPlato( Integer.parseInt( node.getFirstChild().getNodeValue().trim()));
					}
					else
					if ( nodo.equalsIgnoreCase( "descripcion" )) {
						ipObj.setDescripcion( node.getFirstChild().getNodeValue().trim());
					}
					else
					if ( nodo.equalsIgnoreCase( "posicion" )) {
						// posicion and consumible are stored as read; this parser applies no range
						// check to either.
						ipObj.setPosicion( Integer.parseInt( node.getFirstChild().getNodeValue().trim()));
					}

					else
					if ( nodo.equalsIgnoreCase( "consumible" )) {
						ipObj.setConsumible( Integer.parseInt( node.getFirstChild().getNodeValue().trim()));
					}
				}

				selPlatosList.add( ipObj );
			}

			return selPlatosList;

		}catch( Exception e ){
			throw new RuntimeException( e );
		}
	}


	/**
	 * One OpcionIngesta per opcion element; the opcioningesta child fills the description, and
	 * idopcionmaster links the option to another option id.
	 */
	public List<OpcionIngesta> getOpcionesIngesta(){

		List<OpcionIngesta> opcionesList = new ArrayList<OpcionIngesta>();

		try{

			Element rootEle = dom.getDocumentElement();


			NodeList opcionesNodoList = rootEle.getElementsByTagName( nodoOpcion );

			for( int i = 0; i < opcionesNodoList.getLength(); i++){

				OpcionIngesta opcionesObj = new OpcionIngesta();

				Element opcionesEle  = ( Element )opcionesNodoList.item( i );

				NodeList cteList = opcionesEle.getChildNodes();
				for( int j = 0; j < cteList.getLength(); j++ ){
					Node node = cteList.item( j );

					String nodo = node.getNodeName();

					if ( nodo.equalsIgnoreCase( "idopcioningesta" )) {
						opcionesObj.setIdOpcionIngesta( Integer.parseInt( node.getFirstChild().getNodeValue().trim()));
					}
					else
						if ( nodo.equalsIgnoreCase( "opcioningesta" )) {
							opcionesObj.setDescripcion( node.getFirstChild().getNodeValue().trim());
						}
						else
							if ( nodo.equalsIgnoreCase( "idopcionmaster" )) {
								opcionesObj.setIdMaster( Integer.parseInt( node.getFirstChild().getNodeValue().trim()));
							}
				}

				opcionesList.add( opcionesObj );
			}

			return opcionesList;

		}catch( Exception e ){
			throw new RuntimeException( e );
		}
	}

	/**
	 * Opens the path given to the constructor, resolved against the process working directory when
	 * relative; a FileNotFoundException is an IOException and is caught here.
	 */
	private InputStream getInputStream(){
		try{

			return new FileInputStream( fileName );

		} catch( IOException e ){
			// The message names a fixed file whatever fileName was, and the original IOException
			// is not attached as the cause.
			throw new RuntimeException( "No se puede acceder a PACIENTESV2.XML" );
		}
	}
}
