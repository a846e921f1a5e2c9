/*
 * Parses the XML file at a given path into a DOM in the constructor and, on request, returns the
 * trimmed text of the first fechaencuesta element found anywhere under the root. Failures to open
 * or parse the file make the constructor throw a RuntimeException, as they do in xmlENCUESTAS.
 */
package com.fennenix.ictrebestabletv3.classXmlParsers;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class xmlImportacion
{
	static final String nodoENCUESTA = "fechaencuesta";
    private String fileName;
    private DocumentBuilderFactory factory;
    private DocumentBuilder builder;
    private Document dom;

    public xmlImportacion(String filename)
    {
        this.fileName = filename;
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
        try
        {
            return new FileInputStream(fileName);
        }
        catch (IOException e)
        {
            // FileNotFoundException, an IOException, becomes a RuntimeException naming the file,
            // which the constructor wraps once more.
            throw new RuntimeException("No se puede acceder a " + fileName);
        }
    }

    public String getUltimaEncuesta()
    {
    	String sUltimaEncuesta = "";
        try
        {
            Element docEle = dom.getDocumentElement();
            NodeList set = docEle.getElementsByTagName(nodoENCUESTA);
       		// Only the first match's first child is read, so <fechaencuesta> x </fechaencuesta>
       		// returns x; with no match, or an empty element, the null item leads to an exception
       		// that is rethrown wrapped.
       		sUltimaEncuesta = set.item(0).getChildNodes().item(0).getNodeValue().trim();
        }
        
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }

        return sUltimaEncuesta;
    }
    
}
