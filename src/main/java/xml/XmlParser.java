package xml;

import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlParser {
    // Malformed XML (or a parser that cannot be set up) gives XmlParseException.
    public static XmlDocument parse(String xml) throws XmlParseException {
        try {
            return new XmlDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))));
        } catch (Exception e) {
            throw new XmlParseException(e);
        }
    }
}
