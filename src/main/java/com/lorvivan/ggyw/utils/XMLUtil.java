/*
 * Parses an XML stream with dom4j into nested HashMaps. An element's attributes go into a map
 * under "<name>_map", and its child elements go into a list under "<name>_list", one map per
 * child. MemCachedPool reads exactly this shape through "memcacheds_list" and "memcached_map".
 * Parse failures are logged, and null is returned.
 */
package com.lorvivan.ggyw.utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class XMLUtil {
    private static final Logger logger = LoggerFactory.getLogger(XMLUtil.class);

    public static Map getMapFromXML(InputStream in) {
        try {
            SAXReader reader = new SAXReader();
            // do not resolve external entities or external DTDs
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = reader.read(in);
            Element root = doc.getRootElement();
            Map rootmp = new HashMap();
            readNode(root, rootmp);
            return rootmp;
        } catch (DocumentException | SAXException e) {
            logger.error("解析xml为Map时发生错误", e);
        }
        return null;
    }

    /**
     * Example: <memcacheds><memcached name="a"/></memcacheds> gives
     * {memcacheds_list:[{memcached_map:{name:"a"}}]}. Text content is ignored, an element without
     * attributes gets no _map key, and an element without children gets no _list key.
     */
    private static void readNode(Element root, Map mp) {
        if (root == null) {
            return;
        }
        List<Attribute> attrs = root.attributes();
        if ((attrs != null) && (attrs.size() > 0)) {
            Map attrMap = new HashMap();
            mp.put(root.getName() + "_map", attrMap);

            for (Attribute attr : attrs) {
                attrMap.put(attr.getName(), attr.getValue());
            }
        }

        List<Element> childNodes = root.elements();
        if ((childNodes == null) || (childNodes.size() == 0)) {
            return;
        }

        // Children with different tags share this one list, in document order, under the parent's
        // name.
        List childList = new ArrayList();
        mp.put(root.getName() + "_list", childList);

        for (Element e : childNodes) {
            Map childMap = new HashMap();
            childList.add(childMap);
            readNode(e, childMap);
        }
    }
}
