/*
 * Exercises the store locator. setUp enables GPS, launches, feeds a position at 44.84, -0.58,
 * opens tab 3 and waits for the store search. The tests check the list, the map pins and their
 * balloon, the detail page at pager item 7 with its arrows, and the intents started for
 * directions, dialling and mail.
 */
package fr.tallano.nobile;

import static fr.tallano.nobile.AppDriver.click;
import static fr.tallano.nobile.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import fr.tallano.nobile.datas.AppDatas;
import fr.tallano.nobile.fragments.DistributeurDetailFragment;
import fr.tallano.nobile.fragments.DistributeurFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import tlvrpc.Struct;

@RunWith(RobolectricTestRunner.class)
public class DistributorsTest {

    AppDriver app;
    HomeActivity home;
    View map;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before launch, so a location request made during launch has a provider to
        // listen to.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        home = app.launch();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(44.84);
        here.setLongitude(-0.58);
        // Last known positions are compared by getTime, so this position carries the current time.
        here.setTime(System.currentTimeMillis());
        // Sent to the listeners registered on the GPS provider.
        shadowOf(locationManager).simulateLocation(here);
        // Runs the main looper so that the position is delivered before the tab is opened.
        shadowOf(Looper.getMainLooper()).idle();

        click(home.findViewById(R.id.tabbar_item_3));
        // Waits for the store search started by opening the tab.
        AppDriver.drain();
        // The list and map live in an activity hosted by the fragment, so their views are found in
        // that activity's window.
        map = ((DistributeurFragment) home.pageAdapter.getFragment(3)).getHostedActivity().getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    String title() {
        return text(home.findViewById(R.id.page_home_titlebar), R.id.titlebar_text);
    }

    static void tap(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nearbyStoresAreListedAndPinnedAndOpenTheirDetail() throws Exception {
        // Ten stores near the position, matching the list's count and the number of pins.
        assertEquals("10 results", text(map, R.id.frag_dist_resulttext));
        ListView list = (ListView) map.findViewById(R.id.frag_dist_list);
        assertEquals(10, list.getAdapter().getCount());
        // A null convertView makes the adapter build a new row to read.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Cellar Supply North", text(first, R.id.cell_dist_title));
        assertEquals("12 Harbour Road\n33000 Bordeaux", text(first, R.id.cell_dist_subtitle));
        MapView mapView = (MapView) map.findViewById(R.id.mapview);
        ItemizedOverlay<?> pins = (ItemizedOverlay<?>) mapView.getOverlays().get(0);
        assertEquals(10, pins.size());

        View listLayout = map.findViewById(R.id.frag_dist_listlayout);
        // Each click on the result bar flips the list between visible and gone.
        click(map.findViewById(R.id.frag_dist_resultlayout));
        assertEquals(View.VISIBLE, listLayout.getVisibility());
        click(map.findViewById(R.id.frag_dist_resultlayout));
        assertEquals(View.GONE, listLayout.getVisibility());

        list.performItemClick(first, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing a store opens its detail page, item 7, titled with the store's name; back
        // returns to the map, item 3.
        assertEquals(7, home.vPager.getCurrentItem());
        assertEquals("Cellar Supply North", title());
        home.onBackPressed();
        assertEquals(3, home.vPager.getCurrentItem());

        // Converts the third pin's map point to screen pixels, so the tap lands on that pin.
        Point pin = mapView.toPixels(pins.getItem(2).getPoint());
        tap(mapView, pin.x, pin.y);
        assertEquals(1, mapView.getChildCount());
        View balloon = mapView.getChildAt(0);
        // The balloon shows arrDistributeurs[2], the same index as the pin, so the pins follow the
        // array's order.
        assertEquals(text(balloon, R.id.balloon_item_title), ((Struct) AppDatas.arrDistributeurs[2]).getString("name"));
        // Tapping the balloon opens that store's detail page.
        click(balloon.findViewById(R.id.balloon_inner_layout));
        assertEquals(7, home.vPager.getCurrentItem());
        assertEquals(((Struct) AppDatas.arrDistributeurs[2]).getString("name"), title());
    }

    @Test
    public void arrowsStepThroughTheStoresAndActionsOpenMapsDialerAndMail() throws Exception {
        home.openDistPage(0);
        View left = home.findViewById(R.id.titlebar_leftimage);
        View right = home.findViewById(R.id.titlebar_rightimage);
        assertEquals(View.VISIBLE, right.getVisibility());
        // Left on the first store leaves it in place.
        click(left);
        assertEquals("Cellar Supply North", title());
        // Eleven clicks right from store 0 with ten stores: 0 + 11 = 11, yet the title is store
        // 9's, so clicks past the last store change nothing.
        for (int i = 1; i < 12; i++)
            click(right);
        assertEquals(((Struct) AppDatas.arrDistributeurs[9]).getString("name"), title());
        // One step left from store 9 gives store 8.
        click(left);
        Struct store = (Struct) AppDatas.arrDistributeurs[8];
        assertEquals(store.getString("name"), title());

        Activity solo = ((DistributeurDetailFragment) home.pageAdapter.getFragment(7)).getHostedActivity();
        View detail = solo.getWindow().getDecorView();
        click(detail.findViewById(R.id.frag_dist_detail_item_0));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // saddr is the position fed in setUp; daddr is the store's street, city and postcode
        // joined by spaces and URI-encoded.
        assertEquals("http://maps.google.com/maps?saddr=44.84,-0.58&daddr=" + Uri.encode(store.getString("street") + " "
                + store.getString("city") + " " + store.getString("postcode")), intent.getData().toString());

        click(detail.findViewById(R.id.frag_dist_detail_item_1));
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:" + store.getString("phone"), intent.getData().toString());

        TelephonyManager telephony = (TelephonyManager) solo.getSystemService(Context.TELEPHONY_SERVICE);
        // With no phone type, the dial item should show the msg_nophone alert instead of starting
        // a dial.
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        click(detail.findViewById(R.id.frag_dist_detail_item_1));
        AlertDialog noPhone = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.msg_nophone), shadowOf(noPhone).getMessage().toString());

        click(detail.findViewById(R.id.frag_dist_detail_item_2));
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        // The mail intent is wrapped in a chooser titled with send_email.
        assertSame(Intent.ACTION_SEND, ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertTrue(intent.getStringExtra(Intent.EXTRA_TITLE).equals(home.getString(R.string.send_email)));
    }
}
