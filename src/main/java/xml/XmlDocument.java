package xml;

import org.w3c.dom.Document;

public class XmlDocument {
    private final Document doc;

    XmlDocument(Document doc) {
        this.doc = doc;
    }

    public XmlElement getRoot() {
        return new XmlElement(doc.getDocumentElement());
    }
}
