/*
 * Converts an XML string into nested maps with dom4j. parseXml parses the text and hands the
 * Document to documentToMap, which walks only the root's direct children. Children that have
 * children of their own go to elementToMap, which recurses and builds maps of maps. Leaf elements
 * map to their text.
 */
package app.util;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XmlMapper {
    public static Map<String, Object> parseXml(String xmlStr) {
        // Stays null when parsing throws DocumentException, so malformed input gives null rather
        // than an empty map.
        Map<String, Object> map = null;
        try {
            Document document = DocumentHelper.parseText(xmlStr);
            map = documentToMap(document);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static Map<String, Object> documentToMap(Document doc) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (doc == null)
            return map;
        // The root's own name and text are not stored; the keys come from its children.
        Element root = doc.getRootElement();
        for (Iterator<Element> iterator = root.elementIterator(); iterator.hasNext();) {
            Element e = iterator.next();
            if (e.elements().size() > 0) {
                // Repeated child names at this level overwrite each other, so only the last one is
                // kept. elementToMap instead collects repeats into a list.
                map.put(e.getName(), elementToMap(e));
            } else {
                map.put(e.getName(), e.getText());
                // Option节点额外保存ID属性
                if("Option".equals(e.getName())){
                    // For a leaf Option element, the key "OptionID" holds its ID attribute, which
                    // is null when the attribute is absent.
                    map.put(e.getName()+"ID", e.attributeValue("ID"));
                }
            }
        }
        return map;
    }

    public static Map elementToMap(Element e) {
        Map<String, Object> map = new HashMap<String, Object>();
        List<Element> els = e.elements();
        if (els.size() > 0) {
            for (int i = 0; i < els.size(); i++) {
                Element ele = els.get(i);
                // Each child becomes a nested map when it has children, and otherwise its text. A
                // second child with the same name turns the value into an ArrayList of both, and
                // later ones are appended: three <b> leaves with text 1, 2 and 3 give b ->
                // ["1","2","3"].
                List<Object> list = new ArrayList<Object>();
                if (ele.elements().size() > 0) {
                    Map<String,Object> m=elementToMap(ele);
                    if (map.get(ele.getName()) != null) {
                        Object obj = map.get(ele.getName());
                        // The check compares the exact class name, so only an ArrayList built here
                        // counts as a list, and a HashMap or String value gets wrapped into a new
                        // one.
                        if (!obj.getClass().getName().equals("java.util.ArrayList")) {
                            list = new ArrayList<Object>();
                            list.add(obj);
                            list.add(m);

                        }
                        if (obj.getClass().getName().equals("java.util.ArrayList")) {
                            list = (List<Object>) obj;
                            list.add(m);

                        }
                        map.put(ele.getName(), list);
                    } else {
                        map.put(ele.getName(), m);
                    }
                } else {
                    if (map.get(ele.getName()) != null) {
                        Object obj = map.get(ele.getName());
                        if (!obj.getClass().getName().equals("java.util.ArrayList")) {
                            list = new ArrayList<Object>();
                            list.add(obj);
                            list.add(ele.getText());
                        }
                        if (obj.getClass().getName().equals("java.util.ArrayList")) {
                            list = (List<Object>) obj;
                            list.add(ele.getText());
                        }
                        map.put(ele.getName(), list);
                    } else {
                        map.put(ele.getName(), ele.getText());
                    }
                }
            }
        } else
            map.put(e.getName(), e.getText());
        return map;
    }


}
