package xml;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XmlElement {
    private final Element element;

    XmlElement(Element element) {
        this.element = element;
    }

    public String getName() {
        return element.getTagName();
    }

    public String getText() {
        return element.getTextContent();
    }

    // null when the attribute is absent
    public String attributeValue(String name) {
        Attr attr = element.getAttributeNode(name);
        return attr == null ? null : attr.getValue();
    }

    // child elements only, in document order
    public List<XmlElement> elements() {
        List<XmlElement> list = new ArrayList<XmlElement>();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                list.add(new XmlElement((Element) node));
            }
        }
        return list;
    }

    public Iterator<XmlElement> elementIterator() {
        return elements().iterator();
    }
}
