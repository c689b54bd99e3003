/*
 * Test harness shared by the tests. The constructor starts a catalogue server over stubs/catalogue
 * and a store server over a CSV file, points AppDatas at them and resets the app's static state.
 * launch builds the splash screen, drains its background tasks and follows its start to
 * HomeActivity. The static helpers fill the calculator, click and let the main looper run, read
 * texts and save screenshots. stop must be called after each test to shut both servers.
 */
package fr.tallano.nobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import fr.tallano.nobile.datas.AppDatas;
import fr.tallano.nobile.fragments.GammeFragment;
import fr.tallano.nobile.map.MapAllDistActivity;
import fr.tallano.nobile.objects.Gamme;
import fr.tallano.nobile.utils.DBAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import stubs.CatalogueServer;
import stubs.StoreLocatorServer;

/**
 * Does the host's part for the tests and the start: runs the stand-in servers on this machine,
 * points the app's settings at them, builds each activity that a startActivity asks for, and
 * waits for the app's AsyncTasks.
 */
public class AppDriver {

    public CatalogueServer catalogue;
    public StoreLocatorServer storeLocator;

    public AppDriver() throws Exception {
        catalogue = new CatalogueServer(new File("stubs/catalogue"), 0);
        storeLocator = new StoreLocatorServer(new File("stubs/storelocator/stores.csv"), 0);
        // Set before any activity is built, so the splash screen's first requests already go to
        // the local servers.
        AppDatas.CatalogueURL = catalogue.base() + "/json/";
        AppDatas.StoreLocatorURL = storeLocator.url();
        // The app's static state outlives a test's application: each test starts as a new install.
        GammeFragment.arrGammes = new ArrayList<Gamme>();
        AppDatas.userLocation = null;
        AppDatas.arrDistributeurs = null;
        MapAllDistActivity.hasUpdate = false;
        // The field is private, hence reflection; clearing it makes the next getInstance build a
        // helper on the new test application.
        ReflectionHelpers.setStaticField(DBAdapter.class, "instance", null);
    }

    public void stop() {
        catalogue.stop();
        storeLocator.stop();
    }

    /** Waits until the AsyncTasks queued so far and those their results queue have run. */
    public static void drain() throws InterruptedException {
        // Three passes: the results of one pass, delivered on the main looper, may queue a second
        // round of tasks, and those a third.
        for (int pass = 0; pass < 3; pass++) {
            CountDownLatch done = new CountDownLatch(1);
            // SERIAL_EXECUTOR runs one task at a time in order, so this marker runs only after
            // every task queued before it has finished.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            // A 30-second cap makes a stuck task fail the test instead of blocking it.
            if (!done.await(30, TimeUnit.SECONDS))
                throw new AssertionError("AsyncTasks still running");
            // Runs what is posted to the main looper, including the tasks' onPostExecute results,
            // which may queue the next pass's tasks.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Builds and shows the activity that the last startActivity of that activity asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Takes the next recorded start off the activity's queue, so each call uses up one started
        // intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A missing start and a start of another class fail the same way, with the intent shown in
        // the message.
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName()))
            throw new AssertionError("expected a start of " + expected.getSimpleName() + ", got " + intent);
        // Passing the intent hands its extras to the new activity; setup runs it through create,
        // start, resume and visible.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Opens the app from the launcher: the splash screen loads the catalogue, then the home screen opens. */
    public HomeActivity launch() throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        drain();
        HomeActivity home = follow(splash, HomeActivity.class);
        // Runs what HomeActivity posted while being set up, so its pages are ready when it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Draws the activity's window into a PNG under target/screens and gives its path. */
    public static String screenshot(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The window must already be laid out; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // Creates target/screens on the first screenshot.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Fills the calculator (percentages of the six ranges, "" for none) and presses Calculate. */
    public static void calculate(HomeActivity home, String[] percentages, boolean gallons, String volume, String newWood) {
        int[] rows = { R.id.frag_calculatrice_tdp_0, R.id.frag_calculatrice_tdp_1, R.id.frag_calculatrice_tdp_2,
                R.id.frag_calculatrice_tdp_3, R.id.frag_calculatrice_tdp_4, R.id.frag_calculatrice_tdp_5 };
        // Fragment 0 of the pager is the calculator page.
        View page = home.pageAdapter.getFragment(0).getView();
        for (int i = 0; i < 6; i++) {
            View row = page.findViewById(rows[i]);
            // Row 4 is built from another layout, so its field has a different id from the other
            // five rows.
            EditText edit = (EditText) row.findViewById(i == 4 ? R.id.com_calitem4_edit : R.id.com_calitem_edit);
            edit.setText(percentages[i]);
        }
        ((CheckBox) page.findViewById(gallons ? R.id.frag_calculatrice_check_gallons : R.id.frag_calculatrice_check_hl)).setChecked(true);
        ((EditText) page.findViewById(R.id.frag_calculatrice_edit_nbhl)).setText(volume);
        ((EditText) page.findViewById(R.id.frag_calculatrice_edit_boisn)).setText(newWood);
        // click also lets the main looper run, so the result page or the warning dialog is in
        // place when calculate returns.
        click(page.findViewById(R.id.frag_calculatrice_btn_calculate));
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
