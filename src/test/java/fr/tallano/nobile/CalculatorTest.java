/*
 * Drives the calculator through HomeActivity. A valid entry moves the pager to result page 4,
 * where each range shows a count and a surface; the tests switch units, go back with modify and go
 * on to the distributors. Each invalid entry keeps the pager on page 0 and shows a
 * CustomSimpleDialog whose message is checked, and a lone "." is cleared once focus leaves its
 * field. Every test starts from a new AppDriver and a fresh launch.
 */
package fr.tallano.nobile;

import static fr.tallano.nobile.AppDriver.calculate;
import static fr.tallano.nobile.AppDriver.click;
import static fr.tallano.nobile.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Row 0 gets 40 and row 5 gets 60, summing to 100; the other four ranges are left empty.
     */
    static final String[] FRESH_40_ELITE_60 = { "40", "", "", "", "", "60" };
    static final int[] ROWS = { R.id.frag_calculatrice_r_0, R.id.frag_calculatrice_r_1, R.id.frag_calculatrice_r_2,
            R.id.frag_calculatrice_r_3, R.id.frag_calculatrice_r_4, R.id.frag_calculatrice_r_5 };

    AppDriver app;
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        home = app.launch();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Each range's count and surface on the result page. */
    static String[] results(HomeActivity home) {
        // Fragment 4 is the result page; each row gives its count and its surface joined by a
        // space, e.g. "385 40.0 m²".
        View page = home.pageAdapter.getFragment(4).getView();
        String[] results = new String[6];
        for (int i = 0; i < 6; i++) {
            View row = page.findViewById(ROWS[i]);
            // Row 4 uses its own layout, so its two views have other ids.
            results[i] = (i == 4) ? text(row, R.id.com_calitem3_edit0) + " " + text(row, R.id.com_calitem3_edit1)
                    : text(row, R.id.com_calitem2_edit0) + " " + text(row, R.id.com_calitem2_edit1);
        }
        return results;
    }

    @Test
    public void calculationShowsStavesAndSurfacesInEitherUnit() throws Exception {
        // Volume in hectolitres; the surfaces split 40.0 and 60.0 m² in the same ratio as the
        // percentages.
        calculate(home, FRESH_40_ELITE_60, false, "218.44661", "50");
        assertEquals(4, home.vPager.getCurrentItem());
        String[] m2 = { "385 40.0 m\u00b2", "0 0.0 m\u00b2", "0 0.0 m\u00b2", "0 0.0 m\u00b2", "0 0.0 m\u00b2", "291 60.0 m\u00b2" };
        assertEquals(String.join("|", m2), String.join("|", results(home)));

        View page = home.pageAdapter.getFragment(4).getView();
        click(page.findViewById(R.id.frag_result_btnsqft));
        // Surfaces change with the unit while counts stay the same: 40.0 m² × 10.7639 = 430.556
        // shows as 430.6 sq ft, and 60.0 × 10.7639 = 645.83 as 645.8.
        assertEquals("385 430.6 sq ft", results(home)[0]);
        assertEquals("291 645.8 sq ft", results(home)[5]);
        click(page.findViewById(R.id.frag_result_btnM2));
        // Switching back gives exactly the first results.
        assertEquals(String.join("|", m2), String.join("|", results(home)));

        click(page.findViewById(R.id.frag_result_modify));
        // Modify goes back to the calculator, page 0.
        assertEquals(0, home.vPager.getCurrentItem());
        // 5770.7489 gallons × 3.78541 L = 21844.66 L, that is 218.4466 hL, the same volume as
        // before, so the results must not change.
        calculate(home, FRESH_40_ELITE_60, true, "5770.7489", "50");
        assertEquals(String.join("|", m2), String.join("|", results(home)));

        click(page.findViewById(R.id.frag_result_distributeur));
        // The distributor button moves the pager to page 3.
        assertEquals(3, home.vPager.getCurrentItem());
    }

    /**
     * Runs a calculation in hectolitres, checks that the pager stayed on the calculator and
     * returns the text of the latest dialog.
     */
    String messageOf(String[] percentages, String volume, String newWood) {
        calculate(home, percentages, false, volume, newWood);
        assertEquals(0, home.vPager.getCurrentItem());
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_simple_message);
    }

    @Test
    public void eachCheckShowsItsMessage() throws Exception {
        String[] none = { "", "", "", "", "", "" };
        // The missing-volume message is the prefix followed by the volume field's label in double
        // quotes.
        assertEquals(home.getString(R.string.msg_miss_hl_prefix) + " \"" + home.getString(R.string.nb_hl) + "\"",
                messageOf(FRESH_40_ELITE_60, "", "50"));
        assertEquals(home.getString(R.string.msg_miss_bois), messageOf(FRESH_40_ELITE_60, "100", ""));
        // With all six percentages empty, the missing-percentage message is expected.
        assertEquals(home.getString(R.string.msg_miss_percentage), messageOf(none, "100", "50"));
        // "4o" has a letter o where a zero should be, so it doesn't parse as a number; "half" in
        // the next case fails the same way.
        assertEquals(home.getString(R.string.msg_non_number), messageOf(new String[] { "4o", "", "", "", "", "60" }, "100", "50"));
        assertEquals(home.getString(R.string.msg_non_number), messageOf(FRESH_40_ELITE_60, "100", "half"));
        // 120 and -20 sum to 100, so the invalid-value message comes from the values themselves,
        // not from the total.
        assertEquals(home.getString(R.string.msg_invalid_value), messageOf(new String[] { "", "", "120", "", "", "-20" }, "100", "50"));
        // 40 + 50 = 90, not 100.
        assertEquals(home.getString(R.string.msg_non_cent), messageOf(new String[] { "40", "", "", "", "50", "" }, "100", "50"));
        // The OK button of the last dialog must close it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_simple_ok));
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPartialNumberIsClearedWhenFocusLeavesIt() throws Exception {
        View page = home.pageAdapter.getFragment(0).getView();
        EditText fresh = (EditText) page.findViewById(R.id.frag_calculatrice_tdp_0).findViewById(R.id.com_calitem_edit);
        EditText newWood = (EditText) page.findViewById(R.id.frag_calculatrice_edit_boisn);
        for (EditText edit : new EditText[] { fresh, newWood }) {
            edit.requestFocus();
            // A lone "." is only the start of a number.
            edit.setText(".");
            // Taking focus away is what makes the field clear itself and show the dialog.
            edit.clearFocus();
            assertEquals("", edit.getText().toString());
            assertEquals(home.getString(R.string.msg_invalid_value),
                    text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_simple_message));
            // Closed here so that each pass of the loop is checked against a fresh dialog.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }
}
