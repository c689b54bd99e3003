/*
 * Checks the catalogue loaded at launch from the local catalogue server: the parsed ranges,
 * sub-ranges, products and characteristics, the downloaded image files, the JSON saved in shared
 * preferences, and the language picked from the default locale. A second test stops the server and
 * expects the saved copy to rebuild the same ranges.
 */
package fr.tallano.nobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import fr.tallano.nobile.fragments.GammeFragment;
import fr.tallano.nobile.objects.Gamme;
import fr.tallano.nobile.objects.Product;
import fr.tallano.nobile.objects.SubGamme;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    AppDriver app;
    Application context;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        app.stop();
        // Locale.setDefault changes the whole JVM, so later tests would otherwise run in the last
        // locale set.
        Locale.setDefault(Locale.US);
    }

    boolean hasFile(String name) {
        // Lower-cased as ImageManager saves it; File.length gives 0 for a missing file, so a
        // missing and an empty file both fail.
        return context.getFileStreamPath(name.toLowerCase()).length() > 0;
    }

    @Test
    public void loadsTheLanguagesCatalogueWithItsImagesAndSavesIt() throws Exception {
        // The UK locale should bring the English catalogue.
        Locale.setDefault(Locale.UK);
        app.launch();

        ArrayList<Gamme> gammes = GammeFragment.arrGammes;
        assertEquals(2, gammes.size());
        Gamme staves = gammes.get(0);
        assertEquals("Stave range", staves.getCategory());
        // The stave range has products directly, so its sub-range list is null.
        assertEquals(Color.argb(255, 200, 16, 46), staves.getColor());
        assertNull(staves.getArrSubCategories());
        Product fresh = staves.getArrProducts().get(0);
        assertEquals("Fresh stave", fresh.getTitle());
        assertEquals("Staves", fresh.getTitle_category());
        assertTrue(fresh.isIs24M() && fresh.isThermoTreated());
        assertEquals("Wood", fresh.getArrCaracteristics().get(0).getTitle());
        assertEquals("From 2 to 6 months of contact.", fresh.getArrCaracteristics().get(1).getDescription());
        // A product without characteristics has a null list, not an empty one.
        assertNull(staves.getArrProducts().get(1).getArrCaracteristics());

        Gamme chips = gammes.get(1);
        assertNull(chips.getArrProducts());
        SubGamme light = chips.getArrSubCategories().get(0);
        assertEquals("Light toast", light.getName());
        assertEquals(Color.argb(255, 214, 150, 60), light.getColor());
        assertEquals("Light chips", light.getArrProducts().get(0).getTitle());

        // One image from each level, including a sub-range's arrow, must have been downloaded.
        for (String image : new String[] { staves.getImage(), fresh.getImage(), light.getImage(), light.getArrow(),
                chips.getArrSubCategories().get(1).getArrProducts().get(0).getImage() })
            assertTrue(image, hasFile(image));
        // The default "" makes contains false when nothing was saved.
        assertTrue(context.getSharedPreferences("nobilePreferences", Context.MODE_PRIVATE)
                .getString("nobilePreferences", "").contains("Stave range"));

        // A second launch with the same servers in French Canadian should replace the ranges with
        // the French catalogue.
        Locale.setDefault(Locale.CANADA_FRENCH);
        app.launch();
        assertEquals("Gamme douelles", GammeFragment.arrGammes.get(0).getCategory());
    }

    @Test
    public void withNoAnswerTheSavedCopyGivesTheSameGammes() throws Exception {
        app.launch();
        // The server is stopped and the ranges in memory are emptied, so the next launch can only
        // rebuild them from the copy saved by the first launch.
        app.catalogue.stop();
        GammeFragment.arrGammes = new ArrayList<Gamme>();

        app.launch();

        assertEquals(2, GammeFragment.arrGammes.size());
        assertEquals("Stave range", GammeFragment.arrGammes.get(0).getCategory());
        assertEquals("Dark toast", GammeFragment.arrGammes.get(1).getArrSubCategories().get(1).getName());
    }
}
