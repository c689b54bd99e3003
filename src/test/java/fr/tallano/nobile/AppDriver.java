package fr.tallano.nobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import fr.tallano.nobile.datas.AppDatas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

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
        AppDatas.CatalogueURL = catalogue.base() + "/json/";
        AppDatas.StoreLocatorURL = storeLocator.url();
    }

    public void stop() {
        catalogue.stop();
        storeLocator.stop();
    }

    /** Waits until the AsyncTasks queued so far and those their results queue have run. */
    public static void drain() throws InterruptedException {
        for (int pass = 0; pass < 3; pass++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            if (!done.await(30, TimeUnit.SECONDS))
                throw new AssertionError("AsyncTasks still running");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Builds and shows the activity that the last startActivity of that activity asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName()))
            throw new AssertionError("expected a start of " + expected.getSimpleName() + ", got " + intent);
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Opens the app from the launcher: the splash screen loads the catalogue, then the home screen opens. */
    public HomeActivity launch() throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        drain();
        HomeActivity home = follow(splash, HomeActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Draws the activity's window into a PNG under target/screens and gives its path. */
    public static String screenshot(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
