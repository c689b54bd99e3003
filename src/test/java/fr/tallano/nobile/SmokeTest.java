package fr.tallano.nobile;

import static org.junit.Assert.*;

import fr.tallano.nobile.fragments.GammeFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launches() throws Exception {
        AppDriver app = new AppDriver();
        try {
            HomeActivity home = app.launch();
            assertNotNull(home);
            assertEquals(2, GammeFragment.arrGammes.size());
        } finally { app.stop(); }
    }
}
