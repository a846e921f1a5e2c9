/*
 * Parses the XML file at a given path into a DOM once, in the constructor, and then offers three
 * readers that each walk that shared tree to build a list of Respuesta, Pregunta or Habitacion
 * objects. Each reader gathers every element with one tag name anywhere under the root, creates
 * one object per element, and fills it from child elements whose names are matched
 * case-insensitively. Children with any other name are ignored. Any failure, whether opening the
 * file, parsing it, finding a missing text node or reading a non-numeric id, is rethrown as a
 * RuntimeException. The readers only read dom, so they can be called in any order and more than
 * once.
 */
package com.fennenix.ictrebestabletv3.classXmlParsers;

import com.fennenix.ictrebestabletv3.classBaseEncuestas.Habitacion;
import com.fennenix.ictrebestabletv3.classBaseEncuestas.Pregunta;
import com.fennenix.ictrebestabletv3.classBaseEncuestas.Respuesta;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class xmlENCUESTAS
{
    /**
     * These names go to getElementsByTagName, which matches tag names case-sensitively, unlike the
     * child names, which are compared with equalsIgnoreCase.
     */
    static final String nodoRespuesta = "respuesta";
    static final String nodoPregunta = "pregunta";
    static final String nodoHabitacion = "habitacion";
    private String fileName;
    private DocumentBuilderFactory factory;
    private DocumentBuilder builder;
    /**
     * This is the tree that all three getters share; it is set only in the constructor, so a
     * failed parse throws before any getter can run.
     */
    private Document dom;

    public xmlENCUESTAS(String filename)
    {
        this.fileName = filename;
        // Try-with-resources closes the stream once parse returns; every exception, including the
        // RuntimeException from getInputStream, is wrapped again, so a bad file makes construction
        // itself fail.
        try (InputStream is = getInputStream())
        {
            factory = DocumentBuilderFactory.newInstance();
            builder = factory.newDocumentBuilder();
            dom = builder.parse(is);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private InputStream getInputStream()
    {
        try {
            // A missing or unreadable path raises FileNotFoundException, an IOException, which
            // becomes a RuntimeException naming the file.
            return new FileInputStream(fileName);
        } catch (IOException e) {
            throw new RuntimeException("No se puede acceder a " + fileName);
        }
    }

    public List<Respuesta> getRespuestas()
    {
        List<Respuesta> listaRespuestas = new ArrayList<Respuesta>();

        try
        {
            Element docEle = dom.getDocumentElement();

            //<respuesta></respuesta> pega los nodos </respuesta>
            NodeList set = docEle.getElementsByTagName(nodoRespuesta);

            // getElementsByTagName returns matches at any depth, in document order; if there are
            // none, the loop is skipped and an empty list is returned.
            for (int i = 0; i < set.getLength(); i++)
            {
                Node item = set.item(i);
                Respuesta entry = new Respuesta();

                // getChildNodes also returns the whitespace text nodes between elements; their
                // name is #text, which matches no branch, so they are skipped.
                NodeList fields = item.getChildNodes();
                for (int j = 0; j < fields.getLength(); j++)
                {
                	Node field = fields.item(j);
                    String name = field.getNodeName();
              	
                	if (name.equalsIgnoreCase("idrespuesta"))
                    {
                        // Only the first child text node is read: an empty <idrespuesta/> has no
                        // child and throws NullPointerException, and text such as " 12 " trims to
                        // 12, while non-numeric text throws NumberFormatException.
                        String sIdRespuesta = field.getFirstChild().getNodeValue().trim();
                        entry.setIdRespuesta(Integer.valueOf(sIdRespuesta));
                	}
                	else if (name.equalsIgnoreCase("idpregunta"))
                    {
                        String sIdPregunta = field.getFirstChild().getNodeValue().trim();
                        entry.setIdPregunta(Integer.valueOf(sIdPregunta));
                    }
                	else if (name.equalsIgnoreCase("descripcion"))
                    {
                        // getTextContent joins all descendant text, so a descripcion split across
                        // several text or CDATA nodes is kept whole, unlike the numeric fields.
                        entry.setDescripcion(field.getTextContent().trim());
                    }
                    else if (name.equalsIgnoreCase("orden"))
                    {
                        String sOrden = field.getFirstChild().getNodeValue().trim();
                        entry.setOrden(Integer.valueOf(sOrden));
                    }
                }
                // The entry is added even when no recognised child was found; a repeated child
                // overwrites the value set by an earlier one.
                listaRespuestas.add(entry); 
            }
        }

        catch (Exception e)
        {
            // A single bad element aborts the whole call, so no partial list is ever returned.
            throw new RuntimeException(e);
        }
        return listaRespuestas;
    }

    /**
     * Walks pregunta elements the same way getRespuestas does, reading idpregunta and orden as
     * integers and descripcion as full text.
     */
    public List<Pregunta> getPreguntas()
    {
        List<Pregunta> listaPreguntas = new ArrayList<Pregunta>();

        try
        {
            Element docEle = dom.getDocumentElement();

            //<pregunta></pregunta> pega los nodos </pregunta>
            NodeList set = docEle.getElementsByTagName(nodoPregunta);

            for (int i = 0; i < set.getLength(); i++)
            {
                Node item = set.item(i);
                Pregunta entry = new Pregunta();

                NodeList fields = item.getChildNodes();
                for (int j = 0; j < fields.getLength(); j++)
                {
                    Node field = fields.item(j);
                    String name = field.getNodeName();
             	
                	if (name.equalsIgnoreCase("idpregunta"))
                    {
                        String sIdPregunta = field.getFirstChild().getNodeValue().trim();
                        entry.setIdPregunta(Integer.valueOf(sIdPregunta));
                	}
                    else if (name.equalsIgnoreCase("descripcion"))
                    {
                        entry.setDescripcion(field.getTextContent().trim());
                    }
                    else if (name.equalsIgnoreCase("orden"))
                    {
                        String sOrden = field.getFirstChild().getNodeValue().trim();
                        entry.setOrden(Integer.valueOf(sOrden));
                    }
                }
                listaPreguntas.add(entry); //Y lo añado a la lista
            }
        }

        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        return listaPreguntas;
    }

    /**
     * Walks habitacion elements the same way, but keeps both ids as trimmed strings with no
     * numeric parsing, so text like 101B is accepted.
     */
    public List<Habitacion> getHabitaciones()
    {
        List<Habitacion> listaHabitaciones = new ArrayList<Habitacion>();

        try
        {
            Element docEle = dom.getDocumentElement();

            NodeList set = docEle.getElementsByTagName(nodoHabitacion);

            for (int i = 0; i < set.getLength(); i++)
            {
                Node item = set.item(i);
                Habitacion entry = new Habitacion();

                NodeList fields = item.getChildNodes();
                for (int j = 0; j < fields.getLength(); j++)
                {
                    Node field = fields.item(j);
                    String name = field.getNodeName();
             	
                	if (name.equalsIgnoreCase("idhabitacion"))
                    {
                        String sIdHabitacion = field.getFirstChild().getNodeValue().trim();
                        entry.setIdHabitacion(sIdHabitacion);
                    }
                    else if (name.equalsIgnoreCase("idunidad"))
                    {
                        String sIdUnidad = field.getFirstChild().getNodeValue().trim();
                        entry.setIdUnidad(sIdUnidad);
                    }
                }
                listaHabitaciones.add(entry);

            }
        }

        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        return listaHabitaciones;
    }
}
