package com.syrerio.kids.fin;

import android.util.Xml;
import java.io.IOException;
import java.io.StringReader;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The host's part: Robolectric has no native Expat behind android.util.Xml.parse, so the JDK's SAX
 * parser reads the text instead, with namespaces on as Android's reader has them.
 */
@Implements(Xml.class)
public class ShadowSaxXml {

    @Implementation
    protected static void parse(String xml, ContentHandler contentHandler) throws SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // With namespaces on, handlers get the uri and localName Android's reader gives;
            // without it localName comes back empty.
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(contentHandler);
            reader.parse(new InputSource(new StringReader(xml)));
        } catch (ParserConfigurationException | IOException e) {
            // Wrapped because the shadowed method declares only SAXException.
            throw new SAXException(e);
        }
    }
}
