/*
 * Parses an in-memory plist with PlistXmlHandler through a namespace-aware SAX parser. It checks
 * that each dict of the array under the key "New item" becomes one Gamme, in order, with its
 * category, description and colour.
 */
package fr.tallano.nobile.xml;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import fr.tallano.nobile.objects.Gamme;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlistXmlHandlerTest {

    /**
     * Builds one range dict whose colour is a nested dict of decimal strings; the arguments go in
     * unescaped, so they must not hold '<' or '&'.
     */
    static String gamme(String category, String description, int r, int g, int b) {
        return "<dict><key>Category</key><string>" + category + "</string>"
                + "<key>Description</key><string>" + description + "</string>"
                + "<key>Color</key><dict><key>Red</key><string>" + r + "</string><key>Green</key><string>" + g
                + "</string><key>Blue</key><string>" + b + "</string></dict></dict>";
    }

    @Test
    public void readsEveryGammeOfTheNewItemArray() throws Exception {
        String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict><key>New item</key><array>"
                + gamme("Staves", "For tanks", 200, 16, 46) + gamme("Chips", "Two toasts", 120, 72, 30)
                + "</array></dict></plist>";
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Without namespace awareness, a SAX parser may pass an empty localName to the handler's
        // callbacks.
        factory.setNamespaceAware(true);
        PlistXmlHandler handler = new PlistXmlHandler();
        factory.newSAXParser().parse(new ByteArrayInputStream(plist.getBytes(StandardCharsets.UTF_8)), handler);

        List<Gamme> gammes = handler.getObjects();
        assertEquals(2, gammes.size());
        assertEquals("Staves", gammes.get(0).getCategory());
        assertEquals("For tanks", gammes.get(0).getDescription());
        // The colour comes out opaque: alpha 255 over the Red, Green and Blue values, here 200, 16
        // and 46.
        assertEquals(Color.argb(255, 200, 16, 46), gammes.get(0).getColor());
        assertEquals("Chips", gammes.get(1).getCategory());
        assertEquals("Two toasts", gammes.get(1).getDescription());
        assertEquals(Color.argb(255, 120, 72, 30), gammes.get(1).getColor());
    }
}
