package com.allevan;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the values of the cached XML files, one child element of an item at a time.
 */
public class XMLParser {

	/**
	 * Text of the first element named str under item, or "" when there is none.
	 */
	public String getValue(Element item, String str) {
		NodeList n = item.getElementsByTagName(str);
		if (n.getLength() == 0) {
			return "";
		}
		return n.item(0).getTextContent();
	}
}
