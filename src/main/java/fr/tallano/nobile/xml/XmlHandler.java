/*
 * Base SAX handler: subclasses switch buffering on and off around the elements they want and read
 * and reset buff themselves. One text may arrive in several characters calls, so each chunk is
 * appended.
 */
package fr.tallano.nobile.xml;

import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler base: while buffering is on, the characters read go into buff.
 */
public class XmlHandler extends DefaultHandler {

	protected StringBuffer buff = new StringBuffer();
	protected boolean buffering = false;

	@Override
	public void characters(char[] ch, int start, int length) {
		if (buffering)
			buff.append(ch, start, length);
	}
}
