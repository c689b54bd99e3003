/*
 * Checks, under Robolectric, that calculations saved from the result page are listed under the
 * favourites tab with their name and date, and that tapping one refills the calculator and gives
 * the same results. setUp launches HomeActivity through AppDriver and keeps the favourites
 * ListView. Both tests first call saveTwo, which runs two calculations and saves each through the
 * naming dialog, and tearDown stops the driver after every test.
 */
package fr.tallano.nobile;

import static fr.tallano.nobile.AppDriver.calculate;
import static fr.tallano.nobile.AppDriver.click;
import static fr.tallano.nobile.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    AppDriver app;
    HomeActivity home;
    ListView list;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        home = app.launch();
        // Looked up once: the tests read this same ListView after saving, so they rely on its
        // adapter showing later saves without a new lookup.
        list = (ListView) home.findViewById(R.id.frag_favoris_list);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Needs a result on pager page 4, which holds the save button. The toast check makes a failed
     * save fail here rather than at the list count. Leaving through the modify button lets the
     * next calculate call follow.
     */
    void saveAs(String name) {
        click(home.pageAdapter.getFragment(4).getView().findViewById(R.id.frag_result_savetofav));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_fav_edit)).setText(name);
        click(dialog.findViewById(R.id.dialog_fav_ok));
        assertEquals(home.getString(R.string.msg_tofav_saved), ShadowToast.getTextOfLatestToast());
        click(home.pageAdapter.getFragment(4).getView().findViewById(R.id.frag_result_modify));
    }

    void saveTwo() {
        calculate(home, new String[] { "40", "", "", "", "", "60" }, false, "218.44661", "50");
        saveAs("Tank 1");
        // This save is row 1 of the list later: its "25" at index 1 and "50" at index 4 must come
        // back as "25.0" and "50.0", its empty index 0 as "0.0", and 2000 and 30 in the volume and
        // percentage fields.
        calculate(home, new String[] { "", "25", "25", "", "50", "" }, true, "2000", "30");
        saveAs("Tank 2");
        click(home.findViewById(R.id.tabbar_item_2));
    }

    @Test
    public void savedCalculationsAreListedWithTheirNameAndDate() throws Exception {
        click(home.findViewById(R.id.tabbar_item_2));
        assertEquals(0, list.getAdapter().getCount());

        saveTwo();

        assertEquals(2, home.vPager.getCurrentItem());
        assertEquals(2, list.getAdapter().getCount());
        // Both saves and this check must fall on the same day, so a run that crosses midnight
        // fails.
        String today = home.getString(R.string.du) + " " + new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        for (int i = 0; i < 2; i++) {
            // getView with a null convertView builds a fresh row, so the check does not depend on
            // layout; rows follow save order, Tank 1 first.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("Tank " + (i + 1), text(row, R.id.cell_favoris_title));
            assertEquals(today, text(row, R.id.cell_favoris_subtitle));
        }
    }

    @Test
    public void aTappedFavouriteFillsTheCalculatorAndGivesItsResultAgain() throws Exception {
        saveTwo();
        // Taken before the tap: the result values left by the last calculation, Tank 2's, which
        // reloading Tank 2 must reproduce.
        String[] expected = CalculatorTest.results(home);

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertEquals(0, home.vPager.getCurrentItem());
        View page = home.pageAdapter.getFragment(0).getView();
        assertEquals("25.0", text(page.findViewById(R.id.frag_calculatrice_tdp_1), R.id.com_calitem_edit));
        assertEquals("50.0", text(page.findViewById(R.id.frag_calculatrice_tdp_4), R.id.com_calitem4_edit));
        assertEquals("0.0", text(page.findViewById(R.id.frag_calculatrice_tdp_0), R.id.com_calitem_edit));
        assertEquals("2000.0 " + home.getString(R.string.suffix_gallons), text(page, R.id.frag_calculatrice_edit_nbhl));
        assertEquals("30.0 %", text(page, R.id.frag_calculatrice_edit_boisn));

        click(page.findViewById(R.id.frag_calculatrice_btn_calculate));
        assertEquals(4, home.vPager.getCurrentItem());
        assertEquals(String.join("|", expected), String.join("|", CalculatorTest.results(home)));
    }
}
