/*
 * Stand-in for one host call, used by the tests only: Robolectric has no native Expat parser, so
 * android.util.Xml.parse(InputStream, Xml.Encoding, ContentHandler) fails there. This shadow hands
 * the stream to the JDK's SAX parser instead. Registered through robolectric.properties.
 */
package com.alririx.stubs;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	protected static void parse(InputStream in, Xml.Encoding encoding,
			ContentHandler contentHandler) throws IOException, SAXException {
		InputSource source = new InputSource(in);
		// UTF_8 gives the charset name UTF-8, ISO_8859_1 gives ISO-8859-1.
		source.setEncoding(encoding.name().replace('_', '-'));
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			reader.parse(source);
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}
}
