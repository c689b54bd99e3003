/*
 * Walks the range catalogue under Robolectric: the range list on tab 1, a product list on pager
 * page 5 and a product's detail on page 6. It checks texts, icons, the detail's characteristics
 * and the back key. The fixed names and texts asserted must match the catalogue the launched app
 * holds. setUp opens tab 1 before each test and tearDown stops the driver.
 */
package fr.tallano.nobile;

import static fr.tallano.nobile.AppDriver.click;
import static fr.tallano.nobile.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RangesTest {

    AppDriver app;
    HomeActivity home;
    ExpandableListView gammes;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        home = app.launch();
        click(home.findViewById(R.id.tabbar_item_1));
        gammes = (ExpandableListView) home.findViewById(R.id.frag_gamme_exlist);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    String title() {
        return text(home.findViewById(R.id.page_home_titlebar), R.id.titlebar_text);
    }

    /** Taps the row at that position of a list, as laid out now. */
    static void tap(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSubGammeLeadsToItsProductsAndAProductToItsDetail() throws Exception {
        // A fresh group row built by the adapter with no convertView.
        View stavesRow = gammes.getExpandableListAdapter().getGroupView(0, false, null, gammes);
        assertEquals("Stave range", text(stavesRow, R.id.cell_gamme_title));
        assertEquals("Staves for tanks, from fresh fruit to rich structure.", text(stavesRow, R.id.cell_gamme_subtitle));
        assertNotNull(((ImageView) stavesRow.findViewById(R.id.cell_gamme_icon)).getDrawable());
        assertEquals("Chip range", text(gammes.getExpandableListAdapter().getGroupView(1, false, null, gammes), R.id.cell_gamme_title));

        // Expands group 1. The rows on screen are then group 0, group 1, and group 1's children
        // from row 2 on. Row 3 is its second child, Dark toast, and row 2 its first, Light chips.
        tap(gammes, 1);
        assertEquals(1, home.vPager.getCurrentItem());
        View subRow = gammes.getChildAt(3);
        assertEquals("Dark toast", text(subRow, R.id.cell_subgamme_title));
        assertNotNull(((ImageView) subRow.findViewById(R.id.cell_subgamme_arrow)).getDrawable());
        tap(gammes, 2);

        assertEquals(5, home.vPager.getCurrentItem());
        assertEquals("Light chips", title());
        ListView products = (ListView) home.findViewById(R.id.frag_sousgamme_list);
        TextView productTitle = (TextView) products.getChildAt(0).findViewById(R.id.cell_gamme_title);
        assertEquals("Light chips", productTitle.getText().toString());
        // Index 3 of getCompoundDrawables is the bottom drawable, in the order left, top, right,
        // bottom.
        assertNotNull(productTitle.getCompoundDrawables()[3]);
        tap(products, 0);

        assertEquals(6, home.vPager.getCurrentItem());
        // A product page title is its name followed by the thermo_treated string.
        assertEquals("Light chips " + home.getString(R.string.thermo_treated), title());
        View detail = home.pageAdapter.getFragment(6).getView();
        assertEquals("A short contact for fresh wines.", text(detail, R.id.frag_gammedetail_content));
        assertNotNull(((ImageView) detail.findViewById(R.id.frag_gammedetail_icon)).getDrawable());
        ExpandableListView caracs = (ExpandableListView) detail.findViewById(R.id.frag_gammedetail_exlist);
        assertEquals(1, caracs.getExpandableListAdapter().getGroupCount());
        // Expands the single group: row 0 is its header and row 1 its child, whose WebView content
        // is read back from its last loadDataWithBaseURL call.
        tap(caracs, 0);
        assertEquals("USE", text(caracs.getChildAt(0), R.id.cell_caracteristic_text));
        WebView web = (WebView) caracs.getChildAt(1).findViewById(R.id.cell_subcaracteristic_text);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Only a substring is checked, so the markup around the text may change.
        assertEquals(true, html.contains("From 2 to 6 months of contact."));

        // Back steps down one page at a time: detail 6 to list 5, then to the ranges on page 1
        // with their title restored.
        home.onBackPressed();
        assertEquals(5, home.vPager.getCurrentItem());
        home.onBackPressed();
        assertEquals(1, home.vPager.getCurrentItem());
        assertEquals(home.getString(R.string.gam_title), title());
    }

    @Test
    public void aGammeWithProductsOpensItsListDirectly() throws Exception {
        // Group 0 opens its product list straight away instead of expanding.
        tap(gammes, 0);

        assertEquals(5, home.vPager.getCurrentItem());
        assertEquals("Staves", title());
        ListView products = (ListView) home.findViewById(R.id.frag_sousgamme_list);
        assertEquals(2, products.getAdapter().getCount());
        Drawable[] icons = ((TextView) products.getChildAt(0).findViewById(R.id.cell_gamme_title)).getCompoundDrawables();
        // Right (2) and bottom (3) drawables: the first product has both and the second has
        // neither.
        assertNotNull(icons[2]);
        assertNotNull(icons[3]);
        icons = ((TextView) products.getChildAt(1).findViewById(R.id.cell_gamme_title)).getCompoundDrawables();
        assertNull(icons[2]);
        assertNull(icons[3]);

        tap(products, 1);
        assertEquals(6, home.vPager.getCurrentItem());
        assertEquals("Elite stave", title());
        View detail = home.pageAdapter.getFragment(6).getView();
        assertEquals("A long ageing for structure.", text(detail, R.id.frag_gammedetail_content));
        // A product without characteristics shows an empty list of zero groups.
        assertEquals(0, ((ExpandableListView) detail.findViewById(R.id.frag_gammedetail_exlist)).getExpandableListAdapter().getGroupCount());
    }
}
