/*
 * Parses property-list XML into a list of Gamme objects, each with a category, a description and
 * an opaque RGB color. Each key element's text becomes curKey, which decides what the next string
 * value sets and what the next dict or array starts. An array after the key "New item" starts the
 * gamme list, and each dict inside it becomes one gamme. A dict after the key "Color" gathers
 * color components that are turned into an int when it closes. Text goes through the base class's
 * buff and buffering fields.
 */
package fr.tallano.nobile.xml;

import android.graphics.Color;

import fr.tallano.nobile.objects.Gamme;
import fr.tallano.nobile.objects.Product;
import fr.tallano.nobile.objects.SubGamme;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PlistXmlHandler extends XmlHandler
{
	boolean NODE_GAMME_LIST 				= false;
	boolean NODE_PRODUCT_LIST 				= false;
	boolean NODE_SOUSGAMME_LIST 			= false;
	
	boolean NODE_GAMME_ITEM 				= false;
	boolean NODE_PRODUCT_ITEM 				= false;
	boolean NODE_SOUSGAMME_ITEM 			= false;
	boolean NODE_CARACTERISTIC_ITEM 		= false;
	boolean NODE_COLOR 						= false;
	
	ArrayList<Gamme>				arrGammes;
	ArrayList<Product>				arrProducts;
	ArrayList<SubGamme>				arrSubGammes;
	HashMap<String, String>			curColor;
	Gamme							curGamme;
	Product							curProduct;
	SubGamme						curSubGamme;
	String 							curValue;
	/**
	 * Starts empty rather than null so the equalsIgnoreCase checks can run before the first key
	 * has been read.
	 */
	String 							curKey = "";
	
	public PlistXmlHandler() {
		super();
	}
	/**
	 * Returns null until a "New item" array has been seen, because arrGammes is only created
	 * there.
	 */
	public ArrayList<Gamme> getObjects() {
		return arrGammes;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();	
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		
		// Text is gathered only for key and string elements, so integer, real or boolean plist
		// values are never read.
		if(localName.equals("key") || localName.equals("string")) {
			buff =  new StringBuffer("");
			buffering = true;
		}
		else if(localName.equals("dict")) {
			// A plist gives each key element before its value, so the last key read decides what a
			// dict or array starts. Inside the "New item" array, a dict opened while no gamme is
			// open starts the next gamme.
			if(NODE_GAMME_ITEM && curGamme == null) {
				curGamme = new Gamme();
			}
			else if(curKey.equalsIgnoreCase("Color")) {
				NODE_COLOR = true;
				curColor = new HashMap<String, String>();
			}	
		}
		else if(localName.equals("array")) {
			if(curKey.equalsIgnoreCase("New item")) {
				NODE_GAMME_ITEM = true;
				arrGammes = new ArrayList<Gamme>();
			}
			else if(curKey.equalsIgnoreCase("SubCategory")) {
				NODE_SOUSGAMME_ITEM = true;
				arrSubGammes = new ArrayList<SubGamme>();
			}
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		super.endElement(namespaceURI, localName, qName);
		
		if(localName.equals("string")) {
			buffering = false;
			curValue = buff.toString();
			// Components are stored under the key as written, and the color is built later with
			// the exact keys "Red", "Green" and "Blue".
			if(curKey.equalsIgnoreCase("Red") || curKey.equalsIgnoreCase("Green") || curKey.equalsIgnoreCase("Blue"))
				curColor.put(curKey, curValue);
			else if(curKey.equalsIgnoreCase("Category")) {
				if(NODE_GAMME_ITEM) 		curGamme.setCategory(curValue);
			}
			else if(curKey.equalsIgnoreCase("Description")) {
				if(NODE_GAMME_ITEM)			curGamme.setDescription(curValue);
			}
		}
		else if(localName.equals("key")) {
			buffering = false;
			// The key stays in effect until the next key element closes, so it also steers any
			// dict or array that opens after it.
			curKey = buff.toString();
		}
		else if(localName.equals("dict") && NODE_GAMME_ITEM) {
			if(NODE_COLOR) {
				NODE_COLOR = false;
				// For example, Red "200", Green "100" and Blue "0" give the opaque color argb(255,
				// 200, 100, 0). A missing or non-numeric component makes Integer.parseInt throw a
				// NumberFormatException.
				int aColor = Color.argb(255, Integer.parseInt(curColor.get("Red")), Integer.parseInt(curColor.get("Green")), Integer.parseInt(curColor.get("Blue")));
				curGamme.setColor(aColor);
			}
			else if(curGamme != null) {
				// Clearing curGamme after adding it lets the next dict in the array start a new
				// gamme.
				arrGammes.add(curGamme);
				curGamme = null;
			}
		}
	}
}
