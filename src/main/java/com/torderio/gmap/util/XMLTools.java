/*
 * Parses XML text into a DOM document and reads attributes of its root element, falling back to a
 * default when one is absent.
 */
package com.torderio.gmap.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XMLTools {

    public static Document stringToDocument(String xml) {
        try {
            // Any parser configuration or parse error is rethrown unchecked.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 文档根元素的属性值, 不存在时为null.
     */
    public static String getNodeAttr(Document doc, String name) {
        return getNodeAttr(doc, name, null);
    }

    public static String getNodeAttr(Document doc, String name, String defaultValue) {
        // hasAttribute is needed because getAttribute returns an empty string for a missing
        // attribute; a null document also yields the default.
        if (doc == null || !doc.getDocumentElement().hasAttribute(name)) {
            return defaultValue;
        }
        return doc.getDocumentElement().getAttribute(name);
    }
}
