/*
 * Runs the app from SplashScreenActivity with native graphics, so the saved images hold real
 * pixels, and prints where each image went. After the splash is shot and AppDriver.drain runs, the
 * splash's HomeActivity is followed and the looper idled. If Home then started an activity, as at
 * first start, it is followed as InfoActivity and shot. The range count comes from the static
 * GammeFragment.arrGammes, and the finally block stops the driver even when a step throws.
 */
package fr.tallano.nobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fr.tallano.nobile.fragments.GammeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README): opens the app from the launcher against the stand-in servers, builds
 * each activity that a startActivity asks for, and saves a PNG of each screen shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        try {
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            System.out.println("screen: " + AppDriver.screenshot(splash, "1-splash"));
            AppDriver.drain();
            HomeActivity home = AppDriver.follow(splash, HomeActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(home).peekNextStartedActivity() != null) {
                InfoActivity info = AppDriver.follow(home, InfoActivity.class);
                System.out.println("screen: " + AppDriver.screenshot(info, "2-info"));
            }
            System.out.println("catalogue loaded: " + GammeFragment.arrGammes.size() + " ranges");
            System.out.println("screen: " + AppDriver.screenshot(home, "3-home"));
        } finally {
            app.stop();
        }
    }
}
