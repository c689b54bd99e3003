/*
 * Checks HomeActivity navigation under Robolectric: the info page at first start only, each tab's
 * page, title and colour, and the back key stepping down from a product list to the quit dialog.
 * It also checks that after recreation all pager fragments are attached. Each test gets a new
 * AppDriver, which tearDown stops.
 */
package fr.tallano.nobile;

import static fr.tallano.nobile.AppDriver.click;
import static fr.tallano.nobile.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ExpandableListView;

import fr.tallano.nobile.views.TabBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void infoPageOpensAtFirstStartOnlyAndFromTheInfoButton() throws Exception {
        HomeActivity home = app.launch();
        InfoActivity info = AppDriver.follow(home, InfoActivity.class);
        click(info.findViewById(R.id.page_info_btn));
        assertTrue(info.isFinishing());

        // A second launch with the same driver must start no activity, so the first-start rule
        // holds across launches.
        home = app.launch();
        assertNull(shadowOf(home).peekNextStartedActivity());

        // The info button opens the page whatever the first-start rule says.
        click(home.findViewById(R.id.topbar_btnInfo));
        AppDriver.follow(home, InfoActivity.class);
    }

    @Test
    public void tabsShowTheirPagesAndBackStepsDownThenAsksToQuit() throws Exception {
        HomeActivity home = app.launch();
        TabBar tabBar = (TabBar) home.findViewById(R.id.page_home_tabbar);
        View titleBar = home.findViewById(R.id.page_home_titlebar);
        int[] titles = { R.string.cal_title, R.string.gam_title, R.string.fav_title, R.string.dis_title };
        int[] colours = { R.color.rose_tab, R.color.orange_tab, R.color.rose_tab, R.color.green_tab };
        int[] tabs = { R.id.tabbar_item_0, R.id.tabbar_item_1, R.id.tabbar_item_2, R.id.tabbar_item_3 };
        // Visits every tab once, each reached from a different one.
        for (int tab : new int[] { 2, 3, 1, 0 }) {
            click(home.findViewById(tabs[tab]));
            assertEquals(tab, home.vPager.getCurrentItem());
            assertEquals(home.getString(titles[tab]), text(titleBar, R.id.titlebar_text));
            // The cast needs a ColorDrawable background; tabs 0 and 2 share the rose colour.
            assertEquals(home.getResources().getColor(colours[tab]), ((ColorDrawable) titleBar.getBackground()).getColor());
            assertEquals(tab, tabBar.getCurrentSelectedTab());
            // Exactly the clicked tab is selected and the other three are not.
            for (int other = 0; other < 4; other++)
                assertEquals(other == tab, home.findViewById(tabs[other]).isSelected());
        }

        click(home.findViewById(tabs[1]));
        ExpandableListView gammes = (ExpandableListView) home.findViewById(R.id.frag_gamme_exlist);
        // Range group 0 opens pager page 5 directly, where the back arrow shows; back then returns
        // to page 1 with the ranges title.
        gammes.performItemClick(gammes.getChildAt(0), 0, 0);
        assertEquals(5, home.vPager.getCurrentItem());
        assertEquals(View.VISIBLE, home.findViewById(R.id.topbar_back).getVisibility());
        home.onBackPressed();
        assertEquals(1, home.vPager.getCurrentItem());
        assertEquals(home.getString(R.string.gam_title), text(titleBar, R.id.titlebar_text));

        // On a tab page, back no longer steps down but shows the quit dialog; cancelling it keeps
        // the activity running.
        home.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.msg_quit), text(quit.getWindow().getDecorView(), R.id.dialog_duo_message));
        click(quit.findViewById(R.id.dialog_duo_ko));
        assertFalse(quit.isShowing());
        assertFalse(home.isFinishing());
        // The click goes to the same Dialog object, so this second back must show that dialog
        // again rather than a new one.
        home.onBackPressed();
        click(quit.findViewById(R.id.dialog_duo_ok));
        assertTrue(home.isFinishing());
    }

    @Test
    public void afterRecreationTheTabsUseThePagesTheyShow() throws Exception {
        app.launch();
        // app.launch() runs first; the activity under test is a separate one, built and recreated
        // through its own controller.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.recreate();
        HomeActivity home = controller.get();

        click(home.findViewById(R.id.tabbar_item_2));
        assertEquals(2, home.vPager.getCurrentItem());
        // All eight pager pages, 0 to 7, must be attached to the recreated activity, so the tab
        // shows a page it owns.
        for (int page = 0; page < 8; page++)
            assertTrue(home.pageAdapter.getFragment(page).isAdded());
    }
}
